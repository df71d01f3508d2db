// Stand-in for Facebook Audience Network's Ad: the type every ad (banner, interstitial, native)
// hands its listener.
package com.facebook.ads;

public interface Ad {
}
