/*
 * Keeps a video playing from a service after the player screen is left. It drives a player view
 * inflated without a parent and is controlled through an ongoing foreground notification.
 * onStartCommand reads the position, optional URI and seek request from the intent, takes the list
 * from PlaybackUtils.pendingItems, publishes the player, view and notification views through
 * PlaybackUtils statics, and starts a one-second ticker. PlaybackUtils.currentIndex picks one of
 * two modes: -1 plays a single URI, and any other value indexes the list. Notification buttons
 * send broadcasts to a receiver registered on each start, and the view's own controls reach the
 * same play/pause, next, previous and return paths through ServiceControls. Returning to the
 * activity builds an intent carrying the current position and then stops the service, whose
 * onDestroy clears the shared statics.
 */
package videoplayer.maxplayer.hdmaxplayer.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.player.media.MediaEntry;

import app.model.VideoModel;
import app.storage.PlaybackUtils;
import app.storage.RecentFilesDb;

import java.io.File;
import java.util.ArrayList;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class BackgroundPlay extends Service {

    /**
     * Static so the static updatePlayPauseIcon can use it. Every notify and the cancel in this
     * class use id 90831500, the id passed to startForeground, so they replace or remove that same
     * foreground notification.
     */
    public static NotificationManager notificationManager;
    /**
     * Rebuilt on each start around the current RemoteViews. Later updates change those views and
     * call build on this same builder rather than making a new one.
     */
    public static NotificationCompat.Builder notificationBuilder;
    // The running service, so that a list or position handed to a fresh instance reaches it.
    public static BackgroundPlay running;
    /**
     * The player inside popupView. The same object is published as PlaybackUtils.backgroundPlayer,
     * which startPlayback, the ticker and the receiver read instead of this field.
     */
    public ExoVideoView videoView;
    public View popupView;
    /**
     * Index into playlist for the item playing, or -1 in single-URI mode, taken from the intent's
     * pos extra. It is kept in step with PlaybackUtils.currentIndex, and the controls copy that
     * index back through setPosition before stepping.
     */
    public int position;
    /**
     * Replaced by PlaybackUtils.pendingItems on each start and on each next or previous step, so
     * the shared list is the one that counts.
     */
    public ArrayList<VideoModel> playlist = new ArrayList<>();
    /**
     * Replaced by a new Handler on each start. The ticker posts through getHandler, so it always
     * uses the current one.
     */
    public Handler handler = new Handler();
    /**
     * One instance for the service's life, so removeCallbacks with it cancels whatever tick is
     * pending.
     */
    public Runnable progressRunnable = new ProgressTicker();
    /**
     * Set from the intent's seek extra. When true, playback starts at seekPosition, which is read
     * from timetoseek with a default of 0.
     */
    public Boolean seekRequested = false;
    public long seekPosition = 0;

    /**
     * Created in onStartCommand. addToRecent dereferences it, so addToRecent cannot run before the
     * first start.
     */
    public RecentFilesDb recentFilesDb;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    /**
     * The file for the item last started. In single-URI mode it wraps the URI's string form and
     * only supplies a title.
     */
    public File currentFile;


    public RemoteViews notificationViews;
    /**
     * Set only when the intent's pos is -1. Otherwise it keeps whatever an earlier start left.
     */
    public Uri fileUri = null;
    /**
     * Acquires a partial wake lock with no timeout, so the CPU keeps running while the screen is
     * off; the release is in onDestroy. running is set here so that startPlayback calls made on
     * another instance are forwarded to this one.
     */
    @SuppressLint({"WrongConstant", "InvalidWakeLockTag"})
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "player_wakelock");
        wakeLock.acquire();
        running = this;
    }

    /**
     * running is cleared only while it still points to this instance, so a newer instance stays
     * reachable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (running == this) {
            running = null;
        }
        // Cleanup runs only when onStartCommand has inflated the view. The wake
        // lock released here is the one acquired in onCreate, and the receiver unregistered here
        // is the one registered in onStartCommand.
        if (popupView != null) {
            wakeLock.release();
            videoView.stop();
            videoView.release();

            popupView = null;
            // Resets the shared statics so other code sees no background player. currentIndex goes
            // back to 0, not -1, so later readers are left in list mode.
            PlaybackUtils.overlayView = null;
            PlaybackUtils.backgroundPlayer = null;
            PlaybackUtils.playbackFlag = false;
            PlaybackUtils.notificationViews = null;
            PlaybackUtils.currentIndex = 0;
            notificationManager.cancel(90831500);
            // The ticker reposts itself every second, so without this it would keep running after
            // the service ends.
            handler.removeCallbacks(progressRunnable);
            unregisterReceiver(controlReceiver);
        }
    }

    /**
     * Start-only service; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Configuration changes are ignored and the detached view is left as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Switches to another list item without restarting the service. A call on an instance other
     * than running is handed to running, which owns the notification and player. The index goes
     * into both position and PlaybackUtils.currentIndex before the file check, so a missing file
     * plays nothing and leaves the notification unchanged while those indexes already point at the
     * new item. Playback goes through PlaybackUtils.backgroundPlayer, which must already be set by
     * onStartCommand.
     */
    public void startPlayback(int position, ArrayList<VideoModel> items) {
        if (running != null && running != this) {
            running.startPlayback(position, items);
            return;
        }
        this.position = position;
        playlist = items;
        PlaybackUtils.currentIndex = this.position;
        currentFile = new File(playlist.get(PlaybackUtils.currentIndex).path);
        if (currentFile.exists()) {
            MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(currentFile)));
            mediaEntry.title = playlist.get(this.position).title;

            PlaybackUtils.backgroundPlayer.play(mediaEntry);
            updateNotificationForPlaylist();
            try {
                addToRecent(playlist.get(this.position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads pos, uri, seek and timetoseek from the intent. The notification views and builder are
     * set up before playback because updateNotificationForFile writes into them. It returns
     * START_NOT_STICKY, so the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Opened afresh on each start, replacing any earlier instance.
        recentFilesDb = new RecentFilesDb(this);


        // A start while the service already runs replaces the receiver, so the earlier one goes.
        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
        }
        controlReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ui.downvid.player.Backgroung.CLOSE");
        intentFilter.addAction("com.ui.downvid.player.Backgroung.CLICK");
        intentFilter.addAction("com.ui.downvid.player.Backgroung.PLAY_PAUSE");
        intentFilter.addAction("com.ui.downvid.player.Backgroung.NEXT");
        intentFilter.addAction("com.ui.downvid.player.Backgroung.PREVIOUS");
        // From API 33 a runtime receiver must declare whether it is exported. NOT_EXPORTED limits
        // it to broadcasts sent from this app, which is where the notification's PendingIntents
        // come from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, intentFilter);
        }

        //Read the playback request from the starting intent
        if (intent.getExtras() != null) {

            // A missing pos reads as 0, the first list item. Only -1 selects single-URI mode.
            if (intent.getIntExtra("pos", 0) == -1) {
                fileUri = Uri.parse(intent.getStringExtra("uri"));
            }
            this.position = intent.getIntExtra("pos", 0); //0 is default
            // The list comes from the shared pendingItems, not from the intent, so pendingItems
            // must hold the list before a list-mode start.
            this.playlist = PlaybackUtils.pendingItems;

            PlaybackUtils.currentIndex = this.position;
            seekRequested = intent.getBooleanExtra("seek", false);
        }
        //Create the view
        // A player from an earlier start is stopped and released first.
        if (videoView != null) {
            videoView.stop();
            videoView.release();
        }
        // Each start makes a new view and player and publishes them through PlaybackUtils, where
        // the ticker, the receiver and startPlayback look for the player.
        popupView = LayoutInflater.from(this).inflate(R.layout.activity_popup, null, false);
        videoView = popupView.findViewById(R.id.videoView);
        PlaybackUtils.backgroundPlayer = videoView;
        PlaybackUtils.overlayView = popupView;
        // Routes the view's control clicks to ServiceControls.
        videoView.setExoPlayerCallbacks(new ServiceControls());

        //Notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the app name string, the same id given to both builders below.
                // IMPORTANCE_LOW keeps the notification silent.
                notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.app_name), "MyBackService", NotificationManager.IMPORTANCE_LOW));
            }

        }

        // Single-URI mode has no playlist entry to read. The title is the URI's display name, and
        // the artist line starts empty because the ticker fills it with progress text.
        if (PlaybackUtils.currentIndex == -1) {
            //Set the notification contents
            notificationViews = new RemoteViews("videoplayer.maxplayer.hdmaxplayer", R.layout.player_popup_notification);

            // The cover is a frame decoded from the URI and is null when no frame can be read.
            Bitmap bitmap = uriCover(this, fileUri);
            notificationViews.setTextViewText(R.id.notificationSongName, uriTitle(this, fileUri));
            notificationViews.setTextViewText(R.id.notificationArtist, "");
            notificationViews.setImageViewBitmap(R.id.notificationCover, bitmap);

            //Set the play/pause and close button intents
            notificationViews.setOnClickPendingIntent(R.id.notificationPlayPause, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.PLAY_PAUSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // All five PendingIntents share request code 90831500. They stay distinct because
            // their actions differ, so FLAG_UPDATE_CURRENT does not merge them into one.
            notificationViews.setOnClickPendingIntent(R.id.notificationStop, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.CLOSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            //Set the return to video intent
            notificationViews.setOnClickPendingIntent(R.id.notificationContent, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.CLICK"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationViews.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.NEXT"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationViews.setOnClickPendingIntent(R.id.previous, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.PREVIOUS"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // Published so the static and inner-class updaters, which reach the views through
            // PlaybackUtils, write into the same object the builder was given.
            PlaybackUtils.notificationViews = notificationViews;

            notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name));

            notificationBuilder.setOngoing(true);

            notificationBuilder.setSound(null);
            notificationBuilder.setVibrate(null);

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setContent(notificationViews);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // PRIORITY_MAX affects only versions before O; from O on, the channel's
                // IMPORTANCE_LOW decides.
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            //Build and show the notification
            startForeground(90831500, notificationBuilder.build());
        } else {
            //Set the notification contents
            notificationViews = new RemoteViews("videoplayer.maxplayer.hdmaxplayer", R.layout.player_popup_notification);
            notificationViews.setTextViewText(R.id.notificationSongName, playlist.get(position).title);
            // In list mode the artist line first shows the item's duration. The ticker replaces it
            // with progress text after one second. The thumbnail is decoded from the file path on
            // the calling thread.
            notificationViews.setTextViewText(R.id.notificationArtist, playlist.get(position).duration);
            notificationViews.setImageViewBitmap(R.id.notificationCover, ThumbnailUtils.createVideoThumbnail(playlist.get(position).path, MediaStore.Images.Thumbnails.MINI_KIND));

            //Set the play/pause and close button intents
            notificationViews.setOnClickPendingIntent(R.id.notificationPlayPause, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.PLAY_PAUSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationViews.setOnClickPendingIntent(R.id.notificationStop, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.CLOSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            //Set the return to video intent
            notificationViews.setOnClickPendingIntent(R.id.notificationContent, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.CLICK"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationViews.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.NEXT"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationViews.setOnClickPendingIntent(R.id.previous, PendingIntent.getBroadcast(this, 90831500, new Intent("com.ui.downvid.player.Backgroung.PREVIOUS"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            PlaybackUtils.notificationViews = notificationViews;

            notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name));

            notificationBuilder.setOngoing(true);
            notificationBuilder.setSound(null);
            notificationBuilder.setVibrate(null);

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setContent(notificationViews);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            //Build and show the notification
            startForeground(90831500, notificationBuilder.build());
        }

        // Marks playback as started. updatePlayPauseIcon reads this flag to choose the icon on the
        // next toggle.
        PlaybackUtils.playbackFlag = true;

        if (PlaybackUtils.currentIndex == -1) {
            //Set the play source and seek
            currentFile = new File(fileUri + "");

            MediaEntry mediaEntry = new MediaEntry(String.valueOf(fileUri));
            mediaEntry.title = currentFile.getName();
            // The seek target is read only when extras exist; otherwise seekPosition keeps its
            // earlier value.
            if (seekRequested) {
                if (intent.getExtras() != null) {
                    seekPosition = intent.getLongExtra("timetoseek", 0);
                }
                videoView.play(mediaEntry, true, seekPosition);
            } else {
                videoView.play(mediaEntry);
            }

            // The notification is refreshed after play starts, using the URI's title and frame.
            updateNotificationForFile();
            try {
                addToRecent(playlist.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            currentFile = new File(playlist.get(position).path);
            // List branch. A missing file leaves the service running with nothing playing and the
            // notification showing that item.
            if (currentFile.exists()) {
                //Set the play source and seek
                MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(currentFile)));
                mediaEntry.title = playlist.get(position).title;
                if (seekRequested) {
                    if (intent.getExtras() != null) {
                        seekPosition = intent.getLongExtra("timetoseek", 0);
                    }
                    videoView.play(mediaEntry, true, seekPosition);
                } else {
                    videoView.play(mediaEntry);
                }


                // This call has no try, unlike the other addToRecent calls, so an exception from
                // the recent-files store propagates out of onStartCommand.
                addToRecent(playlist.get(position));
            }
        }

        //start position timer
        handler.removeCallbacks(progressRunnable);
        // The pending tick is removed from the old handler before the handler is replaced, so a
        // service started twice runs one ticker, not two. The first tick comes one second after
        // the start.
        handler = new Handler();
        handler.postDelayed(progressRunnable, 1000);
        return Service.START_NOT_STICKY;
    }

    /**
     * Builds the intent that reopens the exoplayer activity at the player's current position with
     * seek set. Single-URI mode sends _videoPosition -1, flag false and the URI with read and
     * write grants; list mode sends the index and flag true. FLAG_ACTIVITY_NEW_TASK is required
     * because the activity is started from a service or receiver context, not from an activity.
     */
    @SuppressLint("WrongConstant")
    public Intent createReturnIntent(Context context) {

        Intent intent;
        if (PlaybackUtils.currentIndex == -1) {
            //Return to the playback activity
            intent = new Intent(context, exoplayer.class);
            intent.putExtra("_videoPosition", -1);
            intent.putExtra("flag", false);
            intent.putExtra("timetoseek", PlaybackUtils.backgroundPlayer.getCurrentPos());
            intent.putExtra("seek", true);
            intent.putExtra("uri", fileUri.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // playerItems is pointed at the same list the service was playing, so the activity
            // sees that list.
            PlaybackUtils.playerItems = PlaybackUtils.pendingItems;
        } else {
            //Return to the playback activity
            intent = new Intent(context, exoplayer.class);
            intent.putExtra("_videoPosition", PlaybackUtils.currentIndex);
            intent.putExtra("flag", true);
            intent.putExtra("timetoseek", PlaybackUtils.backgroundPlayer.getCurrentPos());
            intent.putExtra("seek", true);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PlaybackUtils.playerItems = PlaybackUtils.pendingItems;
        }

        return intent;
    }

    /**
     * Writes the current item's title, duration and thumbnail into the shared views and reposts
     * the notification. position must be a valid index into playlist.
     */
    public void updateNotificationForPlaylist() {
        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationSongName, playlist.get(position).title);
        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationArtist, playlist.get(position).duration);
        PlaybackUtils.notificationViews.setImageViewBitmap(R.id.notificationCover, ThumbnailUtils.createVideoThumbnail(playlist.get(position).path, MediaStore.Images.Thumbnails.MINI_KIND));

        notificationManager.notify(90831500, notificationBuilder.build());
    }

    /**
     * Single-URI counterpart of updateNotificationForPlaylist: the title comes from uriTitle, the
     * artist line is left blank for the ticker, and the cover is a frame from the URI. With no URI
     * the cover falls back to the list item's stored thumbnail at currentIndex.
     */
    public void updateNotificationForFile() {
        Bitmap bitmap = null;
        if (fileUri != null) {
            bitmap = uriCover(this, fileUri);
        }


        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationSongName, uriTitle(this, fileUri));
        PlaybackUtils.notificationViews.setTextViewText(R.id.notificationArtist, "");
        if (fileUri != null) {
            PlaybackUtils.notificationViews.setImageViewBitmap(R.id.notificationCover, bitmap);
        } else {
            PlaybackUtils.notificationViews.setImageViewBitmap(R.id.notificationCover, playlist.get(PlaybackUtils.currentIndex).thumbnail);
        }

        notificationManager.notify(90831500, notificationBuilder.build());
    }

    /**
     * Steps back one item with wrap-around, reading the list afresh from pendingItems. For
     * example, position 0 in a 5-item list becomes -1, which wraps to 4. The list must be
     * non-empty, because an empty one wraps to -1 and get fails. A missing file shows a toast
     * after the index has already moved, so the next step continues from there.
     */
    public static void playPrevious(BackgroundPlay backgroundPlay) {
        backgroundPlay.position--;
        PlaybackUtils.currentIndex = backgroundPlay.position;
        backgroundPlay.playlist = PlaybackUtils.pendingItems;
        backgroundPlay.position = (PlaybackUtils.currentIndex < 0) ? backgroundPlay.playlist.size() - 1 : PlaybackUtils.currentIndex;
        PlaybackUtils.currentIndex = backgroundPlay.position;
        File sourceFile = new File(backgroundPlay.playlist.get(PlaybackUtils.currentIndex).path);
        if (sourceFile.exists()) {
            MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(sourceFile)));
            mediaEntry.title = backgroundPlay.playlist.get(backgroundPlay.position).title;

            backgroundPlay.videoView.play(mediaEntry);
            backgroundPlay.updateNotificationForPlaylist();
            try {
                backgroundPlay.addToRecent(backgroundPlay.playlist.get(backgroundPlay.position));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(backgroundPlay, "File not found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Steps forward with wrap-around: position 4 in a 5-item list becomes 5, which is not below
     * the size, so it wraps to 0. An empty list gives 0 and get fails. As in playPrevious, a
     * missing file toasts after the index has already moved.
     */
    public static void playNext(BackgroundPlay backgroundPlay) {
        backgroundPlay.position++;
        backgroundPlay.playlist = PlaybackUtils.pendingItems;
        backgroundPlay.position = (backgroundPlay.position >= backgroundPlay.playlist.size()) ? 0 : backgroundPlay.position;
        PlaybackUtils.currentIndex = backgroundPlay.position;

        File sourceFile = new File(backgroundPlay.playlist.get(PlaybackUtils.currentIndex).path);
        if (sourceFile.exists()) {
            MediaEntry mediaEntry = new MediaEntry(String.valueOf(Uri.fromFile(sourceFile)));
            mediaEntry.title = backgroundPlay.playlist.get(backgroundPlay.position).title;
            backgroundPlay.videoView.play(mediaEntry);
            backgroundPlay.updateNotificationForPlaylist();
            try {
                backgroundPlay.addToRecent(backgroundPlay.playlist.get(backgroundPlay.position));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(backgroundPlay, "File not found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts the item into the recent-files store unless it is already there. The result goes to
     * a listener that does nothing with it.
     */
    public final void addToRecent(VideoModel videoModel) {
        recentFilesDb.insertIfMissing(videoModel, new NoOpPlaybackListener());
    }

    class NoOpPlaybackListener implements RecentFilesDb.ResultCallback {

        public NoOpPlaybackListener() {
        }

        @Override
        public void onSuccess(String message) {
        }

        @Override
        public void onFailure(String message) {
        }

    }

    /**
     * Flips playbackFlag and sets the icon from the value the flag had before the flip. True shows
     * the pause drawable and becomes false; false shows play and becomes true. The icon follows
     * the flag, not the player, so each togglePlayPause needs exactly one call here to stay in
     * step. It needs notificationViews and notificationBuilder, which onStartCommand sets.
     */
    public static void updatePlayPauseIcon() {
        if (PlaybackUtils.playbackFlag) {
            PlaybackUtils.notificationViews.setImageViewResource(R.id.notificationPlayPause, R.drawable.ic_pause_white_36dp);
            PlaybackUtils.playbackFlag = false;
        } else {
            PlaybackUtils.notificationViews.setImageViewResource(R.id.notificationPlayPause, R.drawable.ic_play_arrow_white_36dp);
            PlaybackUtils.playbackFlag = true;
        }
        notificationManager.notify(90831500, notificationBuilder.build());
    }


    /**
     * Handles clicks on the inflated player's own controls. Buttons with no use in the background
     * do nothing.
     */
    class ServiceControls implements ExoVideoPlaybackControlView.ControlListener {
        public ServiceControls() {
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPlayPauseClick() {
            PlaybackUtils.backgroundPlayer.togglePlayPause();

            updatePlayPauseIcon();
        }

        @Override
        public void onBackgroundPlayClick() {
        }

        @Override
        public void onPopupClick() {
            // The return intent is built before stopService. createReturnIntent reads the position
            // from backgroundPlayer, and onDestroy sets backgroundPlayer to null.
            startActivity(createReturnIntent(BackgroundPlay.this));

            //Stop service
            stopService(new Intent(getApplicationContext(), BackgroundPlay.class));
        }

        /**
         * Back ends background playback, and onDestroy does the teardown.
         */
        @Override
        public void onBackClick() {
            //stop service
            stopService(new Intent(getApplicationContext(), BackgroundPlay.class));
        }

        @Override
        public void onSpeedClick() {
        }

        @Override
        public void onPlaylistClick() {
        }

        /**
         * Single-URI mode has no list, so only a toast shows. Otherwise position is first set from
         * the shared PlaybackUtils.currentIndex, so playPrevious steps from the item last played.
         */
        @Override
        public void onPreviousClick() {
            if (PlaybackUtils.currentIndex == -1) {
                Toast.makeText(BackgroundPlay.this, "No song", Toast.LENGTH_SHORT).show();
            } else {
                setPosition(BackgroundPlay.this, PlaybackUtils.currentIndex);
                playPrevious(BackgroundPlay.this);
            }
        }

        @Override
        public void onEqualizerClick() {
        }

        /**
         * Uses the same guard and resync as onPreviousClick before stepping forward.
         */
        @Override
        public void onNextClick() {
            if (PlaybackUtils.currentIndex == -1) {
                Toast.makeText(BackgroundPlay.this, "No song", Toast.LENGTH_SHORT).show();
            } else {
                setPosition(BackgroundPlay.this, PlaybackUtils.currentIndex);
                playNext(BackgroundPlay.this);
            }
        }

        @Override
        public void onLockClick() {
        }

        @Override
        public void onResizeClick() {
        }
    }

    /**
     * Static form of isServiceRunning; the instance argument serves only to reach that method.
     */
    public static boolean checkServiceRunning(BackgroundPlay backgroundPlay, Class<?> serviceClass, Context context) {
        return backgroundPlay.isServiceRunning(serviceClass, context);
    }

    /**
     * Scans the running services for one whose class name matches serviceClass and logs the
     * outcome. The limit Integer.MAX_VALUE asks for the whole list.
     */
    @SuppressLint("WrongConstant")
    public final boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * Registered in onStartCommand and unregistered on a later start or in onDestroy; null until
     * the first start.
     */
    public BroadcastReceiver controlReceiver;

    /**
     * Dispatches the notification's button broadcasts by action. CLOSE stops the service only if
     * it is listed as running. CLICK reopens the activity and then stops the service. NEXT and
     * PREVIOUS mirror the ServiceControls handlers, including the single-URI toast.
     */
    class ActionReceiver extends BroadcastReceiver {
        public ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ui.downvid.player.Backgroung.CLOSE")) {
                //Check if service is running. If running stop it
                if (checkServiceRunning(BackgroundPlay.this, BackgroundPlay.class, context)) {
                    //Stop service
                    context.stopService(new Intent(context, BackgroundPlay.class));
                }
            } else if (action.equals("com.ui.downvid.player.Backgroung.PLAY_PAUSE")) {
                ExoVideoView player = PlaybackUtils.backgroundPlayer;
                // PLAY_PAUSE is ignored once onDestroy has cleared the player.
                if (player != null) {
                    player.togglePlayPause();

                    updatePlayPauseIcon();
                }
            } else if (action.equals("com.ui.downvid.player.Backgroung.CLICK")) {
                //Return to the playback activity
                startActivity(createReturnIntent(context));

                //Stop service
                stopService(new Intent(context, BackgroundPlay.class));
            } else if (action.equals("com.ui.downvid.player.Backgroung.NEXT")) {
                if (PlaybackUtils.currentIndex == -1) {
                    Toast.makeText(BackgroundPlay.this, "No song", Toast.LENGTH_SHORT).show();
                } else {
                    setPosition(BackgroundPlay.this, PlaybackUtils.currentIndex);
                    playNext(BackgroundPlay.this);
                }
            } else if (action.equals("com.ui.downvid.player.Backgroung.PREVIOUS")) {
                if (PlaybackUtils.currentIndex == -1) {
                    Toast.makeText(BackgroundPlay.this, "No song", Toast.LENGTH_SHORT).show();
                } else {
                    setPosition(BackgroundPlay.this, PlaybackUtils.currentIndex);
                    playPrevious(BackgroundPlay.this);
                }
            }


        }
    }

    /**
     * Overwrites the instance's position and returns the same value; the callers shown ignore the
     * return.
     */
    public static int setPosition(BackgroundPlay backgroundPlay, int position) {
        backgroundPlay.position = position;
        return position;
    }

    /**
     * Runs every second on the service handler. Each run writes the player's progress text into
     * the artist line, reposts the notification and checks whether the item has ended. It reposts
     * itself before anything else, so the chain continues while no player is published until
     * removeCallbacks in onStartCommand or onDestroy stops it.
     */
    class ProgressTicker implements Runnable {
        /**
         * The last progress text for which the end toast was shown in single-URI mode; null until
         * then.
         */
        public String endedText;

        public ProgressTicker() {
        }

        @Override
        public void run() {
            BackgroundPlay.getHandler(BackgroundPlay.this).postDelayed(this, 1000);
            ExoVideoView player = PlaybackUtils.backgroundPlayer;
            if (player != null) {
                String progressText = player.getProgressText();
                PlaybackUtils.notificationViews.setTextViewText(R.id.notificationArtist, progressText);

                notificationManager.notify(90831500, notificationBuilder.build());

                //Progress text is "position/duration"; move on once both match
                int slashIndex = progressText.indexOf("/");

                // The text must contain a slash, because otherwise indexOf returns -1 and
                // substring(0, -1) throws. For example, "03:15/03:15" splits into "03:15" and
                // "03:15", which match, so the item has ended.
                String positionText = progressText.substring(0, slashIndex);
                String durationText = progressText.substring(slashIndex + 1, progressText.length());

                if (positionText.equals(durationText)) {
                    if (PlaybackUtils.currentIndex == -1) {
                        // A single URI has nothing to follow. The text stays at its end while the
                        // player rests there, so the toast shows once per end.
                        if (!progressText.equals(endedText)) {
                            Toast.makeText(BackgroundPlay.this, "No song", Toast.LENGTH_SHORT).show();
                        }
                        endedText = progressText;
                    } else {
                        // In list mode the end triggers playNext, which wraps from the last item
                        // to the first, so the list repeats.
                        setPosition(BackgroundPlay.this, PlaybackUtils.currentIndex);
                        playNext(BackgroundPlay.this);
                    }
                }
            }
        }
    }

    public BackgroundPlay() {
        super();
    }

    /**
     * The name shown for a single URI: the provider's display name, else the URI's last segment.
     */
    public static String uriTitle(Context context, Uri uri) {
        // Try-with-resources closes the cursor. A null cursor, no rows, a null name or a failed
        // query all fall back to the last path segment, which can itself be null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return uri.getLastPathSegment();
    }

    /**
     * A frame of the video at a single URI, for the notification cover; null when none is read.
     */
    public static Bitmap uriCover(Context context, Uri uri) {
        // getFrameAtTime with no time lets the retriever pick a frame. Any error while opening the
        // source or decoding gives null.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // Release errors are swallowed so they do not replace the frame or the null already
            // being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the current handler field, so callers follow the replacement made on each start.
     */
    public static Handler getHandler(BackgroundPlay backgroundPlay) {
        return backgroundPlay.handler;
    }

    /**
     * Logs one line and keeps nothing from the context.
     */
    public BackgroundPlay(Context applicationContext) {
        super();
        Log.i("HERE", "here I am!");
    }
}
