package app.video.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.stubs.MediaStoreStandIn;

/** The row menu of the "Videos" list on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so deletes and renames
     * in one test never reach the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File movies;
    private RecyclerView list;

    @Before
    public void openVideos() throws Exception {
        movies = tmp.newFolder("Movies");
        for (String name : new String[]{"Holiday.mp4", "Sunset.mp4"}) {
            Files.copy(new File("start/videos/Movies", name).toPath(), new File(movies, name).toPath());
        }
        MediaStoreStandIn.setFolder(tmp.getRoot());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the flag is stored before MainActivity is built below.
        app.getSharedPreferences("netKhirrPolicies", 0).edit()
                .putBoolean("netKhirrPoliciesAccepted", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the main screen to Videos; the idle that follows lets the list load its rows.
        shadowOf(main).clickMenuItem(R.id.nav_videos);
        idle();
        list = main.findViewById(R.id.videos_list_rv);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> titles() {
        // RecyclerView creates child rows only during layout, so it is measured and laid out at a
        // fixed 1080x1920 first; only rows that fit on that screen are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.vli_video_title_tv)).getText().toString());
        }
        return titles;
    }

    /** Opens the row menu of the row titled {@code title} and picks the item {@code itemId}. */
    private void pick(String title, int itemId) {
        int row = titles().indexOf(title);
        list.getChildAt(row).findViewById(R.id.overflow).performClick();
        // The overflow click just showed this popup, so the latest one is the row menu being
        // picked from.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the menu item as if the user had chosen it; the idle then lets the adapter update
        // the rows.
        menu.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    @Test
    public void deleteRemovesFileAndRow() {
        pick("Holiday", R.id.action_delete);

        assertFalse(new File(movies, "Holiday.mp4").exists());
        // Rows show the title without its extension.
        assertEquals(List.of("Sunset"), titles());
    }

    @Test
    public void renameRenamesFileAndRowAndRefusesEmptyName() {
        pick("Sunset", R.id.menu_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.urlEdt);
        View rename = dialog.findViewById(R.id.downBtn);

        // With the name field still empty, the rename is refused: the field gets an error and the
        // dialog stays open.
        rename.performClick();
        assertEquals("Please Enter Title", String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());

        name.setText("Dusk");
        rename.performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(new File(movies, "Dusk.mp4").exists());
        assertFalse(new File(movies, "Sunset.mp4").exists());
        // A renamed row shows the new file name with its extension, unlike the untouched rows.
        assertTrue(titles().contains("Dusk.mp4"));
    }

    /** Filters the list as the search box does and waits for the rows to change. */
    private void search(String query) throws InterruptedException {
        // A one-element array, so the listener lambda can set the flag.
        boolean[] done = {false};
        ((VideoAdapter) list.getAdapter()).getFilter().filter(query, count -> done[0] = true);
        // Filtering finishes off the main thread, so the loop sleeps and runs the looper until the
        // listener fires, giving up after 200 rounds of at least 10 ms.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void searchLooksInAllVideosAndDeletedRowStaysGone() throws Exception {
        search("hol");
        assertEquals(List.of("Holiday"), titles());
        // Same length, not an extension of "hol".
        search("sun");
        assertEquals(List.of("Sunset"), titles());

        pick("Sunset", R.id.action_delete);
        // An empty query shows the whole list again, and the deleted row must not come back with
        // it.
        search("");
        assertEquals(List.of("Holiday"), titles());
    }

    @Test
    public void failedRenameKeepsRowAndShowsError() {
        pick("Sunset", R.id.menu_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.urlEdt);
        // The file is gone from disk, so it cannot be renamed.
        assertTrue(new File(movies, "Sunset.mp4").delete());
        name.setText("Dusk");
        dialog.findViewById(R.id.downBtn).performClick();
        idle();

        // The failed rename is reported on the name field, and both rows keep their old titles.
        assertEquals("Rename failed", String.valueOf(name.getError()));
        assertEquals(List.of("Holiday", "Sunset"), titles());
    }
}
