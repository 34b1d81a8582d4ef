/*
 * Tests the hub's statistics rows that save the user folder as a zip, load one back and restore
 * the backup, and the setting for how many right answers mark an item learned. The Docs provider
 * answers only the display-name query; picked() gives each document URI input and output streams
 * on a file in the cache folder, so a picker result sent to the activity ends up in real files.
 * folder() and unzip() both turn a set of files into a sorted name-to-text map, so a folder and an
 * archive compare with one assertEquals. Each test reaches the hub through Nav, builds progress
 * with score, then taps rows as a user would.
 */
package com.velverex.wol;

import static com.velverex.wol.Nav.click;
import static com.velverex.wol.Nav.ctx;
import static com.velverex.wol.Nav.hub;
import static com.velverex.wol.Nav.idle;
import static com.velverex.wol.Nav.shown;
import static com.velverex.wol.Nav.userFile;
import static com.velverex.wol.StatisticsJobsTest.openDic;
import static com.velverex.wol.StatisticsJobsTest.score;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Statistics rows 4-6 of the hub (export, import, restore; issue 11 jobs 4-6) and the repeats setting (job 7). */
@RunWith(RobolectricTestRunner.class)
public class ProgressFilesTest {

    /** The device's document storage as the picker offers it: a document's name, its content read and written in a folder of the test. */
    public static class Docs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[] {uri.getLastPathSegment()});
            return c;
        }

        /**
         * The remaining operations do nothing; document contents never pass through this provider
         * but through the stream suppliers registered in picked().
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Holds the picked documents; set up by documents() before each test.
     */
    private File docs;

    /**
     * The folder must exist before a FileOutputStream opens a file in it, and the provider must be
     * registered under the authority that picked() builds its URIs with, or the display-name query
     * would find nothing.
     */
    @Before
    public void documents() {
        docs = new File(ctx().getCacheDir(), "documents");
        docs.mkdirs();
        Robolectric.setupContentProvider(Docs.class, "com.velverex.wol.documents");
    }

    /**
     * Builds the result Intent a document picker returns for this name, e.g. "my wol.progress"
     * becomes the path segment "my%20wol.progress".
     */
    private Intent picked(String name) {
        Uri uri = Uri.parse("content://com.velverex.wol.documents/" + Uri.encode(name));
        File f = new File(docs, name);
        ShadowContentResolver resolver = shadowOf(ctx().getContentResolver());
        // The suppliers open the file only when the app asks for a stream, so an export target
        // need not exist yet; Supplier cannot throw a checked exception, hence the
        // UncheckedIOException wrapping.
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(f);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // A FileOutputStream without append truncates, so a written document holds only what this
        // write put there.
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(f);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return new Intent().setData(uri);
    }

    /**
     * userFile("") ends the path in "/" with an empty name, which is the user folder itself.
     */
    private static File user() {
        return userFile("");
    }

    /**
     * The TreeMap sorts by name, so equality does not depend on the order listFiles returns; each
     * file is read as UTF-8 text, and readAllBytes fails on a subfolder, so only a flat folder of
     * files fits here.
     */
    private static Map<String, String> folder(File dir) throws Exception {
        Map<String, String> files = new TreeMap<>();
        for (File f : dir.listFiles()) files.put(f.getName(), new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        return files;
    }

    /**
     * getNextEntry returns null after the last entry, and readAllBytes stops at the end of the
     * current entry; entry names are the keys, so they must be the bare file names for this map to
     * equal folder(user()).
     */
    private static Map<String, String> unzip(File zip) throws Exception {
        Map<String, String> files = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) files.put(e.getName(), new String(in.readAllBytes(), "UTF-8"));
        }
        return files;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Export must leave the same bytes in the picked document as in the progress file kept in the
     * app's files folder, and that zip must hold exactly the user folder.
     */
    @Test
    public void exportWritesTheZippedUserFolderToThePickedDocument() throws Exception {
        DopActivity dop = hub("en", R.id.LinearLayoutRow2);
        score(1, 3, 0, 8, 1, 5);
        new DailyStat("esen", ctx()).logScore(1);
        click(dop, R.id.LinearLayoutDopMenuRow4);
        click(dop, R.id.LinearLayoutStatMenuRow4);
        // The export row asks the picker to create a document, suggesting the FileProgress name as
        // its title; receiveResult then plays the user saving it as "my wol.progress".
        ShadowActivity.IntentForResult pick = shadowOf(dop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        assertEquals(dop.getString(R.string.FileProgress), pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(dop).receiveResult(pick.intent, Activity.RESULT_OK, picked("my wol.progress"));
        File doc = new File(docs, "my wol.progress");
        assertArrayEquals(Files.readAllBytes(new File(dop.getFilesDir(), dop.getString(R.string.FileProgress)).toPath()), Files.readAllBytes(doc.toPath()));
        Map<String, String> saved = unzip(doc);
        assertEquals(folder(user()), saved);
        // The daily score logged above must have reached the saved statistics file.
        assertTrue(saved.get("esen_stat.xml").contains("score=\"81\""));
    }

    /**
     * The earlier state is zipped to a name like an exported file and also copied as notes.zip;
     * more answers then change the folder, so a real import is visible as a return to the earlier
     * maps.
     */
    @Test
    public void importReplacesTheUserFolderAfterABackup() throws Exception {
        DopActivity dop = hub("en", R.id.LinearLayoutRow2);
        score(1, 3, 0, 8);
        Map<String, String> earlier = folder(user());
        // A progress file as row 4 makes it
        ZipManager.zipFolder(user() + "/", new File(docs, "wol.progress (1)").getPath());
        Files.copy(new File(docs, "wol.progress (1)").toPath(), new File(docs, "notes.zip").toPath());
        score(1, 3, 1, 8, 2, 8);
        Map<String, String> later = folder(user());

        click(dop, R.id.LinearLayoutDopMenuRow4);
        click(dop, R.id.LinearLayoutStatMenuRow5);
        ShadowActivity.IntentForResult pick = shadowOf(dop).getNextStartedActivityForResult();
        // Import opens a chooser, so the open-document intent sits inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Another name: the error, and nothing changes
        shadowOf(dop).receiveResult(pick.intent, Activity.RESULT_OK, picked("notes.zip"));
        // A file of another name is refused with message79, the folder keeps its later state and
        // no FileCopy backup is written.
        assertEquals(dop.getString(R.string.message79_en), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(later, folder(user()));
        assertFalse(new File(dop.getFilesDir(), dop.getString(R.string.FileCopy)).exists());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(dop, R.id.LinearLayoutStatMenuRow5);
        pick = shadowOf(dop).getNextStartedActivityForResult();
        // The name with the " (1)" suffix is accepted: message86 shows, the folder returns to its
        // earlier state, and FileCopy holds the folder as it was just before the import.
        shadowOf(dop).receiveResult(pick.intent, Activity.RESULT_OK, picked("wol.progress (1)"));
        assertEquals(dop.getString(R.string.message86_en), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(earlier, folder(user()));
        assertEquals(later, unzip(new File(dop.getFilesDir(), dop.getString(R.string.FileCopy))));
    }

    /**
     * Row 6 stays hidden while no FileCopy exists; here the backup is written straight with
     * zipFolder, and the stat menu has to be opened again after that for the row to show.
     */
    @Test
    public void restoreTheBackupAfterConfirming() throws Exception {
        DopActivity dop = hub("en", R.id.LinearLayoutRow2);
        click(dop, R.id.LinearLayoutDopMenuRow4);
        assertFalse(shown(dop, R.id.LinearLayoutStatMenuRow6));
        // Back leaves the stat menu for the hub menu, so the next tap on DopMenuRow4 opens the
        // stat menu afresh.
        dop.onBackPressed();

        score(1, 3, 0, 8);
        Map<String, String> backedUp = folder(user());
        // The backup as an import makes it
        ZipManager.zipFolder(user() + "/", new File(dop.getFilesDir(), dop.getString(R.string.FileCopy)).getPath());
        score(3, 1, 1, 8);
        new DailyStat("esen", ctx()).logScore(3);

        click(dop, R.id.LinearLayoutDopMenuRow4);
        assertTrue(shown(dop, R.id.LinearLayoutStatMenuRow6));
        assertEquals(dop.getString(R.string.statmenu6_en), ((TextView) dop.findViewById(R.id.TextViewStatMenuAnswer6)).getText().toString());
        click(dop, R.id.LinearLayoutStatMenuRow6);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // startsWith, because the message may hold more after message35.
        assertTrue(message(confirm).startsWith(dop.getString(R.string.message35_en)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work the positive button posted finish before the folder is read.
        idle();
        assertEquals(backedUp, folder(user()));
    }

    /**
     * With "prefs_repeats3" set to "2" in its list dialog, each right answer in the exercise is
     * counted per question; the first leaves the item undone and the second marks it done.
     */
    @Test
    public void repeatsSettingDecidesHowManyRightAnswersLearnAnItem() {
        DopActivity dop = hub("en", R.id.LinearLayoutRow2);
        // Settings: "Type the word" needs 2 right answers instead of 1
        click(dop, R.id.LinearLayoutDopMenuRow5);
        Activity prefs = Nav.next(dop, Prefs.class);
        // Unlike Nav.choosePref, the dialog item here is tapped with clickOnItem, with the looper
        // idled before and after.
        Nav.clickPref(prefs, "prefs_repeats3");
        idle(); // the list dialog drawn
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("2", Nav.prefs().getString("prefs_repeats3", null));

        click(dop, R.id.LinearLayoutDopMenuRow2);
        click(dop, R.id.LinearLayoutExeMenuRow3);
        openDic(dop, "Basic words");
        Exercises ex = Nav.next(dop, Exercises.class);
        Dic dic = new Dic(ctx(), "dic1.xml", "es", "en");
        Map<String, String> answers = new HashMap<>();
        // Keyed by the second word, because that is the question text read below; the first word
        // is the answer typed.
        for (int i = 0; i < dic.size(); i++) answers.put(dic.getWord2(i), dic.getWord1(i));
        Map<String, Integer> right = new HashMap<>();
        // dic.size() + 1 rounds: with, say, 5 items, the sixth question must repeat one, so some
        // item is always answered twice before the loop ends.
        for (int n = 0; n <= dic.size(); n++) {
            if (n > 0) click(ex, R.id.TextViewNext);
            click(ex, R.id.TextViewIKnow);
            String q = ((TextView) ex.findViewById(R.id.TextViewQuestion)).getText().toString();
            ((EditText) ex.findViewById(R.id.EditTextAnswer)).setText(answers.get(q));
            click(ex, R.id.TextViewCheck);
            // merge adds 1 to the count for this question, or starts it at 1, and returns the new
            // count.
            int times = right.merge(q, 1, Integer::sum);
            // Learned at the second right answer, not before
            assertEquals(q + " after " + times, times == 2, shown(ex, R.id.imageDone));
            if (times == 2) return;
            // While no item is learned, the progress must read 50% after every right answer.
            assertEquals("50%", ((TextView) ex.findViewById(R.id.TextViewProgress)).getText().toString());
        }
        // Only reached if every round passes without a question coming twice.
        throw new AssertionError("no item came twice");
    }
}
