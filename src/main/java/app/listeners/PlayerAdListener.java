package app.listeners;

import com.facebook.ads.a_2;
import com.facebook.ads.i;
import com.facebook.ads.x;

import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * Every callback body is empty, so ad events reach this listener without any effect.
 */
public class PlayerAdListener implements x {
    public final exoplayer activity;

    public PlayerAdListener(final exoplayer activity) {
        this.activity = activity;
    }


    @Override
    public void a(a_2 ad) {

    }

    @Override
    public void a(a_2 ad, i adError) {
        
        
    }

    @Override
    public void b(a_2 ad) {
        
    }

    @Override
    public void c(a_2 ad) {
        
    }

    public void d(a_2 ad) {
        
    }
}
