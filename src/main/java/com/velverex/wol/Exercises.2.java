package com.velverex.wol;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import java.util.ArrayList;

public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

  Dic dic;
  String source, dicname, face, bncolor1, bncolor2;
  GridView gvMain;
	ArrayAdapter<String> adapter;
  TextView tvQuestion, tvAnswer, tvRAnswer, tvPrompt, tvPrompt2, tvProgress, tvPhrase, tvTrans, tvNext,
		tvNextLearn, tvSkip, tvSkip2, tvGiveUp, tvAdmit, tvIKnow, tvWillLearn, tvCheck,
		tvB, tvLearnAnswer1, tvLearnAnswer2, tvLearnAnswer3, tvLearnAnswer4, tvLearnAnswer5, tvLearnAnswer6;
	EditText etAnswer;
  ImageView ivPron, ivPronLearn, ivPronLearn2, ivPronCheck, ivPronAudition, ivDone, ivCard, ivSmile;
	LinearLayout llMain, llCheck, llAdmit;
	TableRow trAnswer, trNext, trNextLearn, trIKnow, trWillLearn, trLetters, trLearn;
	SharedPreferences prefs;
	Toolbar toolbar;
	String data[], lang, ansr, Letters;
	ArrayList <Integer> ListExe;
	boolean dark, sound_effects, quiet, pressedbutton, voiceonlybutton, flag, prompt24, sha, RecreateExe, first_exe;
	int idx, prefs_font_size, prefs_bottom_size, numexe, firstnumexe, i, iA, IADV, tts_rate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("dark", false)) {
			dark = true;
			// Dark mode wraps bold text in a font tag with the GreenNight color. Light mode uses
			// plain bold tags.
			bncolor1 = "<font color=\"" + getResources().getColor(R.color.GreenNight) + "\"><b>";
			bncolor2 = "</b></font>";
		} else {
			dark = false;
			bncolor1 = "<b>";
			bncolor2 = "</b>";
		}
		if (prefs.getBoolean("NA9", false)) sha = false;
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
		if (prefs.getBoolean("RecreateExe", true)) {
			RecreateExe = true;
		} else {
			RecreateExe = false;
		}
    String curface1 = prefs.getString("face", getString(R.string.prefs_array_facelang1));
    // When both labels match, the second check wins and face is "ru".
    if (curface1.contains(getString(R.string.prefs_array_facelang1))) face = "en";
    if (curface1.contains(getString(R.string.prefs_array_facelang2))) face = "ru";
    // Sizes are stored as strings. A non-numeric value makes parseInt throw NumberFormatException.
    prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));
    prefs_bottom_size = Integer.parseInt(prefs.getString("bottom_size", "100"));
		lang = prefs.getString("lang", "es");
    // The step is stored per language. For lang "es" the key is "IADVES". A missing key falls back
    // to the IADV_STEP resource parsed as an int.
    IADV = prefs.getInt("IADV" + lang.toUpperCase(), Integer.parseInt(getString(R.string.IADV_STEP)));
		// iA is read only when IADV is not 9999 and sha is set.
		if (IADV != 9999 && sha) iA = prefs.getInt("iA", 1);
		if (prefs.getBoolean("first_exe", true)) {
			first_exe = true;
		} else {
			first_exe = false;
		}
		numexe = prefs.getInt("numexe", 33);
	  source = prefs.getString("source", "dic1.xml");
    dicname = prefs.getString("dicname", "Words");
	  // firstnumexe keeps the mode read at start, and the mix list and menus go by it.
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
				// Only a hardware or IME Enter with a KeyEvent is handled. Returning false lets
				// other editor actions, including those with a null event, get the default
				// handling.
				if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					ansr = etAnswer.getText().toString().trim();
					if (CheckAnswer()) {
						PlaySound(1);
						StopTTS();
						// The rate is reset to 1 before the card is spoken after an answer, so
						// speech after an answer always uses rate 1.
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
		// The grid item layout follows the theme. Each letter goes into that layout's GridText
		// view.
		if (dark)
			adapter = new ArrayAdapter<String>(this, R.layout.item_dark, R.id.GridText, data);
		else
			adapter = new ArrayAdapter<String>(this, R.layout.item_light, R.id.GridText, data);
		gvMain = (GridView) findViewById(R.id.gridView1);
		gvMain.setAdapter(adapter);
		adjustGridView();
		gvMain.setLongClickable(true);
		gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
				// Each tap on the grid appends the letter at that position, so Letters and the
				// grid must list the same characters in the same order.
				ansr += Letters.charAt(position);
				ShowAnswer();
				String oldWord = "";
				if (numexe == 2) oldWord = dic.getWord1(idx);
				if (numexe == 5) oldWord = dic.getWord2(idx);
				// The answer is checked only once it is as long as the target word: getWord1 for
				// exercise 2, getWord2 for exercise 5. For a four-letter target, three taps only
				// remove letters and the fourth checks. In any other mode the target stays empty,
				// so the first tap checks.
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
						// Only a wrong answer from the grid sets flag and saves it.
						flag = true;
						WriteConfig();
					}
				} else {
					// The used letter leaves Letters and the grid is redrawn and resized, so later
					// positions move down by one and still match Letters.
					Letters = DelLetter(Letters, position);
					WriteConfig();
					ShowLetters();
					SetGridSize();
				}
      }
    });
		// Returning true consumes the long press, so no click follows it.
		gvMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view,
                                     int position, long id) {
        return true;
      }
    });
		// A View keeps one OnClickListener, so this replaces the activity listener set on tvCheck
		// earlier. The pronunciation listeners below do the same.
		tvCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				// Each view ends GONE, so the check panel takes no layout space while the answer
				// is shown.
				llCheck.setVisibility(View.INVISIBLE);
				llCheck.setVisibility(View.GONE);
				tvCheck.setVisibility(View.INVISIBLE);
				tvCheck.setVisibility(View.GONE);
				ivPronCheck.setVisibility(View.INVISIBLE);
				ivPronCheck.setVisibility(View.GONE);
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
		ivPron.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
				// pressedbutton is true only while RunTTS runs, marking this playback as started
				// by a button.
				pressedbutton = true;
				StopTTS();
				RunTTS(StrForTTS());
				// Each press flips tts_rate between 1 and 2 after speaking, so the next press uses
				// the other rate. WriteConfig keeps the new rate.
				if (tts_rate == 1) tts_rate = 2; else tts_rate = 1;
				pressedbutton = false;
				WriteConfig();
      }
    });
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
		tvProgress.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
				showDialog(1);
				return true;
      }
    });
		// Mode 8 mixes exercises 1, 2, 3 and 5, and mode 9 mixes 4, 6 and 7. Each one is included
		// unless its prefs_mix_exe flag is set to false.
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
		// Bases and saved state are read only for single-exercise modes. Modes 8 and 9 pick their
		// exercise through NextExe.
		if (numexe != 8 && numexe != 9) {
      ReadBases();
      ReadConfig();
		}
		SetColor();
        SetSize();
		// RecreateExe is used once. commit() writes false before continuing, so the next creation
		// resumes through LastExe instead of starting a new exercise.
		if (RecreateExe) {
			NextExe();
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean("RecreateExe", false);
			ed.commit();
		} else {
			// Mix modes always move to a new exercise, because they have no single saved exercise
			// to resume.
			if (numexe == 8 ||numexe == 9)
				NextExe();
			else
				LastExe();
		}
		// TTS is started with an empty string when voice is possible: voiceonlybutton is on or
		// quiet is off.
		if (voiceonlybutton || !quiet) {
			pressedbutton = true;
			RunTTS("");
			pressedbutton = false;
		}
	}

  @Override
  public void onResume() {
    // A failure while refreshing the interface is only logged, so super.onResume() is still called
    // as the framework requires.
    try {
			if (prefs.getBoolean("NA9", false)) sha = false;
      SetIface();
		} catch (Exception e) {
      Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
    super.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
			case R.id.action_settings:
				// firstnumexe 8 opens the mode-8 exercise choice. Every other value opens the
				// mode-9 choice.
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

  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Mix modes get one menu whatever the interface language. Other modes choose the menu by
		// face.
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

}
