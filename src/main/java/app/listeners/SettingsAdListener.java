package app.listeners;

import com.facebook.ads.O;
import com.facebook.ads.a_2;
import com.facebook.ads.i;

import videoplayer.maxplayer.hdmaxplayer.SettingsActivity;

public class SettingsAdListener implements O {
    public final SettingsActivity activity;

    public SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }


    /**
     * The native ad is shown only when the ad passed in is the one the activity currently holds. A
     * null held ad or a different ad is ignored.
     */
    @Override
    public void a(a_2 ad) {
        if (SettingsActivity.getNativeAd ( activity ) != null) {

            if (SettingsActivity.getNativeAd ( activity ) != ad) {
                return;
            }
        }else{
            return;
        }
        SettingsActivity.showNativeAdFor ( activity , SettingsActivity.getNativeAd ( activity ));
    }

    @Override
    public void a(a_2 ad, i adError) {


    }

    @Override
    public void b(a_2 ad) {

    }

    @Override
    public void c(a_2 ad) {}

    public void d(a_2 ad) {

    }
    
}
