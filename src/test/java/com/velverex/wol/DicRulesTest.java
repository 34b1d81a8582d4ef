/*
 * Robolectric tests that drive DList, Dic and the hub's import against real files under the app's
 * files directory. Each test creates the "user" folder first, because both classes read and write
 * there. Each test then checks its results by re-reading them with a fresh object rather than
 * relying on in-memory state.
 */
package com.velverex.wol;

import static com.velverex.wol.Nav.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/** Issue 12's rules: DList's add, duplicate and delete; Dic's save and re-read; the import's format detection. */
@RunWith(RobolectricTestRunner.class)
public class DicRulesTest {

    /**
     * Raw text of the ruen user list as save wrote it, read as UTF-8.
     */
    private static String userList() throws Exception {
        return new String(Files.readAllBytes(new File(ctx().getFilesDir(), "user/ruen_dlusr.xml").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void dListAddsRefusesTakenNameAndDeletes() throws Exception {
        new File(ctx().getFilesDir(), "user").mkdirs(); // made by the first start
        // The name carries &, quotes and angle brackets, so the later re-read checks that save
        // escapes them and the parser restores them.
        DList words = new DList(ctx(), "ruen", "Cats & \"Dogs\" <1>", 1);
        DList phrases = new DList(ctx(), "ruen", "Phrases", 2);
        DList both = new DList(ctx(), "ruen", "Both", 3);
        assertFalse(words.isEquals() || phrases.isEquals() || both.isEquals());
        // Each new file name is the pair code, "_udic", the current milliseconds and ".xml".
        assertTrue(words.getSource(words.getSdx()).matches("ruen_udic\\d+\\.xml"));

        // Matching ignores case and type, so this only reports the entry at index 0 and adds
        // nothing; the list keeps three entries.
        DList taken = new DList(ctx(), "ruen", "cats & \"dogs\" <1>", 2);
        assertTrue(taken.isEquals());
        assertEquals(0, taken.getSdx());

        DList user = new DList(ctx(), "ruen", 2);
        assertEquals(3, user.size());
        assertEquals("Cats & \"Dogs\" <1>", user.getName(0));
        assertEquals("2 3 5", user.getListExe(0));
        assertEquals("4 6 7 9", user.getListExe(1));
        assertEquals("1 2 3 4 5 6 7 8 9", user.getListExe(2));
        // Three distinct file names: the number is stepped until no entry uses it, even for adds
        // within one millisecond.
        assertEquals(3, new HashSet<>(Arrays.asList(user.getSource(0), user.getSource(1), user.getSource(2))).size());

        // Six entries with the first three from assets means the built-in ruen list has three, and
        // the user's entries start at index 3, so index 4 is "Phrases".
        DList all = new DList(ctx(), "ruen", 3); // built-in list, then the user's
        assertEquals(6, all.size());
        assertTrue(all.getDev(0) && !all.getDev(3));
        assertEquals("Phrases", all.getName(4));
        all.DeleteItem(4);
        // DeleteItem changes memory only; save then rewrites the file without the dev entries.
        all.save(); // writes the user's entries only
        assertFalse(userList().contains("dic1.xml"));
        // Re-read from disk, the deletion stays: the words entry (type 1) is still first and
        // "Both" (type 3) moves to index 1.
        user = new DList(ctx(), "ruen", 2);
        assertEquals(2, user.size());
        assertEquals("Both", user.getName(1));
        assertEquals(1, user.getType(0));
        assertEquals(3, user.getType(1));
    }

    @Test
    public void dicSavesAndRereadsItsItems() {
        new File(ctx().getFilesDir(), "user").mkdirs();
        Dic dic = new Dic(ctx(), "ruen_udic1.xml");
        // Opening an absent dictionary creates an empty file, so the size is 0 rather than an
        // error.
        assertTrue(new File(ctx().getFilesDir(), "user/ruen_udic1.xml").exists()); // an empty dictionary file
        assertEquals(0, dic.size());
        dic.setWord1("рок & \"ролл\"");
        dic.setWord2("rock & <roll>");
        dic.setPOS("n'oun");
        dic.setWord1T("rɒk > r");
        // AddItem appends the values set so far as one item; the first item sets no phrase, which
        // reads back as an empty string.
        dic.AddItem();
        dic.setWord1("кот");
        dic.setWord2("cat");
        dic.setPhrase1("<кот> спит");
        dic.setPhrase2("the \"cat\" sleeps");
        dic.AddItem();
        dic.save();

        Dic read = new Dic(ctx(), "ruen_udic1.xml");
        assertEquals(2, read.size());
        assertEquals("рок & \"ролл\"", read.getWord1(0));
        assertEquals("rock & <roll>", read.getWord2(0));
        assertEquals("n'oun", read.getPOS(0));
        assertEquals("", read.getPhrase1(0));
        assertEquals("<кот> спит", read.getPhrase1(1));
        assertEquals("the \"cat\" sleeps", read.getPhrase2(1));

        // Editing index 1 and then deleting index 0 leaves the edited item at index 0 after the
        // save and re-read.
        read.setWord2(1, "kitty & co");
        read.DeleteItem(0);
        read.save();
        read = new Dic(ctx(), "ruen_udic1.xml");
        assertEquals(1, read.size());
        assertEquals("kitty & co", read.getWord2(0));
        assertEquals("кот", read.getWord1(0));
    }

    // The hub's import takes the dictionary's type from the first lines: word1 - words, phrase1 - phrases, both - both;
    // language attributes - both, or phrases when a word attribute is empty; neither (e.g. only word2) - unknown format
    @Test
    public void importDetectsTheFormat() throws Exception {
        // Registers MyDicJobsTest's test content provider under the authority t5.docs before any
        // import runs.
        Robolectric.buildContentProvider(MyDicJobsTest.Docs.class).create("t5.docs");
        DopActivity hub = Nav.hub("en", R.id.LinearLayoutRow6);
        hub.findViewById(R.id.LinearLayoutDopMenuRow6).performClick();
        String[][] files = {
                {"W.xml", "<items>\n<item word1=\"кот\" word2=\"cat\"/>\n</items>"},
                {"P.xml", "<items>\n<item phrase1=\"Привет\" phrase2=\"Hello\"/>\n</items>"},
                {"WP.xml", "<items>\n<item word1=\"кот\" word2=\"cat\" phrase1=\"кот спит\" phrase2=\"the cat sleeps\"/>\n</items>"},
                {"LP.xml", "<words>\n<word english_word=\"\" russian_word=\"\" english_phrase=\"Hello\" russian_phrase=\"Привет\"/>\n</words>"},
                {"LW.xml", "<words>\n<word english_word=\"cat\" russian_word=\"кот\"/>\n</words>"},
                {"W2.xml", "<items>\n<item word2=\"cat\"/>\n</items>"}};
        String[] messages = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            messages[i] = MyDicJobsTest.importFile(hub, files[i][0], files[i][1]);
        }
        // With the English interface the success text is English; the file name is the assertion
        // message, so a failure names its file.
        for (int i = 0; i < 5; i++) assertEquals(files[i][0], "The dictionary has been imported.", messages[i]);
        assertEquals("Unknown file format.", messages[5]);
        DList list = new DList(ctx(), "ruen", 2);
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.size(); i++) types.append(list.getName(i)).append('=').append(list.getType(i)).append(' ');
        // Names come from the file names without ".xml", and the rejected W2 adds no entry. LW is
        // 3 because both of its word attributes are filled, while LP is 2 because its word
        // attributes are empty.
        assertEquals("W=1 P=2 WP=3 LP=2 LW=3 ", types.toString());
        Dic lp = new Dic(ctx(), list.getSource(3));
        // For the ruen pair, the russian_phrase attribute lands in phrase1 and english_phrase in
        // phrase2.
        assertEquals("Привет", lp.getPhrase1(0));
        assertEquals("Hello", lp.getPhrase2(0));
    }
}
