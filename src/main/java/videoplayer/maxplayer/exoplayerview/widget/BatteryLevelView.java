/*
 * Draws a battery icon from two values pushed in from outside, the charge percent and the charging
 * flag, each of which stores the value and triggers a redraw. A BatteryReceiver given this view is
 * registered when the view is attached and unregistered on detach, so it only listens while the
 * view is in a window.
 */
package videoplayer.maxplayer.exoplayerview.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import h.a.a.receiver.BatteryReceiver;

/**
 * A small battery drawn in the controller's top bar: an outline filled to the charge level, green
 * while charging, red when low, white otherwise. It listens to the battery while it is attached.
 */
public class BatteryLevelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BatteryReceiver receiver;
    /**
     * Starts at full until a value arrives, so the icon is not drawn empty before the first
     * update.
     */
    private float power = 100f;
    private boolean charging;

    public BatteryLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, taking the view to update; the redraw switches the colour.
     */
    public static void setCharging(BatteryLevelView view, boolean charging) {
        view.charging = charging;
        view.invalidate();
    }

    /** The charge in percent, 0 to 100. */
    public void setPower(float percent) {
        // Clamped so the fill stays inside the outline, e.g. 130 draws as 100 and -5 as 0.
        power = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        receiver = new BatteryReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so the receiver hears the current state at once.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skips unregistering when no receiver is registered, since unregistering an unknown
        // receiver throws.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // The stroke is an eighth of the height but at least 1 px; the tip takes a tenth of the
        // width.
        float stroke = Math.max(1f, height / 8);
        float tip = width / 10;
        // Charging wins over low charge: a charging battery at 10% is green; otherwise 20% or less
        // is red.
        int color = charging ? Color.GREEN : power <= 20 ? Color.RED : Color.WHITE;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The outline is inset by half a stroke so the whole stroke falls inside the view.
        canvas.drawRect(stroke / 2, stroke / 2, width - tip - stroke / 2, height - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(width - tip, height / 4, width, height * 3 / 4, paint);
        float inner = width - tip - 2 * stroke;
        // The fill scales the width inside the strokes by the percentage, e.g. 50 fills half of
        // it.
        canvas.drawRect(stroke, stroke, stroke + inner * power / 100f, height - stroke, paint);
    }
}
