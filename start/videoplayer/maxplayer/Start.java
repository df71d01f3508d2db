/*
 * Follows the app from its launcher intent to the screen it settles on. The loop resolves each
 * intent to an activity of this app, sets that activity up, then polls for the next activity it
 * starts. It ends when none comes or the intent is not handled by the app. The last activity is
 * walked recursively, with print and texts writing the visible text of each list row, and its
 * decor view is drawn to a PNG. The ad server must be running before the app makes requests, and
 * it is stopped at the end.
 */
package videoplayer.maxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import videoplayer.stubs.AdServerStandIn;
import videoplayer.stubs.MediaStoreStandIn;

/**
 * The start: does the host's part and no more. It indexes the video folder given as -Dstart.dir
 * (default start/videos) with the MediaStore stand-in, starts the ad server stand-in, grants the
 * runtime permissions as a user would, starts the launcher activity by its launcher intent and
 * each activity the app starts after it, then prints the screen that shows and what it lists, and
 * saves a PNG of it (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Relative paths resolve against the working directory.
        File dir = new File(System.getProperty("start.dir", "start/videos")).getAbsoluteFile();
        MediaStoreStandIn.setFolder(dir);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        AdServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The installer grants what the manifest asks for; the user allows the runtime permissions.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // setPackage limits resolution to this app's activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        Activity shown = null;
        while (intent != null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            // resolveActivity gives null when no activity of this package handles the intent. The
            // loop then stops, leaving the previous activity as the one shown.
            if (target == null) {
                System.out.println("not this app's: " + intent);
                break;
            }
            // asSubclass throws ClassCastException if the resolved class is not an Activity.
            Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started " + type.getName());
            intent = null;
            // Polls at most 40 rounds. Each sleeps 50 ms so background threads can run and moves
            // the looper 100 ms: about 4 s of looper time and 2 s real. An activity started later,
            // for example by a timer, is caught here; if none starts, intent stays null and the
            // loop ends.
            for (int i = 0; i < 40 && intent == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        // shown is null only if the launcher intent itself resolved to nothing, and that would
        // throw here.
        System.out.println("screen: " + shown.getClass().getName() + " \"" + shown.getTitle() + "\"");
        View root = shown.getWindow().getDecorView();
        print(root);
        // The size comes from the layout done by setup(); NATIVE graphics mode makes draw()
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
        AdServerStandIn.stop();
    }

    /** Prints the rows of each list on the screen, a line a row. */
    private static void print(View view) {
        // The printed count is the adapter's item count, which can exceed the rows printed,
        // because only laid-out children are visited. Lists nested inside a row are read as text,
        // not as lists.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            System.out.println("list of " + list.getAdapter().getItemCount() + ":");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                System.out.println("  " + row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void texts(View view, StringBuilder row) {
        // Only TextViews that are themselves VISIBLE count, each followed by two spaces that
        // trim() later cuts off the end; a parent's visibility is not checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            row.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
