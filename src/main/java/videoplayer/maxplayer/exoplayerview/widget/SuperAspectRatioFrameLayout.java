/*
 * Lets the parent measure first, then changes one dimension so the frame matches the video's
 * aspect ratio under the current resize mode, and measures again with exact sizes so the children
 * follow. ExoVideoView sets the ratio from player events and the mode from its setResizeMode;
 * currentResizeMode is static, so the last mode set on any frame is shared.
 */
package videoplayer.maxplayer.exoplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame the video is drawn in. It sizes itself to the video's aspect ratio according to the
 * resize mode: 0 fit inside, 1 fixed width, 2 fixed height, 3 fill (stretch), 4 zoom (crop).
 */
public class SuperAspectRatioFrameLayout extends FrameLayout {

    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;

    /** The mode last applied to a video frame; the resize button steps on from it. */
    public static int currentResizeMode = RESIZE_MODE_FIT;

    private int resizeMode = RESIZE_MODE_FIT;
    private float videoAspectRatio;

    public SuperAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width divided by height of the video; 0 while unknown (the frame then fills its parent). */
    public void setAspectRatio(float ratio) {
        // An unchanged ratio causes no relayout.
        if (ratio != videoAspectRatio) {
            videoAspectRatio = ratio;
            requestLayout();
        }
    }

    public void setResizeMode(int mode) {
        resizeMode = mode;
        currentResizeMode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // No adjustment when the ratio is unknown, when stretching is wanted, or when the parent
        // gave no space.
        if (videoAspectRatio <= 0 || resizeMode == RESIZE_MODE_FILL || width == 0 || height == 0) {
            return;
        }
        // Positive when the video is wider than the space it has.
        float difference = videoAspectRatio / ((float) width / height) - 1;
        // Differences under 1% are left alone, e.g. a 1.78 video in 1.77 space gives about 0.006.
        if (Math.abs(difference) < 0.01f) {
            return;
        }
        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / videoAspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * videoAspectRatio);
                break;
            case RESIZE_MODE_ZOOM:
                // Zoom grows the dimension that makes the frame cover the space, so the video is
                // cropped: a wider video keeps the height and widens.
                if (difference > 0) {
                    width = (int) (height * videoAspectRatio);
                } else {
                    height = (int) (width / videoAspectRatio);
                }
                break;
            default:
                // Fit shrinks instead, e.g. a 16:9 video in 1000x1000 gives difference 0.78, so
                // the height becomes 562 and the video is letterboxed.
                if (difference > 0) {
                    height = (int) (width / videoAspectRatio);
                } else {
                    width = (int) (height * videoAspectRatio);
                }
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
