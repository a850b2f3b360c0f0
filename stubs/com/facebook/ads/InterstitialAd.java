// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network and nothing
// rendered; loading reports loaded at once, and each step logs one line under the tag InterstitialAd.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private static final String TAG = "InterstitialAd";

    private final String placementId;

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // load
    public void a() {
        Log.d(TAG, "loaded " + placementId);
        if (listener != null) {
            listener.c(this);
        }
    }

    // release
    public void b() {
        listener = null;
        Log.d(TAG, "released " + placementId);
    }

    // show
    public void c() {
        Log.d(TAG, "shown " + placementId);
    }
}
