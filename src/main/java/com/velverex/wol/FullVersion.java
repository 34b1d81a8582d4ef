/*
 * Shows a localized screen for the full version: onCreate picks a layout by orientation, fills the
 * button and five text views in English or Russian from the "face" preference, and reads the
 * dark-mode, font-size, language and advertising-step preferences. onResume then applies colors
 * (SetColor) and text sizes (SetSize) from the fields onCreate filled, so onCreate must run first.
 * The button click sends a request through MSTT. Up-navigation passes the caller's flag back
 * before closing, and ShowMessageOK shows a modal message that ends the activity.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FullVersion  extends AppCompatActivity implements View.OnClickListener {
	
	Button btPro;
	TextView tvP1, tvP2, tvP3, tvP4, tvP5;
	AlertDialog alert;
	LinearLayout ll1;
	SharedPreferences prefs;
	Toolbar toolbar;
	float mydp;
	/**
	 * face is "en" or "ru" and picks the message strings; PRODUCT_ID is derived from lang;
	 * bncolor1 and bncolor2 are the opening and closing HTML fragments chosen by dark mode.
	 */
	String str, lang, face, GPA, PRODUCT_ID, bncolor1, bncolor2;
	boolean dark = false;
	/**
	 * flag comes from the launching intent; 7 is the only value that onSupportNavigateUp acts on.
	 */
	int prefs_font_size = 100, i = 0, IADV, flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		face = "en";
		GPA = "1";
		PRODUCT_ID = "full_english";
		
		if (MyUtils.Landscape(this))setContentView(R.layout.buy_land);
		else setContentView(R.layout.buy_port);
		
		ll1 = (LinearLayout)findViewById(R.id.LinearLayout1);
		tvP1 = (TextView) findViewById(R.id.TextViewP1);
		tvP2 = (TextView) findViewById(R.id.TextViewP2);
		tvP3 = (TextView) findViewById(R.id.TextViewP3);
		tvP4 = (TextView) findViewById(R.id.TextViewP4);
		tvP5 = (TextView) findViewById(R.id.TextViewP5);
		btPro = (Button) findViewById(R.id.ButtonPro);
		btPro.setOnClickListener(this);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		
		// Both checks run, so if the stored value contains both markers the Russian branch runs
		// last and wins; if it contains neither, face stays "en" and the texts keep their layout
		// defaults.
		String strFaceLang = prefs.getString("face", getString(R.string.prefs_array_facelang1));
		if(strFaceLang.contains(getString(R.string.prefs_array_facelang1))) {
			face = "en";
			btPro.setText(getString(R.string.message30_en));
			tvP1.setText(getString(R.string.message44_en));
			tvP2.setText(getString(R.string.message45_en));
			tvP3.setText(getString(R.string.message46_en));
			tvP4.setText(getString(R.string.message47_en));
			tvP5.setText(getString(R.string.message48_en));
		}
		if(strFaceLang.contains(getString(R.string.prefs_array_facelang2))) {
			face = "ru";
			btPro.setText(getString(R.string.message30_1));
			tvP1.setText(getString(R.string.message44));
			tvP2.setText(getString(R.string.message45));
			tvP3.setText(getString(R.string.message46));
			tvP4.setText(getString(R.string.message47));
			tvP5.setText(getString(R.string.message48));
		}
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// In dark mode the bold fragment also carries a font color taken from GreenNight; in day
		// mode it is plain bold.
		if(prefs.getBoolean("dark", false)) {
			dark=true;
			bncolor1 = "<font color=\"" + getResources().getColor(R.color.GreenNight) + "\"><b>";
			bncolor2 = "</b></font>";
		} else {
			dark=false;
			bncolor1 = "<b>";
			bncolor2 = "</b>";
		}
		
		// The stored value must parse as an integer or onCreate throws; SetSize later resets
		// values outside 0..1000 to 100.
		String temp = prefs.getString("font_size", "100");
		prefs_font_size = Integer.parseInt(temp);
		
		lang = prefs.getString("lang", "es");
		// The count is stored per language, e.g. lang "es" reads key "IADVES", falling back to the
		// IADV_STEP resource parsed as an int.
		IADV = prefs.getInt("IADV"+lang.toUpperCase(), Integer.parseInt(getString(R.string.IADV_STEP)));
		
		// Any language code not listed keeps "full_english" from the start of onCreate.
		if(lang.equalsIgnoreCase("en")) PRODUCT_ID = "full_english";
		if(lang.equalsIgnoreCase("es")) PRODUCT_ID = "full_spanish";
		if(lang.equalsIgnoreCase("it")) PRODUCT_ID = "full_italian";
		if(lang.equalsIgnoreCase("fr")) PRODUCT_ID = "full_french";
		if(lang.equalsIgnoreCase("de")) PRODUCT_ID = "full_german";
		if(lang.equalsIgnoreCase("ru")) PRODUCT_ID = "full_russian";
		if(lang.equalsIgnoreCase("cz")) PRODUCT_ID = "full_czech";
		if(lang.equalsIgnoreCase("pl")) PRODUCT_ID = "full_polish";
		
		// The extra is read as a string and parsed, so the launching intent must carry a numeric
		// string under TAG + "FLAG".
		flag = Integer.parseInt(getIntent().getExtras().getString(getString(R.string.TAG) + "FLAG"));
	}
	
	@Override
	public void onResume() {
		// Colors and sizes are reapplied on every resume, so changed preferences show up once
		// onCreate has re-read them.
		try {
			SetColor();
			SetSize();
		}
		catch(Exception ex) {
			Log.e(getString(R.string.TAG), "Получено исключение", ex);
		}
		
		super.onResume();
	}
	
	public void onClick(View v) {
		try {
			if(v.getId()==R.id.ButtonPro) {
				// The request URL ends with the device SDK level, and MSTT.execute receives it as
				// its single argument.
				String newURL="https://wol-app.example/wol/mstt.php?key=YOUR_API_KEY&type=4&sdk="+Build.VERSION.SDK_INT;
				new MSTT().execute(newURL);
			}
		}
		catch(Exception ex) {
			Log.e(getString(R.string.TAG), "Получено исключение", ex);
		}
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		// The result is set before onBackPressed so it is attached when the activity finishes; any
		// other flag leaves the result unset.
		if(flag == 7) {
			Intent intent = new Intent();
			intent.putExtra(getString(R.string.TAG) + "FLAG", "7");
			setResult(RESULT_OK, intent);
		}
		onBackPressed();
		return true;
	}
	
	/**
	 * Each branch sets all five text colors and the container background, so switching modes never
	 * leaves a view in the other mode's color.
	 */
	void SetColor() {
	
	    try{
			if(dark) {
			    tvP1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			    tvP2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			    tvP3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			    tvP4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			    tvP5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			    ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
			} else {				
			    ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
			    tvP1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			    tvP2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			    tvP3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			    tvP4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			    tvP5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			}
		}
		catch(Exception ex) {
			Log.e(getString(R.string.TAG), "Получено исключение", ex);
		}
	}
	
	@SuppressWarnings("deprecation")
	void SetSize() {
		
	    try{
			int scale;
			
			if(prefs_font_size < 0 || prefs_font_size > 1000) prefs_font_size = 100;
			
			// Text size is derived from screen height and density, then scaled by the user's font size setting
			Display display =   getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);
			if(MyUtils.Landscape(this)) {
				// heightPixels * 160 / densityDpi is integer division and truncates before the
				// float factor, e.g. portrait 800 px at 240 dpi gives 533 * 0.038 = 20.25.
				if(outMetrics.heightPixels == 480) mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * 0.053f;
				else {
	 				// For other heights the factor shrinks by height/480 (portrait height/800)
	 				// times 0.0025, rounded to three places, e.g. landscape 1080 px gives 0.0056 →
	 				// 0.006 and factor 0.047.
	 				float a = ((float)outMetrics.heightPixels /480) * 0.0025f;
	 				BigDecimal ad = new BigDecimal(a).setScale(3, RoundingMode.HALF_UP);
					a = ad.floatValue();
					mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * (0.053f - a);
				}
			}
		    else {
				if(outMetrics.heightPixels == 800) mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * 0.038f;
				else {
	 				float a = ((float)outMetrics.heightPixels /800) * 0.0025f;
	 				BigDecimal ad = new BigDecimal(a).setScale(3, RoundingMode.HALF_UP);
					a = ad.floatValue();
					mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * (0.038f - a);
				}
			}
			// Round to a whole number, apply the user percentage, then trim portrait by 3%, e.g.
			// 20.25 → 20 → 20 at 100% → 19.4.
			BigDecimal d = new BigDecimal(mydp).setScale(0, RoundingMode.HALF_UP);
			mydp = d.floatValue();
			mydp = mydp * ((float)prefs_font_size / 100);
			if(!MyUtils.Landscape(this)) mydp=mydp*0.97f;
			// The 0.8 factor and int cast give the final dp, e.g. 19.4 * 0.8 = 15.52 → 15; the
			// button and all five texts use it.
			scale = (int) (mydp * 0.8f);
			int vheight = (int)outMetrics.heightPixels/10;
			mydp = scale;
			
			btPro.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			if(MyUtils.Landscape(this)) {
			    float bnmarglr =  getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);
			    tvP1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			} else {
			    float bnmarglr =  getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);
			    tvP1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvP5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			}
	    }
	    catch(Exception ex) {
	    	Log.e(getString(R.string.TAG), "Получено исключение", ex);
	    }
	}
	
	@Override
	public void onDestroy() {
		
		try{
			super.onDestroy();
		}
		catch(Exception ex) {
			Log.e(getString(R.string.TAG), "Получено исключение", ex);
		}
	}
	
	public void ShowMessageOK(String strMessage) {
		// The title follows face; the dialog cannot be cancelled by back or an outside tap, so OK
		// is the only way out and it also finishes the activity.
		if( face.equalsIgnoreCase("ru")) str=getString(R.string.message12); else str=getString(R.string.message12_en);
	    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	    dialog.setTitle(str)
	 	    .setMessage(strMessage)
		    .setCancelable(false)
		    .setNegativeButton("OK", new DialogInterface.OnClickListener()
		    {
			    public void onClick(DialogInterface dialog, int id)
			    {
			    	dialog.cancel();
			    	finish();
			   }
		    });
	    alert = dialog.create();
	    alert.show();
	}
}
