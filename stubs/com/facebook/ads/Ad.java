// Stand-in for Facebook Audience Network's Ad: what every ad (banner, interstitial, native) does.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
