// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an empty banner view;
// loading logs one line under the tag AdView and renders nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {

    private static final String TAG = "AdView";

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    // load
    public void a() {
        Log.d(TAG, "loaded " + placementId);
    }
}
