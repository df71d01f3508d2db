/*
 * Robolectric tests for the exoplayer activity. setUp copies sample videos from start/videos into
 * a temporary Movies tree, points MediaStoreStandIn at that tree and registers it under the
 * "media" authority. Each test then launches the player with one of the intent shapes it accepts:
 * a position into PlaybackUtils.playerItems, a file, content or document URI, or raw uri/link
 * extras. Helpers click views or send back and then idle the paused main looper, so posted work
 * has run before the title, toast, dialog, started service or finishing state is read.
 */
package videoplayer.maxplayer.hdmaxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads2.AdConfig;
import app.model.VideoModel;
import app.player.AdPrefs;
import app.storage.PlaybackUtils;
import app.storage.RecentFilesDb;
import app.video.list.PlaylistAdapter;
import videoplayer.maxplayer.MAX_SplashScreen;
import videoplayer.maxplayer.hdmaxplayer.service.BackgroundPlay;
import videoplayer.stubs.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExoplayerTest {
    /**
     * TemporaryFolder gives every test a fresh root and deletes it afterwards, so copies, the
     * extra .wav file and deletions in one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set in setUp; tests play, delete or compare absolute paths against these two files in
     * Movies/Trip.
     */
    private File holiday;
    private File sunset;

    @Before
    public void setUp() throws Exception {
        // Granting these up front lets the activity run as if the user had already allowed media
        // and storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Trip holds Holiday and Sunset, and Other holds Intro, so a scan of Sunset's own folder
        // finds exactly two videos while the whole tree holds three.
        File trip = tmp.newFolder("Movies", "Trip");
        holiday = copy("Movies/Holiday.mp4", new File(trip, "Holiday.mp4"));
        sunset = copy("Movies/Sunset.mp4", new File(trip, "Sunset.mp4"));
        copy("Clips/Intro.mp4", new File(tmp.newFolder("Movies", "Other"), "Intro.mp4"));
        // After this, MediaStore queries from both the activity and the tests resolve against the
        // copies under the temporary root.
        MediaStoreStandIn.setFolder(tmp.getRoot());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // With no ad configs and no fill, an interstitial only appears in tests that add an entry
        // and turn filling on.
        MAX_SplashScreen.adConfigs.clear();
        InterstitialAd.fillNextLoads = false;
    }

    private static File copy(String sample, File to) throws Exception {
        // The source path is relative to the working directory, so tests must run where
        // start/videos exists. Files.copy without REPLACE_EXISTING throws if the target already
        // exists.
        Files.copy(new File("start/videos/" + sample).toPath(), to.toPath());
        return to;
    }

    /**
     * The title drops ".mp4", so Holiday.mp4 gives "Holiday", the same text title() later reads
     * from exo_title. Size and duration are fixed placeholders.
     */
    private static VideoModel model(File file) {
        VideoModel model = new VideoModel();
        model.path = file.getAbsolutePath();
        model.title = file.getName().replace(".mp4", "");
        model.size = "1 KB";
        model.duration = "1sec";
        return model;
    }

    private exoplayer launch(Intent intent) {
        // setup() drives create, start and resume. The idle that follows runs anything those
        // callbacks posted.
        exoplayer player = Robolectric.buildActivity(exoplayer.class, intent).setup().get();
        idle();
        return player;
    }

    /**
     * With "flag" true, the player plays entry _videoPosition of playerItems. The list is
     * [Holiday, Sunset], so position 1 opens Sunset.
     */
    private exoplayer launchList(int position) {
        ArrayList<VideoModel> list = new ArrayList<>();
        list.add(model(holiday));
        list.add(model(sunset));
        PlaybackUtils.playerItems = list;
        return launch(new Intent(RuntimeEnvironment.getApplication(), exoplayer.class)
                .putExtra("_videoPosition", position).putExtra("flag", true));
    }

    private static void idle() {
        // The main looper is paused, so posted runnables run only when it is idled. Every action
        // helper ends with this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(exoplayer player) {
        return ((TextView) player.findViewById(R.id.exo_title)).getText().toString();
    }

    private static void click(exoplayer player, int id) {
        player.findViewById(id).performClick();
        idle();
    }

    private static void back(exoplayer player) {
        // Only a down event is dispatched, and it goes through dispatchKeyEvent. The idle
        // afterwards lets any dialog, service start or finish that back triggers take effect.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Opens the playlist sheet (portrait) and returns its list, laid out. */
    private static RecyclerView openSheet(exoplayer player) {
        // The sheet is taken as fragment 0, so this assumes no other fragment is attached at that
        // point.
        click(player, R.id.exo_playlist);
        RecyclerView list = ((exoplayer.PlaylistBottomSheet)
                player.getSupportFragmentManager().getFragments().get(0)).videoRecycler;
        // Plain ints act as MeasureSpecs with mode UNSPECIFIED, since their mode bits are zero.
        // The fixed layout then makes the RecyclerView bind view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(800, 2000);
        list.layout(0, 0, 800, 2000);
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // The click goes to vli_cover_layout inside the row. The list must already be laid out, or
        // the holder lookup is null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vli_cover_layout).performClick();
        idle();
    }

    @Test
    public void listLaunchPlaysItemListsPlaylistAndRecordsRecent() {
        // Position 1 opens Sunset. Both the drawer and the sheet list the two playerItems entries,
        // and tapping entry 0 in the sheet switches to Holiday.
        exoplayer player = launchList(1);
        assertEquals("Sunset", title(player));
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.drawerRecyclerView)).getAdapter().getItemCount());

        RecyclerView sheet = openSheet(player);
        assertEquals(2, sheet.getAdapter().getItemCount());
        tap(sheet, 0);
        assertEquals("Holiday", title(player));

        // The query has no ORDER BY. Its first row is the launch item Sunset, which shows that
        // playing at launch records the video in Recent_Files_T.
        Cursor recent = new RecentFilesDb(player).getReadableDatabase()
                .rawQuery("SELECT video_path FROM Recent_Files_T", null);
        assertTrue(recent.moveToFirst());
        assertEquals(sunset.getAbsolutePath(), recent.getString(0));
        recent.close();
    }

    @Test
    public void nextAndPreviousWrapAndMissingFileCloses() {
        exoplayer player = launchList(1);
        // Next from the last index 1 wraps to 0 (Holiday), and previous from 0 wraps back to 1
        // (Sunset).
        click(player, R.id.exo_next);
        assertEquals("Holiday", title(player));
        click(player, R.id.exo_previous);
        assertEquals("Sunset", title(player));

        // With Holiday deleted, next again lands on index 0. The player then toasts "File not
        // found." and finishes instead of playing.
        assertTrue(holiday.delete());
        click(player, R.id.exo_next);
        assertEquals("File not found.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    private exoplayer view(File file) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), exoplayer.class));
    }

    @Test
    public void fileUriScansFolderIntoPlaylistElsePlaysAsIsOrCloses() throws Exception {
        exoplayer player = view(sunset);
        assertEquals("Sunset", title(player));
        // Holiday and Sunset: the scan covers the file's own folder, not Movies/Other.
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.drawerRecyclerView)).getAdapter().getItemCount());
        click(player, R.id.exo_next);
        assertEquals("Holiday", title(player));

        // The .wav copy sits in the same folder but is only played as given: its title keeps the
        // full name "Sunset.wav" and the player stays open. Missing.mp4 does not exist, so that
        // launch toasts and finishes.
        exoplayer unindexed = view(copy("Movies/Sunset.mp4", new File(sunset.getParentFile(), "Sunset.wav")));
        assertEquals("Sunset.wav", title(unindexed));
        assertFalse(unindexed.isFinishing());
        exoplayer missing = view(new File(sunset.getParentFile(), "Missing.mp4"));
        assertEquals("File not found.", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void contentUriResolvesToPathElsePlaysAsIs() {
        // This looks up Holiday's MediaStore _id by its _data path, so the URI built below is one
        // the provider can map back to a file.
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data = ?",
                new String[]{holiday.getAbsolutePath()}, null);
        assertTrue(row.moveToFirst());
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getString(0));
        row.close();
        // The resolved path gives the title Holiday and a scan of its folder, so the drawer holds
        // 2 items.
        exoplayer player = launch(new Intent(Intent.ACTION_VIEW, uri,
                RuntimeEnvironment.getApplication(), exoplayer.class));
        assertEquals("Holiday", title(player));
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.drawerRecyclerView)).getAdapter().getItemCount());

        // Id 999 matches no row. The player falls back to the URI itself, shows its last segment
        // "999" as the title and keeps running.
        exoplayer raw = launch(new Intent(Intent.ACTION_VIEW,
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "999"),
                RuntimeEnvironment.getApplication(), exoplayer.class));
        assertEquals("999", title(raw));
        assertFalse(raw.isFinishing());
    }

    @Test
    public void backInLandscapeReturnsToPortrait() {
        exoplayer player = launchList(0);
        // The rotate button turns the screen to landscape first. Back then only returns to
        // SENSOR_PORTRAIT and does not finish.
        click(player, R.id.exo_rotate);
        back(player);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
    }

    @Test
    public void backShowsDueInterstitialThenCloses() {
        // The entry has fbInterId "exit" and fbAdTime "60". LAST_DATE_ADS is set long before now,
        // so the interval counts as elapsed and an interstitial is due on back.
        AdConfig entry = new AdConfig();
        entry.fbInterId = "exit";
        entry.fbAdTime = "60";
        MAX_SplashScreen.adConfigs.add(entry);
        AdPrefs prefs = new AdPrefs(RuntimeEnvironment.getApplication());
        prefs.editor.putString("LAST_DATE_ADS", "2000-01-01 00:00:00").commit();
        InterstitialAd.fillNextLoads = true;
        exoplayer player = launchList(0);

        back(player);
        // The latest dialog is the one back opened. The activity stays alive while it shows.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        assertFalse(player.isFinishing());
        // idleFor moves the paused looper's clock 400 ms ahead and runs the delayed posts that
        // fall due. After that the dialog is gone and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(hud.isShowing());
        assertTrue(player.isFinishing());
    }

    @Test
    public void backHandsPickedItemToBackgroundPlay() {
        // backgroundFlag in the "share" prefs makes back hand playback to BackgroundPlay rather
        // than simply closing.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit()
                .putBoolean("backgroundFlag", true).commit();
        // The launch is at position 1, but entry 0 is picked from the sheet. So pos 0 in the
        // service intent shows the current item is handed over, not the launch position; seek is
        // true.
        exoplayer player = launchList(1);
        tap(openSheet(player), 0);

        back(player);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundPlay.class.getName(), service.getComponent().getClassName());
        assertEquals(0, service.getIntExtra("pos", -1));
        assertTrue(service.getBooleanExtra("seek", false));
        assertTrue(player.isFinishing());
    }

    @Test
    public void documentUrisFromStorageAndDownloadsResolveToPaths() {
        // The two document providers, as the device lists them.
        for (String authority : new String[]{"com.android.externalstorage.documents",
                "com.android.providers.downloads.documents"}) {
            // Each authority is registered as a provider with a PROVIDER_INTERFACE intent filter.
            // Checks that look up document providers that way, such as
            // DocumentsContract.isDocumentUri, then accept these URIs.
            ProviderInfo provider = new ProviderInfo();
            provider.packageName = RuntimeEnvironment.getApplication().getPackageName();
            provider.name = authority;
            provider.authority = authority;
            ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            packages.addOrUpdateProvider(provider);
            packages.addIntentFilterForProvider(new ComponentName(provider.packageName, authority),
                    new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        // The external storage root is the temp root, so the document id
        // "primary:Movies/Trip/Sunset.mp4" maps to the Sunset copy and the title reads "Sunset".
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        exoplayer primary = launch(new Intent(Intent.ACTION_VIEW, DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "primary:Movies/Trip/Sunset.mp4"),
                RuntimeEnvironment.getApplication(), exoplayer.class));
        assertEquals("Sunset", title(primary));
        assertFalse(primary.isFinishing());

        // The stand-in keeps a _data column, as the downloads provider does.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "downloads");
        // MediaStoreStandIn now answers the "downloads" authority too. This finds the row _id
        // whose _data is Holiday's path, and that id becomes the downloads document id.
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://downloads/public_downloads"), new String[]{"_id"}, "_data = ?",
                new String[]{holiday.getAbsolutePath()}, null);
        assertTrue(row.moveToFirst());
        exoplayer download = launch(new Intent(Intent.ACTION_VIEW, DocumentsContract.buildDocumentUri(
                "com.android.providers.downloads.documents", row.getString(0)),
                RuntimeEnvironment.getApplication(), exoplayer.class));
        // The cursor is closed only after the launch, because the id is read from it while the
        // intent is built.
        row.close();
        assertEquals("Holiday", title(download));
    }

    @Test
    public void listLaunchOfDeletedFileSaysNotFound() {
        // As on a device, the metadata reader throws for a file that is not there.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(holiday.getAbsolutePath()),
                new IllegalArgumentException());
        assertTrue(holiday.delete());
        exoplayer player = launchList(0);
        assertEquals("File not found.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void backAfterFolderLaunchHandsLaterLinkLaunchesByUri() {
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit()
                .putBoolean("backgroundFlag", true).commit();
        // The folder launch runs first and is never closed, so any state it leaves is present when
        // the later launches go back.
        view(sunset);
        String uri = Uri.fromFile(holiday).toString();
        // Position -1 with flag false and a uri extra is the raw launch. The second launch uses
        // "link" and "url". Both get Holiday's file URI.
        exoplayer raw = launch(new Intent(RuntimeEnvironment.getApplication(), exoplayer.class)
                .putExtra("_videoPosition", -1).putExtra("flag", false).putExtra("uri", uri));
        exoplayer link = launch(new Intent(RuntimeEnvironment.getApplication(), exoplayer.class)
                .putExtra("link", true).putExtra("url", uri));
        for (exoplayer player : new exoplayer[]{raw, link}) {
            back(player);
            // Each back starts one service, read here in start order. It must carry pos -1 and the
            // launch URI, not the earlier folder playlist.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(-1, service.getIntExtra("pos", 0));
            assertEquals(uri, service.getStringExtra("uri"));
        }
    }

    @Test
    public void playlistSearchLooksInAllVideosAndThumbnailsFollowTheirRows() throws Exception {
        List<Runnable> thumbnailTasks = new ArrayList<>();
        // AsyncTask runnables are collected here instead of run, so the test chooses when the
        // thumbnail loads finish.
        ShadowPausedAsyncTask.overrideExecutor(thumbnailTasks::add);
        exoplayer player = launchList(0);
        RecyclerView drawer = player.findViewById(R.id.drawerRecyclerView);
        PlaylistAdapter adapter = (PlaylistAdapter) drawer.getAdapter();
        Bitmap sunsetPicture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Sunset's model already carries a bitmap. The final check compares against this exact
        // object.
        adapter.videoList.get(1).thumbnail = sunsetPicture;
        drawer.measure(800, 2000);
        drawer.layout(0, 0, 800, 2000);

        for (String query : new String[]{"hol", "sun"}) {
            boolean[] done = {false};
            // Filter results arrive on the main looper, so the loop sleeps and idles up to 200 ×
            // 10 ms (2 s) until the callback sets done.
            adapter.getFilter().filter(query, count -> done[0] = true);
            for (int i = 0; i < 200 && !done[0]; i++) {
                Thread.sleep(10);
                idle();
            }
        }
        // Same length as "hol", not an extension of it.
        assertEquals(1, adapter.getItemCount());
        // displayedVideos holds the filtered rows, so after "sun" the only row is Sunset.
        assertEquals("Sunset", adapter.displayedVideos.get(0).title);

        drawer.measure(800, 2000);
        drawer.layout(0, 0, 800, 2000);
        // Holiday's thumbnail tasks finish after its row now shows Sunset.
        for (Runnable task : thumbnailTasks) {
            // These tasks were queued when row 0 was bound to Holiday. They run only after that
            // row was rebound to Sunset.
            task.run();
        }
        idle();
        ImageView picture = drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vli_video_iv);
        // Row 0 must still show Sunset's bitmap, so a late Holiday result must not overwrite a row
        // that now shows another video.
        assertEquals(sunsetPicture, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }
}
