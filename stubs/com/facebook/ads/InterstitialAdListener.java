// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): what its callers here use.
package com.facebook.ads;

/**
 * Callbacks of an interstitial; c(Ad) reports it loaded.
 */
public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
