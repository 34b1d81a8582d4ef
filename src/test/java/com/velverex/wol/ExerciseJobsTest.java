/*
 * Drives the app through Robolectric the way a user would. A tap on a hub row and then an
 * exercise-menu row lists the dictionaries, and a tap on a dictionary opens the Exercises screen,
 * whose own views each test then answers. The expected answers come from the same data the app
 * reads: the built-in dictionary XML under src/main/assets, and the progress file the app writes
 * in its user folder, which stat() reads back after each step. The hub controller is kept in a
 * field so that open() and back() work on the same screen that list() opened. The Font shadow
 * gives every character a fixed width, so a touch computed from a character offset lands on a
 * known word of the phrase line.
 */
package com.velverex.wol;

import static com.velverex.wol.Nav.click;
import static com.velverex.wol.Nav.openHub;
import static com.velverex.wol.Nav.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 10 jobs 4 (word exercises 1, 2, 3, 5) and 5 (phrase exercises 4, 6, 7), and issue 9 item 5, from the hub's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExerciseJobsTest.Font.class)
public class ExerciseJobsTest {
    /**
     * The hub screen shared by list(), rows(), open() and back() within one test. list() opens it
     * on hub row 2 only while it is still null, so a test that opens another row first (exercise 3
     * uses row 5) keeps its own. A list call must come before open() or back(), which read it
     * without checking.
     */
    private ActivityController<DopActivity> hub;

    @Test
    public void exercise1ChoosesTheTranslation() {
        assertEquals("Basic words|10 words|0%\nFood and drink|8 words|0%|PRO\n", list(R.id.LinearLayoutExeMenuRow1));
        // Written before the exercise opens, so the screen starts with these settings; the spacer
        // assertion below relies on bottom_size being 150.
        Nav.prefs().edit().putString("bottom_size", "150").putBoolean("prefs_sound_effects", true).commit();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The info provider lets every media source play in the shadow, and the create listener
        // records each player's shadow in creation order, so the player made before the last one
        // can be inspected later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Exercises ex = open("Basic words");
        // the bottom spacer is 150% of its portrait height, two gvPadB
        assertEquals((int) (ex.getResources().getDimension(R.dimen.gvPadB) * 3), ((TextView) ex.findViewById(R.id.TextViewBottom)).getMinHeight());
        // The word card comes first; one skip and three further taps on the learn button bring up
        // the first quiz question, which option() then reads.
        assertEquals("Learn it", text(ex, R.id.TextViewWillLearn));
        assertTrue(text(ex, R.id.TextViewQuestion).contains(" — "));
        click(ex, R.id.TextViewWillLearnSkip);
        for (int k = 0; k < 3; k++) click(ex, R.id.TextViewWillLearn);
        // Quiz 1: the right option turns green and counts
        TextView right = option(ex, true);
        right.performClick();
        assertEquals(color(ex, R.color.GreenDay), right.getCurrentTextColor());
        assertEquals(View.VISIBLE, ex.findViewById(R.id.TextViewNext).getVisibility());
        click(ex, R.id.TextViewNext);
        // Quiz 2: a wrong option turns red and shows the hint; the right one after it does not count
        TextView wrong = option(ex, false);
        wrong.performClick();
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertTrue(text(ex, R.id.TextViewAnswer).contains("***"));
        option(ex, true).performClick();
        // the wrong option's sound is released when the right one's plays
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        // Counting characters in the stored score, rather than reading fixed positions, keeps
        // these checks true whichever items were asked first.
        String score = stat("esen", 1, "score");
        assertEquals(1, count(score, '9'));
        assertEquals(1, count(score, '1'));
        assertEquals(2, count(score, '7'));
        // One counted answer out of ten words shows as 10% on the refreshed list row.
        assertEquals("Basic words|10 words|10%", back().split("\n")[0]);
    }

    @Test
    public void exercise2SpellsFromLettersOfOwnDictionary() {
        // Written before the list is read, so "Mine" appears as the third row of the list.
        ownDic("esen");
        assertEquals("Basic words|10 words|0%\nFood and drink|8 words|0%|PRO\nMine|2 words|0%\n", list(R.id.LinearLayoutExeMenuRow2));
        Exercises ex = open("Mine");
        click(ex, R.id.TextViewWillLearn);
        // The own dictionary holds only cat and dog, so the English question alone decides which
        // Spanish word to spell.
        String word = text(ex, R.id.TextViewQuestion).equals("cat") ? "gato" : "perro";
        letter(ex, word.charAt(0));
        // After one letter the answer line shows it followed by a blank; tapping the line takes
        // the letter back, leaving only "_".
        assertEquals(word.charAt(0) + " _", text(ex, R.id.TextViewAnswer));
        click(ex, R.id.TextViewAnswer);
        assertEquals("_", text(ex, R.id.TextViewAnswer));
        // Used cells show "*", so once they are removed the grid's letters match the word's length
        // again, e.g. four for "gato". This proves the taken-back letter returned to the grid.
        assertEquals(word.length(), letters(ex).replace("*", "").length());
        for (char c : word.toCharArray()) letter(ex, c);
        // The answer line separates letters with no-break spaces, which are stripped before the
        // comparison.
        assertEquals(word, text(ex, R.id.TextViewAnswer).replace("\u00a0", ""));
        // prefs_repeats2 is 2: one right answer is half the way
        assertEquals("50%", text(ex, R.id.TextViewProgress));
        assertEquals(1, count(stat("esen", 2, "score"), '1'));
        assertEquals("Mine|2 words|0%", back().split("\n")[2]);
    }

    /** Also issue 9 item 5: German's wrong-answer screen shows the right answer and saves its step. */
    @Test
    public void exercise3TypesTheWordInGerman() {
        // Opening the hub on row 5 before list() is called makes list() reuse it; this side works
        // with the deen files used below.
        hub = openHub("en", R.id.LinearLayoutRow5);
        ownDic("deen");
        assertEquals("Basic words|10 words|0%\nFood and drink|8 words|0%|PRO\nMine|2 words|0%\n", list(R.id.LinearLayoutExeMenuRow3));
        Exercises ex = open("Basic words");
        // Keyed by word2, which the question shows, and mapped to word1, the word the user must
        // type.
        Map<String, String> words = words("deen/deen_dic1.xml", "word2", "word1");
        click(ex, R.id.TextViewIKnow);
        String word = words.get(text(ex, R.id.TextViewQuestion));
        // A wrong word and Enter: the right answer is shown
        EditText et = ex.findViewById(R.id.EditTextAnswer);
        et.setText("falsch");
        // Enter is sent as both key down and key up, as a hardware key produces it.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The screen shows the right answer in lower case.
        assertEquals(word.toLowerCase(), text(ex, R.id.TextViewRAnswer));
        assertEquals(View.VISIBLE, ex.findViewById(R.id.TextViewRAnswer).getVisibility());
        assertEquals("6", stat("deen", 3, "step"));
        // The next word typed right and Check: learned at once (prefs_repeats3 is 1)
        click(ex, R.id.TextViewNext);
        click(ex, R.id.TextViewIKnow);
        word = words.get(text(ex, R.id.TextViewQuestion));
        et.setText(word);
        click(ex, R.id.TextViewCheck);
        // The answer view may hold more than one line, so only its first line is compared, after
        // the no-break spaces are stripped.
        assertEquals(word, text(ex, R.id.TextViewAnswer).replace("\u00a0", "").split("\n")[0]);
        assertEquals(View.VISIBLE, ex.findViewById(R.id.imageDone).getVisibility());
        assertEquals(1, count(stat("deen", 3, "score"), '8'));
        assertEquals("Basic words|10 words|10%", back().split("\n")[0]);
    }

    @Test
    public void exercise5HearsTheWordAndSpellsItsTranslation() {
        ownDic("esen");
        assertEquals("Basic words|10 words|0%\nFood and drink|8 words|0%|PRO\nMine|2 words|0%\n", list(R.id.LinearLayoutExeMenuRow5));
        // The device has a speech engine: the app's data check (5164) is answered "data present"
        ResolveInfo engine = new ResolveInfo();
        engine.activityInfo = new android.content.pm.ActivityInfo();
        engine.activityInfo.packageName = "tts.engine";
        engine.activityInfo.name = "Install";
        // Only the install action is registered with the shadow package manager. The data-check
        // intent the app then starts is found among the activities started for a result and
        // answered by hand.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA), engine);
        Exercises ex = open("Basic words");
        // started() returns the last data-check intent started for a result. Result code 1 is
        // TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, and it is sent with no data.
        shadowOf(ex).receiveResult(started(ex, TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 1, null);
        assertEquals("Listen to the word and recall its translation.", text(ex, R.id.TextViewQuestion));
        click(ex, R.id.imagePronAudition);
        // The first text the shadow engine spoke is the Spanish word1. The word1-to-word2 map
        // turns it into the English word, which is then spelled from the grid.
        String heard = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().get(0);
        String word = words("esen/esen_dic1.xml", "word1", "word2").get(heard);
        click(ex, R.id.TextViewIKnow);
        assertEquals("?", text(ex, R.id.TextViewQuestion));
        for (char c : word.toCharArray()) letter(ex, c);
        assertEquals(word, text(ex, R.id.TextViewAnswer).replace("\u00a0", ""));
        assertEquals(1, count(stat("esen", 5, "score"), '8'));
        assertEquals("Basic words|10 words|10%", back().split("\n")[0]);
    }

    @Test
    public void exercise4BuildsThePhrase() {
        assertEquals("Everyday phrases|10 phrases|0%\n", phraseList(R.id.LinearLayoutExeMenuRow4));
        Exercises ex = open("Everyday phrases");
        String phrase = text(ex, R.id.TextViewQuestion);
        click(ex, R.id.TextViewWillLearn);
        Set<Integer> used = new HashSet<>();
        // Each word of the phrase is stripped of punctuation and lower-cased to match the phrase
        // line's words. The shared set makes a repeated word tap its next occurrence rather than
        // the same one again.
        for (String w : phrase.split(" ")) word(ex, w.replaceAll("[.,:;¡!¿?{}()]", "").toLowerCase(), used);
        assertEquals(phrase, text(ex, R.id.TextViewAnswer));
        assertEquals("50%", text(ex, R.id.TextViewProgress));
        assertEquals(1, count(stat("esen", 4, "score"), '1'));
    }

    @Test
    public void exercise6SaysThePhrase() {
        assertEquals("Everyday phrases|10 phrases|0%\n", phraseList(R.id.LinearLayoutExeMenuRow6));
        Exercises ex = open("Everyday phrases");
        // The admit bar stays hidden until the recognizer's result is rejected.
        assertEquals(View.GONE, ex.findViewById(R.id.LinearLayoutAdmit).getVisibility());
        // A phrase the recognizer heard wrong is rejected; "admit" counts it
        click(ex, R.id.TextViewWillLearn);
        // "nada" stands for any recognized text that differs from the asked phrase.
        say(ex, "nada");
        assertEquals(View.VISIBLE, ex.findViewById(R.id.LinearLayoutAdmit).getVisibility());
        assertEquals(0, count(stat("esen", 6, "score"), '8'));
        click(ex, R.id.TextViewAdmit);
        assertEquals(View.GONE, ex.findViewById(R.id.LinearLayoutAdmit).getVisibility());
        assertEquals(1, count(stat("esen", 6, "score"), '8'));
        // The next phrase heard right counts at once
        click(ex, R.id.TextViewNext);
        String phrase = text(ex, R.id.TextViewQuestion);
        click(ex, R.id.TextViewWillLearn);
        // say() returns the request the app started, so the prompt and language extras it set can
        // be checked.
        Intent asked = say(ex, phrase);
        assertEquals(phrase, asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        assertEquals("es", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(2, count(stat("esen", 6, "score"), '8'));
        // Two counted phrases out of ten show as 20% on the list.
        assertEquals("Everyday phrases|10 phrases|20%", back().split("\n")[0]);
    }

    @Test
    public void exercise7TypesTheDictatedPhrase() {
        assertEquals("Everyday phrases|10 phrases|0%\n", phraseList(R.id.LinearLayoutExeMenuRow7));
        Exercises ex = open("Everyday phrases");
        String phrase = text(ex, R.id.TextViewQuestion);
        click(ex, R.id.TextViewWillLearn);
        assertEquals(View.GONE, ex.findViewById(R.id.TextViewQuestion).getVisibility());
        assertEquals("Listen to the phrase and type it. To hear it again, tap the speaker icon.", text(ex, R.id.TextViewPrompt));
        ((EditText) ex.findViewById(R.id.EditTextAnswer)).setText(phrase.toLowerCase());
        // The phrase is typed in lower case with its punctuation kept. The expected answer below
        // is that text with ¡!¿?., removed.
        click(ex, R.id.TextViewCheck);
        assertEquals(phrase.toLowerCase().replaceAll("[¡!¿?.,]", ""), text(ex, R.id.TextViewAnswer));
        assertEquals("50%", text(ex, R.id.TextViewProgress));
        assertEquals(1, count(stat("esen", 7, "score"), '1'));
    }

    // ---- the user's way there ----

    private String list(int exeRow) {
        // Words lists are reached through hub row 2.
        return list(R.id.LinearLayoutDopMenuRow2, exeRow);
    }

    private String phraseList(int exeRow) {
        // Phrase lists are reached through hub row 3.
        return list(R.id.LinearLayoutDopMenuRow3, exeRow);
    }

    /** Hub row (words or phrases), exercise row: the dictionary list as shown, name|count|percent[|PRO] a line. */
    private String list(int hubRow, int exeRow) {
        // An English hub on row 2 is opened only on the first call. Later calls tap rows on the
        // same hub, so lists from several exercise rows can be read in one test.
        if (hub == null) hub = openHub("en", R.id.LinearLayoutRow2);
        hub.get().findViewById(hubRow).performClick();
        hub.get().findViewById(exeRow).performClick();
        return rows();
    }

    private String rows() {
        // layout() measures the window at a fixed 480×800 and idles the looper, so the expandable
        // list has built its row views before they are read.
        ExpandableListView lv = layout(hub.get()).findViewById(R.id.expandableListView);
        StringBuilder sb = new StringBuilder();
        // Only rows that exist as child views are read, which means those that fit the 480×800
        // window.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            sb.append(text(r, R.id.listTitle)).append('|').append(text(r, R.id.listCount)).append('|').append(text(r, R.id.listPercent));
            // The PRO mark is appended only while the row's listPro view is visible.
            sb.append(r.findViewById(R.id.listPro).getVisibility() == View.VISIBLE ? "|PRO\n" : "\n");
        }
        return sb.toString();
    }

    /** A tap on the dictionary's row: the exercise it opens. */
    private Exercises open(String name) {
        ExpandableListView lv = layout(hub.get()).findViewById(R.id.expandableListView);
        // Every row whose title matches is clicked, with the child index passed as both position
        // and id.
        for (int i = 0; i < lv.getChildCount(); i++)
            if (text(lv.getChildAt(i), R.id.listTitle).equals(name)) lv.performItemClick(lv.getChildAt(i), i, i);
        return Nav.next(hub.get(), Exercises.class);
    }

    /** Back from the exercise to the hub, which refreshes its list. */
    private String back() {
        // A pause and resume of the hub takes the place of returning from the exercise. rows()
        // then lays the list out again and reads it.
        hub.pause().resume();
        return rows();
    }

    /** An own dictionary "Mine" (gato - cat, perro - dog), made as MyDic and EditMyItem make one. */
    private static void ownDic(String langface) {
        // The user folder is created first, because the own dictionary's files are kept under it.
        // Each pair is set and added in turn, and save() is called last.
        android.content.Context c = RuntimeEnvironment.getApplication();
        new File(c.getFilesDir(), c.getString(R.string.UserFolder)).mkdirs();
        DList dl = new DList(c, langface, "Mine", 1);
        Dic d = new Dic(c, dl.getSource(dl.getSdx()));
        d.setWord1("gato"); d.setWord2("cat"); d.AddItem();
        d.setWord1("perro"); d.setWord2("dog"); d.AddItem();
        d.save();
    }

    // ---- the user's hands ----

    private static <A extends Activity> A layout(A a) {
        View root = a.getWindow().getDecorView();
        // Both specs are EXACTLY, so every layout in these tests sees the same 480×800 screen
        // whatever its content; idling the main looper afterwards runs any work the layout posted.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static int color(Activity a, int id) {
        // The plain getColor(int) form is used, which resolves the colour with the activity's own
        // theme-less resources.
        return a.getResources().getColor(id);
    }

    /** Exercise 1's right option (the item asked about, in any of its four question forms, gives it), or a wrong one. */
    private static TextView option(Exercises ex, boolean right) {
        // An item counts as the one asked about if the question equals either of its phrases with
        // the brackets removed, equals its word2, or starts with its word1 and a space (the " — "
        // form). All four of that item's fields then become accepted answers. For a phrase only
        // the bracketed part is kept, lower-cased, so "a [B] c" gives "b".
        String q = text(ex, R.id.TextViewQuestion);
        Set<String> answers = new HashSet<>();
        for (Map<String, String> it : items("esen/esen_dic1.xml"))
            if (q.equals(it.get("phrase1").replaceAll("[\\[\\]]", "")) || q.equals(it.get("phrase2").replaceAll("[\\[\\]]", ""))
                    || q.equals(it.get("word2")) || q.startsWith(it.get("word1") + " "))
                for (String k : new String[] {"word1", "word2", "phrase1", "phrase2"})
                    answers.add(k.startsWith("word") ? it.get(k) : it.get(k).replaceAll(".*\\[(.*)\\].*", "$1").toLowerCase());
        int[] ids = {R.id.TextViewLearnAnswer1, R.id.TextViewLearnAnswer2, R.id.TextViewLearnAnswer3,
                R.id.TextViewLearnAnswer4, R.id.TextViewLearnAnswer5, R.id.TextViewLearnAnswer6};
        // The option views are scanned in order and the first non-empty one whose membership in
        // the answers matches the requested kind is returned. With right false, this is the first
        // option that is not an answer.
        for (int id : ids)
            if (answers.contains(text(ex, id)) == right && !text(ex, id).isEmpty()) return ex.findViewById(id);
        throw new AssertionError("no option for " + q);
    }

    /** The letters of the grid as shown ("*" for a used one). */
    private static String letters(Exercises ex) {
        GridView gv = ex.findViewById(R.id.gridView1);
        StringBuilder sb = new StringBuilder();
        // Each adapter item is appended as it is shown, so a used cell contributes "*".
        for (int i = 0; i < gv.getAdapter().getCount(); i++) sb.append(gv.getAdapter().getItem(i));
        return sb.toString();
    }

    /** A tap on the grid's cell of this letter. */
    private static void letter(Exercises ex, char c) {
        GridView gv = layout(ex).findViewById(R.id.gridView1);
        // indexOf finds the first cell holding the letter. Used cells turn into "*", so for
        // "perro" the second r taps the other r cell. The child at that index is clicked, which
        // needs every cell laid out as a child view.
        int i = letters(ex).indexOf(c);
        assertTrue(c + " not in " + letters(ex), i >= 0);
        gv.performItemClick(gv.getChildAt(i), i, i);
    }

    /** A tap on the word where the phrase line draws it (the line maps a touched character to its word). */
    private static void word(Exercises ex, String w, Set<Integer> used) {
        TextView tv = layout(ex).findViewById(R.id.TextViewPhrase);
        // Words are the runs between ordinary spaces and no-break spaces, matching how the phrase
        // line separates them.
        Matcher m = Pattern.compile("[^\\s\\u00a0]+").matcher(tv.getText());
        for (int slot = 0; m.find(); slot++) {
            // A slot already in the set is passed over, so a word that appears twice is tapped
            // once at each place.
            if (!m.group().equals(w) || !used.add(slot)) continue;
            Layout l = tv.getLayout();
            // The touch goes to the middle character of the word. With WIDTH 4, a four-letter word
            // starting at offset 6 on a line that starts at 0 gives offset 8 and x = 8.5 × 4 = 34
            // plus the left padding. Font maps 34 back to offset (int)(34 / 4) = 8.
            int off = m.start() + w.length() / 2, line = l.getLineForOffset(off);
            float x = (off - l.getLineStart(line) + 0.5f) * Font.WIDTH + tv.getTotalPaddingLeft();
            float y = (l.getLineTop(line) + l.getLineBottom(line)) / 2f + tv.getTotalPaddingTop();
            // A down and an up at the same point, 10 ms apart, make a tap. Idling the looper
            // afterwards lets the click handlers run before the next word.
            tv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            tv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        throw new AssertionError(w + " not in " + tv.getText());
    }

    /**
     * The device's font where the phrase line needs one: Robolectric's legacy graphics measure text as nothing, so
     * every touch would fall on the line's end; here each character is WIDTH pixels wide.
     */
    @Implements(Layout.class)
    public static class Font {
        /**
         * The same width is used both to place touches in word() and to map them back here, so the
         * two must stay equal.
         */
        static final float WIDTH = 4f;
        @RealObject private Layout layout;

        @Implementation
        protected int getOffsetForHorizontal(int line, float horiz) {
            // The offset is capped at the line's end, so a touch past the last character stays on
            // that line.
            return Math.min(layout.getLineEnd(line), layout.getLineStart(line) + (int) (horiz / WIDTH));
        }
    }

    /** The device's recognizer answers the app's request with what it heard. */
    private static Intent say(Exercises ex, String heard) {
        // The speech request must have been started already. Its intent is answered with RESULT_OK
        // and a one-element result list holding the heard text, and is returned so its extras can
        // be checked.
        Intent asked = started(ex, RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ArrayList<String> results = new ArrayList<>();
        results.add(heard);
        shadowOf(ex).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /** The last intent the exercise started for a result with this action. */
    private static Intent started(Exercises ex, String action) {
        Intent found = null;
        // The whole queue of activities started for a result is drained and the last match kept. A
        // later call therefore sees only activities started after this one.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(ex).getNextStartedActivityForResult()) != null; )
            if (action.equals(r.intent.getAction())) found = r.intent;
        if (found == null) throw new AssertionError("nothing started for " + action);
        return found;
    }

    // ---- what is stored ----

    /** The items of a built-in dictionary, each its attributes. */
    private static List<Map<String, String>> items(String asset) {
        List<Map<String, String>> list = new ArrayList<>();
        try {
            // The dictionary is read from the source tree, relative to the working directory, so
            // the test sees the same XML the app ships.
            String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/dics/" + asset)), "UTF-8");
            // Each self-closing item element yields one map. An attribute missing from the item
            // becomes "" through attr().
            for (Matcher item = Pattern.compile("<item ([^>]*)/>").matcher(xml); item.find(); ) {
                Map<String, String> m = new LinkedHashMap<>();
                for (String k : new String[] {"word1", "word2", "phrase1", "phrase2"}) m.put(k, attr(item.group(1), k));
                list.add(m);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return list;
    }

    /** key -> value of a built-in dictionary's items. */
    private static Map<String, String> words(String asset, String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        // If a key appears on more than one item, the later item overwrites the earlier.
        for (Map<String, String> it : items(asset)) m.put(it.get(key), it.get(value));
        return m;
    }

    private static String attr(String s, String name) {
        // The word boundary before the name stops it matching as the tail of a longer attribute
        // name. The first occurrence wins, and a missing attribute gives "".
        Matcher a = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(s);
        return a.find() ? a.group(1) : "";
    }

    /** An attribute of the exercise's record in the progress file (user/<langface>_stat.xml). */
    private static String stat(String langface, int exe, String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        try {
            // The progress file is split at each "<item" and the first record whose exe attribute
            // equals the number is used. The leading space keeps exe="1" from matching an
            // attribute whose name merely ends in exe.
            String xml = new String(Files.readAllBytes(new File(c.getFilesDir(), c.getString(R.string.UserFolder) + "/" + langface + "_stat.xml").toPath()), "UTF-8");
            for (String item : xml.split("<item"))
                if (item.contains(" exe=\"" + exe + "\"")) return attr(item, name);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no record of exercise " + exe);
    }

    private static int count(String s, char c) {
        // The count is the length lost when every c is removed: "1781" with c '1' gives 4 − 2 = 2.
        return s.length() - s.replace(String.valueOf(c), "").length();
    }
}
