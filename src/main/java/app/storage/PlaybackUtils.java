/*
 * Holds process-wide playback state in static fields and turns durations and byte counts into
 * display text. Any code may read or assign the fields. Nothing here sets them, so they stay 0,
 * false or null until other code does.
 */
package app.storage;

import android.view.View;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.model.VideoModel;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;

public class PlaybackUtils {

    public static int currentIndex;
    public static boolean playbackFlag;
    public static ArrayList<VideoModel> pendingItems;
    public static ArrayList<VideoModel> playerItems;
    public static RemoteViews notificationViews;
    public static View overlayView;
    public static ExoVideoView screenPlayer;
    public static ExoVideoView backgroundPlayer;
    public static ExoVideoView popupPlayer;

    /**
     * Splits the input into whole hours, then minutes and seconds of what is left, and drops
     * leftover milliseconds. A part is written only when it is above zero. So 3,725,000 ms gives
     * "1hour 2min 5sec", 120,000 ms gives "2min ", and anything under one second, zero or negative
     * gives an empty string.
     */
    public static String formatDuration(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long remainder = millis - TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainder);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(remainder - TimeUnit.MINUTES.toMillis(minutes));

        StringBuilder builder = new StringBuilder(64);
        if (hours > 0) {
            builder.append(hours);
            builder.append("hour ");
        }
        if (minutes > 0) {
            builder.append(minutes);
            builder.append("min ");
        }
        if (seconds > 0) {
            builder.append(seconds);
            builder.append("sec");
        }
        return (builder.toString());
    }

    /**
     * Picks the unit as floor(log base 1024 of size). For 1,572,864 that is 2, so it divides by
     * 1024^2 to get 1.5 and returns "1.5 MB". The pattern groups thousands and keeps one optional
     * decimal. Zero or negative sizes return "0" with no unit.
     */
    public static String formatFileSize(long size) {
        long base = 1024;
        DecimalFormat decimalFormat;
        if (size <= 0) {
            return "0";
        } else {
            String[] unitNames = {"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(base));
            decimalFormat = new DecimalFormat("#,##0.#");
            return decimalFormat.format(size / Math.pow(base, digitGroups)) + " " + unitNames[digitGroups];
        }
    }
}
