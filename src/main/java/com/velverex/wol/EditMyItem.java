/*
 * Shows a form for entering one dictionary item and handing it to Dic through its setters followed
 * by AddItem, or for rewriting the item at index point through index-taking setters, with the
 * visible fields chosen by the saved dictype. onCreate reads its settings from default
 * SharedPreferences, binds the views, prefills the form when MyDicStep is 5 and hides the rows the
 * type does not use. onResume then reapplies colours, text sizes and interface-language labels.
 * Save in onClick validates the required fields, writes them through userdic and calls save, then
 * either offers a dialog to enter another item (steps 2 and 4) or closes (step 5). CheckEnter
 * flags blank required fields and ClearCheck resets those marks.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The activity is its own click listener: both the Save and Cancel text views route to onClick,
 * which tells them apart by view id.
 */
public class EditMyItem extends AppCompatActivity implements View.OnClickListener  {
	/**
	 * Read in onCreate only, so preference changes made while this activity is alive are not
	 * picked up until it is created again.
	 */
	SharedPreferences prefs;
	/**
	 * Percentage scale for all text sizes in SetSize; 100 means no scaling, and SetSize resets
	 * values outside 0 to 1000 to 100.
	 */
	int prefs_font_size = 100;
	/**
	 * Text size in dp computed by SetSize; the same number, truncated, also serves as padding in
	 * pixels.
	 */
	float mydp;
	/**
	 * Chooses the night palette in SetColor, CheckEnter and ClearCheck; copied from the "dark"
	 * preference in onCreate, false when the key is absent.
	 */
	boolean dark = false;
	/**
	 * face holds the interface language, "en" or "ru"; text1 to text7 are scratch holders reused
	 * in onClick, first for trimmed field values and then for dialog strings.
	 */
	String face, lang, source, dicname, text, text1, text2, text3, text4, text5, text6, text7;
    /**
     * MyDicStep picks the mode (2 or 4 collect a new item for AddItem, 5 edits the item at index
     * point); dictype picks the fields (1 word fields, 2 phrase fields, anything else both). All
     * three default to 1 when the preference is missing.
     */
    int MyDicStep = 1, point, dictype;
    
    LinearLayout llMain;
    TableRow trItem, trNext;
    TextView tvItemWord1, tvItemWord2, tvItemPhrase1, tvItemPhrase2, tvItemPOS, tvItemTransWord, tvItemTransPhrase;
    TextView tvNextSave, tvNextCancel;
    EditText etItemWord1, etItemWord2, etItemPhrase1, etItemPhrase2, etItemPOS, etItemTransWord, etItemTransPhrase;
    /**
     * Holds the last add-confirmation dialog built in onClick.
     */
    AlertDialog alert;
    Toolbar toolbar;
    /**
     * Dictionary opened from the file name in the "source" preference; all reads and writes of
     * items on this screen go through it.
     */
    Dic userdic;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);        
        Boolean darkprefs = prefs.getBoolean("dark", false);
        if(darkprefs){dark=true;}else{dark=false;}
	
		if ( MyUtils.Landscape(this) ){
			setContentView(R.layout.editmyitem_port);
		} else {
			setContentView(R.layout.editmyitem_port);
		}
		
		// The title starts as the app name and is replaced below for steps 2, 4 and 5.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	    toolbar.setTitle(getResources().getString(R.string.app_name));
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Both checks run, so if the stored label contains both option strings "ru" wins; with no
        // stored value the default is the second option, which gives "ru".
        String faceprefs = prefs.getString("face", getString(R.string.prefs_array_facelang2));	        
        if (faceprefs.contains(getString(R.string.prefs_array_facelang1))) { face = "en";}
        if (faceprefs.contains(getString(R.string.prefs_array_facelang2))) { face = "ru";}
        lang = prefs.getString("lang", "en");
        source = prefs.getString("source", "dic1.xml");
        dicname = prefs.getString("dicname", "Words");
        MyDicStep = prefs.getInt("MyDicStep", 1);
        // point is only used when MyDicStep is 5, as the index passed to the Dic getters and
        // setters.
        point = prefs.getInt("point", 1);
        dictype = prefs.getInt("dictype", 1);
        
        llMain = (LinearLayout) findViewById(R.id.LinearLayout1);
        trItem = (TableRow) findViewById(R.id.TableRowItem);
        trNext = (TableRow) findViewById(R.id.TableRowNext);
        tvItemWord1 = (TextView) findViewById(R.id.TextViewItemWord1);
        tvItemWord2 = (TextView) findViewById(R.id.TextViewItemWord2);
        tvItemPhrase1 = (TextView) findViewById(R.id.TextViewItemPhrase1);
        tvItemPhrase2 = (TextView) findViewById(R.id.TextViewItemPhrase2);
        tvItemPOS = (TextView) findViewById(R.id.TextViewItemPOS);
        tvItemTransWord = (TextView) findViewById(R.id.TextViewItemTransWord);
        tvItemTransPhrase = (TextView) findViewById(R.id.TextViewItemTransPhrase);        
        tvNextSave = (TextView) findViewById(R.id.TextViewNextSave);
        tvNextCancel = (TextView) findViewById(R.id.TextViewNextCancel);        
        
        etItemWord1 = (EditText) findViewById(R.id.EditTextItemWord1);
        etItemWord2 = (EditText) findViewById(R.id.EditTextItemWord2);
        etItemPhrase1 = (EditText) findViewById(R.id.EditTextItemPhrase1);
        etItemPhrase2 = (EditText) findViewById(R.id.EditTextItemPhrase2);
        etItemPOS = (EditText) findViewById(R.id.EditTextItemPOS);
        etItemTransWord = (EditText) findViewById(R.id.EditTextItemTransWord);
        etItemTransPhrase = (EditText) findViewById(R.id.EditTextItemTransPhrase);
        
        // setClickable lets the plain text views act as buttons; both clicks arrive in onClick.
        tvNextSave.setOnClickListener(this); tvNextSave.setClickable(true);
        tvNextCancel.setOnClickListener(this); tvNextCancel.setClickable(true);
        
        // Created before the mode check below because step 5 prefills the form from it.
        userdic = new Dic(this, source); 
    	
        // Steps 2 and 4 start with empty fields and only change the toolbar title; step 5 also
        // loads the item at point into the fields. Any other step keeps the app-name title and
        // empty fields.
        if(MyDicStep == 2 || MyDicStep == 4) {
	    	   if (face.equalsIgnoreCase("ru"))  {toolbar.setTitle(getString(R.string.mydicmenu3));}
			   else if (face.equalsIgnoreCase("en")) {toolbar.setTitle(getString(R.string.mydicmenu3_en));}
	    } else if (MyDicStep == 5) {	    	
	    	if (face.equalsIgnoreCase("ru"))  {toolbar.setTitle(getString(R.string.mydicmenu4));}
         else if (face.equalsIgnoreCase("en")) {toolbar.setTitle(getString(R.string.mydicmenu4_en));}
	    	
        	// Only the fields of the active type are filled; the last branch, for any type other
        	// than 1 or 2, fills all seven.
        	if(dictype==1) {
    			etItemWord1.setText(userdic.getWord1(point));
    			etItemWord2.setText(userdic.getWord2(point));
    			etItemPOS.setText(userdic.getPOS(point));
    			etItemTransWord.setText(userdic.getWord1T(point, 9));
    			
    		} else if(dictype==2) {
    			etItemPhrase1.setText(userdic.getPhrase1(point));
    			etItemPhrase2.setText(userdic.getPhrase2(point));
    			etItemTransPhrase.setText(userdic.getPhrase1T(point, 9));
    			
    		} else {
    			etItemWord1.setText(userdic.getWord1(point));
    			etItemWord2.setText(userdic.getWord2(point));
    			etItemPhrase1.setText(userdic.getPhrase1(point));
    			etItemPhrase2.setText(userdic.getPhrase2(point));
    			etItemPOS.setText(userdic.getPOS(point));
    			etItemTransWord.setText(userdic.getWord1T(point, 9));
    			etItemTransPhrase.setText(userdic.getPhrase1T(point, 9));
    		} 
	    }
	    
        // Rows the type does not use are hidden; GONE is set after INVISIBLE and is what stays in
        // effect, so the hidden rows take no space in the layout. Types other than 1 and 2 keep
        // every row visible.
        if(dictype==1) {
        	tvItemPhrase1.setVisibility(View.INVISIBLE);
            tvItemPhrase1.setVisibility(View.GONE);
            etItemPhrase1.setVisibility(View.INVISIBLE);
            etItemPhrase1.setVisibility(View.GONE);
            tvItemPhrase2.setVisibility(View.INVISIBLE);
            tvItemPhrase2.setVisibility(View.GONE);
            etItemPhrase2.setVisibility(View.INVISIBLE);
            etItemPhrase2.setVisibility(View.GONE);
            tvItemTransPhrase.setVisibility(View.INVISIBLE);
            tvItemTransPhrase.setVisibility(View.GONE);
            etItemTransPhrase.setVisibility(View.INVISIBLE);
            etItemTransPhrase.setVisibility(View.GONE);
		} else if(dictype==2) {
			tvItemWord1.setVisibility(View.INVISIBLE);
			tvItemWord1.setVisibility(View.GONE);
            etItemWord1.setVisibility(View.INVISIBLE);
            etItemWord1.setVisibility(View.GONE);
            tvItemWord2.setVisibility(View.INVISIBLE);
            tvItemWord2.setVisibility(View.GONE);
            etItemWord2.setVisibility(View.INVISIBLE);
            etItemWord2.setVisibility(View.GONE);
            tvItemPOS.setVisibility(View.INVISIBLE);
            tvItemPOS.setVisibility(View.GONE);
            etItemPOS.setVisibility(View.INVISIBLE);
            etItemPOS.setVisibility(View.GONE);
            tvItemTransWord.setVisibility(View.INVISIBLE);
            tvItemTransWord.setVisibility(View.GONE);
            etItemTransWord.setVisibility(View.INVISIBLE);
            etItemTransWord.setVisibility(View.GONE);
		}
        
	}
	
	/**
	 * Runs after onCreate and on each return to the screen, so colours, sizes and labels are
	 * reapplied each time; the preferences behind them are not reread here.
	 */
	@Override
	public void onResume() {
		try {
			SetColor();
			SetSize();			
			SetIface();			
			
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
		super.onResume();
	}
	
	@Override
	public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the Back key.
        onBackPressed();
        return true;
    }
	
	/**
	 * Applies the day or night palette: the four required-field labels and their inputs use the
	 * main text colour, the part-of-speech and translation rows the hint colour, and the two
	 * buttons get matching drawables.
	 */
	void SetColor() {
		try {         
        // Night branch; the day branch below sets the same views with the Day colours and the
        // light button drawables.
        if (dark) {
        	llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
        	tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	etItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	etItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	etItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	etItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
        	tvItemPOS.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
        	etItemPOS.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
        	tvItemTransWord.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
        	etItemTransWord.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
        	tvItemTransPhrase.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
        	etItemTransPhrase.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
        	tvNextSave.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); 
        	tvNextSave.setBackgroundResource(R.drawable.button3dark);
        	tvNextCancel.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); 
        	tvNextCancel.setBackgroundResource(R.drawable.button1dark);
        } else {
        	llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
        	tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	etItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	etItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	etItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	etItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        	tvItemPOS.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
        	etItemPOS.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
        	tvItemTransWord.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
        	etItemTransWord.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
        	tvItemTransPhrase.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
        	etItemTransPhrase.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
        	tvNextSave.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); 
        	tvNextSave.setBackgroundResource(R.drawable.button3light);
        	tvNextCancel.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); 
        	tvNextCancel.setBackgroundResource(R.drawable.button1light);
          } 		
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
	}
	
	/**
	 * Derives one text size from the screen height in pixels and density: a base fraction (0.038
	 * portrait, 0.053 landscape) is reduced by a height-dependent correction rounded to three
	 * decimals, multiplied by the height in dp, rounded to a whole number and scaled by
	 * prefs_font_size.
	 */
	void SetSize() {
		try {
        // Guards the percentage before it is used as a multiplier below.
        if(prefs_font_size<0 || prefs_font_size>1000) {prefs_font_size = 100;}
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Portrait uses 800 px as the reference height and landscape 480 px; at exactly the
        // reference height the correction is skipped.
        if ( !MyUtils.Landscape(this) ) {
        	if (metrics.heightPixels!=800) {
        		// Example, portrait 1920 px at 480 dpi: 1920 / 800 = 2.4, times 0.0025 gives
        		// 0.006, which stays 0.006 after rounding.
        		float mydpi = ((float)metrics.heightPixels / 800) * 0.0025f; 
        		// BigDecimal with HALF_UP rounds the float to three decimals, and the result is
        		// turned back into a float.
        		BigDecimal bnum = new BigDecimal(mydpi);
       			bnum = bnum.setScale(3, RoundingMode.HALF_UP);
       			mydpi = bnum.floatValue();
       			// heightPixels*160/densityDpi is integer arithmetic, so the height in dp is
       			// truncated; in the example 1920*160/480 = 640, and 640 * (0.038 - 0.006) is about
       			// 20.48.
       			mydp = (metrics.heightPixels*160/metrics.densityDpi) * (0.038f - mydpi);
        	} else {
        		mydp = (metrics.heightPixels*160/metrics.densityDpi) * 0.038f;
        	}
        } else {
        	if (metrics.heightPixels!=480) {
        		// Example, landscape 960 px at 320 dpi: 960 / 480 = 2, times 0.0025 gives 0.005;
        		// the height is 960*160/320 = 480 dp, and 480 * (0.053 - 0.005) is about 23.04.
        		float mydpi = ((float)metrics.heightPixels / 480) * 0.0025f; 
        		BigDecimal bnum = new BigDecimal(mydpi);
       			bnum = bnum.setScale(3, RoundingMode.HALF_UP);
       			mydpi = bnum.floatValue();
       			mydp = (metrics.heightPixels*160/metrics.densityDpi) * (0.053f - mydpi);
        	} else {
        		mydp = (metrics.heightPixels*160/metrics.densityDpi) * 0.053f;
        	}
        }
        // Rounds to a whole dp with HALF_UP before the percentage scale: 20.48 becomes 20 and
        // 23.04 becomes 23, unchanged at 100 percent.
        BigDecimal dp = new BigDecimal(mydp);
        dp = dp.setScale(0, RoundingMode.HALF_UP);
        mydp = dp.floatValue();
        mydp = mydp * ((float)prefs_font_size/100f);
        
        // Portrait button height is a tenth of the screen height, e.g. 192 px for 1920 px;
        // landscape uses a seventh instead, set further below.
        int buttonHeight = metrics.heightPixels/10;
        // Portrait sizes shrink by 3 percent, so the 20 from the example becomes 19.4, and
        // paddingPx truncates it to 19.
        if (!MyUtils.Landscape(this)) {mydp = mydp * 0.97f;}
        int paddingPx = (int) mydp; 
        // The two branches differ only in button height; each label, button and input gets the
        // text size mydp, and labels and buttons also get paddingPx on all four sides.
        if ( MyUtils.Landscape(this) ) {
        
        	tvItemWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemWord1.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemWord2.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemPhrase1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemPhrase1.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemPhrase2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemPhrase2.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemPOS.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemPOS.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemTransWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemTransWord.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemTransPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemTransPhrase.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);        	
        	tvNextSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvNextSave.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	// Landscape buttons are a seventh of the height, e.g. 137 px for 960 px.
        	tvNextSave.setHeight(metrics.heightPixels/7);
        	tvNextCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvNextCancel.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvNextCancel.setHeight(metrics.heightPixels/7);
        	
        	etItemWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemPhrase1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemPhrase2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemPOS.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemTransWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemTransPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	
        } else {
        
        	tvItemWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemWord1.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemWord2.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemPhrase1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemPhrase1.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemPhrase2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemPhrase2.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemPOS.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemPOS.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemTransWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemTransWord.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvItemTransPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvItemTransPhrase.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	
        	tvNextSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvNextSave.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvNextSave.setHeight(buttonHeight);          
        	tvNextCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	tvNextCancel.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        	tvNextCancel.setHeight(buttonHeight);
        	
        	etItemWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemPhrase1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemPhrase2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemPOS.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemTransWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        	etItemTransPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        }
			
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
	}
	
	/**
	 * Marks required fields left blank after trimming by turning their labels red, RedNight in the
	 * dark theme and Color.RED in the day theme. All four labels are reset to the normal colour
	 * first, so marks from an earlier attempt do not linger; which fields are required follows
	 * dictype and matches the checks in onClick.
	 */
	void CheckEnter() {
		try {
		if(dark) {
			tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		    tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		    tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		    tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		    if(dictype==1) {
    			// Example with dictype 1: Word1 "cat" and Word2 "   " leave Word1's label in the
    			// normal colour and turn Word2's label red, since spaces trim to empty.
    			if(etItemWord1.getText().toString().trim().isEmpty()) {tvItemWord1.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    			if(etItemWord2.getText().toString().trim().isEmpty()) {tvItemWord2.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    		} else if(dictype==2) {
    			if(etItemPhrase1.getText().toString().trim().isEmpty()) {tvItemPhrase1.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    			if(etItemPhrase2.getText().toString().trim().isEmpty()) {tvItemPhrase2.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    		} else {
    			if(etItemWord1.getText().toString().trim().isEmpty()) {tvItemWord1.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    			if(etItemWord2.getText().toString().trim().isEmpty()) {tvItemWord2.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    			if(etItemPhrase1.getText().toString().trim().isEmpty()) {tvItemPhrase1.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    			if(etItemPhrase2.getText().toString().trim().isEmpty()) {tvItemPhrase2.setTextColor(getResources().getColor(R.color.RedNight));
    			} else {tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
    		}
		} else {
			tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
		    tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
		    tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
		    tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
    		if(dictype==1) {
    			if(etItemWord1.getText().toString().trim().isEmpty()) {tvItemWord1.setTextColor(Color.RED);
    			} else {tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    			if(etItemWord2.getText().toString().trim().isEmpty()) {tvItemWord2.setTextColor(Color.RED);
    			} else {tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    		} else if(dictype==2) {
    			if(etItemPhrase1.getText().toString().trim().isEmpty()) {tvItemPhrase1.setTextColor(Color.RED);
    			} else {tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    			if(etItemPhrase2.getText().toString().trim().isEmpty()) {tvItemPhrase2.setTextColor(Color.RED);
    			} else {tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    		} else {
    			if(etItemWord1.getText().toString().trim().isEmpty()) {tvItemWord1.setTextColor(Color.RED);
    			} else {tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    			if(etItemWord2.getText().toString().trim().isEmpty()) {tvItemWord2.setTextColor(Color.RED);
    			} else {tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    			if(etItemPhrase1.getText().toString().trim().isEmpty()) {tvItemPhrase1.setTextColor(Color.RED);
    			} else {tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    			if(etItemPhrase2.getText().toString().trim().isEmpty()) {tvItemPhrase2.setTextColor(Color.RED);
    			} else {tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
    		}
		}		
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
	}
	
	/**
	 * Resets the four required-field labels to the theme's normal colour; called after a saved
	 * item's fields are cleared, so red marks from an earlier failed attempt do not carry over to
	 * the next item.
	 */
	void ClearCheck() {
		try {
		if(dark) {
			tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		    tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		    tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		    tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		} else {
			tvItemWord1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
		    tvItemWord2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
		    tvItemPhrase1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
		    tvItemPhrase2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
		}	
		
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
	}
	
	/**
	 * Cancel closes the screen. Save trims the inputs, requires the same fields CheckEnter checks
	 * for the current dictype, then writes through userdic and calls save. Any exception is logged
	 * and swallowed, leaving the screen open.
	 */
	@Override
	public void onClick(View v) {
		try {
        // Cancel finishes without calling setResult in this branch.
        if(v.getId()==R.id.TextViewNextCancel) { finish(); }
        if(v.getId()==R.id.TextViewNextSave) {
        	// Steps 2 and 4: set the values on Dic, call AddItem, then save, and ask whether to
        	// enter another item.
        	if(MyDicStep == 2 || MyDicStep == 4) {
        		HideKeyboard();
        		// final so the dialog's listener can capture it; the extra is only added if the
        		// user chooses to leave.
        		final Intent answerInent = new Intent();
        		if(dictype==1) {
        			text1 = etItemWord1.getText().toString().trim();
        			text2 = etItemWord2.getText().toString().trim();
        			text3 = etItemPOS.getText().toString().trim();
        			text4 = etItemTransWord.getText().toString().trim();
        			// Both word fields are required; with either blank nothing is written and
        			// CheckEnter flags the labels.
        			if(!text1.isEmpty() && !text2.isEmpty()) {
        				userdic.setWord1(text1);
        				userdic.setWord2(text2);
        				// Optional fields reach Dic only when non-empty, so in this path a blank
        				// one is not set before AddItem.
        				if(!text3.isEmpty()) {userdic.setPOS(text3);}
        				if(!text4.isEmpty()) {userdic.setWord1T(text4);}
        				// Called only after the setters for this item have run, and save follows
        				// it; the same order holds in all three branches.
        				userdic.AddItem();
        				userdic.save();
        				// text1 to text4 are overwritten with the dialog strings now that the
        				// entered values have been handed to Dic; any face other than "ru" gets
        				// the English strings.
        				if (face.equalsIgnoreCase("ru"))  {	text1 = getString(R.string.message66); text2 = getString(R.string.message4); text3 = getString(R.string.message6); text4 = getString(R.string.message67);}
        				else {	text1 = getString(R.string.message66_en); text2 = getString(R.string.message4_en); text3 = getString(R.string.message6_en); text4 = getString(R.string.message67_en);}
        				
        				// Not cancelable, so the user must pick one of the two buttons.
        				AlertDialog.Builder builder = new AlertDialog.Builder(this);
        				builder.setMessage(text1)
        				.setTitle(text2)
        				.setCancelable(false)
        				.setPositiveButton(text3, new DialogInterface.OnClickListener() {
        					// Positive button: clears the form, resets the labels and focuses the
        					// first field so another item can be entered on the same screen; no
        					// result is set here.
        					public void onClick(DialogInterface dialog, int id) {
        						etItemWord1.setText("");
        						etItemWord2.setText("");
        						etItemPOS.setText("");
        						etItemTransWord.setText("");	
        						ClearCheck();
        						etItemWord1.requestFocus();
        					}
        				})
        				.setNegativeButton(text4, new DialogInterface.OnClickListener() {
        					// Negative button: returns RESULT_OK with an extra whose key is the
        					// TAG string plus "ADD_SUCCESS" and whose value is "1", then closes.
        					public void onClick(DialogInterface dialog, int id) {
        						answerInent.putExtra(getString(R.string.TAG) + "ADD_SUCCESS", "1");
        						setResult(RESULT_OK, answerInent);
        						EditMyItem.this.finish();
        						dialog.cancel();
        					}
        				});
        				alert = builder.create();
        				alert.show();
        				        				
        			} else { CheckEnter(); }
        		} else if(dictype==2) {
        			// Phrase type: only the two phrase fields are required; the phrase translation
        			// goes into text5, since text3 and text4 are not read in this branch.
        			text1 = etItemPhrase1.getText().toString().trim();
        			text2 = etItemPhrase2.getText().toString().trim();
        			text5 = etItemTransPhrase.getText().toString().trim();
        			if(!text1.isEmpty() && !text2.isEmpty()) {
        				userdic.setPhrase1(text1);
        				userdic.setPhrase2(text2);        				
        				if(!text5.isEmpty()) {userdic.setPhrase1T(text5);}
        				userdic.AddItem();
        				userdic.save();
        				if (face.equalsIgnoreCase("ru"))  {	text1 = getString(R.string.message66); text2 = getString(R.string.message4); text3 = getString(R.string.message6); text4 = getString(R.string.message67);}
        				else {	text1 = getString(R.string.message66_en); text2 = getString(R.string.message4_en); text3 = getString(R.string.message6_en); text4 = getString(R.string.message67_en);}
        				
        				AlertDialog.Builder builder = new AlertDialog.Builder(this);
        				builder.setMessage(text1)
        				.setTitle(text2)
        				.setCancelable(false)
        				.setPositiveButton(text3, new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						etItemPhrase1.setText("");
        						etItemPhrase2.setText("");
        						etItemTransPhrase.setText("");
        						ClearCheck();
        						etItemPhrase1.requestFocus();
        					}
        				})
        				.setNegativeButton(text4, new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
      						    answerInent.putExtra(getString(R.string.TAG) + "ADD_SUCCESS", "1");
        						setResult(RESULT_OK, answerInent);
        						EditMyItem.this.finish();
        						dialog.cancel();
        					}
        				});
        				alert = builder.create();
        				alert.show();
        				
        			} else { CheckEnter(); }
        		} else {
        			// Combined type: all four main fields are required, and the three optional
        			// ones use text5 to text7.
        			text1 = etItemWord1.getText().toString().trim();
        			text2 = etItemWord2.getText().toString().trim();
        			text3 = etItemPhrase1.getText().toString().trim();
        			text4 = etItemPhrase2.getText().toString().trim();
        			text5 = etItemPOS.getText().toString().trim();
        			text6 = etItemTransWord.getText().toString().trim();
        			text7 = etItemTransPhrase.getText().toString().trim();
        			if(!text1.isEmpty() && !text2.isEmpty() && !text3.isEmpty() && !text4.isEmpty()) {
        				userdic.setWord1(text1);
        				userdic.setWord2(text2);
        				userdic.setPhrase1(text3);
        				userdic.setPhrase2(text4);
        				if(!text5.isEmpty()) {userdic.setPOS(text5);}
        				if(!text6.isEmpty()) {userdic.setWord1T(text6);}
        				if(!text7.isEmpty()) {userdic.setPhrase1T(text7);}        				
        				userdic.AddItem();
        				userdic.save();
        				if (face.equalsIgnoreCase("ru"))  {	text1 = getString(R.string.message66); text2 = getString(R.string.message4); text3 = getString(R.string.message6); text4 = getString(R.string.message67);}
        				else {	text1 = getString(R.string.message66_en); text2 = getString(R.string.message4_en); text3 = getString(R.string.message6_en); text4 = getString(R.string.message67_en);}
        				
        				AlertDialog.Builder builder = new AlertDialog.Builder(this);
        				builder.setMessage(text1)
        				.setTitle(text2)
        				.setCancelable(false)
        				.setPositiveButton(text3, new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						etItemWord1.setText("");
        						etItemWord2.setText("");
        						etItemPhrase1.setText("");
        						etItemPhrase2.setText("");
        						etItemPOS.setText("");
        						etItemTransWord.setText("");
        						etItemTransPhrase.setText("");
        						ClearCheck();
        						etItemWord1.requestFocus();
        					}
        				})
        				.setNegativeButton(text4, new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						answerInent.putExtra(getString(R.string.TAG) + "ADD_SUCCESS", "1");
        						setResult(RESULT_OK, answerInent);
        						EditMyItem.this.finish();
        						dialog.cancel();
        					}
        				});
        				alert = builder.create();
        				alert.show();
        				
        			} else { CheckEnter(); }
        		}
        		
        	} else if(MyDicStep == 5) {
        		// Step 5 rewrites the item at point and closes after save, with no dialog and no
        		// setResult.
        		HideKeyboard();
        		if(dictype==1) {
        			text1 = etItemWord1.getText().toString().trim();
        			text2 = etItemWord2.getText().toString().trim();
        			text3 = etItemPOS.getText().toString().trim();
        			text4 = etItemTransWord.getText().toString().trim();
        			if(!text1.isEmpty() && !text2.isEmpty()) {
        				userdic.setWord1(point, text1);
        				userdic.setWord2(point, text2);
        				// Unlike add mode, optional values are passed even when empty, so a field
        				// the user emptied reaches the setter as an empty string.
        				userdic.setPOS(point, text3);
        				userdic.setWord1T(point, text4);
        				userdic.save();
        				finish();
        			} else { CheckEnter(); }
        		} else if(dictype==2) {
        			text1 = etItemPhrase1.getText().toString().trim();
        			text2 = etItemPhrase2.getText().toString().trim();
        			text5 = etItemTransPhrase.getText().toString().trim();
        			if(!text1.isEmpty() && !text2.isEmpty()) {
        				userdic.setPhrase1(point, text1);
        				userdic.setPhrase2(point, text2);        				
        				// The phrase translation is likewise passed even when empty.
        				userdic.setPhrase1T(point, text5);
        				userdic.save();
        				finish();
        			} else { CheckEnter(); }
        		} else {
        			text1 = etItemWord1.getText().toString().trim();
        			text2 = etItemWord2.getText().toString().trim();
        			text3 = etItemPhrase1.getText().toString().trim();
        			text4 = etItemPhrase2.getText().toString().trim();
        			text5 = etItemPOS.getText().toString().trim();
        			text6 = etItemTransWord.getText().toString().trim();
        			text7 = etItemTransPhrase.getText().toString().trim();
        			if(!text1.isEmpty() && !text2.isEmpty() && !text3.isEmpty() && !text4.isEmpty()) {
        				userdic.setWord1(point, text1);
        				userdic.setWord2(point, text2);
        				userdic.setPhrase1(point, text3);
        				userdic.setPhrase2(point, text4);
        				// Part of speech and both translations are passed as they stand, empty or
        				// not.
        				userdic.setPOS(point, text5);
        				userdic.setWord1T(point, text6);
        				userdic.setPhrase1T(point, text7);        				
        				userdic.save();
        				finish();
        			} else { CheckEnter(); }
        		}
        	}
        }
        
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
	}
	
	/**
	 * Asks the input method manager to hide the soft keyboard using the window tokens of the four
	 * main inputs; called before Save is processed, so the keyboard is gone when the dialog shows
	 * or the screen closes.
	 */
	void HideKeyboard() {        
        try {
        	InputMethodManager inputMgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        	inputMgr.hideSoftInputFromWindow(etItemWord1.getWindowToken(), 0);
        	inputMgr.hideSoftInputFromWindow(etItemWord2.getWindowToken(), 0);
        	inputMgr.hideSoftInputFromWindow(etItemPhrase1.getWindowToken(), 0);
        	inputMgr.hideSoftInputFromWindow(etItemPhrase2.getWindowToken(), 0);        	
        }catch(Exception e){Log.e(getString(R.string.TAG), "Получено исключение", e);}
    }
	
	/**
	 * Sets the button captions and field labels from the English or Russian string resources
	 * according to face; for any other value the layout's texts stay. Runs on each resume, after
	 * SetColor and SetSize.
	 */
	void SetIface() {		
		try {
		if (face.equalsIgnoreCase("en")) {			
			tvNextSave.setText(getString(R.string.action_save_en));
			tvNextCancel.setText(getString(R.string.action_cancel_en));
			tvItemWord1.setText(getString(R.string.message70_en));
			tvItemWord2.setText(getString(R.string.message71_en));
			tvItemPhrase1.setText(getString(R.string.message72_en));
			tvItemPhrase2.setText(getString(R.string.message73_en));
			tvItemPOS.setText(getString(R.string.message74_en));
			tvItemTransWord.setText(getString(R.string.message75_en));
			tvItemTransPhrase.setText(getString(R.string.message76_en));
		}
		if (face.equalsIgnoreCase("ru")) {
			tvNextSave.setText(getString(R.string.action_save));
			tvNextCancel.setText(getString(R.string.action_cancel));
			tvItemWord1.setText(getString(R.string.message70));
			tvItemWord2.setText(getString(R.string.message71));
			tvItemPhrase1.setText(getString(R.string.message72));
			tvItemPhrase2.setText(getString(R.string.message73));
			tvItemPOS.setText(getString(R.string.message74));
			tvItemTransWord.setText(getString(R.string.message75));
			tvItemTransPhrase.setText(getString(R.string.message76));
		}
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
	}
	
	/**
	 * Restarts the activity: recreate() on Honeycomb and later, otherwise finishing and
	 * relaunching with the same intent.
	 */
	void ReCreate() {		
		try {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		recreate();
    	} else {
    	Intent intent = getIntent();
    	// Together with overridePendingTransition(0, 0) after finish and after startActivity, this
    	// keeps the restart from animating.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	finish(); overridePendingTransition(0, 0);
    	startActivity(intent); overridePendingTransition(0, 0); 
        } 
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
	}

}
