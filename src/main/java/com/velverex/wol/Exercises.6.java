package com.velverex.wol;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Exercise screen: drawing of the answer, question, letter grid and phrase views, plus a helper
 * that trims punctuation and extra spaces from a phrase.
 */
public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

Dic dic;
Stat stat;

boolean dark;

int numexe;
String lang;

int i;
/**
 * j is a field used as the loop counter by every Show method. Calling one of them from inside
 * another's loop would change that loop's index.
 */
int j;
int idx;
int tdx;

/**
 * Scratch fields overwritten by ShowAnswer and ShowPhrase.
 */
String str;
String str1;
String bncolor1;
String bncolor2;

// For exercise PHRASE
List<Integer> Answer; // Generated array for answer result
List<Integer> Phrase; // Generated array for phrase result
/**
 * Indices into ansrTmp. ShowAnswer shows words listed here without highlight, and ShowPhrase reads
 * it at the same position as Phrase when that slot is 999.
 */
List<Integer> EnLog;
List<Integer> PhraseMark; // Phrase markers

/**
 * Count added on each side of a word's length when filling PhraseMark.
 */
int PhrPad;

String ansr;
int maxwords;
/**
 * One row per answer view: [k][0] is a dic index or 9999 for none, and [k][1] equals 1 for a wrong
 * pick.
 */
int[][] Choice;

/**
 * Words of the current phrase; values in Answer, Phrase and EnLog index into this array.
 */
String[] ansrTmp;
/**
 * Each character becomes one grid cell, and "*" gives a hidden cell.
 */
String Letters;

TextView tvPhrase;
TextView tvQuestion;

TextView tvAnswer;

// For exercise LETTERS
GridView gvMain;
List<String> list;
ArrayAdapter<String> adapter;

// For exercise LIST
TextView tvLearnAnswer1;
TextView tvLearnAnswer2;
TextView tvLearnAnswer3;
TextView tvLearnAnswer4;
TextView tvLearnAnswer5;
TextView tvLearnAnswer6;

// ----------------------------------------------------------------
// Show answer
// ----------------------------------------------------------------
void ShowAnswer() {

    try {
        switch (numexe) {
            case 1:
                // Choice needs at least six rows, one per answer view. Column 0 holds a dic index,
                // or 9999 for an empty row that is blanked and made unclickable. With LangRev the
                // answers come from the *1 getters while ShowQuestion uses the *2 getters, and the
                // other way round without it.
                tvAnswer.setText("");
                // Exercise LIST
                if (stat.getLangRev()) {
                    // Language REV
                    if (Choice[0][0] != 9999) {
                        // With TestRev the bare word is shown. Otherwise the word taken from the
                        // phrase is shown, falling back to the bare word when that comes back
                        // empty.
                        if (stat.getTestRev()) {
                            tvLearnAnswer1.setText(dic.getWord1(Choice[0][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase1(Choice[0][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer1.setText(str);
                            } else {
                                tvLearnAnswer1.setText(dic.getWord1(Choice[0][0]));
                            }
                        }
                        tvLearnAnswer1.setClickable(true);
                        tvLearnAnswer1.setLongClickable(true);
                    } else {
                        tvLearnAnswer1.setText("");
                        tvLearnAnswer1.setClickable(false);
                        tvLearnAnswer1.setLongClickable(false);
                    }
                    if (Choice[1][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer2.setText(dic.getWord1(Choice[1][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase1(Choice[1][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer2.setText(str);
                            } else {
                                tvLearnAnswer2.setText(dic.getWord1(Choice[1][0]));
                            }
                        }
                        tvLearnAnswer2.setClickable(true);
                        tvLearnAnswer2.setLongClickable(true);
                    } else {
                        tvLearnAnswer2.setText("");
                        tvLearnAnswer2.setClickable(false);
                        tvLearnAnswer2.setLongClickable(false);
                    }
                    if (Choice[2][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer3.setText(dic.getWord1(Choice[2][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase1(Choice[2][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer3.setText(str);
                            } else {
                                tvLearnAnswer3.setText(dic.getWord1(Choice[2][0]));
                            }
                        }
                        tvLearnAnswer3.setClickable(true);
                        tvLearnAnswer3.setLongClickable(true);
                    } else {
                        tvLearnAnswer3.setText("");
                        tvLearnAnswer3.setClickable(false);
                        tvLearnAnswer3.setLongClickable(false);
                    }
                    if (Choice[3][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer4.setText(dic.getWord1(Choice[3][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase1(Choice[3][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer4.setText(str);
                            } else {
                                tvLearnAnswer4.setText(dic.getWord1(Choice[3][0]));
                            }
                        }
                        tvLearnAnswer4.setClickable(true);
                        tvLearnAnswer4.setLongClickable(true);
                    } else {
                        tvLearnAnswer4.setText("");
                        tvLearnAnswer4.setClickable(false);
                        tvLearnAnswer4.setLongClickable(false);
                    }
                    if (Choice[4][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer5.setText(dic.getWord1(Choice[4][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase1(Choice[4][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer5.setText(str);
                            } else {
                                tvLearnAnswer5.setText(dic.getWord1(Choice[4][0]));
                            }
                        }
                        tvLearnAnswer5.setClickable(true);
                        tvLearnAnswer5.setLongClickable(true);
                    } else {
                        tvLearnAnswer5.setText("");
                        tvLearnAnswer5.setClickable(false);
                        tvLearnAnswer5.setLongClickable(false);
                    }
                    if (Choice[5][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer6.setText(dic.getWord1(Choice[5][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase1(Choice[5][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer6.setText(str);
                            } else {
                                tvLearnAnswer6.setText(dic.getWord1(Choice[5][0]));
                            }
                        }
                        tvLearnAnswer6.setClickable(true);
                        tvLearnAnswer6.setLongClickable(true);
                    } else {
                        tvLearnAnswer6.setText("");
                        tvLearnAnswer6.setClickable(false);
                        tvLearnAnswer6.setLongClickable(false);
                    }
                } else { // Language ORIG
                    if (Choice[0][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer1.setText(dic.getWord2(Choice[0][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase2(Choice[0][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer1.setText(str);
                            } else {
                                tvLearnAnswer1.setText(dic.getWord2(Choice[0][0]));
                            }
                        }
                        tvLearnAnswer1.setClickable(true);
                        tvLearnAnswer1.setLongClickable(true);
                    } else {
                        tvLearnAnswer1.setText("");
                        tvLearnAnswer1.setClickable(false);
                        tvLearnAnswer1.setLongClickable(false);
                    }
                    if (Choice[1][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer2.setText(dic.getWord2(Choice[1][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase2(Choice[1][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer2.setText(str);
                            } else {
                                tvLearnAnswer2.setText(dic.getWord2(Choice[1][0]));
                            }
                        }
                        tvLearnAnswer2.setClickable(true);
                        tvLearnAnswer2.setLongClickable(true);
                    } else {
                        tvLearnAnswer2.setText("");
                        tvLearnAnswer2.setClickable(false);
                        tvLearnAnswer2.setLongClickable(false);
                    }
                    if (Choice[2][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer3.setText(dic.getWord2(Choice[2][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase2(Choice[2][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer3.setText(str);
                            } else {
                                tvLearnAnswer3.setText(dic.getWord2(Choice[2][0]));
                            }
                        }
                        tvLearnAnswer3.setClickable(true);
                        tvLearnAnswer3.setLongClickable(true);
                    } else {
                        tvLearnAnswer3.setText("");
                        tvLearnAnswer3.setClickable(false);
                        tvLearnAnswer3.setLongClickable(false);
                    }
                    if (Choice[3][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer4.setText(dic.getWord2(Choice[3][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase2(Choice[3][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer4.setText(str);
                            } else {
                                tvLearnAnswer4.setText(dic.getWord2(Choice[3][0]));
                            }
                        }
                        tvLearnAnswer4.setClickable(true);
                        tvLearnAnswer4.setLongClickable(true);
                    } else {
                        tvLearnAnswer4.setText("");
                        tvLearnAnswer4.setClickable(false);
                        tvLearnAnswer4.setLongClickable(false);
                    }
                    if (Choice[4][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer5.setText(dic.getWord2(Choice[4][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase2(Choice[4][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer5.setText(str);
                            } else {
                                tvLearnAnswer5.setText(dic.getWord2(Choice[4][0]));
                            }
                        }
                        tvLearnAnswer5.setClickable(true);
                        tvLearnAnswer5.setLongClickable(true);
                    } else {
                        tvLearnAnswer5.setText("");
                        tvLearnAnswer5.setClickable(false);
                        tvLearnAnswer5.setLongClickable(false);
                    }
                    if (Choice[5][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer6.setText(dic.getWord2(Choice[5][0]));
                        } else {
                            str = GetWordFromPhrase(dic.getPhrase2(Choice[5][0]));
                            if (!str.isEmpty()) {
                                tvLearnAnswer6.setText(str);
                            } else {
                                tvLearnAnswer6.setText(dic.getWord2(Choice[5][0]));
                            }
                        }
                        tvLearnAnswer6.setClickable(true);
                        tvLearnAnswer6.setLongClickable(true);
                    } else {
                        tvLearnAnswer6.setText("");
                        tvLearnAnswer6.setClickable(false);
                        tvLearnAnswer6.setLongClickable(false);
                    }
                }
                // Reset text color for answers
                if (dark) {
                    tvLearnAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                } else {
                    tvLearnAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }
                if (dark) {
                    tvLearnAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                } else {
                    tvLearnAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }
                if (dark) {
                    tvLearnAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                } else {
                    tvLearnAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }
                if (dark) {
                    tvLearnAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                } else {
                    tvLearnAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }
                if (dark) {
                    tvLearnAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                } else {
                    tvLearnAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }
                if (dark) {
                    tvLearnAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                } else {
                    tvLearnAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }

                // Show wrong answer
                if (Choice[0][1] == 1) {
                    if (dark) {
                        tvLearnAnswer1.setTextColor(getResources().getColor(R.color.RedNight));
                    } else {
                        tvLearnAnswer1.setTextColor(Color.RED);
                    }
                }
                if (Choice[1][1] == 1) {
                    if (dark) {
                        tvLearnAnswer2.setTextColor(getResources().getColor(R.color.RedNight));
                    } else {
                        tvLearnAnswer2.setTextColor(Color.RED);
                    }
                }
                if (Choice[2][1] == 1) {
                    if (dark) {
                        tvLearnAnswer3.setTextColor(getResources().getColor(R.color.RedNight));
                    } else {
                        tvLearnAnswer3.setTextColor(Color.RED);
                    }
                }
                if (Choice[3][1] == 1) {
                    if (dark) {
                        tvLearnAnswer4.setTextColor(getResources().getColor(R.color.RedNight));
                    } else {
                        tvLearnAnswer4.setTextColor(Color.RED);
                    }
                }
                if (Choice[4][1] == 1) {
                    if (dark) {
                        tvLearnAnswer5.setTextColor(getResources().getColor(R.color.RedNight));
                    } else {
                        tvLearnAnswer5.setTextColor(Color.RED);
                    }
                }
                if (Choice[5][1] == 1) {
                    if (dark) {
                        tvLearnAnswer6.setTextColor(getResources().getColor(R.color.RedNight));
                    } else {
                        tvLearnAnswer6.setTextColor(Color.RED);
                    }
                }
                break;
            case 2:
                // Typed letters, spaced, with a placeholder while the word is incomplete
                str1 = dic.getWord1(idx);
                str = "";
                for (j = 0; j < ansr.length(); j++) {
                    str += Character.toString(ansr.charAt(j)) + " ";
                }
                // Appends "_" while fewer letters are typed than the target has. Against the
                // target "cat", ansr "ca" shows "c a _" and ansr "cat" shows "c a t" with the
                // trailing space trimmed. The target here is the *1 word.
                if (ansr.length() < str1.length()) {
                    str += "_";
                } else {
                    str = str.trim();
                }
                tvAnswer.setText(str);
                break;
            case 4:
                // Exercise PHRASE: placed words, new ones highlighted, gaps as "_"
                str = "";
                if (dark) {
                    // Masking with 0xFFFFFF drops the alpha byte, so %06X yields six hex digits:
                    // 0xFF1E8C3A becomes "#1E8C3A".
                    str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.GreenNight)) + "\">";
                } else {
                    str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.GreenDay)) + "\">";
                }
                for (j = 0; j < maxwords; j++) {
                    // 999 marks an empty answer slot, shown as "_". Words whose index is in EnLog
                    // are shown plain, and all others get the green font tag.
                    if (Answer.get(j) != 999) {
                        if (EnLog.contains(Answer.get(j))) {
                            str += ansrTmp[Answer.get(j)] + " ";
                        } else {
                            str += str1 + ansrTmp[Answer.get(j)] + "</font> ";
                        }
                    } else {
                        str += "_ ";
                    }
                }
                // Punctuation stripping runs over the finished HTML. The font tag survives because
                // it contains none of the stripped characters; putting one such as ";" inside the
                // tag would break it for every language but French. Lowercasing also lowercases
                // the hex color, which HTML accepts. Runs of spaces collapse to one and the
                // trailing space is dropped.
                str = ClearStringForPhrase(str.trim().toLowerCase());
                tvAnswer.setText(Html.fromHtml(str));
                break;
            case 5:
                // Exercise DICTATION
                str1 = dic.getWord2(idx);
                str = "";
                for (j = 0; j < ansr.length(); j++) {
                    str += Character.toString(ansr.charAt(j)) + " ";
                }
                // Same rule as case 2, but measured against the getWord2 word.
                if (ansr.length() < str1.length()) {
                    str += "_";
                } else {
                    str = str.trim();
                }
                tvAnswer.setText(str);
                break;
            case 7:
                str = "";
                for (j = 0; j < ansr.length(); j++) {
                    str += Character.toString(ansr.charAt(j)) + " ";
                }
                // Unlike cases 2 and 5 there is no length check: the placeholder is always
                // appended and the trailing space kept.
                tvAnswer.setText(str + "_");
                ansr.isEmpty();
                break;
        }
    } catch (Exception e) {
        // An exception leaves the views partly updated and is only logged.
        Log.e(getString(R.string.TAG), "Получено исключение", e);
    }

}

// ----------------------------------------------------------------
// Show question
// ----------------------------------------------------------------
void ShowQuestion() {

    try {
        switch (numexe) {
            case 1:
                // Exercise LIST
                if (stat.getLangRev()) {
                    if (stat.getTestRev()) {
                        // bncolor1 and bncolor2 are put around the word and parsed with it as
                        // HTML.
                        String res = bncolor1 + dic.getWord2(idx) + bncolor2;
                        tvQuestion.setText(Html.fromHtml(res));
                    } else {
                        tvQuestion.setText(Html.fromHtml(dic.getPhrase2b(idx, bncolor1, bncolor2)));
                    }
                } else {
                    if (stat.getTestRev()) {
                        String str0 = bncolor1 + dic.getWord1(idx) + bncolor2 + " ";
                        // This local str1 shadows the field, so the field keeps whatever it held
                        // before.
                        String str1 = dic.getWord1T(idx, tdx) + " <i>" + dic.getPOS(idx) + "</i>";
                        String result = str0 + str1;
                        tvQuestion.setText(Html.fromHtml(result));
                    } else {
                        tvQuestion.setText(Html.fromHtml(dic.getPhrase1b(idx, bncolor1, bncolor2)));
                    }
                }
                break;
            case 2:
            case 3:
                tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord2(idx) + bncolor2));
                break;
            case 4:
                tvQuestion.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                break;
            case 5:
                // Dictation shows only "?", so the word itself is not revealed.
                tvQuestion.setText("?");
                break;
            case 6:
            case 7:
                // Unlike case 4, the text is set as is, with no HTML parsing.
                tvQuestion.setText(dic.getPhrase1wb(idx));
                break;
        }
    } catch (Exception e) {
        Log.e(getString(R.string.TAG), "Получено исключение", e);
    }

}

// ----------------------------------------------------------------
// Show letters
// ----------------------------------------------------------------
void ShowLetters() {

    try {
        list = new ArrayList<>();

        for (j = 0; j < Letters.length(); j++) {
            list.add(Character.toString(Letters.charAt(j)));
        }

        // Cells holding "*" are hidden but keep their place in the grid
        if (dark) {
adapter = new ArrayAdapter<String>(this, R.layout.item_dark, R.id.GridText, list) {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of item_dark and item_light to be a LinearLayout. getView
        // runs later, during layout, outside the try in ShowLetters, so a failure here is not
        // caught by it. Visibility is set in both branches because recycled views keep their
        // previous state.
        LinearLayout v = (LinearLayout) super.getView(position, convertView, parent);
        String str = list.get(position);
        if (!str.equalsIgnoreCase("*")) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
        return v;
            }
        };
        } else {
adapter = new ArrayAdapter<String>(this, R.layout.item_light, R.id.GridText, list) {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout v = (LinearLayout) super.getView(position, convertView, parent);
        String str = list.get(position);
        if (!str.equalsIgnoreCase("*")) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
        return v;
            }
        };
        }

        // The list and adapter are rebuilt on every call, so Letters is read afresh each time.
        gvMain.setAdapter(adapter);
        gvMain.setVisibility(View.VISIBLE);
    } catch (Exception e) {
        Log.e(getString(R.string.TAG), "Получено исключение", e);
    }

}

// ----------------------------------------------------------------
// Show phrase
// ----------------------------------------------------------------
void ShowPhrase() {

    try {
        if (numexe == 4) {

            // With an empty Phrase nothing is drawn, and PhraseMark keeps its previous contents
            // because the clear below is skipped.
            if (Phrase.size() < 1) {return;}
            str = "";

            // Glyph background color
            if (dark) {
str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainBgColorNight)) + "\">";
            } else {
str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainBgColorDay)) + "\">";
            }

            PhraseMark.clear();

            for (j = 0; j < Phrase.size(); j++) {
                // 999 marks a slot whose word is already placed. Its text comes from EnLog at the
                // same position and is drawn in the background color, so it stays invisible but
                // still takes its width. EnLog must hold at least as many entries as Phrase.
                if (Phrase.get(j) == 999) {
                    str += str1 + ClearStringForPhrase(ansrTmp[EnLog.get(j)]) + "</font>&nbsp;&nbsp; &nbsp;&nbsp;&nbsp;";
                    // Gives word j a run of PhrPad + length + PhrPad entries, all holding j. With
                    // PhrPad 2 the word "cat" adds 7 copies of j. The length must come from the
                    // same cleaned text that is displayed, or the runs drift away from the drawn
                    // words.
                    for (int m = 0; m < PhrPad + ClearStringForPhrase(ansrTmp[EnLog.get(j)]).length() + PhrPad; m++) {
PhraseMark.add(j);
                    }
                } else {
                    str += ClearStringForPhrase(ansrTmp[Phrase.get(j)]) + "&nbsp;&nbsp; &nbsp;&nbsp;&nbsp;";
                    for (int m = 0; m < PhrPad + ClearStringForPhrase(ansrTmp[Phrase.get(j)]).length() + PhrPad; m++) {
PhraseMark.add(j);
                    }
                }
            }
            str = str.toLowerCase();
// A leading space and two non-breaking spaces pad the first word like the others.
str = " &nbsp;&nbsp;" + str;
// Drops the last 18 characters, which are the final three "&nbsp;" entities (6 characters each) of
// the last separator. That leaves two non-breaking spaces and a space after the last word. This is
// only sound because the size check above guarantees at least one separator was appended.
str = str.substring(0, str.length() - 18);
            tvPhrase.setText(Html.fromHtml(str));
        }
    } catch (Exception e) {
        Log.e(getString(R.string.TAG), "Получено исключение", e);
    }

}

// ----------------------------------------------------------------
// Clear string from punctuation marks
// ----------------------------------------------------------------
String ClearStringForPhrase(String value) {
    // On any exception, such as a null lang or value, the error is logged and the value is
    // returned as far as it got, possibly unchanged.
    try {
        // For French only . , { } ( ) are removed, and : ; ! ? ¡ ¿ are kept. For every other
        // language those are removed as well.
        if (lang.equalsIgnoreCase("fr")) { // French language
value = value.replaceAll("[.,{}()]", "");
        } else {
value = value.replaceAll("[.,:;¡!¿?{}()]", "");
        }
        // Whitespace runs collapse to one space and the ends are trimmed, so "Hello,  world!"
        // becomes "Hello world" outside French.
        return value.replaceAll("\\s+", " ").trim();
    } catch(Exception e) {
        Log.e(getString(R.string.TAG), "Получено исключение", e);
    }
    return value;
}

}
