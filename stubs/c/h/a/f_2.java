// Replacement for the KProgressHUD library (called as c.h.a.f_2): a small progress HUD, a dialog
// with a spinning ProgressBar and a label.
package c.h.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f_2 {
    /** The HUD's style; only the indeterminate spinner is used. */
    public enum b_2 {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private String label;
    private boolean cancellable = true;
    private Dialog dialog;

    public f_2(Context context) {
        this.context = context;
    }

    /** Sets the style; the spinner is the only one there is. */
    public f_2 a(b_2 style) {
        return this;
    }

    /** Sets the label shown under the spinner. */
    public f_2 a(String label) {
        this.label = label;
        return this;
    }

    /** Sets whether back or a touch outside closes the HUD. */
    public f_2 a(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /** Shows the HUD. */
    public f_2 b() {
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
    public void a() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
