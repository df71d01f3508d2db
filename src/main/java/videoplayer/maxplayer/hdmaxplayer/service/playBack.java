/*
 * Runs a floating video window over other apps as a foreground service, with an ongoing
 * notification that carries play/pause, next, previous, close and open-in-player buttons. onCreate
 * takes a partial wake lock and registers ActionReceiver for the notification broadcasts.
 * onStartCommand then inflates the popup, adds it through WindowManager and builds the
 * notification. It plays either an entry of PlaybackUtils.pendingItems or a single uri when the
 * index is -1, and starts a once-a-second progress tick. onDestroy undoes these steps.
 * PlaybackUtils holds the player, overlay view, notification views, index and play flag, and other
 * screens and the static helpers here act through it.
 */
package videoplayer.maxplayer.hdmaxplayer.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.animation.HideViewAfterListener;
import app.animation.HideViewFinalListener;
import app.animation.HideViewOnAnimEndListener;
import app.animation.HideViewOnEndListener;
import app.animation.HideViewThenRunListener;
import app.animation.RunAfterListener;
import app.animation.RunFinalListener;
import app.animation.RunOnAnimEndListener;
import app.animation.RunOnEndListener;
import app.animation.RunThenListener;
import app.model.VideoModel;
import app.storage.PlaybackUtils;
import app.storage.RecentFilesDb;
import app.player.media.MediaEntry;
import common.util.view.helper.ViewHelpers;

import java.io.File;
import java.util.ArrayList;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * The static get/set helpers that take a playBack argument are how the inner listener classes read
 * and write this instance's fields.
 */
public class playBack extends android.app.Service {

    public static Handler getHandler(playBack playBack) {
        return playBack.handler;
    }

    public static float getPopupHeight(playBack playBack) {
        return playBack.popupHeight;
    }

    public static float getDisplayWidth(playBack playBack) {
        return playBack.displayWidth;
    }

    public static float getDisplayHeight(playBack playBack) {
        return playBack.displayHeight;
    }

    public static View getPopupView(playBack playBack) {
        return playBack.popupView;
    }

    public static WindowManager getWindowManager(playBack playBack) {
        return playBack.windowManager;
    }

    public static GestureDetector getGestureDetector(playBack playBack) {
        return playBack.gestureDetector;
    }

    public static void clampPopupPosition(playBack playBack) {
        playBack.clampPosition();
    }

    public static void refreshMetricsOf(playBack playBack) {
        playBack.updateScreenMetrics();
    }

    public static int getSizeMode(playBack playBack) {
        return playBack.sizeMode;
    }

    /**
     * Callers first copy PlaybackUtils.currentIndex into currentPosition, so the step starts from
     * the shared index. The list is re-read from pendingItems and the position wraps to 0 past the
     * end. Example: size 3, index 2 becomes 3 and then 0.
     */
    public static void playNext(playBack playBack) {
        playBack.currentPosition++;
        playBack.playlist = PlaybackUtils.pendingItems;
        int position = playBack.currentPosition;
        if (position >= playBack.playlist.size()) {
            position = 0;
        }
        playBack.currentPosition = position;
        PlaybackUtils.currentIndex = position;
        // Only local files are played: the entry's path becomes a file uri. When the file is
        // missing the index has still moved, so the next press steps on from the missing entry.
        File file = new File(playBack.playlist.get(PlaybackUtils.currentIndex).path);
        if (file.exists()) {
            MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(file)));
            mediaEntry.title = playBack.playlist.get(playBack.currentPosition).title;
            playBack.videoView.play(mediaEntry);
            playBack.updateNotificationInfo();
            // A failure while recording the recent file is logged and does not undo the playback
            // already started.
            try {
                playBack.addToRecent(playBack.playlist.get(playBack.currentPosition));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(playBack, "File not found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of playNext that wraps below zero to the last entry. Example: size 3, index 0 becomes
     * -1 and then 2.
     */
    public static void playPrevious(playBack playBack) {
        playBack.currentPosition--;
        PlaybackUtils.currentIndex = playBack.currentPosition;
        playBack.playlist = PlaybackUtils.pendingItems;
        int position = playBack.currentPosition;
        if (position < 0) {
            position = playBack.playlist.size() - 1;
        }
        playBack.currentPosition = position;
        PlaybackUtils.currentIndex = position;
        File file = new File(playBack.playlist.get(PlaybackUtils.currentIndex).path);
        if (file.exists()) {
            MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(file)));
            mediaEntry.title = playBack.playlist.get(playBack.currentPosition).title;
            playBack.videoView.play(mediaEntry);
            playBack.updateNotificationInfo();
            try {
                playBack.addToRecent(playBack.playlist.get(playBack.currentPosition));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(playBack, "File not found.", Toast.LENGTH_SHORT).show();
        }
    }

    public static ExoVideoView getVideoView(playBack playBack) {
        return playBack.videoView;
    }

    public static WindowManager.LayoutParams getLayoutParams(playBack playBack) {
        return playBack.layoutParams;
    }

    public static float getPopupWidth(playBack playBack) {
        return playBack.popupWidth;
    }
    /**
     * Static because togglePlayPauseIcon is static and has no instance to reach.
     */
    public static NotificationManager notificationManager;
    /**
     * Popup size step, cycled 0, 1, 2, 0 by onResizeClick; each value selects a pair of dimension
     * resources.
     */
    public int sizeMode = 0;
    /**
     * Replaced on each onStartCommand; ProgressUpdater and onDestroy read the current field.
     */
    public Handler handler = new Handler();
    public Runnable progressTask = new ProgressUpdater();
    public RecentFilesDb recentFilesDb;
    public File currentFile;
    /**
     * Index into playlist, kept in step with PlaybackUtils.currentIndex; -1 means a single uri is
     * playing and there is no list entry.
     */
    public int currentPosition;
    /**
     * Set from the "seek" extra; when true, playback starts at seekTime taken from "timetoseek".
     */
    public Boolean seekOnStart = Boolean.valueOf(false);
    public long seekTime = 0;
    /**
     * Set only when the start intent carries pos -1; the single-uri notification and the player
     * intent read it.
     */
    public Uri uri = null;
    public ArrayList<VideoModel> playlist = new ArrayList<VideoModel>();
    //popup menu utils
    public GestureDetector gestureDetector;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    //UI
    public ExoVideoView videoView;
    public View popupView;
    /**
     * popupWidth and popupHeight follow the window's current size; displayWidth and displayHeight
     * are the default display's pixel size, used as clamping bounds.
     */
    public float popupWidth, popupHeight, minWidth, minHeight, displayWidth, displayHeight, screenWidth, screenHeight;

    //Notification
    public BroadcastReceiver actionReceiver;
    public RemoteViews notificationViews;
    /**
     * Shared builder whose content is the RemoteViews stored in PlaybackUtils.notificationViews,
     * so an edit to those views followed by notify with this builder updates the visible
     * notification.
     */
    public static NotificationCompat.Builder notificationBuilder;
    // The running service, so that a position handed to a fresh instance reaches it.
    public static playBack running;

    public playBack() {
    }

    /**
     * Only logs; the context is not kept and no field is set up.
     */
    public playBack(Context context) {
        Log.i("HERE", "here I am!");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Display size changes with orientation. updateScreenMetrics resets popupWidth to the default,
     * but the resize then reapplies the window's current width with a 16:9 height, and the clamp
     * pulls the window back inside the new bounds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen orientation changed
        updateScreenMetrics();
        resizePopup(layoutParams.width, -1);
        clampPosition();
    }

    @SuppressLint({"WrongConstant", "InvalidWakeLockTag"})
    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running for playback while the screen is off.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "popupplayer");
        wakeLock.acquire();
        running = this;


        //listener for remote actions
        actionReceiver = new ActionReceiver();
        // These action strings must match the ones bound to the notification buttons in
        // onStartCommand.
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("com.ui.downvid.player.PopupVideoPlayer.CLOSE");
        actionFilter.addAction("com.ui.downvid.player.PopupVideoPlayer.CLICK");
        actionFilter.addAction("com.ui.downvid.player.PopupVideoPlayer.PLAY_PAUSE");
        actionFilter.addAction("com.ui.downvid.player.PopupVideoPlayer.NEXT");
        actionFilter.addAction("com.ui.downvid.player.PopupVideoPlayer.PREVIOUS");

        // From Android 13 the receiver takes an export flag; these actions come only from this
        // app's own notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, actionFilter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A newer instance may have replaced running, and only its own reference is cleared.
        if (running == this) {
            running = null;
        }
        // The teardown runs only for an instance whose onStartCommand created the popup.
        if (popupView != null) {
            wakeLock.release();

            // An app screen that closes the popup stops the player, removes the window and resets
            // the shared state itself; this is done here only when it has not.
            if (PlaybackUtils.overlayView == popupView) {
                videoView.stop();
                videoView.release();

                windowManager.removeViewImmediate(popupView);

                PlaybackUtils.overlayView = null;
                PlaybackUtils.popupPlayer = null;
                PlaybackUtils.playbackFlag = false;
                PlaybackUtils.notificationViews = null;
                PlaybackUtils.currentIndex = 0;
            }
            popupView = null;

            // Same id as startForeground and notify, so this removes the player notification.
            notificationManager.cancel(9083150);

            // Stops the progress ticks on the current handler, then the notification broadcasts.
            handler.removeCallbacks(progressTask);
            unregisterReceiver(actionReceiver);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A new database helper is created on every start command.
        recentFilesDb = new RecentFilesDb(this);


        // Extras: "pos" is the list index, or -1 for single-uri mode, in which case "uri" holds
        // the source. currentPosition defaults to 0 when "pos" is absent.
        if (intent.getExtras() != null) {
            if (intent.getIntExtra("pos", 0) == -1)
                uri = Uri.parse(intent.getStringExtra("uri"));
            currentPosition = intent.getIntExtra("pos", 0);
            playlist = PlaybackUtils.pendingItems;
            // The shared index carries -1 through to later checks, which select the uri branches.
            PlaybackUtils.currentIndex = currentPosition;
            seekOnStart = intent.getBooleanExtra("seek", false);
        }

        //popup menu setup
        // A popup from an earlier start is closed first, unless an app screen has closed it already.
        if (popupView != null && PlaybackUtils.overlayView == popupView) {
            videoView.stop();
            videoView.release();
            windowManager.removeViewImmediate(popupView);
        }
        // A new view is inflated on each start, so every field below refers to the new popup.
        popupView = LayoutInflater.from(this).inflate(R.layout.activity_popup, null, false);

        videoView = popupView.findViewById(R.id.videoView);

        // Publishing the player and view lets other screens control them. onDestroy compares
        // overlayView with popupView to tell whether another screen has taken over.
        PlaybackUtils.popupPlayer = videoView;
        PlaybackUtils.overlayView = popupView;

        videoView.setExoPlayerCallbacks(new PlayerControlListener());

        // The metrics must be read first, because the window's size and centre position below are
        // computed from them.
        updateScreenMetrics();

        // The window type is TYPE_PHONE up to API 25 and TYPE_APPLICATION_OVERLAY after.
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        layoutParams = new WindowManager.LayoutParams((int) popupWidth, (int) heightForWidth(popupWidth),
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which is what
        // clampPosition and the drag code assume.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // Centres the window. Example: on a 1080x1920 display with popupWidth 480, height is 270,
        // x = 540 - 240 = 300 and y = 960 - 135 = 825.
        layoutParams.x = (int) (displayWidth / 2 - popupWidth / 2);
        layoutParams.y = (int) (displayHeight / 2 - popupHeight / 2);

        // One object is both the view's touch listener and the gesture detector's callback, so
        // drag state set in onScroll is seen in onTouch.
        PopupTouchListener touchListener = new PopupTouchListener();
        gestureDetector = new GestureDetector(this, touchListener);
        videoView.setOnTouchListener(touchListener);
        windowManager.addView(popupView, layoutParams);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the app_name string, the same id both builders below use; low
            // importance.
            notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.app_name), "MyBackService", NotificationManager.IMPORTANCE_LOW));
        }
        // Single-uri mode takes the title and cover from the uri and leaves the artist line empty.
        if (PlaybackUtils.currentIndex == -1) {
            notificationViews = new RemoteViews("videoplayer.maxplayer.hdmaxplayer", R.layout.player_popup_notification);

            Bitmap cover = BackgroundPlay.uriCover(this, uri);


            notificationViews.setTextViewText(R.id.notificationSongName, BackgroundPlay.uriTitle(this, uri));
            notificationViews.setTextViewText(R.id.notificationArtist, "");
            notificationViews.setImageViewBitmap(R.id.notificationCover, cover);

            // Each notification button is bound to one of the actions that ActionReceiver listens
            // for.
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.PLAY_PAUSE", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.notificationPlayPause);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.CLOSE", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.notificationStop);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.CLICK", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.notificationContent);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.NEXT", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.next);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.PREVIOUS", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.previous);

            // Stored so that togglePlayPauseIcon, ProgressUpdater and the update methods all edit
            // this same RemoteViews instance.
            PlaybackUtils.notificationViews = notificationViews;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.app_name));

            builder.setOngoing(true);
            builder.setSound(null);
            builder.setVibrate(null);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setContent(notificationViews);


            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            notificationBuilder = builder;
        } else {
            // List mode shows the entry's title and duration, with a thumbnail made from the video
            // file.
            notificationViews = new RemoteViews("videoplayer.maxplayer.hdmaxplayer", R.layout.player_popup_notification);

            notificationViews.setTextViewText(R.id.notificationSongName, playlist.get(currentPosition).title);
            notificationViews.setTextViewText(R.id.notificationArtist, playlist.get(currentPosition).duration);
            notificationViews.setImageViewBitmap(R.id.notificationCover, ThumbnailUtils.createVideoThumbnail(playlist.get(currentPosition).path, MediaStore.Video.Thumbnails.MINI_KIND));

            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.PLAY_PAUSE", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.notificationPlayPause);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.CLOSE", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.notificationStop);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.CLICK", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.notificationContent);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.NEXT", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.next);
            ViewHelpers.setBroadcastClick("com.ui.downvid.player.PopupVideoPlayer.PREVIOUS", playBack.this, 9083150, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, notificationViews, R.id.previous);


            PlaybackUtils.notificationViews = notificationViews;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.app_name));

            builder.setOngoing(true);
            builder.setSound(null);
            builder.setVibrate(null);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setContent(notificationViews);


            builder.setPriority(NotificationCompat.PRIORITY_MAX);

            notificationBuilder = builder;
        }

        // Makes this a foreground service with notification id 9083150, the id that every later
        // notify and cancel uses.
        startForeground(9083150, notificationBuilder.build());

        // togglePlayPauseIcon reads this flag: while true, the next toggle shows the pause icon
        // and clears it.
        PlaybackUtils.playbackFlag = true;

        // Single-uri start: the player gets the uri string directly. With seekOnStart it resumes
        // at "timetoseek" milliseconds, defaulting to 0.
        if (PlaybackUtils.currentIndex == -1) {
            currentFile = new File(String.valueOf(uri));
            MediaEntry mediaEntry = new MediaEntry(String.valueOf(uri));
            mediaEntry.title = BackgroundPlay.uriTitle(this, uri);
            if (seekOnStart) {
                if (intent.getExtras() != null)
                    seekTime = intent.getLongExtra("timetoseek", 0);
                videoView.play(mediaEntry, true, seekTime);
            } else
                videoView.play(mediaEntry);
            updateNotification();
            try {
                addToRecent(playlist.get(currentPosition));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // List start: when the file is missing nothing plays and no message is shown, though
            // the notification already names the entry.
            currentFile = new File(playlist.get(currentPosition).path);
            if (currentFile.exists()) {
                MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(currentFile)));
                mediaEntry.title = playlist.get(currentPosition).title;
                if (seekOnStart) {
                    if (intent.getExtras() != null)
                        seekTime = intent.getLongExtra("timetoseek", 0);
                    videoView.play(mediaEntry, true, seekTime);
                } else
                    videoView.play(mediaEntry);
                try {
                    addToRecent(playlist.get(currentPosition));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // The handler field is replaced here, and ProgressUpdater reposts through getHandler,
        // which reads the field, so the ticks and the removeCallbacks in onDestroy both use this
        // new instance. Ticks posted on the previous one by an earlier start are removed first.
        handler.removeCallbacks(progressTask);
        handler = new Handler();
        handler.postDelayed(progressTask, 1000);

        // START_NOT_STICKY: the system does not restart the service after the process is killed.
        return START_NOT_STICKY;
    }


    /**
     * Refreshes the notification for single-uri playback. With no uri it falls back to the stored
     * thumbnail of the list entry at the shared index.
     */
    public void updateNotification() {
        Bitmap cover = uri != null ? BackgroundPlay.uriCover(this, uri) : null;

        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationSongName, BackgroundPlay.uriTitle(this, uri));
        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationArtist, "");
        if (uri != null)
            PlaybackUtils.notificationViews.setImageViewBitmap(R.id.notificationCover, cover);
        else
            PlaybackUtils.notificationViews.setImageViewBitmap(R.id.notificationCover, playlist.get(PlaybackUtils.currentIndex).thumbnail);

        notificationManager.notify(9083150, notificationBuilder.build());
    }

    /**
     * Overwrites popupWidth and popupHeight with the default size. Callers that keep the current
     * size, such as onConfigurationChanged, resize again afterwards.
     */
    public final void updateScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;

        popupWidth = getResources().getDimension(R.dimen.popup_default_width);
        popupHeight = heightForWidth(popupWidth);

        minWidth = getResources().getDimension(R.dimen.popup_minimum_width);
        minHeight = heightForWidth(minWidth);

        screenWidth = displayWidth;
        screenHeight = displayHeight;
    }

    /**
     * Height for a 16:9 frame. Example: 480 / 1.777… = 270.
     */
    public final float heightForWidth(float width) {
        return width / (16 / 9f); // Respect the aspect ratio
    }

    /**
     * List-mode notification refresh. The thumbnail is generated from the file on each call.
     */
    public void updateNotificationInfo() {
        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationSongName, playlist.get(currentPosition).title);
        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationArtist, playlist.get(currentPosition).duration);
        PlaybackUtils.notificationViews.setImageViewBitmap(R.id.notificationCover, ThumbnailUtils.createVideoThumbnail(playlist.get(currentPosition).path, MediaStore.Video.Thumbnails.MINI_KIND));

        notificationManager.notify(9083150, notificationBuilder.build());
    }

    /**
     * Flips the icon and the flag together, so icon and flag stay in step only while every toggle
     * goes through here.
     */
    public static void togglePlayPauseIcon() {
        if (PlaybackUtils.playbackFlag) {
            PlaybackUtils.notificationViews.setImageViewResource(R.id.notificationPlayPause, R.drawable.ic_pause_white_36dp);
            PlaybackUtils.playbackFlag = false;
        } else {
            PlaybackUtils.notificationViews.setImageViewResource(R.id.notificationPlayPause, R.drawable.ic_play_arrow_white_36dp);
            PlaybackUtils.playbackFlag = true;
        }

        notificationManager.notify(9083150, notificationBuilder.build());
    }

    /**
     * Hands playback to the full-screen activity at the current time. The list is copied into
     * playerItems so the activity sees the same entries; in single-file mode the uri is passed,
     * since there is no index.
     */
    @SuppressLint("WrongConstant")
    public Intent buildPlayerIntent(Context context) {
        // Single-uri mode passes -1 as the position plus the uri with read and write grants. List
        // mode passes the shared index. Both read the current time from popupPlayer, so the intent
        // must be built before the service stops and releases the player.
        if (PlaybackUtils.currentIndex == -1) {
            Intent intent = new Intent(context, exoplayer.class);
            intent.putExtra("_videoPosition", -1);
            intent.putExtra("flag", false);
            intent.putExtra("timetoseek", PlaybackUtils.popupPlayer.getCurrentPos());
            intent.putExtra("seek", true);
            intent.putExtra("uri", uri.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            PlaybackUtils.playerItems = PlaybackUtils.pendingItems;
            return intent;
        } else {
            Intent intent = new Intent(context, exoplayer.class);
            intent.putExtra("_videoPosition", PlaybackUtils.currentIndex);
            intent.putExtra("flag", true);
            intent.putExtra("timetoseek", PlaybackUtils.popupPlayer.getCurrentPos());
            intent.putExtra("seek", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PlaybackUtils.playerItems = PlaybackUtils.pendingItems;
            return intent;
        }
    }

    @SuppressLint("WrongConstant")
    public final boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        // Scans the running services for one whose class name equals serviceClass, and logs the
        // result.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }


    /**
     * pos must be a valid index into videos. Playback goes through the shared
     * PlaybackUtils.popupPlayer.
     */
    public void playAt(int pos, ArrayList<VideoModel> videos) {
        // An instance other than the running one, for example one made with the context
        // constructor, passes the call on to the service that owns the window and notification.
        if (running != null && running != this) {
            running.playAt(pos, videos);
            return;
        }
        currentPosition = pos;
        // The caller's list replaces playlist; a later next or previous reloads
        // PlaybackUtils.pendingItems instead.
        playlist = videos;
        PlaybackUtils.currentIndex = currentPosition;
        currentFile = new File(playlist.get(PlaybackUtils.currentIndex).path);
        // When the file is missing the index has still changed, but nothing plays and the
        // notification is not refreshed.
        if (currentFile.exists()) {
            MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(currentFile)));
            mediaEntry.title = playlist.get(currentPosition).title;
            PlaybackUtils.popupPlayer.play(mediaEntry);
            updateNotificationInfo();
            try {
                addToRecent(playlist.get(currentPosition));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * recentFilesDb is created in onStartCommand, so this needs a started instance; every caller
     * here wraps it in a try/catch. Results are discarded through NoOpCallback.
     */
    public final void addToRecent(VideoModel model) {
        recentFilesDb.insertIfMissing(model, new NoOpCallback());
    }

    /**
     * Callback that ignores both results, so recording a recent file never affects playback.
     */
    class NoOpCallback implements RecentFilesDb.ResultCallback {
        NoOpCallback() { /* no-op */ }
        @Override
        public void onSuccess(String message) { /* no-op */ }
        @Override
        public void onFailure(String message) { /* no-op */ }
    }

    /**
     * Moves the window by dragging and sizes it by a two-finger gesture. It works only through
     * layoutParams and updateViewLayout.
     */
    private class PopupTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        public int startX, startY;
        public boolean isDragging, isPinching;

        /**
         * Records the window's origin for onScroll. It also copies the window's actual size into
         * popupWidth and popupHeight, so the drag clamps against the current size after any
         * resize.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            startX = getLayoutParams(playBack.this).x;
            startY = getLayoutParams(playBack.this).y;

            setPopupWidth(playBack.this, getLayoutParams(playBack.this).width);
            setPopupHeight(playBack.this, getLayoutParams(playBack.this).height);

            return super.onDown(motionEvent);
        }

        @Override
        public boolean onScroll(MotionEvent initialEvent, MotionEvent movingEvent, float distanceX, float distanceY) {
            isDragging = true;

            float dragX = (int) (movingEvent.getRawX() - initialEvent.getRawX());
            float dragY = (int) (movingEvent.getRawY() - initialEvent.getRawY());
            float newX = startX + dragX;
            float newY = startY + dragY;

            if (newX > (getDisplayWidth(playBack.this) - getPopupWidth(playBack.this))) {
                newX = (int) (getDisplayWidth(playBack.this) - getPopupWidth(playBack.this));
            } else if (newX < 0) {
                newX = 0;
            }
            if (newY > (getDisplayHeight(playBack.this) - getPopupHeight(playBack.this))) {
                newY = (int) (getDisplayHeight(playBack.this) - getPopupHeight(playBack.this));
            }

            getLayoutParams(playBack.this).x = (int) newX;
            getLayoutParams(playBack.this).y = (int) newY;


            // Applies the new x and y to the live window.
            getWindowManager(playBack.this).updateViewLayout(getPopupView(playBack.this), getLayoutParams(playBack.this));
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed single tap is passed to the video view so that its own tap handling
            // runs.
            getVideoView(playBack.this).onTouchEvent(event);

            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector sees every event first, so onDown and onScroll update the window before
            // the pinch and release checks below.
            getGestureDetector(playBack.this).onTouchEvent(event);
            if (getVideoView(playBack.this) == null) return false;

            if (event.getAction() == MotionEvent.ACTION_MOVE && !isDragging && isPinching) {

                // During a two-finger move the window width is the horizontal gap between the
                // fingers, capped at the display width, and the left edge follows the raw x.
                // Example: fingers at 100 and 500 give a width of 400.
                if (event.getPointerCount() == 2) {


                    float firstFinger = event.getX(0);
                    float secondFinger = event.getX(1);
                    float distance = Math.abs(firstFinger - secondFinger);
                    if (firstFinger > secondFinger) {
                        getLayoutParams(playBack.this).x = (int) (event.getRawX() - distance);
                    } else {
                        getLayoutParams(playBack.this).x = (int) (event.getRawX());
                    }
                    clampPopupPosition(playBack.this);
                    // refreshMetricsOf resets popupWidth to the default, and the resize that
                    // follows sets it to the pinch width.
                    refreshMetricsOf(playBack.this);
                    resizePopupOf(playBack.this, (int) Math.min(getDisplayWidth(playBack.this), distance), -1);
                    return true;
                }
                return false;
            }

            // Lifting the finger ends the drag. After a pinch the view fades out over 100 ms.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isDragging) {
                    isDragging = false;
                }
                if (isPinching) {
                    isPinching = false;
                    animatePopupVisibility(view, false, 100, 0);
                }
            }
            // Reports a click for accessibility, since the touch is consumed here.
            view.performClick();
            return true;
        }
    }

    /**
     * Keeps the window inside the display using its real layout size. Right and bottom are checked
     * first, then left and top, so a window larger than the display is pinned to 0. Example: x 900
     * with width 480 on 1080 becomes 600.
     */
    public final void clampPosition() {
        if (layoutParams.x > displayWidth - layoutParams.width) {
            layoutParams.x = (int) (displayWidth - layoutParams.width);
        }
        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        }
        if (layoutParams.y > displayHeight - layoutParams.height) {
            layoutParams.y = (int) (displayHeight - layoutParams.height);
        }
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
    }

    /**
     * A height of -1 means derive it from the width at 16:9. Does nothing until onStartCommand has
     * set videoView. popupWidth and popupHeight are kept equal to the window's size.
     */
    public final void resizePopup(int newWidth, int newHeight) {
        if (videoView != null) {
            if (newHeight == -1) {

                newHeight = (int) heightForWidth(newWidth);
            }

            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            popupWidth = newWidth;
            popupHeight = newHeight;
            windowManager.updateViewLayout(popupView, layoutParams);
        }
    }

    /**
     * Same as updateScreenMetrics, but the caller picks the dimension resources: widthRes for the
     * default width, minWidthRes for the minimum width.
     */
    public final void applySizeResources(int widthRes, int minWidthRes) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;

        popupWidth = getResources().getDimension(widthRes);
        popupHeight = heightForWidth(popupWidth);

        minWidth = getResources().getDimension(minWidthRes);
        minHeight = heightForWidth(minWidth);

        screenWidth = displayWidth;
        screenHeight = displayHeight;
    }

    /**
     * Reposts itself before doing any work, so the once-a-second chain keeps running while
     * popupPlayer is null. Each tick writes the progress text into the notification's artist line.
     */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            getHandler(playBack.this).postDelayed(this, 1000);
            if (PlaybackUtils.popupPlayer == null) {
            } else {
                PlaybackUtils.notificationViews.setTextViewText(R.id.notificationArtist, PlaybackUtils.popupPlayer.getProgressText());
                notificationManager.notify(9083150, notificationBuilder.build());
            }
        }
    }

    /**
     * Turns the popup's on-screen control buttons into actions on the shared player, the window
     * and the service.
     */
    class PlayerControlListener implements ExoVideoPlaybackControlView.ControlListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onPlayPauseClick() {
            PlaybackUtils.popupPlayer.togglePlayPause();
            togglePlayPauseIcon();
        }

        @Override
        public void onPopupClick() {
            // The intent is built before stopService because onDestroy stops and releases the
            // player whose position the intent reads.
            startActivity(buildPlayerIntent(playBack.this));
            stopService(new Intent(getApplicationContext(), playBack.class));
        }

        @Override
        public void onBackClick() {
            // Stopping the service runs the teardown in onDestroy, which removes the window and
            // the notification.
            stopService(new Intent(getApplicationContext(), playBack.class));
        }

        @Override
        public void onPreviousClick() {
            // Single-uri mode has no list to step through. Otherwise currentPosition is resynced
            // from the shared index, which playAt or another screen may have changed.
            if (PlaybackUtils.currentIndex == -1) {
                Toast.makeText(playBack.this, "No song", Toast.LENGTH_SHORT).show();
            } else {
                setCurrentPosition(playBack.this, PlaybackUtils.currentIndex);
                playPrevious(playBack.this);
            }
        }

        @Override
        public void onNextClick() {
            if (PlaybackUtils.currentIndex == -1) {
                Toast.makeText(playBack.this, "No song", Toast.LENGTH_SHORT).show();
            } else {
                setCurrentPosition(playBack.this, PlaybackUtils.currentIndex);
                playNext(playBack.this);
            }
        }

        @Override
        public void onResizeClick() {
            switch (getSizeMode(playBack.this)) {
                case 0:
                    applySizeResources(R.dimen.popup_default_width1, R.dimen.popup_minimum_width1);

                    resizePopupOf(playBack.this, (int) getPopupWidth(playBack.this), (int) heightForWidthOf(playBack.this, getPopupWidth(playBack.this)));
                    clampPopupPosition(playBack.this);
                    setSizeMode(playBack.this, 1);
                    break;

                case 1:
                    applySizeResources(R.dimen.popup_default_width2, R.dimen.popup_minimum_width2);

                    resizePopupOf(playBack.this, (int) getPopupWidth(playBack.this), (int) heightForWidthOf(playBack.this, getPopupWidth(playBack.this)));
                    clampPopupPosition(playBack.this);
                    setSizeMode(playBack.this, 2);
                    break;

                case 2:
                    applySizeResources(R.dimen.popup_default_width, R.dimen.popup_minimum_width);

                    resizePopupOf(playBack.this, (int) getPopupWidth(playBack.this), (int) heightForWidthOf(playBack.this, getPopupWidth(playBack.this)));
                    clampPopupPosition(playBack.this);
                    setSizeMode(playBack.this, 0);
                    break;
            }
        }

        @Override
        public void onEqualizerClick() {

        }

        @Override
        public void onLockClick() {

        }

        @Override
        public void onSpeedClick() {

        }

        @Override
        public void onBackgroundPlayClick() {

        }

        @Override
        public void onPlaylistClick() {

        }
    }

    /**
     * Handles the notification button broadcasts, choosing the action by comparing the intent
     * action with the registered strings.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ui.downvid.player.PopupVideoPlayer.CLOSE")) {
                // Stops the service only when ActivityManager lists it as running. onDestroy then
                // removes the window and the notification.
                if (isServiceRunningOf(playBack.this, playBack.class, context)) {
                    context.stopService(new Intent(context, playBack.class));
                }
            } else if (action.equals("com.ui.downvid.player.PopupVideoPlayer.PLAY_PAUSE")) {
                // Ignored when no popup player is published.
                if (PlaybackUtils.popupPlayer != null) {
                    PlaybackUtils.popupPlayer.togglePlayPause();
                    togglePlayPauseIcon();
                }
            } else if (action.equals("com.ui.downvid.player.PopupVideoPlayer.CLICK")) {
                // The intent is built before stopService for the same reason as onPopupClick:
                // the seek time comes from the player that onDestroy releases.
                context.startActivity(buildPlayerIntent(context));
                context.stopService(new Intent(context, playBack.class));
            } else if (action.equals("com.ui.downvid.player.PopupVideoPlayer.NEXT")) {
                // The same single-uri guard and index resync as the on-screen next and previous
                // buttons.
                if (PlaybackUtils.currentIndex == -1) {
                    Toast.makeText(playBack.this, "No song", Toast.LENGTH_SHORT).show();
                } else {
                    setCurrentPosition(playBack.this, PlaybackUtils.currentIndex);
                    playNext(playBack.this);
                }
            } else if (action.equals("com.ui.downvid.player.PopupVideoPlayer.PREVIOUS")) {
                if (PlaybackUtils.currentIndex == -1) {
                    Toast.makeText(playBack.this, "No song", Toast.LENGTH_SHORT).show();
                } else {
                    setCurrentPosition(playBack.this, PlaybackUtils.currentIndex);
                    playPrevious(playBack.this);
                }

            }
        }
    }

    /**
     * Static forwarders for the inner classes. The setters return the value they store.
     */
    public static void applySizeResourcesOf(playBack playBack, int widthRes, int minWidthRes) {
        playBack.applySizeResources(widthRes, minWidthRes);
    }

    public static float setPopupHeight(playBack playBack, float height) {
        playBack.popupHeight = height;
        return height;
    }

    public static float setPopupWidth(playBack playBack, float width) {
        playBack.popupWidth = width;
        return width;
    }

    public static int setCurrentPosition(playBack playBack, int position) {
        playBack.currentPosition = position;
        return position;
    }

    public static int setSizeMode(playBack playBack, int mode) {
        playBack.sizeMode = mode;
        return mode;
    }

    public static boolean isServiceRunningOf(playBack playBack, Class serviceClass, Context context) {
        return playBack.isMyServiceRunning(serviceClass, context);
    }

    public static float heightForWidthOf(playBack playBack, float width) {
        return playBack.heightForWidth(width);
    }

    public static void resizePopupOf(playBack playBack, int width, int height) {
        playBack.resizePopup(width, height);
    }

    /**
     * animatePopupVisibility chooses its animation by this enum's ordinal: 0 fade, 1 scale from
     * 0.8, 2 scale from 0.95, 3 full-height slide, 4 half-height slide.
     */
    public enum AnimationStyle {
        ALPHA,
        SCALE_AND_ALPHA,
        LIGHT_SCALE_AND_ALPHA,
        SLIDE_AND_ALPHA,
        LIGHT_SLIDE_AND_ALPHA
    }

    /**
     * Three cases. A visible view being shown snaps to full alpha. A view that is visible, or is
     * being shown, is animated with the style fixed to ALPHA. A hidden view being hidden is set to
     * GONE at once. Hide animations get a listener that is passed the view.
     */
    public static void animatePopupVisibility(View view, boolean show, long duration, long delay) {
        AnimationStyle animationStyle = AnimationStyle.ALPHA;
        if (view.getVisibility() == View.VISIBLE && show) {
            view.animate().setListener(null).cancel();
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
        } else if ((view.getVisibility() != View.GONE && view.getVisibility() != View.INVISIBLE) || show) {
            view.animate().setListener(null).cancel();
            view.setVisibility(View.VISIBLE);
            int ordinal = animationStyle.ordinal();
            if (ordinal == 0) {
                if (show) {

                    view.animate().setInterpolator(new FastOutSlowInInterpolator()).alpha(1.0f).setDuration(duration).setStartDelay(delay).setListener(new RunOnEndListener(null)).start();
                } else {
                    view.animate().setInterpolator(new FastOutSlowInInterpolator()).alpha(0.0f).setDuration(duration).setStartDelay(delay).setListener(new HideViewThenRunListener(view, null)).start();
                }
            } else if (ordinal == 1) {
                if (show) {
                    view.setScaleX(0.8f);
                    view.setScaleY(0.8f);
                    ViewHelpers.alphaScale(view.animate(), 1.0f, 1.0f, 1.0f).setDuration(duration).setStartDelay(delay).setListener(new RunThenListener(null)).start();
                } else {
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    ViewHelpers.alphaScale(view.animate(), 0.0f, 0.8f, 0.8f).setDuration(duration).setStartDelay(delay).setListener(new HideViewAfterListener(view, null)).start();
                }
            } else if (ordinal != 2) {
                if (ordinal == 3) {
                    if (show) {
                        view.setTranslationY(-view.getHeight());
                        view.setAlpha(0.0f);
                        view.animate().setInterpolator(new FastOutSlowInInterpolator()).alpha(1.0f).translationY(0.0f).setDuration(duration).setStartDelay(delay).setListener(new RunFinalListener(null)).start();
                    } else {
                        view.animate().setInterpolator(new FastOutSlowInInterpolator()).alpha(0.0f).translationY(-view.getHeight()).setDuration(duration).setStartDelay(delay).setListener(new HideViewOnAnimEndListener(view, null)).start();
                    }
                } else if (ordinal == 4) {
                    if (show) {
                        // Slides in from half the view's height above, fading from alpha 0.
                        view.setTranslationY(-view.getHeight() / 2);
                        view.setAlpha(0.0f);
                        view.animate().setInterpolator(new FastOutSlowInInterpolator()).alpha(1.0f).translationY(0.0f).setDuration(duration).setStartDelay(delay).setListener(new RunOnAnimEndListener(null)).start();
                    } else {
                        view.animate().setInterpolator(new FastOutSlowInInterpolator()).alpha(0.0f).translationY(-view.getHeight() / 2).setDuration(duration).setStartDelay(delay).setListener(new HideViewOnEndListener(view, null)).start();
                    }
                }
            } else if (show) {
                view.setAlpha(1.0f);
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                ViewHelpers.alphaScale(view.animate(), 1.0f, 1.0f, 1.0f).setDuration(duration).setStartDelay(delay).setListener(new RunAfterListener(null)).start();
            } else {
                view.setAlpha(1.0f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                ViewHelpers.alphaScale(view.animate(), 0.0f, 0.95f, 0.95f).setDuration(duration).setStartDelay(delay).setListener(new HideViewFinalListener(view, null)).start();
            }
        } else {
            // Already hidden and asked to hide: no animation, just GONE with alpha 0.
            view.animate().setListener(null).cancel();
            view.setVisibility(View.GONE);
            view.setAlpha(0.0f);
        }
    }

}
