package com.velverex.wol;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/**
 * Exercise screen, acting as its own click and touch listener. numexe selects the exercise, idx is
 * the entry index passed to dic and stat, and tdx is the second index passed to getWord1T and
 * getPhrase1T.
 */
public class Exercises extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener {

    String bncolor1;
    String bncolor2;
    Dic dic;
    EditText etAnswer;
    ImageView ivCard;
    ImageView ivDone;
    ImageView ivPronAudition;
    ImageView ivPronCheck;
    ImageView ivSmile;
    /**
     * j and q serve as loop counters in ShowCard, so any other use of them is overwritten there.
     */
    int j;
    LinearLayout llAdmit;
    LinearLayout llCheck;
    int q;
    Stat stat;
    String str;
    String str2;
    TableRow trAnswer;
    TableRow trIKnow;
    TableRow trLearn;
    TableRow trLetters;
    TableRow trNext;
    TableRow trNextLearn;
    TableRow trWillLearn;
    TextView tvAnswer;
    TextView tvB;
    TextView tvCheck;
    TextView tvPhrase;
    TextView tvProgress;
    TextView tvPrompt;
    TextView tvPrompt2;
    TextView tvQuestion;
    TextView tvRAnswer;
    TextView tvTrans;
    TextView tvWillLearn;
    boolean prompt24;
    int numexe;
    int idx;
    int tdx;
    int maxcardwords;
    String face;
    /**
     * Passed to every stat.setScore call made when an entry is skipped.
     */
    int MaxRepeats;
    /**
     * Its size is drawn as "x" marks against maxcardwords in the exercise 1 progress line.
     */
    ArrayList<Integer> CardWords;

    /**
     * Lays out one of four card states for the current numexe and idx. Card 1 shows question,
     * answer and translation. Card 2 shows only the question, with the answer blanked. Card 3 adds
     * the will-learn row and, for exercise 1, a progress line. Card 4 shows the audition icon and
     * a fixed message. Any other cardn changes nothing. Each case sets the visibility of every
     * view it uses, so the result does not depend on the previous card.
     */
    void ShowCard(int cardn) {
        try {
            switch (cardn) {
                case 1:
                    tvQuestion.setVisibility(View.VISIBLE);
                    trAnswer.setVisibility(View.VISIBLE);
                    // Each INVISIBLE call is followed by GONE, and the GONE call is what takes
                    // effect, so hidden views take no layout space.
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    tvRAnswer.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.INVISIBLE);
                    ivSmile.setVisibility(View.GONE);
                    ivDone.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.GONE);
                    etAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.GONE);
                    llCheck.setVisibility(View.INVISIBLE);
                    llCheck.setVisibility(View.GONE);
                    tvCheck.setVisibility(View.INVISIBLE);
                    tvCheck.setVisibility(View.GONE);
                    ivPronCheck.setVisibility(View.INVISIBLE);
                    ivPronCheck.setVisibility(View.GONE);
                    ivPronAudition.setVisibility(View.INVISIBLE);
                    ivPronAudition.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setVisibility(View.INVISIBLE);
                    tvPrompt2.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.INVISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    ivCard.setVisibility(View.VISIBLE);
                    tvPhrase.setVisibility(View.INVISIBLE);
                    tvPhrase.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.VISIBLE);
                    trNext.setVisibility(View.VISIBLE);
                    trNextLearn.setVisibility(View.GONE);
                    llAdmit.setVisibility(View.INVISIBLE);
                    llAdmit.setVisibility(View.GONE);
                    trIKnow.setVisibility(View.INVISIBLE);
                    trIKnow.setVisibility(View.GONE);
                    trWillLearn.setVisibility(View.INVISIBLE);
                    trWillLearn.setVisibility(View.GONE);
                    trLetters.setVisibility(View.INVISIBLE);
                    trLetters.setVisibility(View.GONE);
                    trLearn.setVisibility(View.INVISIBLE);
                    trLearn.setVisibility(View.GONE);
                    tvB.setVisibility(View.INVISIBLE);
                    tvB.setVisibility(View.GONE);
                    if (numexe == 2) {
                        str = dic.getWord1(idx);
                        // A one-character first word is not drilled in exercise 2. It gets score 8
                        // with MaxRepeats, the stats are saved and the next exercise starts.
                        if (str.length() == 1) {
                            stat.setScore(idx, 8, MaxRepeats);
                            stat.setPercent(dic.size());
                            WriteConfig();
                            stat.save();
                            // NextExe returns here and the rest of case 1 still runs. It sets the
                            // question, answer and translation from whatever idx and numexe hold
                            // at that point.
                            NextExe();
                        }
                    }
                    if (numexe == 4) {
                        str = dic.getPhrase1wb(idx);
                        if (!TextUtils.isEmpty(str)) {
                            String[] result = str.split(" ");
                            // In exercise 4, a phrase that splits into a single space-separated
                            // part is scored 8 and skipped. Example: "cat" gives one part and is
                            // skipped, while "a cat" gives two and is kept. A leading space adds
                            // an empty first part, so " cat" is kept.
                            if (result.length <= 1) {
                                stat.setScore(idx, 8, MaxRepeats);
                                stat.setPercent(dic.size());
                                WriteConfig();
                                stat.save();
                                NextExe();
                            }
                        } else {
                            // An empty or null phrase is skipped as well, since TextUtils.isEmpty
                            // covers both. Every skip point runs the same order: score, percent
                            // from dic.size(), config, stat save, then NextExe. Keep all copies in
                            // step.
                            stat.setScore(idx, 8, MaxRepeats);
                            stat.setPercent(dic.size());
                            WriteConfig();
                            stat.save();
                            NextExe();
                        }
                    }
                    // Exercises 2, 3 and 5 show the word pair with transcription and part of
                    // speech, and all others show the phrase pair.
                    if (numexe != 2 && numexe != 3 && numexe != 5) {
                        tvQuestion.setText(Html.fromHtml(dic.getPhrase1wb(idx)));
                        tvAnswer.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                    } else {
                        // Transcription and part of speech are appended only when non-empty, so a
                        // missing one leaves no double space. Example: word "cat", empty
                        // transcription, POS "n", second word "кот" give bncolor1+"cat"+bncolor2+"
                        // n — "+bncolor1+"кот"+bncolor2.
                        str = bncolor1 + dic.getWord1(idx) + bncolor2;
                        str2 = dic.getWord1T(idx, tdx);
                        if (!str2.isEmpty()) str += (" " + str2);
                        str2 = dic.getPOS(idx);
                        if (!str2.isEmpty()) str += (" " + str2);
                        str += (" \u2014 " + bncolor1 + dic.getWord2(idx) + bncolor2);
                        tvQuestion.setText(Html.fromHtml(str));
                        str = dic.getPhrase1b(idx, bncolor1, bncolor2);
                        str2 = dic.getPhrase2b(idx, bncolor1, bncolor2);
                        // The second phrase and its dash are added only when the second phrase is
                        // non-empty.
                        if (!str2.isEmpty()) str += (" \u2014 " + str2);
                        tvAnswer.setText(Html.fromHtml(str));
                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                    }
                    break;
                case 2:
                    tvQuestion.setVisibility(View.VISIBLE);
                    trAnswer.setVisibility(View.VISIBLE);
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    tvRAnswer.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.INVISIBLE);
                    ivSmile.setVisibility(View.GONE);
                    ivDone.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.GONE);
                    etAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.GONE);
                    llCheck.setVisibility(View.INVISIBLE);
                    llCheck.setVisibility(View.GONE);
                    tvCheck.setVisibility(View.INVISIBLE);
                    tvCheck.setVisibility(View.GONE);
                    ivPronCheck.setVisibility(View.INVISIBLE);
                    ivPronCheck.setVisibility(View.GONE);
                    ivPronAudition.setVisibility(View.INVISIBLE);
                    ivPronAudition.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setVisibility(View.INVISIBLE);
                    tvPrompt2.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.INVISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    ivCard.setVisibility(View.INVISIBLE);
                    ivCard.setVisibility(View.GONE);
                    tvPhrase.setVisibility(View.INVISIBLE);
                    tvPhrase.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    trNext.setVisibility(View.INVISIBLE);
                    trNext.setVisibility(View.GONE);
                    trNextLearn.setVisibility(View.GONE);
                    trIKnow.setVisibility(View.VISIBLE);
                    trWillLearn.setVisibility(View.INVISIBLE);
                    trWillLearn.setVisibility(View.GONE);
                    trLetters.setVisibility(View.INVISIBLE);
                    trLetters.setVisibility(View.GONE);
                    trLearn.setVisibility(View.INVISIBLE);
                    trLearn.setVisibility(View.GONE);
                    tvB.setVisibility(View.INVISIBLE);
                    tvB.setVisibility(View.GONE);
                    // Case 2 hides the answer side. Exercise 4 asks with the second phrase,
                    // exercises 6 and 7 with the first phrase, and every other exercise with the
                    // second word.
                    switch (numexe) {
                        case 4:
                            tvQuestion.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                            break;
                        case 6:
                        case 7:
                            tvQuestion.setText(Html.fromHtml(dic.getPhrase1wb(idx)));
                            break;
                        default:
                            String s = bncolor1 + dic.getWord2(idx) + bncolor2;
                            tvQuestion.setText(Html.fromHtml(s));
                            break;
                    }
                    // Exercise 3 fills the answer line through ShowPrompt(2). The others show "_"
                    // as a placeholder, and the translation is cleared.
                    if (numexe == 3) {
                        ShowPrompt(2);
                    } else {
                        tvAnswer.setText("_");
                    }

                    tvTrans.setText("");
                    break;
                case 3:
                    tvQuestion.setVisibility(View.VISIBLE);
                    trAnswer.setVisibility(View.VISIBLE);
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    tvRAnswer.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.INVISIBLE);
                    ivSmile.setVisibility(View.GONE);
                    ivDone.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.GONE);
                    etAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.GONE);
                    llCheck.setVisibility(View.INVISIBLE);
                    llCheck.setVisibility(View.GONE);
                    tvCheck.setVisibility(View.INVISIBLE);
                    tvCheck.setVisibility(View.GONE);
                    ivPronCheck.setVisibility(View.INVISIBLE);
                    ivPronCheck.setVisibility(View.GONE);
                    ivPronAudition.setVisibility(View.INVISIBLE);
                    ivPronAudition.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setVisibility(View.VISIBLE);
                    tvProgress.setVisibility(View.INVISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    ivCard.setVisibility(View.VISIBLE);
                    tvPhrase.setVisibility(View.INVISIBLE);
                    tvPhrase.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.VISIBLE);
                    trNext.setVisibility(View.INVISIBLE);
                    trNext.setVisibility(View.GONE);
                    trNextLearn.setVisibility(View.GONE);
                    trIKnow.setVisibility(View.INVISIBLE);
                    trIKnow.setVisibility(View.GONE);
                    trWillLearn.setVisibility(View.VISIBLE);
                    trLetters.setVisibility(View.INVISIBLE);
                    trLetters.setVisibility(View.GONE);
                    trLearn.setVisibility(View.INVISIBLE);
                    trLearn.setVisibility(View.GONE);
                    tvB.setVisibility(View.INVISIBLE);
                    tvB.setVisibility(View.GONE);

                    if (numexe == 1) {
                        // Only "en" and "ru" set the label. Any other face leaves tvWillLearn with
                        // its earlier text.
                        if (face.equalsIgnoreCase("en"))
                            tvWillLearn.setText(getString(R.string.action_willlearn_en));
                        else if (face.equalsIgnoreCase("ru"))
                            tvWillLearn.setText(getString(R.string.action_willlearn));
                        str = bncolor1 + dic.getWord1(idx) + bncolor2;
                        str2 = dic.getWord1T(idx, tdx);
                        if (!str2.isEmpty()) str += (" " + str2);
                        str2 = dic.getPOS(idx);
                        if (!str2.isEmpty()) str += (" " + str2);

                        str += (" \u2014 " + bncolor1 + dic.getWord2(idx) + bncolor2);
                        tvQuestion.setText(Html.fromHtml(str));

                        // Square brackets in the raw phrases mark the highlighted part and become
                        // bncolor1 and bncolor2 before Html.fromHtml. Example: "a [cat] sat"
                        // becomes "a " + bncolor1 + "cat" + bncolor2 + " sat". Every bracket is
                        // replaced, not only the first pair.
                        str = dic.getPhrase1(idx);
                        str = str.replace("[", bncolor1);
                        str = str.replace("]", bncolor2);
                        str2 = dic.getPhrase2(idx);
                        str2 = str2.replace("[", bncolor1);
                        str2 = str2.replace("]", bncolor2);
                        if (!str2.isEmpty()) str += (" \u2014 " + str2);
                        tvAnswer.setText(Html.fromHtml(str));

                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                        str = "";
                        // j and q are fields, not locals, so this loop overwrites them and leaves
                        // j equal to CardWords.size(). The second loop starts from that j.
                        // Example: 2 entries in CardWords and maxcardwords 5 give two "x" and then
                        // three "o", each followed by seven spaces, and trim() drops the trailing
                        // spaces. When CardWords.size() is at least maxcardwords, no "o" is added.
                        for (j = 0; j < CardWords.size(); j++) {
                            str += "x       ";
                        }
                        for (q = j; q < maxcardwords; q++) {
                            str += "o       ";
                        }
                        str = str.trim();
                        tvPrompt2.setText(str);
                    } else if (numexe == 2) {
                        // Exercises other than 1 hide tvPrompt2, which is made visible at the top
                        // of this case.
                        tvPrompt2.setVisibility(View.INVISIBLE);
                        tvPrompt2.setVisibility(View.GONE);
                        if (face.equalsIgnoreCase("en"))
                            tvWillLearn.setText(getString(R.string.action_willlearn_en));
                        else if (face.equalsIgnoreCase("ru"))
                            tvWillLearn.setText(getString(R.string.action_willlearn));
                        // This is the same one-character-word skip as in case 1. The card text
                        // below is still set after NextExe returns.
                        str = dic.getWord1(idx);
                        if (str.length() == 1) {
                            stat.setScore(idx, 8, MaxRepeats);
                            stat.setPercent(dic.size());
                            WriteConfig();
                            stat.save();
                            NextExe();
                        }
                        str = bncolor1 + dic.getWord1(idx) + bncolor2;
                        str2 = dic.getWord1T(idx, tdx);
                        if (!str2.isEmpty()) str += (" " + str2);
                        str2 = dic.getPOS(idx);
                        if (!str2.isEmpty()) str += (" " + str2);
                        str += (" \u2014 " + bncolor1 + dic.getWord2(idx) + bncolor2);
                        tvQuestion.setText(Html.fromHtml(str));
                        str = dic.getPhrase1b(idx, bncolor1, bncolor2);
                        str2 = dic.getPhrase2b(idx, bncolor1, bncolor2);
                        if (!str2.isEmpty()) str += (" \u2014 " + str2);
                        tvAnswer.setText(Html.fromHtml(str));
                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                    } else if (numexe == 4 || numexe == 7) {
                        tvPrompt2.setVisibility(View.INVISIBLE);
                        tvPrompt2.setVisibility(View.GONE);
                        if (face.equalsIgnoreCase("en"))
                            tvWillLearn.setText(getString(R.string.action_willlearn_en));
                        else if (face.equalsIgnoreCase("ru"))
                            tvWillLearn.setText(getString(R.string.action_willlearn));
                        // Only exercise 4 applies the single-part skip; exercise 7 always shows
                        // the phrase pair.
                        if (numexe == 4) {
                            str = dic.getPhrase1wb(idx);
                            if (!TextUtils.isEmpty(str)) {
                                String[] result = str.split(" ");
                                if (result.length <= 1) {
                                    stat.setScore(idx, 8, MaxRepeats);
                                    stat.setPercent(dic.size());
                                    WriteConfig();
                                    stat.save();
                                    NextExe();
                                }
                            } else {
                                stat.setScore(idx, 8, MaxRepeats);
                                stat.setPercent(dic.size());
                                WriteConfig();
                                stat.save();
                                NextExe();
                            }
                        }
                        tvQuestion.setText(Html.fromHtml(dic.getPhrase1wb(idx)));
                        tvAnswer.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                    } else {
                        // The remaining exercises use the action_iknow label and show only the
                        // first phrase and its translation, with tvAnswer hidden.
                        if (face.equalsIgnoreCase("en"))
                            tvWillLearn.setText(getString(R.string.action_iknow_en));
                        else if (face.equalsIgnoreCase("ru"))
                            tvWillLearn.setText(getString(R.string.action_iknow));
                        tvAnswer.setVisibility(View.INVISIBLE);
                        tvAnswer.setVisibility(View.GONE);
                        tvPrompt2.setVisibility(View.INVISIBLE);
                        tvPrompt2.setVisibility(View.GONE);
                        tvQuestion.setText(Html.fromHtml(dic.getPhrase1wb(idx)));
                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                    }
                    break;
                case 4:
                    tvQuestion.setVisibility(View.VISIBLE);
                    trAnswer.setVisibility(View.VISIBLE);
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    tvRAnswer.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.INVISIBLE);
                    tvAnswer.setVisibility(View.GONE);
                    ivSmile.setVisibility(View.INVISIBLE);
                    ivSmile.setVisibility(View.GONE);
                    ivDone.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.GONE);
                    etAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.GONE);
                    llCheck.setVisibility(View.INVISIBLE);
                    llCheck.setVisibility(View.GONE);
                    tvCheck.setVisibility(View.INVISIBLE);
                    tvCheck.setVisibility(View.GONE);
                    ivPronCheck.setVisibility(View.INVISIBLE);
                    ivPronCheck.setVisibility(View.GONE);
                    ivPronAudition.setVisibility(View.VISIBLE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setVisibility(View.INVISIBLE);
                    tvPrompt2.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.INVISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    ivCard.setVisibility(View.INVISIBLE);
                    ivCard.setVisibility(View.GONE);
                    tvPhrase.setVisibility(View.INVISIBLE);
                    tvPhrase.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    trNext.setVisibility(View.INVISIBLE);
                    trNext.setVisibility(View.GONE);
                    trNextLearn.setVisibility(View.GONE);
                    trIKnow.setVisibility(View.VISIBLE);
                    trWillLearn.setVisibility(View.INVISIBLE);
                    trWillLearn.setVisibility(View.GONE);
                    trLetters.setVisibility(View.INVISIBLE);
                    trLetters.setVisibility(View.GONE);
                    trLearn.setVisibility(View.INVISIBLE);
                    trLearn.setVisibility(View.GONE);
                    tvB.setVisibility(View.INVISIBLE);
                    tvB.setVisibility(View.GONE);
                    // A face other than "ru" or "en" leaves tvQuestion unchanged.
                    if (face.equalsIgnoreCase("ru")) {
                        tvQuestion.setText(Html.fromHtml(getString(R.string.message55)));
                    } else if (face.equalsIgnoreCase("en")) {
                        tvQuestion.setText(Html.fromHtml(getString(R.string.message55_en)));
                    }
                    // Exercise 5 skips on a one-character second word (getWord2), whereas
                    // exercises 2 and 4 test the first word or phrase.
                    if (numexe == 5) {
                        str = dic.getWord2(idx);
                        if (str.length() == 1) {
                            stat.setScore(idx, 8, MaxRepeats);
                            stat.setPercent(dic.size());
                            WriteConfig();
                            stat.save();
                            NextExe();
                        }
                    }
                    break;

                default:
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Sets visibility only, for numexe 2, 3 and 4. Text is not changed, and any other numexe
     * changes nothing. Unlike ShowCard, it leaves trWillLearn and trLearn in whatever state they
     * had.
     */
    void ShowCard1() {
        try {
            switch (this.numexe) {
                case 2:
                    tvQuestion.setVisibility(View.VISIBLE);
                    trAnswer.setVisibility(View.VISIBLE);
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    tvRAnswer.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.INVISIBLE);
                    ivSmile.setVisibility(View.GONE);
                    ivDone.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.GONE);
                    etAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.GONE);
                    llCheck.setVisibility(View.INVISIBLE);
                    llCheck.setVisibility(View.GONE);
                    tvCheck.setVisibility(View.INVISIBLE);
                    tvCheck.setVisibility(View.GONE);
                    ivPronCheck.setVisibility(View.INVISIBLE);
                    ivPronCheck.setVisibility(View.GONE);
                    ivPronAudition.setVisibility(View.INVISIBLE);
                    ivPronAudition.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setVisibility(View.INVISIBLE);
                    tvPrompt2.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.INVISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    ivCard.setVisibility(View.INVISIBLE);
                    ivCard.setVisibility(View.GONE);
                    tvPhrase.setVisibility(View.INVISIBLE);
                    tvPhrase.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    trNext.setVisibility(View.INVISIBLE);
                    trNext.setVisibility(View.GONE);
                    trNextLearn.setVisibility(View.GONE);
                    trIKnow.setVisibility(View.VISIBLE);
                    trLetters.setVisibility(View.INVISIBLE);
                    trLetters.setVisibility(View.GONE);
                    tvB.setVisibility(View.INVISIBLE);
                    tvB.setVisibility(View.GONE);
                    break;
                case 3:
                    tvQuestion.setVisibility(View.VISIBLE);
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    tvRAnswer.setVisibility(View.GONE);
                    trAnswer.setVisibility(View.VISIBLE);
                    tvAnswer.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.INVISIBLE);
                    ivSmile.setVisibility(View.GONE);
                    ivDone.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.GONE);
                    etAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.GONE);
                    llCheck.setVisibility(View.INVISIBLE);
                    llCheck.setVisibility(View.GONE);
                    tvCheck.setVisibility(View.INVISIBLE);
                    tvCheck.setVisibility(View.GONE);
                    ivPronCheck.setVisibility(View.INVISIBLE);
                    ivPronCheck.setVisibility(View.GONE);
                    ivPronAudition.setVisibility(View.INVISIBLE);
                    ivPronAudition.setVisibility(View.GONE);
                    // With prompt24 set, ShowPrompt(2) runs before tvPrompt is made visible.
                    // Without it the prompt stays hidden.
                    if (this.prompt24) {
                        ShowPrompt(2);
                        tvPrompt.setVisibility(View.VISIBLE);
                    } else {
                        tvPrompt.setVisibility(View.INVISIBLE);
                        tvPrompt.setVisibility(View.GONE);
                    }
                    tvPrompt2.setVisibility(View.INVISIBLE);
                    tvPrompt2.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.INVISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    ivCard.setVisibility(View.INVISIBLE);
                    ivCard.setVisibility(View.GONE);
                    tvPhrase.setVisibility(View.INVISIBLE);
                    tvPhrase.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    trNext.setVisibility(View.INVISIBLE);
                    trNext.setVisibility(View.GONE);
                    trNextLearn.setVisibility(View.GONE);
                    trIKnow.setVisibility(View.VISIBLE);
                    trLetters.setVisibility(View.INVISIBLE);
                    trLetters.setVisibility(View.GONE);
                    tvB.setVisibility(View.INVISIBLE);
                    tvB.setVisibility(View.GONE);
                    break;
                case 4:
                    tvQuestion.setVisibility(View.VISIBLE);
                    trAnswer.setVisibility(View.VISIBLE);
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    tvRAnswer.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.INVISIBLE);
                    ivSmile.setVisibility(View.GONE);
                    ivDone.setVisibility(View.INVISIBLE);
                    ivDone.setVisibility(View.GONE);
                    etAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.GONE);
                    llCheck.setVisibility(View.INVISIBLE);
                    llCheck.setVisibility(View.GONE);
                    tvCheck.setVisibility(View.INVISIBLE);
                    tvCheck.setVisibility(View.GONE);
                    ivPronCheck.setVisibility(View.INVISIBLE);
                    ivPronCheck.setVisibility(View.GONE);
                    ivPronAudition.setVisibility(View.INVISIBLE);
                    ivPronAudition.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setVisibility(View.INVISIBLE);
                    tvPrompt2.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.INVISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    ivCard.setVisibility(View.INVISIBLE);
                    ivCard.setVisibility(View.GONE);
                    tvPhrase.setVisibility(View.INVISIBLE);
                    tvPhrase.setVisibility(View.GONE);
                    tvTrans.setVisibility(View.INVISIBLE);
                    tvTrans.setVisibility(View.GONE);
                    trNext.setVisibility(View.INVISIBLE);
                    trNext.setVisibility(View.GONE);
                    trNextLearn.setVisibility(View.GONE);
                    trIKnow.setVisibility(View.VISIBLE);
                    trLetters.setVisibility(View.INVISIBLE);
                    trLetters.setVisibility(View.GONE);
                    tvB.setVisibility(View.INVISIBLE);
                    tvB.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

}
