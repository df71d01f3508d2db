// Stand-in for the OneSignal push SDK's entry point: starting it only holds the settings; no push
// service is contacted.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static Builder builder;

    /** Starts the set-up for the given context and returns its settings. */
    public static Builder startInit(Context context) {
        builder = new Builder();
        return builder;
    }

    /** The settings being set up, or new ones when none were started. */
    public static Builder currentOrNewInitBuilder() {
        if (builder == null) {
            builder = new Builder();
        }
        return builder;
    }

    /** The settings being set up. */
    public static class Builder {
        public boolean displayOptionCarryOver;
        public OSInFocusDisplayOption inFocusDisplayOption;
        public boolean unsubscribeWhenNotificationsAreDisabled;

        /** Ends the set-up: the settings are kept and nothing else happens. */
        public void init() {
        }
    }

    /** How a notification that arrives while the app is in focus is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }
}
