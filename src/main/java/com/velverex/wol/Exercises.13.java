package com.velverex.wol;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

// Exercises activity: renders the answer and prompt views for each exercise
// type, plays sound effects, speaks text through TTS, and picks the next word
// to practise.
public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    AlertDialog alert;
    LinearLayout llAdmit;
    TextView tvPrompt, tvPrompt2, tvQuestion, tvAnswer, tvRAnswer, tvTrans;
    EditText etAnswer;

    ImageView ivDone, ivSmile, ivCard;

    int i, j, q;
    int step;
    int idx, randauth;
    int numexe, firstnumexe;
    int tdx;
    int maxwords;
    int last_seffect1, last_seffect2;
    boolean flag, gstar, sound_effects, dark, quiet, pressedbutton, voiceonlybutton;
    String lang, bncolor1, bncolor2;
    String str, str1, str2;
    String ansr, ansr_html, Letters;
    String[] ansrTmp;

    ArrayList<Integer> CardWords;
    ArrayList<Integer> LearnList;
    ArrayList<String> Dic1de;
    List<Integer> Answer;
    Random rand;
    Dic dic;
    Speaker TTS;
    MediaPlayer mediaPlayer;
    List<String> list;

    boolean TTS_pause;
    int tts_rate;
    Stat stat;

    /**
     * TTS is left null when no activity handles the install action. Otherwise the data check is
     * started, and its result comes back to onActivityResult with request code 5164.
     */
    private void checkTTS() {
        try {
            Intent intent_check = new Intent();
            intent_check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

            try {
                Intent intent_install = new Intent();
                intent_install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                PackageManager packman = getPackageManager();

                if (packman.resolveActivity(intent_install, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    TTS = null;
                } else {
                    startActivityForResult(intent_check, 5164);
                }
            } catch (ActivityNotFoundException e) {
                TTS = null;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение - TTS does not support (", e);
        }
    }

    /**
     * Quiet mode silences everything except a button press when voice-only-button mode is on.
     * Voice-only-button mode alone silences anything not triggered by a button. Every return path
     * clears TTS_pause, so a pause requested by PlaySound affects only the next call.
     */
    void RunTTS(String what) {
        try {
            if (quiet) {
                TTS_pause = false;
                if (voiceonlybutton && pressedbutton) {
                    // do nothing, continue
                } else {
                    return;
                }
            }

            if (voiceonlybutton && !pressedbutton) {
                TTS_pause = false;
                return;
            }

            // With no engine, this call only starts the availability check and speaks nothing.
            if (TTS == null) {
                checkTTS();
                TTS_pause = false;
                return;
            }

            // After a sound effect has set TTS_pause, speech starts after 1500 ms instead of 500
            // ms.
            if (TTS_pause) {
                TTS.pause(1500);
            } else {
                TTS.pause(500);
            }

            // The lead-in pause is already queued even when there is nothing to speak.
            if (TextUtils.isEmpty(what)) {
                TTS_pause = false;
                return;
            }

            // Dashes and square brackets are removed and curly apostrophes become plain ones
            // before speaking.
            what = what.replaceAll("—", "");
            what = what.replaceAll("—", "");
            what = what.replaceAll("–", "");
            what = what.replaceAll("’", "'");
            what = what.replaceAll("\\[", "");
            what = what.replaceAll("\\]", "");

            // A tts_rate of 2 selects half speed; any other value selects normal speed.
            if (tts_rate == 2) {
                TTS.rate((float) 0.5);
            } else {
                TTS.rate((float) 1);
            }

            // split and replaceAll treat the marker resources as regular expressions. The pause
            // marker is not spoken; the chunks between markers are spoken with 500 ms gaps.
            if (what.contains(getString(R.string.TTS_Pause))) {
                String mas[] = what.split(getString(R.string.TTS_Pause));
                for (j = 0; j < mas.length; j++) {
                    TTS.speak(mas[j]);
                    TTS.pause(500);
                }
            } else if (what.contains(getString(R.string.TTS_Dictation))) {
                what = what.replaceAll(getString(R.string.TTS_Dictation), "");
                TTS.speak(what);
                TTS.pause(500);

                String mas[] = what.split(" ");
                for (j = 0; j < mas.length; j++) {
                    TTS.speak(mas[j]);
                    TTS.pause(500);
                }
            } else {
                TTS.speak(what);
            }

            TTS_pause = false;
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    private void StopTTS() {
        if (TTS != null) {
            TTS.stop();
        }
    }

    /**
     * The dialog and speech engine are released before super so neither outlives the activity.
     */
    @Override
    public void onDestroy() {
        if (alert != null) {
            alert.dismiss();
        }
        if (TTS != null) {
            TTS.destroy();
        }
        super.onDestroy();
    }

    /**
     * mediaPlayer is set to null only if release succeeds.
     */
    private void releaseMP() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Id 1 plays one of four "true" clips and id 2 one of four "false" clips. Any other id plays
     * nothing but still stops speech and sets TTS_pause. When quiet or sound effects are off,
     * nothing is touched.
     */
    void PlaySound(int id) {
        try {
            if (quiet) return;
            if (!sound_effects) return;

            // Stopping speech first keeps it from overlapping the clip. The flag makes the next
            // RunTTS wait 1500 ms.
            StopTTS();
            TTS_pause = true;

            switch (id) {
                case 1:
                    // nextInt(4) gives 0..3, so q ranges over 1..4. It is redrawn until it differs
                    // from the previous clip, so the same clip never plays twice in a row. While
                    // last_seffect1 is outside 1..4, the first draw is accepted.
                    do {
                        q = rand.nextInt(4 - 1 + 1) + 1;
                    } while (q == last_seffect1);

                    last_seffect1 = q;

                    switch (q) {
                        case 1:
                            mediaPlayer = MediaPlayer.create(this, R.raw.true1);
                            mediaPlayer.start();
                            break;
                        case 2:
                            mediaPlayer = MediaPlayer.create(this, R.raw.true2);
                            mediaPlayer.start();
                            break;
                        case 3:
                            mediaPlayer = MediaPlayer.create(this, R.raw.true3);
                            mediaPlayer.start();
                            break;
                        case 4:
                            mediaPlayer = MediaPlayer.create(this, R.raw.true4);
                            mediaPlayer.start();
                            break;
                    }
                    break;
                case 2:
                    do {
                        q = rand.nextInt(4 - 1 + 1) + 1;
                    } while (q == last_seffect2);

                    last_seffect2 = q;

                    switch (q) {
                        case 1:
                            mediaPlayer = MediaPlayer.create(this, R.raw.false1);
                            mediaPlayer.start();
                            break;
                        case 2:
                            mediaPlayer = MediaPlayer.create(this, R.raw.false2);
                            mediaPlayer.start();
                            break;
                        case 3:
                            mediaPlayer = MediaPlayer.create(this, R.raw.false3);
                            mediaPlayer.start();
                            break;
                        case 4:
                            mediaPlayer = MediaPlayer.create(this, R.raw.false4);
                            mediaPlayer.start();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Maps a touch point in view coordinates to a character offset in tv's text. It returns -1
     * while tv has no layout, and points outside the text area clamp to the nearest edge.
     */
    public int getOffsetForPosition(TextView tv, float x, float y) {
        if (tv.getLayout() == null) {
            return -1;
        }

        final int line = getLineAtCoordinate(tv, y);
        final int offset = getOffsetAtCoordinate(tv, line, x);
        return offset;
    }

    private int getOffsetAtCoordinate(TextView tv, int line, float x) {
        x = convertToLocalHorizontalCoordinate(tv, x);
        return tv.getLayout().getOffsetForHorizontal(line, x);
    }

    private float convertToLocalHorizontalCoordinate(TextView tv, float x) {
        x -= tv.getTotalPaddingLeft();
        // Clamp the position to inside of the view.
        x = Math.max(0.0f, x);
        // The upper bound is the last pixel before the right padding. For example, width 300 with
        // right padding 20 caps x at 279 before scroll is added.
        x = Math.min(tv.getWidth() - tv.getTotalPaddingRight() - 1, x);
        // Adding the scroll offset turns view coordinates into layout coordinates for scrolled
        // text.
        x += tv.getScrollX();
        return x;
    }

    private int getLineAtCoordinate(TextView tv, float y) {
        y -= tv.getTotalPaddingTop();
        // Clamp the position to inside of the view.
        y = Math.max(0.0f, y);
        // Same clamp as the horizontal one. For example, height 200 with bottom padding 10 caps y
        // at 189.
        y = Math.min(tv.getHeight() - tv.getTotalPaddingBottom() - 1, y);
        y += tv.getScrollY();
        return tv.getLayout().getLineForVertical((int) y);
    }

    /**
     * Letters is rebuilt only when empty, so a new word needs Letters cleared first. A non-empty
     * Letters keeps its current shuffle.
     */
    void SetQuestion() {
        try {
            switch (numexe) {
                case 1:
                    if (!CardWords.isEmpty()) {
                        // Only the first two draws avoid repeating the current idx, and the third
                        // is kept as drawn. A repeat is therefore possible, and it is certain when
                        // the list has one entry.
                        randauth = CardWords.get(rand.nextInt(CardWords.size()));
                        if (idx != randauth) {
                            idx = randauth;
                        } else {
                            randauth = CardWords.get(rand.nextInt(CardWords.size()));
                            if (idx != randauth) {
                                idx = randauth;
                            } else {
                                idx = CardWords.get(rand.nextInt(CardWords.size()));
                            }
                        }
                    }
                    break;
                case 2:
                    if (Letters.isEmpty()) {
                        Letters = dic.getWord1(idx).toLowerCase();
                        q = 0;
                        // Reshuffle until the letters differ from the previous order
                        do {
                            q++;
                            str = Letters;
                            Letters = ShuffleString(str);
                        } while ((Letters.equalsIgnoreCase(str)) && (q < 50));
                    }
                    break;
                case 5:
                    if (Letters.isEmpty()) {
                        Letters = dic.getWord2(idx).toLowerCase();
                        q = 0;
                        do {
                            q++;
                            str = Letters;
                            Letters = ShuffleString(str);
                        } while ((Letters.equalsIgnoreCase(str)) && (q < 50));
                    }
                    break;
            }

            WriteConfig();
            stat.save();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Picks idx from the learn list the same way SetQuestion does. When the list is empty, the
     * session ends, except in exercise 1 when the first exercise was not 8 or 9; then idx stays
     * unchanged.
     */
    void SetI() {
        try {
            CreateLearnList(5);

            if (LearnList.isEmpty()) {
                if ((firstnumexe == 8) || (firstnumexe == 9)) {
                    TheEnd();
                } else if (numexe != 1) {
                    TheEnd();
                }
            } else {
                randauth = LearnList.get(rand.nextInt(LearnList.size()));
                if (idx != randauth) {
                    idx = randauth;
                } else {
                    randauth = LearnList.get(rand.nextInt(LearnList.size()));
                    if (idx != randauth) {
                        idx = randauth;
                    } else {
                        idx = LearnList.get(rand.nextInt(LearnList.size()));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Colours each typed character green or red against the correct answer, then reveals the
     * answer. step is set to 4 here and to 6 only on success, so an exception partway leaves it at
     * 4.
     */
    void RedTask() {
        try {
            SetSize();

            flag = true;
            gstar = false;
            ivCard.setVisibility(View.INVISIBLE);
            ivCard.setVisibility(View.GONE);

            SetImage(2);
            SetImage(3);

            step = 4;

            str = "";
            // getColor returns an int, so the color attribute carries its decimal value.
            str1 = (dark ? "<font color=\"" + getResources().getColor(R.color.GreenNight) + "\">" : "<font color=\"" + getResources().getColor(R.color.GreenDay) + "\">");
            str2 = (dark ? "<font color=\"" + getResources().getColor(R.color.RedNight) + "\">" : "<font color=\"-65536\">");

            switch (numexe) {
                case 2: {
                    tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord2(idx) + bncolor2));
                    String s = dic.getWord1(idx).toLowerCase();
                    // The loop runs over the word's length and indexes ansr, so ansr must be at
                    // least that long. Because s is lowercased, a match needs ansr in lower case.
                    // A matching space is shown as two non-breaking spaces instead of a coloured
                    // letter.
                    for (j = 0; j < s.length(); j++) {
                        if (s.charAt(j) != ansr.charAt(j)) {
                            str += str2 + ansr.charAt(j) + "</font> ";
                        } else {
                            if (s.charAt(j) == ' ') {
                                str += "&nbsp;&nbsp;";
                            } else {
                                str += str1 + ansr.charAt(j) + "</font> ";
                            }
                        }
                    }
                    str = str.trim();
                    // German shows the dictionary spelling with its case; other languages show the
                    // lowercased form.
                    if (lang.equalsIgnoreCase("de")) {
                        tvRAnswer.setText(Html.fromHtml("<b>" + dic.getWord1(idx) + "</b>"));
                    } else {
                        tvRAnswer.setText(Html.fromHtml("<b>" + s + "</b>"));
                    }
                    tvAnswer.setText(Html.fromHtml(str));
                    tvTrans.setText(Html.fromHtml(dic.getWord1T(idx, tdx)));

                    tvRAnswer.setVisibility(View.VISIBLE);
                    tvTrans.setVisibility(View.VISIBLE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    str = dic.getPhrase1b(idx, bncolor1, bncolor2);
                    // str2 is reused here, so from this point it no longer holds the red font tag.
                    // Cases 6 and 7 do not reassign it, so there it still holds the red tag.
                    str2 = dic.getPhrase2b(idx, bncolor1, bncolor2);
                    if (!str2.isEmpty()) {
                        str += " — " + str2;
                    }
                    tvPrompt2.setText(Html.fromHtml(str));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    ivDone.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord2(idx) + bncolor2));
                    String s = dic.getWord1(idx).toLowerCase();
                    // Typed text of any length is compared only over the shorter length, and any
                    // surplus is shown in red. For example, the word "cat" typed as "cats"
                    // compares c, a and t, then appends a red "s".
                    ansr = ClearStringForPhrase(ansr);

                    if (!TextUtils.isEmpty(ansr)) {
                        if (s.length() < ansr.length()) {
                            q = s.length();
                        } else {
                            q = ansr.length();
                        }

                        for (j = 0; j < q; j++) {
                            // Lowercasing with the default locale applies only to the comparison;
                            // the displayed character keeps the typed case.
                            if (s.charAt(j) != ansr.toLowerCase(Locale.getDefault()).charAt(j)) {
                                str += str2 + ansr.charAt(j) + "</font>";
                            } else {
                                if (s.charAt(j) == ' ') {
                                    str += "&nbsp;&nbsp;";
                                } else {
                                    str += str1 + ansr.charAt(j) + "</font>";
                                }
                            }
                        }
                        str = str.trim();
                        // Letters typed beyond the word's length are shown as wrong
                        if (s.length() < ansr.length()) {
                            str += str2 + ansr.substring(s.length(), ansr.length()) + "</font>";
                        }

                        if (lang.equalsIgnoreCase("de")) {
                            // The German answer is read from Dic1de at the field i, not at idx, so
                            // i must point at the current word's entry.
                            tvRAnswer.setText(Html.fromHtml("<b>" + MyUtils.GetIt(Dic1de.get(i), 1) + "</b>"));
                        } else {
                            tvRAnswer.setText(Html.fromHtml("<b>" + s + "</b>"));
                        }
                        tvAnswer.setText(Html.fromHtml(str));
                    } else {
                        if (lang.equalsIgnoreCase("de")) {
                            tvRAnswer.setText(Html.fromHtml("<b>" + MyUtils.GetIt(Dic1de.get(i), 1) + "</b>"));
                        } else {
                            tvRAnswer.setText(Html.fromHtml("<b>" + s + "</b>"));
                        }
                        // An empty answer shows a single red underscore.
                        tvAnswer.setText(Html.fromHtml(str2 + "_</font>"));
                    }

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
                    tvTrans.setText(Html.fromHtml(dic.getWord1T(idx, tdx)));

                    tvRAnswer.setVisibility(View.VISIBLE);
                    tvTrans.setVisibility(View.VISIBLE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    str = dic.getPhrase1b(idx, bncolor1, bncolor2);
                    str2 = dic.getPhrase2b(idx, bncolor1, bncolor2);
                    if (!str2.isEmpty()) {
                        str += " — " + str2;
                    }
                    tvPrompt2.setText(Html.fromHtml(str));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    ivDone.setVisibility(View.VISIBLE);
                    break;
                }
                case 4:
                    tvQuestion.setText(Html.fromHtml(dic.getPhrase2wb(idx)));

                    str = "";
                    for (j = 0; j < maxwords; j++) {
                        // Answer maps each slot j to the index in ansrTmp of the word placed
                        // there. 999 marks a slot that is skipped. Answer and ansrTmp need at
                        // least maxwords entries.
                        if (Answer.get(j) != 999) {
                            // A word counts as right when it sits in its own slot or, after
                            // cleaning and ignoring case, equals the word that belongs there.
                            // Repeated words can therefore swap places: in "the cat the", either
                            // "the" is green in slot 0 or slot 2.
                            if (Answer.get(j) == j || ClearString(ClearPhrase(ansrTmp[j])).equalsIgnoreCase(ClearString(ClearPhrase(ansrTmp[Answer.get(j)])))) {
                                str += str1 + ClearStringForPhrase(ansrTmp[Answer.get(j)]).toLowerCase(Locale.getDefault()) + "</font> ";
                            } else {
                                str += str2 + ClearStringForPhrase(ansrTmp[Answer.get(j)]).toLowerCase(Locale.getDefault()) + "</font> ";
                            }
                        }
                    }
                    str = str.trim();
                    tvRAnswer.setText(Html.fromHtml(dic.getPhrase1wb(idx)));
                    tvAnswer.setText(Html.fromHtml(str));

                    tvRAnswer.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    ivDone.setVisibility(View.VISIBLE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    break;
                case 5: {
                    tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord1(idx) + bncolor2 + " " + dic.getWord1T(idx, tdx)));
                    String s = dic.getWord2(idx).toLowerCase();
                    for (j = 0; j < s.length(); j++) {
                        if (s.charAt(j) != ansr.charAt(j)) {
                            str += str2 + ansr.charAt(j) + "</font> ";
                        } else {
                            if (s.charAt(j) == ' ') {
                                str += "&nbsp;&nbsp;";
                            } else {
                                str += str1 + ansr.charAt(j) + "</font> ";
                            }
                        }
                    }
                    str = str.trim();
                    if (lang.equalsIgnoreCase("de")) {
                        tvRAnswer.setText(Html.fromHtml("<b>" + dic.getWord2(idx) + "</b>"));
                    } else {
                        tvRAnswer.setText(Html.fromHtml("<b>" + s + "</b>"));
                    }
                    tvAnswer.setText(Html.fromHtml(str));

                    tvRAnswer.setVisibility(View.VISIBLE);
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    str = dic.getPhrase1b(idx, bncolor1, bncolor2);
                    str2 = dic.getPhrase2b(idx, bncolor1, bncolor2);
                    if (!str2.isEmpty()) {
                        str += " — " + str2;
                    }
                    tvPrompt2.setText(Html.fromHtml(str));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    ivDone.setVisibility(View.VISIBLE);
                    break;
                }
                // Cases 6 and 7 show the already-built ansr_html; only case 6 shows the admit row.
                case 6:
                    ShowQuestion();
                    if (!TextUtils.isEmpty(ansr_html)) {
                        tvAnswer.setText(Html.fromHtml(ansr_html));
                    } else {
                        tvAnswer.setText(Html.fromHtml(str2 + "_</font>"));
                    }
                    ivSmile.setVisibility(View.VISIBLE);
                    ivDone.setVisibility(View.VISIBLE);

                    // The dash is added only when a translation exists.
                    str = dic.getPhrase1T(idx, tdx);
                    if (!TextUtils.isEmpty(str)) {
                        str += " — ";
                    }
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(str + dic.getPhrase2wb(idx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    llAdmit.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);

                    ShowQuestion();
                    if (!TextUtils.isEmpty(ansr_html)) {
                        tvAnswer.setText(Html.fromHtml(ansr_html));
                    } else {
                        tvAnswer.setText(Html.fromHtml(str2 + "_</font>"));
                    }
                    ivSmile.setVisibility(View.VISIBLE);
                    ivDone.setVisibility(View.VISIBLE);

                    str = dic.getPhrase1T(idx, tdx);
                    if (!TextUtils.isEmpty(str)) {
                        str += " — ";
                    }
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(str + dic.getPhrase2wb(idx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    break;
            }

            // This is reached only without an exception, so config and stats are saved with step
            // 6.
            step = 6;
            WriteConfig();
            stat.save();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Counts only ASCII spaces, so "a b  c" gives 3; tabs and non-breaking spaces are ignored. A
     * null str throws inside the try and yields 0.
     */
    int ColSpace(String str) {
        // These locals shadow the fields i and j, so this method leaves them unchanged.
        int j = 0;
        try {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == ' ') {
                    j++;
                }
            }
            return j;
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
            return 0;
        }
    }
}
