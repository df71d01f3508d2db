// Stand-in for Facebook Audience Network's Ad: the type every interstitial and native ad hands its
// listener.
package com.facebook.ads;

public interface Ad {
}
