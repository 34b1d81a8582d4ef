package com.velverex.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The rules the exercises rest on (issue 10): how answers are compared, how Stat scores, how an exercise picks its next item and ends. */
@RunWith(RobolectricTestRunner.class)
public class AnswerRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** An exercise opened as the hub opens it: the prefs it writes, then Exercises. */
    private Exercises exercise(String lang, int numexe) {
        new File(ctx.getFilesDir(), ctx.getString(R.string.UserFolder)).mkdirs();
        Nav.prefs().edit().putString("lang", lang).putInt("numexe", numexe).putString("source", "dic1.xml")
                .putString("dicname", "Basic words").commit();
        return Robolectric.buildActivity(Exercises.class).setup().get();
    }

    /** Answer given against the expected one, as CheckAnswer hands them over, in a language and exercise. */
    private static boolean same(Exercises ex, String lang, int numexe, String expected, String given) {
        ex.lang = lang;
        ex.numexe = numexe;
        return ex.AnswerToHtml(expected, given);
    }

    @Test
    public void answersCompareIgnoringCasePunctuationAndAccents() {
        Exercises ex = exercise("es", 3);
        // Case, punctuation and extra spaces never count
        assertTrue(same(ex, "es", 3, "rojo", "ROJO"));
        assertTrue(same(ex, "es", 7, "¿dónde está la estación?", "  Donde  esta la estacion "));
        assertTrue(same(ex, "es", 6, "Muchas gracias.", "muchas gracias"));
        assertTrue(same(ex, "en", 7, "i don't understand.", "I dont understand"));
        // Accents fold per language
        assertTrue(same(ex, "es", 3, "niño", "nino"));
        assertTrue(same(ex, "fr", 3, "garçon", "garcon"));
        assertTrue(same(ex, "it", 3, "città", "citta"));
        assertTrue(same(ex, "de", 3, "straße", "strasse"));
        assertTrue(same(ex, "de", 3, "über", "uber"));
        assertTrue(same(ex, "ru", 3, "ёлка", "Елка"));
        // Spelling the translation from its own letters (5) folds nothing
        assertFalse(same(ex, "es", 5, "niño", "nino"));
        assertTrue(same(ex, "es", 5, "niño", "NIÑO"));
        // A wrong word, a missing word or an extra word is wrong; the wrong word is marked red
        assertFalse(same(ex, "es", 3, "rojo", "roja"));
        assertFalse(same(ex, "es", 7, "tengo hambre", "tengo"));
        assertFalse(same(ex, "es", 7, "tengo", "tengo hambre"));
        assertFalse(same(ex, "es", 7, "", ""));
        assertFalse(same(ex, "es", 7, "tengo dos billetes", "tengo tres billetes"));
        assertTrue(ex.ansr_html.contains("<font color=\"-65536\">tres</font>"));
        assertFalse(ex.ansr_html.contains("-65536\">tengo"));
    }

    @Test
    public void statScoresItemsAndComputesThePercent() {
        new File(ctx.getFilesDir(), ctx.getString(R.string.UserFolder)).mkdirs();
        Stat s = new Stat("esen_stat.xml", "dic1.xml", 2, ctx);
        // A right answer on an item past the score's end pads with unseen items; the repeats-th one learns it (8)
        s.setScore(4, 5, 2);
        assertEquals("00001", s.getScore());
        s.setScore(4, 5, 2);
        assertEquals("00008", s.getScore());
        // A card (7) marks only an unseen item, and its first right answer makes 1 whatever the repeats
        s.setScore(0, 7, 1);
        s.setScore(3, 5, 3);
        s.setScore(3, 7, 3);
        assertEquals("70018", s.getScore());
        s.setScore(0, 5, 1);
        assertEquals("10018", s.getScore());
        // A skip (9) is final like a learned item: nothing changes either
        s.setScore(1, 9, 2);
        for (int type : new int[] {0, 5, 7, 8}) s.setScore(1, type, 2);
        for (int type : new int[] {0, 5, 7, 9}) s.setScore(4, type, 2);
        s.setScore(3, 0, 2);
        assertEquals("19008", s.getScore());
        // The percent: learned and skipped items of the dictionary's size, truncated; all of them is 100
        s.setPercent(3);
        assertEquals(66, (int) percentAfterSave(s));
        s.setPercent(10);
        assertEquals(20, (int) percentAfterSave(s));
        s.setPercent(2);
        assertEquals(100, (int) percentAfterSave(s));
        // The end: exactly the dictionary's size learned or skipped
        assertTrue(s.isTheEnd(2));
        assertFalse(s.isTheEnd(3));
        // Enough for a quiz round in exercise 1: six items at 1
        assertFalse(s.isEnough());
        for (int i = 5; i < 10; i++) s.setScore(i, 5, 3);
        assertTrue(s.isEnough());
        // The service code: all but the last item learned
        s.setScoreTestEnd(4);
        assertEquals("8880", s.getScore());
    }

    /** The percent the dictionary list reads back from the saved file. */
    private Integer percentAfterSave(Stat s) {
        s.save();
        return new Stat("esen_stat.xml", 2, ctx).getPercent("dic1.xml", 2);
    }

    @Test
    public void exercisePicksUnlearnedItemsAndEnds() {
        new File(ctx.getFilesDir(), ctx.getString(R.string.UserFolder)).mkdirs();
        // Of Basic words, item 1 was skipped, item 2 answered once, item 9 never; the rest are learned
        Stat s = new Stat("esen_stat.xml", "dic1.xml", 3, ctx);
        for (int i = 0; i < 10; i++) s.setScore(i, i == 1 ? 9 : i == 2 ? 5 : i == 9 ? 0 : 8, 2);
        s.setPercent(10);
        s.save();
        Exercises ex = exercise("es", 3);
        String first = askedAndAnswered(ex);
        assertTrue(first, first.equals("four") || first.equals("green"));
        ex.findViewById(R.id.TextViewNext).performClick();
        String second = askedAndAnswered(ex);
        assertEquals(first.equals("four") ? "green" : "four", second);
        assertEquals(null, shadowOf(ex).getNextStartedActivity());
        // Nothing left: the next item is the end
        ex.findViewById(R.id.TextViewNext).performClick();
        Intent end = shadowOf(ex).getNextStartedActivityForResult().intent;
        assertEquals(End.class.getName(), end.getComponent().getClassName());
        assertEquals("Basic words", Nav.prefs().getString("help_name", ""));
        assertEquals("+10 words", Nav.prefs().getString("help_html", ""));
        assertEquals(100, new Stat("esen_stat.xml", 3, ctx).getPercent("dic1.xml", 3));
        // Opened again, the passed dictionary goes straight to the end
        Exercises again = Robolectric.buildActivity(Exercises.class).setup().get();
        assertEquals(End.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Exercise 3's question, answered right (from the dictionary's Basic words). */
    private static String askedAndAnswered(Exercises ex) {
        ex.findViewById(R.id.TextViewIKnow).performClick();
        String q = ((TextView) ex.findViewById(R.id.TextViewQuestion)).getText().toString();
        ((EditText) ex.findViewById(R.id.EditTextAnswer)).setText(q.equals("four") ? "cuatro" : q.equals("green") ? "verde" : "?");
        ex.findViewById(R.id.TextViewCheck).performClick();
        return q;
    }
}
