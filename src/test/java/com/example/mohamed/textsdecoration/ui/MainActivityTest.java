/*
 * Launches MainActivity under Robolectric and checks what it sets up: the toolbar, the font asset,
 * the grid, the ad calls, whether OpenAppService is started or stopped, and the three popup menu
 * actions. Package manager, activity manager and log shadows play the device's part.
 * installCompanion and addShareTarget register packages before a launch or a menu click, logs
 * reads back what the ad classes logged, and choose drives the toolbar popup. Each test gets a
 * fresh Robolectric application, so registrations made in one test do not carry into the next.
 */
package com.example.mohamed.textsdecoration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.textsdecoration.R;
import com.example.mohamed.textsdecoration.ads.AdManager;
import com.example.mohamed.textsdecoration.service.OpenAppService;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's store address; the share flow must pass it as the sharer query value in one case
     * and as the sent text in the other.
     */
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.dev.textsdecoration";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchSetsUpToolbarFontAndGrid() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon());

        // Robolectric's legacy typeface shadow records the asset path a typeface was created from
        // as its family name, which is how the font file is checked.
        ShadowLegacyTypeface font = Shadow.extract(((TextView) activity.findViewById(R.id.textw)).getTypeface());
        assertEquals("Fonts/Ara.ttf", font.getFontDescription().getFamilyName());

        GridView grid = activity.findViewById(R.id.gridview);
        String[] entries = activity.getResources().getStringArray(R.array.grid_items);
        // The count must match the array, and position 1 rendered with no view to reuse must show
        // entry 1, which exercises GridAdapter's inflate path.
        assertEquals(entries.length, grid.getAdapter().getCount());
        assertEquals(entries[1], ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
    }

    @Test
    public void launchLoadsBannerAndShowsLoadedInterstitialReleasedOnDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        LinearLayout banner = controller.get().findViewById(R.id.banner_container);
        // The banner container's first child must be the banner view, and each ad must have logged
        // under its own tag; for the interstitial, loaded comes before shown, in that order.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(Collections.singletonList("loaded banner_main_placement"), logs("AdView"));
        assertEquals(Arrays.asList("loaded interstitial_main_placement", "shown interstitial_main_placement"),
                logs("InterstitialAd"));

        controller.destroy();
        // Destroying the activity must add a third interstitial line, its release.
        assertEquals("released interstitial_main_placement", logs("InterstitialAd").get(2));
    }

    @Test
    public void launchStartsServiceWhileCompanionAppIsMissingOrDisabled() {
        // With no companion package installed, the launch must start OpenAppService; with the
        // companion installed but disabled, it must still start the service and must not stop it.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(OpenAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        installCompanion(false);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(OpenAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void launchStopsRunningServiceOnlyOnceCompanionAppIsEnabled() {
        // Registers OpenAppService as already running, so the first launch without the companion
        // neither starts nor stops it. Once the companion is installed enabled, the launch must
        // stop the service and start nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OpenAppService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());

        installCompanion(true);
        Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(OpenAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void menuItemsOpenDeveloperAndRatePages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Each choice is read back from the activity's queue of started intents, so each of the
        // two checks takes exactly one intent, in order.
        choose(activity, R.id.moreapp);
        Intent moreApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Dev", moreApps.getDataString());

        choose(activity, R.id.rateapp);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dev.textsdecoration", rate.getDataString());
    }

    @Test
    public void shareGoesToFacebookAppWhenInstalledElseToWebSharer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // At first only one other app takes plain-text sends, so sharing must fall back to viewing
        // the web sharer with APP_LINK as its query value. Once the Facebook app package is also
        // registered, sharing must send APP_LINK as text straight to that package.
        addShareTarget("com.twitter.android");

        choose(activity, R.id.sharelinkface);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + APP_LINK, web.getDataString());

        addShareTarget("com.facebook.katana");
        choose(activity, R.id.sharelinkface);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(APP_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Clicks the toolbar's navigation icon, then the item with the given id in the popup it shows.
    private void choose(MainActivity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation icon is an ImageButton child of the toolbar; idling the main looper
            // lets its popup show before it is looked up.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        ListAdapter items = list.getAdapter();
        // The popup must list exactly three entries. Clicking the one whose MenuItem id matches,
        // then idling, runs the activity's handler; an id not in the list clicks nothing and
        // leaves no started intent to read.
        assertEquals(3, items.getCount());
        for (int position = 0; position < items.getCount(); position++) {
            if (((MenuItem) items.getItem(position)).getItemId() == itemId) {
                list.performItemClick(items.getView(position, null, list), position, items.getItemId(position));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Installs a package named AdManager.packageName with its application enabled flag set as
     * given, so a launch can see the companion as missing, disabled or enabled.
     */
    private void installCompanion(boolean enabled) {
        PackageInfo companion = new PackageInfo();
        companion.packageName = AdManager.packageName;
        companion.applicationInfo = new android.content.pm.ApplicationInfo();
        companion.applicationInfo.packageName = AdManager.packageName;
        companion.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(companion);
    }

    /**
     * Makes the package resolvable for an ACTION_SEND of text/plain; the activity name only has to
     * differ between packages.
     */
    private void addShareTarget(String packageName) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = packageName + ".ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
    }

    /**
     * Returns the messages logged under a tag in logging order, so tests can compare whole
     * sequences rather than single lines.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
