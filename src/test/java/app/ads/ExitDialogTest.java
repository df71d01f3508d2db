/*
 * Drives MainActivity's back press under Robolectric and checks the exit dialog it opens: the yes
 * and no buttons, the promo image it loads, the per-package show count kept in shared preferences,
 * and the store intent and click-count request that a tap sends. setUp resets AdManager's static
 * state, registers the media and image-loader providers, grants permissions, stores the policy
 * flag and starts AdServerStandIn before the activity is built. waitFor and the idle loops advance
 * both real time and the main looper's clock, since results come from work outside the test thread
 * and from delayed main-thread posts.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.ads2.ExitDialog;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.stubs.AdServerStandIn;
import videoplayer.stubs.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private static final String FIRST = "com.example.promo.first";
    private static final String SECOND = "com.example.promo.second";
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The media provider is registered under the platform MediaStore authority "media", with
        // its folder set first.
        MediaStoreStandIn.setFolder(new File("start/videos").getAbsoluteFile());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Android creates the image loader's provider when the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Written before the activity is built, so start-up reads it as already set.
        app.getSharedPreferences("netKhirrPolicies", 0).edit()
                .putBoolean("netKhirrPoliciesAccepted", true).commit();
        // AdManager's statics outlive a single test, so each test starts from an empty list and a
        // refresh rate of 5; the refresh-rate test counts against the server's rate of 3 instead.
        AdManager.ads = new ArrayList<>();
        AdManager.refreshRate = 5;
        AdServerStandIn.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posts made during activity start-up before any test body.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, about 10 s of real sleep and 20 s of looper time, then asserts,
        // so a condition that is never met fails instead of hanging.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Moves the clock too: the image loader batches its results with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private ExitDialog back() {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is the one this back press opened; the cast fails the test if it is of
        // another type.
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Opens the exit dialog and waits for its promo image. */
    private ExitDialog backWithPromo() throws InterruptedException {
        ExitDialog dialog = back();
        waitFor(() -> dialog.findViewById(R.id.nativad_hels).getVisibility() == View.VISIBLE
                && ((ImageView) dialog.findViewById(R.id.heli_native)).getDrawable() != null);
        return dialog;
    }

    private int shown(String pkg) {
        // -1 when no count was ever stored for the package; 0 once a promo is fetched but not yet
        // shown.
        return app.getSharedPreferences("heli_inter_prefs", 0).getInt("heli_key_" + pkg, -1);
    }

    /** Taps the promo and checks the store page and the click count post for {@code pkg}. */
    private void tapPromo(ExitDialog dialog, String pkg) throws InterruptedException {
        dialog.findViewById(R.id.heli_native).performClick();
        // The store page must be the next started activity, opened as a market URI for the
        // package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());
        String click = "ads.example/adservice/updateclickcount_native.php packagename=" + pkg;
        // The click request is sent asynchronously, so the test waits for it in requests() instead
        // of checking at once.
        waitFor(() -> AdServerStandIn.requests().contains(click));
    }

    @Test
    public void noStaysAndYesLeaves() {
        ExitDialog dialog = back();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog and keeps the activity; a second back press then opens a new dialog
        // for yes.
        assertFalse(main.isFinishing());

        back().findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void promoShowsAndTapOpensItsStorePage() throws Exception {
        ExitDialog dialog = backWithPromo();
        // Showing the promo stores a count of 1 for the first package.
        assertEquals(1, shown(FIRST));
        tapPromo(dialog, FIRST);
    }

    @Test
    public void afterRefreshRateShowingsAnotherPromoIsFetched() throws Exception {
        // The server's refresh rate is 3: the cached promo shows three times, then a random one
        // replaces it and starts its own count at 0.
        for (int i = 1; i <= 3; i++) {
            backWithPromo().findViewById(R.id.btn_no).performClick();
            assertEquals(i, shown(FIRST));
        }
        ExitDialog dialog = back();
        // On the fourth back press the first package stays at 3 while the second appears with
        // count 0, and a tap then opens the second's page.
        waitFor(() -> shown(SECOND) == 0);
        assertEquals(3, shown(FIRST));
        tapPromo(dialog, SECOND);
    }

    @Test
    public void installedRandomPromoIsAskedForAgainOnlyThreeTimes() throws Exception {
        // The cached promo has been shown refresh-rate times, and the server's random promo is
        // already installed.
        app.getSharedPreferences("heli_inter_prefs", 0).edit().putInt("heli_key_" + FIRST, 3).commit();
        PackageInfo installed = new PackageInfo();
        installed.packageName = SECOND;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = SECOND;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ExitDialog dialog = back();
        String random = "ads.example/adservice/interad_random.php ";
        // Waits for four random requests, then idles 20 more rounds and checks that no fifth one
        // came and that the promo area stays hidden.
        waitFor(() -> AdServerStandIn.requests().stream().filter(r -> r.startsWith(random)).count() >= 4);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(4, AdServerStandIn.requests().stream().filter(r -> r.startsWith(random)).count());
        assertEquals(View.GONE, dialog.findViewById(R.id.nativad_hels).getVisibility());
    }
}
