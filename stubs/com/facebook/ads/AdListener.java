// Stand-in for Facebook Audience Network's AdListener: the ad callbacks (empty by default).
package com.facebook.ads;

public interface AdListener {
    default void onError(Ad ad, AdError adError) {
    }

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
