// Stand-in for Facebook Audience Network's InterstitialAd: no network. Every load answers
// "no fill" (onError with AdError.NO_FILL) on the main thread, unless a test sets
// fillNextLoads: then loads report onAdLoaded, and show() reports onInterstitialDisplayed and, at
// once, onInterstitialDismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd extends StandInAd {
    /** Test hook: while true, loads report an ad loaded instead of no fill. */
    public static boolean fillNextLoads;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    boolean fills() {
        return fillNextLoads;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
                ((InterstitialAdListener) listener).onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
