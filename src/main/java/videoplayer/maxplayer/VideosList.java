/*
 * Shows the videos of one media-store bucket, named by the launching intent, in a searchable list,
 * and starts playback of a tapped video. onCreate picks the theme from saved preferences and sets
 * up a banner and an interstitial ad from the first entry of MAX_SplashScreen.adConfigs.
 * loadVideos then queries MediaStore and hands the rows to VideoAdapter. A tap comes back through
 * VideoClickListener to playVideo, which stops the background-play service and either asks before
 * closing, or directly closes, a running floating-window service. Before opening exoplayer it
 * publishes the list in PlaybackUtils.playerItems, and it may show the interstitial instead when
 * shouldShowAd finds enough time has passed.
 */
package videoplayer.maxplayer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.player.AdPrefs;
import app.ads2.VideoListAdListener;
import app.ads2.VideoPlayDialogListener;
import app.model.VideoModel;
import app.storage.PlaybackUtils;
import app.theme.ThemeConfig;
import app.video.list.VideoAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;
import videoplayer.maxplayer.hdmaxplayer.service.BackgroundPlay;
import videoplayer.maxplayer.hdmaxplayer.service.playBack;

public class VideosList extends AppCompatActivity {

    VideoAdapter videoAdapter;
    RecyclerView recyclerView;
    /**
     * Rows that the positions passed to playVideo index into; set by loadVideos and replaced by
     * the list the adapter passes with each tap.
     */
    public ArrayList<VideoModel> videoList;

    /**
     * Sent to exoplayer as the "flag" extra; set to true on both paths that open the player from
     * this class.
     */
    public Boolean playingFlag = false;
    SearchView searchView;

    public Intent playIntent;
    public WindowManager windowManager;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;


    /**
     * Set on every playVideo path before a dialog, ad or player is shown.
     */
    public int selectedPosition;

    /**
     * Saved "color" preference, where 0 means none saved; themePref below is the saved style
     * resource, also 0 when unset.
     */
    int colorPref;
    int themePref;

    private Toolbar toolbar;
    TextView titleTextView;
    int actionBarColor;

    // Ads

     private AdView facebookAdView;
     private InterstitialAd interstitialAd;
     private Handler handler = new Handler();
     private Runnable adRefreshTask = new AdRefreshTask();
    /**
     * Only reposts itself every 10 seconds on handler. onStart schedules the first run and onStop
     * removes the pending one, so it loops only while the activity is started.
     */
    class AdRefreshTask implements Runnable {
        @Override
        public void run() {
            // Reschedule the task to run again after a delay
            handler.postDelayed(this, 10000);
        }
    }
    /**
     * Throttles interstitials with the "LAST_DATE_ADS" timestamp in AdPrefs. The first call only
     * stores the current time and returns false. Later calls return true, and restart the timer,
     * only when more whole seconds than admobAdTime have passed; with a limit of "60", a 45-second
     * gap returns false and leaves the stored time unchanged. Any failure, such as a missing
     * config entry or a non-numeric limit, returns false.
     */
    public boolean shouldShowAd() {
        try {
            AdPrefs adPrefs= new AdPrefs(VideosList.this);

            Calendar cal = Calendar.getInstance();
            // The same pattern both writes and parses the stamp, so text stored here parses back
            // below.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowText = dateFormat.format(cal.getTime());
            if (adPrefs.getString("LAST_DATE_ADS").equals("")) {
                adPrefs.editor.putString("LAST_DATE_ADS", nowText);
                adPrefs.editor.commit();

            } else {

                String lastAdDateText = adPrefs.getString("LAST_DATE_ADS");
                SimpleDateFormat storedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {

                    Date lastAdDate = storedDateFormat.parse(lastAdDateText);
                    System.out.println(lastAdDate);

                    Date now = new Date();
                    // Whole seconds. For example, stored 10:00:00 and now 10:01:30 gives 90.
                    long elapsedSeconds = (now.getTime() - lastAdDate.getTime()) / 1000;

                    // The comparison is strict: with a limit of "60", a gap of exactly 60 seconds
                    // still returns false. On success the new time is saved first, so the next
                    // interval starts now.
                    if (elapsedSeconds > Integer.parseInt(MAX_SplashScreen.adConfigs.get(0).admobAdTime)) {
                        adPrefs.editor.putString("LAST_DATE_ADS", nowText);
                        adPrefs.editor.commit();

                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }


    /**
     * Loads into interstitialAd, which onCreate must have created first; playVideo shows the ad
     * only once isLoaded reports a finished load.
     */
    public void loadInterstitialAd() {

        AdRequest.Builder adRequestBuilder  = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest  = adRequestBuilder.build();

        interstitialAd.loadAd(adRequest);

    }


    @Override
    public void onBackPressed() {
        // Back closes the activity directly, without the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The theme values are read, and setTheme is called, before setContentView, because a
        // theme set after inflation does not apply to the inflated views.
        preferences = PreferenceManager.getDefaultSharedPreferences(VideosList.this);
        getSharedPreferences("share", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        colorPref = preferences.getInt("color", 0);
        themePref = preferences.getInt("theme", 0);
        int savedTextColor = preferences.getInt("Text", 0);
        actionBarColor = colorPref;

        ThemeConfig.themeColor = colorPref;
        ThemeConfig.textColor = savedTextColor;

        // No saved color, or no saved theme, falls back to ThemeConfig.themeStyle; themePref is
        // applied as the style only when both are non-zero.
        if (actionBarColor == 0) {
            setTheme(ThemeConfig.themeStyle);
        } else {

            if (themePref == 0) {
                setTheme(ThemeConfig.themeStyle);

            } else {
                setTheme(themePref);
            }
        }


        setContentView(R.layout.activity_videos_list);



        /*
         * THEME IMPLEMENTATION
         */

        Toolbar toolbar = findViewById(R.id.vl_toolbar);
        toolbar.setBackgroundColor(ThemeConfig.themeColor);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A colored bar keeps the default up arrow; a white or unset color gets the black
            // arrow drawable so the arrow stays visible.
            if (ThemeConfig.themeColor != Color.WHITE && ThemeConfig.themeColor != 0) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            }
        }

        try {
            // The first ad config picks the banner: "admob" adds one to adview1, "fb" adds one to
            // adViewContainer, and any other value adds none. A missing config entry throws, the
            // exception is swallowed, and the screen has no banner.
            switch (MAX_SplashScreen.adConfigs.get(0).checkAd) {
                case "admob":
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                    AdRequest adRequest = new AdRequest.Builder().build(); // ad request
                    adView.setAdUnitId((MAX_SplashScreen.adConfigs.get(0).admobBannerId));
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.loadAd(adRequest); // ad loading
                    LinearLayout adLayout = findViewById(R.id.adview1); // linear layout
                    adLayout.addView(adView); // view addition

                    break;

                case "fb":
                    RelativeLayout adContainer =  findViewById(R.id.adViewContainer);
// Add the ad view to your activity layout
                    facebookAdView = new AdView(this, MAX_SplashScreen.adConfigs.get(0).fbBannerId, AdSize.BANNER_HEIGHT_50);
                    adContainer.addView(facebookAdView);
                    facebookAdView.loadAd();

                    break;
            }
        }
        catch (Exception ex){

        }
        try {
            // If the config entry is missing, the exception comes after the ad object exists but
            // before any load, so isLoaded stays false and playVideo always opens the player
            // directly.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(MAX_SplashScreen.adConfigs.get(0).admobInterId);
            interstitialAd.setAdListener(new VideoListAdListener(this));

            loadInterstitialAd();
        } catch (Exception ex) {
        }


        recyclerView = findViewById(R.id.vl_videos_rv);

        // Two columns in landscape and a single list column otherwise; this is decided once each
        // time the activity is created.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // Only an exact black theme color gives a black list background; every other value, 0
        // included, gives white.
        if(ThemeConfig.themeColor==Color.BLACK){
            recyclerView.setBackgroundColor(Color.parseColor("#000000"));

        }else{
            recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }
        // The same toolbar view as above, fetched again and kept in the field for the title
        // lookup.
        this.toolbar = findViewById(R.id.vl_toolbar);
        this.toolbar.setBackgroundColor(ThemeConfig.themeColor);
        titleTextView = this.toolbar.findViewById(R.id.vl_tb_title_tv);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // bucketId selects the MediaStore rows, and bucketName is only shown as the title.
        String bucketId = getIntent().getStringExtra("_bucketId");
        String bucketName = getIntent().getStringExtra("_bucketName");

        titleTextView.setText(bucketName);

        // 0 means no saved text color, so the layout's own title color is kept.
        if(ThemeConfig.textColor!=0) {
            titleTextView.setTextColor(ThemeConfig.textColor);
        }
        // Runs after recyclerView has been found, because loadVideos sets its adapter.
        loadVideos(bucketId);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_dizi_video, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

        // Lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

        // Query text is white on a colored bar and black on a white or unset one; both branches
        // install the same listener.
        if (ThemeConfig.themeColor != Color.WHITE && ThemeConfig.themeColor != 0) {
            searchAutoComplete.setTextColor(getResources().getColor(R.color.white));
            searchView.setOnQueryTextListener(new SearchQueryListener());
        }
        else{
            searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
            searchView.setOnQueryTextListener(new SearchQueryListener());
        }
        return true;
    }

    /**
     * Filters the adapter on every keystroke and on submit. Both methods return false, so
     * SearchView also runs its default handling. Relies on videoAdapter having been set by
     * loadVideos, which onCreate calls before the menu is built.
     */
    class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            videoAdapter.getFilter().filter(newText);
            videoAdapter.notifyDataSetChanged();
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            videoAdapter.getFilter().filter(query);
            videoAdapter.notifyDataSetChanged();

            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search is consumed here because its action view handles the input; home closes the
        // screen and still falls through to super.
        if (id == R.id.action_search) {
            return true;
        }
        else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new Handler is made on each start. onStop removes the task from whichever handler is
        // current, and AdRefreshTask reposts through the same field.
        handler = new Handler();

        handler.postDelayed(adRefreshTask, 10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(adRefreshTask);
    }

    //video play list
    class VideoClickListener implements VideoAdapter.VideoPlayListener {

        @Override
        public void onPlay(int position, ArrayList<VideoModel> list) {
            // Adopts the list the adapter sends along with the position, so the position and the
            // list later published to the player refer to the same rows.
            videoList = list;
            playVideo(position);
        }
    }
 //dismiss dialog box
    class DialogCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // No only closes the dialog; the floating window and the preferences stay as they are.
            dialog.cancel();
        }
    }
    @SuppressLint("WrongConstant")
    private void playVideo(final int position) {


        new BackgroundPlay(this);
        // Background playback is stopped before any new video starts, whichever branch follows.
        Intent intent = new Intent(VideosList.this, BackgroundPlay.class);
        if (isServiceRunning(BackgroundPlay.class, this)) {
            stopService(intent);
        }
        new playBack(this);
        final Intent floatServiceIntent = new Intent(VideosList.this, playBack.class);
        // Needed by the second branch to remove the floating overlay view from the window.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // There are three cases. If the floating-window service runs and "item" is false, the user
        // is asked first and VideoPlayDialogListener acts on Yes. If it runs and "item" is true,
        // it is torn down without asking. If it is not running, playback starts at once.
        if (isServiceRunning(playBack.class, VideosList.this) && !preferences.getBoolean("item", false)) {
            // The dialog's Yes button opens the player at this row.
            selectedPosition = position;

            AlertDialog.Builder builder = new AlertDialog.Builder(VideosList.this);
            View dialogView = getLayoutInflater().inflate(R.layout.dialoug, null);
            CheckBox dontShowAgainCheckBox = dialogView.findViewById(R.id.checkBox);
            dontShowAgainCheckBox.setOnCheckedChangeListener(new DontShowAgainListener());
            builder.setTitle("Alert");
            builder.setView(dialogView);
            // setCancelable(false) means only Yes or No closes the dialog, not back or an outside
            // tap.
            builder.setMessage("Do you really Want to close the Floating Window").setCancelable(false).setPositiveButton("Yes", new VideoPlayDialogListener(VideosList.this, floatServiceIntent)).setNegativeButton("No", new DialogCancelListener());
            AlertDialog alert = builder.create();
            alert.show();
        } else if (isServiceRunning(playBack.class, VideosList.this) && preferences.getBoolean("item", false)) {
            stopService(floatServiceIntent);
            // Teardown order: stop and release the popup player, remove its view from the window,
            // then clear the shared statics so nothing still refers to the released player.
            if (PlaybackUtils.overlayView != null) {
                PlaybackUtils.popupPlayer.stop();
                PlaybackUtils.popupPlayer.release();
                windowManager.removeViewImmediate(PlaybackUtils.overlayView);
                PlaybackUtils.overlayView = null;
                PlaybackUtils.popupPlayer = null;

                PlaybackUtils.playbackFlag = false;

                PlaybackUtils.notificationViews = null;



            }
            playingFlag = true;

            // Published before the ad check, so whichever path opens the player reads the list
            // that position refers to.
            PlaybackUtils.playerItems = videoList;
            selectedPosition = position;
            // A due and loaded interstitial is shown instead of starting exoplayer here. A due but
            // unloaded ad, or no ad due, opens exoplayer directly at this position.
            if (shouldShowAd()) {

                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                } else {

                    playIntent = new Intent(VideosList.this, exoplayer.class);
                    playIntent.putExtra("_videoPosition", position);
                    playIntent.putExtra("flag", playingFlag);
                    startActivity(playIntent);
                }


            } else {
                playIntent = new Intent(VideosList.this, exoplayer.class);
                playIntent.putExtra("_videoPosition", position);
                playIntent.putExtra("flag", playingFlag);
                startActivity(playIntent);
            }
        } else {
            // The same start sequence as the branch above, with no floating window to close.
            playingFlag = true;
            PlaybackUtils.playerItems = videoList;
            selectedPosition = position;

            if (shouldShowAd()) {

                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                } else {

                    playIntent = new Intent(VideosList.this, exoplayer.class);
                    playIntent.putExtra("_videoPosition", position);
                    playIntent.putExtra("flag", playingFlag);
                    startActivity(playIntent);
                }


            } else {
                playIntent = new Intent(VideosList.this, exoplayer.class);
                playIntent.putExtra("_videoPosition", position);
                playIntent.putExtra("flag", playingFlag);
                startActivity(playIntent);
            }
        }
    }

    /**
     * Mirrors the checkbox into "item". Once it is true, later taps while the floating window runs
     * close that window without the dialog.
     */
    class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                setItemPreference(true);
            } else {
                setItemPreference(false);
            }

        }
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences already return the new
     * value to the next playVideo check.
     */
    private void setItemPreference(boolean enabled) {
        preferencesEditor.putBoolean("item", enabled);
        preferencesEditor.apply();
    }

    /**
     * Builds one VideoModel per MediaStore video in the bucket, sorted by title in ascending
     * order, and installs the list both as the adapter's data and as PlaybackUtils.playerItems. An
     * empty bucket gives an empty list and adapter.
     */
    public void loadVideos(String bucketId) {

        final Context context = this.getApplicationContext();
        final ArrayList<VideoModel> videoModelArray = new ArrayList<>();


        String[] projections = new String[]{
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };

        // The bucket id is bound as a parameter rather than concatenated into the clause;
        // String.valueOf passes a missing id as the text "null".
        String where = MediaStore.Video.Media.BUCKET_ID + " = ?";
        String[] whereArgs = new String[]{String.valueOf(bucketId)};
        final ContentResolver cResolver = context.getContentResolver();

        Cursor cursor = cResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, where, whereArgs, MediaStore.Video.Media.TITLE + " ASC");
        while (cursor.moveToNext()) {
            VideoModel videoModel = new VideoModel();
            // inSampleSize 1 decodes the mini thumbnail without downscaling, and the decode runs
            // inside the loop, once for every row.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            videoModel.thumbnail =
                    MediaStore.Video.Thumbnails.getThumbnail(
                            cResolver,
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                            MediaStore.Video.Thumbnails.MINI_KIND,
                            options);

            // The model's position holds the media _ID, not the row's index in the list.
            videoModel.setPosition(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
            videoModel.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            videoModel.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            videoModel.size = PlaybackUtils.formatFileSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
            videoModel.duration = PlaybackUtils.formatDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));

            videoModelArray.add(videoModel);
        }
        cursor.close();

        videoList = videoModelArray;

        // The click listener routes each tap back to playVideo with the adapter's list.
        videoAdapter = new VideoAdapter(VideosList.this, false, videoList, new VideoClickListener());

        recyclerView.setAdapter(videoAdapter);
        PlaybackUtils.playerItems = videoList;
    }



    /**
     * Scans the running services by class name and returns true on the first match, false if none
     * matches, logging the result either way.
     */
    private boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }
}
