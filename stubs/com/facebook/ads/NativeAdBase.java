// Stand-in for Facebook Audience Network's NativeAdBase: no network. Every load answers "no fill"
// (onError with AdError.NO_FILL, code 1001) on the main thread, unless a test sets fillNextLoads:
// then loads report onAdLoaded. The ad carries no content: its texts stay null.
package com.facebook.ads;

public abstract class NativeAdBase extends StandInAd {
    /** Test hook: while true, loads report an ad loaded instead of no fill. */
    public static boolean fillNextLoads;

    private final String placementId;

    protected NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    boolean fills() {
        return fillNextLoads;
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
