/*
 * Displays an HTML help page in a WebView, with the title and content chosen by the "help_name"
 * and "help_html" preferences. onCreate reads the preferences and views. onResume runs SetColor,
 * SetSound and SetSize before reading the page, because SetColor fills the colors that the
 * generated CSS uses. The body comes either from the private log file (or a raw "no data" page
 * when it is absent) or from the assets help folder, wrapped in a styled HTML document. Any
 * failure is logged and leaves the WebView as it was.
 */
package com.velverex.wol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Help extends AppCompatActivity implements View.OnClickListener {
	
	WebView wvText;
	LinearLayout ll1;
	SharedPreferences prefs;
	Toolbar toolbar;
	
	float mydp;
	
	/**
	 * bgcolor, txtcolor1 and txtcolor2 hold "#RRGGBB" strings written by SetColor and inserted
	 * into the page's CSS.
	 */
	String face, help_html, help_name, bgcolor, txtcolor1, txtcolor2;
	
	boolean dark = false;
	
	int prefs_font_size = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
		
		face = "en";
		
		setContentView(R.layout.help);
		
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.dopmenu1));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Both checks run, so the Russian marker wins if both are present; face defaults to "en".
		String strFaceLang = prefs.getString("face", getString(R.string.prefs_array_facelang1));
		if(strFaceLang.contains(getString(R.string.prefs_array_facelang1))) face = "en";
		if(strFaceLang.contains(getString(R.string.prefs_array_facelang2))) face = "ru";
		
		if(prefs.getBoolean("dark", false)) dark=true; else dark=false;
		// A non-numeric value throws here; SetSize clamps out-of-range values to 100.
		prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));
		
		help_html = prefs.getString("help_html", "");
		help_name = prefs.getString("help_name", getString(R.string.dopmenu1_en));
		// This replaces the title set a few lines above, so help_name (defaulting to dopmenu1_en)
		// is what shows.
		toolbar.setTitle(help_name);
		
		ll1 = (LinearLayout)findViewById(R.id.LinearLayout1);
		wvText = (WebView)findViewById(R.id.WebView1);
	}
	
	@Override
	public void onResume() {
		
		try {
			SetColor();
			SetSound();
			SetSize();
			
			StringBuilder content = new StringBuilder();
			InputStream is;
			
			// Only an exact, case-insensitive match with PLOG_FNAME reads the app's private file;
			// any other name is opened as an asset under "help/".
			if(help_html.equalsIgnoreCase(getString(R.string.PLOG_FNAME))) {
				if(MyUtils.Fexists(getFilesDir().getPath().toString()+"/"+getString(R.string.PLOG_FNAME))) is = openFileInput(getString(R.string.PLOG_FNAME));
				else is = getResources().openRawResource(R.raw.no_data);
			} else is = getAssets().open("help/" + help_html);
			
			InputStreamReader ir = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(ir);
			
			// Bold text gets txtcolor2, which differs from the body color only in dark mode.
			content.append("<html>\n<head>\n<meta charset=\"utf-8\" />\n<style>\nbody {background-color: " + bgcolor + "; color: " + txtcolor1 + "; font-size: 13pt;}\nb {color: " + txtcolor2 + ";}\n</style></head>\n<body>\n");
			
			String strLine;
			// Lines are appended with their line breaks. In dark mode, red font tags are
			// rewritten to a darker red.
			if(dark) while((strLine = br.readLine()) != null) content.append(strLine.replaceAll("<font color=red", "<font color=#a41313")).append("\n");
			else while((strLine = br.readLine()) != null) content.append(strLine).append("\n");
			br.close();
			
			content.append("</body></html>");
			
			// A null base URL and explicit UTF-8 match the meta charset written into the head.
			wvText.loadDataWithBaseURL( null, content.toString(), "text/html", "UTF-8", null );
		} catch( Exception ex ) {
			Log.e( getString(R.string.TAG), "Получено исключение", ex );
		}
		
		super.onResume();
	}
	
	public void onClick( View v ) {
		try{
		}
		catch( Exception ex ) {
			Log.e( getString(R.string.TAG), "Получено исключение", ex );
		}
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	
	void SetSound() {
		try {
			wvText.setSoundEffectsEnabled( false );
			ll1.setSoundEffectsEnabled( false );
		}
		catch( Exception ex ) {
			Log.e( getString(R.string.TAG), "Получено исключение", ex );
		}
	}
	
	void SetColor()
	{
		try {
			if( dark ) {
				ll1.setBackgroundColor( getResources().getColor(R.color.MainBgColorNight) );
				
				// Masking with 0xFFFFFF drops alpha and %06X pads to six hex digits, e.g.
				// 0xFF1A2B3C becomes "#1A2B3C".
				bgcolor = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.MainBgColorNight)));
				txtcolor1 = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.MainTxtColorNight)));
				txtcolor2 = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.BoldNight)));				
			} else {
				ll1.setBackgroundColor( getResources().getColor(R.color.MainBgColorDay) );
				
				bgcolor = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.MainBgColorDay)));
				txtcolor1 = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.MainTxtColorDay)));
				txtcolor2 = txtcolor1;
			}
		}
		catch( Exception ex ) {
			Log.e( getString(R.string.TAG), "Получено исключение", ex );
		}
	}
	
	@SuppressWarnings("deprecation")
	void SetSize() {
	
	    try{
			if(prefs_font_size < 0 || prefs_font_size > 1000) prefs_font_size = 100;
			
			// Font size is derived from screen height and density, then scaled by the user's font size setting
			Display display =   getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);
			if(MyUtils.Landscape(this)) {
				// Same size formula as the main screens, e.g. landscape 1080 px at 480 dpi: 172800
				// / 480 = 360, factor 0.053 − 0.006 = 0.047, giving 16.92 → 17.
				if(outMetrics.heightPixels == 480) mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * 0.053f;
				else {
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
			BigDecimal d = new BigDecimal(mydp).setScale(0, RoundingMode.HALF_UP);
			mydp = d.floatValue();
			mydp = mydp * ((float)prefs_font_size / 100);
			if(!MyUtils.Landscape(this)) mydp=mydp*0.97f;						
			int vheight = (int)outMetrics.heightPixels/10;
			
			if(MyUtils.Landscape(this)) {
			    float bnmarglr =  getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);
			} else {
			    float bnmarglr =  getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);
			}

			// The truncated value becomes the WebView default font size, e.g. portrait 1920 px at
			// 480 dpi gives 20 * 0.97 = 19.4 → 19; this page has no 0.8 factor.
			wvText.getSettings().setDefaultFontSize((int)mydp);
		}
		catch(Exception ex) {
			Log.e(getString(R.string.TAG), "Получено исключение", ex);
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
	}
}
