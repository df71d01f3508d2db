// Stand-in for Facebook Audience Network's InterstitialAdListener (empty by default).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    default void onInterstitialDisplayed(Ad ad) {
    }

    default void onInterstitialDismissed(Ad ad) {
    }
}
