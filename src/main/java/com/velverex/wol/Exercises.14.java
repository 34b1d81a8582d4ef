package com.velverex.wol;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that runs the numbered exercises (numexe). Progress is stored in the generic stat slots
 * Answer, Status, Log and Other, and what each slot holds depends on numexe.
 */
public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    Stat stat;
    Dic dic;

    boolean sha, finita, flag, cardnow, promptnow, gstar;
    String dicname, face, lang, ansr, str, phrase, Letters;
    String[] ansrTmp;
    ArrayList<Integer> CardWords;
    int[][] Choice;
    List<Integer> EnLog, Phrase, Answer;

    int i, IADV, c, idx, numexe, maxwords, firstnumexe, j, n, step, iA;
    EditText etAnswer;

    SharedPreferences prefs;
    ArrayList<Integer> ListExe;

    TimePickerDialog tpd;

    private static final int SPEAK_REQUEST_CODE = 100;

    @Override
    protected void onPause() {
        try {
            StopTTS(); releaseMP();
            WriteConfig();
            stat.save();
            super.onPause();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void WriteConfig() {
        try {
            stat.setPoint(idx);
            stat.setGstar(gstar);
            stat.setN(n);
            stat.setStep(step);
            stat.setFlag(flag);

            switch (numexe) {
                case 1:
                    stat.setChoice(Choice);
                    stat.setAnswer(ansr);
                    str="";
                    // Lists are stored as space-separated integers, e.g. [3, 7, 12] becomes "3 7
                    // 12". ReadConfig splits them back on single spaces.
                    for (c=0; c < CardWords.size(); c++) str=str+String.valueOf(CardWords.get(c))+" ";
                    str = str.trim(); stat.setLog(str);
                    if (cardnow) stat.setStatus("1");
                    else stat.setStatus("0");
                    if (promptnow) stat.setOther("1");
                    else stat.setOther("0");
                    break;
                case 2:
                    stat.setAnswer(ansr);
                    stat.setStatus(Letters);
                    break;
                case 3:
                    // The typed text lives only in the EditText, so it is copied into ansr before
                    // saving.
                    ansr = etAnswer.getText().toString().trim(); stat.setAnswer(ansr);
                    break;
                case 4:
                    str=""; for (c=0; c < Answer.size(); c++) str=str+String.valueOf(Answer.get(c))+" ";
                    str = str.trim(); stat.setAnswer(str);
                    str=""; for (c=0; c < Phrase.size(); c++) str=str+String.valueOf(Phrase.get(c))+" ";
                    str = str.trim(); stat.setStatus(str);
                    str=""; for (c=0; c < EnLog.size(); c++) str=str+String.valueOf(EnLog.get(c))+" ";
                    str = str.trim(); stat.setLog(str);
                    break;
                case 5:
                    stat.setAnswer(ansr);
                    stat.setStatus(Letters);
                    break;
                case 6:
                    stat.setAnswer(ansr);
                    break;
                case 7:
                    ansr = etAnswer.getText().toString().trim(); stat.setAnswer(ansr);
                    break;
                default: break;
            }
            SharedPreferences.Editor editor = prefs.edit();
            // iA is written only when sha is set and IADV is not 9999. Otherwise the stored value
            // stays as it was.
            if ((IADV!=9999) && sha) editor.putInt("iA", iA);
            // commit writes synchronously, so the values are stored before the method returns.
            editor.commit();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void ReadConfig() {
        try {
            idx = stat.getPoint();
            gstar = stat.getGstar();
            flag = stat.getFlag();
            n = stat.getN();
            step = stat.getStep();

            switch (numexe) {
                case 1:
                    Choice = stat.getChoice();
                    ansr = stat.getAnswer();
                    str = stat.getLog(); CardWords.clear();
                    // Guards against an empty string, because splitting it gives one empty chunk
                    // and parseInt would throw.
                    if (!TextUtils.isEmpty(str)) {
                        String[] chunks = str.split(" ");
                        for (c=0; c < chunks.length; c++) CardWords.add(Integer.parseInt(chunks[c]));
                    }
                    str = stat.getStatus();
                    // An empty status counts as the card showing, so cardnow defaults to true. The
                    // else after this line belongs to the inner if.
                    if (!TextUtils.isEmpty(str)) if (Integer.parseInt(str) == 1) cardnow = true;
                    else cardnow = false;
                    else cardnow = true;
                    str = stat.getOther();
                    // Unlike cardnow, an empty value here leaves promptnow false.
                    if (!TextUtils.isEmpty(str)) if (Integer.parseInt(str) == 1) promptnow = true;
                    else promptnow = false;
                    else promptnow = false;
                    break;
                case 2:
                    ansr = stat.getAnswer();
                    Letters = stat.getStatus();
                    break;
                case 3:
                    ansr = stat.getAnswer();
                    etAnswer.setText(ansr);
                    break;
                case 4:
                    ansr = stat.getAnswer();
                    phrase = stat.getStatus();
                    str = stat.getLog();
                    EnLog.clear(); if (!TextUtils.isEmpty(str)) {
                        String[] chunks = str.split(" ");
                        for (c=0; c < chunks.length; c++) EnLog.add(Integer.parseInt(chunks[c]));
                    }

                    str = dic.getPhrase1wb(idx);
                    ansrTmp = str.split(" ");
                    // maxwords is set from the stored phrase before SetAnswer and SetPhrase are
                    // called.
                    maxwords = ansrTmp.length;

                    SetAnswer();
                    SetPhrase();
                    break;
                case 5:
                    ansr = stat.getAnswer();
                    Letters = stat.getStatus();
                    break;
                case 6:
                    ansr = stat.getAnswer();
                    break;
                case 7:
                    ansr = stat.getAnswer();
                    etAnswer.setText(ansr);
                    break;
                default: break;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void ReCreate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                // This fallback restarts the activity with the same intent. The no-animation flag
                // and both overridePendingTransition(0, 0) calls hide the restart.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void TheEnd() {
        try {
            if((firstnumexe == 8) || (firstnumexe == 9)) {
                // drop the finished exercise from the list and move on to the next one
                if (!ListExe.isEmpty()) {
                    // Moves numexe to the entry after the current one, wrapping to the first, then
                    // removes the current one. [1,3,5] at 3 gives 5 and [1,5]; at 5 it gives 1 and
                    // [1,3]. If numexe is not in the list, nothing changes.
                    for (j = 0; j < ListExe.size(); j++) if (ListExe.get(j) == numexe) {
                        if (j == ListExe.size() - 1) numexe = ListExe.get(0); else numexe = ListExe.get (j + 1);
                        ListExe.remove(j); break;
                    }
                }
                // finita is cleared only while exercises remain. Once the list empties, finita
                // keeps its earlier value and may open the End screen.
                if (!ListExe.isEmpty()) {
                    NextExe();
                    finita = false;
                }
            }

            if (finita) {
                int i = 1;
                // Exercises 4, 6, 7 and 9 pass 2 to MyUtils.sklon; all others pass 1.
                if ((numexe == 4) || (numexe == 9) || (numexe == 6) || (numexe == 7)) i = 2;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("help_name", dicname);
                editor.putString("help_html", "+" + String.valueOf(dic.size()) + " " + MyUtils.sklon(this, dic.size(), i, face));
                editor.commit();
                Intent intent = new Intent(this, End.class);
                // This request code keeps the End result apart from SPEAK_REQUEST_CODE.
                startActivityForResult(intent, 5169);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    private void promptSpeechInput() {
        // Stopping speech output first keeps playback from overlapping the listening session.
        StopTTS();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // English maps to en-US and the others pass their code as is. Any other lang adds no
        // EXTRA_LANGUAGE, so the recognizer default applies.
        if (lang.equalsIgnoreCase("en")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        else if (lang.equalsIgnoreCase("ru")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru");
        else if (lang.equalsIgnoreCase("es")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es");
        else if (lang.equalsIgnoreCase("it")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it");
        else if (lang.equalsIgnoreCase("fr")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr");
        else if (lang.equalsIgnoreCase("de")) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de");

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, dic.getPhrase1wb(idx));

        try {
            startActivityForResult(intent, SPEAK_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the lowercased text between the first '[' and the first ']', e.g. "to [Run] fast"
     * gives "run". Returns "" if either bracket is missing or the brackets are empty. If ']' comes
     * before '[', substring throws and the catch also returns "".
     */
    String GetWordFromPhrase(String wordOne) {
        try {
            int start =  wordOne.indexOf("[");
            int end =  wordOne.indexOf("]");
            if ((start>=0) && (end > 0)) {
                String p;
                p = wordOne.substring(start + 1, end);
                if (!TextUtils.isEmpty(p)) wordOne = p.toLowerCase();
                else wordOne = ""; }
            else wordOne = "";
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
            wordOne = "";
        }
        return wordOne;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            // Opens at 00:00 in 24-hour mode.
            tpd = new TimePickerDialog(this, myCallBack, 0, 0, true);
            tpd.setTitle("Enter the service code");
            return tpd;
        }
        return super.onCreateDialog(id);
    }

    TimePickerDialog.OnTimeSetListener myCallBack;



    private void adjustGridView() {
    }

    void FlagTask() {
    }

    void ShowTile() {
    }

    void ShowWritePhrase2() {
    }

    void Step1Recreate() {
    }

    void AddStt(int i) {

    }

    void UpdateStt() {
    }

}
