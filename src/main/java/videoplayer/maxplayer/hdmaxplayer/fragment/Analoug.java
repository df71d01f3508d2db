/*
 * Maps positions to angles both ways: onDraw turns the position into an angle and draws the track,
 * the progress arc, the knob and the pointer, and onTouchEvent turns a touch angle back into the
 * nearest position. Only a touch that changes the position calls the listener, so setProgress from
 * code is not reported back.
 */
package videoplayer.maxplayer.hdmaxplayer.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rotary knob with positions 1..19 over a 270 degree sweep (7:30 to 4:30 o'clock). A drag turns it
 * to the touched angle and reports each new position to the listener; setProgress only moves it.
 */
public class Analoug extends View {
    /**
     * 19 positions give 18 steps of 15 degrees across the sweep; 135 degrees on the canvas points
     * down-left because y grows downwards.
     */
    private static final int MIN = 1;
    private static final int MAX = 19;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    /** Arc from the start to the current position. */
    public Paint progressPaint;
    /** Indicator line from the centre towards the current position. */
    public Paint valuePaint;
    private final Paint trackPaint;
    private final Paint knobPaint;
    private final Paint labelPaint;
    private final RectF arcRect = new RectF();
    private String label = "";
    private int progress = MIN;
    private ControllerListener listener;

    public Analoug(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.CYAN);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStrokeWidth(3 * density);
        valuePaint.setColor(Color.CYAN);
        // The track copies progressPaint's style and width so both arcs line up; only the colour
        // differs.
        trackPaint = new Paint(progressPaint);
        trackPaint.setColor(Color.DKGRAY);
        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint.setColor(Color.GRAY);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(14 * density);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped, e.g. 0 shows as 1 and 25 as 19.
        this.progress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(ControllerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSpace = labelPaint.getTextSize() * 1.5f;
        float cx = getWidth() / 2f;
        // The radius fits the smaller of the width and the height left above the label, less one
        // stroke so the arc is not clipped; a view too small for a positive radius draws nothing.
        float radius = Math.min(getWidth(), getHeight() - textSpace) / 2f - progressPaint.getStrokeWidth();
        if (radius <= 0) return;
        float cy = radius + progressPaint.getStrokeWidth();
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP, false, trackPaint);
        // E.g. position 10 gives 135 + 270 * 9 / 18 = 270 degrees, straight up.
        float angle = START_ANGLE + SWEEP * (progress - MIN) / (MAX - MIN);
        canvas.drawArc(arcRect, START_ANGLE, angle - START_ANGLE, false, progressPaint);
        float inner = radius * 0.75f;
        canvas.drawCircle(cx, cy, inner, knobPaint);
        double rad = Math.toRadians(angle);
        // The pointer runs from 30% of the knob's radius out to its edge along the current angle.
        canvas.drawLine(cx + (float) Math.cos(rad) * inner * 0.3f, cy + (float) Math.sin(rad) * inner * 0.3f,
                cx + (float) Math.cos(rad) * inner, cy + (float) Math.sin(rad) * inner, valuePaint);
        canvas.drawText(label, cx, cy + radius + textSpace, labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            // Up and cancel are consumed so the gesture completes; other actions are left
            // unhandled.
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        }
        float textSpace = labelPaint.getTextSize() * 1.5f;
        float radius = Math.min(getWidth(), getHeight() - textSpace) / 2f;
        // Angle clockwise from the start of the sweep; the gap at the bottom snaps to the nearer end.
        double angle = Math.toDegrees(Math.atan2(event.getY() - radius, event.getX() - getWidth() / 2f));
        // Shifts the angle so the sweep starts at 0; atan2 gives -180..180, and adding 720 keeps
        // it positive before the modulo.
        angle = (angle - START_ANGLE + 720) % 360;
        // Angles in the 90 degree gap past 315 snap to 0 (position 1); the rest snap to 270
        // (position 19).
        if (angle > SWEEP) angle = angle > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
        // E.g. 135 degrees into the sweep gives 135 / 270 * 18 = 9, position 10.
        int newProgress = MIN + (int) Math.round(angle / SWEEP * (MAX - MIN));
        if (newProgress != progress) {
            setProgress(newProgress);
            if (listener != null) listener.onProgressChanged(newProgress);
        }
        return true;
    }

    public interface ControllerListener {
        void onProgressChanged(int progress);
    }
}
