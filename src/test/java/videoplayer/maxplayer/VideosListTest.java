/*
 * Opens VideosList for the Movies bucket of the sample videos with an interstitial ad due, taps
 * the second row, and checks that the player starts only after the ad closes, at the tapped row's
 * position. The ad state lives in static fields (InterstitialAd.fillNextLoads and
 * MAX_SplashScreen.adConfigs), so tearDown resets both for later tests.
 */
package videoplayer.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ads2.AdConfig;
import app.player.AdPrefs;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;
import videoplayer.stubs.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideosListTest {

    @After
    public void tearDown() {
        InterstitialAd.fillNextLoads = false;
        MAX_SplashScreen.adConfigs.clear();
    }

    @Test
    public void playerStartsAtTheTappedRowWhenTheInterstitialCloses() {
        Context ctx = RuntimeEnvironment.getApplication();
        MediaStoreStandIn.setFolder(new File("start/videos").getAbsoluteFile());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // An ad is due (interval 0, last one long ago) and the interstitial stand-in fills.
        AdConfig entry = new AdConfig();
        entry.admobInterId = "inter";
        entry.admobAdTime = "0";
        MAX_SplashScreen.adConfigs.clear();
        MAX_SplashScreen.adConfigs.add(entry);
        AdPrefs adPrefs = new AdPrefs(ctx);
        // A last-ad time long past together with an interval of "0" means the interval has
        // elapsed.
        adPrefs.editor.putString("LAST_DATE_ADS", "2000-01-01 00:00:00").commit();
        InterstitialAd.fillNextLoads = true;

        Intent open = new Intent(ctx, VideosList.class);
        // The list is opened by bucket id, so the id is looked up through the provider from any
        // video whose path lies under Movies.
        try (Cursor c = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "_data LIKE ?", new String[]{"%/Movies/%"}, null)) {
            c.moveToFirst();
            open.putExtra("_bucketId", c.getString(0)).putExtra("_bucketName", "Movies");
        }
        VideosList list = Robolectric.buildActivity(VideosList.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.vl_videos_rv);
        // Rows exist only after layout, so the list is measured and laid out before its children
        // are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);

        // Row index 1 is the second row, which is why the player is expected at position 1.
        rows.getChildAt(1).findViewById(R.id.vli_cover_layout).performClick();
        // The ad shows first; the player waits for it to close.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Running the looper lets the ad finish, after which the player is started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(exoplayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("_videoPosition", -1));
        // The player gets the same "flag" extra set to true as the other tests pass when starting
        // it.
        assertTrue(player.getBooleanExtra("flag", false));
        // The player is started only once.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
