/*
 * Runs vocabulary exercises over a dictionary held in dic, one item at a time, and keeps per-entry
 * scores and a saved resume point in stat. onCreate reads preferences and binds views and
 * listeners. It then loads dic and stat through ReadBases, restores the unfinished item through
 * ReadConfig, and either starts a new item with NextExe or redraws the saved one with LastExe.
 * Each item moves through the step values: Step1 picks the opening card, Step3 shows the task, and
 * a tap, key, grid pick or speech result runs CheckAnswer, which leads to GreenTask (step 9) or
 * RedTask (step 6). Almost every change of state ends with WriteConfig followed by stat.save.
 * Scratch fields such as j, q, c and str are shared by many methods, so a value must be read right
 * after it is set. When numexe is 8 or 9 at start, ListExe holds the enabled exercises and NextExe
 * cycles through them, reloading dic and stat for each.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Exercise screen, acting as its own click and touch listener. numexe selects the exercise: 1 Write,
 * 2 Spell, 4 Set, 5 Put, plus 6 and 7. idx is the entry index passed to dic and stat, and tdx is the
 * second index passed to getWord1T and getPhrase1T. Per-exercise state lives in fields so both
 * handlers share it. Progress is stored in the generic stat slots Answer, Status, Log and Other,
 * and what each slot holds depends on numexe.
 *
 * Each Show* method draws the answer, question, letter grid or phrase views and fixes the
 * visibility of the whole widget set for one state. The screen also plays sound effects, speaks
 * text through TTS, picks the next word to practise, trims punctuation and extra spaces from a
 * phrase, and hosts the exercise selection dialogs, the statistics reset dialog, a blocking warning
 * and day/night theming of its views. Every user-facing string is picked by face: "ru" in any
 * letter case uses the Russian resource, any other value uses the _en one.
 */
public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Request code for the TTS data check started by checkTTS. onActivityResult builds a Speaker
     * only when this result reports CHECK_VOICE_DATA_PASS, and otherwise leaves TTS null.
     */
    private final int CHECK_TTS_WORK = 5164;
    /**
     * Request code for the End screen opened by TheEnd. Its result either resets statistics and
     * recreates this screen, or finishes it.
     */
    private final int END_WORK = 5169;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Request code for the system speech recognizer started by promptSpeechInput. In
     * onActivityResult the first returned match becomes ansr and is judged at once.
     */
    private static final int SPEAK_REQUEST_CODE = 100;
    /**
     * Exercise number read at creation. 8 or 9 marks a mixed session: numexe then changes from
     * item to item while this value stays fixed. It decides the menu, the selection dialog, which
     * stats get reset, and where score 8 is written instead of 5.
     */
    int firstnumexe;
    /**
     * Dictionary entries addressed by idx. ReadBases rebuilds it from source, and in a mixed
     * session it is rebuilt each time NextExe switches exercise.
     */
    Dic dic;
    /**
     * Scores and resume data for one exercise. It is opened for lang+face, source and numexe, so a
     * change of numexe needs a new Stat, which ReadBases and the End-screen reset both create.
     */
    Stat stat;
    /**
     * Daily counter. GreenTask calls logScore on it when an entry's score reads 8 and the item is
     * not being replayed.
     */
    DailyStat dstat;
    SharedPreferences prefs;
    /**
     * quiet and voiceonlybutton gate RunTTS. pressedbutton is true only around button-driven
     * speech, so voiceonlybutton still lets that speech through. flag turns true once the item is
     * settled (answered, given up or finished), and several input handlers stop accepting answers
     * while it is set.
     */
    boolean dark = false, quiet = false, voiceonlybutton = false, TTS_pause = false, flag = false;
    /**
     * lastexework is true only while LastExe redraws a saved item. During that time Step3 and
     * CreateAnswers keep the saved choices, and GreenTask does not raise the score again.
     */
    boolean sound_effects = false, lastexework = false, pressedbutton = false;
    /**
     * cardnow marks exercise 1's card phase, which introduces new words. promptnow records that
     * the prompt was shown after a wrong pick, so a redraw can show it again. gstar stays true
     * while the item has no mistake and no give-up, and only then does GreenTask raise the score.
     */
    boolean cardnow = true, promptnow = false, gstar = true, prompt24 = true, RecreateExe = false, first_exe = true;
    /**
     * Percent scales from preferences for text size and the bottom spacer. SetSize puts 100 back
     * when a value falls outside its accepted range.
     */
    int prefs_font_size = 100;
    int prefs_bottom_size = 100;
    /**
     * n counts placed words in exercise 4 and wrong picks in exercise 1. step holds the item stage
     * (1, 2, 3, 4, 6 or 9) that LastExe redraws from. maxwords is the word count of the current
     * phrase. MaxAnswers is the number of real options. tts_rate 2 asks for half-speed speech.
     * maxcardwords caps CardWords. j, q and c are shared loop counters, so a called method can
     * overwrite a caller's value.
     */
    int numexe = 33, i = 1, idx = 1, c, tdx = 1, n = 0, maxwords = 0, last_seffect1 = 1, last_seffect2 = 1, step = 1, iA = 1,
            lang_type = 0, test_type = 0, MaxAnswers = 5, num1 = 2, num2 = 3, num_oper = 1, last_img1 = 6, last_img2 = 6, last_img3 = 6,
            tts_rate = 1, maxcardwords = 3, q, j, IADV;
    Random rand = new Random();
    /**
     * ansr is the learner's current answer: typed text, picked letters, or in exercise 4 the saved
     * word numbers joined by spaces. ansr_html is AnswerToHtml's colored word-by-word comparison.
     * bncolor1 and bncolor2 wrap highlighted text. ansrTmp is the current phrase split on spaces.
     */
    String face = "en", ansr = "", ansr_html, dicname, str, str1, str2, str3, str4, bncolor1, bncolor2, ansrTmp[];
    /**
     * Code of the language being learned. It also selects the ClearString and ClearStringForPhrase
     * rules, the speech recognizer language and the stat file name.
     */
    String lang;

    /**
     * Placeholder items that fill the letter grid until ShowLetters installs an adapter built from
     * Letters.
     */
    String[] data = {"a", "b", "c"};

    /**
     * Exercises enabled for a mixed session, in the order of the preference checks in onCreate.
     * TheEnd removes an exercise when it runs out of entries.
     */
    ArrayList<Integer> ListExe = new ArrayList<>();
    ArrayList<String> ListLang = new ArrayList<>(), Dic1ru = new ArrayList<>(), Dic1en = new ArrayList<>(),
            Dic1es = new ArrayList<>(), Dic1it = new ArrayList<>(), Dic1fr = new ArrayList<>(), Dic1de = new ArrayList<>(),
            Dic3phrase = new ArrayList<>(), Dic3trans = new ArrayList<>(), Dic3prompt = new ArrayList<>();
    ArrayList<String> Dic6 = new ArrayList<>();
    public static final int MAXList2 = 10;
    /**
     * Repeat count passed to stat.setScore and used to compute the progress percent. SetMaxRepeats
     * reloads it from the prefs_repeats<numexe> preference for each item.
     */
    int MaxRepeats = 3;
    ArrayList<String> Stt = new ArrayList<>();
    List<String> list;
    ArrayAdapter<String> adapter;
    /**
     * Exercise 4 state. Answer holds, for each answer slot, the word number placed there, or 999
     * when the slot is empty. Phrase holds, for each phrase position, the word number still
     * available there, or 999 once it has moved. EnLog keeps the shuffled order Phrase started in,
     * so a word can go back to its place. PhraseMark maps character offsets of the drawn phrase to
     * Phrase positions.
     */
    List<Integer> Answer = new ArrayList<>(), Phrase = new ArrayList<>(), EnLog = new ArrayList<>(), PhraseMark = new ArrayList<>();
    /**
     * Letters holds the shuffled letters of the target word in exercises 2 and 5, with '*' marking
     * cells already used. phrase holds the saved Phrase numbers as a string, and SetPhrase parses
     * it.
     */
    String Letters, LogLangs, source, phrase;
    /**
     * Number of offsets each word claims on both sides in PhraseMark. Three on each side matches
     * the 3-character lead-in and splits each 6-character gap drawn by ShowPhrase between the two
     * neighbouring words.
     */
    int PhrPad = 3;
    /**
     * Candidate entry indices built by CreateLearnList. The next idx is drawn at random from this
     * list.
     */
    ArrayList<Integer> LearnList = new ArrayList<>();
    /**
     * Exercise 1 options. Choice[k][0] is the entry shown in answer slot k, or 9999 when the slot
     * is empty. Choice[k][1] is 0 for untouched, 1 for picked wrong (red) and 2 for correct
     * (green).
     */
    int[][] Choice = new int[6][2];
    /**
     * Exercise 1 words added with Will learn that are still being practised. GreenTask removes a
     * word after a clean correct answer, and LearnTask keeps the list at most maxcardwords long.
     */
    ArrayList<Integer> CardWords = new ArrayList<>();
    /**
     * Player for the current sound effect. It is released before the next effect, when an item
     * starts and when the screen pauses.
     */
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
    /**
     * Base text size in dip computed by SetSize. It also sets the grid spacing and the width of
     * each grid column.
     */
    float mydp;
    /**
     * gPos is the character offset of the last tap on tvPhrase, computed from gX and gY.
     */
    int gPos;
    /**
     * gX and gY are recorded by every onTouch event, so the click that follows a tap on tvPhrase
     * knows where the finger was. fromPosition is the Y of the last ACTION_DOWN and is used to
     * detect a downward swipe.
     */
    float gX, gY, fromPosition;
    /**
     * Cleared when the NA9 preference is true. Together with IADV it decides whether iA is counted
     * and saved and whether the Adv screen opens.
     */
    boolean sha = true;
    int randauth;
    /**
     * Speech wrapper. It stays null until checkTTS's result arrives, and stays null when that
     * check fails, in which case RunTTS keeps calling checkTTS.
     */
    Speaker TTS;
    /**
     * The most recently shown dialog. onDestroy dismisses it.
     */
    AlertDialog alert;
    Dialog dialog;
    Toolbar toolbar;
    /**
     * Set to true by NextExe. TheEnd sets it to false only when a mixed session continues with
     * another exercise; while it is true, TheEnd opens the End screen.
     */
    boolean finita = true;
    TimePickerDialog tpd;
    GridView gvMain;
    /**
     * Handles the 24-hour time picker opened by a long press on the progress label (dialog 1).
     */
    TimePickerDialog.OnTimeSetListener myCallBack = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            tpd.setTitle("Enter the service code");
            // Service code 01:33 marks the whole dictionary as passed
            if (hourOfDay == 1 && minute == 33) {
                stat.setScoreTestEnd(dic.size());
                stat.setPercent(dic.size());
                stat.save();
            }
        }
    };

	/**
	 * Setup order matters. Preferences come first because they fix theme, layout and numexe. Views
	 * and listeners come next. Then data is loaded before SetColor and SetSize, and NextExe or
	 * LastExe run last because they need dic, stat and the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme fixes bncolor1 and bncolor2, the wrapping used for every highlighted word. The
		// dark theme colors the text with GreenNight and bolds it; the light theme only bolds it.
		if (prefs.getBoolean("dark", false)) {
			dark = true;
			bncolor1 = "<font color=\"" + getResources().getColor(R.color.GreenNight) + "\"><b>";
			bncolor2 = "</b></font>";
		} else {
			dark = false;
			bncolor1 = "<b>";
			bncolor2 = "</b>";
		}
		// A true NA9 preference clears sha. onResume repeats this check so a change made elsewhere
		// is picked up on return.
		if (prefs.getBoolean("NA9", false)) sha = false;
		// The landscape and portrait layouts must provide every view id looked up below, because
		// each findViewById result is used without a null check.
		if (MyUtils.Landscape(this)) {
			setContentView(R.layout.exercises_land);
		} else {
			setContentView(R.layout.exercises_port);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (prefs.getBoolean("prefs_quiet", false)) {
			quiet = true;
		} else {
			quiet = false;
		}
		if (prefs.getBoolean("prefs_voiceonlybutton", false)) {
			voiceonlybutton = true;
		} else {
			voiceonlybutton = false;
		}
		if (prefs.getBoolean("prefs_sound_effects", false)) {
			sound_effects = true;
		} else {
			sound_effects = false;
		}
		if (prefs.getBoolean("prefs_prompt24", true)) {
			prompt24 = true;
		} else {
			prompt24 = false;
		}
		// RecreateExe defaults to true, so the first launch with no stored value starts a new item
		// instead of restoring one.
		if (prefs.getBoolean("RecreateExe", true)) {
			RecreateExe = true;
		} else {
			RecreateExe = false;
		}
    // face is chosen by whether the stored value contains the first or the second facelang string.
    // The second check wins when both match, and face stays "en" when neither does.
    String curface1 = prefs.getString("face", getString(R.string.prefs_array_facelang1));
    if (curface1.contains(getString(R.string.prefs_array_facelang1))) face = "en";
    if (curface1.contains(getString(R.string.prefs_array_facelang2))) face = "ru";
    // Both scales are parsed without validation here. SetSize later replaces out-of-range values
    // with 100.
    prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));
    prefs_bottom_size = Integer.parseInt(prefs.getString("bottom_size", "100"));
		lang = prefs.getString("lang", "es");
    // IADV is stored per language, for example under key IADVES when lang is "es", and defaults to
    // the IADV_STEP resource.
    IADV = prefs.getInt("IADV" + lang.toUpperCase(), Integer.parseInt(getString(R.string.IADV_STEP)));
		// iA is restored only when counting is active, which means IADV is not 9999 and sha is
		// true. WriteConfig stores it back under the same condition.
		if (IADV != 9999 && sha) iA = prefs.getInt("iA", 1);
		if (prefs.getBoolean("first_exe", true)) {
			first_exe = true;
		} else {
			first_exe = false;
		}
		numexe = prefs.getInt("numexe", 33);
	  // dicname is used only by TheEnd, for the summary shown on the End screen.
	  source = prefs.getString("source", "dic1.xml");
    dicname = prefs.getString("dicname", "Words");
	  // Keeps the value read at launch, because NextExe replaces numexe with a concrete exercise
	  // in mixed sessions.
	  firstnumexe = numexe;
		llMain = (LinearLayout) findViewById(R.id.LinearLayout1);
		llCheck = (LinearLayout) findViewById(R.id.LinearLayoutCheck);
		llAdmit = (LinearLayout) findViewById(R.id.LinearLayoutAdmit);
		trAnswer = (TableRow) findViewById(R.id.TableRowAnswer);
		trNext = (TableRow) findViewById(R.id.TableRowNext);
		trNextLearn = (TableRow) findViewById(R.id.TableRowNextLearn);
		trIKnow = (TableRow) findViewById(R.id.TableRowIKnow);
		trWillLearn = (TableRow) findViewById(R.id.TableRowWillLearn);
		trLetters = (TableRow) findViewById(R.id.TableRowLetters);
		trLearn = (TableRow) findViewById(R.id.TableRowLearn);
		tvQuestion = (TextView) findViewById(R.id.TextViewQuestion);
		tvAnswer = (TextView) findViewById(R.id.TextViewAnswer);
		tvRAnswer = (TextView) findViewById(R.id.TextViewRAnswer);
		tvPrompt = (TextView) findViewById(R.id.TextViewPrompt);
		tvPrompt2 = (TextView) findViewById(R.id.TextViewPrompt2);
		tvProgress = (TextView) findViewById(R.id.TextViewProgress);
		tvPhrase = (TextView) findViewById(R.id.TextViewPhrase);
		tvTrans = (TextView) findViewById(R.id.TextViewTrans);
		tvNext = (TextView) findViewById(R.id.TextViewNext);
		tvNextLearn = (TextView) findViewById(R.id.TextViewNextLearn);
		tvAdmit = (TextView) findViewById(R.id.TextViewAdmit);
		tvSkip = (TextView) findViewById(R.id.TextViewSkip);
		tvSkip2 = (TextView) findViewById(R.id.TextViewWillLearnSkip);
		tvGiveUp = (TextView) findViewById(R.id.TextViewGiveUp);
		tvIKnow =(TextView) findViewById(R.id.TextViewIKnow);
		tvWillLearn =(TextView) findViewById(R.id.TextViewWillLearn);
		tvCheck =(TextView) findViewById(R.id.TextViewCheck);
		tvB = (TextView) findViewById(R.id.TextViewBottom);
		tvLearnAnswer1 = (TextView) findViewById(R.id.TextViewLearnAnswer1);
		tvLearnAnswer2 = (TextView) findViewById(R.id.TextViewLearnAnswer2);
		tvLearnAnswer3 = (TextView) findViewById(R.id.TextViewLearnAnswer3);
		tvLearnAnswer4 = (TextView) findViewById(R.id.TextViewLearnAnswer4);
		tvLearnAnswer5 = (TextView) findViewById(R.id.TextViewLearnAnswer5);
		tvLearnAnswer6 = (TextView) findViewById(R.id.TextViewLearnAnswer6);
		etAnswer = (EditText) findViewById(R.id.EditTextAnswer);
		ivCard= (ImageView) findViewById(R.id.imageCard);
		ivSmile= (ImageView) findViewById(R.id.imageSmile);
		ivDone= (ImageView) findViewById(R.id.imageDone);
		ivPron= (ImageView) findViewById(R.id.imagePron);
		ivPronLearn= (ImageView) findViewById(R.id.imageWillLearnPron);
		ivPronLearn2= (ImageView) findViewById(R.id.imagePronLearn2);
		ivPronCheck= (ImageView) findViewById(R.id.imagePronCheck);
		ivPronAudition= (ImageView) findViewById(R.id.imagePronAudition);
		// The answer row gets both a click and a touch listener, so a tap can undo and onTouch can
		// detect a downward swipe on it.
		trAnswer.setOnClickListener(this);
		trAnswer.setOnTouchListener(this);
		trNext.setOnClickListener(this);
		trIKnow.setOnClickListener(this);
		trWillLearn.setOnClickListener(this);
		trLetters.setOnClickListener(this);
		tvQuestion.setOnClickListener(this);
		tvQuestion.setClickable(true);
		tvAnswer.setOnClickListener(this);
		tvAnswer.setClickable(true);
		tvPrompt.setOnClickListener(this);
		tvPrompt.setClickable(true);
		tvPhrase.setOnClickListener(this);
		tvPhrase.setClickable(true);
		// tvPhrase's touch listener stores gX and gY before its click runs. onClick then turns
		// that position into the tapped word.
		tvPhrase.setOnTouchListener(this);
		tvTrans.setOnClickListener(this);
		tvTrans.setClickable(true);
		tvNext.setOnClickListener(this);
		tvNext.setClickable(true);
		tvNextLearn.setOnClickListener(this);
		tvNextLearn.setClickable(true);
		tvAdmit.setOnClickListener(this);
		tvAdmit.setClickable(true);
		tvSkip.setOnClickListener(this);
		tvSkip.setClickable(true);
		tvSkip2.setOnClickListener(this);
		tvSkip2.setClickable(true);
		tvGiveUp.setOnClickListener(this);
		tvGiveUp.setClickable(true);
		tvIKnow.setOnClickListener(this);
		tvIKnow.setClickable(true);
		tvWillLearn.setOnClickListener(this);
		tvWillLearn.setClickable(true);
		tvCheck.setOnClickListener(this);
		tvCheck.setClickable(true);
		etAnswer.setOnClickListener(this);
		ivPron.setClickable(true);
		ivPron.setOnClickListener(this);
		ivPronLearn.setClickable(true);
		ivPronLearn.setOnClickListener(this);
		ivPronLearn2.setClickable(true);
		ivPronLearn2.setOnClickListener(this);
		ivPronCheck.setClickable(true);
		ivPronCheck.setOnClickListener(this);
		ivPronAudition.setClickable(true);
		ivPronAudition.setOnClickListener(this);
		tvLearnAnswer1.setOnClickListener(this);
		tvLearnAnswer1.setClickable(true);
		tvLearnAnswer2.setOnClickListener(this);
		tvLearnAnswer2.setClickable(true);
		tvLearnAnswer3.setOnClickListener(this);
		tvLearnAnswer3.setClickable(true);
		tvLearnAnswer4.setOnClickListener(this);
		tvLearnAnswer4.setClickable(true);
		tvLearnAnswer5.setOnClickListener(this);
		tvLearnAnswer5.setClickable(true);
		tvLearnAnswer6.setOnClickListener(this);
		tvLearnAnswer6.setClickable(true);
		tvProgress.setLongClickable(true);
		etAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a hardware or IME Enter with a KeyEvent is handled, once, on its key down.
				// Returning false lets other editor actions, including those with a null event,
				// get the default handling.
				if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
					// The typed answer is trimmed before judging, so leading and trailing spaces
					// never count against it.
					ansr = etAnswer.getText().toString().trim();
					if (CheckAnswer()) {
						PlaySound(1);
						StopTTS();
						tts_rate = 1;
						RunTTS(StrForTTS());
						ShowCard2();
						GreenTask();
					} else {
						PlaySound(2);
						StopTTS();
						tts_rate = 1;
						RunTTS(StrForTTS());
						ShowCard2();
						RedTask();
					}
					return true;
				}
				return false;
			}
		});
		// The adapter starts with placeholder items. ShowLetters replaces it each time Letters
		// changes.
		if (dark)
			adapter = new ArrayAdapter<String>(this, R.layout.item_dark, R.id.GridText, data);
		else
			adapter = new ArrayAdapter<String>(this, R.layout.item_light, R.id.GridText, data);
		gvMain = (GridView) findViewById(R.id.gridView1);
		gvMain.setAdapter(adapter);
		adjustGridView();
		gvMain.setLongClickable(true);
		// Tapping a letter appends it to ansr. Once ansr reaches the target word's length the
		// answer is judged. Otherwise the tapped cell becomes '*' (hidden) and the grid is
		// redrawn. Example: target "cat" with Letters "tca" — tapping position 1 gives ansr "c"
		// and Letters "t*a".
		gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
				ansr += Letters.charAt(position);
				ShowAnswer();
				String oldWord = "";
				// The target is word1 in exercise 2 and word2 in exercise 5. For any other numexe,
				// oldWord stays empty and the first tap is judged. The grid is shown only by
				// ShowWriteWord1, which exercises 2 and 5 use.
				if (numexe == 2) oldWord = dic.getWord1(idx);
				if (numexe == 5) oldWord = dic.getWord2(idx);
				if (ansr.length() >= oldWord.length()) {
					if (CheckAnswer()) {
						PlaySound(1);
						StopTTS();
						tts_rate = 1;
						RunTTS(StrForTTS());
						ShowCard2();
						GreenTask();
					} else {
						PlaySound(2);
						StopTTS();
						tts_rate = 1;
						RunTTS(StrForTTS());
						ShowCard2();
						RedTask();
						flag = true;
						WriteConfig();
					}
				} else {
					// The tapped cell keeps its place as a hidden '*', so later positions still
					// match the letters in Letters.
					Letters = DelLetter(Letters, position);
					WriteConfig();
					ShowLetters();
					SetGridSize();
				}
      }
    });
		// Returning true consumes the long press, so no item click follows it.
		gvMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view,
                                     int position, long id) {
        return true;
      }
    });
		// This listener replaces the activity as tvCheck's click handler set earlier, so
		// onClick(View) never receives TextViewCheck.
		tvCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				llCheck.setVisibility(View.INVISIBLE);
				llCheck.setVisibility(View.GONE);
				tvCheck.setVisibility(View.INVISIBLE);
				tvCheck.setVisibility(View.GONE);
				ivPronCheck.setVisibility(View.INVISIBLE);
				ivPronCheck.setVisibility(View.GONE);
				// The check row is hidden first, then the typed text is judged exactly as an Enter
				// key press would be.
				ansr = etAnswer.getText().toString().trim();
				if (CheckAnswer()) {
					PlaySound(1);
					StopTTS();
					tts_rate = 1;
					RunTTS(StrForTTS());
					ShowCard2();
					GreenTask();
				} else {
					PlaySound(2);
					StopTTS();
					tts_rate = 1;
					RunTTS(StrForTTS());
					ShowCard2();
					RedTask();
				}
      }
    });
		// This listener also replaces the activity as ivPron's handler. The text is spoken at the
		// current rate and then tts_rate toggles, so presses alternate between normal and half
		// speed.
		ivPron.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				// pressedbutton marks this speech as button-driven, which lets it pass RunTTS's
				// voiceonlybutton gate. It is cleared again right after.
				pressedbutton = true;
				StopTTS();
				RunTTS(StrForTTS());
				if (tts_rate == 1) tts_rate = 2; else tts_rate = 1;
				pressedbutton = false;
				WriteConfig();
      }
    });
		// The TTS_Dictation prefix makes RunTTS speak the phrase whole and then word by word.
		ivPronCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				pressedbutton = true;
				StopTTS();
				RunTTS(getString(R.string.TTS_Dictation) + dic.getPhrase1wb(idx));
				if (tts_rate == 1) tts_rate = 2; else tts_rate = 1;
				pressedbutton = false;
				WriteConfig();
      }
    });
		ivPronLearn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				pressedbutton = true;
				StopTTS();
				RunTTS(StrForTTS());
				if (tts_rate == 1) tts_rate = 2; else tts_rate = 1;
				pressedbutton = false;
				WriteConfig();
      }
    });
		ivPronLearn2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				pressedbutton = true;
				StopTTS();
				RunTTS(StrForTTS());
				if (tts_rate == 1) tts_rate = 2; else tts_rate = 1;
				pressedbutton = false;
				WriteConfig();
      }
    });
		ivPronAudition.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				pressedbutton = true;
				StopTTS();
				RunTTS(StrForTTS());
				if (tts_rate == 1) tts_rate = 2; else tts_rate = 1;
				pressedbutton = false;
				WriteConfig();
      }
    });
		// A long press on the progress label opens dialog 1, the time picker built in
		// onCreateDialog.
		tvProgress.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
				showDialog(1);
				return true;
      }
    });
		// Mixed group 8 draws from exercises 1, 2, 3 and 5, and group 9 from 4, 6 and 7. Each is
		// included unless its preference is false, and the order here is the order NextExe cycles
		// through.
		if (firstnumexe == 8) {
			if (prefs.getBoolean("prefs_mix_exe1", true)) ListExe.add(1);
			if (prefs.getBoolean("prefs_mix_exe2", true)) ListExe.add(2);
			if (prefs.getBoolean("prefs_mix_exe3", true)) ListExe.add(3);
			if (prefs.getBoolean("prefs_mix_exe5", true)) ListExe.add(5);
		} else if (firstnumexe == 9) {
			if (prefs.getBoolean("prefs_mix_exe4", true)) ListExe.add(4);
			if (prefs.getBoolean("prefs_mix_exe6", true)) ListExe.add(6);
			if (prefs.getBoolean("prefs_mix_exe7", true)) ListExe.add(7);
		}
		// In a mixed session ReadBases waits for NextExe, which first picks a concrete exercise,
		// because stat is opened per exercise.
		if (numexe != 8 && numexe != 9) {
      ReadBases();
      ReadConfig();
		}
		SetColor();
        SetSize();
		// A recreate requested by a dialog starts a new item and clears the request. The cleared
		// value is committed at once, so a later restart restores the item instead of starting
		// over.
		if (RecreateExe) {
			NextExe();
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean("RecreateExe", false);
			ed.commit();
		} else {
			// Mixed sessions start a new item every time because no stat is loaded yet. Single
			// exercises redraw the saved item through LastExe.
			if (numexe == 8 ||numexe == 9)
				NextExe();
			else
				LastExe();
		}
		// An empty RunTTS call with pressedbutton set passes the quiet and voiceonlybutton gates,
		// so when TTS is still null it reaches checkTTS and the engine check starts at launch.
		// Nothing is spoken.
		if (voiceonlybutton || !quiet) {
			pressedbutton = true;
			RunTTS("");
			pressedbutton = false;
		}
	}

  /**
   * Re-reads NA9 and relabels buttons and title on every return to the screen, in the current face
   * language.
   */
  @Override
  public void onResume() {
    try {
			if (prefs.getBoolean("NA9", false)) sha = false;
      SetIface();
		} catch (Exception e) {
      Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
    super.onResume();
  }

  /**
   * action_settings opens the exercise selection dialog of the current group; any firstnumexe
   * other than 8 gets the exercise 4, 6, 7 dialog. item_reset asks before clearing the loaded
   * statistics.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
			case R.id.action_settings:
				if (firstnumexe == 8) {
					SelExe8();
				} else {
					SelExe9();
				}
				return true;
			case R.id.item_quit:
        finish();
        return true;
			case R.id.item_reset:
				Reset();
				return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Mixed sessions use one menu. Single exercises use the Russian menu when face is "ru" and the
   * English one otherwise.
   */
  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (firstnumexe == 8 || firstnumexe == 9) {
      getMenuInflater().inflate(R.menu.menu_mix, menu);
		} else {
      if (face.equalsIgnoreCase("ru")) {
        getMenuInflater().inflate(R.menu.menu_exe_ru, menu);
      } else {
        getMenuInflater().inflate(R.menu.menu_exe_en, menu);
      }
    }
		return true;
	}

            /**
             * Multi-choice dialog over exercises 1, 2, 3 and 5, seeded from their prefs_mix_exe
             * preferences. OK writes the choices back, re-enables all four when none is checked,
             * sets RecreateExe and recreates the activity so onCreate rebuilds ListExe. The
             * negative button only closes the dialog.
             */
            void SelExe8() {

        try {   // Пытаемся ...

            //Выбор упражнений

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if (face.equalsIgnoreCase("ru")) {

                builder.setTitle(getString(R.string.message34));
            } else {

                builder.setTitle(getString(R.string.message34_en));
            }

            String[] items = new String[4];
            if (face.equalsIgnoreCase("ru")) {

                items[0] = getString(R.string.exemenu1);
            } else {

                items[0] = getString(R.string.exemenu1_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[1] = getString(R.string.exemenu2);
            } else {

                items[1] = getString(R.string.exemenu2_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[2] = getString(R.string.exemenu3);
            } else {

                items[2] = getString(R.string.exemenu3_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[3] = getString(R.string.exemenu5);
            } else {

                items[3] = getString(R.string.exemenu5_en);
            }

            // Missing preferences count as checked, matching the defaults onCreate uses when it
            // builds ListExe.
            boolean[] checkedItems = new boolean[4];
            if (prefs.getBoolean("prefs_mix_exe1", true)) {

                checkedItems[0] = true;
            } else {

                checkedItems[0] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe2", true)) {

                checkedItems[1] = true;
            } else {

                checkedItems[1] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe3", true)) {

                checkedItems[2] = true;
            } else {

                checkedItems[2] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe5", true)) {

                checkedItems[3] = true;
            } else {

                checkedItems[3] = false;
            }

            builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    // The listener writes into the same array the dialog was given, so the OK
                    // handler reads the final state of every box.
                    checkedItems[which] = isChecked;
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor prefEditor = prefs.edit();

                    if (checkedItems[0]) {
                        prefEditor.putBoolean("prefs_mix_exe1", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe1", false);
                    }

                    if (checkedItems[1]) {
                        prefEditor.putBoolean("prefs_mix_exe2", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe2", false);
                    }

                    if (checkedItems[2]) {
                        prefEditor.putBoolean("prefs_mix_exe3", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe3", false);
                    }

                    if (checkedItems[3]) {
                        prefEditor.putBoolean("prefs_mix_exe5", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe5", false);
                    }

                    // An empty selection would leave ListExe empty and stop NextExe from
                    // advancing, so all four exercises are switched back on instead.
                    if (!checkedItems[0] && !checkedItems[1] && !checkedItems[2] && !checkedItems[3]) {

                        prefEditor.putBoolean("prefs_mix_exe1", true);
                        prefEditor.putBoolean("prefs_mix_exe2", true);
                        prefEditor.putBoolean("prefs_mix_exe3", true);
                        prefEditor.putBoolean("prefs_mix_exe5", true);
                    }

                    // RecreateExe tells the next onCreate to start a new item and not to restore
                    // the old one.
                    prefEditor.putBoolean("RecreateExe", true);
                    prefEditor.commit();    // Сохраним изменения

                    ReCreate();
                }
            });
            if (face.equalsIgnoreCase("ru")) {

                builder.setNegativeButton(getString(R.string.message7), null);
            } else {

                builder.setNegativeButton(getString(R.string.message7_en), null);
            }
            alert = builder.create();
            alert.show();

        } catch (Exception e) {     // Перехват исключения

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

                /**
                 * Same flow as SelExe8 for exercises 4, 6 and 7 of group 9, including re-enabling
                 * all three when none is checked.
                 */
                void SelExe9() {

        try {   // Пытаемся ...

            //Выбор упражнений

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if (face.equalsIgnoreCase("ru")) {

                builder.setTitle(getString(R.string.message34));
            } else {

                builder.setTitle(getString(R.string.message34_en));
            }

            String[] items = new String[3];
            if (face.equalsIgnoreCase("ru")) {

                items[0] = getString(R.string.exemenu4);
            } else {

                items[0] = getString(R.string.exemenu4_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[1] = getString(R.string.exemenu6);
            } else {

                items[1] = getString(R.string.exemenu6_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[2] = getString(R.string.exemenu7);
            } else {

                items[2] = getString(R.string.exemenu7_en);
            }

            boolean[] checkedItems = new boolean[3];
            if (prefs.getBoolean("prefs_mix_exe4", true)) {

                checkedItems[0] = true;
            } else {

                checkedItems[0] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe6", true)) {

                checkedItems[1] = true;
            } else {

                checkedItems[1] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe7", true)) {

                checkedItems[2] = true;
            } else {

                checkedItems[2] = false;
            }

            builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    checkedItems[which] = isChecked;
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor prefEditor = prefs.edit();

                    if (checkedItems[0]) {

                        prefEditor.putBoolean("prefs_mix_exe4", true);
                    } else {

                        prefEditor.putBoolean("prefs_mix_exe4", false);
                    }

                    if (checkedItems[1]) {

                        prefEditor.putBoolean("prefs_mix_exe6", true);
                    } else {

                        prefEditor.putBoolean("prefs_mix_exe6", false);
                    }

                    if (checkedItems[2]) {

                        prefEditor.putBoolean("prefs_mix_exe7", true);
                    } else {

                        prefEditor.putBoolean("prefs_mix_exe7", false);
                    }

                    if (!checkedItems[0] && !checkedItems[1] && !checkedItems[2]) {

                        prefEditor.putBoolean("prefs_mix_exe4", true);
                        prefEditor.putBoolean("prefs_mix_exe6", true);
                        prefEditor.putBoolean("prefs_mix_exe7", true);
                    }

                    prefEditor.putBoolean("RecreateExe", true);
                    prefEditor.commit();    // Сохраним изменения

                    ReCreate();
                }
            });
            if (face.equalsIgnoreCase("ru")) {

                builder.setNegativeButton(getString(R.string.message7), null);
            } else {

                builder.setNegativeButton(getString(R.string.message7_en), null);
            }
            alert = builder.create();
            alert.show();

        } catch (Exception e) {     // Перехват исключения

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

                /**
                 * After confirmation, resets the currently loaded stat (the exercise in numexe)
                 * and recreates the screen on a new item. The negative button does nothing.
                 */
                void Reset() {

        try {   // Пытаемся ...

            //Сброс

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (face.equalsIgnoreCase("ru")) {

                builder.setTitle(getString(R.string.message4));
            } else {

                builder.setTitle(getString(R.string.message4_en));
            }

            if (face.equalsIgnoreCase("ru")) {

                builder.setMessage(getString(R.string.message91) + " " +
                        getString(R.string.message57));
            } else {

                builder.setMessage(getString(R.string.message91_en) + " " +
                        getString(R.string.message57_en));
            }

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    stat.reset();

                    SharedPreferences.Editor prefEditor = prefs.edit();
                    prefEditor.putBoolean("RecreateExe", true);
                    prefEditor.commit();

                    ReCreate();
                }
            });
            if (face.equalsIgnoreCase("ru")) {

                builder.setNegativeButton(getString(R.string.message7), null);
            } else {

                builder.setNegativeButton(getString(R.string.message7_en), null);
            }
            alert = builder.create();
            alert.show();

        } catch (Exception e) {     // Перехват исключения

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

            /**
             * The toolbar's up arrow behaves like the back button.
             */
            @Override
            public boolean onSupportNavigateUp() { // Нажатие кнопки home в ActionBar

                onBackPressed();
                return true;
            }

    /**
     * Shows a non-cancelable dialog titled with message12 in the face language. Its single button
     * closes the activity, so the dialog cannot be dismissed without leaving.
     */
    public void showWarningMessage(String text) {

            if (face.equalsIgnoreCase("ru")) {

                str = getString(R.string.message12);
            } else {

                str = getString(R.string.message12_en);
            }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(str)
                .setMessage(text)
                .setCancelable(false)
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                                finish();
                            }
                        });
        alert = builder.create();
        alert.show();
    }

            /**
             * Applies day or night colors and backgrounds to every view. Exceptions are logged, so
             * a missing view leaves the remaining ones uncolored.
             */
            void SetColor() {

        try {   // Пытаемся ...

            //Установка цвета элементов в зависимости от темы

            if (dark) {    // Ночная тема

                llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight)
                );
                ivPron.setBackgroundResource(R.drawable.button1dark);
                ivPronLearn.setBackgroundResource(R.drawable.button1dark);
                ivPronLearn2.setBackgroundResource(R.drawable.button1dark);
                ivPronCheck.setBackgroundResource(R.drawable.button18dark);
                ivPronAudition.setBackgroundResource(R.drawable.button8dark);
                tvQuestion.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                etAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvRAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvTrans.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvPhrase.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                tvPrompt.setTextColor(getResources().getColor(R.color.HintTxtColorNight));

                // In exercise 1, tvPrompt2 shows the card counter, so it takes the hint color; the
                // other exercises show phrase text there.
                if (numexe == 1) {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
                } else {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                }

                tvProgress.setTextColor(getResources().getColor(R.color.GreenNight));
                tvNext.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvNext.setBackgroundResource(R.drawable.button3dark);
                tvNextLearn.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvNextLearn.setBackgroundResource(R.drawable.button3dark);
                tvAdmit.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvAdmit.setBackgroundResource(R.drawable.button1dark);
                tvIKnow.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvIKnow.setBackgroundResource(R.drawable.button3dark);
                tvWillLearn.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvWillLearn.setBackgroundResource(R.drawable.button3dark);
                tvGiveUp.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvGiveUp.setBackgroundResource(R.drawable.button1dark);
                tvSkip.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvSkip.setBackgroundResource(R.drawable.button1dark);
                tvSkip2.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvSkip2.setBackgroundResource(R.drawable.button1dark);
                tvCheck.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvCheck.setBackgroundResource(R.drawable.button18dark);
                ivCard.setImageResource(R.drawable.ic_card_dark);

                tvLearnAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer1.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer2.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer3.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer4.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer5.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer6.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
            } else {    // Дневная тема

                llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                ivPron.setBackgroundResource(R.drawable.button1light);
                ivPronLearn.setBackgroundResource(R.drawable.button1light);
                ivPronLearn2.setBackgroundResource(R.drawable.button1light);
                ivPronCheck.setBackgroundResource(R.drawable.button18light);
                ivPronAudition.setBackgroundResource(R.drawable.button8light);
                tvQuestion.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                etAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvRAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvTrans.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvPhrase.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                tvPrompt.setTextColor(getResources().getColor(R.color.HintTxtColorDay));

                if (numexe == 1) {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
                } else {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }

                tvProgress.setTextColor(getResources().getColor(R.color.GreenDay));
                tvNext.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvNext.setBackgroundResource(R.drawable.button3light);
                tvNextLearn.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvNextLearn.setBackgroundResource(R.drawable.button3light);
                tvAdmit.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvAdmit.setBackgroundResource(R.drawable.button1light);
                tvIKnow.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvIKnow.setBackgroundResource(R.drawable.button3light);
                tvWillLearn.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvWillLearn.setBackgroundResource(R.drawable.button3light);
                tvGiveUp.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvGiveUp.setBackgroundResource(R.drawable.button1light);
                tvSkip.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvSkip.setBackgroundResource(R.drawable.button1light);
                tvSkip2.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvSkip2.setBackgroundResource(R.drawable.button1light);
                tvCheck.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvCheck.setBackgroundResource(R.drawable.button18light);
                ivCard.setImageResource(R.drawable.ic_card_light);

                tvLearnAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer1.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer2.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer3.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer4.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer5.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer6.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
            }

        } catch (Exception e) {     // Перехват исключения

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Derives mydp from screen height and density, then sets text sizes, paddings and heights.
     * Example, portrait, 1600 px high at 320 dpi: ratio 0.038−0.005 = 0.033, 1600·160/320 = 800
     * (integer division), 800·0.033 = 26.4, rounded to 26, then ×0.97 = 25.22 in portrait. That
     * gives sizefont1 30, sizefont2 25, sizefont3 63, sizefont4 160 px.
     */
    void SetSize() {
        try {
            // проверяем значения настроек на пригодность
            if (prefs_font_size < 0 || prefs_font_size > 1000) {
                prefs_font_size =
                        100; // масштаб шрифта по умолчанию, %
            }
            if (prefs_bottom_size < 1 || prefs_bottom_size > 500) {
                prefs_bottom_size =
                        100; // размер нижнего раздела экрана, %
            }
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            if (!MyUtils.Landscape(this)) {
                // The base ratio, 0.038 in portrait and 0.053 in landscape, drops by 0.0025 for
                // each 800 (portrait) or 480 (landscape) pixels of height. The drop is rounded to
                // three decimals before it is subtracted.
                if (outMetrics.heightPixels != 800) {
                    // поправка к базовому соотношению по высоте экрана
                    final float multi = outMetrics.heightPixels / 800.0F * 0.0025F;
                    BigDecimal bd = new BigDecimal(multi);
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    final float min2 = bd.floatValue();
                    final float scale = 0.038F - min2;
                    // mydp - значение для текущей плотности
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                } else {
                    final float scale = 0.038F;
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                }
            } else {
                if (outMetrics.heightPixels != 480) {
                    // поправка к базовому соотношению по высоте экрана
                    final float multi = outMetrics.heightPixels / 480.0F * 0.0025F;
                    BigDecimal bd = new BigDecimal(multi);
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    final float min2 = bd.floatValue();
                    final float scale = 0.053F - min2;
                    // mydp - значение для текущей плотности
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                } else {
                    final float scale = 0.053F;
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                }
            }
            // mydp is rounded to a whole dip before the user's font percentage is applied, so a
            // 150% setting on 26 gives 39.
            BigDecimal bd = new BigDecimal(mydp);
            bd = bd.setScale(0, RoundingMode.HALF_UP);
            mydp = bd.floatValue();
            mydp = mydp * ((float) prefs_font_size / 100);
            float multipadding;
            // Only portrait screens taller than 960 px get extra padding. The integer division
            // makes 1600 px give 1 and 1920 px give 2.
            if (!MyUtils.Landscape(this) && outMetrics.heightPixels > 960) {
                multipadding = outMetrics.heightPixels / 960;
            } else {
                multipadding = 1;
            }
            // размеры для портретных экранов
            if (!MyUtils.Landscape(this)) {
                mydp = 0.97F * mydp;
            }
            // промежуточные значения для размеров элементов
            final int sizefont1 = (int) (1.2F * mydp);
            final int sizefont2 = (int) mydp;
            final int sizefont3 = (int) (2.5F * mydp);
            // These two come from raw pixels, not from mydp, and go to setHeight, which takes
            // pixels. On a 1600 px screen they are 160 and 114.
            final int sizefont4 = outMetrics.heightPixels / 10;
            final int sizefont5 = outMetrics.heightPixels / 14;
            final int sizefont6 = (int) (0.2F * mydp);
            final int sizefont7 = (int) (0.6F * mydp);
            final int sizefont8 = (int) (0.8F * mydp);
            if (MyUtils.Landscape(this)) {
                // получаем размер поля Landscape
                final int CSS3RightLeftPadLand = (int) getResources().getDimension(R.dimen.dpLandMar);
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvQuestion.setPadding(CSS3RightLeftPadLand, (int) (sizefont3 * multipadding),
                        CSS3RightLeftPadLand, (int) (sizefont2 * multipadding));
                tvRAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvRAnswer.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand,
                        (int) (sizefont2 * multipadding));
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                etAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand, sizefont2);
                tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvTrans.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand, sizefont2);
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont1);
                tvPhrase.setLineSpacing(1.5F, 1.5F);
                tvPhrase.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand, 0);
                tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont8);
                tvPrompt.setPadding(CSS3RightLeftPadLand, sizefont2, CSS3RightLeftPadLand, sizefont2);
                tvPrompt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvPrompt2.setPadding(CSS3RightLeftPadLand, sizefont2, CSS3RightLeftPadLand, sizefont2);
                tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont8);
                tvProgress.setPadding(0, 0, 0, 0);
                tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvNext.setPadding(sizefont1, 0, sizefont1, 0);
                tvNext.setHeight(outMetrics.heightPixels / 7);
                tvNextLearn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvNextLearn.setPadding(sizefont1, 0, sizefont1, 0);
                tvAdmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAdmit.setPadding(sizefont1, 0, sizefont1, 0);
                tvAdmit.setHeight(outMetrics.heightPixels / 7);
                ivPron.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronLearn.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronLearn2.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronCheck.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronAudition
                        .setPadding(sizefont3 + sizefont7, sizefont3 + sizefont7,
                                sizefont3 + sizefont7, sizefont3 + sizefont7);
                ivCard.setPadding(0, 0, 0, sizefont3);
                tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip.setPadding(sizefont1, 0, sizefont1, 0);
                tvSkip.setHeight(outMetrics.heightPixels / 7);
                tvSkip2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip2.setPadding(sizefont1, 0, sizefont1, 0);
                tvSkip2.setHeight(outMetrics.heightPixels / 7);
                tvGiveUp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvGiveUp.setPadding(sizefont1, 0, sizefont1, 0);
                tvGiveUp.setHeight(outMetrics.heightPixels / 7);
                tvIKnow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvIKnow.setPadding(sizefont1, 0, sizefont1, 0);
                tvIKnow.setHeight(outMetrics.heightPixels / 7);
                tvWillLearn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvWillLearn.setPadding(sizefont1, 0, sizefont1, 0);
                tvWillLearn.setHeight(outMetrics.heightPixels / 7);
                tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvCheck.setPadding(CSS3RightLeftPadLand, sizefont7, CSS3RightLeftPadLand, sizefont7);
                // In landscape the bottom spacer is the gvPadB dimension scaled by the bottom
                // percentage minus one gvPadB. At 100% the result is 0, and at 150% it is half a
                // gvPadB.
                tvB.setHeight((int) (getResources().getDimension(R.dimen.gvPadB) * ((float) prefs_bottom_size / 100)) - (int) getResources().getDimension(R.dimen.gvPadB));
                tvLearnAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer1.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer2.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer3.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer4.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer5.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer6.setPadding(sizefont3, 0, sizefont3, 0);
                // The status bar height comes from the platform dimension of that name. If the
                // lookup fails, the exception is logged and the rest of this method is skipped.
                int status = getResources().getDimensionPixelSize(getResources()
                        .getIdentifier("status_bar_height", "dimen", "android"));
                final TypedValue typedValue = new TypedValue();
                // определяем размер панели из стиля
                int actionBarHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 7;
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                    actionBarHeight = TypedValue
                            .complexToDimensionPixelSize(typedValue.data,
                                    getResources().getDisplayMetrics());
                }
                // пока высота ответа неизвестна, делим высоту экрана без панелей на шесть
                if (tvLearnAnswer6.getHeight() == 0) {
                    final int size1 =
                            (int) ((Resources.getSystem().getDisplayMetrics().heightPixels
                                    - actionBarHeight
                                    - status
                                    - (35 *
                                    getApplicationContext().getResources().getDisplayMetrics().density))
                                    / 6);
                    tvNextLearn.setHeight(size1);
                } else {
                    tvNextLearn.setHeight(tvLearnAnswer6.getHeight());
                }
            } else {
                // получаем размер поля Portrait
                final int CSS3RightLeftPadPort = (int) getResources().getDimension(R.dimen.dpPortMar);
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvQuestion.setPadding(CSS3RightLeftPadPort, (int) (sizefont3 * multipadding),
                        CSS3RightLeftPadPort, 0);
                tvRAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvRAnswer.setPadding(CSS3RightLeftPadPort, (int) (sizefont2 * multipadding),
                        CSS3RightLeftPadPort, 0);
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer
                        .setPadding(CSS3RightLeftPadPort, (int) (sizefont2 * multipadding),
                                CSS3RightLeftPadPort, (int) (sizefont2 * multipadding));
                etAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvTrans.setPadding(CSS3RightLeftPadPort, 0, CSS3RightLeftPadPort,
                        (int) (sizefont2 * multipadding));
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont1);
                tvPhrase.setLineSpacing(1.5F, 1.5F);
                tvPhrase.setPadding(CSS3RightLeftPadPort, 0, CSS3RightLeftPadPort, 0);
                tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont2 - sizefont6);
                tvPrompt.setPadding(CSS3RightLeftPadPort, 0, CSS3RightLeftPadPort, 0);
                tvPrompt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvPrompt2.setPadding(sizefont3, sizefont3, sizefont3, 0);
                tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont2 - sizefont6);
                tvProgress.setPadding(0, 0, 0, 0);
                tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvNext.setPadding(sizefont2, 0, sizefont2, 0);
                tvNext.setHeight(sizefont4);
                tvAdmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAdmit.setPadding(sizefont2, 0, sizefont2, 0);
                tvAdmit.setHeight(sizefont4);
                ivPron.setPadding(sizefont2, 0, sizefont2, 0);
                ivPronLearn.setPadding(sizefont2, 0, sizefont2, 0);
                ivPronCheck.setPadding(sizefont2, sizefont2, sizefont2, sizefont2);
                ivPronAudition.setPadding(sizefont2 + sizefont3, sizefont2 + sizefont3,
                        sizefont2 + sizefont3, sizefont2 + sizefont3);
                ivCard.setPadding(0, 0, 0, sizefont3);
                tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip.setPadding(sizefont2, 0, sizefont2, 0);
                tvSkip.setHeight(sizefont4);
                tvSkip2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip2.setPadding(sizefont2, 0, sizefont2, 0);
                tvSkip2.setHeight(sizefont4);
                tvGiveUp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvGiveUp.setPadding(sizefont2, 0, sizefont2, 0);
                tvGiveUp.setHeight(sizefont4);
                tvIKnow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvIKnow.setPadding(sizefont2, 0, sizefont2, 0);
                tvIKnow.setHeight(sizefont4);
                tvWillLearn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvWillLearn.setPadding(sizefont2, 0, sizefont2, 0);
                tvWillLearn.setHeight(sizefont4);
                tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvCheck.setPadding(CSS3RightLeftPadPort, sizefont7, CSS3RightLeftPadPort, sizefont7);
                tvCheck.setHeight(sizefont5);
                // In portrait the bottom spacer is twice gvPadB scaled by the bottom percentage,
                // so 100% gives two gvPadB.
                tvB.setHeight((int) (getResources().getDimension(R.dimen.gvPadB) * 2 * ((float) prefs_bottom_size / 100)));
                tvLearnAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer1.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer1.setHeight(sizefont4);
                tvLearnAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer2.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer2.setHeight(sizefont4);
                tvLearnAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer3.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer3.setHeight(sizefont4);
                tvLearnAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer4.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer4.setHeight(sizefont4);
                tvLearnAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer5.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer5.setHeight(sizefont4);
                tvLearnAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer6.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer6.setHeight(sizefont4);
            }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void SetLangs() {
        try {
            ListLang.clear();
            if (prefs.getBoolean("prefs_lang_ru", false) && !face
                    .equalsIgnoreCase("ru")) { ListLang.add("ru"); }
            if (prefs.getBoolean("prefs_lang_en", false) && !face
                    .equalsIgnoreCase("en")) { ListLang.add("en"); }
            if (prefs.getBoolean("prefs_lang_es", false) && !face
                    .equalsIgnoreCase("es")) { ListLang.add("es"); }
            if (prefs.getBoolean("prefs_lang_it", false) && !face
                    .equalsIgnoreCase("it")) { ListLang.add("it"); }
            if (prefs.getBoolean("prefs_lang_fr", false) && !face
                    .equalsIgnoreCase("fr")) { ListLang.add("fr"); }
            if (prefs.getBoolean("prefs_lang_de", false) && !face
                    .equalsIgnoreCase("de")) { ListLang.add("de"); }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Labels the buttons and sets the toolbar title for numexe in the face language. When face is
     * neither "en" nor "ru", the labels are left alone and the title stays the app name, and so
     * does any numexe without a case.
     */
    void SetIface() {
        try {
            // This local str shadows the shared field, so relabeling never overwrites a text
            // another method is building.
            String str = getResources().getString(R.string.app_name);
            if (face.equalsIgnoreCase("en")) {
                tvNext.setText(getString(R.string.action_next_en));
                tvAdmit.setText(getString(R.string.action_admit_en));
                tvSkip.setText(getString(R.string.action_skip_en));
                tvSkip2.setText(getString(R.string.action_skip2_en));
                tvGiveUp.setText(getString(R.string.action_giveup_en));
                tvIKnow.setText(getString(R.string.action_iknow_en));
                tvCheck.setText(getString(R.string.action_check_en));
                tvWillLearn.setText(getString(R.string.action_willlearn_en));
                tvNextLearn.setText(getString(R.string.action_next_en));
                switch (numexe) {
                    case 1:
                        str = getString(R.string.exemenu1_en);
                        break;
                    case 2:
                        str = getString(R.string.exemenu2_en);
                        break;
                    case 3:
                        str = getString(R.string.exemenu3_en);
                        break;
                    case 4:
                        str = getString(R.string.exemenu4_en);
                        break;
                    case 5:
                        str = getString(R.string.exemenu5_en);
                        break;
                    case 6:
                        str = getString(R.string.exemenu6_en);
                        break;
                    case 7:
                        str = getString(R.string.exemenu7_en);
                        break;
                    case 8:
                        str = getString(R.string.exemenu8_en);
                        break;
                    case 9:
                        str = getString(R.string.exemenu9_en);
                        break;
                }
            }
            if (face.equalsIgnoreCase("ru")) {
                tvNext.setText(getString(R.string.action_next));
                tvAdmit.setText(getString(R.string.action_admit));
                tvSkip.setText(getString(R.string.action_skip));
                tvSkip2.setText(getString(R.string.action_skip2));
                tvGiveUp.setText(getString(R.string.action_giveup));
                tvIKnow.setText(getString(R.string.action_iknow));
                tvCheck.setText(getString(R.string.action_check));
                tvWillLearn.setText(getString(R.string.action_willlearn));
                tvNextLearn.setText(getString(R.string.action_next));
                switch (numexe) {
                    case 1:
                        str = getString(R.string.exemenu1);
                        break;
                    case 2:
                        str = getString(R.string.exemenu2);
                        break;
                    case 3:
                        str = getString(R.string.exemenu3);
                        break;
                    case 4:
                        str = getString(R.string.exemenu4);
                        break;
                    case 5:
                        str = getString(R.string.exemenu5);
                        break;
                    case 6:
                        str = getString(R.string.exemenu6);
                        break;
                    case 7:
                        str = getString(R.string.exemenu7);
                        break;
                    case 8:
                        str = getString(R.string.exemenu8);
                        break;
                    case 9:
                        str = getString(R.string.exemenu9);
                        break;
                }
            }
            toolbar.setTitle(str);
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Sizes the letter grid: each letter takes gvColWidth plus mydp, capped at the screen width
     * minus one gvColWidth. Example: 4 letters, gvColWidth 40 px and mydp 26 give 4·66 = 264 px,
     * used unless the screen is narrower than 304 px. An empty Letters returns early, leaving the
     * grid as it was.
     */
    void SetGridSize() {
        try {
            if (Letters.isEmpty()) { return; }
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            ViewGroup.LayoutParams layoutParams = gvMain.getLayoutParams();
            int ColNumber;
            int ColWidth = (int) this.mydp;
            // c is a shared field, so this overwrites any counter a caller keeps in it.
            c = 0;
            int ColWidthBase = (int) getResources().getDimension(R.dimen.gvColWidth);
            ColNumber = Letters.length();
            c = ColNumber * (ColWidthBase + ColWidth);
            if (c < outMetrics.widthPixels - ColWidthBase) {
                layoutParams.width = c;
            } else {
                layoutParams.width = outMetrics.widthPixels - ColWidthBase;
            }
            gvMain.setLayoutParams(layoutParams);
            gvMain.setVerticalSpacing(ColWidth);
            gvMain.setHorizontalSpacing(ColWidth);
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Letter undo for exercises 2 and 5. The last answer letter goes into the first '*' cell of
     * Letters. Example: Letters "t**" and ansr "ca" become Letters "ta*" and ansr "c". The letter
     * may land in a different cell than the one it came from. An empty ansr changes nothing.
     */
    void LetterBack() {
        try {
            if (!ansr.isEmpty()) {
                if (this.Letters.contains("*")) {
                    StringBuilder sb = new StringBuilder(this.Letters);
                    // возвращаем последнюю букву ответа на первое освободившееся место
                    for (j = 0; j < this.Letters.length(); j++) {
                        if (this.Letters.charAt(j) == '*') {
                            sb.setCharAt(j, ansr.charAt(ansr.length() - 1));
                            ansr = ansr.substring(0, ansr.length() - 1);
                            break;
                        }
                    }
                    // Without a '*' nothing is moved, but the answer and grid are still redrawn
                    // and saved.
                    this.Letters = sb.toString();
                }
                ShowAnswer();
                ShowLetters();
                SetGridSize();
                WriteConfig();
            }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Word undo for exercise 4. The scan runs backwards from the last Answer slot to the first
     * slot holding a word whose phrase position is empty, and returns that word there. Example:
     * EnLog [2,0,1], Answer [2,0,999], Phrase [999,999,1] — slot 1 holds 0, found at EnLog index
     * 1, so Phrase[1] becomes 0, Answer becomes [2,999,999] and n drops by one.
     */
    void WordBack() {
        try {
            if (EnLog.size() >= 1 && this.Answer.size() >= 1) {
                boolean Flag = false;
                q = this.Answer.size() - 1;
                do {
                    if (this.Answer.get(q) != 999) { // 999 - слово уже убрано
                        for (j = 0; j < EnLog.size(); j++) {
                            if (this.Answer.get(q).equals(EnLog.get(j))) {
                                if (Phrase.get(j) == 999) { // слово сейчас в ответе
                                    Phrase.set(j, EnLog.get(j)); // возвращаем слово во фразу
                                    this.Answer.set(q, 999); // убираем ссылку
                                    if (--n < 0) { n = 0; } // не допускаем минуса
                                    WriteConfig();
                                    ShowAnswer();
                                    ShowPhrase(); // обновляем фразу
                                    Flag = true;
                                }
                                // The first EnLog match ends the search even when its phrase
                                // position is already filled. The outer loop then moves on to an
                                // earlier answer slot.
                                break;
                            }
                        }
                    }
                } while (--q >= 0 && !Flag);
                WriteConfig();
            }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void TestEnough() { //Предлагаем перейти на тест
        try {
            releaseMP();
            StopTTS();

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
     * Parses ansr, space-separated word numbers, into exactly maxwords Answer slots: extra numbers
     * are dropped and missing slots become 999. Example: ansr "2 0" with maxwords 4 gives
     * [2,0,999,999]. A non-numeric token throws, and Answer keeps only what was added before it.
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

    /**
     * Decides whether two texts overlap. SetPhrase and GoodChoiceLearn rely on this, and an
     * exception makes it answer true.
     */
    boolean StrInStr(String wrd1, String wrd2) {        //проверка пересечения слов wrd1 и wrd2
        try {
                        // Exercise 1 rule: words longer than 3 characters overlap when one, minus
                        // its last character, contains the other minus its last character, with
                        // case counted. Shorter words must be equal ignoring case. Example:
                        // "houses" against "house" — "house" contains "hous", so true. An empty
                        // wrd1 or wrd2 returns true.
                        if (numexe ==1) {
                if (!TextUtils.isEmpty(wrd1)) {
                    String arrWrd1[] = wrd1.split(" ");             //Массив слов на изучение
                    if (!TextUtils.isEmpty(wrd2)) {
                        String arrWrd2[] = wrd2.split(" ");             //Массив слов с вариантами

                        for (int a = 0; a < arrWrd1.length; ++a) {
                            for (int b = 0; b < arrWrd2.length; ++b) {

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
                // For other exercises, punctuation is removed and the result is true only when
                // some word of wrd1 equals all of wrd2, ignoring case. This branch uses the shared
                // q as its loop counter.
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
     * Exercise 4 only. A saved phrase string restores Phrase the same way SetAnswer restores
     * Answer. Without one, Phrase starts as 0..maxwords−1 and is reshuffled while CheckPhrase
     * still reads the original text; the result is then copied into EnLog. The loop ends only on
     * an order CheckPhrase rejects, so the phrase needs two positions holding different words.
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
                    // EnLog records where each number first stood, so WordBack and TryAnother can
                    // return a word to that exact place.
                    EnLog.clear();
                    for (j = 0; j < Phrase.size(); j++) {        // копируем перемешанный порядок в лог
                        EnLog.add(Phrase.get(j));
                    }
                }
                // The new order is written to stat at once, so a restart restores this shuffle
                // instead of making another.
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
            // Position i swaps with a random position from i to col−1, the Fisher–Yates scheme,
            // which makes each ordering of the first col items equally likely. Items at col and
            // beyond stay where they are.
            for (int i = 0; i < col; ++i) {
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
     * Builds LearnList by scanning entries from index 0 in order. Scores outside 0–5 are never
     * listed. Status 0 lists up to 20 new entries (score 0) that are not in CardWords. Status 15
     * and status 5 mix score groups under shared caps that are recomputed after every entry.
     */
    void CreateLearnList(int status) {  //создаём лист изучаемых слов с соответствующим статусом

        try {
            LearnList.clear();
            int count = 0;
            int max1 = 20;
            int max2 = 10;
            if (status == 0) {  //изучаем новые слова

                do {
                    if ((stat.getScore(count) == 0) && (!CardWords.contains(count))) {   //status='0' - слово не выучено, в списке на карточках его быть не должно
                        LearnList.add(count);
                        max1--;
                    }
                    count++;
                } while ((count < dic.size()) && (max1 > 0));

            } else {
                // Status 15: up to 30 entries, score 1 limited to 30 minus those already listed
                // from scores 2–5, and the reverse. Example: scores [1,2,1,3] give LearnList
                // [0,1,2,3]. With no score-1 entries, up to 30 entries from scores 2–5 can be
                // listed.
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
                        max1 = 30 - cnt2;   //всего не больше 30 слов
                        max2 = 30 - cnt1;
                    } while ((count < dic.size()) && ((cnt1 < max1) || (cnt2 < max2)));
                }else
                {
                    // Status 5: new (0), score 1 and scores 2–5, each limited to 50 minus what the
                    // other two groups already listed, so the list holds at most 50.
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

    /**
     * Exercise 1 only, and skipped during a replay so the restored Choice survives. idx goes into
     * a random slot of six, and the other five get random entries that GoodChoiceLearn accepts.
     * Each slot's mark is reset to 0.
     */
    void CreateAnswers() {          //заполняем вариантами массив Choice
        try {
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
                        // q counts draws for this slot. A slot whose search reaches 50 draws
                        // becomes 9999 and lowers MaxAnswers, so small or similar dictionaries
                        // yield fewer options.
                        q=0;
                        do {
                            q++;
                            randauth = rand.nextInt(dic.size());
                            good=GoodChoiceLearn(randauth, j);

                            } while ((!good)&&(q<50));

                        if (q>49)
                        { Choice[j][0] = 9999;
                        MaxAnswers--;
                        ChoiceArr=true;
                        }else {
                            Choice[j][0] = randauth;
                        }
                    } else { Choice[j][0] = idx; }
                }
                // Each empty slot takes the next non-empty slot after it, so the real options keep
                // their order and the empty ones move to the end. Example: [a,9999,idx,9999,b,c]
                // becomes [a,idx,b,c,9999,9999].
                if (ChoiceArr)
                {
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
     * non-empty choice's, per StrInStr. It also rejects it if any entry sharing a word1 with
     * either side has an equal or overlapping word2 after ChE. Any exception also rejects the
     * candidate.
     */
    boolean GoodChoiceLearn(int Wrd, int NumChoice)
    {
        ArrayList<Integer> IdW=new ArrayList<>();
        ArrayList<Integer> WIdW=new ArrayList<>();
        try {
            // The empty then-branch means: go on only when the two word1 values differ and
            // StrInStr finds no overlap; otherwise reject.
            if (dic.getWord1(idx).compareToIgnoreCase(dic.getWord1(Wrd))!=0 && !StrInStr(dic.getWord1(idx),dic.getWord1(Wrd)))
            {}else
            {return false;}

            // IdW collects every entry whose word1 equals the target's, ignoring case, so homonyms
            // are compared through all their translations.
            IdW.clear();
            for (int wi = 0; wi < dic.size(); wi++)
            {if (dic.getWord1(wi).compareToIgnoreCase(dic.getWord1(idx)) == 0)
            {IdW.add(wi);}
            }
            WIdW.clear();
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
            // Only the slots already filled for this item are checked. This local n shadows the
            // mistake counter field, which stays untouched.
            for (int n=0; n<NumChoice; n++)
            {
                if (Choice[n][0] == 9999) continue; // an empty slot has no word to compare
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
     * Normalizes text for comparison: ё becomes е in both cases, whitespace runs become one space,
     * and the ends are trimmed. Example: " ёлка  зелёная " becomes "елка зеленая". On an exception
     * the text is returned as it was at that point.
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

    /**
     * Splits the text into single characters and shuffles them. Any empty element split("")
     * produces adds nothing when joined, so the result is a permutation of WS's characters.
     */
    String ShuffleString(String WS)
    { String rez="";
        try {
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
     * Builds the text spoken for the current item. Parts joined with TTS_Pause are spoken as
     * separate utterances with pauses between them by RunTTS. An unknown numexe or an exception
     * gives "".
     */
    String StrForTTS() {

        String rez;
        try {
                rez = "";
                switch (numexe) {
                    case 1:
                        // Exercise 1 at step 3 with LangRev speaks word1 of every non-empty
                        // option, the same values ShowAnswer lists in that mode. Without LangRev
                        // it speaks word1 in word mode (TestRev) or the phrase otherwise. Before
                        // step 3 it speaks the word and then its phrase.
                        if (step == 3) {
                            if (stat.getLangRev()) {
                                str= "";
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
                    // Exercise 4 speaks getPhrase1, while the phrase exercises 6 and 7 speak
                    // getPhrase1wb.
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
     * Draws a random image that differs from the previous one of its kind: 1 is one of six happy
     * faces and 2 one of six sad faces on ivSmile, 3 one of four try badges on ivDone, and 8 the
     * done badge. The repeat loop ends because each kind has more than one image.
     */
    void SetImage(int image_number) {    //Меняем картинку-смайлик
        try {
            if (image_number == 1) {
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

// ----------------------------------------------------------------
// Show answer
// ----------------------------------------------------------------
void ShowAnswer() {

    try {
        switch (numexe) {
            case 1:
                // Exercise 1 shows its options in the six answer views, so tvAnswer is cleared.
                tvAnswer.setText("");
                // Exercise LIST
                if (stat.getLangRev()) {
                    // Language REV
                    if (Choice[0][0] != 9999) {
                        if (stat.getTestRev()) {
                            tvLearnAnswer1.setText(dic.getWord1(Choice[0][0]));
                        } else {
                            // GetWordFromPhrase returns the lowercased text inside the first
                            // bracket pair, for example "gusta" from "Me [Gusta] el té", or ""
                            // when there is none.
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
                    // Colors are reset before the red marks are applied, so a redraw after a
                    // restore shows only the saved Choice[k][1] marks.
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
                // Example: word "cat" with ansr "ca" shows "c a _", and ansr "cat" shows "c a t".
                // The placeholder stays until ansr is as long as word1.
                str = "";
                for (j = 0; j < ansr.length(); j++) {
                    str += Character.toString(ansr.charAt(j)) + " ";
                }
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
                    // The color becomes #RRGGBB; the mask drops the alpha byte from getColor's
                    // ARGB value.
                    str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.GreenNight)) + "\">";
                } else {
                    str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.GreenDay)) + "\">";
                }
                for (j = 0; j < maxwords; j++) {
                    if (Answer.get(j) != 999) {
                        // Numbers found in EnLog are drawn plain and any others in the highlight
                        // color.
                        if (EnLog.contains(Answer.get(j))) {
                            str += ansrTmp[Answer.get(j)] + " ";
                        } else {
                            str += str1 + ansrTmp[Answer.get(j)] + "</font> ";
                        }
                    } else {
                        str += "_ ";
                    }
                }
                // Punctuation is removed after joining. '_' is not in the removal set, so the gaps
                // survive.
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
                // Same spacing as exercise 2, but measured against word2, the dictated word.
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
                // Exercise 7 always appends the placeholder, whatever the length of ansr.
                tvAnswer.setText(str + "_");
                break;
        }
    } catch (Exception e) {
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
                    // TestRev picks word mode over phrase mode. LangRev picks the side asked:
                    // word2 or phrase2 with it; without it, word1 followed by the tdx variant and
                    // the part of speech, or phrase1.
                    if (stat.getTestRev()) {
                        tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord2(idx) + bncolor2));
                    } else {
                        tvQuestion.setText(Html.fromHtml(dic.getPhrase2b(idx, bncolor1, bncolor2)));
                    }
                } else {
                    if (stat.getTestRev()) {
                        String str0 = bncolor1 + dic.getWord1(idx) + bncolor2 + " ";
                        String str1 = dic.getWord1T(idx, tdx) + " <i>" + dic.getPOS(idx) + "</i>";
                        tvQuestion.setText(Html.fromHtml(str0 + str1));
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
                // Exercise 5 shows only "?", because the word is heard through TTS, not read.
                tvQuestion.setText("?");
                break;
            case 6:
            case 7:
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
        // The list is rebuilt from Letters each time, and a new adapter is installed, so the grid
        // mirrors Letters exactly, '*' cells included.
        list = new ArrayList<>();

        for (j = 0; j < Letters.length(); j++) {
            list.add(Character.toString(Letters.charAt(j)));
        }

        // Cells holding "*" are hidden but keep their place in the grid
        if (dark) {
adapter = new ArrayAdapter<String>(this, R.layout.item_dark, R.id.GridText, list) {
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

            // Nothing is drawn before SetPhrase has filled Phrase.
            if (Phrase.size() < 1) {return;}
            str = "";

            // Glyph background color
            if (dark) {
// Words already moved to the answer stay in place but are drawn in the background color. The other
// words therefore do not shift, and PhraseMark offsets stay valid.
str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainBgColorNight)) + "\">";
            } else {
str1 = "<font color=" + "\"" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainBgColorDay)) + "\">";
            }

            PhraseMark.clear();

            for (j = 0; j < Phrase.size(); j++) {
                if (Phrase.get(j) == 999) {
                    str += str1 + ClearStringForPhrase(ansrTmp[EnLog.get(j)]) + "</font>&nbsp;&nbsp; &nbsp;&nbsp;&nbsp;";
                    // Each word claims PhrPad + length + PhrPad offsets. With PhrPad 3, the word
                    // "sol" claims 9 offsets, covering half of the gap on each side, so a tap in a
                    // gap maps to the nearer word.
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
    try {
        // For "fr" only periods, commas, braces and parentheses are removed. Other languages also
        // lose colons, semicolons, and straight and inverted ! and ?. Example (es): "¡Hola,
        // amigo!" becomes "Hola amigo".
        if (lang.equalsIgnoreCase("fr")) { // French language
value = value.replaceAll("[.,{}()]", "");
        } else {
value = value.replaceAll("[.,:;¡!¿?{}()]", "");
        }
        return value.replaceAll("\\s+", " ").trim();
    } catch(Exception e) {
        Log.e(getString(R.string.TAG), "Получено исключение", e);
    }
    return value;
}

 //ВСЕ заложенные слова чтобы он их не пытался повторно вписать

    //очищает строку от всего лишнего
    String ClearString(String str)
    {
        // Normalizes an answer for comparison. The text is lowercased first, so only lowercase
        // accented letters need mappings. Exercise 5 only collapses spaces. Other exercises apply
        // per-language rules: accented letters are folded before anything outside A–Z, a–z, 0–9
        // and whitespace is removed, which keeps them from being deleted. Example: (es) "Niño!"
        // becomes "nino", (de) "Straße" becomes "strasse".
        try {
            str = str.toLowerCase();
            if (numexe==5){
                //просто удаляем лишние пробелы
                str = str.replaceAll("\\s+", " ").trim();
            } else
            {
                // Russian keeps its own letters: only punctuation goes and ё becomes е. Languages
                // without a branch only get the final space collapse.
                if (lang.equalsIgnoreCase("ru")) {
                    str = str.replaceAll("[.,:;!?{}()]", "");
                    str = str.replaceAll("ё","е");
                }

                if (lang.equalsIgnoreCase("en")) {
                    str = str.replaceAll("[^A-Za-z0-9\\s]", "");
                    str = str.replaceAll("\\s+", " ").trim();
                }

                if (lang.equalsIgnoreCase("es")) {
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
                    str = str.replaceAll("ß","ss");
                    str = str.replaceAll("ü","u");
                    str = str.replaceAll("[^A-Za-z0-9\\s]", "");
                    str = str.replaceAll("\\s+", " ").trim();
                }
                str = str.replaceAll("\\s+", " ").trim();
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
        }
        return str;
    }

    //вычищаем фразу
    String ClearPhrase(String phrase)
    {
        // Removes dashes, punctuation and several symbols, trims, then runs two passes that
        // replace double spaces. Runs of up to four spaces end as one. Example: "Hola, ¿qué tal?"
        // becomes "Hola qué tal".
        try {
            phrase = phrase.replaceAll("—","");
            phrase = phrase.replaceAll("—","");
            phrase = phrase.replaceAll("–","");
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
                boolean found = false;
                j = 0;
                do {
                    if (Answer.get(j) == 999) {
                        found = true;
                    }
                } while (++j < Answer.size() && !found);
                if (found) {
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
                        // An empty position (999) has no right word to compare with.
                        str2 = Answer.get(j) == 999 ? "" : ClearString(ansrTmp[Answer.get(j)]); //слово верное
                        if (Answer.get(j) == j || str1.equalsIgnoreCase(str2)) {
                            //если слово стоит верно - ничего не делаем
                            n++;
                        } else
                        {
                            //иначе ищем слово в EnLog
                            boolean found = false;
                            for (q=0; q<EnLog.size(); q++) {
                                if (Answer.get(j).equals(EnLog.get(q))) {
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
                    // A slot passes when it holds its own index or a word whose cleaned text
                    // equals the expected one. Example: "la casa la" with Answer [2,1,0] passes,
                    // since slots 0 and 2 both read "la". Empty 999 slots are skipped, so callers
                    // judge only once every word is placed.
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
        // The base call runs first, then each request code below is checked on its own.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //сброс статистики и пересоздание упражнения
            if (requestCode == END_WORK) {
                if (resultCode == RESULT_OK && data != null) {
                    // A FLAG extra of "1" resets statistics and recreates the screen, and any
                    // other number closes it. A missing or empty extra leaves the screen as it is,
                    // and a non-numeric value throws and is logged.
                    str = data.getStringExtra(getString(R.string.TAG)+"FLAG");
                    if (str!=null){
                        if (!str.isEmpty()) {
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
                                editor.commit();

                                ReCreate();
                            } else finish();
                        }
                    }
                } else finish();
            }

            //создание синтезатора речи
            if (requestCode == CHECK_TTS_WORK) {
                // A Speaker is created only when the engine reports usable voice data. Otherwise
                // TTS stays null and the next RunTTS starts the check again.
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    TTS = new Speaker(this,lang);
                } else {
                    TTS = null;
                }
            }

            //результат распознавания речи
            if (requestCode == SPEAK_REQUEST_CODE) {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);
                    // The first of the recognizer's matches is taken as the spoken answer and
                    // judged like a typed one.
                    ansr = text.get(0);
                    ansr = ansr.trim();
                    //проверяет ответ
                    if (CheckAnswer()) {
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

 //для входного параметра

    @Override public void onClick(View v) {
        try {
            // In exercise 1, Next may flip LangRev when lang_type is 0, and flips TestRev with
            // chance 5 in 10 when test_type is 0 (nextInt(10) above 4 means 5–9). An empty
            // CardWords then starts a new card phase through NextExe; otherwise Step3 asks another
            // card word.
            if ((v.getId() == R.id.TextViewNext)||(v.getId() == R.id.TextViewNextLearn )) {
                tts_rate = 1; //calm pause
                StopTTS();

                if (numexe == 1) { //Write
                    promptnow = false;

                    if (lang_type == 0)
                        stat.switchLangRev();

                    if (((rand.nextInt(10) > 4)) && (test_type == 0))//половина
                        stat.switchTestRev();

                    WriteConfig();
                    stat.save();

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

            // Skip gives the entry score 9 through stat.setScore and moves on.
            if (v.getId() == R.id.TextViewSkip) {
                tts_rate = 1;
                StopTTS();
                stat.setScore(idx, 9, MaxRepeats);
                stat.setPercent(dic.size());
                WriteConfig();
                stat.save();
                NextExe();
            }

            // Admit accepts the spoken answer as right: ansr becomes the phrase itself, so
            // AnswerToHtml colors every word green, and gstar is restored so GreenTask raises the
            // score.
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

            // Give up clears gstar, so the item earns no score, and Step2 shows the full card for
            // exercises 2 to 5.
            if (v.getId() == R.id.TextViewGiveUp) {
                gstar = false;
                tts_rate = 1; //calm pause
                Step2();
                WriteConfig();
                stat.save();
            }

            if (v.getId() == R.id.TextViewIKnow) {
                step = 3;
                tts_rate = 1; //calm pause
                StopTTS();
                Step3();
                WriteConfig();
                stat.save();
            }

            // In exercise 1 the entry gets score 7 and joins CardWords, SetI picks the next idx,
            // and Step1 continues through LearnTask. Other exercises go straight to the task.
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
                // Once the item is settled, option taps go to FlagTask instead of being judged.
                if (flag) {
                    FlagTask();
                } else {
                    switch (v.getId()) {
                        case R.id.TextViewLearnAnswer1:
                            // A correct pick marks the slot green (2), settles the item, plays the
                            // success sound and speaks. A first wrong pick turns the slot red (1),
                            // disables it, counts a mistake in n, shows the prompt and clears
                            // gstar, so the item earns no score. Later taps on a red slot only
                            // replay the wrong sound. Slots 2 to 6 below follow the same rules.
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
                    ChoiceEnd();//когда неверных ответов больше допустимого
                }
            }

            // Exercise 4, with flag set: Next redraws when the answer is wrong or n is 0;
            // TryAnother first returns misplaced words when n is not 0. A right answer moves to a
            // new item. If the first block already started a new item, flag is false by now.
            if ((numexe == 4) ) {//Set
                if (flag){
                    if ((v.getId() == R.id.TextViewNext)||(v.getId() == R.id.TextViewNextLearn)) {
                        StopTTS();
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
                            // Tapping the answer undoes the last word while some, but not all,
                            // words are placed.
                            if ((n > 0) && (n < maxwords))
                                 WordBack();
                            break;
                        case R.id.TextViewPhrase:
                            // gPos is the 1-based character offset under the last touch, so
                            // PhraseMark index gPos − 1 names the word. Offsets outside
                            // 1..PhraseMark.size() and taps on a moved (999) word are ignored.
                            gPos = getOffsetForPosition(tvPhrase, gX, gY);
                            if ((gPos > 0)&&(gPos <= PhraseMark.size()))
                                if (Phrase.get(PhraseMark.get(gPos-1)) != 999) {
                                    // Until the last word, a tap only moves the word and counts
                                    // it. The last word triggers the verdict at once.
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
            // Tapping the answer removes the last letter while the word is still incomplete; a
            // complete word has already been judged.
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
                    flag = true;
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            // Every touch records its position, and returning false lets the click still fire, so
            // a tap on tvPhrase reaches onClick with fresh coordinates.
            gX = event.getX();
            gY = event.getY();

            float toPosition;

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    toPosition = event.getY();
                    switch (numexe){
                        case 2://Spell
                        case 5://Put
                            // A downward swipe (finger lifted lower than it landed) on an
                            // unsettled item undoes one letter in exercises 2 and 5, or one word
                            // in exercise 4 while 0 < n < maxwords.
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
                    fromPosition = event.getY();
                    break;
            }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return false;
    }

    /**
     * User dictionaries (source containing "_udic") open with the two-argument Dic, the others
     * with lang and face. The stat file name joins lang and face ("es" with "en" gives
     * esen_stat.xml) and is keyed by numexe, so each exercise keeps its own scores.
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

    void ShowCard(int cardn) {
        try {
            switch (cardn) {
                case 1:
                    tvQuestion.setVisibility(View.VISIBLE);
                    trAnswer.setVisibility(View.VISIBLE);
                    tvRAnswer.setVisibility(View.INVISIBLE);
                    // A view hidden here is set INVISIBLE and then GONE, and the final GONE
                    // removes it from the layout.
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
                    // A one-letter word cannot be spelled from shuffled letters, so exercise 2
                    // scores it 8 and moves on.
                    if (numexe == 2) {
                        str = dic.getWord1(idx);
                        if (str.length() == 1) {
                            stat.setScore(idx, 8, MaxRepeats);
                            stat.setPercent(dic.size());
                            WriteConfig();
                            stat.save();
                            NextExe();
                        }
                    }
                    // A phrase of one word or none cannot be reordered, so exercise 4 scores it 8
                    // and moves on.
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
                    // Phrase exercises show phrase, translation and variant. The word exercises 2,
                    // 3 and 5 show "word1 variant part-of-speech — word2", then both phrases.
                    if (numexe != 2 && numexe != 3 && numexe != 5) {
                        tvQuestion.setText(Html.fromHtml(dic.getPhrase1wb(idx)));
                        tvAnswer.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                    } else {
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
                    switch (numexe) {
                        case 4:
                            tvQuestion.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                            break;
                        case 6:
                        case 7:
                            tvQuestion.setText(Html.fromHtml(dic.getPhrase1wb(idx)));
                            break;
                        default:
                            tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord2(idx) + bncolor2));
                            break;
                    }
                    // Exercise 3 shows the hidden-word hint in tvAnswer; the others show the "_"
                    // placeholder.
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

                        // Brackets in the phrases mark the key word and are replaced by the
                        // highlight wrapping.
                        str = dic.getPhrase1(idx);
                        str = str.replace("[", bncolor1);
                        str = str.replace("]", bncolor2);
                        str2 = dic.getPhrase2(idx);
                        str2 = str2.replace("[", bncolor1);
                        str2 = str2.replace("]", bncolor2);
                        if (!str2.isEmpty()) str += (" \u2014 " + str2);
                        tvAnswer.setText(Html.fromHtml(str));

                        tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
                        // One "x" per word in CardWords and one "o" per remaining place up to
                        // maxcardwords. With 1 of 3 used the counter reads "x       o       o".
                        str = "";
                        for (j = 0; j < CardWords.size(); j++) {
                            str += "x       ";
                        }
                        for (q = j; q < maxcardwords; q++) {
                            str += "o       ";
                        }
                        str = str.trim();
                        tvPrompt2.setText(str);
                    } else if (numexe == 2) {
                        tvPrompt2.setVisibility(View.INVISIBLE);
                        tvPrompt2.setVisibility(View.GONE);
                        if (face.equalsIgnoreCase("en"))
                            tvWillLearn.setText(getString(R.string.action_willlearn_en));
                        else if (face.equalsIgnoreCase("ru"))
                            tvWillLearn.setText(getString(R.string.action_willlearn));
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
                    if (face.equalsIgnoreCase("ru")) {
                        tvQuestion.setText(Html.fromHtml(getString(R.string.message55)));
                    } else if (face.equalsIgnoreCase("en")) {
                        tvQuestion.setText(Html.fromHtml(getString(R.string.message55_en)));
                    }
                    // Exercise 5 is built letter by letter, so a one-letter word2 gets score 8 and
                    // is skipped.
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

    /**
     * Result layout shown right after an answer is judged. Exercises 1, 2, 3 and 5 keep question,
     * answer, translation and prompt with Next; 4 keeps answer and prompt; 6 only the answer; 7
     * the answer and tvPrompt2. GreenTask or RedTask then fills the texts.
     */
    void ShowCard2() {
        try {
        	switch (numexe) {
				case 1:
				case 2:
				case 3:
				case 5:
					// Exercise 5 asked by ear, so word1 and the phrase pair are revealed now.
					if (numexe == 5) {
						str = bncolor1 + dic.getWord1(idx) + bncolor2;
						str2 = dic.getWord1T(idx, tdx);
						if (!str2.isEmpty()) str += " " + str2;
						tvQuestion.setText(Html.fromHtml(str));

						str = dic.getPhrase1(idx).replace("[",bncolor1).replace("]",bncolor2);
						str2 = dic.getPhrase2(idx).replace("[",bncolor1).replace("]",bncolor2);
						if (!str2.isEmpty()) str += " — " + str2;
						tvTrans.setText(Html.fromHtml(str));
						tvPrompt.setText(Html.fromHtml(dic.getPhrase1T(idx, tdx)));
					} else {
						tvTrans.setText(Html.fromHtml(dic.getWord1T(idx, tdx)));
						tvPrompt.setText(Html.fromHtml(dic.getPhrase1(idx).replace("[",bncolor1).replace("]",bncolor2)+" — "+dic.getPhrase2(idx).replace("[",bncolor1).replace("]",bncolor2)));
						str = dic.getPhrase1(idx).replace("[",bncolor1).replace("]",bncolor2);
						str2 = dic.getPhrase2(idx).replace("[",bncolor1).replace("]",bncolor2);
						if (!str2.isEmpty()) str += " — " + str2;
						tvPrompt.setText(Html.fromHtml(str));
					}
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
					tvPhrase.setVisibility(View.INVISIBLE);
					tvPhrase.setVisibility(View.GONE);
					tvTrans.setVisibility(View.VISIBLE);
					// In landscape, exercise 1 uses the Next button in the learn row, so the other
					// row is removed.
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
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Letter-grid layout for exercises 2 and 5, with the letters row and the bottom spacer
     * visible.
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
			if (numexe == 5) {
				ivPronAudition.setVisibility(View.VISIBLE);
				// Exercise 5 hides the question but keeps its space (INVISIBLE, not GONE) and
				// shows the listen button in its place.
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
     * Layout for exercise 1's options. The Next row is present, but its button is invisible,
     * keeping its height, until the item is settled.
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
			trNext.setVisibility(View.VISIBLE);
			trNextLearn.setVisibility(View.GONE);
			llAdmit.setVisibility(View.INVISIBLE);
			llAdmit.setVisibility(View.GONE);
			if (MyUtils.Landscape(this) && numexe == 1) {
				trNextLearn.setVisibility(View.VISIBLE);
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
     * step here is a parameter that shadows the field. Step 1 follows a wrong pick in exercise 1:
     * it shows the phrase with the key hidden, or the highlighted phrase1 in word mode without
     * LangRev, plus a sad face. Step 2 is the hint for exercises 2 and 3.
     */
    void ShowPrompt(int step) {
        try {
            if (step == 1) {
                promptnow = true;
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
     * Replaces each bracketed key with a single highlighted "***" and copies the text outside
     * brackets. Example: "I [like] tea" becomes "I " + bncolor1 + "***" + bncolor2 + " tea". An
     * unclosed '[' hides everything after it, and "[]" leaves nothing. The local str shadows the
     * field.
     */
    String HideAnswerInString (String str_in) {
        try {
			String str="";
			boolean go_word = false;
			boolean keyword = false;
			j = 0;
			while (j<str_in.length()) {
				if (str_in.charAt(j)=='[') {
					// начался ключ
					go_word = true;
				} else if (str_in.charAt(j)==']') {
					// ключ закончился
					go_word = false;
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
		return str_in;
	}

    /**
     * Typed-answer layout for exercises 3 and 7: edit field and Check button. With prompt24 the
     * phrase is shown with its key hidden.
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
			// Exercise 7 is heard only: the question is removed, the repeat button is shown, and
			// tvPrompt carries the message56 instruction instead of the hint.
			if (numexe == 7) {
				llCheck.setVisibility(View.VISIBLE);
				ivPronCheck.setVisibility(View.VISIBLE);
				tvQuestion.setVisibility(View.INVISIBLE);
				tvQuestion.setVisibility(View.GONE);
				tvPrompt.setVisibility(View.VISIBLE);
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
     * Exercise 4 layout: the phrase to tap and the bottom spacer are visible, and the answer line
     * above fills as words move.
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

    /**
     * Starts a new item. It stops audio, may open Adv, clears per-item state and texts, in a mixed
     * session moves to the next exercise and reloads its data, then relabels, reloads MaxRepeats,
     * picks idx with SetI, runs Step1 and saves.
     */
    void NextExe() {
        try {

            StopTTS();
            releaseMP();
            if (IADV != 9999) {
                // Example: with IADV 10, Adv opens when iA is 10, 20, 30 and so on. iA is
                // incremented further down and stored by WriteConfig.
                if (iA % IADV == 0 && sha == true) {
                    Intent intent = new Intent(Exercises.this, Adv.class);
                    startActivity(intent);
                }
            }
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

            if ((firstnumexe == 8 || firstnumexe == 9) && ListExe.size() > 0) {
                //берём следующее упражнение из ListExe по кругу
                if (firstnumexe == numexe) {
                    // Example: ListExe [1,3,5]. Right after launch numexe is 8, so 1 is taken;
                    // from 3 the next is 5, and from 5 it wraps to 1.
                    numexe = ListExe.get(0);
                } else {
                    for (j = 0; j < ListExe.size(); j++) {
                        if (ListExe.get(j) == numexe) {
                            if (j != ListExe.size() - 1) {
                                numexe = ListExe.get(j + 1);
                                break;
                            } else numexe = ListExe.get(0);
                        }
                    }
                }

                // stat is keyed by numexe, so a switched exercise needs its own dic and stat
                // before idx is chosen.
                ReadBases();
            }

            SetIface();
            SetMaxRepeats();
            // SetI must run before Step1, because Step1 and everything after it read idx.
            SetI();
            Step1();

            WriteConfig();
            stat.save();

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    void NextExe2() {
        try {

            if ((firstnumexe == 8 || firstnumexe == 9) && finita == false) NextExe();

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }

    /**
     * Restores the saved item after onCreate. TheEnd runs when stat reports the set finished.
     * Otherwise the item is redrawn from step with lastexework set, which keeps Step3 and
     * CreateAnswers from regenerating and GreenTask from scoring again.
     */
    void LastExe() {
        try {
            if(stat.isTheEnd(dic.size()))
                TheEnd();
            lastexework = true;
            SetMaxRepeats();
            if (step == 1) Step1();
            if (step == 2) Step2();
            if (step == 3) Step3();
            if (step == 6) {
                if (numexe == 6 || numexe == 7) {
                    // ansr_html is not saved, so for exercises 6 and 7 it is rebuilt from the
                    // restored ansr before the result is drawn.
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

    /**
     * Opening stage. Mixed sessions skip the learn cards except in exercise 6. Single exercises: 1
     * runs LearnTask; 2 and 4 show the question card for known entries, or the spoken learn card
     * for new ones (score 0); 7 goes straight to the task for known entries; 3, 5 and 6 always
     * show their card.
     */
    void Step1() {
        try {

            if ((firstnumexe == 8 || firstnumexe == 9)) {

                if (numexe == 4) {
                    str = dic.getPhrase1wb(idx);
                    // Exercise 4 needs ansrTmp and maxwords before Step3 runs SetAnswer and
                    // SetPhrase, which size their lists by maxwords.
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

    /**
     * Give-up stage. Exercises 2 to 5 speak the item and show the full card; the step is stored
     * for the others too.
     */
    void Step2() {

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
        step = 3;
        try {
            switch (numexe) {
                case 1:
                    // During a replay the saved Choice and idx are kept, and the prompt comes back
                    // if it was showing.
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
                    // SetQuestion may switch idx to a card word, so the question, the options and
                    // the speech all follow it.
                    SetQuestion();
                    ShowQuestion();
                    CreateAnswers();
                    ShowAnswer();
                    ShowLearnWord1();
                    StopTTS();
                    // Speech plays only when LangRev is off. With LangRev on, StrForTTS reads the
                    // options, which the pronunciation buttons speak on request.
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
                    // The field gets focus and the keyboard is asked for at once, so the learner
                    // can type without tapping the field.
                    etAnswer.requestFocus();
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etAnswer, InputMethodManager.SHOW_IMPLICIT);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    return;
                }
                case 4:
                    // SetAnswer runs before SetPhrase: both rely on maxwords, and SetPhrase
                    // shuffles only when no saved phrase was restored.
                    SetAnswer();
                    SetPhrase();
                    ShowQuestion();
                    ShowAnswer();
                    ShowPhrase();
                    ShowWritePhrase1();
                    return;

                case 5:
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

    /**
     * Defaults per exercise are 3, 2, 1, 2, 1, 1 and 2 repeats for exercises 1 to 7. A non-numeric
     * preference throws and leaves MaxRepeats unchanged.
     */
    void SetMaxRepeats() {
        try {
            switch (numexe) {
                case 1:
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
     * Scheduler for exercise 1. In the card phase it introduces new words (score 0) until
     * CardWords holds maxcardwords, then asks one of them. Outside it, a false stat.isEnough
     * starts a new card phase; otherwise a status 5 word is asked, and a new word among them
     * restarts the card phase. With no candidates, status 15 words are asked, and TheEnd runs when
     * those are gone too.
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
                                    // A random candidate is drawn and redrawn up to twice to avoid
                                    // repeating the current idx; the third draw is taken as it is.
                                    // Example: LearnList [4,7] with idx 4 gives 7 unless both
                                    // redraws also land on 4.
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
                // Falling back to status 15 when no new words remain lets already-started words be
                // finished before the run ends.
                if (stat.isEnough() == false) {
                    cardnow = true;
                    CardWords.clear();
                    CreateLearnList(0);
                    if (LearnList.isEmpty()) {
                        cardnow = false;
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
        try {

            boolean Find=false;
            for(j=0; j<ListExe.size(); j++) {
                if (ListExe.get(j) == exe) {
                    Find = true;
                    break;
                }
            }
            if(Find == false) return false;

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
            ed.commit();
            return true;

        } catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
        return false;
    }

    void InitLogLangs() {
        try {

            String LL = "";
            for (j = 0; j < ListLang.size()-1; j++) LL += "0";
            LL += "1";
            String W = LL + " ";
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

    // Builds ansr_html with each word of the given answer colored green if it matches the expected word, red otherwise
    boolean AnswerToHtml(String ansr0, String ansr1)
    {
        try
        {
            ansr_html="";
            if (dark) str1="<font color=\""+getResources().getColor(R.color.GreenNight)+"\">";
            else str1="<font color=\""+getResources().getColor(R.color.GreenDay)+"\">";
            if (dark) str2="<font color=\""+getResources().getColor(R.color.RedNight)+"\">";
            else str2="<font color=\"" + Color.RED + "\">";
            boolean Correct=false;
            // Both sides are cleaned by ClearPhrase, split on spaces and compared position by
            // position after ClearString. The result is correct only when word counts match and
            // every pair matches. Example: expected "el gato negro" against "el perro" colors "el"
            // green and "perro" red and returns false. An empty answer leaves ansr_html empty.
            if (!TextUtils.isEmpty(ansr1))
            {
                String a1 = ClearPhrase(ansr0);
                String a2 = ClearPhrase(ansr1);
                // This local Answer array shadows the exercise 4 list of the same name, which is
                // not touched here.
                String[] Answer=a1.split(" ");
                String[] aAnswer=a2.split(" ");
                Correct=Answer.length==aAnswer.length;
                for (j=0;j<aAnswer.length;j++)
                {
                    if (j<Answer.length)
                    {
                        if (!(ClearString(Answer[j]).compareToIgnoreCase(ClearString(aAnswer[j]))==0))
                        {
                            ansr_html = ansr_html + str2 + aAnswer[j] + "</font> ";
                            Correct=false;
                        }
                        else
                        {
                            ansr_html=ansr_html+str1+aAnswer[j]+"</font> ";
                        }
                    }
                    else
                    {
                        ansr_html = ansr_html +str2+ aAnswer[j] + "</font> ";
                        Correct=false;
                    }
                }
            }
            ansr_html=ansr_html.trim();
            return Correct;
        }
        catch (Exception e)
        {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            return false;
        }
    }

    String DP (String s)
    {
        try
        {
            if (s.contains("("))
            {
                int len = s.indexOf("(");
                return s.substring(0, len);
            }
            else return s;
        }
        catch (Exception e)
        {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            return s;
        }
    }

    /**
     * Returns Word with position nSymbol replaced by '*'. Example: ("cat", 1) gives "c*t". An
     * index outside the word returns an equal copy.
     */
    String DelLetter(String Word, int nSymbol)
    {
        try
        {
            str="";
            for (j=0;j<Word.length();j++)
            {
                if (j!=nSymbol) str=str+Character.toString(Word.charAt(j));
                else str=str+"*";
            }
            return str;
        }
        catch (Exception e)
        {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            return Word;
        }
    }

    void ChangeTTSLocale()
    {
        try { if (TTS != null) {TTS.ChangeTTSLocale(lang);} }
        catch (Exception e) {Log.e(getString(R.string.TAG),"Получено исключение",e);}
    }

    /**
     * Marks the item correct: settles it, shows the happy face and done badge, raises the score
     * only when gstar is set and no replay is running, shows the full answer with a progress
     * percent or a badge, and saves with step 9.
     */
    void GreenTask()
    {
        try
        {
            SetSize();
            flag = true;
            ivCard.setVisibility(View.INVISIBLE); ivCard.setVisibility(View.GONE);
            SetImage(1);
            SetImage(8);
            step=4;
            if (dark) str1="<font color=\""+getResources().getColor(R.color.GreenNight)+"\">";
            else str1="<font color=\""+getResources().getColor(R.color.GreenDay)+"\">";
            switch(numexe)
            {
                case 1:
                {
                    if (gstar&&!lastexework)
                    {
                        // A clean answer scores 8 in group 8 and 5 otherwise, and in single mode
                        // the word leaves CardWords.
                        if (firstnumexe==8) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else
                        {
                            stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size());
                            if (!CardWords.isEmpty())
                            {
                                for (j=0;j<CardWords.size();j++)
                                {
                                    if (CardWords.get(j)==idx) { CardWords.remove(j); break; }
                                }
                            }
                        }
                    }
                    if (idx==Choice[0][0]) { if (dark) tvLearnAnswer1.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer1.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[1][0]) { if (dark) tvLearnAnswer2.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer2.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[2][0]) { if (dark) tvLearnAnswer3.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer3.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[3][0]) { if (dark) tvLearnAnswer4.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer4.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[4][0]) { if (dark) tvLearnAnswer5.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer5.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[5][0]) { if (dark) tvLearnAnswer6.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer6.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    // n becomes 7 after exactly one earlier mistake, and 6 otherwise.
                    if (n==1) n=7; else n=6;
                    flag = true;
                    if (MyUtils.Landscape(this)) tvNextLearn.setVisibility(View.VISIBLE);
                    else tvNext.setVisibility(View.VISIBLE);
                    if (stat.getLangRev())
                    {
                        if (stat.getTestRev())
                        {
                            str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                            str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                            if (!str2.isEmpty()) str=str+" — "+str2;
                            tvAnswer.setText(Html.fromHtml(str));
                        }
                        else tvAnswer.setText(Html.fromHtml(dic.getPhrase1b(idx,bncolor1,bncolor2)));
                    }
                    else
                    {
                        if (stat.getTestRev())
                        {
                            str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                            str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                            if (!str2.isEmpty()) str=str+" — "+str2;
                            tvAnswer.setText(Html.fromHtml(str));
                        }
                        else tvAnswer.setText(Html.fromHtml(dic.getPhrase2b(idx,bncolor1,bncolor2)));
                    }
                    tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx,tdx)));
                    // When question and answer together exceed 100 characters, answer and
                    // translation shrink to 90% of mydp so they fit.
                    if (tvQuestion.getText().length()+tvAnswer.getText().length()>100)
                    {
                        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp*0.9f);
                        tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp*0.9f);
                    }
                    else
                    {
                        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp);
                        tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp);
                    }
                    tvAnswer.setVisibility(View.VISIBLE);
                    tvTrans.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    // Scores 8 and 9 show the done badge instead of a percent.
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            // Example for exercise 1: MaxRepeats 3 and score 3 give
                            // Math.round(100/3) = 33 (integer division happens first) × 2 = 66%.
                            // Score 1 shows "1%" rather than 0.
                            q=Math.round(100/MaxRepeats) * (q-1);
                            if (q==0) tvProgress.setText("1%");
                            else tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            SetImage(3);
                            ivDone.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 2:
                case 3:
                {
                    tvQuestion.setText(Html.fromHtml(bncolor1+dic.getWord2(idx)+bncolor2));
                    str="";
                    // ansr is replaced by the correct word, spaced with non-breaking spaces for
                    // display, so the saved answer now holds the word.
                    ansr=dic.getWord1(idx);
                    ansr=ClearStringForPhrase(ansr);
                    for (j=0;j<ansr.length();j++)
                    {
                        // trim() strips only whitespace, so the last "&nbsp;" stays: "cat" becomes
                        // "c&nbsp;a&nbsp;t&nbsp;".
                        str=str+Character.toString(ansr.charAt(j))+"&nbsp;";
                    }
                    str=str.trim();
                    if (!TextUtils.isEmpty(dic.getWord1T(idx,tdx)))
                    {
                        str=str+"</b><br><br>"+dic.getWord1T(idx,tdx);
                    }
                    else str=str+"</b>";
                    tvAnswer.setText(Html.fromHtml(str1+"<b>"+str+"</font>"));
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==8) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    if (numexe==3)
                    {
                        // Exercise 3 typed its answer, so the keyboard is closed to reveal the
                        // result.
                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
                    }
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);tvPrompt.setVisibility(View.GONE);
                    str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                    str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                    if (!str2.isEmpty()) str=str+" — "+str2;
                    tvPrompt2.setText(Html.fromHtml(str));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            // Here the raw score is multiplied: MaxRepeats 2 and score 1 give 50%.
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    break;
                }
                case 4:
                {
                    tvQuestion.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                    tvAnswer.setText(Html.fromHtml(str1+dic.getPhrase1wb(idx)+"</font>"));
                    if (gstar&&!lastexework)
                    {
                        // For exercise 4, score 8 is given in group 9, and 5 otherwise.
                        if (firstnumexe==9) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(dic.getPhrase1T(idx,tdx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    break;
                }
                case 5:
                {
                    str="";
                    tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord1(idx)+bncolor2+" "+dic.getWord1T(idx,tdx)));
                    ansr=dic.getWord2(idx);
                    ansr=ClearStringForPhrase(ansr);
                    for (j=0;j<ansr.length();j++)
                    {
                        str=str+Character.toString(ansr.charAt(j))+"&nbsp;";
                    }
                    str=str.trim();
                    tvAnswer.setText(Html.fromHtml(str1+"<b>"+str+"</b></font>"));
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==8) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);tvPrompt.setVisibility(View.GONE);
                    str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                    str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                    if (!str2.isEmpty()) str=str+" — "+str2;
                    tvPrompt2.setText(Html.fromHtml(str));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    break;
                }
                case 6:
                {
                    ShowQuestion();
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==9) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    // ansr_html from CheckAnswer colors the learner's words; without it, tvAnswer
                    // keeps its text.
                    if (!TextUtils.isEmpty(ansr_html)) tvAnswer.setText(Html.fromHtml(ansr_html));
                    str=dic.getPhrase1T(idx,tdx);
                    if (!TextUtils.isEmpty(str)) str=str+" — ";
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(str+dic.getPhrase2wb(idx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    llAdmit.setVisibility(View.INVISIBLE);llAdmit.setVisibility(View.GONE);
                    break;
                }
                case 7:
                {
                    ShowQuestion();
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==9) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    if (!TextUtils.isEmpty(ansr_html)) tvAnswer.setText(Html.fromHtml(ansr_html));
                    str=dic.getPhrase1T(idx,tdx);
                    if (!TextUtils.isEmpty(str)) str=str+" — ";
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(str+dic.getPhrase2wb(idx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
            step=9;
            WriteConfig();
            stat.save();
        }
        catch (Exception e) { Log.e(getString(R.string.TAG),"Получено исключение",e); }
    }

    /**
     * TTS is left null when no activity handles the install action. Otherwise the data check is
     * started, and its result comes back to onActivityResult with request code CHECK_TTS_WORK.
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
                    startActivityForResult(intent_check, CHECK_TTS_WORK);
                }
            } catch (ActivityNotFoundException e) {
                TTS = null;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение - TTS does not support (", e);
        }
    }

    /**
     * Gates, then speaks. quiet blocks all speech except button presses when voiceonlybutton is
     * also set, and voiceonlybutton alone blocks speech not started by a button. A missing engine
     * starts checkTTS and drops this text. An empty text still pauses, as onCreate's warm-up call
     * does.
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

            if (TTS == null) {
                checkTTS();
                TTS_pause = false;
                return;
            }

            // The pause is 1500 after a sound effect (TTS_pause, set by PlaySound) so the effect
            // can finish, and 500 otherwise.
            if (TTS_pause) {
                TTS.pause(1500);
            } else {
                TTS.pause(500);
            }

            if (TextUtils.isEmpty(what)) {
                TTS_pause = false;
                return;
            }

            // Dashes and brackets are removed and the curly apostrophe becomes a straight one
            // before the text reaches the engine.
            what = what.replaceAll("—", "");
            what = what.replaceAll("—", "");
            what = what.replaceAll("–", "");
            what = what.replaceAll("’", "'");
            what = what.replaceAll("\\[", "");
            what = what.replaceAll("\\]", "");

            if (tts_rate == 2) {
                TTS.rate((float) 0.5);
            } else {
                TTS.rate((float) 1);
            }

            // A TTS_Pause marker splits the text into utterances with a pause after each. The
            // dictation marker speaks the phrase whole and then word by word: "el gato" is spoken,
            // then "el", then "gato".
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

            // The longer pause applies to one utterance only.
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
     * The last dialog is dismissed and the speech engine shut down before the activity is
     * destroyed.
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
     * Stops speech and any earlier effect, then plays one of four correct sounds (1) or wrong
     * sounds (2), different from the previous one of its kind. nextInt(4) + 1 gives 1 to 4. Silent
     * when quiet is set or effects are off.
     */
    void PlaySound(int id) {
        try {
            if (quiet) return;
            if (!sound_effects) return;

            StopTTS();
            releaseMP();
            // TTS_pause makes the next RunTTS wait 1500 before speaking, so speech does not start
            // over the effect.
            TTS_pause = true;

            switch (id) {
                case 1:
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
     * Maps a touch position in tv to a character offset: padding is removed, the point is clamped
     * to the text area and scrolling is added. Returns −1 before tv has a layout.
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
        x = Math.min(tv.getWidth() - tv.getTotalPaddingRight() - 1, x);
        x += tv.getScrollX();
        return x;
    }

    private int getLineAtCoordinate(TextView tv, float y) {
        y -= tv.getTotalPaddingTop();
        // Clamp the position to inside of the view.
        y = Math.max(0.0f, y);
        y = Math.min(tv.getHeight() - tv.getTotalPaddingBottom() - 1, y);
        y += tv.getScrollY();
        return tv.getLayout().getLineForVertical((int) y);
    }

    /**
     * Exercise 1 picks a card word when CardWords is not empty, with the same double redraw that
     * avoids repeating idx. Exercises 2 and 5 shuffle letters only when Letters is empty, so a
     * restored grid with its '*' cells is kept.
     */
    void SetQuestion() {
        try {
            switch (numexe) {
                case 1:
                    if (!CardWords.isEmpty()) {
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
     * Chooses idx from the status 5 list. An empty list ends the run in mixed sessions and in
     * single exercises other than 1, where LearnTask decides instead.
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
     * Marks the item wrong: settles it, clears gstar, shows the sad face and try badge, draws the
     * learner's answer colored letter by letter or word by word beside the right one, and saves
     * with step 6.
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
            str1 = (dark ? "<font color=\"" + getResources().getColor(R.color.GreenNight) + "\">" : "<font color=\"" + getResources().getColor(R.color.GreenDay) + "\">");
            str2 = (dark ? "<font color=\"" + getResources().getColor(R.color.RedNight) + "\">" : "<font color=\"" + Color.RED + "\">");

            switch (numexe) {
                case 2: {
                    tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord2(idx) + bncolor2));
                    String s = dic.getWord1(idx).toLowerCase();
                    // Letter by letter: wrong letters red, right ones green, a matching space as
                    // two non-breaking spaces. From the grid, ansr has reached the word's length
                    // before CheckAnswer runs.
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
                    // For "de" the right answer keeps the dictionary's letter case; other
                    // languages show it lowercased.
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
                    ansr = ClearStringForPhrase(ansr);

                    // Typed answers compare up to the shorter length. Example: word "casa" typed
                    // as "cosas" gives c green, o red, s and a green, and the extra "s" red.
                    // Letters the learner left out are not marked.
                    if (!TextUtils.isEmpty(ansr)) {
                        if (s.length() < ansr.length()) {
                            q = s.length();
                        } else {
                            q = ansr.length();
                        }

                        for (j = 0; j < q; j++) {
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

                        tvRAnswer.setText(Html.fromHtml("<b>" + s + "</b>"));
                        tvAnswer.setText(Html.fromHtml(str));
                    } else {
                        // An empty answer shows a red placeholder next to the right word.
                        tvRAnswer.setText(Html.fromHtml("<b>" + s + "</b>"));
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
                        if (Answer.get(j) != 999) {
                            // A placed word is green when it sits in its own slot or reads the
                            // same as the expected word, and red otherwise. Empty slots are left
                            // out.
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
                case 6:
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
                    // Exercise 6 shows Admit, letting the learner accept a spoken answer the
                    // recognizer misheard.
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

            step = 6;
            WriteConfig();
            stat.save();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    int ColSpace(String str) {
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

    /**
     * Stops audio and saves the resume point, so leaving in the middle of an item lets ReadConfig
     * and LastExe restore it.
     */
    @Override
    protected void onPause() {
        try {
            StopTTS(); releaseMP();
            WriteConfig();
            stat.save();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        super.onPause();
    }

    /**
     * Copies the item state into stat: point, gstar, n, step and flag, plus the Answer, Status,
     * Log and Other slots per numexe. It also commits iA. Callers follow it with stat.save.
     */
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
                    // Exercise 1: CardWords is stored as a space list ([4,17] becomes "4 17"),
                    // Status is "1" during the card phase, and Other is "1" while the prompt is
                    // showing.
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
                    // Exercises 3 and 7 read the edit field here, so what is saved is what the
                    // field currently holds.
                    ansr = etAnswer.getText().toString().trim(); stat.setAnswer(ansr);
                    break;
                case 4:
                    // Exercise 4 stores Answer, Phrase and EnLog as three space-separated number
                    // lists.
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
            if ((IADV!=9999) && sha) editor.putInt("iA", iA);
            editor.commit();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Inverse of WriteConfig: restores idx, flags, n and step, then the per-exercise slots. A
     * malformed number throws, and everything after it keeps its current value.
     */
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
                    if (!TextUtils.isEmpty(str)) {
                        String[] chunks = str.split(" ");
                        for (c=0; c < chunks.length; c++) CardWords.add(Integer.parseInt(chunks[c]));
                    }
                    str = stat.getStatus();
                    // Status "1" resumes the card phase, another number leaves it off, and an
                    // empty value defaults to the card phase. In Java the first else pairs with
                    // the inner if.
                    if (!TextUtils.isEmpty(str)) if (Integer.parseInt(str) == 1) cardnow = true;
                    else cardnow = false;
                    else cardnow = true;
                    str = stat.getOther();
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

                    // maxwords is taken from the restored idx's phrase before SetAnswer and
                    // SetPhrase, because both size their lists by it.
                    str = dic.getPhrase1wb(idx);
                    ansrTmp = str.split(" ");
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

    /**
     * Uses recreate on API 11 and later; older versions restart the same intent without animation.
     */
    void ReCreate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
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

    /**
     * In a mixed session the finished exercise is dropped and numexe moves to its successor. If
     * exercises remain, NextExe continues the rotation from there and finita turns false.
     * Otherwise a summary goes to preferences and the End screen opens for END_WORK.
     */
    void TheEnd() {
        try {
            if((firstnumexe == 8) || (firstnumexe == 9)) {
                // drop the finished exercise from the list and move on to the next one
                if (!ListExe.isEmpty()) {
                    for (j = 0; j < ListExe.size(); j++) if (ListExe.get(j) == numexe) {
                        if (j == ListExe.size() - 1) numexe = ListExe.get(0); else numexe = ListExe.get (j + 1);
                        ListExe.remove(j); break;
                    }
                }
                if (!ListExe.isEmpty()) {
                    NextExe();
                    finita = false;
                }
            }

            if (finita) {
                int i = 1;
                // This local i shadows the field. MyUtils.sklon gets 2 for exercises 4, 6, 7 and
                // 9, and 1 for the others.
                if ((numexe == 4) || (numexe == 9) || (numexe == 6) || (numexe == 7)) i = 2;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("help_name", dicname);
                editor.putString("help_html", "+" + String.valueOf(dic.size()) + " " + MyUtils.sklon(this, dic.size(), i, face));
                editor.commit();
                Intent intent = new Intent(this, End.class);
                startActivityForResult(intent, END_WORK);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Asks the system recognizer for free-form speech in the learned language ("en" is sent as
     * "en-US"), with the phrase as prompt. The result comes back under SPEAK_REQUEST_CODE. Without
     * a recognizer a toast appears and the item waits for another action.
     */
    private void promptSpeechInput() {
        StopTTS();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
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
     * Returns the lowercased text between the first '[' and the first ']', or "" when they are
     * missing or empty. Example: "Me [Gusta] el té" gives "gusta". A ']' before the first '['
     * makes substring throw, and the result is also "".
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

    /**
     * Dialog 1 is the 24-hour time picker opened from the progress label, starting at 00:00, with
     * myCallBack reading the chosen time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            tpd = new TimePickerDialog(this, myCallBack, 0, 0, true);
            tpd.setTitle("Enter the service code");
            return tpd;
        }
        return super.onCreateDialog(id);
    }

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
