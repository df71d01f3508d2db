package app.ads2;

import android.content.Intent;

import c.e.b.b.a.a_2;

import videoplayer.maxplayer.MAX_SplashScreen;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class SplashAdListener extends a_2 {
    public final MAX_SplashScreen screen;

    public SplashAdListener(MAX_SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * Both a(int) and a() open MainActivity without animation and finish the splash, so it is left
     * whichever one fires.
     */
    @Override
    public void a(int code) {
        Intent intent = new Intent(screen, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        screen.startActivity(intent);
        screen.finish();
    }

    @Override
    public void H() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {
        MAX_SplashScreen.getInterstitialAd(screen).a.b();
    }

    @Override
    public void e() {

    }

    @Override
    public void a() {
        Intent intent = new Intent(screen, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        screen.startActivity(intent);
        screen.finish();
    }
}
