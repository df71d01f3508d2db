/*
 * Splash activity that sets up push notifications, reports a first install once, checks storage
 * and camera permissions, then either posts a config request or, when offline, opens MainActivity
 * directly. In the online path this class does not navigate; SplashJsonHandler receives the reply.
 * loadInterstitialAd reads the first entry of the static adConfigs list, so that entry must exist
 * before it runs. triggerInterstitial and getInterstitialAd let other classes start that load and
 * reach the resulting ad.
 */
package videoplayer.maxplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;

import app.ads2.SplashAdListener;
import app.ads2.DownloadCountHandler;
import app.ads2.SplashJsonHandler;
import app.ads2.AdConfig;

import java.util.ArrayList;
import java.util.Map;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;
import videoplayer.maxplayer.hdmaxplayer.R;

public class MAX_SplashScreen extends AppCompatActivity {

    /**
     * Both this and activity are set to this activity in onCreate and are null before that.
     */
    public Context appContext;
    public Activity activity;

    /**
     * Used only for the install count; httpClient carries the config request.
     */
    public AsyncHttpClient countClient;

    public AsyncHttpClient httpClient;
    public int successStatus;
    public InterstitialAd interstitialAd;
    /**
     * Static, so it is shared by every instance and lives as long as the process.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();
    /**
     * Flag in the app's private preferences marking that the install count was already sent.
     */
    public static String installPrefKey = "install_pref_vd";

    public MAX_SplashScreen() {
        httpClient = new AsyncHttpClient();
        successStatus = 0;
        countClient = new AsyncHttpClient();
    }

    public static void triggerInterstitial(MAX_SplashScreen screen) {
        screen.loadInterstitialAd();
    }

    public static InterstitialAd getInterstitialAd(MAX_SplashScreen screen) {
        return screen.interstitialAd;
    }

    /**
     * Posts the package name. DownloadCountHandler handles the reply. onCreate calls this only on
     * the launch that first sets the install flag.
     */
    public void updateDownloadCount() {
        RequestParams params = new RequestParams((Map<String, String>) null);
        params.put("packagename", "videoplayer.maxplayer.hdmaxplayer");
        countClient.post("http://stats.example/prank_adservice/updatedownloadcount.php", params, new DownloadCountHandler(this));
    }

    public final void loadInterstitialAd() {
        try {
            // An empty adConfigs list throws here. Like any setup error, it is swallowed, which
            // can leave interstitialAd null or partly configured.
            String appId = adConfigs.get(0).admobAppId;
            // The first config supplies both the app ID for initializing the ads SDK and the
            // interstitial unit ID.
            MobileAds.initialize(this, appId);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adConfigs.get(0).admobInterId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new SplashAdListener(this));
        } catch (Exception ex) {
        }
    }

    /**
     * Returns true only when an active network exists and is both available and connected. An
     * exception during the lookup counts as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Offline, it opens MainActivity without a transition and finishes the splash, so Back does
     * not return to it. Online, an exception while building or sending the request is swallowed,
     * and the splash stays on screen.
     */
    public final void proceedToNextScreen() {
        if (isNetworkAvailable()) {
            try {
                RequestParams params = new RequestParams((Map<String, String>) null);
                params.put("packagename", appContext.getPackageName());
                httpClient.post("http://config.example/random_adservice/get_hdmaxplayer.php", params, new SplashJsonHandler(this));
            } catch (Exception ex) {
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        appContext = this;
        activity = this;
        // One catch covers all the setup below and ignores errors, so a failure in push setup also
        // skips the permission check and navigation.
        try {
            OneSignal.Builder builder = OneSignal.startInit(this);
            OneSignal.OSInFocusDisplayOption displayOption = OneSignal.OSInFocusDisplayOption.Notification;
            // Notifications that arrive while the app is in front are shown as system
            // notifications. The device unsubscribes when the user turns notifications off.
            OneSignal.currentOrNewInitBuilder().displayOptionCarryOver = false;
            builder.inFocusDisplayOption = displayOption;
            builder.unsubscribeWhenNotificationsAreDisabled = true;
            builder.init();
            SharedPreferences prefs = appContext.getSharedPreferences("videoplayer.maxplayer.hdmaxplayer", Context.MODE_PRIVATE);
            // The flag is read once, and that value drives both the write and the count. A first
            // launch reads false, commits true synchronously and sends the count; later launches
            // read true and do neither. Because the flag is saved before the request, a failed
            // request is not sent again.
            boolean isInstallPrefSet = prefs.getBoolean(installPrefKey, false);
            if (!isInstallPrefSet) {
                prefs.edit().putBoolean(installPrefKey, true).commit();
            }
            if (!isInstallPrefSet) {
                updateDownloadCount();
            }
            // On API 21 and lower the permissions were granted at install, so it goes straight on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                int storagePermission = ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                int cameraPermission = ContextCompat.checkSelfPermission(appContext, "android.permission.CAMERA");
                boolean anyPermissionGranted = false;
                // Either permission alone is enough to continue.
                if (storagePermission == PackageManager.PERMISSION_GRANTED || cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    anyPermissionGranted = true;
                }
                if (anyPermissionGranted) {
                    proceedToNextScreen();
                } else {
                    // Request code 1 is the one onRequestPermissionsResult checks.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
                }
            } else {
                proceedToNextScreen();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Proceeds whether the user granted or denied, since grantResults is not examined.
        if (requestCode == 1) {
            proceedToNextScreen();
        }
    }

}
