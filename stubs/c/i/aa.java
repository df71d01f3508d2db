// Stand-in for the OneSignal push SDK's entry point (called as c.i.aa): starting it only holds the
// settings; no push service is contacted.
package c.i;

import android.content.Context;

public class aa {
    private static a_2 builder;

    /** Starts the set-up for the given context and returns its settings. */
    public static a_2 e(Context context) {
        builder = new a_2();
        return builder;
    }

    /** The settings being set up, or new ones when none were started. */
    public static a_2 i() {
        if (builder == null) {
            builder = new a_2();
        }
        return builder;
    }

    /** The settings: h carries the display option over, i is the in-focus display option, f
     * unsubscribes when notifications are disabled. */
    public static class a_2 {
        public boolean h;
        public h_2 i;
        public boolean f;

        /** Ends the set-up: the settings are kept and nothing else happens. */
        public void a() {
        }
    }

    /** How a notification that arrives while the app is in focus is shown. */
    public enum h_2 {
        Notification
    }
}
