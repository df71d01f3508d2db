/*
 * Robolectric tests for MainActivity's sections (folders, all videos, recent files), its policy
 * dialog, an ad-gated player launch, the floating-window prompt and a failing RecentFilesDb
 * insert. MediaStoreStandIn is pointed at start/videos, so every list reflects those samples:
 * Clips holds Intro, and Movies holds Holiday and Sunset. Most tests store the policy acceptance
 * first so no policy dialog appears. Sections are chosen with clickMenuItem on nav ids, and rows
 * are read after a fixed-size layout. Outcomes are read from titles, started activities, stopped
 * services, dialogs and toasts.
 */
package videoplayer.maxplayer.hdmaxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads2.AdConfig;
import app.model.VideoModel;
import app.player.AdPrefs;
import app.storage.PlaybackUtils;
import app.storage.RecentFilesDb;
import videoplayer.maxplayer.MAX_SplashScreen;
import videoplayer.maxplayer.VideosList;
import videoplayer.maxplayer.hdmaxplayer.service.playBack;
import videoplayer.stubs.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The relative path resolves against the working directory, so tests must run where
        // start/videos exists.
        MediaStoreStandIn.setFolder(new File("start/videos").getAbsoluteFile());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MAX_SplashScreen.adConfigs.clear();
    }

    @After
    public void tearDown() {
        // The ad flag and configs are reset after every test, so an ad set up by one test never
        // shows in the next.
        InterstitialAd.fillNextLoads = false;
        MAX_SplashScreen.adConfigs.clear();
    }

    private void acceptPolicy() {
        // This writes the same key that the acceptance test reads back after a click on accept.
        // With it set, start() shows no policy dialog.
        ctx.getSharedPreferences("netKhirrPolicies", 0).edit()
                .putBoolean("netKhirrPoliciesAccepted", true).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        // setup() runs create through resume. The idle that follows runs the work those callbacks
        // posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static List<View> rows(RecyclerView list) {
        // Exact 1080×1920 specs make the list lay out as many rows as fit. With only these few
        // samples every row is attached, so child order matches adapter order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        // The view id is looked up in every row, so each row must contain it.
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static RecyclerView mainList(MainActivity activity) {
        return activity.findViewById(R.id.videos_list_rv);
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.main_tb_title_tv)).getText().toString();
    }

    @Test
    public void foldersListEachFolderAndATapOpensItsVideos() {
        acceptPolicy();
        MainActivity activity = start();
        assertEquals("Folders", title(activity));
        RecyclerView list = mainList(activity);
        // Folders come sorted by name. Counts are singular for one video ("1 Video") and plural
        // otherwise ("2 Videos").
        assertEquals(Arrays.asList("Clips", "Movies"), texts(list, R.id.fli_folder_name_tv));
        assertEquals(Arrays.asList("1 Video", "2 Videos"), texts(list, R.id.fli_folder_files_tv));

        // Row 1 is Movies. Tapping it starts VideosList with _bucketName "Movies", and that
        // activity lists just Holiday and Sunset.
        rows(list).get(1).findViewById(R.id.fli_cover_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideosList.class.getName(), next.getComponent().getClassName());
        assertEquals("Movies", next.getStringExtra("_bucketName"));
        VideosList folder = Robolectric.buildActivity(VideosList.class, next).setup().get();
        idle();
        assertEquals(Arrays.asList("Holiday", "Sunset"),
                texts(folder.findViewById(R.id.vl_videos_rv), R.id.vli_video_title_tv));
    }

    @Test
    public void videosListsAllWithSizeAndDurationAndSearchFilters() throws Exception {
        acceptPolicy();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.nav_videos);
        assertEquals("All Videos", title(activity));
        RecyclerView list = mainList(activity);
        // Titles are sorted. Size and duration come from the sample files, for example Holiday at
        // 31.3 KB and 2sec.
        assertEquals(Arrays.asList("Holiday", "Intro", "Sunset"), texts(list, R.id.vli_video_title_tv));
        assertEquals(Arrays.asList("31.3 KB", "15.7 KB", "15.7 KB"), texts(list, R.id.vli_video_size_tv));
        assertEquals(Arrays.asList("2sec", "1sec", "1sec"),
                texts(list, R.id.vli_video_duration_tv));

        Toolbar toolbar = activity.findViewById(R.id.main_activity_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "SUN" in capitals still matches Sunset, so matching ignores case. Results arrive
        // asynchronously, hence up to 100 × 10 ms of sleep and idle until one row remains.
        search.setQuery("SUN", false);
        for (int i = 0; i < 100 && rows(list).size() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Arrays.asList("Sunset"), texts(list, R.id.vli_video_title_tv));
    }

    @Test
    public void recentListsPlayedVideosNewestFirstAndClearEmptiesIt() {
        acceptPolicy();
        RecentFilesDb db = new RecentFilesDb(ctx);
        // Intro is inserted before Holiday. The list shows Holiday first, so the newest insert
        // comes first.
        for (String name : new String[]{"Intro", "Holiday"}) {
            VideoModel video = new VideoModel();
            video.title = name;
            video.path = "/videos/" + name + ".mp4";
            video.size = "1 KB";
            video.duration = "0min 1sec";
            db.insertIfMissing(video, new RecentFilesDb.ResultCallback() {
                public void onFailure(String str) { }
                public void onSuccess(String str) { }
            });
        }
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.nav_recent_files);
        idle();
        assertEquals("Recent Videos", title(activity));
        RecyclerView list = mainList(activity);
        assertEquals(Arrays.asList("Holiday", "Intro"), texts(list, R.id.vli_video_title_tv));

        // The clear button is only asserted visible in the recent section. Clicking it toasts "All
        // History Removed." and leaves no rows.
        View clear = activity.findViewById(R.id.main_history_clear_iv);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        idle();
        assertEquals("All History Removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list).size());
    }

    @Test
    public void savedSectionIsRestored() {
        acceptPolicy();
        // A saved "state" of "video" brings start() straight back to All Videos with all 3
        // samples.
        ctx.getSharedPreferences("share", 0).edit().putString("state", "video").commit();
        MainActivity activity = start();
        assertEquals("All Videos", title(activity));
        assertEquals(3, rows(mainList(activity)).size());
    }

    @Test
    public void acceptedPolicyIsStoredAndNotShownAgain() {
        // No acceptance is stored here, so the policy dialog shows on the first start.
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.acceptButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ctx.getSharedPreferences("netKhirrPolicies", 0)
                .getBoolean("netKhirrPoliciesAccepted", false));

        // ShadowDialog is reset so that the latest dialog reflects only the second start. A null
        // there means the policy was not shown again.
        ShadowDialog.reset();
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelledPolicyClosesTheApp() {
        MainActivity activity = start();
        // Cancel on the policy dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertTrue(activity.isFinishing());
    }

    private void tapRow(MainActivity activity, int row) {
        // This switches to All Videos, whose rows are Holiday (0), Intro (1) and Sunset (2), then
        // taps the row's cover.
        shadowOf(activity).clickMenuItem(R.id.nav_videos);
        rows(mainList(activity)).get(row).findViewById(R.id.vli_cover_layout).performClick();
    }

    @Test
    public void playerOpensWhenTheInterstitialIsClosed() {
        acceptPolicy();
        // An admob entry with admobAdTime "0" and an old LAST_DATE_ADS makes the interstitial due
        // on the first tap.
        AdConfig entry = new AdConfig();
        entry.checkAd = "admob";
        entry.admobBannerId = "banner";
        entry.admobInterId = "inter";
        entry.admobAdTime = "0";
        MAX_SplashScreen.adConfigs.add(entry);
        new AdPrefs(ctx).editor.putString("LAST_DATE_ADS", "2000-01-01 00:00:00").commit();
        InterstitialAd.fillNextLoads = true;
        MainActivity activity = start();

        tapRow(activity, 1);
        // The ad is showing: the player waits for it to close.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Only after this idle does the player start. It gets _videoPosition 1, and playerItems
        // holds the full list, with Intro at index 1.
        idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(exoplayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("_videoPosition", -1));
        assertEquals("Intro", PlaybackUtils.playerItems.get(1).title);
    }

    @Test
    public void confirmingTheFloatingWindowDialogPlaysTheTappedRowAndKeepsDontAskAgain() {
        acceptPolicy();
        MainActivity activity = start();
        // The activity manager now reports playBack as running, so tapping a row asks about the
        // floating window instead of opening the player.
        ActivityManager.RunningServiceInfo popup = new ActivityManager.RunningServiceInfo();
        popup.service = new ComponentName(ctx, playBack.class);
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Arrays.asList(popup));

        tapRow(activity, 2);
        idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking checkBox before the positive button stores "don't ask again". The second tap
        // below therefore opens with no dialog.
        alert.findViewById(R.id.checkBox).performClick();
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(exoplayer.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("_videoPosition", -1));
        // Any stopped-service record left by this confirm is taken off the queue, so the later
        // read sees only the one from the second tap.
        shadowOf(activity).getNextStoppedService();
        ShadowDialog.reset();

        // The next video closes the floating window and opens without asking again.
        tapRow(activity, 1);
        idle();
        // No prompt appears, playBack is stopped and the player opens at position 1.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(playBack.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        player = shadowOf(activity).getNextStartedActivity();
        assertEquals(exoplayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("_videoPosition", -1));
    }

    @Test
    public void recentInsertWhoseLookupFailsTellsTheCallbackAndCloses() {
        RecentFilesDb db = new RecentFilesDb(ctx);
        // With the table dropped, the lookup inside insertIfMissing fails.
        db.getWritableDatabase().execSQL("DROP TABLE " + db.tableName);
        VideoModel video = new VideoModel();
        video.title = "Intro";
        video.path = "/videos/Intro.mp4";
        video.size = "1 KB";
        video.duration = "0min 1sec";
        List<String> failures = new ArrayList<>();
        db.insertIfMissing(video, new RecentFilesDb.ResultCallback() {
            public void onFailure(String str) { failures.add(str); }
            public void onSuccess(String str) { }
        });
        // The callback runs before insertIfMissing returns: it gets exactly one SQLite "no such
        // table" message, and db.db is closed afterwards.
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).contains("no such table"));
        assertFalse(db.db.isOpen());
    }
}
