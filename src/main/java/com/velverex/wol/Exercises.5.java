package com.velverex.wol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    Dic dic;
    Stat stat;

    int numexe;     //номер упражнения (начиная с 1)
    int idx;        //id_word
    boolean lastexework;
    int step;
    Random rand;

    String phrase;
    String str1;
    String str2;
    String str3;
    String str4;
    AlertDialog alert;
    String str;

    List<Integer> EnLog; //лог задание на изучение

    ArrayList<Integer> LearnList;   //Список на изучение
    ArrayList<Integer> CardWords;   //Слова на карточках

    ArrayList<String> ListLang; //Языки с помощью, установленные на телефоне

    ImageView ivSmile;
    ImageView ivDone;

    /**
     * Shared loop counters. Methods that reuse them overwrite a caller's value.
     */
    int i;
    int j;
    int q;

    int maxwords;
    /**
     * In Phrase and Answer, 999 marks an empty position, and both are padded to maxwords.
     */
    List<Integer> Phrase;
    List<Integer> Answer;
    String ansr;
    /**
     * Each row holds a dictionary index in [0] and a value cleared to 0 in [1]. 9999 in [0] marks
     * an empty slot.
     */
    int[][] Choice;
    int MaxAnswers;
    int randauth;
    String face;
    List<String> list;
    int last_img1, last_img2, last_img3;


    /**
     * Audio and speech are stopped before the dialog appears. The dialog cannot be dismissed
     * without a button: the positive one calls NextExe, the negative one only closes it. If face
     * is null, the exception is logged and no dialog is shown.
     */
    void TestEnough() { //Предлагаем перейти на тест
        try {
            releaseMP();
            StopTTS();

            // face "ru" in any case selects Russian texts, and any other value selects English.
            if (face.equalsIgnoreCase("ru")) {
                str1 = getString(R.string.message11);
                str2 = getString(R.string.message4);
                str3 = getString(R.string.message6);
                str4 = getString(R.string.message7);}
            else
            {
                str1 = getString(R.string.message11_en);
                str2 = getString(R.string.message4_en);
                str3 = getString(R.string.message6_en);
                str4 = getString(R.string.message7_en);
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(Exercises.this);
            builder.setMessage(str1)
                    .setTitle(str2)
                    .setCancelable(false)
                    .setPositiveButton(str3,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    NextExe();
                                }
                            })
                .setNegativeButton(str4,
                            new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            alert = builder.create();
            alert.show();


        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    /**
     * Answer always ends up with maxwords entries unless parsing fails. Extra numbers are dropped
     * and missing ones are padded with 999. Example: ansr "3 7" with maxwords 4 gives [3, 7, 999,
     * 999]. A non-numeric token stops the fill partway, and the exception is logged.
     */
    void SetAnswer() {        //Заполняем Answer из ansr

        try {
            Answer.clear();
            if (!TextUtils.isEmpty(ansr)) {
                String arr[] = ansr.split(" ");    //Массив слов на изучение
                if (arr.length < maxwords) {
                    q = arr.length;
                } else {
                    q = maxwords;
                }

                for (j = 0; j < q; j++) {
                    Answer.add(Integer.parseInt(arr[j]));
                }
                for (j = q; j < maxwords; j++) {        //заполняем пустыми значениями
                    Answer.add(999);   //999 будет определять пустое значение
                }
            } else {
                for (j = 0; j < maxwords; j++) {        //заполняем пустыми значениями
                    Answer.add(999);   //999 будет определять пустое значение
                }
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }


    boolean StrInStr(String wrd1, String wrd2) {        //проверка пересечения слов wrd1 и wrd2
        try {
                        // Exercise 1 looks for overlap between any word pair. If wrd1 or wrd2 is
                        // empty, it counts as an overlap.
                        if (numexe ==1) {
                if (!TextUtils.isEmpty(wrd1)) {
                    String arrWrd1[] = wrd1.split(" ");             //Массив слов на изучение
                    if (!TextUtils.isEmpty(wrd2)) {
                        String arrWrd2[] = wrd2.split(" ");             //Массив слов с вариантами

                        for (int a = 0; a < arrWrd1.length; ++a) {
                            for (int b = 0; b < arrWrd2.length; ++b) {

                                // For words of four or more letters the last letter is dropped,
                                // and each stem is searched inside the other stem,
                                // case-sensitively. Example: "house" and "houses" give "hous" and
                                // "house", which match. Shorter words must match whole, ignoring
                                // case.
                                if ((arrWrd1[a].length()>3)&&(arrWrd2[b].length()>3)){//Если слова больше по длине 3 букв

                                    if (arrWrd2[b].substring(0, arrWrd2[b].length() - 1).contains(arrWrd1[a].substring(0, arrWrd1[a].length() - 1))) {
                                        return true;
                                    }
                                    if (arrWrd1[a].substring(0, arrWrd1[a].length() - 1).contains(arrWrd2[b].substring(0, arrWrd2[b].length() - 1))) {
                                        return true;
                                    }
                                }else{
                                    if (arrWrd1[a].compareToIgnoreCase(arrWrd2[b])==0) {
                                        return true;
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
                return true;
            }else{
                // In other exercises, wrd2 must equal one whole word of wrd1 once punctuation is
                // removed, ignoring case.
                if (!wrd1.isEmpty() && !wrd2.isEmpty()) {
                    wrd1 = wrd1.replaceAll("[.,:;!¡?¿{}()]", "");    //убираем спецсимволы
                    wrd2 = wrd2.replaceAll("[.,:;!¡?¿{}()]", "");

                    String arrWrd1n[] = wrd1.split(" ");
                    for (q = 0; q < arrWrd1n.length; q++) { // Разбираем на слова ответ пользователя с удалением спецсимволов
                        if (arrWrd1n[q].equalsIgnoreCase(wrd2)) {
                            return true;
                        }
                    }

                }
                return false;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
            return true;
        }
    }

    /**
     * Only exercise 4 touches Phrase. Saved numbers are loaded like in SetAnswer. With nothing
     * saved, 0..maxwords-1 is reshuffled until CheckPhrase returns false, and that order is copied
     * into EnLog. WriteConfig runs in both cases.
     */
    void SetPhrase() {   //заполняем Phrase из phrase, иначе перемешиваем номера слов
        try {
            if (numexe == 4) {
                Phrase.clear();
                if (!TextUtils.isEmpty(phrase)) {
                    String arr[] = phrase.split(" ");    //Массив слов на изучение
                    if (arr.length < maxwords) {
                        q = arr.length;
                    } else {
                        q = maxwords;
                    }

                    for (j = 0; j < q; j++) {
                        Phrase.add(Integer.parseInt(arr[j]));
                    }
                    for (j = q; j < maxwords; j++) {        //заполняем пустыми значениями
                        Phrase.add(999);   //999 будет определять пустое значение
                    }
                } else {

                    for (j = 0; j < maxwords; j++) {        //заполняем номерами слов
                        Phrase.add(j);
                    }
                    do {
                        Shuffle(Phrase, maxwords);
                    } while (CheckPhrase());
                    EnLog.clear();
                    for (j = 0; j < Phrase.size(); j++) {        // копируем перемешанный порядок в лог
                        EnLog.add(Phrase.get(j));
                    }
                }
                WriteConfig();
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }


    //перемешиваем List
    public static void Shuffle(List<Integer> List, int col) {
        try {
            Random rnd = new Random();
            rnd.nextInt();
            for (int i = 0; i < col; ++i) {
                // i + nextInt(col - i) lies in i..col-1, so each position takes one of the items
                // not yet placed.
                swap(List, i, i + rnd.nextInt(col - i));
            }
        } catch (Exception e) {
            Log.e("Shuffle", "Получено исключение", e);
        }

    }

    private static void swap(List<Integer> a, int i, int j) {
        Integer tmp = a.get(i);
        a.set(i, a.get(j));
        a.set(j, tmp);
    }

    //перемешиваем массив
    public static void Shuffle2(int[] a, int col) {
        try {
            Random rnd = new Random();
            rnd.nextInt();
            for (int i = 0; i < col; ++i) {
                swap2(a, i, i + rnd.nextInt(col - i));
            }
        } catch (Exception e) {
            Log.e("Shuffle2", "Получено исключение", e);
        }
    }

    private static void swap2(int[] a, int i, int j) {
        int tmp = a[i];
        a[i] = a[j];
        a[j] = tmp;
    }


    /**
     * Picks candidates in dictionary order. Status 0: up to 20 score-0 words that are not already
     * in CardWords. Status 15: score-1 and score-2..5 words sharing a limit of 30. Status 5: score
     * 0, 1 and 2..5 words sharing a limit of 50. Any other status leaves LearnList empty.
     */
    void CreateLearnList(int status) {  //создаём лист изучаемых слов с соответствующим статусом

        try {
            LearnList.clear();
            int count = 0;
            int max1 = 20;
            int max2 = 10;
            if (status == 0) {  //изучаем новые слова

                // The body runs once before the size check, so index 0 is read even when dic is
                // empty.
                do {
                    if ((stat.getScore(count) == 0) && (!CardWords.contains(count))) {   //status='0' - слово не выучено, в списке на карточках его быть не должно
                        LearnList.add(count);
                        max1--;
                    }
                    count++;
                } while ((count < dic.size()) && (max1 > 0));

            } else {
                if (status == 15) {
                    int cnt1 = 0;
                    int cnt2 = 0;
                    do {
                        int score = stat.getScore(count);
                        if (score == 1) {    //status='1'
                            if (cnt1 < max1) {
                                LearnList.add(count);
                                cnt1++;
                            }
                        } else if ((score==2)||(score==3)||(score==4)||(score==5)) {     //status=2,3,4,5
                            if (cnt2 < max2) {
                                LearnList.add(count);
                                cnt2++;
                            }
                        }
                        count++;
                        // After the first word, each group's cap is 30 minus the other group's
                        // count. Example: with 4 score-2..5 words found, up to 26 score-1 words
                        // may be taken. The initial 20 and 10 apply only to the first word.
                        max1 = 30 - cnt2;   //всего не больше 30 слов
                        max2 = 30 - cnt1;
                    } while ((count < dic.size()) && ((cnt1 < max1) || (cnt2 < max2)));
                }else
                {
                    if (status==5)
                    {
                        int max3=20;
                        int max4=20;
                        int max5=10;
                        int cnt3=0;
                        int cnt4=0;
                        int cnt5=0;
                        do {
                            int score = stat.getScore(count);
                            if (score == 0) {    //status='0'
                                if (cnt3 < max3) {
                                    LearnList.add(count);
                                    cnt3++;
                                }
                            } else if (score == 1) {    //status='1'
                                if (cnt4 < max4) {
                                    LearnList.add(count);
                                    cnt4++;
                                }
                            }  else if ((score==2)||(score==3)||(score==4)||(score==5)) {     //status=2,3,4,5
                                if (cnt5 < max5) {
                                    LearnList.add(count);
                                    cnt5++;
                                }
                            }
                            count++;
                            // Each cap is 50 minus the counts of the other two groups, so the
                            // limits of 20, 20 and 10 hold only for the first word.
                            max3 = 50 - cnt4 - cnt5;   //всего не больше 50 слов
                            max4 = 50 - cnt3 - cnt5;
                            max5 = 50 - cnt3 - cnt4;
                        } while ((count < dic.size()) && ((cnt3 < max3) || (cnt4 < max4) || (cnt5 < max5)));
                    }
                }
            }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }


    void CreateAnswers() {          //заполняем вариантами массив Choice
        try {
            // Only exercise 1 builds answer choices, and not when lastexework is set. It fills six
            // slots: idx goes into one random slot and random dictionary words go into the other
            // five.
            if (numexe ==1)
            {
                if (lastexework)
                {
                    return;
                }
                boolean ChoiceArr=false;    //были ли пустые варианты
                boolean good;
                                               // 1)генерация 5 разных вариантов, кроме уже данного
                int idxPos = rand.nextInt(6);
                                                // 2)укладываем наш вариант на случайное место
                MaxAnswers=5;
                for (j=0; j <= 5; j++) {        // генерация и уложение вариантов
                    Choice[j][1]=0;  //Пока вариант 0
                    if (j != idxPos) {
                        q=0;
                        do {
                            q++;
                            randauth = rand.nextInt(dic.size());
                            // Each candidate is checked against idx and against the slots before
                            // j. If idxPos is after j, idx is still covered, because
                            // GoodChoiceLearn compares with idx directly.
                            good=GoodChoiceLearn(randauth, j);

                            } while ((!good)&&(q<50));

                        // A slot whose draw loop ran to 50 attempts gets the 9999 empty marker and
                        // lowers MaxAnswers from 5. Choice is only read from slot 0 onward, so
                        // empty slots are shifted to the end below.
                        if (q>49)
                        { Choice[j][0] = 9999;
                        MaxAnswers--;
                        ChoiceArr=true;
                        }else {
                            Choice[j][0] = randauth;
                        }
                    } else { Choice[j][0] = idx; }
                }
                if (ChoiceArr)
                {
                    // Compacts the slots so the real options come first and keep their order, with
                    // every 9999 at the end. Example: [a, 9999, b, idx, 9999, c] becomes [a, b,
                    // idx, c, 9999, 9999]. StrForTTS skips 9999 entries.
                    for (j =0; j <= 5; j++) {//Сдвигаем наборы, если были пустые (9999)
                        if (Choice[j][0]==9999)
                        {
                            for (q =j+1; q <= 5; q++)
                            {
                                if (Choice[q][0]!=9999)
                                {
                                    Choice[j][0]=Choice[q][0];
                                    Choice[q][0]=9999;
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    /**
     * Rejects candidate Wrd if its word1 matches or overlaps the target's, or any earlier
     * choice's, per StrInStr. It also rejects it if any entry sharing a word1 with either side has
     * an equal or overlapping word2 after ChE. Any exception also rejects the candidate.
     */
    boolean GoodChoiceLearn(int Wrd, int NumChoice)
    {
        ArrayList<Integer> IdW=new ArrayList<>();
        ArrayList<Integer> WIdW=new ArrayList<>();
        try {
            // Wrd equal to idx always fails here, because its word1 compares equal.
            if (dic.getWord1(idx).compareToIgnoreCase(dic.getWord1(Wrd))!=0 && !StrInStr(dic.getWord1(idx),dic.getWord1(Wrd)))
            {}else
            {return false;}

            IdW.clear();
            for (int wi = 0; wi < dic.size(); wi++)
            {if (dic.getWord1(wi).compareToIgnoreCase(dic.getWord1(idx)) == 0)
            {IdW.add(wi);}
            }
            WIdW.clear();
            // WIdW is built once and reused for every earlier choice in the loop below.
            for (int wi = 0; wi < dic.size(); wi++)
            {if (dic.getWord1(wi).compareToIgnoreCase(dic.getWord1(Wrd)) == 0)
            {WIdW.add(wi);}
            }
            for (int wi=0; wi<IdW.size(); wi++)
            {
                for (int wj=0; wj<WIdW.size(); wj++)
                {

                    if (ChE(dic.getWord2(IdW.get(wi))).compareToIgnoreCase(ChE(dic.getWord2(WIdW.get(wj)))) == 0
                            || StrInStr(ChE(dic.getWord2(IdW.get(wi))),ChE(dic.getWord2(WIdW.get(wj)))) ) {return false;}
                }
            }
            for (int n=0; n<NumChoice; n++)
            {
                if (dic.getWord1(Choice[n][0]).compareToIgnoreCase(dic.getWord1(Wrd))!=0
                        && !StrInStr(dic.getWord1(Choice[n][0]),dic.getWord1(Wrd)))
                {    }else{return false;}

                IdW.clear();
                for (int wi = 0; wi < dic.size(); wi++)
                {if (dic.getWord1(wi).compareToIgnoreCase(dic.getWord1(Choice[n][0])) == 0)
                {IdW.add(wi);}
                }

                for (int wi=0; wi<IdW.size(); wi++)
                {
                    for (int wj=0; wj<WIdW.size(); wj++)
                    {
                        if (ChE(dic.getWord2(IdW.get(wi))).compareToIgnoreCase(ChE(dic.getWord2(WIdW.get(wj)))) == 0
                                || StrInStr(ChE(dic.getWord2(IdW.get(wi))),ChE(dic.getWord2(WIdW.get(wj)))) ) {return false;}
                    }
                }

            }


            return true;
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return false;
    }


    /**
     * Replaces ё with е so words differing only in that letter compare equal. It also collapses
     * runs of whitespace and trims. A null argument is logged and returned as null.
     */
    String ChE(String Wrd)
    {
        try {
            Wrd=Wrd.replaceAll("ё","е");
            Wrd=Wrd.replaceAll("Ё","Е");
            Wrd=Wrd.replaceAll("\\s+"," ");
            Wrd=Wrd.trim();
            return Wrd;
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return Wrd;
    }



    // ответ на вопрос 1- отвечаем за первую половину, иначе за вторую половину фразы
    String GetHalfPhrase(String Wrd, int WrdHalf)
    {
        try {
            str="";
            if (!TextUtils.isEmpty(Wrd)) {
                String arrWrd[] = Wrd.split(" ");             //Массив слов
                int HalfWrd=arrWrd.length/2;
                if (WrdHalf==1)
                {
                    for (int i=0; i<HalfWrd; i++)
                    {
                        str=str+arrWrd[i]+" ";
                    }
                }else
                {
                    for (int i=HalfWrd; i<arrWrd.length; i++)
                    {
                        str=str+arrWrd[i]+" ";
                    }

                }
            }
            return str.trim();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return Wrd;
    }

    /**
     * Compares ignoring case. An empty ListLang gives false. A null lang throws, which is logged,
     * and also gives false.
     */
    boolean LangInList(String lang)
    {
        try {
            for (j=0; j<ListLang.size(); j++)
            {
                if (lang.equalsIgnoreCase(ListLang.get(j)))
                {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return false;
    }

    String ShuffleString(String WS)
    { String rez="";
        try {
            // Splitting on the empty string separates the characters. Collections.shuffle only
            // sets elements, so the fixed-size list from Arrays.asList is enough.
            List<String> letters = Arrays.asList(WS.split(""));
            Collections.shuffle(letters);
            for (String letter : letters)
            {
                rez=rez+letter;
            }
            return rez;
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return WS;
    }

    /**
     * Builds the text to speak for the current exercise. Case 4 uses getPhrase1, the other cases
     * use getPhrase1wb, and an unknown numexe gives an empty string.
     */
    String StrForTTS() {

        String rez;
        try {
                rez = "";
                switch (numexe) {
                    case 1:
                        if (step == 3) {
                            if (stat.getLangRev()) {
                                str= "";
                                    // Each non-empty choice is followed by the TTS pause string,
                                    // so the options are spoken separately.
                                    for (j = 0; j < 6; j++) {    //собираем все варианты для озвучки
                                        if (Choice[j][0] != 9999) {
                                            str = str + dic.getWord1(Choice[j][0]) + getString(R.string.TTS_Pause);
                                        }
                                    }
                                    rez=str;
                                }

                                else
                                {
                                    if (stat.getTestRev()) {
                                        rez=dic.getWord1(idx);
                                    }else
                                    {
                                        rez=dic.getPhrase1wb(idx);
                                    }
                                }
                            } else {
                                rez=dic.getWord1(idx)+getString(R.string.TTS_Pause)+ dic.getPhrase1wb(idx);
                            }
                        break;
                    case 2:
                        rez=dic.getWord1(idx)+getString(R.string.TTS_Pause)+ dic.getPhrase1wb(idx);
                        break;
                    case 3:
                        rez=dic.getWord1(idx)+getString(R.string.TTS_Pause)+ dic.getPhrase1wb(idx);
                        break;
                    case 4:
                        rez= dic.getPhrase1(idx);
                        break;
                    case 5:
                        rez=dic.getWord1(idx)+getString(R.string.TTS_Pause)+ dic.getPhrase1wb(idx);
                        break;
                    case 6:
                        rez= dic.getPhrase1wb(idx);
                        break;
                    case 7:
                        rez= dic.getPhrase1wb(idx);
                        break;
                    default:
                        break;
                }
            return rez;
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
                return "";
    }

    /**
     * Redraws the number until it differs from the last one, so the same picture never shows twice
     * in a row. Image 8 is fixed, and other numbers change nothing.
     */
    void SetImage(int image_number) {    //Меняем картинку-смайлик
        try {
            if (image_number == 1) {
                // The shared field j is overwritten here, as it also is by LangInList, SetAnswer
                // and SetPhrase.
                do{j = rand.nextInt(6)+1;}while (j==last_img1);
                switch (j) {
                    case 1:
                        ivSmile.setImageResource(R.drawable.ic_happy1);
                        break;
                    case 2:
                        ivSmile.setImageResource(R.drawable.ic_happy2);
                        break;
                    case 3:
                        ivSmile.setImageResource(R.drawable.ic_happy3);
                        break;
                    case 4:
                        ivSmile.setImageResource(R.drawable.ic_happy4);
                        break;
                    case 5:
                        ivSmile.setImageResource(R.drawable.ic_happy5);
                        break;
                    case 6:
                        ivSmile.setImageResource(R.drawable.ic_happy6);
                        break;
                }
                last_img1=j;
            } else if (image_number == 2) {
                do{ j = rand.nextInt(6)+1;}while (j==last_img2);
                switch (j) {
                    case 1:
                        ivSmile.setImageResource(R.drawable.ic_sad1);
                        break;
                    case 2:
                        ivSmile.setImageResource(R.drawable.ic_sad2);
                        break;
                    case 3:
                        ivSmile.setImageResource(R.drawable.ic_sad3);
                        break;
                    case 4:
                        ivSmile.setImageResource(R.drawable.ic_sad4);
                        break;
                    case 5:
                        ivSmile.setImageResource(R.drawable.ic_sad5);
                        break;
                    case 6:
                        ivSmile.setImageResource(R.drawable.ic_sad6);
                        break;
                }
                last_img2=j;
            } else if (image_number == 3) {
                do{j = rand.nextInt(4)+1;}while (j==last_img3);
                switch (j) {
                    case 1:
                        ivDone.setImageResource(R.drawable.ic_try1);
                        break;
                    case 2:
                        ivDone.setImageResource(R.drawable.ic_try2);
                        break;
                    case 3:
                        ivDone.setImageResource(R.drawable.ic_try3);
                        break;
                    case 4:
                        ivDone.setImageResource(R.drawable.ic_try4);
                        break;
                }
                last_img3=j;
            } else if (image_number == 8) {
                        ivDone.setImageResource(R.drawable.ic_done);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }
}
