// Stand-in for AdMob's InterstitialAd (play-services-ads): no network. Every load answers
// "no fill" (onAdFailedToLoad(3)) on the main thread, unless a test sets fillNextLoads: then loads
// report onAdLoaded, and show() reports onAdOpened and, at once, onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** Test hook: while true, loads report an ad loaded instead of no fill. */
    public static boolean fillNextLoads;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the id, so loadAd answers even when none was set, where the SDK's loadAd throws
     * IllegalStateException.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = fillNextLoads;
        // The listener is read when the answer arrives, as callers may set it after loadAd.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
