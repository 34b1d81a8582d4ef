package com.velverex.wol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private final int CHECK_TTS_WORK = 5164;
    private final int END_WORK = 5169;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    int firstnumexe;
    Dic dic;
    Stat stat;
    DailyStat dstat;
    SharedPreferences prefs;
    boolean dark = false, quiet = false, voiceonlybutton = false, TTS_pause = false, flag = false;
    boolean sound_effects = false, lastexework = false, pressedbutton = false;
    boolean cardnow = true, promptnow = false, gstar = true, prompt24 = true, RecreateExe = false, first_exe = true;
    int prefs_font_size = 100;
    int prefs_bottom_size = 100;
    int numexe = 33, i = 1, idx = 1, c, tdx = 1, n = 0, maxwords = 0, last_seffect1 = 1, last_seffect2 = 1, step = 1, iA = 1,
            lang_type = 0, test_type = 0, MaxAnswers = 5, num1 = 2, num2 = 3, num_oper = 1, last_img1 = 6, last_img2 = 6, last_img3 = 6,
            tts_rate = 1, maxcardwords = 3, q, j, IADV;
    Random rand = new Random();
    String face = "en", ansr = "", ansr_html, dicname, str, str1, str2, str3, str4, bncolor1, bncolor2, ansrTmp[];
    String lang;

    String[] data = {"a", "b", "c"};

    ArrayList<Integer> ListExe = new ArrayList<>();
    ArrayList<String> ListLang = new ArrayList<>(), Dic1ru = new ArrayList<>(), Dic1en = new ArrayList<>(),
            Dic1es = new ArrayList<>(), Dic1it = new ArrayList<>(), Dic1fr = new ArrayList<>(), Dic1de = new ArrayList<>(),
            Dic3phrase = new ArrayList<>(), Dic3trans = new ArrayList<>(), Dic3prompt = new ArrayList<>();
    ArrayList<String> Dic6 = new ArrayList<>();
    public static final int MAXList2 = 10;
    int MaxRepeats = 3;
    ArrayList<String> Stt = new ArrayList<>();
    List<String> list;
    ArrayAdapter<String> adapter;
    List<Integer> Answer = new ArrayList<>(), Phrase = new ArrayList<>(), EnLog = new ArrayList<>(), PhraseMark = new ArrayList<>();
    String Letters, LogLangs, source, phrase;
    int PhrPad = 3;
    ArrayList<Integer> LearnList = new ArrayList<>();
    int[][] Choice = new int[6][2];
    ArrayList<Integer> CardWords = new ArrayList<>();
    MediaPlayer mediaPlayer;
    ImageView ivCard, ivPron, ivPronAudition, ivPronLearn, ivPronCheck, ivDone, ivPronLearn2, ivSmile;
    TextView tvQuestion, tvAnswer, tvTrans, tvSkip, tvSkip2, tvCheck, tvIKnow, tvWillLearn, tvB, tvLearnAnswer1, tvLearnAnswer2,
            tvLearnAnswer3,tvLearnAnswer4, tvLearnAnswer5, tvLearnAnswer6, tvRAnswer, tvPhrase, tvPrompt, tvPrompt2, tvProgress,
            tvNextLearn, tvGiveUp, tvNext, tvAdmit;
    EditText etAnswer;
    TableRow trAnswer, trNext, trIKnow, trWillLearn, trLearn, trNextLearn, trLetters;
    LinearLayout llMain, llAdmit, llCheck;
    public static final int MAXList1 = 20, MAXList0 = 20;
    public static final int MAX_PHRASE_LENGTH = 100;
    float mydp;
    int gPos;
    float gX, gY, fromPosition;
    boolean sha = true;
    int randauth;
    Speaker TTS;
    AlertDialog alert;
    Dialog dialog;
    Toolbar toolbar;
    boolean finita = true;
    TimePickerDialog tpd;
    GridView gvMain;
    /**
     * Time picker callback that doubles as a service-code entry. Any time other than 01:33 only
     * changes the title.
     */
    TimePickerDialog.OnTimeSetListener myCallBack = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Runs on every pick, so tpd must already hold the dialog before a time is set, or
            // this line throws a NullPointerException.
            tpd.setTitle("Enter the service code");
            // Service code 01:33 marks the whole dictionary as passed
            if (hourOfDay == 1 && minute == 33) {
                // Score and percent both take the dictionary size, so a 250-word dictionary sets
                // each to 250. save() is called only after both setters.
                stat.setScoreTestEnd(dic.size());
                stat.setPercent(dic.size());
                stat.save();
            }
        }
    };
}
