/*
 * Shows the device's videos in one RecyclerView as a flat list, as folders grouped by MediaStore
 * bucket, or as the recent-files history, and starts playback of a tapped entry. onCreate applies
 * the stored theme before inflating the layout, sets up ads, push setup and the policy dialog, and
 * loads equalizer values into companion statics. Once storage permission is held it calls
 * restoreNavState, which picks a tab from the "state" key of the "share" preferences. selectNav
 * loads that tab, writes it back into "state" and sets folderMode, which tells the search listener
 * which adapter to filter. A tap reaches openVideo through an adapter listener; openVideo settles
 * any running background or floating-window service, publishes videoList to
 * PlaybackUtils.playerItems and passes the position to launchPlayer, where shouldShowAd chooses
 * between the interstitial and starting exoplayer directly.
 */
package videoplayer.maxplayer.hdmaxplayer

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.AdPrefs
import app.ads2.ExitDialog
import app.listeners.ConfirmPlayListener
import app.listeners.EqualizerToggleListener
import app.listeners.FoldersTabClickListener
import app.listeners.FoldersTabClickListenerB
import app.listeners.HistoryClickListener
import app.listeners.HistoryToastListener
import app.listeners.MainActivityRefListener
import app.listeners.OpenPlayerAction
import app.video.list.FolderAdapter
import app.video.list.VideoAdapter
import app.model.FolderModel
import app.model.VideoModel
import app.model.EqualizerSettings
import app.storage.PlaybackUtils
import app.storage.RecentFilesDb
import app.theme.ThemeConfig
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.onesignal.OneSignal
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone
import net.khirr.library.privacypolicy.EUCountry
import net.khirr.library.privacypolicy.PolicyLinesAdapter
import net.khirr.library.privacypolicy.PrivacyPolicyDialog
import unnamed.PolicyClickListener
import videoplayer.maxplayer.MAX_SplashScreen
import videoplayer.maxplayer.VideosList
import videoplayer.maxplayer.hdmaxplayer.service.BackgroundPlay
import videoplayer.maxplayer.hdmaxplayer.service.playBack

class MainActivity : AppCompatActivity() {
    lateinit var toolbar: androidx.appcompat.widget.Toolbar
    private lateinit var videoRecycler: RecyclerView
    private lateinit var folderAdapter: FolderAdapter
    /**
     * Made visible at the start of each tab load and hidden once that tab's adapter is attached;
     * for the recent tab the hiding happens in RecentCursorConsumer.onCursor.
     */
    lateinit var loadingLayout: LinearLayout
    /**
     * Hidden in onCreate and again whenever a tab item is picked from the options menu.
     */
    private lateinit var popupFrame: FrameLayout
    lateinit var titleText: TextView
    /**
     * The default preferences hold the theme keys "color", "theme" and "Text", the "first" run
     * flag and the "item" flag that openVideo reads and FloatingWindowCheckListener writes.
     */
    private lateinit var defaultPrefs: SharedPreferences
    /**
     * The "share" file holds "state" (the last tab), "floatWin", "backgroundFlag", "taptargRec"
     * and the JSON stored under "equalizer".
     */
    lateinit var sharePrefs: SharedPreferences

    private lateinit var defaultEditor: SharedPreferences.Editor
    lateinit var shareEditor: SharedPreferences.Editor

    /**
     * Visible only while the recent-files tab is selected; selectNav hides it for the other tabs.
     */
    lateinit var historyClearIcon: ImageView
    private lateinit var backIcon: ImageView
    /**
     * Assigned only in onCreateOptionsMenu, so onBackPressed depends on the menu having been
     * created first.
     */
    private lateinit var searchView: androidx.appcompat.widget.SearchView

    private var folderList: ArrayList<FolderModel>? = null
    /**
     * The list whose positions openVideo plays. Each play callback replaces it with the adapter's
     * list, and loadRecentFiles resets it to an empty list that RecentCursorConsumer then fills.
     */
    @JvmField var videoList: ArrayList<VideoModel>? = null
    /**
     * Holds the full MediaStore list built by loadVideos and backs the all-videos adapter.
     */
    private var recentVideos: ArrayList<VideoModel>? = null
    /**
     * True only after loadFolders; SearchQueryListener uses it to choose between folderAdapter and
     * videoAdapter.
     */
    private var folderMode: Boolean = false
    /**
     * Sent to the player as the "flag" extra; openVideo sets it to true on every path that reaches
     * launchPlayer.
     */
    @JvmField var playFlag: Boolean = false
    private var colorPref = 0
    private var themePref = 0
    private var colorValue = 0
    private var pendingCount = 0
    /**
     * -1 means there is no tab to mark; restoreNavState stores a nav id here, and
     * onCreateOptionsMenu then checks that item in the menu.
     */
    private var pendingNavId = -1

    /**
     * Replaced with a fresh Handler in each onStart, and onStop removes adRefreshTask from that
     * same instance.
     */
    private var handler = Handler()
    private val adRefreshTask = AdRefreshTask()


    /**
     * Assigned in openVideo, not in onCreate (onCreate uses a local of the same name), so
     * getOverlayWindowManager only has a value after a video has been opened.
     */
    private lateinit var windowManager: WindowManager
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Created only when the first ad config selects the "fb" banner.
     */
    private lateinit var facebookAdView: com.facebook.ads.AdView
    /**
     * Rebuilt with the position and flag extras on every direct launch.
     */
    lateinit var playIntent: Intent
    /**
     * Built by loadVideos with the non-recent flag, or by RecentCursorConsumer with the recent
     * flag.
     */
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var recentDb: RecentFilesDb
    private lateinit var optionsMenu: Menu
    /**
     * A NoopReceiver whose onReceive does nothing; onPause unregisters it from
     * LocalBroadcastManager.
     */
    private lateinit var receiver: BroadcastReceiver
    /**
     * Starts at 0, which matches no nav id, so the first selectNav call always loads its tab.
     */
    @JvmField var currentNavId = 0
    /**
     * Set by openVideo on every path, including the one that stops at the confirmation dialog.
     */
    @JvmField var selectedPosition = 0

    /**
     * These fields are shared by every instance and last for the life of the process. onCreate
     * overwrites them from the stored EqualizerSettings when one exists.
     */
    companion object {
        /**
         * The pixel size of the default display, rewritten in onCreate each time this screen is
         * created.
         */
        @JvmField var screenWidth = 0
        @JvmField var screenHeight = 0
        /**
         * Stays -1 until a stored EqualizerSettings supplies its mode value.
         */
        @JvmField var bassStrength: Short = -1
        @JvmField var equalizerSettings = EqualizerSettings()
        @JvmField var equalizerEnabled = false
        @JvmField var stateLoaded = false
        @JvmField var equalizerSaving = false
        @JvmField var presetPosition = 0
        /**
         * onCreate sets this to the smaller of the height/1920 and width/1080 ratios; widthScale
         * keeps only the width ratio.
         */
        @JvmField var heightScale = 0f
        @JvmField var widthScale = 0f
        @JvmField var reverbPreset: Short = -1
        /**
         * Five zeros by default. After stored settings load, it is the same array object as
         * equalizerSettings.slots, so a write through either name shows in both.
         */
        @JvmField var bandLevels = IntArray(5)

        /**
         * Returns the instance field that openVideo assigns; before any openVideo call, reading
         * that lateinit field throws.
         */
        @JvmStatic
        fun getOverlayWindowManager(activity: MainActivity): WindowManager = activity.windowManager
    }

    /**
     * With the search field collapsed, back shows ExitDialog over a transparent window and blanks
     * "state" at once with commit; with the field expanded, back only collapses the search.
     */
    override fun onBackPressed() {
        if (this.searchView.isIconified) {
            val exitDialog = ExitDialog(this)
            exitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            exitDialog.show()
            this.shareEditor.putString("state", "")
            this.shareEditor.commit()
            return
        }
        this.searchView.isIconified = true
    }

    /**
     * Theme values are read and setTheme is called before setContentView, because a style only
     * applies to views inflated after it is set.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        defaultEditor = defaultPrefs.edit()
        // On the first run the whole default preferences file is wiped and "first" is stored, so
        // the theme keys read next return 0 and the default style is chosen.
        if (!defaultPrefs.getBoolean("first", false)) {
            defaultEditor.clear()
            defaultEditor.commit()
            defaultEditor.putBoolean("first", true)
            defaultEditor.commit()
        }
        colorPref = defaultPrefs.getInt("color", 0)
        themePref = defaultPrefs.getInt("theme", 0)
        val textColor = defaultPrefs.getInt("Text", 0)

        ThemeConfig.themeColor = colorPref
        colorValue = colorPref
        ThemeConfig.textColor = textColor


        // A stored style resource is used only when both "color" and "theme" are non-zero; for
        // example, color 0 with a non-zero theme still gives ThemeConfig.themeStyle.
        if (this.colorValue == 0) {
            setTheme(ThemeConfig.themeStyle)
        } else if (this.themePref == 0) {
            setTheme(ThemeConfig.themeStyle)
        } else {
            setTheme(this.themePref)
        }

        setContentView(R.layout.activity_main)

        sharePrefs = getSharedPreferences("share", Context.MODE_PRIVATE)
        shareEditor = sharePrefs.edit()
        receiver = NoopReceiver()
        // These two flags are reset to true and false every time this screen is created.
        shareEditor.putBoolean("floatWin", true)
        shareEditor.putBoolean("backgroundFlag", false)
        shareEditor.commit()

        // The toolbar receives menu_dizi here, and onCreateOptionsMenu inflates menu_dizi again
        // into the action bar menu.
        toolbar = findViewById<View>(R.id.main_activity_toolbar) as androidx.appcompat.widget.Toolbar
        toolbar.setBackgroundColor(ThemeConfig.themeColor)
        setSupportActionBar(toolbar)
        toolbar.inflateMenu(R.menu.menu_dizi)

        recentDb = RecentFilesDb(this)
        titleText = toolbar.findViewById<TextView>(R.id.main_tb_title_tv)!!
        backIcon = toolbar.findViewById<ImageView>(R.id.btn_backicon)!!

        // A stored text color of 0 leaves the toolbar's layout colors untouched.
        if (ThemeConfig.textColor != 0) {
            backIcon.setColorFilter(ThemeConfig.textColor)
            titleText.setTextColor(ThemeConfig.textColor)
        }


        historyClearIcon = toolbar.findViewById<ImageView>(R.id.main_history_clear_iv)!!
        // A white or unset (0) theme color gets the black delete icon and any other color gets the
        // white one, so the icon contrasts with the toolbar.
        if (ThemeConfig.themeColor == Color.WHITE || ThemeConfig.themeColor == 0) {
            historyClearIcon.setImageResource(R.drawable.ic_delete_forever_black_24dp)
        } else {
            historyClearIcon.setImageResource(R.drawable.ic_delete_forever_white_24dp)
        }

        loadingLayout = findViewById<LinearLayout>(R.id.main_pb_layout)!!
        videoRecycler = findViewById<RecyclerView>(R.id.videos_list_rv)!!

        // Landscape uses two grid columns. Portrait uses a vertical list.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoRecycler.setLayoutManager(GridLayoutManager(getApplicationContext(), 2))
        } else {
            videoRecycler.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        }

        // Only an exactly black theme color gives a black list background; every other value,
        // including 0, gives white.
        if (ThemeConfig.themeColor == Color.BLACK) {
            videoRecycler.setBackgroundColor(Color.parseColor("#000000"))
        } else {
            videoRecycler.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        popupFrame = findViewById<FrameLayout>(R.id.frame)!!
        popupFrame.setVisibility(View.GONE)


        // INTERNET is a normal permission granted at install, so in practice the check depends on
        // the two storage permissions.
        val permissions = arrayOf(
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)

        // Below API 23 permissions are granted at install and the tab loads at once. Otherwise
        // request code 100 ties the answer to onRequestPermissionsResult, which loads the tab on
        // success.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        })) {
            restoreNavState()
        } else {
            ActivityCompat.requestPermissions(this, permissions, 100)
        }

        // showPolicyDialog sits in the same try as the OneSignal setup, so if that setup throws,
        // the policy dialog is not offered during this creation.
        try {
            val builder = OneSignal.startInit(this)
            val displayOption = OneSignal.OSInFocusDisplayOption.Notification
            OneSignal.currentOrNewInitBuilder().displayOptionCarryOver = false
            builder.inFocusDisplayOption = displayOption
            builder.unsubscribeWhenNotificationsAreDisabled = true
            builder.init()
            showPolicyDialog()
        } catch (ex: Exception) {
        }


        // The banner network comes from the first entry of MAX_SplashScreen.adConfigs. A value
        // other than "admob" or "fb" shows no banner, and any failure here leaves startup running.
        try {

            if (MAX_SplashScreen.adConfigs[0].checkAd.equals("admob")) {


                var adView = AdView(applicationContext)
                var adRequest = AdRequest.Builder().build()
                adView.setAdUnitId(MAX_SplashScreen.adConfigs[0].admobBannerId)
                adView.setAdSize(AdSize.BANNER)
                adView.loadAd(adRequest)
                // The AdMob banner goes into the adview1 container and the Facebook one into
                // adViewContainer; both take their unit ids from adConfigs[0].
                var adContainer = findViewById<LinearLayout>(R.id.adview1)!!
                adContainer.addView(adView)

            } else if (MAX_SplashScreen.adConfigs[0].checkAd.equals("fb")) {

                val adContainer = findViewById<RelativeLayout>(R.id.adViewContainer)!!
                facebookAdView = com.facebook.ads.AdView(this, MAX_SplashScreen.adConfigs[0].fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50)
                adContainer.addView(facebookAdView)
                facebookAdView.loadAd()
            }


        } catch (ex: Exception) {


        }

        // Errors here are swallowed, as with the banner. On success the interstitial gets
        // OpenPlayerAction as its listener and a first load is requested at once.
        try {
            interstitialAd = InterstitialAd(this)
            interstitialAd.setAdUnitId(MAX_SplashScreen.adConfigs[0].admobInterId)
            interstitialAd.setAdListener(OpenPlayerAction(this))
            loadInterstitialAd()

        } catch (ex: Exception) {

        }


        // The recent-history button is tinted with the theme color and receives the recent-files
        // nav id through HistoryClickListener.
        val recentBtn = findViewById<ImageView>(R.id.btn_recentvideo)!!
        recentBtn.setColorFilter(ThemeConfig.themeColor)
        recentBtn.setOnClickListener(HistoryClickListener(this, R.id.nav_recent_files))
        // A local that shadows the windowManager field; the field itself stays unset here.
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        screenWidth = display.width
        screenHeight = display.height

        // For a 720x1280 display both ratios are 0.667. For 1080x2340 the height ratio is 1.219
        // and the width ratio 1.0, so heightScale ends up as 1.0.
        heightScale = (screenHeight.toFloat()) / 1920f
        widthScale = (screenWidth.toFloat()) / 1080f
        heightScale = minOf(heightScale, widthScale)

        // Gson returns null for an empty string, so a missing "equalizer" entry resets to a
        // default EqualizerSettings with the flags false.
        val savedSettings = Gson().fromJson(sharePrefs.getString("equalizer", ""), EqualizerSettings::class.java)
        if (savedSettings == null) {
            equalizerEnabled = false
            stateLoaded = false
            equalizerSettings = EqualizerSettings()
        } else {
            // The stored fields map onto the statics as follows: pinned to equalizerEnabled, slots
            // to bandLevels, cursor to presetPosition, flags to reverbPreset and mode to
            // bassStrength.
            equalizerSettings = savedSettings
            equalizerEnabled = equalizerSettings.pinned
            stateLoaded = true
            bandLevels = equalizerSettings.slots
            presetPosition = equalizerSettings.cursor
            reverbPreset = equalizerSettings.flags
            bassStrength = equalizerSettings.mode
        }
    }

    /**
     * If restoreNavState has run before the menu is built, pendingNavId marks the restored tab as
     * checked; a later run does not touch an existing menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dizi, menu)
        optionsMenu = menu

        if (pendingNavId != -1) {
            optionsMenu.findItem(pendingNavId).setChecked(true)
        }

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Integer.MAX_VALUE removes the width cap, so the expanded search field can span the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE)

        val searchText = searchView.findViewById<View>(R.id.search_src_text) as SearchView.SearchAutoComplete


        // Both branches attach the same SearchQueryListener; only the query text color differs,
        // black on a white or unset theme and white otherwise.
        if (ThemeConfig.themeColor == Color.WHITE || ThemeConfig.themeColor == 0) {
            searchText.setTextColor(this.resources.getColor(R.color.black))
            searchView.setOnQueryTextListener(SearchQueryListener())
        } else {
            searchText.setTextColor(this.resources.getColor(R.color.white))
            searchView.setOnQueryTextListener(SearchQueryListener())

        }

        return true
    }


    /**
     * The search item returns true at once and leaves its expansion to the SearchView; every other
     * item, handled or not, falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            return true
        } else when (item.itemId) {
            R.id.nav_eq -> {
                // EqualiActivity.toggleListener is a static, assigned before the activity is
                // started; it wraps this screen and a separately constructed EqualiActivity
                // object.
                EqualiActivity.toggleListener = EqualizerToggleListener(this, EqualiActivity())
                startActivity(Intent(this, EqualiActivity::class.java))
            }

            // The three tab items follow one pattern: hide popupFrame, let selectNav load and
            // record the tab, then tick the item.
            R.id.nav_folders -> {
                popupFrame.setVisibility(View.GONE)
                selectNav(R.id.nav_folders)
                item.isChecked = true
            }
            R.id.nav_recent_files -> {
                popupFrame.setVisibility(View.GONE)
                selectNav(R.id.nav_recent_files)
                item.isChecked = true
            }
            R.id.nav_setting -> {
                val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_videos -> {
                popupFrame.visibility = View.GONE
                selectNav(R.id.nav_videos)
                item.isChecked = true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onPause()
    }

    /**
     * Only request code 100, issued in onCreate, is handled here. A single denial closes the
     * screen, so [GRANTED, DENIED, GRANTED] finishes it, while all grants load the saved tab. An
     * empty result array, which the system delivers when the request is interrupted, shows
     * "Permissions Not Granted 0" and leaves the list empty.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 100) {
            if (grantResults.isNotEmpty()) {
                val absent = grantResults.none {it == PackageManager.PERMISSION_DENIED}
                if (absent) {
                    restoreNavState()
                } else {
                    finish()
                }
            } else {
                val sb = StringBuilder()
                sb.append("Permissions Not Granted ")
                sb.append(grantResults.size)
                Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG).show()
            }
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each start creates a new Handler and schedules adRefreshTask after 10 seconds; the task
     * keeps re-posting itself until onStop removes it.
     */
    override fun onStart() {
        super.onStart()
        handler = Handler()
        handler.postDelayed( adRefreshTask,10000)



    }

    /**
     * Leaving the screen also blanks "state", so a fresh creation opens the folders tab.
     */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks( adRefreshTask)
        shareEditor.putString("state", "")
        shareEditor.commit()
    }

    /**
     * Skips the database call when videoList is null or empty; otherwise recentDb.clearAll runs
     * with a HistoryToastListener for this screen.
     */
    fun clearHistory(view: View) {
        if (videoList != null && videoList!!.size > 0) {
            recentDb.clearAll(HistoryToastListener(this))
        }
    }

    /**
     * Three outcomes are checked in order. If the floating-window service playBack is running and
     * "item" is false, a Yes/No dialog decides; its checkbox writes "item", so once it is ticked
     * later taps take the second path. If playBack is running and "item" is true, the service is
     * stopped and the overlay player is torn down before playing. If playBack is not running, the
     * player launches at once.
     */
    @android.annotation.SuppressLint("WrongConstant")
    fun openVideo(position: Int) {
        BackgroundPlay(this)
        val backgroundIntent = Intent(this@MainActivity, BackgroundPlay::class.java)
        // Any running BackgroundPlay service is stopped first, whichever path follows.
        if (isServiceRunning(BackgroundPlay::class.java, this@MainActivity)) {
            stopService(backgroundIntent)
        }
        playBack(this)
        val popupIntent = Intent(this@MainActivity, playBack::class.java)
        // This is the only place the windowManager field is assigned; the teardown below and
        // getOverlayWindowManager both use it.
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (isServiceRunning(playBack::class.java, this@MainActivity) && !defaultPrefs.getBoolean("item", false)) {
            val builder = AlertDialog.Builder(this@MainActivity)
            val dialogView = layoutInflater.inflate(R.layout.dialoug, null)
            val checkBox = dialogView.findViewById<CheckBox>(R.id.checkBox)!!
            checkBox.setOnCheckedChangeListener(FloatingWindowCheckListener())
            builder.setTitle("Alert")
            builder.setView(dialogView)
            // ConfirmPlayListener opens the player at the row tapped here.
            selectedPosition = position
            builder.setMessage("Do you really Want to close the Floating Window").setCancelable(false).setPositiveButton("Yes", ConfirmPlayListener(this, popupIntent)).setNegativeButton("No", CancelClickListener())
            builder.create().show()
        } else if (isServiceRunning(playBack::class.java, this@MainActivity) && defaultPrefs.getBoolean("item", false)) {
            stopService(popupIntent)
            // The overlay player is stopped and released before its view is removed from the
            // window, then every shared PlaybackUtils overlay field is cleared so other code sees
            // no popup.
            if (PlaybackUtils.overlayView != null) {
                PlaybackUtils.popupPlayer.stop()
                PlaybackUtils.popupPlayer.release()
                windowManager.removeViewImmediate(PlaybackUtils.overlayView)
                PlaybackUtils.overlayView = null
                PlaybackUtils.popupPlayer = null
                PlaybackUtils.playbackFlag = false
                PlaybackUtils.notificationViews = null
            }
            playFlag = true
            // The player reads the list through PlaybackUtils.playerItems, and the position passed
            // below indexes that list.
            PlaybackUtils.playerItems = videoList
            selectedPosition = position
            launchPlayer(position)
        } else {
            playFlag = true
            PlaybackUtils.playerItems = videoList
            selectedPosition = position
            launchPlayer(position)
        }
    }

    /**
     * When shouldShowAd returns true and the interstitial has loaded, only the ad is shown here
     * and no player intent starts; what follows the ad is up to OpenPlayerAction. In every other
     * case exoplayer starts with "_videoPosition" and "flag". A true from shouldShowAd restarts
     * its timer even when the ad has not loaded and the player opens directly.
     */
    private fun launchPlayer(position: Int) {
        if (shouldShowAd()) {
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
            } else {
                this@MainActivity.playIntent = Intent(this@MainActivity, exoplayer::class.java)
                this@MainActivity.playIntent.putExtra("_videoPosition", position)
                this@MainActivity.playIntent.putExtra("flag", this@MainActivity.playFlag)
                this@MainActivity.startActivity(this@MainActivity.playIntent)
            }
        } else {
            this@MainActivity.playIntent = Intent(this@MainActivity, exoplayer::class.java)
            this@MainActivity.playIntent.putExtra("_videoPosition", position)
            this@MainActivity.playIntent.putExtra("flag", this@MainActivity.playFlag)
            this@MainActivity.startActivity(this@MainActivity.playIntent)
        }

    }

    /**
     * The title and the delete icon update on every call, but data reloads and "state" is written
     * only when the id differs from currentNavId, so picking the current tab again keeps its list.
     * An id outside the three tabs changes only currentNavId.
     */
    fun selectNav(id: Int) {
        if (id == R.id.nav_videos) {
            titleText.setText(getString(R.string.all_videos))
            historyClearIcon.setVisibility(View.GONE)
            if (currentNavId != id) {
                loadVideos()
                shareEditor.putString("state", "video")
                shareEditor.commit()
            }
        } else if (id == R.id.nav_folders) {
            titleText.setText(getString(R.string.folders))
            historyClearIcon.setVisibility(View.GONE)
            if (currentNavId != id) {
                loadFolders()
                shareEditor.putString("state", "folder")
                shareEditor.commit()
            }
        } else if (id == R.id.nav_recent_files) {
            titleText.setText("Recent Videos")
            historyClearIcon.setVisibility(View.VISIBLE)
            if (currentNavId != id) {
                loadRecentFiles()
                shareEditor.putString("state", "recent")
                shareEditor.commit()
            }
            // The tap-target hint on the delete icon shows once; "taptargRec" is committed right
            // after, so later visits skip it.
            if (!sharePrefs.getBoolean("taptargRec", false)) {
                val clearIcon = findViewById<View>(R.id.main_history_clear_iv)
                val tapTarget = TapTarget.forView(clearIcon, "You can delete all the history by pressing this.", null)
                        .outerCircleColor(R.color.violet).targetCircleColor(R.color.red)
                        .drawShadow(true).cancelable(true).tintTarget(false)
                TapTargetView.showFor(this, tapTarget)
                shareEditor.putBoolean("taptargRec", true)
                shareEditor.commit()
            }
        }
        currentNavId = id
    }

    /**
     * Runs on the calling thread and blocks until every folder has been counted.
     */
    fun loadFolders() {
        backIcon.setVisibility(View.GONE)
        folderMode = true
        loadingLayout.setVisibility(View.VISIBLE)
         var folders = ArrayList<FolderModel>()
         var projection: Array<String?> = arrayOf("bucket_id", "bucket_display_name")
         var orderBy: String?
        orderBy = "bucket_display_name ASC"
         // Rows arrive sorted by bucket_display_name, and an entry is added whenever bucket_id
         // differs from the previous row's. For example, bucket ids 7, 7, 9 in that order give two
         // entries.
         var cursor: Cursor = this.applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy)!!
         var currentBucketId: String? = ""
        while (cursor.moveToNext()) {
            val bucketId: String? = cursor.getString(cursor.getColumnIndex("bucket_id"))
            val bucketName: String? = cursor.getString(cursor.getColumnIndex("bucket_display_name"))
            if (!currentBucketId.equals(bucketId)) {
                // One extra query per new bucket, filtered by bucket_id, gives that folder's video
                // count; its cursor is closed as soon as the count has been read.
                var folderCursor: Cursor = this.applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("bucket_id", "_data"), "bucket_id = " + bucketId, null, null)!!
                var count = folderCursor.getCount()
                folderCursor.close()
                var folderModel = FolderModel(bucketId, bucketName, count)
                folders.add(folderModel)
                currentBucketId = bucketId
            }
        }
        cursor.close()
        folderList = folders
        // The adapter gets exactly the entries built above, and taps come back through
        // FolderSelectListener.
        folderAdapter = FolderAdapter(this, folderList!!, FolderSelectListener())
        videoRecycler.setAdapter(folderAdapter)
        loadingLayout.setVisibility(View.GONE)
    }

    /**
     * videoList gets a new empty list before queryAll, because RecentCursorConsumer appends to
     * videoList instead of creating it; the back icon is pointed at FoldersTabClickListenerB.
     */
    fun loadRecentFiles() {
        backIcon.setVisibility(View.VISIBLE)
        backIcon.setOnClickListener(FoldersTabClickListenerB(this))
        folderMode = false
        videoList = ArrayList<VideoModel>()
        loadingLayout.setVisibility(View.VISIBLE)
        recentDb.queryAll(RecentCursorConsumer())
    }

    /**
     * Builds one VideoModel per MediaStore video, sorted by title, on the calling thread; the
     * loading layout is shown before the query and hidden after.
     */
    fun loadVideos() {
        backIcon.setVisibility(View.VISIBLE)
        backIcon.setOnClickListener(FoldersTabClickListener(this))
        folderMode = false
        loadingLayout.setVisibility(View.VISIBLE)
        var videos = ArrayList<VideoModel>()
        var projection = arrayOf("_id", "_data", "title", "_size", "duration")
        var orderBy = "title ASC"
        var cursor = this.applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy) as Cursor
        while (cursor.moveToNext()) {
            var videoInfo = VideoModel()
            var bmOptions = BitmapFactory.Options().apply{
                inSampleSize = 1
            }
            // A MINI_KIND thumbnail is fetched for each row with inSampleSize 1, which means no
            // downscaling, so load time grows with the number of videos.
            var thumbnail = MediaStore.Video.Thumbnails.getThumbnail(this.applicationContext.getContentResolver(), cursor.getLong(cursor.getColumnIndex("_id")), MediaStore.Video.Thumbnails.MINI_KIND, bmOptions)
            videoInfo.thumbnail = thumbnail
            // The MediaStore _id is stored as the model's position; size and duration are stored
            // as text formatted by PlaybackUtils.
            videoInfo.setPosition(cursor.getInt(cursor.getColumnIndex("_id")))
            videoInfo.path = cursor.getString(cursor.getColumnIndex("_data"))
            videoInfo.title = cursor.getString(cursor.getColumnIndex("title"))
            videoInfo.size = PlaybackUtils.formatFileSize(cursor.getLong(cursor.getColumnIndex("_size")))
            videoInfo.duration = PlaybackUtils.formatDuration(cursor.getLong(cursor.getColumnIndex("duration")))
            videos.add(videoInfo)
        }
        cursor.close()
        recentVideos = videos
        // The false flag builds the adapter in non-recent mode, and taps come back through
        // VideoListClickListener.
        videoAdapter = VideoAdapter(this, false, recentVideos!!, VideoListClickListener())
        videoRecycler.setAdapter(videoAdapter)
        loadingLayout.setVisibility(View.GONE)
    }

    inner class NoopReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {}

    }

    /**
     * Throttles interstitials using the time stored under "LAST_DATE_ADS" in AdPrefs. The first
     * call only stores the current time and returns false. Later calls return true once more whole
     * seconds than admobAdTime have passed, and only then store the new time. With admobAdTime
     * "60": stored 10:00:00 and now 10:01:30 gives 90 seconds, so true and 10:01:30 is stored; a
     * call at 10:02:00 then gives 30 seconds, so false.
     */
    fun shouldShowAd(): Boolean {
        try {
            val prefs = AdPrefs(this)
            val calendar = Calendar.getInstance()


            // Formatting and parsing both use the default time zone, so a stored value reads back
            // correctly as long as the zone has not changed.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDate = formatter.format(calendar.getTime())

            if (prefs.getString("LAST_DATE_ADS").equals("")) {

                prefs.editor.putString("LAST_DATE_ADS", currentDate)
                prefs.editor.commit()

            } else {

                val lastDateValue = prefs.getString("LAST_DATE_ADS")

                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                try {
                    val lastDate: Date
                    lastDate = dateFormat.parse(lastDateValue)
                    println(lastDate)


                    val elapsedMillis = Date().time - lastDate.time


                    val seconds = elapsedMillis / (1000)
                    // A parse failure is printed and falls through to false. Any other exception,
                    // such as a non-numeric admobAdTime or an empty adConfigs, reaches the outer
                    // handler and also returns false.
                    if (seconds > MAX_SplashScreen.adConfigs[0].admobAdTime.toInt()) {
                        prefs.editor.putString("LAST_DATE_ADS", currentDate)
                        prefs.editor.commit()
                        return true
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }


            }
        } catch (ex: Exception) {
            return false
        }

        return false
    }

    /**
     * Maps the saved "state" to its tab and also stores that id in pendingNavId for the menu; an
     * empty or unknown value opens the folders tab.
     */
    fun restoreNavState() {

        var state=sharePrefs.getString("state", "")
        if (state =="video") {
            selectNav(R.id.nav_videos)
            pendingNavId = R.id.nav_videos

        }else if (state == "folder") {
            selectNav(R.id.nav_folders)
            pendingNavId = R.id.nav_folders

        } else if (state == "recent") {
            selectNav(R.id.nav_recent_files)
            pendingNavId = R.id.nav_recent_files

        } else {
            selectNav(R.id.nav_folders)
            pendingNavId = R.id.nav_folders

        }
    }



    /**
     * Each run only re-posts itself 10 seconds later on the current handler, so the chain lasts
     * from onStart until onStop removes it.
     */
    inner class AdRefreshTask : Runnable {
        override fun run() {
            handler.postDelayed( this  , 10000)
        }
    }

    /**
     * Requests a new interstitial load; launchPlayer later checks isLoaded before showing it.
     */
    fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build()
        interstitialAd.loadAd(adRequest)
    }

    /**
     * Both a submitted query and each text change go to the filter of the adapter that folderMode
     * selects. Returning false keeps the SearchView's default handling, and the chosen adapter
     * must already exist, which holds once its tab has been loaded.
     */
    inner class SearchQueryListener : androidx.appcompat.widget.SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            if (folderMode) {
                folderAdapter.getFilter()
                        .filter(query)
            } else {
                videoAdapter.getFilter()
                        .filter(query)
            }
            return false
        }


        override fun onQueryTextChange(newText: String): Boolean {
            if (folderMode) {
                folderAdapter.getFilter()
                        .filter(newText)
            } else {
                videoAdapter.getFilter()
                        .filter(newText)
            }
            return false
        }
    }


    /**
     * Configures a PrivacyPolicyDialog with empty policy and terms URLs, the policy lines and the
     * colors. It then builds and shows an AlertDialog from the library's layout, reading every
     * value back from that object.
     */
    fun showPolicyDialog() {
        var policyDialog = PrivacyPolicyDialog(this, "", "")
        policyDialog.onClickListener = MainActivityRefListener(this)
        policyDialog.addPolicyLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:")
        policyDialog.addPolicyLine("Protecting your privacy is important to us. We hope the following statement will help you understand how app deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)")
        policyDialog.addPolicyLine("1. Your prior permission.")
        policyDialog.addPolicyLine("2. By the applicable law within or outside your country of residence, legal process, litigation requests.")
        policyDialog.addPolicyLine("3. By requests from public and governmental authorities.")
        policyDialog.addPolicyLine("2. Ad Networks and Cross Promotion Ads\n" +"\n" +"We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +"\n" +"We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +"\n" +"We display ads to cross promote apps and games of third parties.\n" +"\n" +"We do not gather or share any of your personal identification information to display ads.")
        policyDialog.addPolicyLine("Privacy Policy Changes.")
        policyDialog.addPolicyLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.")
        policyDialog.titleTextColor=Color.parseColor("#222222")
        policyDialog.acceptButtonColor=ContextCompat.getColor(this ,R.color.colorAccent)
        policyDialog.title = "Terms of Service"
        policyDialog.termsOfServiceSubtitle= "If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{/privacy}."
        // The accepted flag lives in the dialog's own sharedPreferences under
        // "netKhirrPoliciesAccepted".
        if (policyDialog.sharedPreferences.getBoolean("netKhirrPoliciesAccepted", false)) {
            // already accepted; the accept callback of the listener does no work
            return
        }
        if (policyDialog.europeOnly) {
            val context = policyDialog.activity
            // the dialog is only shown where the network, the SIM or the time zone points to Europe
            var inEurope = try {
                // The network country counts only on phones that are neither CDMA nor without a
                // phone radio; a two-letter ISO code is upper-cased and matched against the
                // EUCountry names. An exception in this check counts as Europe, while an exception
                // in the SIM check below does not.
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA && telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                    val networkCountryIso = telephonyManager.networkCountryIso
                    networkCountryIso != null && networkCountryIso.length == 2 &&
                            EUCountry.values().any { it.name.equals(networkCountryIso.uppercase(), ignoreCase = true) }
                } else {
                    false
                }
            } catch (ex: Exception) {
                true
            }
            if (!inEurope) {
                inEurope = try {
                    val simCountryIso = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
                    simCountryIso != null && simCountryIso.length == 2 &&
                            EUCountry.values().any { it.name.equals(simCountryIso.uppercase(), ignoreCase = true) }
                } catch (ex: Exception) {
                    false
                }
            }
            if (!inEurope) {
                inEurope = try {
                    // The time-zone test passes for an id shorter than 10 characters or one
                    // containing "euro". For example, "europe/paris" passes, "utc" passes by
                    // length, and "america/new_york" fails, so the method returns without a
                    // dialog.
                    val timeZone = TimeZone.getDefault().id.lowercase()
                    timeZone.length < 10 || timeZone.contains("euro")
                } catch (ex: Exception) {
                    true
                }
            }
            if (!inEurope) {
                return
            }
        }
        val builder = AlertDialog.Builder(policyDialog.activity)
        val dialogView = policyDialog.activity.getLayoutInflater().inflate(R.layout.net_khirr_dialog_privacy_policies, null)
        (dialogView.findViewById<View>(R.id.container) as RelativeLayout).setBackgroundColor(policyDialog.backgroundColor)
        (dialogView.findViewById<View>(R.id.termsOfServiceTitle) as TextView).setText(policyDialog.title)
        (dialogView.findViewById<View>(R.id.termsOfServiceTitle) as TextView).setTextColor(policyDialog.titleTextColor)
        val subtitleTextView = dialogView.findViewById<View>(R.id.termsOfServiceSubtitleTextView) as TextView
        // Placeholders are replaced in a fixed order: {accept} becomes the accept label, the
        // privacy and terms pairs become anchor tags holding the dialog's URLs, and only then do
        // the remaining braces become angle brackets, so "{b}x{/b}" turns into "<b>x</b>". Running
        // the brace step first would leave the named placeholders unrecognised.
        var notFormattedSubtitle: String = policyDialog.termsOfServiceSubtitle
        val acceptLabel = policyDialog.activity.getString(R.string.net_khirr_accept)
        notFormattedSubtitle = notFormattedSubtitle.replace("{accept}", acceptLabel, false)
        notFormattedSubtitle = notFormattedSubtitle.replace("{privacy}", "<a href=\"" + policyDialog.privacyPolicyUrl + "\">", false)
        notFormattedSubtitle = notFormattedSubtitle.replace("{/privacy}", "</a>", false)
        notFormattedSubtitle = notFormattedSubtitle.replace("{terms}", "<a href=\"" + policyDialog.termsOfServiceUrl + "\">", false)
        notFormattedSubtitle = notFormattedSubtitle.replace("{/terms}", "</a>", false)
        notFormattedSubtitle = notFormattedSubtitle.replace("{", "<", false)
        notFormattedSubtitle = notFormattedSubtitle.replace("}", ">", false)
        // From API 24 fromHtml takes a mode flag, and older versions use the one-argument form;
        // LinkMovementMethod below makes the anchors clickable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            subtitleTextView.setText(Html.fromHtml(notFormattedSubtitle, Html.FROM_HTML_MODE_LEGACY))
        } else {
            subtitleTextView.setText(Html.fromHtml(notFormattedSubtitle))
        }
        (dialogView.findViewById<View>(R.id.termsOfServiceSubtitleTextView) as TextView).setMovementMethod(LinkMovementMethod.getInstance())
        (dialogView.findViewById<View>(R.id.termsOfServiceSubtitleTextView) as TextView).setLinkTextColor(policyDialog.linkTextColor)
        (dialogView.findViewById<View>(R.id.termsOfServiceSubtitleTextView) as TextView).setTextColor(policyDialog.subtitleTextColor)
        (dialogView.findViewById<View>(R.id.acceptTextView) as TextView).setTextColor(policyDialog.acceptTextColor)
        val acceptButton = dialogView.findViewById<View>(R.id.acceptButton) as RelativeLayout?
        val acceptColor = policyDialog.acceptButtonColor
        // The accept color is applied according to the background type: a RippleDrawable is tinted
        // with MULTIPLY, a ColorDrawable has its color replaced, and a GradientDrawable gets
        // setColor. Any other type keeps its look.
        if (acceptButton != null && acceptButton.background != null) {
            val background = acceptButton.background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background is RippleDrawable) {
                background.setColorFilter(acceptColor, PorterDuff.Mode.MULTIPLY)
            } else if (background is ColorDrawable) {
                background.color = acceptColor
            } else if (background is GradientDrawable) {
                background.setColor(acceptColor)
            }
        }
        (dialogView.findViewById<View>(R.id.acceptTextView) as TextView).setText(policyDialog.acceptText)
        (dialogView.findViewById<View>(R.id.cancelTextView) as TextView).setText(policyDialog.cancelText)
        (dialogView.findViewById<View>(R.id.cancelTextView) as TextView).setTextColor(policyDialog.cancelTextColor)
        (dialogView.findViewById<View>(R.id.acceptButton) as RelativeLayout).setOnClickListener(PolicyClickListener(0, policyDialog))
        (dialogView.findViewById<View>(R.id.cancelButton) as RelativeLayout).setOnClickListener(PolicyClickListener(1, policyDialog))
        // The accept and cancel buttons above both get PolicyClickListener, with codes 0 and 1 and
        // the same policyDialog.
        val recyclerView = dialogView.findViewById<View>(R.id.policiesRecyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(policyDialog.activity)
        // The new adapter uses policyLineTextColor, and its line list is cleared and refilled from
        // policyLines.
        policyDialog.adapter = PolicyLinesAdapter(policyDialog.policyLineTextColor)
        val recyclerView2 = dialogView.findViewById<View>(R.id.policiesRecyclerView) as RecyclerView
        recyclerView2.adapter = policyDialog.adapter
        if (policyDialog.adapter != null) {
            policyDialog.adapter!!.lines.clear()
            policyDialog.adapter!!.lines.addAll(policyDialog.policyLines)
        }
        builder.setView(dialogView)
        builder.setCancelable(false)
        // setCancelable(false) stops back presses and outside taps from closing the dialog,
        // leaving only the two buttons; the shown dialog is stored on policyDialog.
        policyDialog.dialog = builder.show()


    }

    /**
     * Compares the class name against every entry from ActivityManager.getRunningServices and logs
     * the result. From API 26 that call lists only the caller's own services.
     */
    @android.annotation.SuppressLint("WrongConstant")
    public fun isServiceRunning(serviceClass: Class<*>, context: android.content.Context): Boolean {
        var runningServices = ArrayList<ActivityManager.RunningServiceInfo>()
        runningServices.addAll((context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Integer.MAX_VALUE));
        for (service in runningServices) {
            if (serviceClass.getName() == service.service.className) {
                android.util.Log.i("isMyServiceRunning?", true.toString() + "")
                return true
            }
        }
        android.util.Log.i("isMyServiceRunning?", false.toString() + "")
        return false
    }


    /**
     * Copies the checkbox state into the "item" default preference with apply(); openVideo reads
     * it on the next tap to decide whether to show the dialog.
     */
    inner class FloatingWindowCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (buttonView.isChecked) {
                defaultEditor.putBoolean("item", true)
                defaultEditor.apply()
            } else {
                defaultEditor.putBoolean("item", false)
                defaultEditor.apply()
            }
        }
    }

    /**
     * Cancelling leaves any running popup playing and starts no player, though selectedPosition
     * has already been updated.
     */
    inner class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    /**
     * Stores the adapter's list as videoList before openVideo, so the list that plays is the one
     * the tapped row came from.
     */
    inner class VideoListClickListener : VideoAdapter.VideoPlayListener {
        override fun onPlay(position: Int, videoList: ArrayList<VideoModel>) {
            this@MainActivity.videoList = videoList
            this@MainActivity.openVideo(position)
        }
    }

    /**
     * Starts VideosList with the folder's bucket id and name as the "_bucketId" and "_bucketName"
     * extras.
     */
    fun openFolder(folder: FolderModel) {
        var videosIntent = Intent(this@MainActivity, VideosList::class.java)
        videosIntent.putExtra("_bucketId", folder.folderId)
        videosIntent.putExtra("_bucketName", folder.folderName)
        startActivity(videosIntent)
    }

    /**
     * Fills videoList, which loadRecentFiles has just reset, from the recent-files cursor, then
     * swaps in a recent-mode adapter and hides the loading layout.
     */
    inner class RecentCursorConsumer : RecentFilesDb.CursorConsumer {
        @JvmField val activity: MainActivity = this@MainActivity

        override fun onCursor(cursor: Cursor) {
            // Columns are read by index, each kept as stored text: 1 is the title, 2 the path, 3
            // the size and 4 the duration; column 0 is not read.
            while (cursor.moveToNext()) {
                var videoInfo: VideoModel = VideoModel()
                videoInfo.title = cursor.getString(1)
                videoInfo.path = cursor.getString(2)
                videoInfo.size = cursor.getString(3)
                videoInfo.duration = cursor.getString(4)
                videoList!!.add(videoInfo)
            }
            // Reversing puts the last cursor row first, so rows r1, r2, r3 show as r3, r2, r1.
            Collections.reverse(videoList)
            videoAdapter = VideoAdapter(this@MainActivity, true, videoList!!,RecentPlayListener())
            videoRecycler.setAdapter(videoAdapter)
            loadingLayout.setVisibility(View.GONE)
        }

        /**
         * Works like VideoListClickListener, for taps in the recent list.
         */
        inner class RecentPlayListener : VideoAdapter.VideoPlayListener {
            override fun onPlay(position: Int, videoList: ArrayList<VideoModel>) {
                this@MainActivity.videoList = videoList
                this@MainActivity.openVideo(position)
            }
        }

    }

   /**
    * Indexes the list handed back by the adapter rather than folderList, then opens that folder.
    */
   inner class FolderSelectListener : FolderAdapter.FolderListener {
        override fun onFolderSelect(position: Int, folders: ArrayList<FolderModel>) {
            openFolder(folders[position])
        }
    }



}
