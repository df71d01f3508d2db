// Stand-in for Facebook Audience Network's NativeAdBase: no network. Every load answers "no fill"
// (onError with AdError.NO_FILL, code 1001) on the main thread, unless a test sets fillNextLoads:
// then loads report onAdLoaded. The ad carries no content: its texts stay null.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    /** Test hook: while true, loads report an ad loaded instead of no fill. */
    public static boolean fillNextLoads;

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    protected NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final boolean fill = fillNextLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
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

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
