/*
 * Walks the German-English side of the app through Robolectric. Each test opens the hub and taps a
 * hub row, an exercise-menu row and a dictionary row, then plays the user's part in Exercises,
 * End, Adv, LearnList or Prefs. Intents the screens start are pulled from their shadows and
 * answered by hand with receiveResult; this is how End's, Store's and the speech data check's
 * results travel back. Outcomes are checked on screen, through Stat on deen_stat.xml, and in the
 * shared preferences from Nav.prefs(), which some tests write directly to mark a purchase. The
 * helpers idle the main looper around taps so posted work has run before the next assertion.
 */
package com.velverex.wol;

import static com.velverex.wol.Nav.click;
import static com.velverex.wol.Nav.hub;
import static com.velverex.wol.Nav.idle;
import static com.velverex.wol.Nav.openHub;
import static com.velverex.wol.Nav.shown;
import static com.velverex.wol.Nav.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.xmlpull.v1.XmlPullParser;

/** Jobs 6-12 of issue 10: mixes, the end of a dictionary, adverts, learn lists, paid dictionaries, speech and sounds, the service code. */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    /**
     * The free built-in dictionary and the paid one, matched by the titles shown on the list rows.
     */
    private static final String DIC = "Basic words", PRO = "Food and drink";

    /** Job 6: mix 8 rotates 1 2 3 5 one item at a time; its menu drops an exercise; reset asks, then clears. */
    @Test
    public void mixRotatesItsExercisesTheMenuChoosesThemAndResetClearsAfterConfirming() {
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        ActivityController<Exercises> c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow8, DIC);
        // The mix shows exercises 1, 2, 3 and 5 in that order, one item each, whatever the answer.
        // After 5 it comes back to 1.
        for (int exe : new int[] {1, 2, 3, 5}) {
            assertEquals(title(c.get(), exe), toolbarTitle(c.get()));
            answerAny(c.get());
        }
        assertEquals(title(c.get(), 1), toolbarTitle(c.get()));

        menu(c.get(), R.id.action_settings);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(c.get().getString(R.string.message34_en), shadowOf(d).getTitle().toString());
        clickItem(d.getListView(), 1); // untick "Spell the word from letters"
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Unticking an exercise in the dialog is stored as its prefs_mix_exe key set to false.
        assertFalse(Nav.prefs().getBoolean("prefs_mix_exe2", true));
        assertEquals(title(c.get(), 1), toolbarTitle(c.get()));
        answerAny(c.get());
        assertEquals(title(c.get(), 3), toolbarTitle(c.get())); // 2 is left out now
        // A correct typed answer in exercise 3 adds an '8' to that exercise's score.
        typeRight(c.get());
        assertTrue(stat(3).getScore().contains("8"));

        menu(c.get(), R.id.item_reset);
        d = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels the reset, so the score keeps its '8'.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(stat(3).getScore().contains("8"));
        menu(c.get(), R.id.item_reset);
        d = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message is the two strings joined by one space.
        assertEquals(c.get().getString(R.string.message91_en) + " " + c.get().getString(R.string.message57_en), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(stat(3).getScore().contains("8"));
        // After the reset the stored percent for dic1.xml in exercise 3 is 0.
        assertEquals(0, new Stat("deen_stat.xml", 3, c.get()).getPercent("dic1.xml", 3));
    }

    /** Job 7: every item skipped, End shows the result; the app link, "next" returns, "repeat" resets and restarts. */
    @Test
    public void endShowsTheResultNextReturnsRepeatResetsAndTheLinkOpens() {
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        ActivityController<Exercises> c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow3, DIC);
        // Ten skips go through the whole ten-word dictionary, which makes the exercise start End.
        for (int k = 0; k < 10; k++) click(c.get(), R.id.TextViewSkip);
        // started() passes over any other intents in the queue, such as an advert or the speech
        // check.
        Intent toEnd = started(c.get(), End.class);
        // End is built from the exercise's own intent, so it sees exactly what the exercise
        // passed.
        End end = Robolectric.buildActivity(End.class, toEnd).setup().get();
        assertEquals(end.getString(R.string.message89_en), text(end, R.id.TextViewPhrase));
        // The final score starts with "+10 ", one per skipped item.
        assertTrue(text(end, R.id.TextViewFinalScore), text(end, R.id.TextViewFinalScore).startsWith("+10 "));
        assertEquals(DIC, toolbarTitle(end));

        click(end, R.id.TextViewAnswer2);
        // The link button starts a VIEW intent carrying APP_LINK as its data.
        Intent link = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(end.getString(R.string.APP_LINK), link.getDataString());

        // The "next" button finishes End. Its result has to be fed to the exercise by hand, and
        // the exercise then finishes too.
        click(end, R.id.TextViewAnswer3);
        assertTrue(end.isFinishing());
        shadowOf(c.get()).receiveResult(toEnd, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());
        assertTrue(c.get().isFinishing());

        // the dictionary stays done: opening it again shows End again; "repeat" asks, then resets
        clickDic(hub, DIC);
        // Reopening the finished dictionary goes straight to End again.
        c = Nav.open(hub, Exercises.class);
        toEnd = started(c.get(), End.class);
        end = Robolectric.buildActivity(End.class, toEnd).setup().get();
        click(end, R.id.TextViewAnswer1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(end.isFinishing());
        // Before End's result reaches the exercise the score is still all 9s. The reset to an
        // empty score happens only when the exercise receives that result.
        assertEquals("9999999999", stat(3).getScore());
        shadowOf(c.get()).receiveResult(toEnd, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());
        idle();
        assertFalse(c.get().isFinishing());
        assertEquals("", stat(3).getScore());
        // The exercise has restarted from its first item.
        assertTrue(shown(c.get(), R.id.TextViewSkip));
        assertFalse(text(c.get(), R.id.TextViewQuestion).isEmpty());
    }

    /** Job 8: the advert comes on the IADV_STEP-th item; a "noads" advert opens Store, another starts a VIEW intent. */
    @Test
    public void everyTenthItemShowsAnAdvertWhoseTapOpensStoreOrItsLink() throws Exception {
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        ActivityController<Exercises> c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow3, DIC);
        // IADV_STEP is a string resource, parsed here. The loop skips step − 2 items and one more
        // skip follows: with a step of 10, eight skips start no Adv, and the ninth, which brings
        // up the tenth item, does.
        int step = Integer.parseInt(hub.getString(R.string.IADV_STEP));
        for (int k = 1; k < step - 1; k++) click(c.get(), R.id.TextViewSkip);
        assertFalse(startedAny(c.get(), Adv.class));
        click(c.get(), R.id.TextViewSkip);
        Intent toAdv = started(c.get(), Adv.class);

        Map<String, String> adverts = adverts(hub); // url -> text of the English adverts
        Set<String> seen = new HashSet<>();
        // The same advert intent is built into a new Adv up to 100 times, until both a Store
        // advert and a link advert have been seen.
        for (int k = 0; k < 100 && seen.size() < 2; k++) {
            Adv adv = Robolectric.buildActivity(Adv.class, toAdv).setup().get();
            String shown = text(adv, R.id.TextViewAdv);
            click(adv, R.id.ButtonMore);
            Intent i = shadowOf(adv).getNextStartedActivity();
            // An explicit component means Store was opened; otherwise it is a VIEW intent whose
            // data is the advert's url.
            if (i.getComponent() != null) {
                assertEquals(Store.class.getName(), i.getComponent().getClassName());
                assertEquals(adverts.get("noads"), shown);
                assertFalse(adv.isFinishing());
                // Adv stays open while Store runs and finishes once Store returns, even when it
                // returns canceled.
                shadowOf(adv).receiveResult(i, Activity.RESULT_CANCELED, null);
                assertTrue(adv.isFinishing());
                seen.add("noads");
            } else {
                assertEquals(Intent.ACTION_VIEW, i.getAction());
                // The url-to-text map confirms that the text shown belongs to the advert whose
                // link was opened.
                assertEquals(adverts.get(i.getDataString()), shown);
                assertTrue(adv.isFinishing());
                seen.add("link");
            }
        }
        assertEquals(2, seen.size());
    }

    /** Job 9: learn lists show the dictionary; in 34 a tap reveals or hides the answer and it is saved; the speak icon speaks the row. */
    @Test
    public void learnListsShowTheEntriesRevealOnTapAndSpeakTheRow() {
        // The engine is registered before the list opens, so the list can start its speech data
        // check.
        ttsInstalled();
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        ActivityController<LearnList> c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow33, DIC, LearnList.class);
        ListView list = c.get().findViewById(R.id.list);
        assertEquals(10, list.getCount());
        View row = row(list, 0);
        // text1 shows the German word with its transcription in brackets, and text2 shows the
        // English word.
        assertEquals("zwei [tsvaɪ̯]", text(row, R.id.text1));
        assertEquals("two", text(row, R.id.text2));
        // The check is answered before the tap; the engine is then asked to speak the word alone,
        // without the transcription.
        answerTtsCheck(c.get());
        row.findViewById(R.id.img).performClick();
        assertEquals("zwei", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Back on the hub leaves the learn list, so the next open can tap row 34.
        hub.onBackPressed();
        c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow34, DIC, LearnList.class);
        list = c.get().findViewById(R.id.list);
        // In this list the answer starts hidden, and so does the speaker icon.
        assertEquals("", text(row(list, 0), R.id.text2));
        assertFalse(row(list, 0).findViewById(R.id.img).isShown());
        clickItem(list, 0);
        assertEquals("two", text(row(list, 0), R.id.text2));
        // Revealing row 0 sets the first character of its score to '8'.
        assertEquals('8', new Stat("deen_stat.xml", "dic1.xml", 34, c.get()).getScore().charAt(0));
        c.pause().resume(); // the list is read again from the saved state
        idle();
        assertEquals("two", text(row(list, 0), R.id.text2));
        assertTrue(row(list, 0).findViewById(R.id.img).isShown());
        clickItem(list, 0);
        assertEquals("", text(row(list, 0), R.id.text2));
        // Hiding the answer again sets the first character back to '0'.
        assertEquals('0', new Stat("deen_stat.xml", "dic1.xml", 34, c.get()).getScore().charAt(0));
    }

    /** Job 10: a paid dictionary shows message92 and opens nothing, in exercises and learn lists; with the full version it opens. */
    @Test
    public void paidDictionaryStaysLockedWithoutTheFullVersion() {
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        hub.findViewById(R.id.LinearLayoutDopMenuRow2).performClick();
        for (int exeRow : new int[] {R.id.LinearLayoutExeMenuRow1, R.id.LinearLayoutExeMenuRow33}) {
            hub.findViewById(exeRow).performClick();
            // The paid dictionary's row carries the PRO mark while the full version is absent.
            assertTrue(dicRow(hub, PRO).findViewById(R.id.listPro).isShown());
            clickDic(hub, PRO);
            assertEquals(hub.getString(R.string.message92_en), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Only the dialog appears: the shadow records no started activity.
            assertNull(shadowOf(hub).getNextStartedActivity());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            // Back returns to the exercise menu so the next exercise row can be tapped.
            hub.onBackPressed();
        }

        Nav.prefs().edit().putInt("IADVDE", 9999).commit(); // the full version of German, set here by the test alone
        // A new hub is opened so that it reads the preference as it starts.
        hub = hub("en", R.id.LinearLayoutRow5);
        // With the full version, the hub's seventh menu row shows the review text.
        assertEquals(hub.getString(R.string.action_review_en), text(hub, R.id.TextViewDopMenuAnswer7));
        ActivityController<Exercises> c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow1, PRO);
        assertFalse(dicRow(hub, PRO).findViewById(R.id.listPro).isShown());
        // Opening the dictionary records its name and source file in the preferences.
        assertEquals(PRO, Nav.prefs().getString("dicname", ""));
        assertEquals("dic3.xml", Nav.prefs().getString("source", ""));
        assertEquals(title(c.get(), 1), toolbarTitle(c.get()));
    }

    /** Job 11: after the TTS data check answers 1 the exercise speaks; with sound effects on answers play their sounds; quiet mode silences both. */
    @Test
    public void exercisesSpeakAndPlayAnswerSoundsUnlessQuiet() {
        ttsInstalled();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the sound files play
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        // The setting is ticked through the Prefs screen, as a user would, rather than written to
        // the preferences directly.
        setting(hub, "prefs_sound_effects");
        ActivityController<Exercises> c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow3, DIC);
        // Speech can only be checked once the exercise's data check has been answered.
        answerTtsCheck(c.get());

        // The right word is looked up before answering, because Next changes the question.
        String word = rightWord(c.get());
        // a wrong word and a hardware Enter, key down and up, is checked once
        if (shown(c.get(), R.id.TextViewIKnow)) click(c.get(), R.id.TextViewIKnow);
        EditText et = c.get().findViewById(R.id.EditTextAnswer);
        et.setText(word + "x");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Exactly one player is made, so Enter's down and up together checked the answer once.
        assertEquals(1, players.size());
        // After a wrong answer the right word is spoken.
        assertTrue(spoken().contains(word));
        // Any one of the four wrong-answer sounds is accepted.
        assertPlayed(players, R.raw.false1, R.raw.false2, R.raw.false3, R.raw.false4);
        click(c.get(), R.id.TextViewNext);
        word = rightWord(c.get());
        typeRight(c.get());
        assertTrue(spoken().contains(word));
        assertPlayed(players, R.raw.true1, R.raw.true2, R.raw.true3, R.raw.true4);

        // Back out of the exercise and twice on the hub, so that setting() can tap hub row 5.
        c.get().onBackPressed();
        hub.onBackPressed();
        hub.onBackPressed();
        setting(hub, "prefs_quiet");
        // The counts are taken before quiet mode, so any new sound or speech would show as a
        // difference.
        int sounds = players.size(), said = spoken().size();
        c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow3, DIC);
        // In quiet mode the exercise starts no speech data check.
        for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; )
            assertNotEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, i.getAction());
        click(c.get(), R.id.TextViewNext); // it reopens on the answered item
        // A wrong answer followed by a right one: neither may add a player or a spoken text.
        type(c.get(), "x");
        click(c.get(), R.id.TextViewNext);
        typeRight(c.get());
        assertEquals(sounds, players.size());
        assertEquals(said, spoken().size());
    }

    /** Job 12: a long press on the progress text opens a time picker; 01:33 marks the dictionary passed, another time nothing. */
    @Test
    public void serviceCodeOnTheProgressTextMarksTheDictionaryPassed() {
        ActivityController<DopActivity> hub = openHub("en", R.id.LinearLayoutRow5);
        ActivityController<Exercises> c = open(hub.get(), R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow2, DIC);
        click(c.get(), R.id.TextViewWillLearn);
        GridView grid = c.get().findViewById(R.id.gridView1);
        // Each letter is found by scanning the grid for a cell showing it. Used cells change to
        // "*", so a repeated letter reaches its next free cell.
        for (char ch : rightWord(c.get()).toLowerCase().toCharArray()) {
            int k = 0;
            while (!grid.getItemAtPosition(k).equals(String.valueOf(ch))) k++;
            clickItem(grid, k);
        }
        assertEquals("50%", text(c.get(), R.id.TextViewProgress));
        String score = stat(2).getScore();

        // The wrong time 1:34 is tried first and must leave the score unchanged; 1:33 follows.
        for (int[] time : new int[][] {{1, 34}, {1, 33}}) {
            assertTrue(shown(c.get(), R.id.TextViewProgress));
            c.get().findViewById(R.id.TextViewProgress).performLongClick();
            idle();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            // The picker is set programmatically, and then its positive button confirms the time.
            picker.updateTime(time[0], time[1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            if (time[1] == 34) assertEquals(score, stat(2).getScore());
        }
        // After the code the stored score reads 8888888880.
        assertEquals("8888888880", stat(2).getScore());
        c.get().onBackPressed();
        // Pausing and resuming the hub refreshes its list, so the percent is read after idling.
        hub.pause().resume();
        idle();
        assertEquals("90%", text(dicRow(hub.get(), DIC), R.id.listPercent));
    }

    /** Rule under job 8: no advert once the no-ads purchase (NA9) or the full version (IADV<LANG> 9999) is there; both set here by the test alone. */
    @Test
    public void noAdvertsWithTheNoAdsPurchaseOrTheFullVersion() {
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        for (String paid : new String[] {"NA9", "IADVDE"}) {
            // The first pass sets only NA9. The second clears NA9 and sets the German full
            // version, so each pass checks one purchase on its own.
            if (paid.equals("NA9")) Nav.prefs().edit().putBoolean("NA9", true).commit();
            else Nav.prefs().edit().putBoolean("NA9", false).putInt("IADVDE", 9999).commit();
            ActivityController<Exercises> c = open(hub, R.id.LinearLayoutDopMenuRow2, R.id.LinearLayoutExeMenuRow3, DIC);
            // After nine skips no Adv may be among the started intents.
            for (int k = 0; k < 9; k++) click(c.get(), R.id.TextViewSkip);
            assertFalse(paid, startedAny(c.get(), Adv.class));
            // A confirmed reset clears this pass's progress before the next pass reopens the same
            // dictionary.
            menu(c.get(), R.id.item_reset);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Back out of the exercise and the hub's two lists, so the next pass starts from the
            // hub's first menu.
            c.get().onBackPressed();
            hub.onBackPressed();
            hub.onBackPressed();
        }
    }

    /** Rule under job 6: unticking every exercise of a mix keeps them all. */
    @Test
    public void mixMenuNeverLeavesTheMixEmpty() {
        DopActivity hub = hub("en", R.id.LinearLayoutRow5);
        ActivityController<Exercises> c = open(hub, R.id.LinearLayoutDopMenuRow3, R.id.LinearLayoutExeMenuRow9, "Everyday phrases");
        menu(c.get(), R.id.action_settings);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The phrase mix offers three exercises in its dialog.
        assertEquals(3, d.getListView().getCount());
        // Each of the three is tapped once, unticking them all.
        for (int k = 0; k < 3; k++) clickItem(d.getListView(), k);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The mix keeps all three: every key reads true again.
        for (String key : new String[] {"prefs_mix_exe4", "prefs_mix_exe6", "prefs_mix_exe7"}) assertTrue(key, Nav.prefs().getBoolean(key, false));
        // The mix then shows exercise 4 first.
        assertEquals(c.get().getString(R.string.exemenu4_en), toolbarTitle(c.get()));
    }

    // ---- helpers ----

    /** Ticks a setting on the hub's settings screen (row 5). */
    private void setting(DopActivity hub, String key) {
        // Hub row 5 leads to the settings screen. Nav.clickPref ticks the key, the preference is
        // checked, and the screen is taken through pause, stop and destroy.
        click(hub, R.id.LinearLayoutDopMenuRow5);
        ActivityController<Prefs> p = Nav.open(hub, Prefs.class);
        Nav.clickPref(p.get(), key);
        assertTrue(Nav.prefs().getBoolean(key, false));
        p.pause().stop().destroy();
    }

    private static List<String> spoken() {
        // Reads the shadow of the most recently created engine.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /** The last player made plays one of the given sounds. */
    private static void assertPlayed(List<ShadowMediaPlayer> players, Integer... sounds) {
        // The last player made must be one of the given raw sounds and must be in the STARTED
        // state.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertTrue(Arrays.asList(sounds).contains(last.getSourceResId()));
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }

    private static View row(ListView list, int pos) {
        idle();
        // List children are indexed from the first visible row, so the position is shifted by it
        // before getChildAt.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The device has a speech engine: the check for its data can be started. */
    private static void ttsInstalled() {
        ResolveInfo ri = new ResolveInfo();
        // The engine entry is registered as the default resolver for the install action.
        ri.isDefault = true;
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "tts.engine";
        ri.activityInfo.name = "tts.engine.Install";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA), ri);
    }

    /** The engine answers the data check (request 5164) with 1: its voice data is there. */
    private static void answerTtsCheck(Activity a) {
        Intent check = null;
        // Every started intent is drained and the last data check kept. Other intents in the queue
        // are consumed on the way.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(i.getAction())) check = i;
        assertNotNull("no TTS data check", check);
        // CHECK_VOICE_DATA_PASS is sent with no data, and the looper is idled so the exercise acts
        // on it.
        shadowOf(a).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        idle();
    }

    /**
     * started() throws when nothing matches, which is read here as false. Either way the intents
     * it went through are consumed.
     */
    private static boolean startedAny(Activity a, Class<?> cls) {
        try {
            started(a, cls);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The English adverts of res/xml/advlist.xml as the user reads them: url -> text without its [ ] marks. */
    private static Map<String, String> adverts(Activity a) throws Exception {
        Map<String, String> m = new HashMap<>();
        XmlResourceParser x = a.getResources().getXml(R.xml.advlist);
        // The parser walks every event to the end; only item tags whose face is "en" are kept.
        for (int e = x.getEventType(); e != XmlPullParser.END_DOCUMENT; e = x.next())
            if (e == XmlPullParser.START_TAG && x.getName().equals("item") && "en".equals(x.getAttributeValue(null, "face")))
                m.put(x.getAttributeValue(null, "url"), x.getAttributeValue(null, "text").replace("[", "").replace("]", ""));
        return m;
    }

    /** The next started intent that opens cls; other starts (adverts, the TTS check) are passed over. */
    private static Intent started(Activity a, Class<?> cls) {
        // Intents with no component, or with another class, are consumed and passed over. The
        // first match is returned.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static String title(Activity a, int exe) {
        // Index 0 is never used, so exercise numbers 1 to 5 index the array directly.
        int[] ids = {0, R.string.exemenu1_en, R.string.exemenu2_en, R.string.exemenu3_en, R.string.exemenu4_en, R.string.exemenu5_en};
        return a.getString(ids[exe]);
    }

    private static String toolbarTitle(Activity a) {
        // String.valueOf turns a missing title into "null" rather than throwing.
        return String.valueOf(((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
    }

    private static void menu(Activity a, int id) {
        Toolbar t = a.findViewById(R.id.toolbar);
        // Asserting that the item exists first turns a missing menu item into a clear failure
        // instead of a silent no-op.
        assertNotNull(t.getMenu().findItem(id));
        t.getMenu().performIdentifierAction(id, 0);
        idle();
    }


    /** The German-English statistics of Basic words in an exercise. */
    private static Stat stat(int exe) {
        // Always the German-English statistics file and dic1.xml; only the exercise number varies.
        return new Stat("deen_stat.xml", "dic1.xml", exe, RuntimeEnvironment.getApplication());
    }

    /** The word the "type the word" exercise asks for, looked up in the dictionary. */
    private static String rightWord(Exercises ex) {
        String asked = text(ex, R.id.TextViewQuestion);
        Dic dic = new Dic(ex, "dic1.xml", "de", "en");
        // The first entry whose word2 equals the question gives the answer, and a question that
        // matches none fails the test.
        for (int k = 0; k < dic.size(); k++)
            if (dic.getWord2(k).equals(asked)) return dic.getWord1(k);
        throw new AssertionError("not in the dictionary: " + asked);
    }

    private static void typeRight(Exercises ex) {
        type(ex, rightWord(ex));
    }

    /** "Type the word": past the word's card ("I know") if it shows, types s and taps Check. */
    private static void type(Exercises ex, String s) {
        if (shown(ex, R.id.TextViewIKnow)) click(ex, R.id.TextViewIKnow);
        ((TextView) ex.findViewById(R.id.EditTextAnswer)).setText(s);
        click(ex, R.id.TextViewCheck);
    }



    /** Hub row, exercise-menu row, then the dictionary's row: the screen it opens. */
    private <T extends Activity> ActivityController<T> open(DopActivity hub, int hubRow, int exeRow, String dic, Class<T> cls) {
        // Each click acts on the hub's current screen, so the three taps must happen in this
        // order.
        hub.findViewById(hubRow).performClick();
        hub.findViewById(exeRow).performClick();
        clickDic(hub, dic);
        return Nav.open(hub, cls);
    }

    private ActivityController<Exercises> open(DopActivity hub, int hubRow, int exeRow, String dic) {
        return open(hub, hubRow, exeRow, dic, Exercises.class);
    }

    private View dicRow(DopActivity hub, String dic) {
        // The list is idled before its rows are read. Rows without a listTitle view are passed
        // over, and the first matching title wins.
        ExpandableListView list = hub.findViewById(R.id.expandableListView);
        idle();
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView t = list.getChildAt(k).findViewById(R.id.listTitle);
            if (t != null && t.getText().toString().equals(dic)) return list.getChildAt(k);
        }
        throw new AssertionError("no row " + dic);
    }

    private void clickDic(DopActivity hub, String dic) {
        ExpandableListView list = hub.findViewById(R.id.expandableListView);
        View row = dicRow(hub, dic);
        // The position comes from the row view and the id from the adapter, so the click carries
        // what the list itself would send.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    private static void clickItem(AdapterView<?> list, int pos) {
        idle();
        // pos counts adapter rows, so it is shifted by the first visible position to find its
        // child view.
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    /** Answers whatever exercise is shown (not necessarily right) and goes on with Next. */
    private void answerAny(Exercises ex) {
        int[] options = {R.id.TextViewLearnAnswer1, R.id.TextViewLearnAnswer2, R.id.TextViewLearnAnswer3,
                R.id.TextViewLearnAnswer4, R.id.TextViewLearnAnswer5, R.id.TextViewLearnAnswer6};
        // A quiz taps its options in order until Next shows. A letter grid taps its first unused
        // cell up to 40 times until Next shows. A typing exercise enters "x".
        if (shown(ex, R.id.TableRowLearn)) {
            for (int k = 0; k < 6 && !shown(ex, R.id.TextViewNext); k++) ex.findViewById(options[k]).performClick();
        } else if (shown(ex, R.id.TableRowLetters)) {
            AdapterView<?> grid = ex.findViewById(R.id.gridView1);
            for (int n = 0; n < 40 && !shown(ex, R.id.TextViewNext); n++) {
                int k = 0;
                while (grid.getItemAtPosition(k).equals("*")) k++;
                clickItem(grid, k);
            }
        } else if (shown(ex, R.id.EditTextAnswer)) {
            type(ex, "x");
        }
        // Next is tapped in every case, moving the mix on to its next exercise.
        click(ex, R.id.TextViewNext);
    }
}
