package com.velverex.wol;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Activity that drives several exercise types through one click handler and one touch handler.
 * numexe selects the type: 1 Write, 2 Spell, 4 Set, 5 Put, plus 6 and 7. Per-exercise state lives
 * in fields so both handlers share it.
 */
public class Exercises extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener {

    TextView tvLearnAnswer1, tvLearnAnswer2, tvLearnAnswer3, tvLearnAnswer4, tvLearnAnswer5, tvLearnAnswer6;
    TextView tvNext, tvNextLearn, tvPhrase;

    int numexe, step, lang_type, test_type, MaxAnswers, MaxRepeats, tts_rate, idx, n, i, maxwords, gPos;
    //dstat ежедневная, stat по всем упражнениям
    DailyStat dstat;
    Stat stat;
    Dic dic;

    boolean gstar, flag, promptnow, cardnow, dark;

    ArrayList<Integer> CardWords; //слова, которые хочу выучить

    Random rand;

    //PhraseMark смешанная позиция и слово. В нем нет интервалов, он и фразы в том числе. Используется для обработки тачей.
    List<Integer> Phrase, PhraseMark;
    /**
     * Choice[k] belongs to tvLearnAnswer(k+1), for k from 0 to 5. Choice[k][0] is the entry index
     * compared with idx. Choice[k][1] is the colour state: 1 means already marked red, 2 means
     * marked green.
     */
    int Choice[][];

    String lang, source, ansr, face;

    float gX, gY, fromPosition; //для входного параметра

    /**
     * The blocks below are separate ifs, not else-ifs, so one click can run several of them. For
     * example, Next with numexe 4 runs the shared Next block and then the Set block. Exceptions
     * are logged and swallowed, so a failing step leaves the state as far as it got.
     */
    @Override public void onClick(View v) {
        try {
            // Next has two views because ChoiceEnd shows tvNextLearn in landscape and tvNext
            // otherwise.
            if ((v.getId() == R.id.TextViewNext)||(v.getId() == R.id.TextViewNextLearn )) {
                tts_rate = 1; //calm pause
                StopTTS();

                if (numexe == 1) { //Write
                    promptnow = false;

                    if (lang_type == 0)
                        stat.switchLangRev();

                    // nextInt(10) > 4 is true for 5..9, i.e. 5 out of 10 draws, and only when
                    // test_type is 0.
                    if (((rand.nextInt(10) > 4)) && (test_type == 0))//половина
                        stat.switchTestRev();

                    WriteConfig();
                    stat.save();

                    // With no words left in CardWords, card mode ends and the next exercise
                    // starts; otherwise the next card is shown.
                    if (CardWords.isEmpty()) {
                        cardnow = false;
                        NextExe();
                    } else
                        Step3();
                } else if ((step == 1) || (step == 2))
                    Step3();
                else if ((step == 4) || (step == 6) || (step == 9))
                    NextExe();

            }

            if (v.getId() == R.id.TextViewSkip) {
                tts_rate = 1;
                StopTTS();
                // setPercent runs after setScore, and WriteConfig and save run after both, so the
                // stored percentage includes the new score.
                stat.setScore(idx, 9, MaxRepeats);
                stat.setPercent(dic.size());
                WriteConfig();
                stat.save();
                NextExe();
            }

            if (v.getId() == R.id.TextViewAdmit) {
                ansr = dic.getPhrase1wb(idx);
                AnswerToHtml(ansr, ansr);
                gstar = true;
                GreenTask();
            }

            if (v.getId() == R.id.TextViewWillLearnSkip) {
                tts_rate = 1;
                StopTTS();
                stat.setScore(idx, 9, MaxRepeats);
                stat.setPercent(dic.size());
                WriteConfig();
                stat.save();
                NextExe();
            }

            if (v.getId() == R.id.TextViewGiveUp) {
                gstar = false;
                tts_rate = 1; //calm pause
                Step2();
                WriteConfig();
                stat.save();
            }

            // step is set before Step3 runs, so Step3 sees step 3.
            if (v.getId() == R.id.TextViewIKnow) {
                step = 3;
                tts_rate = 1; //calm pause
                StopTTS();
                Step3();
                WriteConfig();
                stat.save();
            }

            if (v.getId() == R.id.TextViewWillLearn) {
                tts_rate = 1;
                StopTTS();

                if (numexe == 1) { // Write
                    //единственное место в тренировке, куда добавляются слова
                    CardWords.add(idx);
                    stat.setScore(idx, 7, MaxRepeats);
                    stat.setPercent(dic.size());
                    SetI();
                    Step1();
                    WriteConfig();
                    stat.save();
                } else
                if (numexe == 2)//Spell
                    Step3();
                else if (numexe == 4) //Set
                    Step3();
                else if ((numexe == 6)||(numexe == 7))
                    Step3();
            }

            if (numexe == 1) {
                // Once flag is set, either by a correct pick or by ChoiceEnd revealing the answer,
                // every click goes to FlagTask and the answers are no longer graded.
                if (flag) {
                    FlagTask();
                } else {
                    switch (v.getId()) {
                        case R.id.TextViewLearnAnswer1:
                            StopTTS();
                            //ответ верный
                            if (idx == Choice[0][0]) {
                                Choice[0][1] = 2; //цвет
                                flag = true;
                                tts_rate = 1;
                                PlaySound(1);
                                GreenTask();
                                RunTTS(StrForTTS());
                            } else { //ответ неверный
                                // A second click on an option already marked red only plays the
                                // sound. It does not count again in n and does not touch the
                                // stats.
                                if (Choice[0][1] == 1) { // клацай сколько угодно, звук и уходи
                                    PlaySound(2);
                                } else { //тусклый
                                    if (dark) {
                                    tvLearnAnswer1.setTextColor(getResources().getColor(R.color.RedNight));
                                    } else { //день
                                        tvLearnAnswer1.setTextColor(Color.RED);
                                    }
                                    PlaySound(2);
                                    Choice[0][1] = 1; //Это и будет красный
                                    tvLearnAnswer1.setClickable(false);
                                    // n counts distinct wrong picks in Write; ChoiceEnd compares
                                    // it with MaxAnswers.
                                    n++;
                                    ShowPrompt(1);
                                    gstar = false;
                                    WriteConfig();
                                    stat.save();
                                }
                            }
                            break;
                        case R.id.TextViewLearnAnswer2:
                            StopTTS();
                            //ответ верный
                            if (idx == Choice[1][0]) {
                                Choice[1][1] = 2; //цвет
                                flag = true;
                                tts_rate = 1;
                                PlaySound(1);
                                GreenTask();
                                RunTTS(StrForTTS());
                            } else { //ответ неверный
                                if (Choice[1][1] == 1) { // клацай сколько угодно, звук и уходи
                                    PlaySound(2);
                                } else { //тусклый
                                    if (dark) {
                                        tvLearnAnswer2.setTextColor(getResources().getColor(R.color.RedNight));
                                    } else { //день
                                        tvLearnAnswer2.setTextColor(Color.RED);
                                    }
                                    PlaySound(2);
                                    Choice[1][1] = 1;
                                    tvLearnAnswer2.setClickable(false);
                                    n++;
                                    ShowPrompt(1);
                                    gstar = false;
                                    WriteConfig();
                                    stat.save();
                                }
                            }
                            break;
                        case R.id.TextViewLearnAnswer3:
                            StopTTS();
                            //ответ верный
                            if (idx == Choice[2][0]) {
                                Choice[2][1] = 2; //цвет
                                flag = true;
                                PlaySound(1);
                                tts_rate = 1;
                                GreenTask();
                                RunTTS(StrForTTS());
                            } else { //ответ неверный
                                if (Choice[2][1] == 1) { // клацай сколько угодно, звук и уходи
                                    PlaySound(2);
                                } else { //тусклый
                                    if (dark) {
                                    tvLearnAnswer3.setTextColor(getResources().getColor(R.color.RedNight));
                                    } else
                                    tvLearnAnswer3.setTextColor(Color.RED);
                                    PlaySound(2);
                                    Choice[2][1] = 1;
                                    tvLearnAnswer3.setClickable(false);
                                    n++;
                                    ShowPrompt(1);
                                    gstar = false;
                                    WriteConfig();
                                    stat.save();
                                }
                            }
                            break;
                        case R.id.TextViewLearnAnswer4:
                            StopTTS();
                            //ответ верный
                            if (idx == Choice[3][0]) {
                                Choice[3][1] = 2; //цвет
                                flag = true;
                                PlaySound(1);
                                tts_rate = 1;
                                GreenTask();
                                RunTTS(StrForTTS());
                            } else { //ответ неверный
                                if (Choice[3][1] == 1) { // клацай сколько угодно, звук и уходи
                                    PlaySound(2);
                                } else { //тусклый
                                    if (dark) {
                                        tvLearnAnswer4.setTextColor(getResources().getColor(R.color.RedNight));
                                    } else
                                    tvLearnAnswer4.setTextColor(Color.RED);
                                    PlaySound(2);
                                    Choice[3][1] = 1;
                                    tvLearnAnswer4.setClickable(false);
                                    n++;
                                    ShowPrompt(1);
                                    gstar = false;
                                    WriteConfig();
                                    stat.save();
                                }
                            }
                            break;
                        case R.id.TextViewLearnAnswer5:
                            StopTTS();
                            //ответ верный
                            if (idx == Choice[4][0]) {
                                Choice[4][1] = 2; //цвет
                                flag = true;
                                PlaySound(1);
                                tts_rate = 1;
                                GreenTask();
                                RunTTS(StrForTTS());
                            } else { //ответ неверный
                                if (Choice[4][1] == 1) { // клацай сколько угодно, звук и уходи
                                    PlaySound(2);
                                } else { //тусклый
                                    if (dark) {
                                    tvLearnAnswer5.setTextColor(getResources().getColor(R.color.RedNight));
                                    } else
                                    tvLearnAnswer5.setTextColor(Color.RED);
                                    PlaySound(2);
                                    Choice[4][1] = 1;
                                    tvLearnAnswer5.setClickable(false);
                                    n++;
                                    ShowPrompt(1);
                                    gstar = false;
                                    WriteConfig();
                                    stat.save();
                                }
                            }
                            break;
                        case R.id.TextViewLearnAnswer6:
                            StopTTS();
                            //ответ верный
                            if (idx == Choice[5][0]) {
                                Choice[5][1] = 2; //цвет
                                flag = true;
                                PlaySound(1);
                                tts_rate = 1;
                                GreenTask();
                                RunTTS(StrForTTS());
                            } else { //ответ неверный
                                if (Choice[5][1] == 1) { // клацай сколько угодно, звук и уходи
                                    PlaySound(2);
                                } else { //тусклый
                                    if (dark) {
                                    tvLearnAnswer6.setTextColor(getResources().getColor(R.color.RedNight));
                                    } else
                                    tvLearnAnswer6.setTextColor(Color.RED);
                                    PlaySound(2);
                                    Choice[5][1] = 1;
                                    tvLearnAnswer6.setClickable(false);
                                    n++;
                                    ShowPrompt(1);
                                    gstar = false;
                                    WriteConfig();
                                    stat.save();
                                }
                            }
                            break;
                    }
                    // Runs after every Write click, including clicks on other views. It acts only
                    // when n exceeds MaxAnswers and no correct answer has been found.
                    ChoiceEnd();//когда неверных ответов больше допустимого
                }
            }

            if ((numexe == 4) ) {//Set
                if (flag){
                    if ((v.getId() == R.id.TextViewNext)||(v.getId() == R.id.TextViewNextLearn)) {
                        StopTTS();
                        // With no words placed, or a wrong answer, the task resets for another
                        // try. TryAnother runs only if words were placed. A correct answer is
                        // saved and moves on.
                        if ((!CheckAnswer())||(n == 0)){
                            flag = false;
                            if (n != 0)
                                TryAnother();
                            WriteConfig();
                            stat.save();
                            ShowAnswer();
                            ShowPhrase();
                            ShowQuestion();
                            StopTTS();
                        }
                        else {
                            WriteConfig();
                            stat.save();
                            NextExe();
                        }
                    }
                } else
                    switch(v.getId()) {
                        case R.id.TextViewAnswer:
                            // Undo is allowed only after at least one word is placed and before
                            // the answer is complete.
                            if ((n > 0) && (n < maxwords))
                                 WordBack();
                            break;
                        case R.id.TextViewPhrase:
                            // gX and gY come from onTouch, which runs first for the same gesture.
                            // Because onTouch returns false here, the click still arrives.
                            gPos = getOffsetForPosition(tvPhrase, gX, gY);
                            // gPos is 1-based into PhraseMark, so positions 0 and anything past
                            // its size are ignored. gPos 3 reads PhraseMark.get(2).
                            if ((gPos > 0)&&(gPos <= PhraseMark.size()))
                                if (Phrase.get(PhraseMark.get(gPos-1)) != 999) {
                                    // n is the number of words already placed. With maxwords 5,
                                    // taps at n 0 to 3 only add a word, and the tap at n 4 adds
                                    // the last word and grades. The n++ in both grading branches
                                    // brings n to maxwords, which blocks WordBack afterwards.
                                    if (n < maxwords - 1) {
                                        AddWordToAnswer(PhraseMark.get(gPos - 1));
                                        ShowAnswer();
                                        ShowPhrase();
                                        n++;
                                    WriteConfig();
                                    }
                                    else { //последнее слово
                                        AddWordToAnswer(PhraseMark.get(gPos - 1));
                                        ShowAnswer();
                                        ShowPhrase();
                                        if (CheckAnswer()) {
                                            PlaySound(1);
                                            StopTTS();
                                            tts_rate = 1;
                                            RunTTS(StrForTTS());
                                            n++;
                                            ShowCard2();
                                            GreenTask();
                                        } else {
                                            PlaySound(2);
                                            StopTTS();
                                            tts_rate = 1;
                                            RunTTS(StrForTTS());
                                            n++;
                                            ShowCard2();
                                            RedTask();
                                        }
                                    }
                                }
                            break;
                    }
            }
            // Letters can be taken back only while the answer is shorter than the target word:
            // word1 for Spell, word2 for Put.
            if ((numexe == 2) && (v.getId() == R.id.TextViewAnswer))//Spell
                if (ansr.length() < dic.getWord1(idx).length())
                    LetterBack();

            if ((numexe == 5) && (v.getId() == R.id.TextViewAnswer))//Put
                if (ansr.length() < dic.getWord2(idx).length())
                    LetterBack();


        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }


    /**
     * Once wrong picks exceed MaxAnswers, this marks green the option whose Choice[k][0] equals i
     * and ends the round. Setting flag also keeps it from running twice.
     */
    void ChoiceEnd(){
        try {
            if (n > MaxAnswers) {
                if (!flag) {
                    //подсветить правильный вариант
                    if (i == Choice[0][0]) {
                        if (dark)
                            tvLearnAnswer1.setTextColor(getResources().getColor(R.color.GreenNight));
                        else
                            tvLearnAnswer1.setTextColor(getResources().getColor(R.color.GreenDay));
                        Choice[0][1] = 2;
                    }
                    if (i == Choice[1][0]) {
                        if (dark)
                            tvLearnAnswer2.setTextColor(getResources().getColor(R.color.GreenNight));
                        else
                            tvLearnAnswer2.setTextColor(getResources().getColor(R.color.GreenDay));                        Choice[1][1] = 2;
                    }
                    if (i == Choice[2][0]) {
                        if (dark)
                            tvLearnAnswer3.setTextColor(getResources().getColor(R.color.GreenNight));
                        else
                            tvLearnAnswer3.setTextColor(getResources().getColor(R.color.GreenDay));                        Choice[2][1] = 2;
                    }
                    if (i == Choice[3][0]) {
                        if (dark)
                            tvLearnAnswer4.setTextColor(getResources().getColor(R.color.GreenNight));
                        else
                            tvLearnAnswer4.setTextColor(getResources().getColor(R.color.GreenDay));                        Choice[3][1] = 2;
                    }
                    if (i == Choice[4][0]) {
                        if (dark)
                            tvLearnAnswer5.setTextColor(getResources().getColor(R.color.GreenNight));
                        else
                            tvLearnAnswer5.setTextColor(getResources().getColor(R.color.GreenDay));                        Choice[4][1] = 2;
                    }
                    if (i == Choice[5][0]) {
                        if (dark)
                            tvLearnAnswer6.setTextColor(getResources().getColor(R.color.GreenNight));
                        else
                            tvLearnAnswer6.setTextColor(getResources().getColor(R.color.GreenDay));
                        Choice[5][1] = 2;
                    }
                    n = 6;
                    // From here on, Write clicks go to FlagTask.
                    flag = true;
                    // Only the Next view for the current orientation is shown.
                    if (MyUtils.Landscape(this))
                        {tvNextLearn.setVisibility(View.VISIBLE);}
                    else
                        {tvNext.setVisibility(View.VISIBLE);}
                    WriteConfig(); stat.save();

                }

            }
        }catch (Exception e){
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Records the touch point for onClick on every event. A downward swipe (release Y greater than
     * press Y) on any view other than the grid or the phrase undoes the last letter (Spell, Put)
     * or word (Set). Only the letter undo returns true and consumes the event; all other paths
     * return false so normal clicks still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            gX = event.getX();
            gY = event.getY();

            float toPosition;

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // fromPosition is set only on ACTION_DOWN, so a release without a recorded
                    // press compares against the previous gesture's value.
                    toPosition = event.getY();
                    switch (numexe){
                        case 2://Spell
                        case 5://Put
                            if ((v.getId() != R.id.gridView1) && (fromPosition < toPosition))
                                if ((!flag)) {
                                    LetterBack();
                                    return true;
                                }
                            break;
                        case 4://Set
                            if ((v.getId() != R.id.TextViewPhrase)&&(fromPosition < toPosition))
                                if ((!flag) && (n > 0)&&(n < maxwords))
                                    WordBack();
                            break;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The press Y is kept in a field because the release arrives in a separate
                    // call.
                    fromPosition = event.getY();
                    break;
            }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return false;
    }

    /**
     * Sources whose name contains "_udic" use the two-argument Dic constructor; all others also
     * pass lang and face. The stats file name is lang + face + "_stat.xml". On an exception, any
     * field not yet assigned keeps its previous value.
     */
    void ReadBases() {
        try {
        if (source.contains("_udic")) {
            dic = new Dic(this, source);
        }
        else
            dic = new Dic(this, source, lang, face);
        //stat - статистика
        stat = new Stat(lang + face+"_stat.xml", source, numexe, this);
        dstat = new DailyStat(lang + face, this);

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }
}
