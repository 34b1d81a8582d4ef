/*
 * Runs the app's start screen. onCreate applies the stored night mode, inflates a portrait or
 * landscape layout and wires eight language rows and a welcome panel; on the first launch it shows
 * the welcome panel instead of the menu. onResume reloads the font scale and interface language
 * from the default SharedPreferences, then SetColor, SetSize and SetIface restyle and relabel the
 * views in that order. Tapping a row stores its language code under "lang" and opens DopActivity.
 * Tapping the welcome's bottom text stores the chosen interface language and clears "first_start".
 * The fields face, lang, dark and first_start are the in-memory copies of these preferences.
 */
package com.velverex.wol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

	LinearLayout llMain; // основной Layout
	LinearLayout llW,llM; // приветствие и меню
	LinearLayout llmain1,llmain2,llmain3,llmain4,llmain5,llmain6,llmain7,llmain8; // пункты меню
	TextView tvAnswer1,tvAnswer2,tvAnswer3,tvAnswer4,tvAnswer5,tvAnswer6,tvAnswer7,tvAnswer8;		// тексты пунктов меню
	TextView tvWT,tvWB;
	RadioButton rB1,rB2;
	RadioGroup rgIFace;
	/**
	 * Percentage scale from the "font_size" preference, where 100 means no scaling. SetSize resets
	 * any value outside 0..1000 to 100.
	 */
	int prefs_font_size=100;
	/**
	 * Text size in dp that SetSize derives from screen height and density. SetSize also uses it to
	 * compute the row and welcome paddings.
	 */
	float mydp;
	/**
	 * Mirrors the "dark" preference, and SetColor picks the dark or light drawables and colors
	 * from it. It must be refreshed before SetColor runs.
	 */
	boolean dark=false;
	boolean first_start=true;
	SharedPreferences prefs;
	/**
	 * Either "en" or "ru"; SetIface chooses menu texts and visible rows from it. It is null until
	 * the first-start branch or onResume assigns it.
	 */
	String face;
	/**
	 * Code of the last tapped language row, which SaveLang persists. CreateStatConvTask also
	 * appends face to it to build a key, so "de" with face "en" gives "deen".
	 */
	String lang="ru";
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs=PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

		// The night mode is applied before setContentView so the layout is inflated with the
		// chosen mode already in effect.
		if(prefs.getBoolean("dark", false)) {
			dark=true;
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		} else {
			dark=false;
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		}

		// Orientation picks one of two layouts. Both must define every view id looked up below, or
		// the casts and listener calls fail.
		if(MyUtils.Landscape(MainActivity.this)){
			setContentView(R.layout.activity_main_land);
		}else{
			setContentView(R.layout.activity_main_port);
		}

		toolbar=(Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		setSupportActionBar(toolbar);

		// A missing "first_start" key counts as true, so a fresh install always lands on the
		// welcome panel.
		if (prefs.getBoolean("first_start", true)) {
			first_start=true;
		}else{
			first_start=false;
		}

		llMain = (LinearLayout)findViewById(R.id.LinearLayout1);
		llW = (LinearLayout)findViewById(R.id.LinearLayoutWelcome);
		llM = (LinearLayout)findViewById(R.id.LinearLayoutMenu);

		llmain1 = (LinearLayout)findViewById(R.id.LinearLayoutRow1); // en
		llmain2 = (LinearLayout)findViewById(R.id.LinearLayoutRow2); // es
		llmain3 = (LinearLayout)findViewById(R.id.LinearLayoutRow3); // it
		llmain4 = (LinearLayout)findViewById(R.id.LinearLayoutRow4); // fr
		llmain5 = (LinearLayout)findViewById(R.id.LinearLayoutRow5); // de
		llmain6 = (LinearLayout)findViewById(R.id.LinearLayoutRow6); // ru
		llmain7 = (LinearLayout)findViewById(R.id.LinearLayoutRow7); // cz
		llmain8 = (LinearLayout)findViewById(R.id.LinearLayoutRow8); // pl

		tvAnswer1 = (TextView)findViewById(R.id.TextViewAnswer1);
		tvAnswer2 = (TextView)findViewById(R.id.TextViewAnswer2);
		tvAnswer3 = (TextView)findViewById(R.id.TextViewAnswer3);
		tvAnswer4 = (TextView)findViewById(R.id.TextViewAnswer4);
		tvAnswer5 = (TextView)findViewById(R.id.TextViewAnswer5);
		tvAnswer6 = (TextView)findViewById(R.id.TextViewAnswer6);
		tvAnswer7 = (TextView)findViewById(R.id.TextViewAnswer7);
		tvAnswer8 = (TextView)findViewById(R.id.TextViewAnswer8);

		tvWT =(TextView)findViewById(R.id.TextViewWelcomeTop);
		tvWB =(TextView)findViewById(R.id.TextViewWelcomeBottom);

		rB1 = (RadioButton)findViewById(R.id.RadioButton11);
		rB2 = (RadioButton)findViewById(R.id.RadioButton12);

		rgIFace = (RadioGroup)findViewById(R.id.radioGroupIFace);

		llmain1.setOnClickListener(this);
		llmain2.setOnClickListener(this);
		llmain3.setOnClickListener(this);
		llmain4.setOnClickListener(this);
		llmain5.setOnClickListener(this);
		llmain6.setOnClickListener(this);
		llmain7.setOnClickListener(this);
		llmain8.setOnClickListener(this);

		tvWB.setOnClickListener(this);
		tvWB.setClickable(true);

		// Checking a radio button only swaps the two welcome texts to preview the language.
		// Nothing is stored until the bottom text is tapped.
		rgIFace.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

					case R.id.RadioButton11:
						tvWT.setText(getString(R.string.message1_en));
						tvWB.setText(getString(R.string.message3_en));
						break;
					case R.id.RadioButton12:
						tvWT.setText(getString(R.string.message1));
						tvWB.setText(getString(R.string.message3));
						break;
				}
			}
		});

		if (first_start==true){

			//mstt
			new MSTT().execute("https://stats-host.example/wol/mstt.php?key=YOUR_API_KEY&type=8&sdk="+ Build.VERSION.SDK_INT);
			//mstt

			face="en";

			// Stores the first interface language before onResume runs; commit writes
			// synchronously, so onResume reads it back and resolves face to "en".
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("face", getString(R.string.prefs_array_facelang1));
			editor.commit();

			llM.setVisibility(View.INVISIBLE);
			llM.setVisibility(View.GONE);
			llW.setVisibility(View.VISIBLE);

			try {
				// Creates the user folder under the app's internal files directory only when it is
				// missing. A failure is logged and startup continues.
				File path = new File(this.getFilesDir().getPath()+"/"+getString(R.string.UserFolder));
				if (!path.isDirectory()){
					path.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(getString(R.string.TAG), "Create folder exception", e);
			}

		}else{

			llW.setVisibility(View.INVISIBLE);
			llW.setVisibility(View.GONE);
			llM.setVisibility(View.VISIBLE);

		}
    }
	@Override
	public void onResume(){
		try{

			// The flag is cleared before the night mode is reapplied, so each request is consumed
			// once. dark is refreshed here because SetColor below reads it.
			if (prefs.getBoolean("RecreateMain", false)==true) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("RecreateMain", false);
				editor.commit();

				if(prefs.getBoolean("dark", false)) {
					dark=true;
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
				} else {
					dark=false;
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
				}

			}

			// parseInt throws on a non-numeric string. The catch below then skips SetColor,
			// SetSize and SetIface for this resume.
			prefs_font_size=Integer.parseInt(prefs.getString("font_size", "100"));
			String face_my=prefs.getString("face", getString(R.string.prefs_array_facelang1));
			// Both checks always run, so a value that contains both strings ends as "ru". A value
			// that matches neither leaves face as it was.
			if (face_my.contains(getString(R.string.prefs_array_facelang1))) {
				face="en";
			}
			if (face_my.contains(getString(R.string.prefs_array_facelang2))) {
				face="ru";
			}

			// Colors come first, then sizes, then texts and visibility; each step catches its own
			// exceptions, so one failure does not stop the rest.
			SetColor();
			SetSize();

			SetIface();

		}catch(Exception e){
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
		super.onResume();
	}

	void SetColor(){

		//Установка цветов-------------------------------------------------
		try{

			if(dark){

				// Drawable
				llmain1.setBackgroundResource(R.drawable.button18dark);
				llmain2.setBackgroundResource(R.drawable.button18dark);
				llmain3.setBackgroundResource(R.drawable.button18dark);
				llmain4.setBackgroundResource(R.drawable.button18dark);
				llmain5.setBackgroundResource(R.drawable.button18dark);
				llmain6.setBackgroundResource(R.drawable.button18dark);
				llmain7.setBackgroundResource(R.drawable.button18dark);
				llmain8.setBackgroundResource(R.drawable.button18dark);
				// Drawable

				llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));

				tvAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvAnswer7.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvAnswer8.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

				tvWT.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				tvWB.setTextColor(getResources().getColor(R.color.NextTxtColorNight));

				rB1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
				rB2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

			}else{

				// Drawable
				llmain1.setBackgroundResource(R.drawable.button18light);
				llmain2.setBackgroundResource(R.drawable.button18light);
				llmain3.setBackgroundResource(R.drawable.button18light);
				llmain4.setBackgroundResource(R.drawable.button18light);
				llmain5.setBackgroundResource(R.drawable.button18light);
				llmain6.setBackgroundResource(R.drawable.button18light);
				llmain7.setBackgroundResource(R.drawable.button18light);
				llmain8.setBackgroundResource(R.drawable.button18light);
				// Drawable

				llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));

				tvAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvAnswer7.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvAnswer8.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

				tvWT.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				tvWB.setTextColor(getResources().getColor(R.color.NextTxtColorDay));

				rB1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
				rB2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

			}

		}catch(Exception e){
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	void SetSize(){
		try{

			// Guards against an out-of-range stored scale before it multiplies the text size.
			if(prefs_font_size<0 || prefs_font_size>1000){
				prefs_font_size=100;
			}

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			// Portrait example: heightPixels 1920 at densityDpi 480 gives d1 = 2.4 * 0.0025 =
			// 0.006. The height in dp is 307200 / 480 = 640, and 640 * (0.038 - 0.006) = 20.48.
			if(!MyUtils.Landscape(MainActivity.this)){
				if(metrics.heightPixels!=800){
					float d1=(float) metrics.heightPixels/800;
					float d2=0.0025F;
					d1=d1*d2;
					d1 = new BigDecimal(d1).setScale(3, RoundingMode.HALF_UP).floatValue();
					// heightPixels*160/densityDpi is integer division, truncated before the float
					// factor applies. Taller screens subtract a larger d1, so the size grows less
					// than linearly with height.
					mydp=(metrics.heightPixels*160)/metrics.densityDpi*(0.038F-d1);
				}else{
					mydp=(metrics.heightPixels*160)/metrics.densityDpi*0.038F;
				}
			}else{
				// Landscape example: heightPixels 1080 at densityDpi 480 gives d1 = 2.25 * 0.0025
				// = 0.005625, rounded to 0.006. 360 dp * (0.053 - 0.006) = 16.92.
				if(metrics.heightPixels!=480){
					float d1=(float) metrics.heightPixels/480;
					float d2=0.0025F;
					d1=d1*d2;
					d1 = new BigDecimal(d1).setScale(3, RoundingMode.HALF_UP).floatValue();
					mydp=(metrics.heightPixels*160)/metrics.densityDpi*(0.053F-d1);
				}else{
					mydp=(metrics.heightPixels*160)/metrics.densityDpi*0.053F;
				}
			}

			// Rounds to a whole dp before scaling, so 20.48 becomes 20 and 16.92 becomes 17. At a
			// scale of 120, 17 becomes 20.4.
			mydp = new BigDecimal(mydp).setScale(0, RoundingMode.HALF_UP).floatValue();
			mydp=mydp*((float)prefs_font_size/100);

			// Portrait text is shrunk a further 3%, so the portrait example 20 becomes 19.4.
			if(!MyUtils.Landscape(MainActivity.this)){
				mydp=mydp*0.97F;
			}

			// Worked from the portrait example, 1920 / 10 = 192, (int)5.82 = 5, (int)11.64 = 11
			// and (int)19.4 = 19. These go to setPadding and setHeight, which take pixels.
			int p1=metrics.heightPixels/10;
			int p2=(int)(mydp*0.3F);
			int p3=(int)(mydp*0.6F);
			int p4=(int)(mydp);

			// The two branches differ only in the welcome views. Landscape pads the bottom text by
			// 2*p3 and sizes it to a seventh of the height, while portrait sizes the top text that
			// way and gives the bottom text p1.
			if(MyUtils.Landscape(MainActivity.this)){

				tvAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer1.setPadding(0, p2, p3, p2);
				tvAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer2.setPadding(0, p2, p3, p2);
				tvAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer3.setPadding(0, p2, p3, p2);
				tvAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer4.setPadding(0, p2, p3, p2);
				tvAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer5.setPadding(0, p2, p3, p2);
				tvAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer6.setPadding(0, p2, p3, p2);
				tvAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer7.setPadding(0, p2, p3, p2);
				tvAnswer8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer8.setPadding(0, p2, p3, p2);
				tvWT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvWB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvWB.setPadding(p3+p3, 0, p3+p3, 0);
				tvWB.setHeight(metrics.heightPixels/7);
				rB1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				rB2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);

			}else{

				tvAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer1.setPadding(0, p2, p3, p2);
				tvAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer2.setPadding(0, p2, p3, p2);
				tvAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer3.setPadding(0, p2, p3, p2);
				tvAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer4.setPadding(0, p2, p3, p2);
				tvAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer5.setPadding(0, p2, p3, p2);
				tvAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer6.setPadding(0, p2, p3, p2);
				tvAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer7.setPadding(0, p2, p3, p2);
				tvAnswer8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvAnswer8.setPadding(0, p2, p3, p2);
				tvWT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvWT.setHeight(metrics.heightPixels/7);
				tvWB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvWB.setPadding(p4, 0, p4, 0);
				tvWB.setHeight(p1);
				rB1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				rB2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			}

		}catch(Exception e){
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	@Override
	public void onClick(View v) {
		try {

			// Every language row saves its code before starting DopActivity; the codes follow the
			// row comments in onCreate.
			switch (v.getId()) {

				case R.id.LinearLayoutRow1:
					SaveLang("en");
					Intent i1 = new Intent(this, DopActivity.class);
					startActivity(i1);
					break;
				case R.id.LinearLayoutRow2:
					SaveLang("es");
					Intent i2 = new Intent(this, DopActivity.class);
					startActivity(i2);
					break;
				case R.id.LinearLayoutRow3:
					SaveLang("it");
					Intent i3 = new Intent(this, DopActivity.class);
					startActivity(i3);
					break;
				case R.id.LinearLayoutRow4:
					SaveLang("fr");
					Intent i4 = new Intent(this, DopActivity.class);
					startActivity(i4);
					break;
				case R.id.LinearLayoutRow5:
					SaveLang("de");
					Intent i5 = new Intent(this, DopActivity.class);
					startActivity(i5);
					break;
				case R.id.LinearLayoutRow6:
					SaveLang("ru");
					Intent i6 = new Intent(this, DopActivity.class);
					startActivity(i6);
					break;
				case R.id.LinearLayoutRow7:
					SaveLang("cz");
					Intent i7 = new Intent(this, DopActivity.class);
					startActivity(i7);
					break;
				case R.id.LinearLayoutRow8:
					SaveLang("pl");
					Intent i8 = new Intent(this, DopActivity.class);
					startActivity(i8);
					break;

				// Ends the welcome flow. It stores the interface language, relabels the menu,
				// swaps the panels and records that the first start is done.
				case R.id.TextViewWelcomeBottom:

					SharedPreferences.Editor editor=prefs.edit();

					// If neither button is checked, face and the stored "face" keep their previous
					// values.
					if (rB1.isChecked()==true){
						face="en";
						editor.putString("face", getString(R.string.prefs_array_facelang1));
						editor.commit();
					}
					if (rB2.isChecked()==true){
						face="ru";
						editor.putString("face", getString(R.string.prefs_array_facelang2));
						editor.commit();
					}

					SetIface();

					llW.setVisibility(View.INVISIBLE);
					llW.setVisibility(View.GONE);
					llM.setVisibility(View.VISIBLE);

					first_start=false;

					// Reuses the same editor, so any face written above is committed again
					// together with the cleared flag.
					editor.putBoolean("first_start", false);
					editor.commit();
					break;
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	/**
	 * Stores the language code under "lang". commit is synchronous, so the value is written before
	 * the caller starts DopActivity.
	 */
	void SaveLang(String param){
		try{

			lang=param;

			SharedPreferences.Editor editor=prefs.edit();
			editor.putString("lang", lang);
			editor.commit();

		}catch(Exception e){
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	void SetIface(){
		try{

			// "ru" hides row 6 and shows rows 1, 7 and 8, while "en" shows row 6 and hides rows 1,
			// 7 and 8. Only the visible rows get new text, and any other value changes nothing.
			if(face.equalsIgnoreCase("ru")){

				tvAnswer1.setText(getString(R.string.mainmenu1));
				tvAnswer2.setText(getString(R.string.mainmenu2));
				tvAnswer3.setText(getString(R.string.mainmenu3));
				tvAnswer4.setText(getString(R.string.mainmenu4));
				tvAnswer5.setText(getString(R.string.mainmenu5));
				tvAnswer7.setText(getString(R.string.mainmenu7));
				tvAnswer8.setText(getString(R.string.mainmenu8));

				llmain1.setVisibility(View.VISIBLE);
				llmain6.setVisibility(View.INVISIBLE);
				llmain6.setVisibility(View.GONE);
				llmain7.setVisibility(View.VISIBLE);
				llmain8.setVisibility(View.VISIBLE);

			}else if(face.equalsIgnoreCase("en")){

				tvAnswer2.setText(getString(R.string.mainmenu2_en));
				tvAnswer3.setText(getString(R.string.mainmenu3_en));
				tvAnswer4.setText(getString(R.string.mainmenu4_en));
				tvAnswer5.setText(getString(R.string.mainmenu5_en));
				tvAnswer6.setText(getString(R.string.mainmenu6_en));

				llmain1.setVisibility(View.INVISIBLE);
				llmain1.setVisibility(View.GONE);
				llmain6.setVisibility(View.VISIBLE);
				llmain7.setVisibility(View.INVISIBLE);
				llmain7.setVisibility(View.GONE);
				llmain8.setVisibility(View.INVISIBLE);
				llmain8.setVisibility(View.GONE);
			}

		}catch(Exception e){
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	/**
	 * Formats the current time with SimpleDateFormat's default pattern and the default locale.
	 */
	public static String getFormattedDate() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		return sdf.format(Calendar.getInstance().getTime());
	}

	void ReCreate(){
		try {

			// From Honeycomb on, the platform recreate is used. Older versions instead finish and
			// restart the same intent, with animations suppressed on both sides.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			}else{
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

	//CreateStatConv===================================================================================
	StatConv statconv;

	/**
	 * All work happens in onPreExecute on the UI thread; doInBackground does nothing, so executing
	 * the task has the same effect as calling those two lines directly.
	 */
	class CreateStatConvTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Builds a StatConv on the application's base context with the file name "dl.txt" and
			// the lang+face key. The result is kept in the shared statconv field.
			statconv=new StatConv(MainActivity.this.getBaseContext(), "dl.txt", true, lang+face, null);
			statconv.MakeLinks();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... nothing) {
			return null;
		}
	}

	CreateStatConvTask createstatconv;
	//CreateStatConv===================================================================================

}
