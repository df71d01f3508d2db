/*
 * Process-wide static theme state: ThemeApplier reads themeColor and writes textColor and
 * themeStyle from it.
 */
package app.theme;

import android.graphics.Color;

import java.io.Serializable;

import videoplayer.maxplayer.hdmaxplayer.R;

public class ThemeConfig implements Serializable {

    public static int textColor = Color.BLACK;
    public static int themeStyle = R.style.NoToolBarTheme;
    public static int themeColor = 0xFFF67F21;
}
