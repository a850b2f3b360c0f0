// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): what its callers here use.
package com.facebook.ads;

/**
 * The error handed to InterstitialAdListener.onError; this stand-in never fails.
 */
public class AdError {
}
