// Stand-in for the privacy-policy dialog library (net.khirr android-privacy-policy), which no
// registry serves. It holds only the settings, lines, listener and stored acceptance that
// MainActivity.showPolicyDialog and unnamed.PolicyClickListener read and write; the dialog itself
// is built by MainActivity.showPolicyDialog.
package e.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import videoplayer.maxplayer.hdmaxplayer.R;

public class c_2 {

    /** Told of the user's choice; MainActivityRefListener implements it. */
    public interface a_2 {
    }

    /** Background colour. */
    public int a = Color.WHITE;
    /** Title text colour. */
    public int b = Color.BLACK;
    /** Subtitle text colour. */
    public int c = Color.DKGRAY;
    /** Link colour in the subtitle. */
    public int d_4 = Color.BLUE;
    /** Text colour of the policy lines. */
    public int e_4 = Color.DKGRAY;
    /** Accept button colour. */
    public int f = Color.BLUE;
    /** Accept text colour. */
    public int g = Color.WHITE;
    public String h;
    public String i;
    /** Cancel text colour. */
    public int j = Color.DKGRAY;
    /** Title. */
    public String k = "";
    /** Subtitle with {accept}, {terms}...{/terms} and {privacy}...{/privacy} placeholders. */
    public String l = "";
    /** When true the dialog is shown only to users in Europe; false shows it to everyone. */
    public boolean m = false;
    /** The policy lines. */
    public ArrayList<String> n = new ArrayList<>();
    public a_2 o;
    /** The dialog while it is shown. */
    public AlertDialog p;
    /** Holds "netKhirrPoliciesAccepted". */
    public SharedPreferences q;
    public b_2 r;
    public AppCompatActivity s;
    /** Terms of service URL. */
    public String t;
    /** Privacy policy URL. */
    public String u;

    public c_2(AppCompatActivity activity, String termsOfServiceUrl, String privacyPolicyUrl) {
        s = activity;
        t = termsOfServiceUrl;
        u = privacyPolicyUrl;
        h = activity.getString(R.string.net_khirr_accept);
        i = activity.getString(R.string.net_khirr_cancel);
        q = activity.getSharedPreferences("netKhirrPolicies", Context.MODE_PRIVATE);
    }

    /** Adds one policy line. */
    public void a(String line) {
        n.add(line);
    }

    /** Closes the shown dialog. */
    public static void a(c_2 dialog) {
        if (dialog.p != null) {
            dialog.p.dismiss();
        }
    }
}
