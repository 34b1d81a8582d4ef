package com.velverex.wol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    Speaker TTS;
    /**
     * Words of the expected answer; the values held in Answer and Phrase are indexes into this
     * array.
     */
    String ansrTmp[];
    Dic dic;
    int firstnumexe;
    int j;
    String lang;
    List<String> list;
    SharedPreferences prefs;
    /**
     * j, q, n and str are shared scratch fields, overwritten by TryAnother, CheckAnswer and
     * CheckPhrase on every call.
     */
    int q;
    String source;
    Stat stat;
    String str, str1, str2;
    int numexe;
    int i;
    int idx;
    int n; //счетчик правильных слов в фразе
    int maxwords;
    int tts_rate;
    String face;
    String ansr;

    //Exe 4
    List<Integer> Answer;
    /**
     * 999 marks an empty slot; any other value is an index into ansrTmp.
     */
    List<Integer> Phrase;
    List<Integer> EnLog; //ВСЕ заложенные слова чтобы он их не пытался повторно вписать

    //очищает строку от всего лишнего
    String ClearString(String str)
    {
        try {
            // Lowercasing comes first, so the accent tables below only need lowercase letters.
            str = str.toLowerCase();
            if (numexe==5){
                //просто удаляем лишние пробелы
                str = str.replaceAll("\\s+", " ").trim();
            } else
            {
                if (lang.equalsIgnoreCase("ru")) {
                    // Russian strips only the listed punctuation; the [^A-Za-z0-9] filter used for
                    // other languages would erase all Cyrillic.
                    str = str.replaceAll("[.,:;!?{}()]", "");
                    str = str.replaceAll("ё","е");
                }

                if (lang.equalsIgnoreCase("en")) {
                    str = str.replaceAll("[^A-Za-z0-9\\s]", "");
                    str = str.replaceAll("\\s+", " ").trim();
                }

                if (lang.equalsIgnoreCase("es")) {
                    // Accents must be replaced before the ASCII-only filter, or the letter is
                    // dropped: "café" gives "cafe" rather than "caf".
                    str = str.replaceAll("à","a");
                    str = str.replaceAll("á","a");
                    str = str.replaceAll("ì","i");
                    str = str.replaceAll("í","i");
                    str = str.replaceAll("î","i");
                    str = str.replaceAll("ù","u");
                    str = str.replaceAll("ú","u");
                    str = str.replaceAll("è","e");
                    str = str.replaceAll("é","e");
                    str = str.replaceAll("ò","o");
                    str = str.replaceAll("ó","o");
                    str = str.replaceAll("ñ","n");
                    str = str.replaceAll("[^A-Za-z0-9\\s]", "");
                    str = str.replaceAll("\\s+", " ").trim();
                }

                if (lang.equalsIgnoreCase("it")) {
                    str = str.replaceAll("à","a");
                    str = str.replaceAll("ì","i");
                    str = str.replaceAll("í","i");
                    str = str.replaceAll("î","i");
                    str = str.replaceAll("ù","u");
                    str = str.replaceAll("ú","u");
                    str = str.replaceAll("è","e");
                    str = str.replaceAll("é","e");
                    str = str.replaceAll("ò","o");
                    str = str.replaceAll("ó","o");
                    str = str.replaceAll("[^A-Za-z0-9\\s]", "");
                    str = str.replaceAll("\\s+", " ").trim();
                }

                if (lang.equalsIgnoreCase("fr")) {
                    str = str.replaceAll("é","e");
                    str = str.replaceAll("à","a");
                    str = str.replaceAll("è","e");
                    str = str.replaceAll("ù","u");
                    str = str.replaceAll("â","a");
                    str = str.replaceAll("ê","e");
                    str = str.replaceAll("î","i");
                    str = str.replaceAll("ô","o");
                    str = str.replaceAll("û","u");
                    str = str.replaceAll("ç","c");
                    str = str.replaceAll("ë","e");
                    str = str.replaceAll("ï","i");
                    str = str.replaceAll("ü","u");
                    str = str.replaceAll("ÿ","y");
                    str = str.replaceAll("[^A-Za-z0-9\\s]", "");
                    str = str.replaceAll("\\s+", " ").trim();
                }

                if (lang.equalsIgnoreCase("de")) {
                    str = str.replaceAll("ä","a");
                    str = str.replaceAll("ö","o");
                    // One letter becomes two here: "straße" gives "strasse".
                    str = str.replaceAll("ß","ss");
                    str = str.replaceAll("ü","u");
                    str = str.replaceAll("[^A-Za-z0-9\\s]", "");
                    str = str.replaceAll("\\s+", " ").trim();
                }
                str = str.replaceAll("\\s+", " ").trim();
            }
        } catch (Exception e) {
            // On failure the string is returned as far as it was processed, for example only
            // lowercased. The parameter shadows the str field, so the field is left unchanged.
            Log.e(getString(R.string.TAG),"Получено исключение",e);
        }
        return str;
    }

    //вычищаем фразу
    String ClearPhrase(String phrase)
    {
        try {
            phrase = phrase.replaceAll("—","");
            phrase = phrase.replaceAll("—","");
            phrase = phrase.replaceAll("–","");
            // Hyphens are removed, not replaced by spaces: "well-known" becomes "wellknown".
            phrase = phrase.replaceAll("-","");
            phrase = phrase.replaceAll("!","");
            phrase = phrase.replaceAll("¡","");
            phrase = phrase.replaceAll("\\?","");
            phrase = phrase.replaceAll("\\¿","");
            phrase = phrase.replaceAll("\\.","");
            phrase = phrase.replaceAll("\\,","");
            phrase = phrase.replaceAll("\\:","");
            phrase = phrase.replaceAll("\\;","");
            phrase = phrase.replaceAll("\\$","");
            phrase = phrase.replaceAll("\\&","");
            phrase = phrase.replaceAll("\\(","");
            phrase = phrase.replaceAll("\\)","");
            phrase = phrase.replaceAll("\\[","");
            phrase = phrase.replaceAll("\\]","");
            phrase = phrase.replaceAll("\\{","");
            phrase = phrase.replaceAll("\\}","");
            phrase = phrase.replaceAll("\\+","");
            phrase = phrase.replaceAll("\\=","");
            phrase = phrase.replaceAll("\\%","");
            phrase = phrase.replaceAll("\\#","");

            phrase = phrase.trim();
            // Each pass shrinks a run of spaces by about half. Runs of up to four spaces end as
            // one; five spaces still leave two.
            phrase = phrase.replaceAll("  "," ");
            phrase = phrase.replaceAll("  "," "); // при удалении ";" двойной пробел
        } catch (Exception e) {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
        }
        return phrase;
    }

    //переносит слово из Phrase в свободную (999) позицию ответа
    void AddWordToAnswer(int word)
    {
        try {
            if (numexe == 4)
            {
                // ищем первую свободную позицию в ответе
                boolean EnМигия = false;
                j = 0;
                do {
                    // Stops at the first 999 slot; ++j runs once more before the check ends the
                    // loop, so the slot found is j - 1. With no free slot nothing moves. An empty
                    // Answer throws on get(0), which is caught and logged.
                    if (Answer.get(j) == 999) {
                        EnМигия = true;
                    }
                } while (++j < Answer.size() && !EnМигия);
                if (EnМигия) {
                    // The word's old place in Phrase becomes free, so Phrase and Answer together
                    // hold each word index once.
                    Answer.set(j - 1, Phrase.get(word));
                    Phrase.set(word, 999);
                }
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
        }
    }

    //возвращает неверно стоящие слова ответа обратно в Phrase
    void TryAnother ()
    {
        //j - Answer
        try {
            if (numexe == 4) {
                j = 0;
                str = "";
                n = 0; //счетчик корректных слов
                if (EnLog.size()>=1 && Answer.size()>=1) {
                    do {
                        str1 = ClearString(ansrTmp[j]);//слово Answer
                        str2 = ClearString(ansrTmp[Answer.get(j)]); //слово верное
                        // A word in the wrong position still counts as correct when its cleaned
                        // text matches the expected word, so repeated words can swap places.
                        if (Answer.get(j) == j || str1.equalsIgnoreCase(str2)) {
                            //если слово стоит верно - ничего не делаем
                            n++;
                        } else
                        {
                            //иначе ищем слово в EnLog
                            boolean found = false;
                            for (q=0; q<EnLog.size(); q++) {
                                if (Answer.get(j)==EnLog.get(q)) {
                                    found = true;
                                    break;
                                }
                            }
                            //если нашли вхождение в EnLog
                            if (found) {
                                // и если его место в фразе свободно, то можем вписать
                                if (Phrase.get(q) == 999) {
                                    Phrase.set(q, EnLog.get(q));
                                    //освобождаем позицию в ответе
                                    Answer.set(j, 999);
                                }
                            }
                        }
                        j++;
                        if (j>=Answer.size()) break;
                    } while(true);

                    // Not reached if an exception leaves the loop early, so the state is then not
                    // saved.
                    WriteConfig();
                }
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
        }
    }

    //проверяет правильность текущего ответа
    boolean CheckAnswer()
    {
        boolean bul = false;
        try {
            switch (numexe) {
                case 2:
                case 3:
                case 5:
                    // This leaves ansr unchanged; the check still runs against an empty answer.
                    if (ansr.isEmpty()) ansr = "";
                    switch (numexe) {
                        case 2:
                        case 3:
                            str = dic.getWord1(idx).toLowerCase();
                            break;
                        case 5:
                            str = dic.getWord2(idx).toLowerCase();
                            break;
                    }
                    bul = AnswerToHtml(str, ansr);
                    break;
                case 4:
                    bul = false;
                    if (Answer.size()>=maxwords )
                    {
                    bul = true;
                    j = 0;
                   do {
                        //проверка сливается по кол-ву правильных ответов
                           if (Answer.get(j) < maxwords) {
                              str1 = ClearString(ansrTmp[j]);
                              str2 = ClearString(ansrTmp[Answer.get(j)]);
                              if (Answer.get(j) != j && !str1.equalsIgnoreCase(str2))
                                  bul = false;
                            }
                        j++;
                       if (j>=maxwords) break;
                       if (!bul) break;
                    } while(true);
                }
                    break;
                case 6: //вопрос по фразе
                case 7: //вопрос по фразе
                    if (ansr.isEmpty()) {
                        ansr = "";
                        bul = false;
                    } else {
                        switch (numexe) {
                            case 6:
                                // Exercise 6 passes the phrase as stored; exercise 7 lowercases it
                                // first.
                                bul = AnswerToHtml(dic.getPhrase1wb(idx), ansr);
                                break;
                            case 7:
                                str = dic.getPhrase1wb(idx).toLowerCase();
                                bul = AnswerToHtml(str, ansr);
                                break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            bul = false;
        }
        return bul;
    }

    //проверка для exe4 фраз
    boolean CheckPhrase ()
    {
        boolean bul = false;
        try {
            if (Phrase.size()>=maxwords)
            {
                bul = true;
                j = 0;
                do {
                    //проверка сливается по кол-ву правильных ответов
                    if (Phrase.get(j) < maxwords) {
                        // Unlike CheckAnswer, this compares the raw words without ClearString, so
                        // case is ignored but punctuation and accents must match.
                        if (Phrase.get(j) != j && !ansrTmp[j].equalsIgnoreCase(ansrTmp[Phrase.get(j)]))
                            bul = false;
                    }
                    j++;
                    if (j>=maxwords) break;
                    if (!bul) break;
                } while(true);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            bul = false;
        }
        return bul;
    }

    //обработка возвращаемых данных
    @Override
    protected void  onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //сброс статистики и пересоздание упражнения
            if (requestCode == 5169) {
                if (resultCode == RESULT_OK && data != null) {
                    str = data.getStringExtra(getString(R.string.TAG)+"FLAG");
                    if (str!=null){
                        if (!str.isEmpty()) {
                            // A FLAG of 1 resets the statistics and rebuilds the screen; any other
                            // number closes it. A value that is not a number throws, is logged,
                            // and the activity stays open.
                            if (Integer.parseInt(str)==1) {
                                //для группы - задание одно, а сбрасываем несколько
                                if (firstnumexe == 8) {
                                    //для упражнений 1
                                    if (prefs.getBoolean("prefs_mix_exe1", true)) {
                                        stat = new Stat(lang+face+"_stat.xml",source,1,this);
                                        stat.reset();
                                    }
                                    //для упражнений 2
                                    if (prefs.getBoolean("prefs_mix_exe2", true)) {
                                        stat = new Stat(lang+face+"_stat.xml",source,2,this);
                                        stat.reset();
                                    }
                                    //для упражнений 3
                                    if (prefs.getBoolean("prefs_mix_exe3", true)) {
                                        stat = new Stat(lang+face+"_stat.xml",source,3,this);
                                        stat.reset();
                                    }
                                    //для упражнений 5
                                    if (prefs.getBoolean("prefs_mix_exe5", true)) {
                                        stat = new Stat(lang+face+"_stat.xml",source,5,this);
                                        stat.reset();
                                    }
                                } else if (firstnumexe == 9) {
                                    if (prefs.getBoolean("prefs_mix_exe4", true)) {
                                        stat = new Stat(lang+face+"_stat.xml",source,4,this);
                                        stat.reset();
                                    }
                                    if (prefs.getBoolean("prefs_mix_exe6", true)) {
                                        stat = new Stat(lang+face+"_stat.xml",source,6,this);
                                        stat.reset();
                                    }
                                    if (prefs.getBoolean("prefs_mix_exe7", true)) {
                                        stat = new Stat(lang+face+"_stat.xml",source,7,this);
                                        stat.reset();
                                    }
                                } else {
                                    stat.reset();
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("RecreateExe", true); //пересоздается это окно
                                // commit writes synchronously, so the flag is stored before
                                // ReCreate runs.
                                editor.commit();

                                ReCreate();
                            } else finish();
                        }
                    }
                } else finish();
            }

            //создание синтезатора речи
            if (requestCode == 5164) {
                if (resultCode == 1) {
                    TTS = new Speaker(this,lang);
                } else {
                    TTS = null;
                }
            }

            //результат распознавания речи
            if (requestCode == 100) {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);
                    // The first entry is the recognizer's top result. An empty list throws and is
                    // caught, so nothing is checked.
                    ansr = text.get(0);
                    ansr = ansr.trim();
                    //проверяет ответ
                    if (CheckAnswer()) {
                        // Both outcomes reset the speech rate, read the answer aloud and show the
                        // card; only the sound and the colour differ.
                        PlaySound (1);
                        StopTTS();
                        tts_rate = 1;
                        RunTTS(StrForTTS());
                        ShowCard2();
                        GreenTask();
                    } else {
                        PlaySound (2);
                        StopTTS();
                        tts_rate = 1;
                        RunTTS(StrForTTS());
                        ShowCard2();
                        RedTask();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
        }
    }

}
