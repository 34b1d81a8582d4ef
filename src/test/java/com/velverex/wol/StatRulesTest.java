package com.velverex.wol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules under the statistics and progress jobs: DailyStat's periods and points, Stat's file, ZipManager. */
@RunWith(RobolectricTestRunner.class)
public class StatRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private File user;
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // whole days between local midnights, as in StatisticsJobsTest
        user = new File(ctx.getFilesDir(), ctx.getString(R.string.UserFolder));
        user.mkdirs();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    private static void write(File f, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void dailyStatPeriodsAndPoints() throws Exception {
        File log = new File(user, "dailystat.log");
        // Older days in the lines DailyStat.save writes (another language in between), today through logScore
        write(log, daysAgo(800) + " esen 0 0 4 0 0 0 0\n" + daysAgo(200) + " esen 0 7 0 0 0 0 0\n" + daysAgo(20)
                + " esen 5 0 0 0 2 0 0\n" + daysAgo(3) + " ruen 9 9 9 9 9 9 9\n" + daysAgo(3) + " esen 1 0 0 0 0 0 0\n");
        DailyStat d = new DailyStat("esen", ctx);
        d.logScore(1);
        d.logScore(1);
        d.logScore(3);
        d.logScore(9); // no such exercise: nothing counted
        // Today's row is kept once and read back by the next instance
        d = new DailyStat("ESEN", ctx);
        d.logScore(4);
        assertTrue(read(log).endsWith(daysAgo(3) + " esen 1 0 0 0 0 0 0\n" + daysAgo(0) + " esen 2 0 1 1 0 0 0\n"));

        assertEquals("[2, 0, 1, 1, 0, 0, 0]", Arrays.toString(d.getScore(1)));
        assertEquals(daysAgo(0), d.getGraphTitle());
        assertEquals("[3, 0, 1, 1, 0, 0, 0]", Arrays.toString(d.getScore(2)));
        assertEquals(daysAgo(7) + " - " + daysAgo(0), d.getGraphTitle());
        assertEquals("[8, 0, 1, 1, 2, 0, 0]", Arrays.toString(d.getScore(3)));
        assertEquals("[8, 7, 1, 1, 2, 0, 0]", Arrays.toString(d.getScore(4)));
        assertEquals("[8, 7, 5, 1, 2, 0, 0]", Arrays.toString(d.getScore(5)));
        assertEquals(daysAgo(800) + " - " + daysAgo(0), d.getGraphTitle());
        assertEquals("[8, 7, 5, 1, 2, 0, 0]", Arrays.toString(d.getScore()));
        assertEquals("[2, 0, 1, 1, 0, 0, 0]", Arrays.toString(d.getScore(6))); // any other period: today

        // One point a day, zeros for days without a row. Issue 9 item 2: the week's first gap is counted
        // from its start (7 days ago), whatever older rows exist
        assertEquals(Arrays.asList(0, 0, 0, 1, 0, 0, 2), d.getDPoint(2, 1));
        assertEquals(Collections.singletonList(2), d.getDPoint(1, 1));
        List<Integer> all = d.getDPoint(5, 3); // all time starts at the first row: no leading zeros
        assertEquals(801, all.size());
        assertEquals(4, (int) all.get(0));
        assertEquals(1, (int) all.get(800));
        assertEquals(5, (int) all.stream().mapToInt(Integer::intValue).sum());

        // A single all-time point gets a zero before it
        DailyStat it = new DailyStat("iten", ctx);
        it.logScore(2);
        assertEquals(Arrays.asList(0, 1), it.getDPoint(5, 2));

        // A blank and a cut-off line are skipped: the rows around them are read and today's counts
        write(log, daysAgo(3) + " esen 1 0 0 0 0 0 0\n\n01.01.2020 esen 1 2\n");
        DailyStat broken = new DailyStat("esen", ctx);
        broken.logScore(1);
        assertEquals("[2, 0, 0, 0, 0, 0, 0]", Arrays.toString(broken.getScore(5)));
        assertEquals(daysAgo(3) + " esen 1 0 0 0 0 0 0\n" + daysAgo(0) + " esen 1 0 0 0 0 0 0\n", read(log));
    }

    @Test
    public void statFileRoundTrip() throws Exception {
        File file = new File(user, "esen_stat.xml");
        assertFalse(file.exists());
        Stat s = new Stat("esen_stat.xml", "dic1.xml", 1, ctx);
        assertTrue(file.exists()); // a new record is saved at once
        assertEquals("", s.getScore());
        assertEquals(1, s.getStep());
        assertTrue(s.getGstar());
        s.setScore(0, 5, 3);
        s.setScore(0, 5, 3);
        s.setScore(0, 5, 3); // third right answer with 3 repeats: learned
        s.setScore(2, 7, 3);
        s.setScore(2, 5, 3); // a 7 becomes 1
        s.setScore(3, 9, 3);
        s.setScore(3, 5, 3); // 9 is final
        s.setAnswer("say \"hi\" & <bye>");
        s.setChoice(new int[][] {{1, 2}, {3, 4}, {5, 6}, {7, 8}, {9, 10}, {11, 12}});
        s.setPoint(5);
        s.setN(2);
        s.setStep(4);
        s.switchLangRev();
        s.setFlag(true);
        s.setPercent(10);
        s.save();
        // Another exercise's record in the same file leaves exercise 1's as saved
        Stat other = new Stat("esen_stat.xml", "dic1.xml", 3, ctx);
        assertEquals("", other.getScore());
        other.setScore(1, 8, 1);
        other.save();

        Stat back = new Stat("esen_stat.xml", "DIC1.XML", 1, ctx);
        assertEquals("8019", back.getScore());
        assertEquals(8, back.getScore(0));
        assertEquals(0, back.getScore(9));
        assertEquals("say 'hi' & <bye>", back.getAnswer());
        assertArrayEquals(new int[][] {{1, 2}, {3, 4}, {5, 6}, {7, 8}, {9, 10}, {11, 12}}, back.getChoice());
        assertEquals(5, back.getPoint());
        assertEquals(2, back.getN());
        assertEquals(4, back.getStep());
        assertTrue(back.getLangRev());
        assertFalse(back.getTestRev());
        assertTrue(back.getFlag());
        Stat list = new Stat("esen_stat.xml", 1, ctx); // the read-only form the dictionary lists use
        assertEquals(20, list.getPercent("dic1.xml", 1));
        assertEquals(1, list.getStatForDicList("Dic1.xml", 1));
        assertEquals(0, list.getStatForDicList("dic2.xml", 1));
        assertEquals("08", new Stat("esen_stat.xml", "dic1.xml", 3, ctx).getScore());

        back.reset();
        Stat cleared = new Stat("esen_stat.xml", "dic1.xml", 1, ctx);
        assertEquals("", cleared.getScore());
        assertEquals(1, cleared.getStep());
        assertEquals(0, new Stat("esen_stat.xml", 1, ctx).getStatForDicList("dic1.xml", 1));
        assertEquals("08", new Stat("esen_stat.xml", "dic1.xml", 3, ctx).getScore());
    }

    @Test
    public void zipManagerZipsAndUnzipsWithinTheFolder() throws Exception {
        File src = new File(ctx.getCacheDir(), "src");
        src.mkdirs();
        write(new File(src, "esen_stat.xml"), "<items/>");
        write(new File(src, "dailystat.log"), "01.01.2020 esen 1 0 0 0 0 0 0\n");
        File zip = new File(ctx.getCacheDir(), "p.zip");
        ZipManager.zipFolder(src + "/", zip.getPath());
        File out = new File(ctx.getCacheDir(), "a/b/out"); // made as needed
        ZipManager.unzip(zip.getPath(), out.getPath());
        assertEquals("<items/>", read(new File(out, "esen_stat.xml")));
        assertEquals("01.01.2020 esen 1 0 0 0 0 0 0\n", read(new File(out, "dailystat.log")));

        File files = new File(ctx.getCacheDir(), "f.zip");
        ZipManager.zip(new String[] {src + "/esen_stat.xml"}, files.getPath());
        File out2 = new File(ctx.getCacheDir(), "out2");
        ZipManager.unzip(files.getPath(), out2.getPath());
        assertEquals(Collections.singletonList("esen_stat.xml"), Arrays.asList(out2.list()));

        // Folders inside the archive are made, also with no entry of their own; an entry that would land
        // outside the folder is refused with an IOException, also one in a sibling whose name starts like the folder's
        File evil = new File(ctx.getCacheDir(), "evil.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(evil))) {
            z.putNextEntry(new ZipEntry("sub/ok.txt"));
            z.write("ok".getBytes());
            z.putNextEntry(new ZipEntry("../out3x/planted.txt"));
            z.write("x".getBytes());
        }
        new File(ctx.getCacheDir(), "out3x").mkdirs();
        assertThrows(IOException.class, () -> ZipManager.unzip(evil.getPath(), new File(ctx.getCacheDir(), "out3").getPath()));
        assertEquals("ok", read(new File(ctx.getCacheDir(), "out3/sub/ok.txt")));
        assertFalse(new File(ctx.getCacheDir(), "out3x/planted.txt").exists());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(evil))) {
            z.putNextEntry(new ZipEntry("../planted.txt"));
            z.write("x".getBytes());
        }
        assertThrows(IOException.class, () -> ZipManager.unzip(evil.getPath(), new File(ctx.getCacheDir(), "out3").getPath()));
        assertFalse(new File(ctx.getCacheDir(), "planted.txt").exists());
    }
}
