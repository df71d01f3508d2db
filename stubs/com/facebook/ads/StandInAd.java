// Shared part of the Facebook Audience Network stand-ins (InterstitialAd, NativeAdBase): no
// network. Every load answers "no fill" (onError with AdError.NO_FILL) on the main thread, unless
// the ad's test hook asks it to fill: then loads report onAdLoaded.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInAd implements Ad {
    AdListener listener;
    boolean loaded;

    /** Whether loads report an ad loaded: InterstitialAd's test hook; a native ad never fills. */
    abstract boolean fills();

    public void loadAd() {
        // Sampled when loadAd is called, so a later change to the hook leaves this load's answer
        // unchanged.
        final boolean fill = fills();
        // The listener is read when the answer arrives, as callers may set it after loadAd.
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
}
