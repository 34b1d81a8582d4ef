// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat, not served here).
// Written from this app's calls: every screen extends it and uses setSupportActionBar,
// getSupportActionBar, onSupportNavigateUp and getSupportFragmentManager; the rest is
// android.app.Activity's own. It also applies AppCompatDelegate's night mode.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The night mode chosen with AppCompatDelegate.setDefaultNightMode becomes this screen's
        // uiMode night bit, so its resources (values-night etc.) follow it.
        int night = AppCompatDelegate.uiModeNight();
        if (night != 0) {
            Configuration config = new Configuration();
            config.uiMode = night;
            applyOverrideConfiguration(config);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen made before the night mode changed (the caller itself, or one below it) comes
        // back in the new mode.
        int night = AppCompatDelegate.uiModeNight();
        if (night != 0 && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != night) {
            recreate();
        }
    }

    /** The toolbar becomes the screen's action bar; its Up arrow then calls onSupportNavigateUp. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    /** Called by a tap on the Up arrow. By default goes to the parent screen, if one is declared. */
    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        // The framework calls this for the action bar's home item (the toolbar's Up arrow) when
        // onOptionsItemSelected has not handled it.
        return onSupportNavigateUp();
    }
}
