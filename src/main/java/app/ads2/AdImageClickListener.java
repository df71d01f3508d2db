/*
 * Opens the market page for the exit dialog's native ad when its image is tapped, but only once
 * the ad has loaded.
 */
package app.ads2;

import android.view.View;

public class AdImageClickListener implements View.OnClickListener {
    public final ExitDialog dialog;

    public AdImageClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ExitDialog.isNativeReady(dialog)) {
            dialog.adManager.openMarket(ExitDialog.getNativeAdId(dialog));
        }
    }
}
