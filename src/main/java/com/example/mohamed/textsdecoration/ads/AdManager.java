/*
 * Provides ad helpers for the activity: one builds a full-screen interstitial and one adds a
 * banner, both using placement IDs from string resources. It also holds static identifiers for a
 * promoted app, which the notification service and the main activity read. The interstitial is
 * kept in a single static field, so a release call reaches the instance made by the most recent
 * load. The banner is not stored; it lives in the layout it is added to.
 */
package com.example.mohamed.textsdecoration.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dev.textsdecoration.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdManager {

    // playstore url for utility app promoted in notifications
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.developer.top.zkhrafa";

    // package name for utility app to check if installed or not
    public static String packageName = "com.developer.top.zkhrafa";

    /**
     * Static so releaseInterstitial works without a reference; each loadInterstitial call replaces
     * it. The annotation silences the lint warning for a static field of a type built from a
     * Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static InterstitialAd interstitialAd;

    public static void releaseInterstitial() {
        // Does nothing when no interstitial has been loaded yet; otherwise acts only on the latest
        // instance.
        if (interstitialAd != null)
            interstitialAd.b();
    }

    public static void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial_fb_main));

        // Of these callbacks only c has a body; every other callback is left empty.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {
                // Uses the static field, not the ad parameter, so it acts on whatever instance the
                // field holds when the callback fires.
                interstitialAd.c();
            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void e(Ad ad) {

            }
        });
        interstitialAd.a();
    }

    public static void loadBanner(Context context, View view) {
        AdView adView = new AdView(context, context.getString(R.string.banner_fb_main), AdSize.c);
        // View.findViewById also matches the view itself, so passing the container directly, as
        // MainActivity does, works; a view lacking that id fails here.
        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.a();
    }
}
