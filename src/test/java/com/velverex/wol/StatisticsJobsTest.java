package com.velverex.wol;

import static com.velverex.wol.Nav.click;
import static com.velverex.wol.Nav.ctx;
import static com.velverex.wol.Nav.hub;
import static com.velverex.wol.Nav.idle;
import static com.velverex.wol.Nav.shown;
import static com.velverex.wol.Nav.text;
import static com.velverex.wol.Nav.userFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jjoe64.graphview.GraphView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Statistics rows 1-3 of the hub (issue 11 jobs 1-3, issue 3's tabs on TotalTab and Words, issue 9 item 1). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    private TimeZone zone;

    // DailyStat counts days in 24-hour steps between local midnights: in UTC no clock change cuts one short
    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // ---- progress written as the exercises write it ----

    /** Exercise exe's scores for dic1 of esen: each pair is an item index and a Stat.setScore type (5 right, 8 learned, 9 known). */
    static void score(int exe, int lim, int... idxType) {
        Stat stat = new Stat("esen_stat.xml", "dic1.xml", exe, ctx());
        for (int i = 0; i < idxType.length; i += 2) stat.setScore(idxType[i], idxType[i + 1], lim);
        stat.save();
    }

    /** A tap on the dictionary's row in the hub's list (a row without children opens at once). */
    static void openDic(DopActivity dop, String name) {
        ExpandableListView list = dop.findViewById(R.id.expandableListView);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount(); g++)
            if (((String) ad.getGroup(g)).startsWith(name + dop.getString(R.string.SEPAR))) {
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                list.performItemClick(ad.getGroupView(g, false, null, list), flat, g);
                idle();
                return;
            }
        throw new AssertionError(name + " is not listed");
    }

    private static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    private static View page(ViewPager pager) {
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(null, shown);
                shown = pager.getChildAt(i);
            }
        return shown;
    }

    private static void swipe(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
        idle();
    }

    private static String html(ViewPager pager) {
        return shadowOf((WebView) page(pager).findViewById(R.id.WebView1)).getLastLoadDataWithBaseURL().data;
    }

    private static String words(View page) {
        return text(page, R.id.TextViewScore1) + " " + text(page, R.id.TextViewScore2) + " "
                + text(page, R.id.TextViewScore3) + " " + text(page, R.id.TextViewScore5);
    }

    private static int lines(View page) {
        return ((GraphView) page.findViewById(R.id.idGraphView)).getSeries().size();
    }

    @Test
    public void totalStatisticsPeriodsGraphAndTabs() throws Exception {
        DopActivity dop = hub("en", R.id.LinearLayoutRow2);
        // Older days of the Spanish/English log in the lines DailyStat writes; today through logScore as the exercises do
        try (FileOutputStream out = new FileOutputStream(userFile("dailystat.log"))) {
            out.write((daysAgo(800) + " esen 0 0 4 0 0 0 0\n" + daysAgo(200) + " esen 0 7 0 0 0 0 0\n"
                    + daysAgo(20) + " esen 5 0 0 0 2 0 0\n" + daysAgo(3) + " esen 1 0 0 0 0 0 0\n"
                    + daysAgo(3) + " ruen 9 9 9 9 9 9 9\n").getBytes());
        }
        DailyStat today = new DailyStat("esen", ctx());
        today.logScore(1);
        today.logScore(1);
        today.logScore(3);
        today.logScore(4);

        click(dop, R.id.LinearLayoutDopMenuRow4);
        click(dop, R.id.LinearLayoutStatMenuRow1);
        TotalTab total = Nav.next(dop, TotalTab.class);
        ViewPager pager = total.findViewById(R.id.viewPager);
        View wordsPage = page(pager);
        assertEquals(total.getString(R.string.exemenu1_en), text(wordsPage, R.id.TextViewExeStat1));
        assertFalse(shown(wordsPage, R.id.LinearLayoutStat4));
        // All time is chosen at first; each period label shows its sums and one line per exercise with results
        assertEquals("8 7 5 2", words(wordsPage));
        assertEquals(4, lines(wordsPage));
        int[] labels = {R.id.TextViewData1, R.id.TextViewData2, R.id.TextViewData3, R.id.TextViewData4, R.id.TextViewData5};
        String[] sums = {"2 0 1 0", "3 0 1 0", "8 0 1 2", "8 7 1 2", "8 7 5 2"};
        int[] graphLines = {2, 2, 3, 4, 4};
        for (int p = 0; p < 5; p++) {
            wordsPage.findViewById(labels[p]).performClick();
            assertEquals(sums[p], words(wordsPage));
            assertEquals(graphLines[p], lines(wordsPage));
            if (p == 1) {
                // Issue 9 item 2: the week's first gap is counted from its start (7 days ago), not from older entries
                GraphView graph = wordsPage.findViewById(R.id.idGraphView);
                assertEquals(7.0, graph.getSeries().get(0).getHighestValueX(), 0);
            }
        }

        // Issue 3 on TotalTab: a tap on the second tab shows the phrases page and its content
        View tab1 = total.findViewById(R.id.tab1), tab2 = total.findViewById(R.id.tab2);
        assertEquals(total.getString(R.string.dopmenu3_en), ((TextView) tab2).getText().toString());
        tab2.performClick();
        idle();
        View phrasesPage = page(pager);
        assertNotSame(wordsPage, phrasesPage);
        assertTrue(tab2.isSelected());
        assertFalse(shown(phrasesPage, R.id.LinearLayoutStat1));
        // Issue 9 item 1: the English label of exercise 4 is its own
        assertEquals(total.getString(R.string.exemenu4_en), text(phrasesPage, R.id.TextViewExeStat4));
        assertEquals("1", text(phrasesPage, R.id.TextViewScore4));
        assertEquals("0", text(phrasesPage, R.id.TextViewScore6));
        assertEquals(1, lines(phrasesPage));
        // A swipe back to the first page selects the first tab
        swipe(pager, 50, 400);
        assertSame(wordsPage, page(pager));
        assertTrue(tab1.isSelected());
        assertFalse(tab2.isSelected());
    }

    @Test
    public void wordsOfADictionaryByStateAndExercise() {
        DopActivity dop = hub("en", R.id.LinearLayoutRow2);
        score(1, 3, 0, 8, 1, 5, 2, 5, 2, 5, 3, 9); // exercise 1: dos learned, tres and cuatro in progress, madre known
        score(3, 1, 4, 8); // exercise 3: padre learned
        click(dop, R.id.LinearLayoutDopMenuRow4);
        click(dop, R.id.LinearLayoutStatMenuRow2);
        // Only the dictionary with results is offered
        assertEquals(1, ((ExpandableListView) dop.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
        openDic(dop, "Basic words");
        ActivityController<Words> controller = Nav.open(dop, Words.class);
        Words words = controller.get();
        assertTrue(new File(words.getFilesDir(), "frag_progress.html").exists());
        ViewPager pager = words.findViewById(R.id.viewPager);
        String all = html(pager);
        assertTrue(all.contains("<b>dos</b>") && all.contains("<b>padre</b>") && all.contains(">100%<") && all.contains(">33%<"));
        // Issue 3 on Words: a tap on a tab shows its page
        words.findViewById(R.id.tab2).performClick();
        String progress = html(pager);
        assertTrue(progress.contains("<b>tres</b>") && progress.contains(">1%<") && progress.contains("<b>cuatro</b>"));
        assertFalse(progress.contains("<b>dos</b>") || progress.contains("<b>madre</b>") || progress.contains("<b>padre</b>"));
        words.findViewById(R.id.tab3).performClick();
        String learned = html(pager);
        assertTrue(learned.contains("<b>dos</b>") && learned.contains("<b>madre</b>"));
        assertFalse(learned.contains("<b>tres</b>") || learned.contains("<b>padre</b>"));
        swipe(pager, 50, 400);
        assertTrue(words.findViewById(R.id.tab2).isSelected());
        assertTrue(html(pager).contains("<b>cuatro</b>"));

        // The settings item chooses the exercise: "Type the word"
        shadowOf(words).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        words = controller.get();
        assertEquals(words.getString(R.string.exemenu3_en), ((android.widget.Toolbar) words.findViewById(R.id.toolbar)).getTitle().toString());
        pager = words.findViewById(R.id.viewPager);
        assertTrue(html(pager).contains("<b>dos</b>"));
        words.findViewById(R.id.tab3).performClick();
        learned = html(pager);
        assertTrue(learned.contains("<b>padre</b>"));
        assertFalse(learned.contains("<b>dos</b>"));
        words.findViewById(R.id.tab2).performClick();
        assertTrue(html(pager).contains(words.getString(R.string.message31_en)));
    }

    @Test
    public void diagramsOnePiePerExerciseWithResults() {
        DopActivity dop = hub("en", R.id.LinearLayoutRow2);
        click(dop, R.id.LinearLayoutDopMenuRow4);
        click(dop, R.id.LinearLayoutStatMenuRow3);
        // No results yet: the prompt stands in place of the list (Diagrams' own prompt needs a listed dictionary without items)
        assertTrue(shown(dop, R.id.TextViewDopPrompt));
        assertFalse(shown(dop, R.id.expandableListView));
        dop.onBackPressed();

        score(1, 3, 0, 8, 1, 9, 2, 5, 3, 8); // exercise 1: two learned, one known, one in progress
        score(3, 1, 4, 8); // exercise 3: one learned
        click(dop, R.id.LinearLayoutStatMenuRow3);
        openDic(dop, "Basic words");
        Diagrams diagrams = Nav.next(dop, Diagrams.class);
        assertFalse(shown(diagrams, R.id.TextViewPrompt));
        int[] panels = {R.id.llD1, R.id.llD2, R.id.llD3, R.id.llD4, R.id.llD5, R.id.llD6, R.id.llD7};
        for (int i = 0; i < 7; i++) assertEquals("panel " + (i + 1), i == 0 || i == 2, shown(diagrams, panels[i]));
        assertTrue(shown(diagrams, R.id.pie_view1) && shown(diagrams, R.id.pie_view3));
        String n = diagrams.getString(R.string.message42_en) + ")";
        View root = diagrams.getWindow().getDecorView();
        assertEquals(diagrams.getString(R.string.message21_en) + " (1" + n, text(root, R.id.txtD1One));
        assertEquals(diagrams.getString(R.string.message22_en) + " (2" + n, text(root, R.id.txtD1Two));
        assertEquals(diagrams.getString(R.string.message23_en) + " (1" + n, text(root, R.id.txtD1Three));
        assertEquals(diagrams.getString(R.string.message24_en) + " (6" + n, text(root, R.id.txtD1Four));
        assertEquals(diagrams.getString(R.string.message22_en) + " (1" + n, text(root, R.id.txtD3Two));
        assertEquals(diagrams.getString(R.string.message23_en) + " (0" + n, text(root, R.id.txtD3Three));
        assertEquals(diagrams.getString(R.string.message24_en) + " (9" + n, text(root, R.id.txtD3Four));
    }
}
