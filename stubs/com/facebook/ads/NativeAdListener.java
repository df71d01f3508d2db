// Stand-in for Facebook Audience Network's NativeAdListener (empty by default).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    default void onMediaDownloaded(Ad ad) {
    }
}
