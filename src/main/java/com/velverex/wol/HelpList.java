/*
 * Shows a list of help entries read from the helplist XML resource and opens the one the user
 * taps. onCreate finds the views and applies the dark or light colors. It also reads the font
 * size, the interface language ("face") and the "lang" preference that later filter the entries.
 * Each onResume rebuilds three parallel lists (Names, Links, Types) through ReadList and turns
 * them into adapter rows. A tap on a type 3 entry stores its name and link in preferences and
 * starts Help; a tap on any other entry sends its link to an ACTION_VIEW intent.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class HelpList extends AppCompatActivity implements View.OnClickListener {

	Toolbar toolbar;
	/**
	 * Shared loop index, reused by the row-building loop in onResume.
	 */
	int j=0;
	/**
	 * Percentage scale for mydp, where 100 leaves the computed size unchanged.
	 */
	int prefs_font_size=100;
	boolean dark=false;
	LinearLayout ll1,ll2;
	TextView tvTextList1;
	float mydp;
	ListView listView;
	/**
	 * Adapter rows, one map per entry, keyed by DICKEY for the name and ICON for the drawable id.
	 */
	private ArrayList<HashMap<String, Object>> DicList;
	private static final String DICKEY = "name";
	private static final String ICON = "icon";
	String lang;
	String face="en";
	/**
	 * Names, Links and Types are parallel lists, so the same index always refers to the same XML
	 * item.
	 */
	ArrayList<String> Names=new ArrayList<String>();
	ArrayList<String> Links=new ArrayList<String>();
	ArrayList<Integer> Types=new ArrayList<Integer>();
	AlertDialog alert;
	SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every setup step shares this try. For example, a non-numeric font_size stops it at the
		// parse, leaving face "en" and lang null, so ReadList matches no item and the list is
		// empty.
		try {
			setContentView(R.layout.list_help);
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle(getString(R.string.dopmenu1_en));
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			ll1=(LinearLayout) findViewById(R.id.LinearLayout1);
			ll2=(LinearLayout) findViewById(R.id.LinearLayout2);
			tvTextList1=(TextView) findViewById(R.id.text1);
			ll1.setSoundEffectsEnabled(false);
			ll2.setSoundEffectsEnabled(false);
			listView=(ListView)findViewById(R.id.listhelp);
			listView.setSoundEffectsEnabled(false);			
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The divider color is only set for the dark theme; the light theme keeps the default
			// divider.
			if(prefs.getBoolean("dark", false))
			{
				dark=true;
				listView.setDivider(new ColorDrawable(getResources().getColor(R.color.MainTxtColorDay)));
				listView.setDividerHeight(1); 
			}
			else
			{
				dark=false;
			}
			// SetColor needs ll1, ll2 and listView already found, so it must stay after the
			// findViewById calls.
			SetColor();
			prefs_font_size=Integer.parseInt(prefs.getString("font_size","100"));
			SetSize();
			String p= prefs.getString("face", getString(R.string.prefs_array_facelang1));
			// Both checks run, so a value containing both strings ends as "ru" with the Russian
			// toolbar title.
			if (p.contains(getString(R.string.prefs_array_facelang1))) {face="en";}
			if (p.contains(getString(R.string.prefs_array_facelang2))) {face="ru";toolbar.setTitle(getString(R.string.dopmenu1));}
			lang=prefs.getString("lang", "es");		
			
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	@Override
	public void onResume() {
		try {
			// A fresh row list on each resume, together with ReadList clearing its lists, rebuilds
			// the rows instead of appending duplicates.
			DicList = new ArrayList<HashMap<String, Object>>();
			listView.setLongClickable(true);
			ReadList();
			for(j=0;j<Links.size();j++)
			{
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put(DICKEY, Names.get(j));
				// Types 1 and 3 get the first icon; every other type gets the second.
				if (Types.get(j)==1 || Types.get(j)==3) {hm.put(ICON, R.drawable.ic_help1);}
				else {hm.put(ICON, R.drawable.ic_help2);}
				DicList.add(hm);
			}
			// getView recolors each row's text for the current theme after SimpleAdapter binds the
			// name and icon.
			SimpleAdapter sa = new SimpleAdapter(this, DicList, R.layout.list_help_item, new String[] { DICKEY, ICON }, new int[] { R.id.text1, R.id.imghelp }) {
			      @Override
			      public View getView(int position, View convertView, ViewGroup parent) {
			          View rv = super.getView(position, convertView, parent);
			          TextView tvTextList1=(TextView) rv.findViewById(R.id.text1);
			          if (dark) { tvTextList1.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); }
			          else { tvTextList1.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); }
			          return rv;
			      }
			};
			listView.setAdapter(sa);
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			      @Override
			      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    	  // The click position indexes the parallel lists directly, because the rows
			    	  // were built from them in the same order.
			    	  if (Types.get(position)==3)
			    	  {			  				    		  
			    		  	// commit writes synchronously, so help_name and help_html are stored
			    		  	// before Help is started.
			    		  	SharedPreferences.Editor ed = prefs.edit();
							ed.putString("help_name", Names.get(position));
							ed.putString("help_html", Links.get(position));
							ed.commit();	
							Intent con = new Intent(HelpList.this,Help.class);
							startActivity(con);								
			    	  }
			    	  else
			    	  {
			    	  	  // Any type other than 3 treats the link as a URI for whatever app
			    	  	  // handles ACTION_VIEW.
			    	  	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.get(position)));
			    	  	  startActivity(browserIntent);
			    	  }
			      }
			});				
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
		// super.onResume runs only after the list and its click handler are set up.
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {

	}

	void SetColor()
	{
		try {		
			if (dark)
			{
				ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
				ll2.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
				listView.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
			}
			else
			{
				ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
				ll2.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
				listView.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}
	
	void SetSize()
	{
		try {			
			// Sizes outside 0 to 1000 percent fall back to 100.
			if (!(prefs_font_size>=0 && prefs_font_size<=1000)) {prefs_font_size=100;}
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);
			if (!MyUtils.Landscape(HelpList.this))
			{
				// The correction grows with screen height. For example, portrait height 1600 at
				// 320 dpi gives cfloat 1600/800*0.0025 = 0.005, so mydp = 1600*160/320 *
				// (0.038-0.005) = 800*0.033 = 26.4.
				if (outMetrics.heightPixels!=800)
				{
					float cfloat=(float)outMetrics.heightPixels/800*0.0025f;
					BigDecimal cbd=new BigDecimal(cfloat).setScale(3, RoundingMode.HALF_UP);
					cfloat=cbd.floatValue();						
					// heightPixels*160/densityDpi is integer division, so the height in dp is
					// truncated before the float factor is applied.
					mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * (0.0380f-cfloat);
				}
				else
				{
					mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * (0.0380f);
				}
			}
			else
			{
				if (outMetrics.heightPixels!=480)
				{
					float cfloat=(float)outMetrics.heightPixels/480*0.0025f;
					BigDecimal cbd=new BigDecimal(cfloat).setScale(3, RoundingMode.HALF_UP);
					cfloat=cbd.floatValue();								
					mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * (0.0530f-cfloat);
				}
				else
				{
					mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * (0.0530f);
				}
			}
			// mydp is rounded to a whole number before scaling, so 26.4 becomes 26, stays 26 at
			// 100 percent, and then becomes 25.22 after the portrait factor of 0.97.
			BigDecimal bd = new BigDecimal(mydp);
			bd = bd.setScale(0, RoundingMode.HALF_UP);
			mydp = bd.floatValue();
			mydp=mydp*(prefs_font_size/100f);
			if (!MyUtils.Landscape(HelpList.this)) {mydp=mydp*0.97f;}
			float dp=0;
			if (MyUtils.Landscape(HelpList.this)) {dp=getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);}
			else {dp=getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}
  
	@Override
	public boolean onSupportNavigateUp() {
	    onBackPressed();
	    return true;
	}
	
	@Override
	public void onDestroy() {
		// Dismisses a dialog that may still be showing, so it is not left attached to a destroyed
		// activity.
		if (alert != null) {alert.dismiss();}
		super.onDestroy();
	}
	
	void ReadList()
	{
		try
		{
			// Clearing first makes repeated calls from onResume start from empty lists.
			Names.clear();
			Links.clear();
			Types.clear();
		   String name1="";
		   String link="";
		   String type1="";
		   String face_o="";
		   String lang_o="";
		   XmlResourceParser parser = getResources().getXml(R.xml.helplist);
		   while (parser.getEventType()!=XmlPullParser.END_DOCUMENT)
		   {
		     // Only start tags named "item" are read; all other events just advance the parser.
		     if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")) 
		     {
		     	face_o=parser.getAttributeValue(null, "face");
		     	lang_o=parser.getAttributeValue(null, "lang");
		     	// An item without a face or lang attribute throws here, which ends reading and
		     	// keeps only the items added before it.
		     	if (face_o.equalsIgnoreCase(face) && lang_o.equalsIgnoreCase(lang))
		     	{
		     		name1=parser.getAttributeValue(null, "name");
		     		link=parser.getAttributeValue(null, "link");
		     		type1=parser.getAttributeValue(null, "type");
		     		Names.add(name1);
		     		Links.add(link);
		     		Types.add(Integer.parseInt(type1));
		     	}
		     }
		     // Advancing at the bottom of every pass, matched or not, is what lets the loop reach
		     // END_DOCUMENT.
		     parser.next();//pass to the next item
		   }
		   parser.close();
		}
		catch(Exception e)
		{
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

}
