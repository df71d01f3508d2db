// Stand-in for the privacy-policy dialog library (net.khirr android-privacy-policy), which no
// registry serves. It holds only the settings, lines, listener and stored acceptance that
// MainActivity.showPolicyDialog and unnamed.PolicyClickListener read and write; the dialog itself
// is built by MainActivity.showPolicyDialog.
package net.khirr.library.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import videoplayer.maxplayer.hdmaxplayer.R;

public class PrivacyPolicyDialog {

    /** Told of the user's choice; MainActivityRefListener implements it. */
    public interface OnClickListener {
    }

    public int backgroundColor = Color.WHITE;
    public int titleTextColor = Color.BLACK;
    public int subtitleTextColor = Color.DKGRAY;
    /** Link colour in the subtitle. */
    public int linkTextColor = Color.BLUE;
    /** Text colour of the policy lines. */
    public int policyLineTextColor = Color.DKGRAY;
    public int acceptButtonColor = Color.BLUE;
    public int acceptTextColor = Color.WHITE;
    public String acceptText;
    public String cancelText;
    public int cancelTextColor = Color.DKGRAY;
    public String title = "";
    /** Subtitle with {accept}, {terms}...{/terms} and {privacy}...{/privacy} placeholders. */
    public String termsOfServiceSubtitle = "";
    /** When true the dialog is shown only to users in Europe; false shows it to everyone. */
    public boolean europeOnly = false;
    public ArrayList<String> policyLines = new ArrayList<>();
    public OnClickListener onClickListener;
    /** The dialog while it is shown. */
    public AlertDialog dialog;
    /** Holds "netKhirrPoliciesAccepted". */
    public SharedPreferences sharedPreferences;
    public PolicyLinesAdapter adapter;
    public AppCompatActivity activity;
    public String termsOfServiceUrl;
    public String privacyPolicyUrl;

    public PrivacyPolicyDialog(AppCompatActivity activity, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.activity = activity;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        acceptText = activity.getString(R.string.net_khirr_accept);
        cancelText = activity.getString(R.string.net_khirr_cancel);
        sharedPreferences = activity.getSharedPreferences("netKhirrPolicies", Context.MODE_PRIVATE);
    }

    /** Adds one policy line. */
    public void addPolicyLine(String line) {
        policyLines.add(line);
    }

    /** Closes the shown dialog. */
    public static void dismiss(PrivacyPolicyDialog policyDialog) {
        if (policyDialog.dialog != null) {
            policyDialog.dialog.dismiss();
        }
    }
}
