/*
 * Keeps a per-day, per-language tally of how often each of seven tasks was run, stored as
 * space-separated text lines in a log file under the app's files folder. The constructor loads
 * every line, then picks or appends the row for today's date and the given language, which becomes
 * the current row held in sdx and itm. logScore bumps one counter of that row and rewrites the
 * whole file. getScore sums counters over the current language's rows, either over all dates or
 * within a window ending on the construction date, and getDPoint turns one counter into a
 * day-by-day series for a graph. Every other method reads the current row's language, so it relies
 * on the constructor having set itm; when it has not, they log the exception and return null.
 */
package com.velverex.wol;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.jjoe64.graphview.series.DataPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Журнал нажатий/отработок заданий по дате

public class DailyStat {

    /**
     * Index of the current row in Items; 9999 is the "not found yet" marker that the constructor
     * replaces with a real index.
     */
    private int sdx = 9999; // Адрес текущей записи в массиве StatItem
    /**
     * Every row read from the file, in file order, plus any row appended for today; save writes
     * them back in this same order.
     */
    private ArrayList<StatItem> Items = new ArrayList();
    /**
     * Scratch list that each getScore and getDPoint call clears and refills with the rows whose
     * language matches the current row's, ignoring case.
     */
    private ArrayList<StatItem> ItemsCurLangFace = new ArrayList();
    private String fname="dailystat.log";
    private ArrayList<DPItem> DPoint = new ArrayList();
    /**
     * Same object as Items.get(sdx), so logScore's increments change the list entry directly and
     * save sees them without copying.
     */
    private StatItem itm;
    /**
     * Formatted once here as dd.MM.yyyy; logging and every date window use this day for the
     * object's whole life.
     */
    private String currentDate;
    private Context cnt;
    /**
     * Set only by getScore(int) and stays null until that is first called.
     */
    private String graphtitle;

    /**
     * lf is matched against stored languages ignoring case, so two spellings that differ only in
     * case share the same rows.
     */
    public DailyStat(String lf, Context ccc) {
        // аргумент: название языка
        try {
            cnt = ccc;
            Log.i("WOL", "!!! Constructor DailyStat 1 start");
            Items.clear();
            SimpleDateFormat currentDat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            currentDate = currentDat.format(new Date());
            if (MyUtils.Fexists(cnt.getFilesDir().getPath().toString() + "/" + cnt.getString(R.string.UserFolder) + "/" + fname)) { // если файл журнала уже был создан
                Uri uri = Uri.fromFile(new File(cnt.getFilesDir().getPath().toString() + "/" + cnt.getString(R.string.UserFolder) + "/" + fname));
                InputStream inputStream = null;
                try {
                    inputStream = cnt.getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    Log.d("inputStream", "FileNotFoundException");
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(isr);
                    String line;
                    // Each line holds a date, a language and seven counters, separated by single
                    // spaces. A blank or cut-off line with fewer fields is skipped; a non-number
                    // throws into the outer catch, leaving no current row and no itm.
                    while ((line = reader.readLine()) != null) {
                        String[] msp = line.split(" ");
                        if (msp.length < 9) continue;
                        // This local itm hides the field, so parsing never touches the current
                        // row; the field is set only by the matching loop below.
                        StatItem itm = new StatItem();
                        itm.date = msp[0];
                        itm.lf = msp[1];
                        itm.exe1 = Integer.parseInt(msp[2]);
                        itm.exe2 = Integer.parseInt(msp[3]);
                        itm.exe3 = Integer.parseInt(msp[4]);
                        itm.exe4 = Integer.parseInt(msp[5]);
                        itm.exe5 = Integer.parseInt(msp[6]);
                        itm.exe6 = Integer.parseInt(msp[7]);
                        itm.exe7 = Integer.parseInt(msp[8]);
                        Items.add(itm);
                    }
                    inputStream.close();
                }
                // The first row matching both language and date wins; any later duplicate stays in
                // Items and is saved back, but never receives counts.
                for (int i = 0; i <Items.size(); i++) {
                    if ((lf.equalsIgnoreCase(Items.get(i).lf)) && currentDate.equalsIgnoreCase(Items.get(i).date)) {
                        sdx = i;
                        itm = Items.get(i);
                        break;
                    }
                }
            }
            // Also reached when the file does not exist yet; a zeroed row is appended and saved at
            // once, so the file holds today's row before any task is logged.
            if (sdx == 9999) { // если нет записи, добавлене
                StatItem izz = new StatItem();
                izz.date = currentDate;
                izz.lf = lf;
                izz.exe1 = 0;
                izz.exe2 = 0;
                izz.exe3 = 0;
                izz.exe4 = 0;
                izz.exe5 = 0;
                izz.exe6 = 0;
                izz.exe7 = 0;
                Items.add(izz);
                sdx = Items.size() - 1;
                itm = Items.get(sdx);
                save();
            }
        } catch (Exception e) {
            Log.e("WOL", "Получено исключение", e);
        }
    } // DailyStat

    /**
     * Overwrites the file with all rows, each written as date, language and the seven counters
     * separated by spaces and ending in a newline, the same layout the constructor splits.
     */
    public void save() {
        try {
            String data = "";
            File file = new File(cnt.getFilesDir().getPath().toString() + "/" + cnt.getString(R.string.UserFolder) + "/" + fname);
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            // Puts back the same reference itm already points to; with the 9999 marker still in
            // sdx, the index lies past the end of any list shorter than 10000 rows and the call is
            // skipped.
            if (sdx < Items.size()) Items.set(sdx, itm);
            for (int i = 0; i < Items.size(); i++) {
                data += Items.get(i).date + " " + Items.get(i).lf + " " + Items.get(i).exe1 + " " + Items.get(i).exe2 + " " + Items.get(i).exe3 + " " + Items.get(i).exe4 + " " + Items.get(i).exe5 + " " + Items.get(i).exe6 + " " + Items.get(i).exe7 + "\n";
            }
            fOut.write(data.getBytes());
            fOut.close();
        } catch (Exception e) {
            Log.e("WOL", "Получено исключение", e);
        }
    } // save

    /**
     * taskID 1 to 7 selects which counter of the current row to increment; the change is written
     * to disk on every call.
     */
    public void logScore(int taskID) {
        try {
            // Skips counting when the constructor found or created no current row, leaving the
            // marker index beyond the list.
            if (sdx < Items.size()) {
                switch (taskID) {
                    case 1: {
                        itm.exe1++;
                        break;
                    }
                    case 2: {
                        itm.exe2++;
                        break;
                    }
                    case 3: {
                        itm.exe3++;
                        break;
                    }
                    case 4: {
                        itm.exe4++;
                        break;
                    }
                    case 5: {
                        itm.exe5++;
                        break;
                    }
                    case 6: {
                        itm.exe6++;
                        break;
                    }
                    case 7: {
                        itm.exe7++;
                        break;
                    }
                }
                // Runs even for a taskID outside 1 to 7, which then rewrites the file unchanged.
                save();
            }
        } catch (Exception e) {
            Log.e("WOL", "Получено исключение", e);
        }
    } // logScore

    /**
     * Returns the title built by the most recent getScore(int) call, or null if none was made yet.
     */
    public String getGraphTitle() {
        try {
            return graphtitle;
        } catch (Exception e) {
            Log.e("WOL", "Получено исключение", e);
            return "";
        }
    } //getGraphTitle


    /**
     * Sums each counter over every stored date for the current row's language; for example, two
     * matching rows with exe1 of 2 and 3 give 5 in the first slot.
     */
    public int[] getScore() {
        try {
            int es1 = 0, es2 = 0, es3 = 0, es4 = 0, es5 = 0, es6 = 0, es7 = 0;
            ItemsCurLangFace.clear();
            for (int u = 0; u < Items.size(); u++) { // выбираем только записи текущего языка
                // If the constructor left itm null, this throws, and the catch below returns null
                // instead of an array.
                if (itm.lf.equalsIgnoreCase(Items.get(u).lf)) {
                    ItemsCurLangFace.add(Items.get(u));
                }
            }
            for (int u = 0; u < ItemsCurLangFace.size(); u++) { // подсчитываем
                es1 += ItemsCurLangFace.get(u).exe1;
                es2 += ItemsCurLangFace.get(u).exe2;
                es3 += ItemsCurLangFace.get(u).exe3;
                es4 += ItemsCurLangFace.get(u).exe4;
                es5 += ItemsCurLangFace.get(u).exe5;
                es6 += ItemsCurLangFace.get(u).exe6;
                es7 += ItemsCurLangFace.get(u).exe7;
            }
            return new int[]{es1, es2, es3, es4, es5, es6, es7};
        } catch (Exception e) {
            Log.e("WOL", "Получено исключение", e);
            return null;
        }
    } // getScore

    /**
     * typ picks a window ending on currentDate: 1 day, 2 week, 3 month, 4 year, 5 all time;
     * returns the seven sums for matching rows inside it and sets the graph title.
     */
    public int[] getScore(int typ) {
        try {
            Date dateEnd = new Date();
            Date dateStart = new Date();
            Date date = new Date();
            SimpleDateFormat k = new SimpleDateFormat("dd.MM.yyyy");
            try {
                // Parsing drops the time of day, so dateEnd is midnight at the start of
                // currentDate; if parsing failed, it would stay at the call instant.
                dateEnd = k.parse(currentDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateEnd);
                // For currentDate day D, typ 2 gives a start of D minus 7, so the inclusive range
                // spans eight calendar days, and typ 1 leaves start equal to end.
                if (typ == 1) calendar.add(Calendar.DATE, 0); // день
                else if (typ == 2) calendar.add(Calendar.DATE, -7); // неделя
                else if (typ == 3) calendar.add(Calendar.MONTH, -1); // месяц
                else if (typ == 4) calendar.add(Calendar.YEAR, -1); // год
                else if (typ == 5) calendar.add(Calendar.YEAR, -100); // все время
                // Any other typ leaves dateStart at the call instant, which is later than the
                // midnight dateEnd, so no row can fall inside the range.
                dateStart.setTime(calendar.getTime().getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int es1 = 0, es2 = 0, es3 = 0, es4 = 0, es5 = 0, es6 = 0, es7 = 0;
            ItemsCurLangFace.clear();
            for (int u = 0; u < Items.size(); u++) { // выбираем только записи текущего языка
                if (itm.lf.equalsIgnoreCase(Items.get(u).lf)) {
                    ItemsCurLangFace.add(Items.get(u));
                }
            }
            // Day view shows one date, while the all-time view starts from the first matching row
            // in file order rather than the 100-year start, which would be meaningless.
            if (typ == 1) graphtitle = k.format(dateEnd);
            else if (typ == 5) {
                if (ItemsCurLangFace.size() > 0) graphtitle = ItemsCurLangFace.get(0).date + " - " + k.format(dateEnd);
                else  graphtitle = "";
            }
            else graphtitle = k.format(dateStart) + " - " + k.format(dateEnd);
            for (int u = 0; u < ItemsCurLangFace.size(); u++) { // подсчитываем
                try {
                    date = k.parse(ItemsCurLangFace.get(u).date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both ends are inclusive, and stored dates also parse to midnight, so a row dated
                // exactly on the start or end day is counted.
                if (date.getTime() <= dateEnd.getTime() && date.getTime() >= dateStart.getTime()) {
                    es1 += ItemsCurLangFace.get(u).exe1;
                    es2 += ItemsCurLangFace.get(u).exe2;
                    es3 += ItemsCurLangFace.get(u).exe3;
                    es4 += ItemsCurLangFace.get(u).exe4;
                    es5 += ItemsCurLangFace.get(u).exe5;
                    es6 += ItemsCurLangFace.get(u).exe6;
                    es7 += ItemsCurLangFace.get(u).exe7;
                }
            }
            return new int[]{es1, es2, es3, es4, es5, es6, es7};
        } catch (Exception e) {
            Log.e("WOL", "Получено исключение", e);
            return null;
        }
    } // getScore

    /**
     * Uses the same windows as getScore(int) and returns one value of counter numexe per stored
     * day, with zeros inserted for the days between rows so points are spaced by day.
     */
    public List<Integer> getDPoint(int typ, int numexe) {
        try {
            Date dateEnd = new Date();
            Date dateStart = new Date();
            Date date = new Date();
            boolean firstitm =true;
            SimpleDateFormat k = new SimpleDateFormat("dd.MM.yyyy");
            try {
                dateEnd = k.parse(currentDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateEnd);
                if (typ == 1) calendar.add(Calendar.DATE, 0); // день
                else if (typ == 2) calendar.add(Calendar.DATE, -7); // неделя
                else if (typ == 3) calendar.add(Calendar.MONTH, -1); // месяц
                else if (typ == 4) calendar.add(Calendar.YEAR, -1); // год
                else if (typ == 5) calendar.add(Calendar.YEAR, -100); // все время
                dateStart.setTime(calendar.getTime().getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ItemsCurLangFace.clear();
            for (int u = 0; u < Items.size(); u++) { // выбираем только записи текущего языка
                if (itm.lf.equalsIgnoreCase(Items.get(u).lf)) {
                    ItemsCurLangFace.add(Items.get(u));
                }
            }
            List<Integer> list = new ArrayList<>();
            // Begins at the window start, so for typ 2 to 4 zeros are inserted before the first
            // row; after the last row, none are appended up to dateEnd.
            Date dd = dateStart; // дата предыдущей записи
            for (int u = 0; u < ItemsCurLangFace.size(); u++) { //дата
                try {
                    date = k.parse(ItemsCurLangFace.get(u).date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date.getTime() <= dateEnd.getTime() && date.getTime() >= dateStart.getTime()) { //если в диапазоне дат

                    // For the all-time view the 100-year start would add thousands of zeros, so
                    // the gap is measured from the first row's own date instead.
                    if (typ == 5 && firstitm == true) { // если весь период
                        firstitm = false;
                        dd = date; // запоминаем дату первой записи
                    }

                    if (typ != 1) { // если больше чем 1 день
                        // Whole days between this row and the previous point, minus one; a row 3
                        // days after dd adds 2 zeros before its value, while a next-day row gives
                        // 0 and a same-day row gives -1, so neither adds zeros.
                        int num = (int)  (((date.getTime() - dd.getTime()) / 1000 / 60 / 60 / 24) -1) ; // кол-во дней между двумя точками на графике
                        if (num > 0) {
                            for(int cc = 0; cc < num; cc++) {
                                list.add(0); // добавлем 0 дней
                            }
                        }
                    }
                    // A numexe outside 1 to 7 adds no value here, though any zeros for the gap
                    // were already added.
                    switch (numexe) {
                        case 1: {
                            list.add(ItemsCurLangFace.get(u).exe1);
                            break;
                        }
                        case 2: {
                            list.add(ItemsCurLangFace.get(u).exe2);
                            break;
                        }
                        case 3: {
                            list.add(ItemsCurLangFace.get(u).exe3);
                            break;
                        }
                        case 4: {
                            list.add(ItemsCurLangFace.get(u).exe4);
                            break;
                        }
                        case 5: {
                            list.add(ItemsCurLangFace.get(u).exe5);
                            break;
                        }
                        case 6: {
                            list.add(ItemsCurLangFace.get(u).exe6);
                            break;
                        }
                        case 7: {
                            list.add(ItemsCurLangFace.get(u).exe7);
                            break;
                        }
                    }
                    // The next row's gap is measured from this row's date.
                    dd = date;
                }
            }
            // A single all-time point gets a leading 0, so the list has two points; for example
            // [5] becomes [0, 5].
            if (typ == 5 && list.size() == 1) { // если за весь период и 1 точка
                int d = list.get(0);
                list.clear();
                list.add(0); // делаем 0 и вторую точку
                list.add(d);
            }

            return list;
        } catch (Exception e) {
            Log.e("WOL", "Получено исключение", e);
            return null;
        }
    } // getDPoint


    /**
     * One log line: the date string as dd.MM.yyyy, the language and the seven counters that
     * logScore's taskID 1 to 7 increment.
     */
    private class StatItem {
        String date;
        String lf;
        int exe1;
        int exe2;
        int exe3;
        int exe4;
        int exe5;
        int exe6;
        int exe7;
    }
    private class DPItem {
        DataPoint dp;
        int numexe;
    }


} // DailyStat
