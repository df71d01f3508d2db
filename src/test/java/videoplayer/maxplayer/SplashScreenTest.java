package videoplayer.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.stubs.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private static final String COUNT = "stats.example/prank_adservice/updatedownloadcount.php packagename=videoplayer.maxplayer.hdmaxplayer";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MAX_SplashScreen.adConfigs.clear();
        AdServerStandIn.start();
    }

    @After
    public void tearDown() {
        MAX_SplashScreen.adConfigs.clear();
    }

    /** Starts the manifest's launcher activity by its launcher intent. */
    private void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to the splash screen, so this also checks the
        // manifest.
        assertEquals(MAX_SplashScreen.class.getName(),
                app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        Robolectric.buildActivity(MAX_SplashScreen.class, launcher).setup();
    }

    /** Lets the main looper run until the splash starts the next screen (at most ~10 s). */
    private Intent waitForNextScreen() throws InterruptedException {
        Intent next = null;
        // 200 rounds of 50 ms give the splash about 10 s to move on.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the started intent off the queue, so a non-null result is returned
            // at once.
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash never left", next);
        return next;
    }

    private static long count(List<String> requests, String request) {
        return requests.stream().filter(request::equals).count();
    }

    @Test
    public void firstStartPostsTheDownloadCountOnce() throws Exception {
        start();
        // Waits for the first post to arrive, then starts the splash again and gives any second
        // post 500 ms to show up.
        for (int i = 0; i < 200 && count(AdServerStandIn.requests(), COUNT) == 0; i++) {
            Thread.sleep(50);
        }
        start();
        Thread.sleep(500);
        // Two starts must still yield a single post.
        assertEquals(1, count(AdServerStandIn.requests(), COUNT));
    }

    @Test
    public void goodConfigFillsTheEntriesAndOpensMain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        Intent next = waitForNextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MAX_SplashScreen.adConfigs.size());
        assertEquals("admob", MAX_SplashScreen.adConfigs.get(0).checkAd);
        assertEquals("standin-admob-inter", MAX_SplashScreen.adConfigs.get(0).admobInterId);
    }

    @Test
    public void failedConfigRequestAddsAnEmptyEntryAndOpensMain() throws Exception {
        // No server answers: the request fails without a response.
        AdServerStandIn.stop();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        start();
        Intent next = waitForNextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MAX_SplashScreen.adConfigs.size());
        // A failed request still adds one entry, with an empty checkAd.
        assertEquals("", MAX_SplashScreen.adConfigs.get(0).checkAd);
    }

    @Test
    public void offlineOpensMainDirectly() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // No waiting is needed here: MainActivity is already started during setup.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MAX_SplashScreen.adConfigs.isEmpty());
        // Offline, the config request is never sent.
        assertFalse(AdServerStandIn.requests().stream().anyMatch(r -> r.contains("get_hdmaxplayer")));
    }
}
