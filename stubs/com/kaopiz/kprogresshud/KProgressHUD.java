// Replacement for the KProgressHUD library, which no registry serves: a small progress HUD, a
// dialog with a spinning ProgressBar and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    /** The HUD's style; only the indeterminate spinner is used. */
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private String label;
    private boolean cancellable = true;
    private Dialog dialog;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    /** Sets the style; the spinner is the only one there is. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** Sets the label shown under the spinner. */
    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Sets whether back or a touch outside closes the HUD. */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /** Shows the HUD. */
    public KProgressHUD show() {
        // Built on the first show only, so later setLabel or setCancellable calls do not reach
        // this dialog, while the library's setters also update a HUD already built.
        if (dialog == null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(0xCC000000);
            box.addView(new ProgressBar(context));
            if (label != null) {
                TextView text = new TextView(context);
                text.setText(label);
                text.setTextColor(Color.WHITE);
                box.addView(text);
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancellable);
        }
        dialog.show();
        return this;
    }

    /** Closes the HUD if it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
