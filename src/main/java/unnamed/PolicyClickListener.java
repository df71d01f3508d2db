package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import e.a.a.a.c_2;

import app.listeners.MainActivityRefListener;

/**
 * Action 0 stores true and action 1 stores false under netKhirrPoliciesAccepted. Only action 1
 * finishes the listener's activity. owner must be a c_2, and any other action throws
 * NullPointerException.
 */
public final class PolicyClickListener implements View.OnClickListener {

    public final int action;
    public final Object owner;

    public PolicyClickListener(int actionType, Object ownerObject) {
        action = actionType;
        owner = ownerObject;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                c_2.a((c_2) owner);
                c_2.a_2 listener = ((c_2) owner).o;
                if (listener != null) {
                    MainActivityRefListener refListener = (MainActivityRefListener) listener;
                }
                SharedPreferences prefs = ((c_2) owner).q;
                prefs.edit().putBoolean("netKhirrPoliciesAccepted", true).apply();
                break;
            case 1:
                c_2.a((c_2) owner);
                c_2.a_2 listenerRef = ((c_2) owner).o;
                if (listenerRef != null) {
                    MainActivityRefListener refListener = (MainActivityRefListener) listenerRef;
                    refListener.activity.finish();
                }
                SharedPreferences prefsRef = ((c_2) owner).q;
                prefsRef.edit().putBoolean("netKhirrPoliciesAccepted", false).apply();
                return;
            default:
                throw null;
        }
    }
}
