// Stand-in for a class of the Facebook Audience Network SDK (an ad service, not rebuilt).
package com.facebook.ads.internal.t;

/**
 * Autoplay manager: b() tells whether it waits for the first card to start; a() answers that once.
 */
public class a {

    private boolean waiting;

    public a(boolean waiting) {
        this.waiting = waiting;
    }

    public boolean b() {
        return waiting;
    }

    public void a() {
        waiting = false;
    }
}
