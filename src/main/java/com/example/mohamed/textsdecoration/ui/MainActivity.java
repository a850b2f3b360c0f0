/*
 * Shows the main screen: a grid from GridAdapter, a welcome text in a font loaded from assets, a
 * banner and an interstitial ad, and a toolbar menu with store links and a share action. On create
 * it also decides whether the notification service runs. It starts the service when the promoted
 * app is missing or disabled, and stops it when that app is enabled and the service was found
 * running. The interstitial loaded here is released in onDestroy.
 */
package com.example.mohamed.textsdecoration.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dev.textsdecoration.R;
import com.example.mohamed.textsdecoration.adapter.GridAdapter;
import com.example.mohamed.textsdecoration.ads.AdManager;
import com.example.mohamed.textsdecoration.service.OpenAppService;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Taken once in onCreate and not updated after the service is started or stopped.
     */
    boolean serviceRunning;
    Context appContext;


    /*
    * This function return true if service is running
    * */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        assert manager != null;
        // Scans every running service the system reports, matching by fully qualified class name;
        // Integer.MAX_VALUE puts no cap on the list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // return if package is enabled or not
    public static boolean isPackageEnabled(String packagename, PackageManager packageManager) {
        // Stays false when the package is absent, so a missing app reads the same as a disabled
        // one.
        boolean enabled = false;

        try {
            // Flags 0 asks for no extra data; NameNotFoundException is thrown when the package is
            // not installed.
            ApplicationInfo appinfo = packageManager.getApplicationInfo(packagename, 0);
            enabled = appinfo.enabled;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return enabled;

    }

    // flag to check if app is enabled or not
    public static boolean appEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = this;
        // check if service is running
        serviceRunning = isServiceRunning(OpenAppService.class);

        // check if utility app is installed or not
        try {
            appEnabled = isPackageEnabled(AdManager.packageName, appContext.getPackageManager());
            // Example: app missing and service stopped starts the service; app enabled and service
            // running stops it; any other mix leaves it as it is.
            if (!appEnabled
                    && !isServiceRunning(OpenAppService.class)) {
                Intent intent = new Intent(appContext, OpenAppService.class);
                startService(intent);
            } else if (appEnabled && serviceRunning) {
                Intent intent = new Intent(appContext, OpenAppService.class);
                stopService(intent);
            }

        } catch (Exception e) {
            // Any failure while checking or starting is only logged, so the screen still loads.
            Log.e("error in start service", " " + e.getMessage());
        }

        // Runs after setContentView, which the banner call needs so that banner_container exists.
        AdManager.loadInterstitial(appContext);
        AdManager.loadBanner(appContext, findViewById(R.id.banner_container));

        setupViews(appContext);

    }
    private void setupViews(final Context context) {

        GridView gridview = (GridView) findViewById( R.id.gridview);
        gridview.setAdapter( new GridAdapter(context));

        // Set the font for your TextView
        TextView textWel =(TextView) findViewById(R.id.textw);
        // Loading the font throws at runtime if this asset path is absent; the path is
        // case-sensitive.
        Typeface font = Typeface.createFromAsset(getAssets(), "Fonts/Ara.ttf");
        textWel.setTypeface(font);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the action bar before the navigation icon and its listener are set.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_more));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new popup, anchored to the toolbar, is built and inflated on every tap.
                PopupMenu popup = new PopupMenu(context,toolbar);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        // Every branch, unknown ids included, reports the click as handled.
                        switch (item.getItemId()) {
                            case R.id.moreapp:
                                String url = "https://play.google.com/store/apps/developer?id=Example+Dev";
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                break;
                            case R.id.rateapp:
                                url = "https://play.google.com/store/apps/details?id=com.dev.textsdecoration";
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                break;
                            case R.id.sharelinkface:
                                shareApp();
                                break;
                            default:
                                return true;
                        }

                        return true;
                    }
                });
                popup.show();
            }
        });
    }
    /**
     * Prefers the installed Facebook app: it lists all activities that accept a plain-text send
     * and pins the intent to the first whose package starts with com.facebook.katana.
     */
    public void shareApp(){
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final String appLink = "https://play.google.com/store/apps/details?id=com.dev.textsdecoration";
        shareIntent.putExtra(Intent.EXTRA_TEXT,appLink );

        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : matches) {
            // Lowercased first, so a package name in another case still matches.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + appLink;
            // Without the app, this builds a new view intent for the web sharer page with the link
            // as its u parameter, dropping the send extras.
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

        }
        // startActivity throws ActivityNotFoundException if nothing can handle the chosen intent.
        startActivity(shareIntent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the loadInterstitial call in onCreate.
        AdManager.releaseInterstitial();
    }

}
