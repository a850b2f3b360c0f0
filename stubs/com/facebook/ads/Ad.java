// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): what its callers here use.
package com.facebook.ads;

/**
 * An ad handed to the listener callbacks.
 */
public interface Ad {
}
