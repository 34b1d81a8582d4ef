/*
 * Checks start-up and navigation as a user meets them: the first-start interface choice, the
 * language rows on the menu, hub submenus left by Back and Up, the help list, and how the dark
 * mode, font size and interface language settings change later screens. Helpers read which
 * language rows are visible, a help row's text, the root background colour and the red channel of
 * the toolbar title. The settings tests drive lifecycles by hand through ActivityController, so an
 * activity stopped while a setting changes is restarted afterwards. dayAgain resets
 * AppCompatDelegate's night mode after each test, since that setting is process-wide static state.
 */
package com.velverex.wol;

import static com.velverex.wol.Nav.shown;
import static com.velverex.wol.Nav.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Issue 10 jobs 1-3, issue 3's Up and dark mode, issue 9 item 6 and issue 11 job 7's dark mode and interface language. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @After
    public void dayAgain() {
        // Without this, a test that turns dark mode on would start the following tests at night.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Of MainActivity's eight language rows (en es it fr de ru cz pl), the visible ones. */
    private static String rows(MainActivity m) {
        // ids and codes are index-aligned; visible codes are joined by single spaces and trim
        // drops the last one.
        int[] ids = {R.id.LinearLayoutRow1, R.id.LinearLayoutRow2, R.id.LinearLayoutRow3, R.id.LinearLayoutRow4,
                R.id.LinearLayoutRow5, R.id.LinearLayoutRow6, R.id.LinearLayoutRow7, R.id.LinearLayoutRow8};
        String[] codes = {"en", "es", "it", "fr", "de", "ru", "cz", "pl"};
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ids.length; i++) if (shown(m, ids[i])) s.append(codes[i]).append(' ');
        return s.toString().trim();
    }

    private static String row(ListView lv, int i) {
        // getView with a null convertView inflates a fresh row, whose text1 is then read.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.text1)).getText().toString();
    }

    private static int background(Activity a) {
        // The root's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) a.findViewById(R.id.LinearLayout1).getBackground()).getColor();
    }

    /** The red part of the toolbar title's colour (the theme's: dark by day, light at night). */
    private static int titleRed(Activity a) {
        // The first TextView child of the toolbar is taken as its title.
        android.widget.Toolbar bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView) return Color.red(((TextView) bar.getChildAt(i)).getCurrentTextColor());
        throw new AssertionError("no title");
    }

    /**
     * The interface chosen with RadioButton12 switches the welcome texts to message1 and message3
     * before it is confirmed; confirming stores prefs_array_facelang2 as "face", creates the user
     * folder and shows seven rows without ru.
     */
    @Test
    public void firstStartChoosesInterfaceAndShowsMenu() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(m, R.id.LinearLayoutWelcome));
        assertFalse(shown(m, R.id.LinearLayoutMenu));
        m.findViewById(R.id.RadioButton12).performClick();
        assertEquals(m.getString(R.string.message1), text(m, R.id.TextViewWelcomeTop));
        assertEquals(m.getString(R.string.message3), text(m, R.id.TextViewWelcomeBottom));
        m.findViewById(R.id.TextViewWelcomeBottom).performClick();
        assertEquals(m.getString(R.string.prefs_array_facelang2), Nav.prefs().getString("face", ""));
        assertFalse(shown(m, R.id.LinearLayoutWelcome));
        assertEquals("en es it fr de cz pl", rows(m));
        assertEquals(m.getString(R.string.mainmenu1), text(m, R.id.TextViewAnswer1));
        assertTrue(new File(m.getFilesDir(), m.getString(R.string.UserFolder)).isDirectory());

        // A second start reads the stored choice, so the welcome screen does not show.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(shown(again, R.id.LinearLayoutWelcome));
        assertEquals("en es it fr de cz pl", rows(again));
    }

    /**
     * Tapping a row stores its code as "lang" before the hub starts; Back and Up each leave one
     * submenu, and Up on the hub's top menu finishes the activity.
     */
    @Test
    public void languageOpensHubAndBackOrUpGoesOneLevelUp() {
        MainActivity m = Nav.main("en");
        assertEquals("es it fr de ru", rows(m));
        assertEquals(m.getString(R.string.mainmenu4_en), text(m, R.id.TextViewAnswer4));
        m.findViewById(R.id.LinearLayoutRow4).performClick();
        assertEquals("fr", Nav.prefs().getString("lang", ""));
        DopActivity hub = Nav.next(m, DopActivity.class);
        assertEquals(hub.getString(R.string.dopmenu2_en), text(hub, R.id.TextViewDopMenuAnswer2));

        hub.findViewById(R.id.LinearLayoutDopMenuRow2).performClick();
        assertTrue(shown(hub, R.id.LinearLayoutExeMenu));
        assertFalse(shown(hub, R.id.LinearLayoutDopMenu));
        hub.findViewById(R.id.LinearLayoutExeMenuRow1).performClick();
        assertTrue(shown(hub, R.id.LinearLayoutDicMenu));
        hub.onBackPressed();
        assertTrue(shown(hub, R.id.LinearLayoutExeMenu));
        assertFalse(shown(hub, R.id.LinearLayoutDicMenu));
        Nav.up(hub);
        assertTrue(shown(hub, R.id.LinearLayoutDopMenu));
        assertFalse(shown(hub, R.id.LinearLayoutExeMenu));

        hub.findViewById(R.id.LinearLayoutDopMenuRow4).performClick();
        assertTrue(shown(hub, R.id.LinearLayoutStatMenu));
        hub.findViewById(R.id.LinearLayoutStatMenuRow3).performClick();
        assertTrue(shown(hub, R.id.LinearLayoutDicMenu));
        Nav.up(hub);
        assertTrue(shown(hub, R.id.LinearLayoutStatMenu));
        hub.onBackPressed();
        assertTrue(shown(hub, R.id.LinearLayoutDopMenu));

        hub.findViewById(R.id.LinearLayoutDopMenuRow6).performClick();
        assertTrue(shown(hub, R.id.LinearLayoutMyDicMenu));
        Nav.up(hub);
        assertTrue(shown(hub, R.id.LinearLayoutDopMenu));
        // Up from the top menu is the first action that finishes the hub; every earlier one only
        // swapped its menus.
        assertFalse(hub.isFinishing());
        Nav.up(hub);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void helpListsEntriesOpensPageAndLink() {
        // A "ru" interface with row 1 (en) gives two help entries, one opening a page and one a
        // link.
        DopActivity hub = Nav.hub("ru", R.id.LinearLayoutRow1);
        hub.findViewById(R.id.LinearLayoutDopMenuRow1).performClick();
        HelpList list = Nav.next(hub, HelpList.class);
        ListView lv = list.findViewById(R.id.listhelp);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Как учить английский язык", row(lv, 0));
        assertEquals("Английский язык в Википедии", row(lv, 1));

        shadowOf(lv).performItemClick(0);
        Help help = Nav.next(list, Help.class);
        // The page is read from the WebView's last loadDataWithBaseURL call.
        String page = shadowOf((WebView) help.findViewById(R.id.WebView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<b>Как учить английский язык с приложением</b>"));

        shadowOf(lv).performItemClick(1);
        // The second row starts an ACTION_VIEW on a ru.wikipedia.org address instead of a Help
        // screen.
        Intent link = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().startsWith("https://ru.wikipedia.org/wiki/"));
    }

    /**
     * MainActivity and the hub are each paused and stopped when the next screen opens; by day the
     * title is dark (red below 128), and after dark mode is turned on both restarted screens and a
     * newly opened hub must show the night background, night uiMode and a light title.
     */
    @Test
    public void darkModeInSettingsGivesNightColours() {
        ActivityController<MainActivity> main = Nav.start("en");
        main.get().findViewById(R.id.LinearLayoutRow2).performClick();
        ActivityController<DopActivity> hub = Nav.open(main.get(), DopActivity.class);
        main.pause().stop();
        assertTrue(titleRed(hub.get()) < 128);
        hub.get().findViewById(R.id.LinearLayoutDopMenuRow5).performClick();
        ActivityController<Prefs> prefs = Nav.open(hub.get(), Prefs.class);
        hub.pause().stop();
        Nav.clickPref(prefs.get(), "dark");
        assertTrue(Nav.prefs().getBoolean("dark", false));
        prefs.pause().stop().destroy();

        hub.restart().start().resume();
        int night = hub.get().getColor(R.color.MainBgColorNight);
        assertEquals(night, background(hub.get()));
        hub.get().onBackPressed();
        hub.pause().stop().destroy();

        main.restart().start().resume();
        // Idling runs whatever the restart posted to the main looper before the activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity back = main.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, back.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(night, background(back));
        back.findViewById(R.id.LinearLayoutRow2).performClick();
        DopActivity hub2 = Nav.next(back, DopActivity.class);
        assertEquals(Configuration.UI_MODE_NIGHT_YES, hub2.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(night, background(hub2));
        assertTrue(titleRed(hub2) > 128);
    }

    @Test
    public void fontSizeSettingScalesMenuAndHubText() {
        // Two rounds, with font_size at "100" and "150"; commit writes synchronously, so each new
        // MainActivity reads the size just set.
        float[] main = new float[2], hub = new float[2];
        String[] sizes = {"100", "150"};
        for (int i = 0; i < 2; i++) {
            Nav.prefs().edit().putString("font_size", sizes[i]).commit();
            MainActivity m = Nav.main("en");
            main[i] = ((TextView) m.findViewById(R.id.TextViewAnswer2)).getTextSize();
            m.findViewById(R.id.LinearLayoutRow2).performClick();
            hub[i] = ((TextView) Nav.next(m, DopActivity.class).findViewById(R.id.TextViewDopMenuAnswer1)).getTextSize();
        }
        // 150 / 100 gives 1.5, checked within 0.01 for both the menu text and the hub text.
        assertEquals(1.5f, main[1] / main[0], 0.01f);
        assertEquals(1.5f, hub[1] / hub[0], 0.01f);
    }

    @Test
    public void interfaceLanguageInSettingsSwitchesHubTexts() {
        // Choosing item 1 of the "face" list stores prefs_array_facelang2; when the stopped hub is
        // restarted it must show dopmenu1 rather than the _en text.
        ActivityController<MainActivity> main = Nav.start("en");
        main.get().findViewById(R.id.LinearLayoutRow2).performClick();
        ActivityController<DopActivity> hub = Nav.open(main.get(), DopActivity.class);
        hub.get().findViewById(R.id.LinearLayoutDopMenuRow5).performClick();
        ActivityController<Prefs> prefs = Nav.open(hub.get(), Prefs.class);
        hub.pause().stop();
        Nav.choosePref(prefs.get(), "face", 1);
        assertEquals(hub.get().getString(R.string.prefs_array_facelang2), Nav.prefs().getString("face", ""));
        prefs.pause().stop().destroy();
        hub.restart().start().resume();
        assertEquals(hub.get().getString(R.string.dopmenu1), text(hub.get(), R.id.TextViewDopMenuAnswer1));
    }
}
