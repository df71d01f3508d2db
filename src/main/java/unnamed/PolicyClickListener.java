/*
 * Handles clicks on the privacy policy dialog's buttons. Each known action dismisses the dialog
 * held in owner and saves the user's answer in that dialog's SharedPreferences, so the choice is
 * kept for later launches.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import app.listeners.MainActivityRefListener;

import net.khirr.library.privacypolicy.PrivacyPolicyDialog;

/**
 * Action 0 stores true and action 1 stores false under netKhirrPoliciesAccepted. Only action 1
 * finishes the listener's activity. owner must be a PrivacyPolicyDialog, and any other action
 * throws NullPointerException.
 */
public final class PolicyClickListener implements View.OnClickListener {

    /**
     * Set at construction and selects the branch onClick takes.
     */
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
                PrivacyPolicyDialog.dismiss((PrivacyPolicyDialog) owner);
                PrivacyPolicyDialog.OnClickListener listener = ((PrivacyPolicyDialog) owner).onClickListener;
                if (listener != null) {
                    MainActivityRefListener refListener = (MainActivityRefListener) listener;
                }
                SharedPreferences prefs = ((PrivacyPolicyDialog) owner).sharedPreferences;
                // apply() updates the in-memory preference at once and writes it to disk in the
                // background.
                prefs.edit().putBoolean("netKhirrPoliciesAccepted", true).apply();
                break;
            case 1:
                PrivacyPolicyDialog.dismiss((PrivacyPolicyDialog) owner);
                PrivacyPolicyDialog.OnClickListener listenerRef = ((PrivacyPolicyDialog) owner).onClickListener;
                if (listenerRef != null) {
                    MainActivityRefListener refListener = (MainActivityRefListener) listenerRef;
                    // Runs only when the dialog has a listener, which must then be a
                    // MainActivityRefListener. Without one, the dialog just closes. finish() does
                    // not end this method, so the preference below is still written.
                    refListener.activity.finish();
                }
                SharedPreferences prefsRef = ((PrivacyPolicyDialog) owner).sharedPreferences;
                prefsRef.edit().putBoolean("netKhirrPoliciesAccepted", false).apply();
                return;
            default:
                throw null;
        }
    }
}
