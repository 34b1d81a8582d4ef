package com.velverex.wol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared test navigation: the app's screens reached as a user reaches them. */
final class Nav {
    private Nav() {}

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** MainActivity past the welcome screen, with the interface ("en" or "ru") already chosen. */
    static ActivityController<MainActivity> start(String face) {
        prefs().edit().putBoolean("first_start", false).putString("face", RuntimeEnvironment.getApplication()
                .getString("ru".equals(face) ? R.string.prefs_array_facelang2 : R.string.prefs_array_facelang1)).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity main(String face) {
        return start(face).get();
    }

    /** The hub (DopActivity) after a tap on MainActivity's language row (e.g. R.id.LinearLayoutRow2 = es). */
    static DopActivity hub(String face, int languageRow) {
        MainActivity main = main(face);
        main.findViewById(languageRow).performClick();
        return next(main, DopActivity.class);
    }

    /** The activity that `from` started last, checked to be cls, built and resumed. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(from, cls).get();
    }

    /** A real tap on the toolbar's Up arrow (its navigation ImageButton). */
    static void up(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no Up arrow on " + activity);
    }

    /** A tap on the settings row (a PreferenceActivity's list) of the preference with this key. */
    static void clickPref(Activity prefsScreen, String key) {
        ListView list = prefsScreen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** A list setting (ListPreference) set as the user does: its row, then the choice in its dialog. */
    static void choosePref(Activity prefsScreen, String key, int choice) {
        clickPref(prefsScreen, key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(((android.app.AlertDialog) dialog).getListView()).performItemClick(choice);
        // ListPreference posts its dismiss to the dialog's window, which Robolectric leaves detached.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
