/*
 * Shows one promo item picked at random from the XML resource advlist, keeping only items whose
 * face attribute matches the chosen interface language. onCreate reads the language, dark mode and
 * font size preferences, then ReadAdvList fills four parallel lists and ShowAdv picks the index i
 * into them and fills the text and image views. onResume applies colours and text sizes, and
 * onClick uses the same i to report the item and open its link or the Store screen. The lists must
 * stay aligned by index, and ShowAdv must run after ReadAdvList.
 */
package com.velverex.wol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("deprecation")
public class Adv extends AppCompatActivity implements View.OnClickListener {
	TextView tvAdv;
	LinearLayout ll1;
	Toolbar toolbar;
	Button btMore;
	ImageView ivAdv;
	SharedPreferences prefs;
	boolean dark=false;
	String str;
	/**
	 * prefs_font_size is a percentage where 100 means unscaled; i is the index of the shown item
	 * in IDs, Texts, Links and Types.
	 */
	int prefs_font_size=100,i=0;
	/**
	 * Request code for the Store screen, checked again in onActivityResult.
	 */
	private static final int BUY_WORK = 10130;
	String face = "en";
	float mydp;
	Random rand = new Random();
	/**
	 * Parallel lists where one index describes one item; ReadAdvList always adds to all four
	 * together.
	 */
	ArrayList<String> IDs = new ArrayList<String>();
	ArrayList<String> Texts = new ArrayList<String>();
	ArrayList<String> Links = new ArrayList<String>();
	ArrayList<Integer> Types = new ArrayList<Integer>();
	/**
	 * Opening and closing markup put in place of the square brackets in an item's text by ShowAdv.
	 */
	String bncolor1,bncolor2;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adv);

		ll1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		tvAdv= (TextView) findViewById(R.id.TextViewAdv);
		ivAdv= (ImageView) findViewById(R.id.imageAdv);
		btMore = (Button) findViewById(R.id.ButtonMore);
	
		ivAdv.setOnClickListener(this);
		tvAdv.setOnClickListener(this);
		btMore.setOnClickListener(this);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		toolbar =(Toolbar) findViewById(R.id.toolbar);

		//определяем выбранный язык из настроечного файла
		String str=prefs.getString("face",getString(R.string.prefs_array_facelang1));
		// Both checks run in turn, so if the stored value contains both strings the second one
		// wins; if it contains neither, face stays "en" and the toolbar title and button text are
		// not set here.
		if(str.contains(getString(R.string.prefs_array_facelang1))) {face="en";toolbar.setTitle(getString(R.string.message_adv_en));btMore.setText(getString(R.string.message_adver_en));}
		if(str.contains(getString(R.string.prefs_array_facelang2))) {face="ru";toolbar.setTitle(getString(R.string.message_adv));btMore.setText(getString(R.string.message_adver));}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//загрузка настройки цвета
		if(prefs.getBoolean("dark", false)) {
			dark=true;
			// getColor returns a packed colour int, which is written into the font tag as a plain
			// decimal number.
			bncolor1="<font color=\""+getResources().getColor(R.color.GreenNight)+"\"><b>";bncolor2="</b></font>";
		}else {
			dark=false;
			bncolor1="<b>";bncolor2="</b>";
		}
		//загрузка размера шрифта
		prefs_font_size=Integer.parseInt(prefs.getString("font_size", "100"));
		// Order matters: ReadAdvList filters by face and ShowAdv uses bncolor1 and bncolor2, and
		// both of those are set above.
		ReadAdvList();
		ShowAdv();
	}

	@Override
	public void onResume() {
		try {
			// onResume runs after onCreate, so the views, dark and prefs_font_size are already set
			// here.
			SetColor();
			SetSize();
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
		super.onResume();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever result the Store screen returns, this screen closes.
		if(requestCode==BUY_WORK) {
			try {
				finish();
			} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
		}
	}

	@Override public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	void SetColor() {
		try {
	       if(dark) {tvAdv.setTextColor(getResources().getColor(R.color.MainTxtColorNight));ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));}else {ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));tvAdv.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}  
	}

	void SetSize() {
		try {
			 // A percentage outside 0 to 1000 falls back to 100.
			 if(prefs_font_size<0 || prefs_font_size>1000) prefs_font_size=100;

				Display display = getWindowManager().getDefaultDisplay();				
				DisplayMetrics dm = new DisplayMetrics();
				display.getMetrics(dm);         
				
				float dp;
				if(!MyUtils.Landscape(Adv.this)) {
			    	// Example: heightPixels 1600 and densityDpi 320 give myxdp 2.0 and xdp 0.005.
			    	// The height in dp is 1600*160/320 = 800, using integer division before the
			    	// cast. So dp = 800*(0.038-0.005) = 26.4. At exactly 800 pixels no reduction
			    	// is subtracted.
			    	if(dm.heightPixels!=800) {float myxdp = (float)dm.heightPixels / 800.0f; float xdp = 0.0025f*myxdp; BigDecimal bigdp = new BigDecimal(xdp).setScale(3, RoundingMode.HALF_UP);float myxdpf=bigdp.floatValue();  dp = (float)(dm.heightPixels*160/dm.densityDpi) * (0.038f-myxdpf);}
			    	else {dp = (float)(dm.heightPixels*160/dm.densityDpi) * 0.038f;}
				} 
				else {
			    	// Example: heightPixels 960 and densityDpi 320 give myxdp 2.0 and a height of
			    	// 480 dp. Then dp = 480*(0.053-0.005) = 23.04, which is rounded below to 23.
			    	if(dm.heightPixels!=480) {float myxdp = (float)dm.heightPixels / 480.0f; float xdp = 0.0025f*myxdp; BigDecimal bigdp = new BigDecimal(xdp).setScale(3, RoundingMode.HALF_UP);float myxdpf=bigdp.floatValue();  dp = (float)(dm.heightPixels*160/dm.densityDpi) * (0.053f-myxdpf);}
			    	else {dp = (float)(dm.heightPixels*160/dm.densityDpi) * 0.053f;}
				}
				// Rounds dp to a whole number, half up, so 26.4 becomes 26.
				BigDecimal bigdp = new BigDecimal(dp).setScale(0, RoundingMode.HALF_UP);dp=bigdp.floatValue();       
				mydp=dp;
				// Scales by the font percentage, and portrait shrinks by a further 3%; for example
				// 26 at 100% gives 25.22.
				mydp=dp*((float)prefs_font_size/100f);
				if(!MyUtils.Landscape(Adv.this)) mydp=mydp*(float)0.97;

				int c1=(int)mydp;
				int h1=(int)(dm.heightPixels/10);

				 // The button uses 80% of the text size, truncated to an int.
				 btMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int) (mydp*(float)0.8)); 

				if(MyUtils.Landscape(Adv.this)) {
					int mar=(int)getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);
					// In landscape the vertical padding comes from the text size: c1 on top and
					// twice c1 below.
					tvAdv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp);tvAdv.setPadding(mar,c1,mar,c1*2);
				}else {int mar=(int)getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);
				// In portrait the padding comes from dimension resources instead, with four times
				// gvPadB at the bottom.
				tvAdv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp);tvAdv.setPadding(mar,(int)getResources().getDimension(R.dimen.gvPadB),mar,(int)getResources().getDimension(R.dimen.gvPadB)*4);
				}
				
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);} 
	}

	public void onClick(View v) {
		try {
			
			// All three views react the same way to a tap.
			if(v.getId()==R.id.ButtonMore || v.getId()==R.id.TextViewAdv || v.getId()==R.id.imageAdv) {

				// Starts an MSTT task with a URL that carries the SDK level and the shown item's
				// id, before the navigation below.
				MSTT mstt = new MSTT(); mstt.execute("https://wol-app.example/wol/mstt.php?key=YOUR_API_KEY&type=3&sdk="+Build.VERSION.SDK_INT+"&id="+IDs.get(i));
				
				// A link of "noads", in any case, opens Store and waits for its result. Any other
				// link is opened with ACTION_VIEW and this screen finishes. If no app can handle
				// the URI, startActivity throws, the catch logs it and finish is skipped.
				if(Links.get(i).equalsIgnoreCase("noads")) {
					Intent intent = new Intent(Adv.this,Store.class);
					intent.putExtra(getString(R.string.TAG)+"FLAG","0");
					startActivityForResult(intent, BUY_WORK);	
				}else {startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Links.get(i)))); finish();}
	        }
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);} 
	}

	void ReadAdvList() {
		try {	
			// Clearing first stops a repeated call from adding duplicates.
			IDs.clear();
			Texts.clear();
			Links.clear();
			Types.clear();

			XmlResourceParser xml_block = getResources().getXml(R.xml.advlist);
			// Walks the parser events with next() until the end of the document, and only item
			// start tags are taken.
			while(xml_block.getEventType() != XmlPullParser.END_DOCUMENT) {
				if(xml_block.getEventType() == XmlPullParser.START_TAG) {
					if(xml_block.getName().equals("item")) {
						// The face attribute is compared ignoring case with the language set in
						// onCreate.
						if(xml_block.getAttributeValue(null, "face").equalsIgnoreCase(face)){
							IDs.add(xml_block.getAttributeValue(null, "id"));
							Texts.add(xml_block.getAttributeValue(null, "text"));
							Links.add(xml_block.getAttributeValue(null, "url"));
							Types.add(Integer.parseInt(xml_block.getAttributeValue(null, "type")));
						}
					}
				}
				xml_block.next();
			}
			xml_block.close();
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);} 
	}
	
	void ShowAdv() {
		try {	
			if(IDs.size()>=1) {
				String message;
				// i is drawn from 0 to size-1.
				i=rand.nextInt(IDs.size());
				// Example in light mode: "Try [this] app" becomes "Try <b>this</b> app". replace
				// changes every bracket, not just the first.
				message=Texts.get(i).replace("[", bncolor1); message=message.replace("]", bncolor2);
				tvAdv.setText(Html.fromHtml(message));
				// For type 3 the image is chosen by a substring of the id. If several match, the
				// last matching check wins; if none match, the layout's image is kept.
				if(Types.get(i)==3) {if(IDs.get(i).contains("pro-")) {ivAdv.setImageResource(R.drawable.adv_pro);}
										if(IDs.get(i).contains("beget-")) {ivAdv.setImageResource(R.drawable.adv_beget);}
										if(IDs.get(i).contains("tts-")) {ivAdv.setImageResource(R.drawable.adv_tts);}
										if(IDs.get(i).contains("wg-")) {ivAdv.setImageResource(R.drawable.adv_wg);}
										if(IDs.get(i).contains("numbers-")) {ivAdv.setImageResource(R.drawable.adv_numbers);}
										if(IDs.get(i).contains("polyglot-")) {ivAdv.setImageResource(R.drawable.adv_polyglot);}
										if(IDs.get(i).contains("vika-")) {ivAdv.setImageResource(R.drawable.adv_vika);}
										if(IDs.get(i).contains("noads-")) {ivAdv.setImageResource(R.drawable.adv_noads);}
										if(IDs.get(i).contains("coop-")) {ivAdv.setImageResource(R.drawable.adv_coop);}
										if(IDs.get(i).contains("feedback-")) {ivAdv.setImageResource(R.drawable.adv_feedback);}
				}
				// Type 2 removes the image so it takes no space, and every other type shows it.
				if(Types.get(i)==2) {ivAdv.setVisibility(View.INVISIBLE);ivAdv.setVisibility(View.GONE);}
				else ivAdv.setVisibility(View.VISIBLE);
			}
			else {
				// With no item for the current language a fixed item is shown. IDs, Links and Types
				// get one entry so index 0 exists in them.
				ivAdv.setImageResource(R.drawable.adv_tts);
				tvAdv.setText(Html.fromHtml("This [guide] will help you [to improve] the speech synthesis quality"));
				// i is still 0 from its initial value, so onClick uses this added entry.
				IDs.add("tts-en");Links.add("https://wol-app.example/en-tts.html");Types.add(3);
			}
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);} 
	}
}
