// Stand-in for a class of the Facebook Audience Network SDK's carousel (an ad service, not rebuilt).
package com.facebook.ads.internal.view.c.a;

/**
 * The carousel's pager; its listener a hears the current card position.
 */
public class d {

    public interface a {
        void a(int position);
    }
}
