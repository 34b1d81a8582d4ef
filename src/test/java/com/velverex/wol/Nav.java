package com.velverex.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Shared test navigation: the app's screens reached as a user reaches them. */
final class Nav {
    private Nav() {}

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx());
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static File userFile(String name) {
        return new File(ctx().getFilesDir(), ctx().getString(R.string.UserFolder) + "/" + name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The view is seen: it and all its parents are visible. */
    static boolean shown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /** A real tap on a view the user sees and that listens; then the main looper idles. */
    static void click(Activity a, int id) {
        assertTrue("not shown: " + a.getResources().getResourceEntryName(id), shown(a, id));
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    /** MainActivity started for real: on the first start the welcome screen (it makes the user folder), the interface
     *  ("en" or "ru") chosen and confirmed; a later start opens on the menu with the interface chosen before. */
    static ActivityController<MainActivity> start(String face) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        if (shown(c.get(), R.id.LinearLayoutWelcome)) {
            c.get().findViewById("ru".equals(face) ? R.id.RadioButton12 : R.id.RadioButton11).performClick();
            click(c.get(), R.id.TextViewWelcomeBottom);
        }
        return c;
    }

    static MainActivity main(String face) {
        return start(face).get();
    }

    /** The hub (DopActivity) after a tap on MainActivity's language row (e.g. R.id.LinearLayoutRow2 = es). */
    static ActivityController<DopActivity> openHub(String face, int languageRow) {
        MainActivity main = main(face);
        click(main, languageRow);
        return open(main, DopActivity.class);
    }

    static DopActivity hub(String face, int languageRow) {
        return openHub(face, languageRow).get();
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
        idle();
    }
}
