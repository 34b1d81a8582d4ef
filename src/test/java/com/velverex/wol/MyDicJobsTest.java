/*
 * Robolectric tests that drive the own-dictionary screens reached from the hub: creating and
 * filling a dictionary, viewing, adding, editing and deleting entries, deleting, exporting and
 * importing whole dictionaries, and using an own dictionary in the exercises. Each test starts at
 * the hub built in toHub, and myDicRow walks its menus to a row of "My dictionaries". open() takes
 * the activity that the last click started, checks its class and builds it from that intent.
 * Fixtures are written straight to storage with the app's DList and Dic classes, and results are
 * read back from disk. Docs serves content URIs backed by cache files, so export and import go
 * through the content resolver.
 */
package com.velverex.wol;

import static com.velverex.wol.Nav.ctx;
import static com.velverex.wol.Nav.hub;
import static com.velverex.wol.Nav.idle;
import static com.velverex.wol.Nav.shown;
import static com.velverex.wol.Nav.text;
import static com.velverex.wol.Nav.userFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Issue 12 jobs 1-7: own dictionaries, from MainActivity (English interface, Russian) -> hub -> my dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class MyDicJobsTest {

    /**
     * The document picker's side: content://t5.docs/<name> is the document <cache>/docs/<name>; the provider
     * answers its display name, the resolver opens the file (streams registered, as a picker's provider would hand them).
     */
    public static class Docs extends ContentProvider {
        /**
         * Maps a document name to <cache>/docs/<name> and creates the directory on each call; the
         * file itself is not created here.
         */
        static File file(String name) {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "docs");
            dir.mkdirs();
            return new File(dir, name);
        }

        /**
         * Content is written only when it is not null: the export test passes null so that the
         * file holds only what the app writes. Both suppliers open the same file, so what the app
         * writes can be read back from disk, and FileOutputStream truncates it first. The returned
         * intent carries only the URI as its data, which is the shape of a document picker's
         * result.
         */
        static Intent pick(String name, String content) throws Exception {
            File f = file(name);
            if (content != null) Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
            Uri uri = Uri.parse("content://t5.docs/" + name);
            ShadowContentResolver r = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            // The suppliers cannot throw checked exceptions, so an IOException is rethrown
            // unchecked.
            r.registerInputStreamSupplier(uri, () -> { try { return new FileInputStream(f); } catch (IOException e) { throw new RuntimeException(e); } });
            r.registerOutputStreamSupplier(uri, () -> { try { return new FileOutputStream(f); } catch (IOException e) { throw new RuntimeException(e); } });
            return new Intent().setData(uri);
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[] {uri.getLastPathSegment()});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An own dictionary of the hub's language pair (ruen), made with the app's classes: word pairs (russian, english). */
    static String ownDic(String name, String... pairs) {
        // The entry is made with type 1, and its file path comes from getSource(getSdx()). Entries
        // are appended in argument order, two strings per entry, and save() writes them to that
        // file. The returned source lets a test reopen the Dic or find its file through userFile.
        DList l = new DList(ctx(), "ruen", name, 1);
        String source = l.getSource(l.getSdx());
        Dic d = new Dic(ctx(), source);
        // Pairs are taken two at a time, so eight strings give four entries; an odd count makes
        // pairs[i + 1] run past the array's end.
        for (int i = 0; i < pairs.length; i += 2) {
            d.setWord1(pairs[i]);
            d.setWord2(pairs[i + 1]);
            d.AddItem();
        }
        d.save();
        return source;
    }

    /**
     * Sets the text directly, with no key events and no focus change.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The texts of a laid-out list row, joined by " | ". */
    static String row(ListView list, int position) {
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible position. A row scrolled out of view gives null, and texts would then fail
        // on it.
        StringBuilder s = new StringBuilder();
        texts(list.getChildAt(position - list.getFirstVisiblePosition()), s);
        return s.toString();
    }

    /**
     * Walks depth first and drops a view that is not VISIBLE together with its whole subtree. Each
     * text is trimmed, empty ones are skipped, and the separator goes only before the second and
     * later pieces: children "кошка", " ", "cat" give "кошка | cat".
     */
    private static void texts(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (!t.isEmpty()) s.append(s.length() > 0 ? " | " : "").append(t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    /** A tap on a row of a (expandable) list. */
    static void tap(ListView list, int position) {
        // The click carries the row's view, position and id, as a real tap would, and idle() runs
        // afterwards so whatever the click started is done before the test checks it.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    static AlertDialog dialog() {
        // Only the most recent dialog is returned, so a test that keeps a reference can compare it
        // with a later call to learn whether a new dialog appeared.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Reads the standard message view of an AlertDialog.
     */
    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /**
     * Replaced by a test that needs another language pair, so the helpers always use the current
     * hub.
     */
    DopActivity hub;
    Intent started; // the intent of the screen opened last (for its result)

    @Before
    public void toHub() {
        hub = hub("en", R.id.LinearLayoutRow6); // Russian, from the English interface
    }

    /** From the hub's main menu, row 6 "My dictionaries", then one of its rows; opens the screen that row starts. */
    <T extends Activity> ActivityController<T> myDicRow(int row, Class<T> cls) {
        // If the submenu is already open, going back first means the row 6 click always opens it
        // fresh. Without this, a second call in the same test would click row 6 while the wrong
        // menu is shown.
        if (shown(hub, R.id.LinearLayoutMyDicMenu)) hub.onBackPressed(); // back to the main menu
        hub.findViewById(R.id.LinearLayoutDopMenuRow6).performClick();
        assertTrue(shown(hub, row));
        hub.findViewById(row).performClick();
        return open(hub, cls);
    }

    <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once. setup() runs the activity through create, start and resume with that same intent.
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup();
    }

    static ListView myList(Activity myDic) {
        return myDic.findViewById(R.id.MyDicListView);
    }

    static ListView learnList(Activity learnList) {
        return learnList.findViewById(R.id.list);
    }

    // Job 1: name and type, Save: the dictionary is in the list and EditMyItem opens for its first item
    @Test
    public void createDictionary() {
        // Type radio 2 makes a phrase dictionary, so the item editor must show the phrase field
        // and hide the word field. The saved entry is then checked through DList's name, type and
        // source file.
        MyDic md = myDicRow(R.id.LinearLayoutMyDicMenuRow1, MyDic.class).get();
        assertEquals("Create a dictionary", md.toolbar.getTitle().toString());
        md.findViewById(R.id.RadioButtonTypeDic2).performClick();
        type(md, R.id.EditTextNewDic, "Travel phrases");
        md.findViewById(R.id.TextViewNextSave).performClick();

        EditMyItem em = open(md, EditMyItem.class).get();
        assertTrue(shown(em, R.id.EditTextItemPhrase1));
        assertFalse(shown(em, R.id.EditTextItemWord1));
        DList list = new DList(ctx(), "ruen", 2);
        assertEquals(1, list.size());
        assertEquals("Travel phrases", list.getName(0));
        assertEquals(2, list.getType(0));
        assertTrue(userFile(list.getSource(0)).exists());
    }

    // Job 1: a name in the list already (any case) shows message80_en and creates nothing; an empty name only marks the field
    @Test
    public void createDictionaryRefusesTakenAndEmptyName() {
        ownDic("Animals", "кошка", "cat");
        MyDic md = myDicRow(R.id.LinearLayoutMyDicMenuRow1, MyDic.class).get();
        // A blank name counts as empty: only the label turns red, with no toast and no started
        // screen.
        type(md, R.id.EditTextNewDic, "  ");
        md.findViewById(R.id.TextViewNextSave).performClick();
        assertEquals(Color.RED, ((TextView) md.findViewById(R.id.TextViewNewDic1)).getCurrentTextColor());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(md).getNextStartedActivity());

        // A fresh MyDic is opened for the second attempt, so the first attempt's state does not
        // carry over.
        md = myDicRow(R.id.LinearLayoutMyDicMenuRow1, MyDic.class).get();
        // "animals" differs from the stored "Animals" only in case, and it is still refused.
        type(md, R.id.EditTextNewDic, "animals");
        md.findViewById(R.id.TextViewNextSave).performClick();
        assertEquals("A dictionary with this name already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((TextView) md.findViewById(R.id.TextViewNewDic1)).getCurrentTextColor());
        assertNull(shadowOf(md).getNextStartedActivity());
        assertEquals(1, new DList(ctx(), "ruen", 2).size());
        // Counts files in files/user whose names contain "_udic"; the one from ownDic must stay
        // the only one.
        assertEquals(1, new File(ctx().getFilesDir(), "user").list((d, n) -> n.contains("_udic")).length);
    }

    // Job 2: EditMyItem saves a filled item, marks a missing field and saves nothing, "Yes" clears the form for the next item, "Done" returns
    @Test
    public void addItems() {
        // The controller is kept so that the editor's result can be delivered to MyDic later. peek
        // leaves the intent in the queue for open() to consume, and toEdit is kept as the request
        // to answer.
        ActivityController<MyDic> mdc = myDicRow(R.id.LinearLayoutMyDicMenuRow1, MyDic.class);
        type(mdc.get(), R.id.EditTextNewDic, "Animals");
        mdc.get().findViewById(R.id.TextViewNextSave).performClick();
        Intent toEdit = shadowOf(mdc.get()).peekNextStartedActivity();
        EditMyItem em = open(mdc.get(), EditMyItem.class).get();
        // The editor's dictionary file is found through the "source" preference, which the create
        // step is expected to have stored.
        String source = Nav.prefs().getString("source", "");

        type(em, R.id.EditTextItemWord1, "кошка");
        type(em, R.id.EditTextItemWord2, "cat");
        type(em, R.id.EditTextItemPOS, "noun");
        em.findViewById(R.id.TextViewNextSave).performClick();
        AlertDialog d = dialog();
        assertEquals("The entry has been added. Add another one?", message(d));
        Dic dic = new Dic(ctx(), source);
        assertEquals(1, dic.size());
        assertEquals("кошка", dic.getWord1(0));
        assertEquals("cat", dic.getWord2(0));
        assertEquals("noun", dic.getPOS(0));

        press(d, DialogInterface.BUTTON_POSITIVE); // Yes: another one
        assertEquals("", text(em, R.id.EditTextItemWord1));
        assertEquals("", text(em, R.id.EditTextItemWord2));
        type(em, R.id.EditTextItemWord1, "собака");
        // Word 2 is missing, so the save must only turn its label red: the same dialog is still
        // the latest one and the file still holds one entry.
        em.findViewById(R.id.TextViewNextSave).performClick();
        assertEquals(Color.RED, ((TextView) em.findViewById(R.id.TextViewItemWord2)).getCurrentTextColor());
        assertTrue(d == dialog());
        assertEquals(1, new Dic(ctx(), source).size());

        type(em, R.id.EditTextItemWord2, "dog");
        em.findViewById(R.id.TextViewNextSave).performClick();
        assertEquals(2, new Dic(ctx(), source).size());
        // The negative button is "Done": the editor finishes with RESULT_OK.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE); // Done
        assertTrue(em.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(em).getResultCode());

        // Delivering the result makes MyDic show its list, titled "View a dictionary", with the
        // new entry's count worded by MyUtils.sklon.
        shadowOf(mdc.get()).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(em).getResultIntent());
        idle();
        MyDic back = mdc.get(); // recreated at the dictionary list
        assertEquals("View a dictionary", back.toolbar.getTitle().toString());
        assertEquals("Animals | 2 " + MyUtils.sklon(ctx(), 2, 1, "en"), row(myList(back), 0));
    }

    // Job 3: rows 2-5 - view opens LearnList, add appends, edit opens the item with its values and saves, delete asks and removes
    @Test
    public void viewAddEditDeleteItems() {
        // Two entries; each of rows 2 to 5 then works on this first dictionary.
        String source = ownDic("Trip", "кошка", "cat", "собака", "dog");

        MyDic md = myDicRow(R.id.LinearLayoutMyDicMenuRow2, MyDic.class).get();
        tap(myList(md), 0);
        LearnList view = open(md, LearnList.class).get();
        assertEquals("Trip", view.toolbar.getTitle().toString());
        assertEquals("кошка | cat", row(learnList(view), 0));
        assertEquals("собака | dog", row(learnList(view), 1));

        md = myDicRow(R.id.LinearLayoutMyDicMenuRow3, MyDic.class).get();
        tap(myList(md), 0);
        EditMyItem add = open(md, EditMyItem.class).get();
        type(add, R.id.EditTextItemWord1, "птица");
        type(add, R.id.EditTextItemWord2, "bird");
        add.findViewById(R.id.TextViewNextSave).performClick();
        // The new entry is appended after the two existing ones, at index 2.
        assertEquals("bird", new Dic(ctx(), source).getWord2(2));

        md = myDicRow(R.id.LinearLayoutMyDicMenuRow4, MyDic.class).get();
        tap(myList(md), 0);
        LearnList edits = open(md, LearnList.class).get();
        // In edit mode, a tap on the second entry opens the editor filled with its values.
        tap(learnList(edits), 1);
        EditMyItem edit = open(edits, EditMyItem.class).get();
        assertEquals("собака", text(edit, R.id.EditTextItemWord1));
        assertEquals("dog", text(edit, R.id.EditTextItemWord2));
        type(edit, R.id.EditTextItemWord2, "hound");
        edit.findViewById(R.id.TextViewNextSave).performClick();
        assertTrue(edit.isFinishing());
        Dic dic = new Dic(ctx(), source);
        assertEquals(3, dic.size());
        // The edit replaces the entry in place: the size stays 3 and index 1 holds the new
        // translation.
        assertEquals("hound", dic.getWord2(1));

        md = myDicRow(R.id.LinearLayoutMyDicMenuRow5, MyDic.class).get();
        tap(myList(md), 0);
        LearnList deletes = open(md, LearnList.class).get();
        tap(learnList(deletes), 0);
        AlertDialog d = dialog();
        assertEquals("Delete the entry \"кошка\"?", message(d));
        // After the delete, the later entries move up one place, and the open list is refreshed in
        // place without reopening the screen.
        press(d, DialogInterface.BUTTON_POSITIVE);
        dic = new Dic(ctx(), source);
        assertEquals(2, dic.size());
        assertEquals("собака", dic.getWord1(0));
        assertEquals("птица", dic.getWord1(1));
        assertEquals("собака | hound", row(learnList(deletes), 0));
    }

    // Job 4: row 6 asks, then the dictionary leaves the list and its file is deleted
    @Test
    public void deleteDictionary() {
        String keep = ownDic("Keep", "кошка", "cat");
        String gone = ownDic("Gone", "собака", "dog");
        ActivityController<MyDic> mdc = myDicRow(R.id.LinearLayoutMyDicMenuRow6, MyDic.class);
        // Position 1 is "Gone", the second dictionary made above.
        tap(myList(mdc.get()), 1);
        AlertDialog d = dialog();
        assertEquals("Delete the dictionary \"Gone\"?", message(d));
        press(d, DialogInterface.BUTTON_POSITIVE);

        DList list = new DList(ctx(), "ruen", 2);
        assertEquals(1, list.size());
        assertEquals("Keep", list.getName(0));
        assertFalse(userFile(gone).exists());
        assertTrue(userFile(keep).exists());
        ListView shownList = myList(mdc.get()); // the recreated screen
        assertEquals(1, shownList.getCount());
        assertTrue(row(shownList, 0).startsWith("Keep | 1 "));
    }

    // Job 5: row 7 asks for a document named after the dictionary and writes the dictionary file into it
    @Test
    public void exportDictionary() throws Exception {
        // Registers Docs under the authority t5.docs, so display-name queries on the picked URIs
        // reach its query().
        Robolectric.buildContentProvider(Docs.class).create("t5.docs");
        String source = ownDic("Trip", "кошка", "cat");
        MyDic md = myDicRow(R.id.LinearLayoutMyDicMenuRow7, MyDic.class).get();
        tap(myList(md), 0);
        Intent pick = shadowOf(md).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals("Trip.xml", pick.getStringExtra(Intent.EXTRA_TITLE));

        // The picked document starts with no content, so after the result it must hold exactly the
        // bytes of the dictionary's own file.
        shadowOf(md).receiveResult(pick, Activity.RESULT_OK, Docs.pick("Trip.xml", null));
        String written = new String(Files.readAllBytes(Docs.file("Trip.xml").toPath()), StandardCharsets.UTF_8);
        assertEquals(new String(Files.readAllBytes(userFile(source).toPath()), StandardCharsets.UTF_8), written);
        assertTrue(written.contains("word1=\"кошка\""));
    }

    /** Row 8 of my dictionaries: the picked file is handed to the hub as the document picker would; returns the message, then OK. */
    static String importFile(DopActivity hub, String name, String content) throws Exception {
        // Row 8 must already be visible, which means the My dictionaries submenu is open. The
        // click starts a chooser that wraps an ACTION_OPEN_DOCUMENT intent. The result goes back
        // with the chooser as the request. The negative button, OK, must start MyDic, and that
        // intent is consumed here, so a later open() does not pick it up.
        assertTrue(shown(hub, R.id.LinearLayoutMyDicMenuRow8));
        hub.findViewById(R.id.LinearLayoutMyDicMenuRow8).performClick();
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(hub).receiveResult(chooser, Activity.RESULT_OK, Docs.pick(name, content));
        idle();
        AlertDialog d = dialog();
        String m = message(d);
        press(d, DialogInterface.BUTTON_NEGATIVE); // OK opens the own dictionaries
        assertEquals(MyDic.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        return m;
    }

    /**
     * User format: <items> with word1 and word2 attributes on each item.
     */
    static final String USER_FILE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<items>\n"
            + "<item word1=\"кошка\" word2=\"cat\"/>\n<item word1=\"собака\" word2=\"dog\"/>\n</items>\n";
    /**
     * Language format: <words> with one attribute per language, three entries.
     */
    static final String LANG_FILE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<words>\n"
            + "<word english_word=\"cat\" russian_word=\"кошка\"/>\n<word english_word=\"dog\" russian_word=\"собака\"/>\n"
            + "<word english_word=\"bird\" russian_word=\"птица\"/>\n</words>\n";

    // Job 6: a user-format file and a language-attribute file each become an own dictionary with their items;
    // a file of neither format shows message79, a name in the list shows message80
    @Test
    public void importDictionaries() throws Exception {
        Robolectric.buildContentProvider(Docs.class).create("t5.docs");
        // Opens the submenu once; each importFile call then expects row 8 to still be shown.
        hub.findViewById(R.id.LinearLayoutDopMenuRow6).performClick();
        assertEquals("The dictionary has been imported.", importFile(hub, "Mine.xml", USER_FILE));
        assertEquals("The dictionary has been imported.", importFile(hub, "Cats.xml", LANG_FILE));

        DList list = new DList(ctx(), "ruen", 2);
        assertEquals(2, list.size());
        // Names come from the display name without ".xml", in import order.
        assertEquals("Mine", list.getName(0));
        assertEquals("Cats", list.getName(1));
        assertEquals(2, new Dic(ctx(), list.getSource(0)).size());
        Dic cats = new Dic(ctx(), list.getSource(1));
        assertEquals(3, cats.size());
        // In the ruen pair, russian_word becomes word 1 and english_word word 2.
        assertEquals("птица", cats.getWord1(2));
        assertEquals("bird", cats.getWord2(2));
        MyDic md = myDicRow(R.id.LinearLayoutMyDicMenuRow2, MyDic.class).get();
        assertEquals("Mine | 2 " + MyUtils.sklon(ctx(), 2, 1, "en"), row(myList(md), 0));
        assertEquals("Cats | 3 " + MyUtils.sklon(ctx(), 3, 1, "en"), row(myList(md), 1));

        // An unknown format and a repeated name each give a message and add nothing, so the list
        // still holds two entries.
        assertEquals("Unknown file format.", importFile(hub, "Notes.xml", "<notes><note text=\"hi\"/></notes>\n"));
        assertEquals("A dictionary with this name already exists.", importFile(hub, "Mine.xml", USER_FILE));
        assertEquals(2, new DList(ctx(), "ruen", 2).size());
    }

    // Job 6 from the English interface (Spanish): English in a language-attribute file is the translation
    @Test
    public void importLanguageFileWithEnglishInterface() throws Exception {
        Robolectric.buildContentProvider(Docs.class).create("t5.docs");
        // Starts the hub again on menu row 2. The file's English attribute must become word 2,
        // after the other language's word.
        hub = hub("en", R.id.LinearLayoutRow2);
        hub.findViewById(R.id.LinearLayoutDopMenuRow6).performClick();
        assertEquals("The dictionary has been imported.", importFile(hub, "Colores.xml", "<words><word spanish_word=\"rojo\" english_word=\"red\"/>"
                + "<word spanish_word=\"azul\" english_word=\"blue\"/></words>"));
        MyDic md = myDicRow(R.id.LinearLayoutMyDicMenuRow2, MyDic.class).get();
        tap(myList(md), 0);
        LearnList view = open(md, LearnList.class).get();
        assertEquals("rojo | red", row(learnList(view), 0));
        assertEquals("azul | blue", row(learnList(view), 1));
    }

    // Job 7: an own words dictionary is not in exercise 1's list (it has no phrases); it runs exercise 3 with its words
    @Test
    public void ownWordsDictionaryInItsExercises() {
        // Four words in a type 1 dictionary.
        ownDic("Trip", "кошка", "cat", "собака", "dog", "птица", "bird", "рыба", "fish");
        hub.findViewById(R.id.LinearLayoutDopMenuRow2).performClick();
        hub.findViewById(R.id.LinearLayoutExeMenuRow1).performClick();
        idle();
        ListView list = hub.findViewById(R.id.expandableListView);
        // Checks only the rows that are laid out.
        for (int i = 0; i < list.getChildCount(); i++) assertFalse(row(list, i).startsWith("Trip"));
        hub.findViewById(R.id.LinearLayoutDopMenuRow2).performClick();
        hub.findViewById(R.id.LinearLayoutExeMenuRow3).performClick();
        idle();
        // The own dictionary is expected as the last row of exercise 3's list, with its four-word
        // count.
        int last = list.getCount() - 1;
        assertTrue(row(list, last).startsWith("Trip | 4 " + MyUtils.sklon(ctx(), 4, 1, "en")));
        tap(list, last);
        Exercises ex = open(hub, Exercises.class).get();
        assertEquals("Type the word", ex.toolbar.getTitle().toString());
        // After this click, the question must be one of the dictionary's English words; the test
        // does not fix which one.
        ex.findViewById(R.id.TextViewIKnow).performClick();
        idle();
        String q = text(ex, R.id.TextViewQuestion);
        assertTrue(q, Arrays.asList("cat", "dog", "bird", "fish").contains(q));
    }
}
