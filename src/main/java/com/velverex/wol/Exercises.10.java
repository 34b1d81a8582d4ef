package com.velverex.wol;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Exercise screen. Each Show* method fixes the visibility of the whole widget set for one state,
 * and numexe chooses the variant.
 */
public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    Dic dic;
	Stat stat;
	/**
	 * Values 1 to 7 are handled. Any other value makes ShowCard2 change nothing.
	 */
	int numexe; // 1-локализация Текст Изображение
	// 2-ввод слова на основном языке по слову эталонному с текстом или с изображением
	// 3-ввод слова на эталонном языке по слову основному с текстом или с изображением
	// 4-заполнение двумя словами типовых пустых фраз
	// 5-ввод слова на неосновном языке по слову основному с произношением и текстом
	// 6-ввод слова на эталонном языке по слову на основном языке с текстом или с изображением
	// 7-ввод слова на эталонном языке по слову основному с произношением и текстом
	int idx=0, tdx=0, j, i;
	TableRow trLetters, trLearn, trAnswer, trNextLearn, trNext, trIKnow, trWillLearn;
	LinearLayout llCheck, llAdmit;
    TextView tvQuestion, tvCheck, tvRAnswer, tvB, tvTrans, tvProgress, tvAnswer, tvPrompt, tvPrompt2, tvPhrase, tvNext, tvNextLearn;
    ImageView ivPronCheck, ivPronAudition, ivCard, ivDone, ivSmile;
    EditText etAnswer;
    /**
     * Placed around highlighted text in strings passed to Html.fromHtml, and substituted for the
     * '[' and ']' markers in dictionary phrases.
     */
    String bncolor1, bncolor2;
    String str, str2;
    /**
     * promptnow is set only by ShowPrompt step 1. prompt24 decides whether ShowWriteWord2 shows
     * the masked phrase.
     */
    boolean promptnow, prompt24;
	String face;

    /**
     * Shows the card before the answer is entered. Cases 1, 2, 3 and 5 fill the texts. Cases 4, 6
     * and 7 only switch visibility.
     */
    void ShowCard2() {
        try {
        	switch (numexe) {
				case 1:
				case 2:
				case 3:
				case 5:
					// Exercise 5 puts the highlighted word and its tdx text in the question, and
					// the phrase pair in tvTrans. The other exercises show the word text in
					// tvTrans and the phrase pair in tvPrompt.
					if (numexe == 5) {
						str = bncolor1 + dic.getWord1(idx) + bncolor2;
						str2 = dic.getWord1T(idx, tdx);
						if (!str2.isEmpty()) str += " " + str2;
						tvQuestion.setText(Html.fromHtml(str));

						// Unlike HideAnswerInString, the key stays readable here. Its brackets
						// just become the highlight wrappers.
						str = dic.getPhrase1(idx).replace("[",bncolor1).replace("]",bncolor2);
						str2 = dic.getPhrase2(idx).replace("[",bncolor1).replace("]",bncolor2);
						// The " — " separator is added only when the second phrase is non-empty,
						// so a missing translation leaves no trailing dash.
						if (!str2.isEmpty()) str += " — " + str2;
						tvTrans.setText(Html.fromHtml(str));
						tvPrompt.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
					} else {
						tvTrans.setText(Html.fromHtml(dic.getWord1T(idx, tdx)));
						tvPrompt.setText(Html.fromHtml(dic.getPhrase1(idx).replace("[",bncolor1).replace("]",bncolor2)+" — "+dic.getPhrase2(idx).replace("[",bncolor1).replace("]",bncolor2)));
						str = dic.getPhrase1(idx).replace("[",bncolor1).replace("]",bncolor2);
						str2 = dic.getPhrase2(idx).replace("[",bncolor1).replace("]",bncolor2);
						if (!str2.isEmpty()) str += " — " + str2;
						// This second setText replaces the one above, so str is the text that is
						// displayed.
						tvPrompt.setText(Html.fromHtml(str));
					}
					// ivCard is not touched in these cases, so it keeps whatever visibility an
					// earlier state gave it.
					tvQuestion.setVisibility(View.VISIBLE);
					trAnswer.setVisibility(View.VISIBLE);
					// Only the last setVisibility call counts. Each INVISIBLE/GONE pair ends GONE,
					// so the view takes no layout space.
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
					tvPrompt.setVisibility(View.VISIBLE);
					tvPrompt2.setVisibility(View.INVISIBLE);
					tvPrompt2.setVisibility(View.GONE);
					tvProgress.setVisibility(View.INVISIBLE);
					tvProgress.setVisibility(View.GONE);
					tvPhrase.setVisibility(View.INVISIBLE);
					tvPhrase.setVisibility(View.GONE);
					tvTrans.setVisibility(View.VISIBLE);
					// Only exercise 1 in landscape uses the trNextLearn row instead of trNext. The
					// two are always set opposite to each other.
					if (MyUtils.Landscape(this) && numexe == 1) {
						trNext.setVisibility(View.GONE);
						trNextLearn.setVisibility(View.VISIBLE);
					} else {
						trNext.setVisibility(View.VISIBLE);
						trNextLearn.setVisibility(View.GONE);
					}
					llAdmit.setVisibility(View.INVISIBLE);
					llAdmit.setVisibility(View.GONE);
					trIKnow.setVisibility(View.INVISIBLE);
					trIKnow.setVisibility(View.GONE);
					trWillLearn.setVisibility(View.INVISIBLE);
					trWillLearn.setVisibility(View.GONE);
					trLetters.setVisibility(View.INVISIBLE);
					trLetters.setVisibility(View.GONE);
					tvB.setVisibility(View.INVISIBLE);
					tvB.setVisibility(View.GONE);
					break;
				case 4:
					// Case 4 hides ivCard as well, unlike cases 1 to 3 and 5.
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
					tvPrompt.setVisibility(View.VISIBLE);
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
					tvB.setVisibility(View.INVISIBLE);
					tvB.setVisibility(View.GONE);
					break;
				case 6:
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
					tvTrans.setVisibility(View.INVISIBLE);
					tvTrans.setVisibility(View.GONE);
					tvPrompt2.setVisibility(View.INVISIBLE);
					tvPrompt2.setVisibility(View.GONE);
					tvProgress.setVisibility(View.INVISIBLE);
					tvProgress.setVisibility(View.GONE);
					ivCard.setVisibility(View.INVISIBLE);
					ivCard.setVisibility(View.GONE);
					tvPhrase.setVisibility(View.INVISIBLE);
					tvPhrase.setVisibility(View.GONE);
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
					tvB.setVisibility(View.INVISIBLE);
					tvB.setVisibility(View.GONE);
					break;
				case 7:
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
					// Exercise 7 shows tvPrompt2 in place of tvPrompt and tvTrans.
					tvPrompt2.setVisibility(View.VISIBLE);
					tvProgress.setVisibility(View.INVISIBLE);
					tvProgress.setVisibility(View.GONE);
					tvPhrase.setVisibility(View.INVISIBLE);
					tvPhrase.setVisibility(View.GONE);
					tvTrans.setVisibility(View.INVISIBLE);
					tvTrans.setVisibility(View.GONE);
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
					tvB.setVisibility(View.INVISIBLE);
					tvB.setVisibility(View.GONE);
					break;
			}
		} catch (Exception e) {
            // An exception leaves the layout partly updated. Views after the failing call keep
            // their previous state.
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Letter-entry state: trLetters and tvB are shown, and both next rows are hidden.
     */
    void ShowWriteWord1() {
        try {
            tvQuestion.setVisibility(View.VISIBLE);
            trAnswer.setVisibility(View.VISIBLE);
            tvRAnswer.setVisibility(View.INVISIBLE);
			tvRAnswer.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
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
			ivSmile.setVisibility(View.INVISIBLE);
			ivSmile.setVisibility(View.GONE);
			ivDone.setVisibility(View.INVISIBLE);
			ivDone.setVisibility(View.GONE);
			// This must follow the blanket hides above, which set ivPronAudition to GONE. The
			// question becomes INVISIBLE, not GONE, so its space is kept while only audio is
			// offered.
			if (numexe == 5) {
				ivPronAudition.setVisibility(View.VISIBLE);
				tvQuestion.setVisibility(View.INVISIBLE);
			}
			tvPhrase.setVisibility(View.INVISIBLE);
			tvPhrase.setVisibility(View.GONE);
			tvTrans.setVisibility(View.INVISIBLE);
			tvTrans.setVisibility(View.GONE);
            trNext.setVisibility(View.INVISIBLE);
            trNext.setVisibility(View.GONE);
			trNextLearn.setVisibility(View.GONE);
            llAdmit.setVisibility(View.INVISIBLE);
            llAdmit.setVisibility(View.GONE);
            trIKnow.setVisibility(View.INVISIBLE);
            trIKnow.setVisibility(View.GONE);
            trWillLearn.setVisibility(View.INVISIBLE);
            trWillLearn.setVisibility(View.GONE);
			trLearn.setVisibility(View.INVISIBLE);
			trLearn.setVisibility(View.GONE);
            trLetters.setVisibility(View.VISIBLE);
            tvB.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Learning state: trLearn is shown and the next row keeps its space with its label hidden.
     */
    void ShowLearnWord1() {
        try {
			tvQuestion.setVisibility(View.VISIBLE);
			trAnswer.setVisibility(View.VISIBLE);
			tvRAnswer.setVisibility(View.INVISIBLE);
			tvRAnswer.setVisibility(View.GONE);
			tvAnswer.setVisibility(View.VISIBLE);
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
			ivSmile.setVisibility(View.INVISIBLE);
			ivSmile.setVisibility(View.GONE);
			ivDone.setVisibility(View.INVISIBLE);
			ivDone.setVisibility(View.GONE);
			tvPhrase.setVisibility(View.INVISIBLE);
			tvPhrase.setVisibility(View.GONE);
			tvTrans.setVisibility(View.INVISIBLE);
			tvTrans.setVisibility(View.GONE);
			// The landscape branch below overrides this for exercise 1.
			trNext.setVisibility(View.VISIBLE);
			trNextLearn.setVisibility(View.GONE);
			llAdmit.setVisibility(View.INVISIBLE);
			llAdmit.setVisibility(View.GONE);
			if (MyUtils.Landscape(this) && numexe == 1) {
				trNextLearn.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the row's height while the label is not shown.
				tvNextLearn.setVisibility(View.INVISIBLE);
				trNext.setVisibility(View.GONE);
			} else {
				trNext.setVisibility(View.VISIBLE);
				tvNext.setVisibility(View.INVISIBLE);
				trNextLearn.setVisibility(View.GONE);
			}
			trIKnow.setVisibility(View.INVISIBLE);
			trIKnow.setVisibility(View.GONE);
			trWillLearn.setVisibility(View.INVISIBLE);
			trWillLearn.setVisibility(View.GONE);
			trLetters.setVisibility(View.INVISIBLE);
			trLetters.setVisibility(View.GONE);
			trLearn.setVisibility(View.VISIBLE);
			tvB.setVisibility(View.INVISIBLE);
			tvB.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Step 1 shows the first hint and marks promptnow. Step 2 replaces tvAnswer with the masked
     * phrase pair. Any other step does nothing.
     */
    void ShowPrompt(int step) {
        try {
            if (step == 1) {
                promptnow = true;
                // The phrase shown depends on the direction flags. Reversed language masks phrase
                // 1. Reversed test shows phrase 1 with the key highlighted through getPhrase1b.
                // Otherwise phrase 2 is masked.
                if (stat.getLangRev())  {
                    tvAnswer.setText(Html.fromHtml(HideAnswerInString(dic.getPhrase1(idx))));
                } else {
                	if (stat.getTestRev()) {
                        tvAnswer.setText(Html.fromHtml(dic.getPhrase1b(idx, bncolor1, bncolor2)));
					} else {
						tvAnswer.setText(Html.fromHtml(HideAnswerInString(dic.getPhrase2(idx))));
					}
                }
                tvAnswer.setVisibility(View.VISIBLE);
                SetImage(2);
                ivSmile.setVisibility(View.VISIBLE);
            } else if (step == 2) {
				// The leading <br> starts the hint on a new line under the answer area.
				str = "<br>"+HideAnswerInString(dic.getPhrase1(idx));
				str2 = dic.getPhrase2(idx).replace("[",bncolor1).replace("]",bncolor2);
				if (!str2.isEmpty()) str += " — " + str2;
				tvAnswer.setText(Html.fromHtml(str));
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }


    /**
     * Masks each bracketed key with a single highlighted "***" and drops the brackets. For
     * example, "I [like] tea" becomes "I " + bncolor1 + "***" + bncolor2 + " tea". A long key
     * still gives one mask, because keyword stays true until the closing bracket.
     */
    String HideAnswerInString (String str_in) {
        try {
			String str="";
			boolean go_word = false;
			boolean keyword = false;
			j = 0;
			// The loop index is the field j, not a local, so j holds str_in.length() after a
			// normal return.
			while (j<str_in.length()) {
				// A '[' with no closing ']' hides the rest of the string behind one mask. A lone
				// ']' is simply dropped.
				if (str_in.charAt(j)=='[') {
					// начался ключ
					go_word = true;
				} else if (str_in.charAt(j)==']') {
					// ключ закончился
					go_word = false;
					// Reset here so the next key in the same string gets its own mask.
					keyword = false;
				} else if (go_word) {
					// идёт ключ
					if (!keyword) {
						// начало ключа, спрятать...
						str = str + bncolor1 + "***" + bncolor2;
						keyword = true;
					}
				} else {str = str+str_in.charAt(j);}
				j++;
			}
			return str;
		}catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
		// On failure the unmasked input is returned. A null str_in comes back as null after the
		// logged exception.
		return str_in;
	}

    /**
     * Typed-answer state: etAnswer and the check controls are shown, and tvAnswer is hidden.
     */
    void ShowWriteWord2() {
        try {
            tvQuestion.setVisibility(View.VISIBLE);
            trAnswer.setVisibility(View.VISIBLE);
            tvRAnswer.setVisibility(View.INVISIBLE);
			tvRAnswer.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.INVISIBLE);
			tvAnswer.setVisibility(View.GONE);
            etAnswer.setVisibility(View.VISIBLE);
            llCheck.setVisibility(View.VISIBLE);
            tvCheck.setVisibility(View.VISIBLE);
            ivPronCheck.setVisibility(View.INVISIBLE);
            ivPronCheck.setVisibility(View.GONE);
            ivPronAudition.setVisibility(View.INVISIBLE);
            ivPronAudition.setVisibility(View.GONE);
			// With prompt24 the phrase is shown with its key masked, so the hint does not give the
			// answer away.
			if (prompt24) {
				str = "<br>" + HideAnswerInString(dic.getPhrase1(idx));
				str2 = dic.getPhrase2(idx).replace("[", bncolor1).replace("]", bncolor2);
				if (!str2.isEmpty()) str += " — " + str2;
				tvPrompt.setText(Html.fromHtml(str));
				tvPrompt.setVisibility(View.VISIBLE);
			} else {
				tvPrompt.setVisibility(View.INVISIBLE);
				tvPrompt.setVisibility(View.GONE);
			}
			// This block must stay after the prompt24 block. For exercise 7 it forces tvPrompt
			// visible and replaces its text with the pronunciation message. For a face other than
			// "ru" or "en", the text stays as the prompt24 branch or an earlier state left it.
			if (numexe == 7) {
				llCheck.setVisibility(View.VISIBLE);
				ivPronCheck.setVisibility(View.VISIBLE);
				tvQuestion.setVisibility(View.INVISIBLE);
				tvQuestion.setVisibility(View.GONE);
				tvPrompt.setVisibility(View.VISIBLE);
				// A null face throws here, and the hides below are then skipped.
				if (face.equalsIgnoreCase("ru"))
					tvPrompt.setText(Html.fromHtml(getString(R.string.message56)));
				else if (face.equalsIgnoreCase("en"))
					tvPrompt.setText(Html.fromHtml(getString(R.string.message56_en)));

			}
			tvPrompt2.setVisibility(View.INVISIBLE);
			tvPrompt2.setVisibility(View.GONE);
			ivSmile.setVisibility(View.INVISIBLE);
			ivSmile.setVisibility(View.GONE);
			ivDone.setVisibility(View.INVISIBLE);
			ivDone.setVisibility(View.GONE);
            ivCard.setVisibility(View.INVISIBLE);
            ivCard.setVisibility(View.GONE);
            tvProgress.setVisibility(View.INVISIBLE);
			tvProgress.setVisibility(View.GONE);
			tvPhrase.setVisibility(View.INVISIBLE);
			tvPhrase.setVisibility(View.GONE);
			tvTrans.setVisibility(View.INVISIBLE);
			tvTrans.setVisibility(View.GONE);
            trNext.setVisibility(View.INVISIBLE);
            trNext.setVisibility(View.GONE);
			trNextLearn.setVisibility(View.GONE);
            trIKnow.setVisibility(View.INVISIBLE);
            trIKnow.setVisibility(View.GONE);
            trWillLearn.setVisibility(View.INVISIBLE);
            trWillLearn.setVisibility(View.GONE);
            trLearn.setVisibility(View.INVISIBLE);
			trLearn.setVisibility(View.GONE);
            trLetters.setVisibility(View.INVISIBLE);
            trLetters.setVisibility(View.GONE);
            tvB.setVisibility(View.INVISIBLE);
            tvB.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Phrase state: tvPhrase and tvB are shown, and the answer stays visible as text with no input
     * field.
     */
    void ShowWritePhrase1() {
        try {
            tvQuestion.setVisibility(View.VISIBLE);
            trAnswer.setVisibility(View.VISIBLE);
            tvRAnswer.setVisibility(View.INVISIBLE);
			tvRAnswer.setVisibility(View.GONE);
			tvAnswer.setVisibility(View.VISIBLE);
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
            ivSmile.setVisibility(View.INVISIBLE);
			ivSmile.setVisibility(View.GONE);
			ivDone.setVisibility(View.INVISIBLE);
			ivDone.setVisibility(View.GONE);
			tvPhrase.setVisibility(View.VISIBLE);
            tvB.setVisibility(View.VISIBLE);
            tvTrans.setVisibility(View.INVISIBLE);
			tvTrans.setVisibility(View.GONE);
            trNext.setVisibility(View.INVISIBLE);
            trNext.setVisibility(View.GONE);
			trNextLearn.setVisibility(View.GONE);
            trIKnow.setVisibility(View.INVISIBLE);
            trIKnow.setVisibility(View.GONE);
            trWillLearn.setVisibility(View.INVISIBLE);
            trWillLearn.setVisibility(View.GONE);
            trLearn.setVisibility(View.INVISIBLE);
			trLearn.setVisibility(View.GONE);
            trLetters.setVisibility(View.INVISIBLE);
            trLetters.setVisibility(View.GONE);


        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }
}
