// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): what its callers here use.
package com.facebook.ads;

/**
 * Banner sizes; c is the one the app asks for.
 */
public class AdSize {
    public static final AdSize c = new AdSize();
}
