// Stand-in for androidx.appcompat.app.AppCompatDelegate (AndroidX AppCompat, not served here).
// Written from this app's calls: setDefaultNightMode(MODE_NIGHT_YES / MODE_NIGHT_NO) in
// MainActivity and DopActivity. AppCompatActivity applies the mode as the uiMode night bit to
// screens created afterwards, and recreates a screen made in the other mode when it resumes.
package androidx.appcompat.app;

import android.content.res.Configuration;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    private static int defaultNightMode;

    public static void setDefaultNightMode(int mode) {
        defaultNightMode = mode;
    }

    /** The uiMode night bits for the chosen mode, or 0 while none was chosen. */
    static int uiModeNight() {
        if (defaultNightMode == MODE_NIGHT_YES) return Configuration.UI_MODE_NIGHT_YES;
        if (defaultNightMode == MODE_NIGHT_NO) return Configuration.UI_MODE_NIGHT_NO;
        return 0;
    }
}
