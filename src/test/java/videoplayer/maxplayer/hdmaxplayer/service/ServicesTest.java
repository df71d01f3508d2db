/*
 * Robolectric tests of the two playback services, BackgroundPlay and the floating popup playBack,
 * started the way the app starts them: from the player's back key, from a list row's overflow
 * menu, or from a direct start intent. setUp copies two sample videos into a temporary Movies
 * folder that MediaStoreStandIn serves as the media provider, grants the storage permissions and
 * sets a policy flag as already accepted. Each service is built by hand from the intent the shadow
 * application recorded, then driven with broadcasts and clicks while runFor lets the players'
 * threads advance. Results are read from the static PlaybackUtils fields, notifications, the
 * window manager shadow, wake locks and registered receivers.
 */
package videoplayer.maxplayer.hdmaxplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.model.VideoModel;
import app.storage.PlaybackUtils;
import app.storage.RecentFilesDb;
import videoplayer.maxplayer.MAX_SplashScreen;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoView;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;
import videoplayer.stubs.MediaStoreStandIn;

/** Background play and the floating popup player, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so copied
     * videos never carry over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File holiday;
    private File sunset;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_VIDEO");
        File movies = tmp.newFolder("Movies");
        holiday = new File(movies, "Holiday.mp4");
        sunset = new File(movies, "Sunset.mp4");
        // The source paths are relative to the working directory, so the tests must run from the
        // directory that holds start/videos.
        Files.copy(new File("start/videos/Movies/Holiday.mp4").toPath(), holiday.toPath());
        Files.copy(new File("start/videos/Movies/Sunset.mp4").toPath(), sunset.toPath());
        MediaStoreStandIn.setFolder(tmp.getRoot());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Empties the static ad configuration list before any activity starts.
        MAX_SplashScreen.adConfigs.clear();
        // commit() writes synchronously, so the flag is stored before any activity reads it.
        app.getSharedPreferences("netKhirrPolicies", 0).edit().putBoolean("netKhirrPoliciesAccepted", true).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the players' own threads run while the clock moves on by about {@code ms}. */
    private static void runFor(int ms) throws InterruptedException {
        // Each round sleeps 20 ms of real time for the player threads and moves the looper clock
        // 50 ms. For example, runFor(300) is six rounds: about 120 ms real and 300 ms of looper
        // time. Values under 50 do nothing.
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static VideoModel model(File file) {
        VideoModel model = new VideoModel();
        model.path = file.getAbsolutePath();
        model.title = file.getName().replace(".mp4", "");
        model.duration = "2sec";
        return model;
    }

    private static String text(Notification notification, int id) {
        Context context = RuntimeEnvironment.getApplication();
        // contentView is a RemoteViews; apply() inflates it into real views so that a TextView's
        // text can be read by id.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Makes ActivityManager report the given service as the only one running, replacing any
     * earlier list. The tests call this before actions whose outcome depends on that service being
     * seen as running.
     */
    private static void markRunning(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(info));
    }

    private ShadowWindowManagerImpl windows() {
        return Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
    }

    @Test
    public void leavingThePlayerHandsTheItemToBackgroundPlayWhoseNotificationControlsIt() throws Exception {
        // With backgroundFlag set, leaving the player is expected to start BackgroundPlay.
        app.getSharedPreferences("share", 0).edit().putBoolean("backgroundFlag", true).commit();
        ArrayList<VideoModel> list = new ArrayList<>();
        list.add(model(holiday));
        list.add(model(sunset));
        PlaybackUtils.playerItems = list;
        // _videoPosition 0 selects Holiday, the first entry of playerItems.
        exoplayer player = Robolectric.buildActivity(exoplayer.class, new Intent(app, exoplayer.class)
                .putExtra("_videoPosition", 0).putExtra("flag", true)).setup().get();
        idle();
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        Intent start = shadowOf(app).getNextStartedService();
        // The service is built from the exact intent the player recorded; startCommand passes
        // flags 0 and start id 1.
        ServiceController<BackgroundPlay> service = Robolectric.buildService(BackgroundPlay.class, start).create().startCommand(0, 1);
        assertEquals(0, PlaybackUtils.currentIndex);
        // timetoseek is the player's position when back was pressed. It must be positive, meaning
        // playback had advanced, and the background player must resume within 1 ms of it.
        long handed = start.getLongExtra("timetoseek", 0);
        assertTrue(handed > 0);
        assertEquals(handed, PlaybackUtils.backgroundPlayer.getCurrentPos(), 1);
        assertEquals("Holiday", text(shadowOf(service.get()).getLastForegroundNotification(), R.id.notificationSongName));

        app.sendBroadcast(new Intent("com.ui.downvid.player.Backgroung.NEXT"));
        idle();
        // NEXT moves to index 1 and restarts at 0, and the notification with the same id is
        // reposted with the new title.
        assertEquals(1, PlaybackUtils.currentIndex);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Sunset", text(shadowOf(notifications).getNotification(90831500), R.id.notificationSongName));
        assertEquals(0, PlaybackUtils.backgroundPlayer.getCurrentPos());

        // The first PLAY_PAUSE pauses, so the position stays 0 through 300 ms; the second resumes
        // it, and the position then grows.
        app.sendBroadcast(new Intent("com.ui.downvid.player.Backgroung.PLAY_PAUSE"));
        idle();
        runFor(300);
        assertEquals(0, PlaybackUtils.backgroundPlayer.getCurrentPos());
        app.sendBroadcast(new Intent("com.ui.downvid.player.Backgroung.PLAY_PAUSE"));
        idle();
        runFor(300);
        assertTrue(PlaybackUtils.backgroundPlayer.getCurrentPos() > 0);

        markRunning(BackgroundPlay.class);
        // With the service marked running, CLOSE stops it through stopService, which the shadow
        // records as the next stopped service.
        app.sendBroadcast(new Intent("com.ui.downvid.player.Backgroung.CLOSE"));
        idle();
        assertEquals(BackgroundPlay.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The recorded stop does not run the service's lifecycle; destroy() runs onDestroy, which
        // must clear the shared player and cancel the notification.
        service.destroy();
        assertEquals(null, PlaybackUtils.backgroundPlayer);
        assertEquals(null, shadowOf(notifications).getNotification(90831500));
    }

    /**
     * Lays the list out at a fixed 1080x1920 so its rows exist as children. It clicks the overflow
     * of every row whose title matches, then triggers the float item of the latest popup menu. If
     * no row matches, that menu is an earlier one or null.
     */
    private void floatRow(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.videos_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.vli_video_title_tv)).getText().toString())) {
                row.findViewById(R.id.overflow).performClick();
            }
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.action_float, 0);
        idle();
    }

    /**
     * Turns on the floating window setting and overlay permission, switches to the videos list and
     * floats the named row. It then builds playBack from the intent that was produced; the
     * assertion fails if some other service was started.
     */
    private ServiceController<playBack> popupFromRowMenu(MainActivity main, String title) {
        app.getSharedPreferences("share", 0).edit().putBoolean("floatWin", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).clickMenuItem(R.id.nav_videos);
        idle();
        floatRow(main, title);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(playBack.class.getName(), start.getComponent().getClassName());
        ServiceController<playBack> popup = Robolectric.buildService(playBack.class, start).create().startCommand(0, 1);
        idle();
        return popup;
    }

    @Test
    public void floatItemOpensThePopupWindowWhoseButtonsCloseItOrOpenTheFullPlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ServiceController<playBack> popup = popupFromRowMenu(main, "Sunset");
        // overlayView is the window the service added; the window manager shadow lists it for as
        // long as it is shown.
        View window = PlaybackUtils.overlayView;
        assertTrue(windows().getViews().contains(window));
        assertEquals("Sunset", ((TextView) window.findViewById(R.id.exo_title)).getText().toString());

        // A second float while it runs hands the row to the running popup, which records it.
        markRunning(playBack.class);
        // With the popup marked running, floating another row starts no service. Instead the
        // existing window shows the new title, and the video is written to the recent files table
        // exactly once.
        floatRow(main, "Holiday");
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals("Holiday", ((TextView) window.findViewById(R.id.exo_title)).getText().toString());
        assertEquals(1, new RecentFilesDb(app).getReadableDatabase().rawQuery(
                "SELECT 1 FROM Recent_Files_T WHERE video_path = ?", new String[]{holiday.getAbsolutePath()}).getCount());
        runFor(600);
        long position = PlaybackUtils.popupPlayer.getCurrentPos();
        assertTrue(position > 0);

        // exo_popup opens the full player at the popup's current item and position and stops the
        // popup service.
        window.findViewById(R.id.exo_popup).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(exoplayer.class.getName(), full.getComponent().getClassName());
        assertEquals(PlaybackUtils.currentIndex, full.getIntExtra("_videoPosition", -1));
        assertEquals("Holiday", PlaybackUtils.playerItems.get(PlaybackUtils.currentIndex).title);
        // The position was read after runFor, and no looper time passes before the click, so the
        // handed time must match it exactly.
        assertEquals(position, full.getLongExtra("timetoseek", -1));
        assertEquals(playBack.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // exo_back only requests the stop; the window is removed in onDestroy, which destroy()
        // runs.
        window.findViewById(R.id.exo_back).performClick();
        assertEquals(playBack.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        popup.destroy();
        assertFalse(windows().getViews().contains(window));
        assertEquals(null, PlaybackUtils.overlayView);
    }

    @Test
    public void openingAVideoWithDontAskAgainClosesThePopupAndReleasesItsHolds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ServiceController<playBack> popup = popupFromRowMenu(main, "Holiday");
        View window = PlaybackUtils.overlayView;
        // The wake lock the popup acquired is the latest one created, and it must be held while
        // the popup plays.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        markRunning(playBack.class);
        // Sets the default preference "item" to true before tapping a row, the case the test name
        // calls don't ask again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("item", true).commit();

        RecyclerView list = main.findViewById(R.id.videos_list_rv);
        // Child 1 is the second row, laid out earlier by floatRow. Opening it must close the popup
        // window and start the player at position 1.
        list.getChildAt(1).findViewById(R.id.vli_cover_layout).performClick();
        idle();
        assertEquals(playBack.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(windows().getViews().contains(window));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(exoplayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("_videoPosition", -1));

        // Counted before destroy, so that exactly one receiver, the popup's, must be unregistered
        // by it.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        popup.destroy();
        assertFalse(wakeLock.isHeld());
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
        // handler and progressTask are fields of the service; after destroy no progress tick may
        // stay queued.
        assertFalse(popup.get().handler.hasCallbacks(popup.get().progressTask));
    }

    @Test
    public void backgroundPlayStartedAgainLetsGoOfItsFirstPlayerTickerAndReceiver() throws Exception {
        ArrayList<VideoModel> list = new ArrayList<>();
        list.add(model(holiday));
        list.add(model(sunset));
        // pendingItems supplies the list, and the pos extra chooses the starting index.
        PlaybackUtils.pendingItems = list;
        ServiceController<BackgroundPlay> service = Robolectric.buildService(BackgroundPlay.class,
                new Intent(app, BackgroundPlay.class).putExtra("pos", 0)).create().startCommand(0, 1);
        ExoVideoView first = PlaybackUtils.backgroundPlayer;
        Handler firstHandler = service.get().handler;
        // Waits at most 50 rounds of 200 ms, about 10 s of looper time, and stops as soon as the
        // first player reports a position.
        for (int i = 0; i < 50 && first.getCurrentPos() == 0; i++) {
            runFor(200);
        }
        assertTrue(first.getCurrentPos() > 0);

        // A second start command, with start id 2, must replace the player. The old player falls
        // back to 0 and its handler keeps no progress callback, while NEXT still moves the new
        // player to index 1.
        service.startCommand(0, 2);
        runFor(300);
        assertEquals(0, first.getCurrentPos());
        assertFalse(firstHandler.hasCallbacks(service.get().progressRunnable));
        app.sendBroadcast(new Intent("com.ui.downvid.player.Backgroung.NEXT"));
        idle();
        assertEquals(1, PlaybackUtils.currentIndex);
        service.destroy();
    }

    @Test
    public void popupStartedAgainClosesItsFirstWindowPlayerAndTicker() throws Exception {
        ArrayList<VideoModel> list = new ArrayList<>();
        list.add(model(holiday));
        PlaybackUtils.pendingItems = list;
        ServiceController<playBack> popup = Robolectric.buildService(playBack.class,
                new Intent(app, playBack.class).putExtra("pos", 0)).create().startCommand(0, 1);
        View window = PlaybackUtils.overlayView;
        ExoVideoView first = PlaybackUtils.popupPlayer;
        Handler firstHandler = popup.get().handler;
        for (int i = 0; i < 50 && first.getCurrentPos() == 0; i++) {
            runFor(200);
        }
        assertTrue(first.getCurrentPos() > 0);

        // Restarting the popup must remove the first window, add the new overlayView, reset the
        // old player and drop its ticker.
        popup.startCommand(0, 2);
        runFor(300);
        assertFalse(windows().getViews().contains(window));
        assertTrue(windows().getViews().contains(PlaybackUtils.overlayView));
        assertEquals(0, first.getCurrentPos());
        assertFalse(firstHandler.hasCallbacks(popup.get().progressTask));
        popup.destroy();
    }

    @Test
    public void backgroundPlayOfASingleUriSaysNoSongOnceAtItsEnd() throws Exception {
        // pos -1 together with a uri plays one file that is not part of any list.
        ServiceController<BackgroundPlay> service = Robolectric.buildService(BackgroundPlay.class, new Intent(app, BackgroundPlay.class)
                .putExtra("pos", -1).putExtra("uri", Uri.fromFile(sunset).toString())).create().startCommand(0, 1);
        // Waits for the first toast or about 10 s, then 3 s more, so that a repeated toast would
        // also be counted. Exactly one "No song" is expected.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
            runFor(200);
        }
        runFor(3000);
        assertEquals("No song", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        service.destroy();
    }
}
