/*
 * Builds the settings screen: it applies the saved theme color, shows a toolbar with up
 * navigation, starts loading a native ad, and wires switches and buttons to separate listener
 * classes. Switch states come from the "share" preferences, while color and theme live in the
 * default preferences. getNativeAd and bindNativeAd are static entry points for code outside the
 * class. showNativeAd fills the ad layout, and onColorSelected, the color picker callback, saves
 * the new color and reopens MainActivity.
 */
package videoplayer.maxplayer.hdmaxplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.listeners.BackgroundCheckListener;
import app.listeners.ColorPickerClickListener;
import app.listeners.ColorPickerClickListenerB;
import app.listeners.FloatWindowCheckListener;
import app.listeners.PreviewWindowCheckListener;
import app.listeners.RateAppClickListener;
import app.listeners.SettingsAdListener;
import app.listeners.ShareAppClickListener;
import app.theme.ThemeApplier;
import app.theme.ThemeConfig;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.List;

import videoplayer.maxplayer.MAX_SplashScreen;

public class SettingsActivity extends AppCompatActivity implements ColorPickerDialogListener {
    public int theme;
    public int color;
    public SharedPreferences.Editor sharedEditor;
    public SharedPreferences.Editor defaultEditor;
    public ThemeApplier themeApplier;
    public NativeAd nativeAd;
    public LinearLayout adContainer;
    public LinearLayout adView;
    public LinearLayout rateButton, shareButton;
    public TextView themeTextView;
    public Button colorButton;
    public SharedPreferences sharedPrefs, defaultPrefs;
    public Switch floatWinSwitch, previewSwitch, backSwitch;
    /**
     * Equals color after onCreate; a value of 0 selects the default style.
     */
    public int selectedColor;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessors through which code outside the class reaches the ad and binds it into this
     * screen.
     */
    public static NativeAd getNativeAd(SettingsActivity activity) {
        return activity.nativeAd;
    }

    public static void bindNativeAd(SettingsActivity activity, NativeAd ad) {
        activity.showNativeAd(ad);
    }

    /**
     * Inflates the ad unit into native_ad_container and puts the AdChoicesView at index 0 of the same
     * container, above the unit. Calling this again adds another unit. Only the title and the
     * call-to-action are registered as clickable. The media and icon views are null-checked, so a
     * layout without them still works.
     */
    public final void showNativeAd(NativeAd ad) {

        // Detaches the ad from any views it was registered with before binding the new layout.
        ad.unregisterView();
        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, adContainer, false);
        adContainer.addView(adView);
        LinearLayout adChoicesContainer = findViewById(R.id.native_ad_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        if (nativeAdMedia != null) {
            nativeAdMedia.setNativeAd(ad);
        }

        if (nativeAdIcon != null) {
            nativeAdIcon.setNativeAd(ad);
        }

        ad.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void drawColorCircle() {
        // An oval filled with ThemeConfig.themeColor becomes the color button's background, so the
        // button shows the current theme color. It is drawn on create and again after each
        // selection.
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.setBounds(58, 58, 58, 58);
        shape.getPaint().setStyle(Paint.Style.FILL);
        shape.getPaint().setColor(ThemeConfig.themeColor);
        colorButton.setBackground(shape);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        color = defaultPrefs.getInt("color", 0);
        theme = defaultPrefs.getInt("theme", 0);
        ThemeConfig.themeColor = selectedColor = color;
        // Color 0 means none was chosen, so the default style is used; otherwise the saved theme
        // id is used unless it is 0.
        if (selectedColor == 0) {
            this.setTheme(ThemeConfig.themeStyle);
        } else {
            if (theme == 0) {
                setTheme(ThemeConfig.themeStyle);
            } else {
                setTheme(theme);
            }
        }
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
        // Any failure while loading the ad, including an empty MAX_SplashScreen.adConfigs list,
        // is ignored, so the screen still opens without one.
        try {
            // Uses the placement id of the first ad config, with SettingsAdListener receiving the
            // load callbacks.
            nativeAd = new NativeAd(this, MAX_SplashScreen.adConfigs.get(0).fbNativeId);
            nativeAd.setAdListener(new SettingsAdListener(this));
            nativeAd.loadAd();
        } catch (Exception e) {
        }
        rateButton = findViewById(R.id.rate);
        rateButton.setOnClickListener(new RateAppClickListener(this));
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new ShareAppClickListener(this));
        themeApplier = new ThemeApplier();

        colorButton = findViewById(R.id.button_color);
        floatWinSwitch = findViewById(R.id.switchBtn);
        backSwitch = findViewById(R.id.backswitchBtn);
        previewSwitch = findViewById(R.id.prevScrSwitchBtn);
        themeTextView = findViewById(R.id.theme_txtvw);

        sharedPrefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        sharedEditor = sharedPrefs.edit();
        defaultEditor = defaultPrefs.edit();

        // Defaults: floatWin on, previewWin and backgroundFlag off.
        Boolean floatWin = sharedPrefs.getBoolean("floatWin", true);

        Boolean previewWin = sharedPrefs.getBoolean("previewWin", false);

        if (previewWin) {
            previewSwitch.setChecked(true);
        } else
            previewSwitch.setChecked(false);

        if (sharedPrefs.getBoolean("backgroundFlag", false)) {
            backSwitch.setChecked(true);
        } else
            backSwitch.setChecked(false);

        // Writing the value back stores the default on first run.
        if (floatWin) {
            floatWinSwitch.setChecked(true);
            sharedEditor.putBoolean("floatWin", true);
        } else {
            floatWinSwitch.setChecked(false);
            sharedEditor.putBoolean("floatWin", false);
        }

        // commit() writes synchronously, so the stored floatWin value exists before the switch
        // listeners are attached.
        sharedEditor.commit();
        drawColorCircle();
        previewSwitch.setOnCheckedChangeListener(new PreviewWindowCheckListener(this));
        floatWinSwitch.setOnCheckedChangeListener(new FloatWindowCheckListener(this));
        backSwitch.setOnCheckedChangeListener(new BackgroundCheckListener(this));
        themeTextView.setOnClickListener(new ColorPickerClickListener(this));
        colorButton.setOnClickListener(new ColorPickerClickListenerB(this));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onColorSelected(int dialogId, int color) {

        // The new color is set before the circle is redrawn and the theme applied.
        // ThemeConfig.themeStyle and textColor are read only after applyTheme, so the stored
        // values are whatever that call leaves.
        ThemeConfig.themeColor = color;
        drawColorCircle();
        themeApplier.applyTheme();
        // color, theme and Text are committed synchronously before MainActivity is started, so any
        // read after the restart sees them.
        defaultEditor.putInt("color", color);
        defaultEditor.putInt("theme", ThemeConfig.themeStyle);
        defaultEditor.putInt("Text", ThemeConfig.textColor);
        defaultEditor.commit();
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it, this
        // one included, are closed and the app returns to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
