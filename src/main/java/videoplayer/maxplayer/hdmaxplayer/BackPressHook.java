/*
 * Empty hook: handle() returns at once and changes nothing.
 */
package videoplayer.maxplayer.hdmaxplayer;

/**
 * Called by the player's onBackPressed before the exit handling. It holds no state and takes no
 * action of its own.
 */
public class BackPressHook {

    public static void handle() {
    }
}
