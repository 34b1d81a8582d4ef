package com.velverex.wol;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    SharedPreferences prefs;
    Stat stat;
    Dic dic;
    List<String> list;

    //Локализация и TTS
    String lang;
    int tts_rate;
    boolean finita;

    //Язык и упражнение
    int firstnumexe;
    int numexe;
    /**
     * Space-separated, one token per ListExe entry, in the same order. Each token has
     * ListLang.size() chars of '0' and '1', and its first '1' picks the language for that
     * exercise.
     */
    String LogLangs;
    int IADV;

    //Работа с примерами
    int idx;
    String ansr;  //очередной правильный ответ
    String phrase;
    String str;
    String Letters;
    int maxwords;
    List<Integer> Answer;
    List<Integer> Phrase;

    boolean cardnow;
    boolean promptnow;

    Random rand;
    int randauth;
    int step;

    String ansr_html;
    String[] ansrTmp; //слова правильного ответа

    boolean gstar;
    ArrayList<String> ListLang;
    ArrayList<Integer> ListExe;
    boolean flag;
    int MaxRepeats;

    List<Integer> EnLog;

    ArrayList<Integer> LearnList; //для LearnTask все кладём сюда
    int maxcardwords;
    ArrayList<Integer> CardWords;
    int iA;

    /**
     * c and j are shared loop counters used by Move1, NextLang, InitLogLangs and NextExe. NextLang
     * and InitLogLangs call Move1 inside their j loops, so Move1 must keep using c.
     */
    int c;
    int i;
    int j;
    int n;

    boolean lastexework;

    boolean sha;
    ImageView ivPronAudition;
    ImageView ivPronCheck;

    //Работа с интерфейсом

    TextView tvQuestion, tvAnswer, tvPhrase, tvRAnswer, tvTrans;
    TextView tvProgress, tvPrompt, tvPrompt2;
    LinearLayout llCheck;
    TextView tvCheck;
    EditText etAnswer;
    float mydp;

    void NextExe() {
        try {

            StopTTS();
            releaseMP();
            // The ad check runs before iA is incremented below. IADV == 9999 turns off both the ad
            // and the counting. IADV must not be 0, or the modulo throws and the catch skips the
            // whole reset.
            if (IADV != 9999) {
                if (iA % IADV == 0 && sha == true) {
                    Intent intent = new Intent(Exercises.this, Adv.class);
                    startActivity(intent);
                }
            }
            // Resets every per-item field and view. finita is set true here, so NextExe2 does
            // nothing until something sets it false again.
            n = 0;
            step = 1;
            tts_rate = 1;
            flag = false;
            gstar = true;
            promptnow = false;
            finita = true;
            ansr = "";
            Answer.clear();
            phrase = "";
            Phrase.clear();
            ansr_html = "";
            Letters = "";
            tvQuestion.setText("");
            tvRAnswer.setText("");
            tvAnswer.setText("");
            etAnswer.setText("");
            tvPhrase.setText("");
            tvTrans.setText("");
            tvPrompt.setText("");
            tvPrompt2.setText("");
            tvProgress.setText("");
            EnLog.clear();
            llCheck.setVisibility(View.INVISIBLE);
            llCheck.setVisibility(View.GONE);
            tvCheck.setVisibility(View.INVISIBLE);
            tvCheck.setVisibility(View.GONE);
            ivPronCheck.setVisibility(View.INVISIBLE);
            ivPronCheck.setVisibility(View.GONE);
            ivPronAudition.setVisibility(View.INVISIBLE);
            ivPronAudition.setVisibility(View.GONE);
            tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            if(IADV != 9999) {
                if(sha) {
                    iA++;
                }
            }

            // Modes 8 and 9 rotate through ListExe. An empty ListExe keeps numexe as it is.
            if ((firstnumexe == 8 || firstnumexe == 9) && ListExe.size() > 0) {
                //берём следующее упражнение из ListExe по кругу
                if (firstnumexe == numexe) {
                    numexe = ListExe.get(0);
                } else {
                    // After the last entry it wraps to entry 0, and the loop then ends on its own.
                    // If numexe is not in the list it stays unchanged.
                    for (j = 0; j < ListExe.size(); j++) {
                        if (ListExe.get(j) == numexe) {
                            if (j != ListExe.size() - 1) {
                                numexe = ListExe.get(j + 1);
                                break;
                            } else numexe = ListExe.get(0);
                        }
                    }
                }

                // Reloads data for the newly selected exercise before the interface is built.
                ReadBases();
            }

            SetIface();
            // SetMaxRepeats reads the key for the current numexe, so it has to follow the rotation
            // above.
            SetMaxRepeats();
            SetI();
            Step1();

            // Config and stats are saved only after the new item is shown.
            WriteConfig();
            stat.save();

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    void NextExe2() {
        try {

            // Advances only in modes 8 and 9, and only once per item, because NextExe sets finita
            // back to true.
            if ((firstnumexe == 8 || firstnumexe == 9) && finita == false) NextExe();

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    void LastExe() {
        try {
            if(stat.isTheEnd(dic.size()))
                TheEnd();
            // While this flag is set, LearnTask and Step3 case 1 redraw the current idx instead of
            // picking a new item. It is cleared at the end.
            lastexework = true;
            SetMaxRepeats();
            if (step == 1) Step1();
            if (step == 2) Step2();
            if (step == 3) Step3();
            // Step 6 redraws the card and runs RedTask, and step 9 does the same with GreenTask.
            // Exercises 6 and 7 rebuild the highlighted answer first.
            if (step == 6) {
                if (numexe == 6 || numexe == 7) {
                    AnswerToHtml(dic.getPhrase1wb(idx), ansr);
                }
                ShowCard(1);
                RedTask();
            }
            if (step == 9) {
                if (numexe == 6 || numexe == 7) {
                    AnswerToHtml(dic.getPhrase1wb(idx), ansr);
                }
                if (numexe == 1 ){
                    ShowLearnWord1();
                    ShowQuestion();
                    ShowAnswer();
                } else ShowCard(1);
                GreenTask();
            }

            lastexework = false;

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    void Step1() {
        try {

            // In modes 8 and 9 no intro card is shown by score. Exercise 5 speaks and then goes on
            // to Step3, and only exercise 6 stops at card 3.
            if ((firstnumexe == 8 || firstnumexe == 9)) {

                if (numexe == 4) {
                    str = dic.getPhrase1wb(idx);
                    // The split is on a single space, so a double space yields an empty word that
                    // still counts in maxwords. Example: "a  b" gives 3.
                    ansrTmp = str.split(" ");
                    maxwords = ansrTmp.length;
                    phrase = "";
                } else {
                    if (numexe == 5) {
                        RunTTS(StrForTTS());
                    }
                }
                if (numexe == 6) {
                    RunTTS(StrForTTS());
                    ShowCard(3);
                } else {
                    Step3();
                }
            } else {

                switch (numexe) {
                    case 1:
                        LearnTask();
                        break;
                    case 2:
                        // A word with a positive score skips the spoken intro card.
                        if (stat.getScore(idx) > 0) {
                            ShowCard(2);
                        } else {
                            RunTTS(StrForTTS());
                            ShowCard(3);
                        }
                        break;
                    case 3:
                        ShowCard(2);
                        break;
                    case 4:
                        str = dic.getPhrase1wb(idx);
                        ansrTmp = str.split(" ");
                        maxwords = ansrTmp.length;
                        phrase = "";

                        if (stat.getScore(idx) > 0) {
                            ShowCard(2);
                        } else {
                            RunTTS(StrForTTS());

                            ShowCard(3);
                        }
                        break;

                    case 5:
                        RunTTS(StrForTTS());
                        ShowCard(4);
                        break;

                    case 6:
                        RunTTS(StrForTTS());
                        ShowCard(3);
                        break;
                    case 7:
                        if (stat.getScore(idx) > 0) {
                            Step3();
                        } else {
                            StopTTS();
                            RunTTS(StrForTTS());
                            ShowCard(3);
                        }
                        break;
                }
            }

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    void Step2() {

        // step is set before the try so that LastExe replays this step even if the calls below
        // throw. Only exercises 2 to 5 do anything here.
        step = 2;
        try {
            if (numexe == 2 || numexe == 3 || numexe == 4 || numexe == 5) {
                StopTTS();
                RunTTS(StrForTTS());
                ShowCard(1);
            }
        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }


    void Step3() {
        // step is set before the try, for the same replay reason as in Step2.
        step = 3;
        try {
            switch (numexe) {
                case 1:
                    if (lastexework) {
                        tts_rate = 1;
                        ShowQuestion();
                        ShowAnswer();
                        ShowLearnWord1();
                        if (promptnow == true) ShowPrompt(1);
                        return;
                    }
                    n = 0;
                    tts_rate = 1;
                    flag = false;
                    gstar = true;
                    SetQuestion();
                    ShowQuestion();
                    CreateAnswers();
                    ShowAnswer();
                    ShowLearnWord1();
                    StopTTS();
                    // Speech plays only in the forward language direction.
                    if(stat.getLangRev() == false)
                        RunTTS(StrForTTS());
                    return;

                case 2:
                    SetQuestion();
                    ShowQuestion();
                    ShowAnswer();
                    ShowLetters();
                    SetGridSize();
                    ShowWriteWord1();
                    return;
                case 3: {
                    ShowQuestion();
                    ShowWriteWord2();
                    etAnswer.requestFocus();
                    // The keyboard is requested twice: directly, and through the window soft input
                    // mode.
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etAnswer, InputMethodManager.SHOW_IMPLICIT);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    return;
                }
                case 4:
                    SetAnswer();
                    SetPhrase();
                    ShowQuestion();
                    ShowAnswer();
                    ShowPhrase();
                    ShowWritePhrase1();
                    return;

                case 5:
                    // In mode 8 the speech started in Step1 keeps playing.
                    if (firstnumexe != 8) StopTTS();
                    SetQuestion();
                    ShowQuestion();
                    ShowAnswer();
                    ShowLetters();
                    SetGridSize();
                    ShowWriteWord1();
                    return;
                case 6:
                    StopTTS();
                    promptSpeechInput();
                    return;
                case 7: { //Слово на слух
                    StopTTS();
                    RunTTS(getString(R.string.TTS_Dictation) + dic.getPhrase1wb(idx));
                    ShowWriteWord2();
                    etAnswer.requestFocus();
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etAnswer, InputMethodManager.SHOW_IMPLICIT);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    return;
                }

            }
        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    void SetMaxRepeats() {
        try {
            switch (numexe) {
                case 1:
                    // Repeats are stored as strings under one key per exercise, for example
                    // "prefs_repeats4", each with its own default. A non-numeric value throws, the
                    // catch keeps the previous MaxRepeats, and any other numexe leaves it
                    // unchanged.
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats"+numexe, "3"));
                    return;
                case 2:
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats"+numexe, "2"));
                    return;
                case 3:
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats"+numexe, "1"));
                    break;
                case 4:
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats"+numexe, "2"));
                    break;
                case 5:
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats"+numexe, "1"));
                    break;
                case 6:
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats"+numexe, "1"));
                    break;
                case 7:
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats"+numexe, "2"));
                    break;
            }
        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    /**
     * Card phase (cardnow true) shows new cards from CreateLearnList(0) until CardWords reaches
     * maxcardwords. Then it quizzes a random word from CardWords. Each empty list falls back to
     * CreateLearnList(15), and when that is empty too, TheEnd runs.
     */
    void LearnTask() {
        try {
            if (cardnow) {
                if (lastexework) {
                    ShowCard(3);
                } else {
                    if (CardWords.size() < maxcardwords) {
                        CreateLearnList(0);
                        if (LearnList.isEmpty()) {
                            cardnow = false;
                            if (CardWords.isEmpty()) {
                                CreateLearnList(15);
                                if (LearnList.isEmpty()) TheEnd();
                                else {
                                    // Up to two draws try to differ from the current idx, and the
                                    // third draw is taken as it is. A one-element list therefore
                                    // repeats the same idx.
                                    randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                    if (idx != randauth) idx = randauth;
                                    else {
                                        randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                        if (idx != randauth) idx = randauth;
                                        else idx = LearnList.get(rand.nextInt(LearnList.size()));
                                    }
                                    Step3();
                                }
                            } else {
                                Step3();
                            }
                        } else {
                            randauth = LearnList.get(rand.nextInt(LearnList.size()));
                            if (idx != randauth) idx = randauth;
                            else {
                                randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                if (idx != randauth) idx = randauth;
                                else idx = LearnList.get(rand.nextInt(LearnList.size()));
                            }
                            RunTTS(StrForTTS());
                            ShowCard(3);
                        }
                    } else {
                        cardnow = false;
                        // Leaving the card phase, the quiz picks among CardWords with the same
                        // three-draw rule.
                        randauth = CardWords.get(rand.nextInt(CardWords.size()));
                        if (idx != randauth) idx = randauth;
                        else {
                            randauth = CardWords.get(rand.nextInt(CardWords.size()));
                            if (idx != randauth) idx = randauth;
                            else idx = CardWords.get(rand.nextInt(CardWords.size()));
                        }
                        Step3();
                    }
                }
            } else {
                if (lastexework) {
                    Step3();
                    return;
                }
                // While stat.isEnough() is false, a new card phase starts with CardWords emptied.
                if (stat.isEnough() == false) {
                    cardnow = true;
                    CardWords.clear();
                    CreateLearnList(0);
                    if (LearnList.isEmpty()) {
                        cardnow = false;
                        // With no new words but some collected cards, the quiz runs on the current
                        // idx.
                        if (CardWords.isEmpty()) {
                            CreateLearnList(15);
                            if (LearnList.isEmpty()) TheEnd();
                            else {
                                randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                if (idx != randauth) idx = randauth;
                                else {
                                    randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                    if (idx != randauth) idx = randauth;
                                    else idx = LearnList.get(rand.nextInt(LearnList.size()));
                                }
                                Step3();
                            }
                        } else {
                            Step3();
                        }
                    } else {
                        randauth = LearnList.get(rand.nextInt(LearnList.size()));
                        if (idx != randauth) idx = randauth;
                        else {
                            randauth = LearnList.get(rand.nextInt(LearnList.size()));
                            if (idx != randauth) idx = randauth;
                            else idx = LearnList.get(rand.nextInt(LearnList.size()));
                        }
                        RunTTS(StrForTTS());
                        ShowCard(3);
                    }
                } else {
                    // Otherwise the quiz picks from CreateLearnList(5). A pick with score 0
                    // switches back to a card phase.
                    CreateLearnList(5);
                    if (LearnList.isEmpty()) TheEnd();
                    else {
                        randauth = LearnList.get(rand.nextInt(LearnList.size()));
                        if (idx != randauth) idx = randauth;
                        else {
                            randauth = LearnList.get(rand.nextInt(LearnList.size()));
                            if (idx != randauth) idx = randauth;
                            else idx = LearnList.get(rand.nextInt(LearnList.size()));
                        }
                        if (stat.getScore(idx) == 0) {
                            cardnow = true;
                            CardWords.clear();
                            CreateLearnList(0);
                            if (LearnList.isEmpty()) {
                                cardnow = false;
                                CreateLearnList(15);
                                if (LearnList.isEmpty()) TheEnd();
                                else {
                                    randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                    if (idx != randauth) idx = randauth;
                                    else {
                                        randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                        if (idx != randauth) idx = randauth;
                                        else idx = LearnList.get(rand.nextInt(LearnList.size()));
                                    }
                                    Step3();
                                }
                            } else {
                                randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                if (idx != randauth) idx = randauth;
                                else {
                                    randauth = LearnList.get(rand.nextInt(LearnList.size()));
                                    if (idx != randauth) idx = randauth;
                                    else idx = LearnList.get(rand.nextInt(LearnList.size()));
                                }
                                RunTTS(StrForTTS());
                                ShowCard(3);
                            }
                        }
                        else Step3();
                    }
                }
            }
        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    //переключает язык для упражнения exe по кругу и сохраняет LogLangs
    boolean NextLang(int exe) {
        // Returns false and leaves lang and LogLangs untouched when exe is not in ListExe, when
        // LogLangs does not have one token per exercise, when the token length differs from
        // ListLang.size(), or when the token has no '1'.
        try {

            boolean Find=false;
            for(j=0; j<ListExe.size(); j++) {
                if (ListExe.get(j) == exe) {
                    Find = true;
                    break;
                }
            }
            if(Find == false) return false;

            // j is a shared field and is reused by the loops below, so the found index is copied
            // here.
            int exeIndex = j;
            String[] LogLangsArray = LogLangs.split(" ");
            if(LogLangsArray.length != ListExe.size()) return false;

            String LogLang = LogLangsArray[exeIndex];
            if(LogLang.length() != ListLang.size()) return false;

            String LogAdv = Move1(LogLang);
            if(LogAdv.isEmpty()) return false;

            LogLangsArray[exeIndex] = LogAdv;

            Find=false;
            for(j=0; j < LogLangsArray[exeIndex].length(); j++) {
                if (LogLangsArray[exeIndex].charAt(j) == '1') {
                    Find = true;
                    break;
                }
            }

            if(Find == false) return false;

            lang = ListLang.get(j);
            LogLangs = "";
            for (j = 0; j < LogLangsArray.length; j++)
                LogLangs += LogLangsArray[j] + " ";
            LogLangs = LogLangs.trim();
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("LogLangs", LogLangs);
            // commit() writes synchronously, and its result is ignored.
            ed.commit();
            return true;

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
        return false;
    }

    void InitLogLangs() {
        try {

            // Builds one token per exercise, each shifted one place from the previous one, so
            // exercises start on different languages. Example with 3 languages and 3 exercises:
            // "001 100 010". With no languages the token is "1", which NextLang then rejects by
            // length.
            String LL = "";
            for (j = 0; j < ListLang.size()-1; j++) LL += "0";
            LL += "1";
            String W = LL + " ";
            // Move1 loops on c, not j, so this counter survives the call.
            for (j = 0; j < ListExe.size()-1; j++) {
                LL=Move1(LL);
                W += LL + " ";
            }
            LogLangs = W.trim();

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    //сдвигает '1' на одну позицию вправо; с последней позиции переносит в начало
    //"" или строка без '1' -> ""
    String Move1(String str) {
        // Only the first '1' moves. Examples: "0100" becomes "0010", and "0001" becomes "1000". If
        // the last char is '1', only that one wraps to the front and any other '1' stays, so
        // "0101" becomes "1100". A single "1" comes back as "1".
        try {

            if(str.isEmpty()) return "";
            StringBuilder sb = new StringBuilder();
            char symbol = str.charAt(str.length()-1);

            if(symbol == '1') {
                sb.append(str);
                sb.setCharAt(str.length()-1, '0');
                sb.setCharAt(0, '1');
                return sb.toString();
            }

            boolean Find=false;
            // The scan stops before the last index because that case returned above. That keeps c
            // + 1 in range below. c is a field and still holds the found position after the break.
            for (c = 0; c < str.length()-1; c++)
                if(str.charAt(c) == '1') {
                    Find = true;
                    break;
                }
            if(Find == false) return "";

            sb.append(str);
            sb.setCharAt(c, '0');
            sb.setCharAt(c + 1, '1');
            return sb.toString();

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
        return "";
    }

}
