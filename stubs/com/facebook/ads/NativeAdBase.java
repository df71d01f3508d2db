// Stand-in for Facebook Audience Network's NativeAdBase: no network. Every load answers "no fill"
// (onError with AdError.NO_FILL) on the main thread. The ad carries no content: its texts stay
// null.
package com.facebook.ads;

public abstract class NativeAdBase extends StandInAd {
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    boolean fills() {
        // Native ads never fill, so a NativeAdListener never hears onAdLoaded or
        // onMediaDownloaded.
        return false;
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
