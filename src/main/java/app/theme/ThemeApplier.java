/*
 * Maps the shared ThemeConfig.themeColor to a matching text color and style resource and writes
 * both back into ThemeConfig's static fields. Callers set themeColor first, call applyTheme, then
 * read textColor and themeStyle; the method returns nothing.
 */
package app.theme;

import android.graphics.Color;

import videoplayer.maxplayer.hdmaxplayer.R;

public class ThemeApplier {

    /**
     * Holds no instance state, so every call overwrites the same two ThemeConfig statics and
     * repeated calls with the same themeColor give the same result.
     */
    public void applyTheme() {


        // Cases compare the full ARGB int exactly, alpha byte included, so a color that differs in
        // any bit falls through to default.
        switch (ThemeConfig.themeColor) {
            case 0xFF9E9E9E:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_grey;
                break;

            // Only white and unmatched colors get NoToolBarTheme; white pairs it with black text,
            // while every other listed color gets white text.
            case Color.WHITE:
                ThemeConfig.textColor = Color.BLACK;
                ThemeConfig.themeStyle = R.style.NoToolBarTheme;
                break;

            case 0xFFE91E63:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_pink;
                break;

            case 0xFF673AB7:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_violet;
                break;

            case 0xFFF44336:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_red;
                break;

            case 0xFF3F51B5:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_blue;
                break;

            case 0xFF03A9F4:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_skyblue;
                break;

            case 0xFF4CAF50:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_green;
                break;

            case 0xFFFF9800:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_orange;
                break;

            case 0xFF795548:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_brown;
                break;


            case Color.BLACK:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_black;
                break;



            case 0xFF9C27B0:
                ThemeConfig.textColor = Color.WHITE;
                ThemeConfig.themeStyle = R.style.AppTheme_darpink;
                break;



            // The initial themeColor in ThemeConfig matches no case, so with defaults this branch
            // runs and textColor becomes 0, fully transparent as an ARGB int.
            default:
                ThemeConfig.textColor = 0;
                ThemeConfig.themeStyle = R.style.NoToolBarTheme;
                break;


        }
    }
}
