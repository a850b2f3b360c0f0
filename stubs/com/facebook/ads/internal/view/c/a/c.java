// Stand-in for a class of the Facebook Audience Network SDK's carousel (an ad service, not rebuilt).
package com.facebook.ads.internal.view.c.a;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The carousel's RecyclerView; it is always laid out by a LinearLayoutManager.
 */
public class c extends RecyclerView {

    public c(Context context) {
        super(context);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) super.getLayoutManager();
    }
}
