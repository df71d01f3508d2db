/*
 * Plays a video full-screen through the shared ExoVideoView and keeps a playlist around it, taken
 * either from the shared PlaybackUtils.playerItems list or from a MediaStore scan of the opened
 * file's folder. onCreate checks runtime permissions and then calls setupPlayer, which picks the
 * source from the launch intent: a "link" URL, an index into the shared list, a "uri" extra, or a
 * data URI resolved to a file path. Two indexes track the current item, position for list launches
 * and listIndex for folder launches, and both are mirrored into the static
 * PlaybackUtils.currentIndex, which handleExit reads back. On exit, handleExit either starts an
 * interstitial ad or, when the backgroundFlag preference is set, hands the current index, list and
 * playback position to the BackgroundPlay service.
 */
package videoplayer.maxplayer.hdmaxplayer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.player.AdPrefs;
import app.player.media.MediaEntry;
import app.listeners.ControlsFadeRunnable;
import app.listeners.DrawerLockListener;
import app.listeners.IgnoreResultListener;
import app.listeners.ExoPlaylistSelectListener;
import app.listeners.ExoPlaylistSelectListenerB;
import app.listeners.ExoPlaylistSelectListenerC;
import app.listeners.NoOpVisibilityListener;
import app.listeners.PlayerAdListener;
import app.listeners.PlayerControlCallbacks;
import app.listeners.ExitAdRunnable;
import app.listeners.VisibilityFinishListener;
import app.video.list.PlaylistAdapter;
import app.model.VideoModel;
import app.storage.PlaybackUtils;
import app.storage.RecentFilesDb;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import videoplayer.maxplayer.MAX_SplashScreen;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.service.BackgroundPlay;
import videoplayer.maxplayer.hdmaxplayer.service.playBack;

public class exoplayer extends AppCompatActivity {
    /**
     * Path of the file being played; set for list launches and for data URIs that resolve to a
     * path, and null for links, the "uri" extra and unresolved URIs. handleExit reads null as
     * "send the raw URI to the service instead of an index".
     */
    public static String currentPath;
    /**
     * Static, assigned in onCreate; the static advance and retreat helpers play through it, so
     * they act on the most recently created activity's view.
     */
    public static ExoVideoView videoView;
    /**
     * Index into videoList used when playFromList is true; listIndex plays the same role for
     * folder playlists.
     */
    public int position = 0;
    public Boolean equalizerOpen = false;
    public Boolean playFromList = false;
    public KProgressHUD loadingDialog;
    public RecentFilesDb recentFilesDb;
    /**
     * Posted once, one second after the first volume key press, through volumeHandler.
     */
    public Runnable volumeRunnable = new ControlsFadeRunnable(this);
    /**
     * Volume bar progress divided by its max after the last volume key press, so it lies in 0..1.
     */
    public float volumeFraction = 0;
    public float lastVolumeMax = 0;
    public float lastVolumeMin = 1;
    /**
     * Index into the folder playlist for non-list launches; setupPlayer sets it to -1 while
     * searching the scan for the opened file.
     */
    public int listIndex = 0;
    /**
     * Read from the "seek" extra; when true, the first play call starts at seekTime instead of the
     * beginning.
     */
    public Boolean seekOnStart = false;
    public long seekTime;
    /**
     * Created lazily by the first volume key press; while it stays non-null, later presses do not
     * post volumeRunnable again.
     */
    public Handler volumeHandler;
    /**
     * Kept so onRequestPermissionsResult can pass the same bundle to setupPlayer, which starts
     * playback only when it is null.
     */
    public Bundle savedState;
    /**
     * Launch URI, from the "url", "uri" extras or the intent data; also the fallback source when
     * no file path can be resolved.
     */
    public Uri data = null;
    /**
     * Set to 1 by VOLUME_UP and 2 by VOLUME_DOWN in onKeyDown.
     */
    public int direction = 0;
    /**
     * For list and indexed folder launches this becomes the same object as
     * PlaybackUtils.playerItems, so changes made through either reference are seen by both.
     */
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * Created only on the list path of setupPlayer and released in onDestroy.
     */
    public MediaMetadataRetriever metadataRetriever;
    public File currentFile;
    public DrawerLayout drawerLayout;
    public RecyclerView drawerRecycler;
    public PlaylistAdapter adapter;
    public GestureDetector gestureDetector;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Gesture hint overlay; hidden on start when the "gestLay" preference is true, which the first
     * single tap sets.
     */
    public LinearLayout gestureLayout;
    /**
     * Created and loaded in onCreate; handleExit shows the ad path only when this is non-null and
     * loaded.
     */
    public InterstitialAd interstitialAd;

    /**
     * The static getters and setters below take the activity as an argument and expose its
     * instance fields to the listener and runnable classes created with it.
     */
    public static Handler getVolumeHandler(exoplayer exoPlayer) {
        return exoPlayer.volumeHandler;
    }

    public static Runnable getVolumeRunnable(exoplayer exoPlayer) {
        return exoPlayer.volumeRunnable;
    }

    public static int getPosition(exoplayer exoPlayer) {
        return exoPlayer.position;
    }

    public static ArrayList getVideoList(exoplayer exoPlayer) {
        return exoPlayer.videoList;
    }

    public static Boolean getPlayFromList(exoplayer exoPlayer) {
        return exoPlayer.playFromList;
    }

    public static int getListIndex(exoplayer exoPlayer) {
        return exoPlayer.listIndex;
    }

    public static Uri getDataUri(exoplayer exoPlayer) {
        return exoPlayer.data;
    }

    public static InterstitialAd getInterstitialAd(exoplayer exoPlayer) {
        return exoPlayer.interstitialAd;
    }

    public static LinearLayout getGestureLayout(exoplayer exoPlayer) {
        return exoPlayer.gestureLayout;
    }

    public static DrawerLayout getDrawerLayout(exoplayer exoPlayer) {
        return exoPlayer.drawerLayout;
    }

    /**
     * Moves to the next list item, wrapping from the last back to 0: with 5 items, position 4
     * becomes 5, then 0. currentIndex is written before and after the wrap and ends at the wrapped
     * value. videoList must be non-empty, since the item is fetched by index.
     */
    public static void advancePosition(exoplayer exoPlayer) {
        exoPlayer.position++;
        PlaybackUtils.currentIndex = exoPlayer.position;
        exoPlayer.position = exoPlayer.position >= exoPlayer.videoList.size() ? 0 : exoPlayer.position;
        PlaybackUtils.currentIndex = exoPlayer.position;
        File file = new File(exoPlayer.videoList.get(PlaybackUtils.currentIndex).path);
        // A missing file shows a toast and closes the activity instead of skipping to the next
        // item.
        if (file.exists()) {
            MediaEntry entry = new MediaEntry(String.valueOf(Uri.fromFile(file)));
            entry.title = exoPlayer.videoList.get(exoPlayer.position).title;
            videoView.play(entry);
            // A failure to record the item as recent is ignored so playback continues.
            try {
                exoPlayer.addToRecent(exoPlayer.videoList.get(exoPlayer.position));
            } catch (Exception unused) {
            }
        } else {
            Toast.makeText(exoPlayer, "File not found.", Toast.LENGTH_SHORT).show();
            exoPlayer.finish();
        }
    }

    /**
     * Steps the folder playlist back, wrapping below 0 to the last item: listIndex 0 in a 5-item
     * list becomes 4. The file check, play call and recent insertion work as in advancePosition.
     */
    public static void retreatListIndex(exoplayer exoPlayer) {
        exoPlayer.listIndex--;
        exoPlayer.listIndex = exoPlayer.listIndex < 0 ? exoPlayer.videoList.size() - 1 : exoPlayer.listIndex;
        PlaybackUtils.currentIndex = exoPlayer.listIndex;
        File file = new File(exoPlayer.videoList.get(PlaybackUtils.currentIndex).path);
        if (file.exists()) {
            MediaEntry entry = new MediaEntry(String.valueOf(Uri.fromFile(file)));
            entry.title = exoPlayer.videoList.get(exoPlayer.listIndex).title;
            videoView.play(entry);
            try {
                exoPlayer.addToRecent(exoPlayer.videoList.get(exoPlayer.listIndex));
            } catch (Exception unused) {
            }
        } else {
            Toast.makeText(exoPlayer, "File not found.", Toast.LENGTH_SHORT).show();
            exoPlayer.finish();
        }
    }

    public static KProgressHUD getLoadingDialog(exoplayer exoPlayer) {
        return exoPlayer.loadingDialog;
    }

    public static GestureDetector getGestureDetector(exoplayer exoPlayer) {
        return exoPlayer.gestureDetector;
    }

    /**
     * Steps the list playlist back, wrapping below 0 to the last item: position 0 of 5 becomes -1,
     * then 4. currentIndex briefly holds -1 before the wrap and then 4.
     */
    public static void retreatPosition(exoplayer exoPlayer) {
        exoPlayer.position--;
        PlaybackUtils.currentIndex = exoPlayer.position;
        exoPlayer.position = exoPlayer.position < 0 ? exoPlayer.videoList.size() - 1 : exoPlayer.position;
        PlaybackUtils.currentIndex = exoPlayer.position;
        File file = new File(exoPlayer.videoList.get(PlaybackUtils.currentIndex).path);
        if (file.exists()) {
            MediaEntry entry = new MediaEntry(String.valueOf(Uri.fromFile(file)));
            entry.title = exoPlayer.videoList.get(exoPlayer.position).title;
            videoView.play(entry);
            try {
                exoPlayer.addToRecent(exoPlayer.videoList.get(exoPlayer.position));
            } catch (Exception unused) {
            }
        } else {
            Toast.makeText(exoPlayer, "File not found.", Toast.LENGTH_SHORT).show();
            exoPlayer.finish();
        }
    }

    /**
     * Advances the folder playlist, wrapping past the end to 0: listIndex 4 of 5 becomes 0. Unlike
     * advancePosition, currentIndex is written only once, after the wrap.
     */
    public static void advanceListIndex(exoplayer exoPlayer) {
        exoPlayer.listIndex++;
        exoPlayer.listIndex = exoPlayer.listIndex >= exoPlayer.videoList.size() ? 0 : exoPlayer.listIndex;
        PlaybackUtils.currentIndex = exoPlayer.listIndex;
        File file = new File(exoPlayer.videoList.get(PlaybackUtils.currentIndex).path);
        if (file.exists()) {
            MediaEntry entry = new MediaEntry(String.valueOf(Uri.fromFile(file)));
            entry.title = exoPlayer.videoList.get(exoPlayer.listIndex).title;
            videoView.play(entry);
            try {
                exoPlayer.addToRecent(exoPlayer.videoList.get(exoPlayer.listIndex));
            } catch (Exception unused) {
            }
        } else {
            Toast.makeText(exoPlayer, "File not found.", Toast.LENGTH_SHORT).show();
            exoPlayer.finish();
        }
    }

    // True once the configured number of seconds has passed since the last ad was shown.
    public boolean shouldShowAd() {
        try {
            // LAST_DATE_ADS stores the time of the last shown ad in the same "yyyy-MM-dd HH:mm:ss"
            // form used to parse it back.
            AdPrefs adPrefs = new AdPrefs(this);
            Calendar calendar = Calendar.getInstance();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
            // On the very first call only the timestamp is stored and false is returned, so the
            // first exit never counts as due.
            if (adPrefs.getString("LAST_DATE_ADS").equals("")) {
                adPrefs.editor.putString("LAST_DATE_ADS", now);
                adPrefs.editor.commit();
            } else {
                String lastDate = adPrefs.getString("LAST_DATE_ADS");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date lastAdDate = simpleDateFormat.parse(lastDate);
                    System.out.println(lastAdDate);
                    // fbAdTime is a number of seconds kept as a string. With fbAdTime "60", a last
                    // ad at 10:00:00 and now 10:01:30, 90 > 60 gives true; at exactly 60 seconds
                    // the strict comparison gives false. The division truncates milliseconds.
                    if (((new Date().getTime() - lastAdDate.getTime()) / 1000) > Integer.parseInt(MAX_SplashScreen.adConfigs.get(0).fbAdTime)) {
                        // The timer restarts as soon as an ad is due, even when handleExit then
                        // finds no loaded ad and skips it.
                        adPrefs.editor.putString("LAST_DATE_ADS", now);
                        adPrefs.editor.commit();
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    // Shows the interstitial if due, otherwise hands playback over to the background service when
    // enabled. True when the ad is being shown; the activity then closes once it is dismissed.
    public final boolean handleExit() {
        // A pick in the drawer or bottom sheet moves only the shared index.
        if (this.playFromList) {
            // Which index takes the shared value depends on playFromList, so the hand-off below
            // uses the item last picked anywhere.
            this.position = PlaybackUtils.currentIndex;
        } else {
            this.listIndex = PlaybackUtils.currentIndex;
        }
        try {
            // No ad is due: with backgroundFlag set, playback moves to BackgroundPlay; with it
            // unset, nothing happens here and false is returned.
            if (!shouldShowAd()) {
                if (this.prefs.getBoolean("backgroundFlag", false)) {
                    BackgroundPlay backgroundPlay = new BackgroundPlay(this);
                    Intent intent = new Intent(this, backgroundPlay.getClass());
                    // When the service is already running, startPlayback is called with the
                    // current index and list and the activity stays open; no intent is sent.
                    if (isServiceRunning(backgroundPlay.getClass(), this)) {
                        backgroundPlay.startPlayback(this.playFromList ? this.position : this.listIndex, this.videoList);
                        PlaybackUtils.pendingItems = this.videoList;
                        return false;
                    }
                    // The "pos" extra is the list index, the folder index when a path is known, or
                    // -1 together with the URI string for sources played without a path.
                    if (this.playFromList) {
                        intent.putExtra("pos", this.position);
                    } else if (currentPath != null) {
                        intent.putExtra("pos", this.listIndex);
                    } else {
                        intent.putExtra("pos", -1);
                        intent.putExtra("uri", this.data.toString());
                    }
                    PlaybackUtils.pendingItems = this.videoList;
                    // "seek" and "timetoseek" carry the view's current position so the service
                    // gets the point reached on screen.
                    intent.putExtra("seek", true);
                    intent.putExtra("timetoseek", videoView.getCurrentPos());
                    // From API 26 the service is started as a foreground service; both branches
                    // then finish the activity and return false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                        finish();
                        return false;
                    }
                    startService(intent);
                    finish();
                }
            } else if (this.interstitialAd == null || !this.interstitialAd.isAdLoaded()) {
                if (this.prefs.getBoolean("backgroundFlag", false)) {
                    BackgroundPlay backgroundPlay = new BackgroundPlay(this);
                    Intent intent = new Intent(this, backgroundPlay.getClass());
                    if (isServiceRunning(backgroundPlay.getClass(), this)) {
                        backgroundPlay.startPlayback(this.playFromList ? this.position : this.listIndex, this.videoList);
                        PlaybackUtils.pendingItems = this.videoList;
                        return false;
                    }
                    if (this.playFromList) {
                        intent.putExtra("pos", this.position);
                    } else if (currentPath != null) {
                        intent.putExtra("pos", this.listIndex);
                    } else {
                        intent.putExtra("pos", -1);
                        intent.putExtra("uri", this.data.toString());
                    }
                    PlaybackUtils.pendingItems = this.videoList;
                    intent.putExtra("seek", true);
                    intent.putExtra("timetoseek", videoView.getCurrentPos());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                        finish();
                        return false;
                    }
                    startService(intent);
                    finish();
                }
            } else {
                // A loaded ad: a non-cancellable spinner labelled "Showing Ad" is shown before the
                // ad step runs.
                this.loadingDialog = new KProgressHUD(this);
                this.loadingDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                this.loadingDialog.setLabel("Showing Ad");
                this.loadingDialog.setCancellable(false);
                this.loadingDialog.show();
                // The loading dialog is shown first, and the next step runs 350 ms later from
                // ExitAdRunnable.
                new Handler().postDelayed(new ExitAdRunnable(this), 350);
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * handleExit's result is ignored here, so unlike the key path the activity is not finished
     * when no branch finishes it.
     */
    @Override
    public void onBackPressed() {
        BackPressHook.handle();
        handleExit();
    }

    /**
     * Lays out the player, reads preferences and either sets up playback or requests permissions;
     * the gesture listener and the ad are set up in both cases.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.exoplayer);
        this.savedState = bundle;
        this.recentFilesDb = new RecentFilesDb(this);
        videoView = findViewById(R.id.videoView);
        this.gestureLayout = findViewById(R.id.gestLay);
        PreferenceManager.getDefaultSharedPreferences(this);
        // The "share" preferences hold gestLay and backgroundFlag, read here, in handleExit and by
        // the gesture listener.
        this.prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.drawerLayout = findViewById(R.id.drawerLayout);
        // gestLay true means the hint was already dismissed once by a single tap.
        if (this.prefs.getBoolean("gestLay", false)) {
            this.gestureLayout.setVisibility(View.GONE);
        } else {
            this.gestureLayout.setVisibility(View.VISIBLE);
        }
        String[] permissions = {"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // From API 33 the storage permissions are never granted; videos are read under READ_MEDIA_VIDEO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.INTERNET", "android.permission.READ_MEDIA_VIDEO"};
        }
        boolean granted = true;
        // Below API 23 permissions are granted at install, so granted stays true and setupPlayer
        // runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            setupPlayer(this.savedState);
        } else {
            // Request code 100 is matched in onRequestPermissionsResult, which calls setupPlayer
            // when every permission is granted.
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
        // One GestureListener serves as both the detector callback and the view's touch listener;
        // its onTouch feeds every event into this detector.
        GestureListener gestureListener = new GestureListener();
        this.gestureDetector = new GestureDetector(this, gestureListener);
        videoView.setOnTouchListener(gestureListener);
        try {
            // The ad unit id comes from the first ad config; any failure, such as an empty config
            // list, leaves the player working without an ad.
            this.interstitialAd = new InterstitialAd(this, MAX_SplashScreen.adConfigs.get(0).fbInterId);
            this.interstitialAd.setAdListener(new PlayerAdListener(this));
            this.interstitialAd.loadAd();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared view is released on every destroy, including one caused by a configuration
        // change.
        videoView.release();
        if (this.metadataRetriever != null) {
            try {
                this.metadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slides the view down by its own height over 500 ms; fillAfter keeps the end offset, and the
     * view is set GONE at once rather than after the animation.
     */
    @SuppressLint({"WrongConstant"})
    public void slideToBottom(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, view.getHeight());
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.GONE);
    }

    @SuppressLint({"WrongConstant"})
    public void slideToLeft(View view) {
        // Slides left by the view's width, keeping the end offset. The view is set VISIBLE afterwards.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, -view.getWidth(), 0.0f, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
    }

    @SuppressLint({"WrongConstant"})
    public void slideToRight(View view) {
        // Slides right by the view's width, then sets it GONE.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, view.getWidth(), 0.0f, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.GONE);
    }

    @SuppressLint({"WrongConstant"})
    public void slideToTop(View view) {
        // Slides up by the view's height, keeping the end offset, and sets it VISIBLE.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -view.getHeight());
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int pressedKeyCode, KeyEvent keyEvent) {
        // The key code is taken from the event rather than from the first parameter.
        int keyCode = keyEvent.getKeyCode();
        // Keys other than BACK, VOLUME_UP and VOLUME_DOWN go to the
        // superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
                if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                    return super.onKeyDown(pressedKeyCode, keyEvent);
                }
                // Volume down: direction 2, fade timer posted only if no handler exists yet, then
                // the controls are shown before the stream changes.
                this.direction = 2;
                if (this.volumeHandler == null) {
                    this.volumeHandler = new Handler();
                    this.volumeHandler.postDelayed(this.volumeRunnable, 1000);
                }
                videoView.showVolumeControls();
                // Changes the music stream one step, then mirrors it on the bar. Volume 7 of
                // 15 on a bar with max 100 gives progress 46 (7/15*100 = 46.67, truncated) and
                // volumeFraction 0.46.
                ExoVideoView.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                ProgressBar volumeBar = videoView.getVolumeProgressBar();
                float max = videoView.getVolumeProgressBar().getMax();
                float streamVolume = ExoVideoView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float streamMaxVolume = ExoVideoView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumeBar.setProgress((int) ((streamVolume / streamMaxVolume) * max));
                this.volumeFraction = ((float) videoView.getVolumeProgressBar().getProgress()) / ((float) videoView.getVolumeProgressBar().getMax());
                return true;
            }
            // Volume up mirrors the volume-down branch with direction 1 and ADJUST_RAISE; both
            // return true so the system volume panel is not used.
            this.direction = 1;
            if (this.volumeHandler == null) {
                this.volumeHandler = new Handler();
                this.volumeHandler.postDelayed(this.volumeRunnable, 1000);
            }
            videoView.showVolumeControls();
            // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the step silent; the bar below is recomputed
            // from the stream's new volume.
            ExoVideoView.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            ProgressBar volumeBar = videoView.getVolumeProgressBar();
            float max = videoView.getVolumeProgressBar().getMax();
            float streamVolume = ExoVideoView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamMaxVolume = ExoVideoView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setProgress((int) ((streamVolume / streamMaxVolume) * max));
            this.volumeFraction = ((float) videoView.getVolumeProgressBar().getProgress()) / ((float) videoView.getVolumeProgressBar().getMax());
            return true;
        } else if (videoView.canExit()) {
            // The ad path leaves the activity open under the ad; PlayerAdListener closes it.
            if (!handleExit()) {
                finish();
            }
            return false;
        } else {
            // When the view cannot exit yet, it handles the back key itself and the event is
            // consumed.
            videoView.handleBackKey();
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is paused and resumed in onPause/onResume. Above that,
        // onStop/onStart are used, so a paused but still visible window (multi-window) keeps
        // playing. While the equalizer is open the pause is skipped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !this.equalizerOpen) {
            videoView.pause();
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100, sent from onCreate, is handled here; others go to the superclass.
        if (requestCode != 100) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0) {
            // Used as a flag: 1 while every result is granted, null once any is denied.
            Integer allGranted = 1;
            for (int result : grantResults) {
                // A single denied permission is enough to close the player.
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = null;
                }
            }
            if (allGranted != null) {
                setupPlayer(this.savedState);
            } else {
                finish();
            }
        } else {
            Toast.makeText(this, "Permissions Not Granted " + grantResults.length, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onStart clear equalizerOpen, so it only lasts until the activity comes
        // back.
        this.equalizerOpen = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            videoView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.equalizerOpen = false;
        // Above API 23 resuming happens here, matching the pause in onStop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            videoView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only above API 23 and only when the equalizer flag is not set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !this.equalizerOpen) {
            videoView.pause();
        }
    }

    /**
     * The setters below store a value into the activity and return the same value, so they can be
     * used inside expressions.
     */
    public static Handler setVolumeHandler(exoplayer exoPlayer, Handler handler) {
        exoPlayer.volumeHandler = handler;
        return handler;
    }

    public static int setListIndex(exoplayer exoPlayer, int index) {
        exoPlayer.listIndex = index;
        return index;
    }

    public static boolean checkServiceRunning(exoplayer exoPlayer, Class serviceClass, Context context) {
        return exoPlayer.isServiceRunning(serviceClass, context);
    }

    public static int setPosition(exoplayer exoPlayer, int position) {
        exoPlayer.position = position;
        return position;
    }

    public static Boolean setEqualizerOpen(exoplayer exoPlayer, Boolean equalizerOpen) {
        exoPlayer.equalizerOpen = equalizerOpen;
        return equalizerOpen;
    }

    public static KProgressHUD setLoadingDialog(exoplayer exoPlayer, KProgressHUD dialog) {
        exoPlayer.loadingDialog = dialog;
        return dialog;
    }

    /**
     * Chooses the source and starts playback: a link, an index into the shared list, a URI extra,
     * or an intent data URI resolved to a path and paired with its folder playlist. Every branch
     * either plays, finishes, or returns without playing.
     */
    @SuppressLint({"WrongConstant"})
    public final void setupPlayer(Bundle bundle) {
        // The gesture listener and the URI branches below reach the view through this static
        // reference.
        PlaybackUtils.screenPlayer = videoView;
        Boolean showCreatedFolder = false;
        // Reset so a stale index from an earlier player is not read before a branch sets its own.
        PlaybackUtils.currentIndex = 0;
        // Set again below by the launches that have a file path (list or folder scan).
        currentPath = null;
        // Built here but not shown; handleExit replaces it with its own spinner.
        this.loadingDialog = new KProgressHUD(this);
        this.loadingDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.loadingDialog.setLabel("Loading Ad");
        this.loadingDialog.setCancellable(false);
        // In landscape the drawer is unlocked, and in portrait it is locked closed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        videoView.setBackListener(new VisibilityFinishListener(this));
        videoView.setOrientationListener(new DrawerLockListener(this));
        videoView.setFullScreenListener(new NoOpVisibilityListener(this));
        videoView.setExoPlayerCallbacks(new PlayerControlCallbacks(this));
        String seekExtra = "seek";
        // A link launch plays the "url" extra directly and returns, so no playlist or drawer
        // adapter is set up for it.
        if (getIntent().getBooleanExtra("link", false)) {
            MediaEntry entry = new MediaEntry(getIntent().getStringExtra("url"));
            this.data = Uri.parse(getIntent().getStringExtra("url"));
            Toast.makeText(getApplicationContext(), getIntent().getStringExtra("url"), Toast.LENGTH_LONG).show();
            entry.title = getIntent().getStringExtra("url");
            videoView.play(entry);
            return;
        }
        if (getIntent().getExtras() != null) {
            // -1 is the "not launched from the list" sentinel. The list then comes from the shared
            // PlaybackUtils.playerItems, not from a copy.
            if (getIntent().getIntExtra("_videoPosition", -1) != -1) {
                this.position = getIntent().getIntExtra("_videoPosition", 0);
                this.playFromList = getIntent().getBooleanExtra("flag", false);
                this.seekOnStart = getIntent().getBooleanExtra(seekExtra, false);
                this.seekTime = getIntent().getLongExtra("timetoseek", 0);
                this.videoList = PlaybackUtils.playerItems;
                PlaybackUtils.currentIndex = this.position;
                this.drawerRecycler = findViewById(R.id.drawerRecyclerView);
                this.drawerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                this.adapter = new PlaylistAdapter(this, showCreatedFolder, this.videoList, new ExoPlaylistSelectListener(this));
                this.videoList = PlaybackUtils.playerItems;
                this.adapter.notifyDataSetChanged();
                this.drawerRecycler.setAdapter(this.adapter);
            } else {
                // Without an index, only the flags and an optional "uri" extra are read; the
                // source is chosen further down.
                this.playFromList = getIntent().getBooleanExtra("flag", false);
                this.seekOnStart = getIntent().getBooleanExtra(seekExtra, false);
                this.seekTime = getIntent().getLongExtra("timetoseek", 0);
                Bundle extras = getIntent().getExtras();
                if (extras != null && extras.containsKey("uri")) {
                    this.data = Uri.parse(getIntent().getStringExtra("uri"));
                }
            }
        }
        // A non-null bundle means the activity is being recreated, and no playback is started from
        // here.
        if (bundle == null) {
            if (this.playFromList) {
                // currentPath is static; it is set on this path and the file and folder-scan paths
                // and cleared for every other launch.
                currentPath = this.videoList.get(this.position).path;
                // The file is checked before use; a missing list entry shows a toast and closes
                // the activity.
                this.currentFile = new File(this.videoList.get(this.position).path);
                if (this.currentFile.exists()) {
                    this.metadataRetriever = new MediaMetadataRetriever();
                    // The retriever is opened on the file here and kept until onDestroy releases
                    // it.
                    this.metadataRetriever.setDataSource(this.videoList.get(this.position).path);
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Both branches play the same entry with the same seek, so playback does not
                    // depend on connectivity; only the early return differs.
                    if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                        MediaEntry entry = new MediaEntry(String.valueOf(Uri.fromFile(this.currentFile)));
                        entry.title = this.videoList.get(this.position).title;
                        if (this.seekOnStart) {
                            videoView.playFrom(entry, this.seekTime);
                        } else {
                            videoView.play(entry);
                        }
                        try {
                            addToRecent(this.videoList.get(this.position));
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    } else {
                        MediaEntry entry = new MediaEntry(String.valueOf(Uri.fromFile(this.currentFile)));
                        entry.title = this.videoList.get(this.position).title;
                        if (this.seekOnStart) {
                            videoView.playFrom(entry, this.seekTime);
                        } else {
                            videoView.play(entry);
                        }
                        try {
                            addToRecent(this.videoList.get(this.position));
                        } catch (Exception unused) {
                        }
                    }
                } else {
                    Toast.makeText(this, "File not found.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            } else {
                // Any running BackgroundPlay is stopped before the screen player starts its own
                // source.
                BackgroundPlay backgroundPlay = new BackgroundPlay(this);
                Intent intent = new Intent(this, backgroundPlay.getClass());
                if (isServiceRunning(backgroundPlay.getClass(), this)) {
                    stopService(intent);
                }
                // A null "uri" extra means the source is the intent's data URI; otherwise the
                // extra was parsed into data earlier.
                String uriExtra = getIntent().getStringExtra("uri");
                String dataString = String.valueOf(this.data);
                if (uriExtra == null) {
                    // If the popup service is running it is stopped, and its overlay window and
                    // player are removed and the shared popup state cleared.
                    playBack popupService = new playBack(this);
                    Intent popupIntent = new Intent(this, popupService.getClass());
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    String resolvedPath = null;
                    if (isServiceRunning(popupService.getClass(), this) && isServiceRunning(popupService.getClass(), this)) {
                        stopService(popupIntent);
                        if (PlaybackUtils.overlayView != null) {
                            PlaybackUtils.popupPlayer.stop();
                            PlaybackUtils.popupPlayer.release();
                            windowManager.removeViewImmediate(PlaybackUtils.overlayView);
                            PlaybackUtils.overlayView = null;
                            PlaybackUtils.popupPlayer = null;
                            PlaybackUtils.playbackFlag = false;
                            PlaybackUtils.notificationViews = null;
                        }
                    }
                    // The data URI replaces any value set from extras above.
                    this.data = getIntent().getData();
                    Matcher matcher = Pattern.compile("(file:\\/\\/)(.*)").matcher(String.valueOf(this.data).replace("%20", " "));
                    if (matcher.matches()) {
                        this.currentFile = new File(matcher.group(2));
                        currentPath = this.currentFile.getPath();
                    } else {
                        if (DocumentsContract.isDocumentUri(this, this.data)) {
                            // External-storage ids look like "primary:Movies/a.mp4", giving the
                            // storage root plus "/Movies/a.mp4"; ids for other volumes leave the
                            // path null.
                            if ("com.android.externalstorage.documents".equals(this.data.getAuthority())) {
                                String[] idParts = DocumentsContract.getDocumentId(this.data).split(":");
                                if ("primary".equalsIgnoreCase(idParts[0])) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(Environment.getExternalStorageDirectory());
                                    sb.append("/");
                                    sb.append(idParts[1]);
                                    resolvedPath = sb.toString();
                                }
                            } else if ("com.android.providers.downloads.documents".equals(this.data.getAuthority())) {
                                // A downloads document id is read as a numeric row id and appended
                                // to the public downloads URI before its _data column is queried.
                                Uri uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(this.data)));
                                resolvedPath = queryDataColumn(uri, null, null);
                            } else if ("com.android.providers.media.documents".equals(this.data.getAuthority())) {
                                // Media ids look like "video:42": the type picks the MediaStore
                                // table and 42 is matched against _id. An unknown type leaves the
                                // path null.
                                String[] mediaIdParts = DocumentsContract.getDocumentId(this.data).split(":");
                                String mediaType = mediaIdParts[0];
                                Uri uri = null;
                                if (!"image".equals(mediaType)) {
                                    if (!"video".equals(mediaType)) {
                                        if ("audio".equals(mediaType)) {
                                            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        }
                                    } else {
                                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    }
                                } else {
                                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                }
                                if (uri != null) {
                                    resolvedPath = queryDataColumn(uri, "_id=?", new String[]{mediaIdParts[1]});
                                }
                            }
                        } else if ("content".equalsIgnoreCase(this.data.getScheme())) {
                            // Photos content URIs take their last path segment as the path; other
                            // content URIs are queried for _data.
                            if (!"com.google.android.apps.photos.content".equals(this.data.getAuthority())) {
                                resolvedPath = queryDataColumn(this.data, null, null);
                            } else {
                                resolvedPath = this.data.getLastPathSegment();
                            }
                        } else if ("file".equalsIgnoreCase(this.data.getScheme())) {
                            resolvedPath = this.data.getPath();
                        }
                        currentPath = resolvedPath;
                        if (currentPath != null) {
                            this.currentFile = new File(currentPath);
                        } else {
                            this.currentFile = new File(this.data.toString());
                        }
                    }
                    // A resolved path triggers a MediaStore scan of its parent folder that becomes
                    // the playlist.
                    if (currentPath != null) {
                        String folder = this.currentFile.getParentFile().getAbsolutePath();
                        // Scans the opened file's own folder: for .../Movies/Trip/a.mp4 the videos
                        // directly in .../Movies/Trip, not those in folders below it.
                        ArrayList<VideoModel> folderVideos = new ArrayList<>();
                        String[] projection = {"bucket_id", "_data", "title", "_size", "duration"};
                        String[] selectionArgs = {folder + "/%", folder + "/%/%"};
                        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data LIKE ? AND _data NOT LIKE ?", selectionArgs, "title ASC");
                        // Each row becomes a VideoModel with size and duration formatted by
                        // PlaybackUtils; rows come sorted by title.
                        while (cursor.moveToNext()) {
                            VideoModel videoModel = new VideoModel();
                            videoModel.path = cursor.getString(cursor.getColumnIndex("_data"));
                            videoModel.title = cursor.getString(cursor.getColumnIndex("title"));
                            videoModel.size = PlaybackUtils.formatFileSize(cursor.getLong(cursor.getColumnIndex("_size")));
                            videoModel.duration = PlaybackUtils.formatDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                            folderVideos.add(videoModel);
                        }
                        cursor.close();
                        this.videoList = folderVideos;
                        // The exact absolute path picks the playlist slot. If several rows match,
                        // the last one wins. If none match, an existing file is not in the media
                        // index and is played as-is below, without a folder playlist; a missing
                        // one gets "File not found." below.
                        this.listIndex = -1;
                        for (int i = 0; i < this.videoList.size(); i++) {
                            if (this.videoList.get(i).path.equals(this.currentFile.getAbsolutePath())) {
                                this.listIndex = i;
                                PlaybackUtils.currentIndex = this.listIndex;
                            }
                        }
                        if (this.listIndex < 0 && this.currentFile.exists()) {
                            this.listIndex = 0;
                            currentPath = null;
                        }
                    }
                    // Playback from a path: the scan result is published as the shared list, the
                    // drawer is bound to it with ExoPlaylistSelectListenerB, and the indexed item
                    // is played.
                    if (currentPath != null) {
                        int index = this.listIndex;
                        PlaybackUtils.currentIndex = index;
                        PlaybackUtils.playerItems = this.videoList;
                        // A found index rebuilds the file from the playlist entry; with -1 the
                        // resolved file is kept and, being missing, hits the toast below.
                        if (index >= 0) {
                            this.currentFile = new File(PlaybackUtils.playerItems.get(index).path);
                        }
                        this.drawerRecycler = findViewById(R.id.drawerRecyclerView);
                        this.drawerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                        this.adapter = new PlaylistAdapter(this, showCreatedFolder, this.videoList, new ExoPlaylistSelectListenerB(this));
                        this.videoList = PlaybackUtils.playerItems;
                        this.adapter.notifyDataSetChanged();
                        this.drawerRecycler.setAdapter(this.adapter);
                        if (this.currentFile.exists()) {
                            MediaEntry entry = new MediaEntry(String.valueOf(Uri.fromFile(this.currentFile)));
                            // The title comes from the playlist row, not from the file name.
                            entry.title = this.videoList.get(this.listIndex).title;
                            videoView.play(entry);
                            return;
                        }
                        Toast.makeText(this, "File not found.", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // Path-less sources are marked on the view and played by URI from the start.
                    PlaybackUtils.screenPlayer.setNoFilePath(true);
                    MediaEntry entry = new MediaEntry(String.valueOf(this.data));
                    entry.title = this.currentFile.getName();
                    videoView.playUri(entry, this.data, 0);
                } else if (uriExtra.equals(dataString)) {
                    File file = new File(this.data.toString());
                    MediaEntry entry = new MediaEntry(String.valueOf(this.data));
                    entry.title = file.getName();
                    if (this.seekOnStart) {
                        PlaybackUtils.screenPlayer.playUri(entry, this.data, this.seekTime);
                        return;
                    }
                    PlaybackUtils.screenPlayer.playUri(entry, this.data, 0);
                }
            }
        }
    }

    /**
     * The file path the provider keeps for a content URI in its _data column, or null when it has
     * none (the URI is then played as-is).
     */
    public final String queryDataColumn(Uri uri, String selection, String[] selectionArgs) {
        // Returns the first row's _data value; no rows or no such column gives null.
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                return cursor.getString(cursor.getColumnIndex("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Matches the running services by class name. From Android 8, getRunningServices lists only
     * the caller's own services, which is enough for BackgroundPlay and playBack.
     */
    @SuppressLint({"WrongConstant"})
    public final boolean isServiceRunning(Class<?> serviceClass, Context context) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * Callers wrap this in try/catch, so a failed insert never stops playback.
     */
    public final void addToRecent(VideoModel video) {
        this.recentFilesDb.insertIfMissing(video, new IgnoreResultListener(this));
    }

    /**
     * Bottom sheet listing the shared playerItems; picks go to ExoPlaylistSelectListenerC.
     */
    @SuppressLint("ValidFragment")
    public static class PlaylistBottomSheet extends BottomSheetDialogFragment {
        public RecyclerView videoRecycler;
        public PlaylistAdapter videoAdapter;
        public ArrayList<VideoModel> videos = new ArrayList<>();

        @Override
        @SuppressLint({"RestrictedApi"})
        public void setupDialog(Dialog dialog, int style) {
            // The style handling follows the base dialog setup: NO_TITLE and NO_FRAME drop the
            // title, while NO_INPUT also makes the window neither focusable nor touchable.
            if (dialog instanceof AppCompatDialog) {
                AppCompatDialog appCompatDialog = (AppCompatDialog) dialog;
                // STYLE_NO_INPUT also adds window flags (not focusable and not touchable) before
                // removing the title.
                if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME) {
                    appCompatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                } else if (style == STYLE_NO_INPUT) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    appCompatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                }
            } else if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else if (style == STYLE_NO_INPUT) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // The sheet's content view is inflated here and replaces whatever the dialog held.
            View sheetView = View.inflate(getContext(), R.layout.model_bottom_sheet_layout, null);
            dialog.setContentView(sheetView);
            this.videoRecycler = sheetView.findViewById(R.id.videos_list_rv_new);
            this.videoRecycler.setHasFixedSize(true);
            this.videoRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The sheet shows the shared playerItems list, so changes to it elsewhere appear here
            // after a refresh.
            this.videos = PlaybackUtils.playerItems;
            this.videoAdapter = new PlaylistAdapter(getActivity(), false, this.videos, new ExoPlaylistSelectListenerC(this));
            this.videoRecycler.setAdapter(this.videoAdapter);
        }
    }

    /**
     * Sends taps, double taps and scrolls to the shared screen player and tracks whether the
     * current drag is horizontal.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        /**
         * Set from the scroll result, and cleared when the finger lifts.
         */
        public boolean isHorizontalScroll;

        private GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return PlaybackUtils.screenPlayer.handleDoubleTap(motionEvent);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return super.onDown(motionEvent);
        }

        // The player answers "handled" or "handled,horizontal" for a scroll.
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            // "true,false" is longer than 5, so it is split at the comma: handled true, horizontal
            // false. "true" (4) and "false" (5) are parsed whole, leaving the flag unchanged.
            String scrollResult = PlaybackUtils.screenPlayer.handleScroll(downEvent, moveEvent, distanceX, distanceY);
            if (scrollResult.length() > 5) {
                Boolean handled = Boolean.valueOf(scrollResult.substring(0, scrollResult.indexOf(",")));
                this.isHorizontalScroll = Boolean.valueOf(scrollResult.substring(scrollResult.indexOf(",") + 1, scrollResult.length())).booleanValue();
                return handled;
            }
            return Boolean.valueOf(scrollResult);
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // The first single tap hides the hint and stores gestLay true, so onCreate keeps it
            // hidden on later launches.
            if (getGestureLayout(exoplayer.this).getVisibility() == View.VISIBLE) {
                getGestureLayout(exoplayer.this).setVisibility(View.GONE);
                prefsEditor.putBoolean("gestLay", true);
                prefsEditor.commit();
            }
            PlaybackUtils.screenPlayer.handleSingleTap(motionEvent);
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Every event goes to the detector and then to the view's own handler; returning true
            // keeps the rest of the gesture coming here.
            gestureDetector.onTouchEvent(motionEvent);
            PlaybackUtils.screenPlayer.handleTouch(motionEvent);
            // A horizontal scroll is closed only when the finger lifts, and
            // the flag is cleared first so finishScroll runs once per drag.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.isHorizontalScroll) {
                this.isHorizontalScroll = false;
                PlaybackUtils.screenPlayer.finishScroll();
            }
            return true;
        }
    }
}
