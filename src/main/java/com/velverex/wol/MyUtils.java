/*
 * Static Android helpers that convert between dp, sp and pixels using the display density, check
 * files and screen orientation, parse delimited and bracketed text, pick localized string
 * resources by number and language code, choose one of three noun forms for a count, and keep a
 * short purchase log in the app's files directory. Many helpers catch every exception and fall
 * back to a default such as an empty string, 0 or false, so callers get a value instead of an
 * error. ToPurchaseLog reads the existing log file, asks GetLogMes for the new message text and
 * rewrites the whole file.
 */
package com.velverex.wol;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyUtils {

    /**
     * Adding 0.5 before the int cast rounds non-negative results half up, e.g. 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5 pixels.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding, e.g. 5px at density 1.5 gives 3.33 + 0.5,
     * truncated to 3.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity rather than density, so the user's font size setting affects the result,
     * e.g. 10sp at scaledDensity 2.0 gives 20 pixels.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Returns false instead of throwing when the path cannot be checked; a null name makes the
     * File constructor throw, which ends here as false.
     */
    public static boolean Fexists(String Fname) {
        try {
            File file = new File(Fname);
            if (!file.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only ORIENTATION_LANDSCAPE yields true, so portrait and undefined orientations both return
     * false.
     */
    public static boolean Landscape(Context context) {
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            return orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            Log.e(context.getString(R.string.TAG), "Получено исключение", e);
            return false;
        }
    }

    /**
     * Creates or truncates dst and copies src into it in 1024-byte chunks; both streams are closed
     * by try-with-resources, and I/O errors reach the caller.
     */
    public static void Fcopy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Logs at info level under a fixed tag with a "!!! " prefix; any logging failure is ignored.
     */
    public static void ToLog(String Mes) {
        try {
            String PLOG_TAG = "polyglot.plus";
            Log.i(PLOG_TAG, "!!! " + Mes);
        } catch (Exception ignored) {}
    }

    /**
     * Returns the Number-th field, counting from 1, of text split on "@", or on "__" only when no
     * "@" is present. For example GetIt("a@b@c", 2) gives "b". An index out of range, text with
     * neither separator, empty text or null text all give "".
     */
    public static String GetIt(String inText, int Number) {
        String out = "";
        try {
            if (inText.isEmpty()) return "";
            Number--;

            if (inText.contains("@")) {
                // String.split drops trailing empty fields, so "a@b@" yields only two parts, while
                // a leading separator keeps an empty first part.
                String[] parts = inText.split("@");
                // The loop only copies parts[Number] when that index exists, so out-of-range
                // numbers leave out empty.
                for (int i=0; i<parts.length; i++) {
                    if (i == Number) {
                        out = parts[i];
                        break;
                    }
                }
            } else
            if (inText.contains("__")) {
                String[] parts = inText.split("__");
                for (int i=0; i<parts.length; i++) {
                    if (i == Number) {
                        out = parts[i];
                        break;
                    }
                }
            }

        } catch (Exception ignored) {}
        return out;
    }

    /**
     * Maps six two-letter codes to 0 through 5, ignoring case; an unknown code or null returns 0,
     * the same value as "en".
     */
    public static int LNum(String L) {
        int out = 0;
        try {
            if (L.equalsIgnoreCase("en")) out = 0; else
            if (L.equalsIgnoreCase("es")) out = 1; else
            if (L.equalsIgnoreCase("it")) out = 2; else
            if (L.equalsIgnoreCase("fr")) out = 3; else
            if (L.equalsIgnoreCase("de")) out = 4; else
            if (L.equalsIgnoreCase("ru")) out = 5;
        } catch (Exception ignored) {}
        return out;
    }

    /**
     * Each line of the log file is "date tag", a tab, then the message. A new message is appended,
     * but one equal (ignoring case) to the last message only refreshes the last date and tag.
     * After that, only the newest seven entries are written back. Any failure, including a stored
     * line without a tab, skips the rewrite.
     */
    public static void ToPurchaseLog(Context context, int NumMes, String Mes2, String status, String tag) {
        try {
            ArrayList<String> log_dates = new ArrayList<>();
            ArrayList<String> log_messages = new ArrayList<>();
            log_dates.clear();
            log_messages.clear();

            // The path is the files directory plus the log name, which is the same place
            // openFileInput reads from, so the check avoids opening a file that does not exist.
            if (MyUtils.Fexists(context.getFilesDir().getPath().toString() + "/" + context.getString(R.string.PLOG_FNAME))) {
                InputStream inputStream = context.openFileInput(context.getString(R.string.PLOG_FNAME));
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader( inputStreamReader );
                    String tempString;
                    while ((tempString = reader.readLine()) != null){
                        if ( !TextUtils.isEmpty(tempString)){
                            // Removes the "<br>" markers that the writer below adds, so the tab
                            // split gets back the bare date and message.
                            tempString = tempString.replaceAll("<br>", "");
                            String[] tempS = tempString.split("\t");
                            log_dates.add(tempS[0]);
                            log_messages.add(tempS[1]);
                        }
                    }
                    inputStream.close();
                }
            }

            // The status text is appended straight after the message with no separator.
            String tempString = MyUtils.GetLogMes(context, NumMes, Mes2);
            if (!TextUtils.isEmpty(status)) tempString = tempString + status;

            if (log_messages.size()>0) {
                if ( !log_messages.get(log_messages.size()-1).equalsIgnoreCase(tempString)) {
                    log_dates.add(MainActivity.getFormattedDate() + " " + tag);
                    log_messages.add(tempString);
                } else {
                    // Обновляем время
                    log_dates.set(log_dates.size()-1, MainActivity.getFormattedDate() + " " + tag);
                }
            } else {
                log_dates.add(MainActivity.getFormattedDate() + " " + tag);
                log_messages.add(tempString);
            }
            if (log_messages.size()==0) return;

            StringBuilder data = new StringBuilder();
            int min_log = 7;
            int StartI = 0;
            // Keeps the last seven entries, e.g. with 9 entries StartI is 2, so entries 2 through
            // 8 are written.
            if (log_messages.size()>min_log) StartI = log_messages.size()-min_log;
            for (int i = StartI; i < log_messages.size(); i++) {
                // Writes the date, a tab, then the message wrapped in "<br>" markers, which the
                // reading loop strips again on the next call.
                data.append(log_dates.get(i) + "\t<br>" + log_messages.get(i) + "<br><br>\n");
            }

            File dirFiles = new File(context.getFilesDir().getPath().toString() + "/" + context.getString(R.string.PLOG_FNAME));
            dirFiles.createNewFile();
            // FileOutputStream truncates the file, so the trimmed list fully replaces the old log.
            FileOutputStream outputStream = new FileOutputStream(dirFiles);
            outputStream.write(data.toString().getBytes());
            outputStream.close();

        } catch (Exception ignored) {
        }
    }

    /**
     * NumMes 1 to 7 picks log_messageN when Mes2 is "ru" (any case) and log_messageN_en otherwise.
     * Any other number leaves "Error...", and a null Mes2 is caught, logged and also returns
     * "Error...".
     */
    public static String GetLogMes(Context context, int NumMes, String Mes2) {
        String tempString = "Error...";
        try {
            switch (NumMes) {
                case 1: if (Mes2.equalsIgnoreCase("ru")) tempString = context.getString(R.string.log_message1);
                        else tempString = context.getString(R.string.log_message1_en);
                        break;
                case 2: if (Mes2.equalsIgnoreCase("ru")) tempString = context.getString(R.string.log_message2);
                        else tempString = context.getString(R.string.log_message2_en);
                        break;
                case 3: if (Mes2.equalsIgnoreCase("ru")) tempString = context.getString(R.string.log_message3);
                        else tempString = context.getString(R.string.log_message3_en);
                        break;
                case 4: if (Mes2.equalsIgnoreCase("ru")) tempString = context.getString(R.string.log_message4);
                        else tempString = context.getString(R.string.log_message4_en);
                        break;
                case 5: if (Mes2.equalsIgnoreCase("ru")) tempString = context.getString(R.string.log_message5);
                        else tempString = context.getString(R.string.log_message5_en);
                        break;
                case 6: if (Mes2.equalsIgnoreCase("ru")) tempString = context.getString(R.string.log_message6);
                        else tempString = context.getString(R.string.log_message6_en);
                        break;
                case 7: if (Mes2.equalsIgnoreCase("ru")) tempString = context.getString(R.string.log_message7);
                        else tempString = context.getString(R.string.log_message7_en);
                        break;
            }
        } catch (Exception e) {
            Log.e(context.getString(R.string.TAG), "Получено исключение", e);
        }
        return tempString;
    }

    /**
     * Builds the resource name at run time, e.g. NumMes 12 with "de" looks up "message12_en", and
     * with "ru" it looks up "message12". getIdentifier returns 0 for an unknown name, which keeps
     * the "not found" text.
     */
    public static String GetMsg(Context context, int NumMes, String Mes2) {
        String tempString = "Error: message not found";
        try {

            String packageName = context.getPackageName();
            String messageName;

            if (Mes2.equalsIgnoreCase("ru")) {
                messageName = "message" + NumMes;
            } else {
                messageName = "message" + NumMes + "_en";
            }
            // Получите ресурс строки по его имени
            int resourceId = context.getResources().getIdentifier(messageName, "string", packageName);
            if (resourceId != 0) {
                tempString = context.getString(resourceId);
            }
        } catch (Exception e) {
            Log.e(context.getString(R.string.TAG), "Получено исключение", e);
        }
        return tempString;
    }

    /**
     * NumSklon 1 selects the message58 to message60 set and any other value selects message61 to
     * message63, each in a "ru" or "_en" variant. The last two digits then choose the form. For
     * example 21 gives s1, 104 gives s2, 13 and 111 give s3, and 0 or 25 give s3.
     */
    public static String sklon(Context context, int NumMes, int NumSklon, String Mes2) {
        String tempString = "";
        try {
            String s1, s2, s3;
            if (NumSklon==1) {
                if (Mes2.equalsIgnoreCase("ru")) {
                    s1 = context.getString(R.string.message58);
                    s2 = context.getString(R.string.message60);
                    s3 = context.getString(R.string.message59);
                } else {
                    s1 = context.getString(R.string.message58_en);
                    s2 = context.getString(R.string.message60_en);
                    s3 = context.getString(R.string.message59_en);
                }
            } else {
                if (Mes2.equalsIgnoreCase("ru")) {
                    s1 = context.getString(R.string.message61);
                    s2 = context.getString(R.string.message63);
                    s3 = context.getString(R.string.message62);
                } else {
                    s1 = context.getString(R.string.message61_en);
                    s2 = context.getString(R.string.message63_en);
                    s3 = context.getString(R.string.message62_en);
                }
            }
            int n = Math.abs(NumMes) % 100;
            int n1 = Math.abs(n) % 10;

            // The 11 to 19 check comes first so that 11 to 14 take s3 instead of the s1 or s2
            // their last digit would pick.
            if (n > 10 && n < 20) { tempString = s3; }
            else if (n1 > 1 && n1 < 5) { tempString = s2; }
            else if (n1 == 1) { tempString = s1; }
            else { tempString = s3; }

        } catch (Exception e) {
            Log.e(context.getString(R.string.TAG), "Получено исключение", e);
        }
        return tempString;
    }

    /**
     * Removes every bracketed run together with its brackets. Brackets are not counted as nesting,
     * so "a[b[c]d]e" becomes "ade". An unclosed "[" drops the rest of the text, and a null input
     * is returned unchanged from the catch.
     */
    public static String DelBrackets(String inText)
    {
        String out = "";
        try {
            boolean start_bracket = false;
            for (int i=0; i<inText.length(); i++) {
                if (inText.charAt(i) == '[') start_bracket = true; else
                    if (inText.charAt(i) == ']') start_bracket = false; else
                        if (start_bracket) { /* characters inside brackets are skipped */ }
                        else {
                            out = out + inText.charAt(i);
                        }
            }
        } catch (Exception e) {
            return inText;
        }
        return out;
    }

    /**
     * Returns the text between the first "[" and the first "]", e.g. "x[yz]w" gives "yz". A
     * missing "[", a missing "]" or "]" at index 0 gives "". When "]" comes before "[", substring
     * throws and the catch returns "".
     */
    public static String GetBrackets(String inText)
    {
        String out = "";
        try {
            int startBracket = inText.indexOf("[");
            int endBracket = inText.indexOf("]");
            if (startBracket<0 || endBracket<=0) return "";

            String tempS = inText.substring(startBracket+1, endBracket);
            if (!TextUtils.isEmpty(tempS)) out=tempS;
        } catch (Exception e) {
            return "";
        }
        return out;
    }

    /**
     * Counts exact matches of c; a null string is caught and gives 0.
     */
    public static int countChar(String str, char c) {
        int count = 0;
        try {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == c) {
                    count++;
                }
            }
        } catch (Exception ignored) {}
        return count;
    }

    /**
     * Combines two strings position by position: a position becomes '3' if either string has '3'
     * there, otherwise '0'. For example "0300" and "0030" give "0330". The result is as long as
     * the shorter string, and a null argument returns "0".
     */
    public static String StringOR(String s1, String s2)
    {
        String out = "0";
        try {
            out = "";
            // When neither string contains '3', s1 is returned as it is rather than rebuilt as
            // zeros.
            if (!s1.contains("3") && !s2.contains("3")) return s1;

            int l = s1.length();
            if (s1.length()<s2.length()) l = s1.length(); else l = s2.length();
            for (int i=0; i<l; i++) {
                if (s1.charAt(i) == '3' || s2.charAt(i) == '3') out = out + '3'; else out = out + '0';
            }

        } catch (Exception e) {
             return "0";
        }
        return out;
    }

    /**
     * Converts 0 to 9 into the matching digit character; any other value, including negatives,
     * gives '0'.
     */
    public static char IntToChar(int n) {
        char c = '0';
        switch (n) {
            case 0: c = '0'; break;
            case 1: c = '1'; break;
            case 2: c = '2'; break;
            case 3: c = '3'; break;
            case 4: c = '4'; break;
            case 5: c = '5'; break;
            case 6: c = '6'; break;
            case 7: c = '7'; break;
            case 8: c = '8'; break;
            case 9: c = '9'; break;
        }
        return c;
    }
}
