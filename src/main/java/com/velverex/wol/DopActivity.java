/*
 * Runs a menu screen that swaps between six panels, with ShowMenu recording the visible one in
 * menu_type and onBackPressed mapping each panel to its parent. Row clicks store an exercise
 * number via SaveNumExe; SetList then uses ReadDL, CheckExe and DicSize to build an expandable
 * dictionary list filtered by that number, and picking an entry writes its source and name to
 * shared preferences before starting another activity. onActivityResult imports dictionary files
 * and loads or saves a zipped progress file chosen in the system document picker. onResume rereads
 * preferences first, because the color, size and text steps and the list rebuild depend on face,
 * dark and numexe.
 */
package com.velverex.wol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The deprecation suppression covers calls such as Resources.getColor(int), getDefaultDisplay()
 * and the ProgressDialog import that the class uses throughout. The activity is its own click
 * listener for every menu row, so onClick dispatches purely on the clicked view's id, and the
 * visible panel is tracked only by menu_type.
 */
@SuppressWarnings("deprecation")
public class DopActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Panel containers and their clickable rows, looked up once in onCreate. Each row is both a
	 * click target routed through onClick by its id and a unit whose visibility ShowMenu switches,
	 * so a new row needs a layout id, a lookup, a listener registration, an onClick case and
	 * color, size and text handling.
	 */
	LinearLayout llMain, llDop, lldop1, lldop2, lldop3, lldop4, lldop5,
			lldop6, lldop7, llExe, llexe1, llexe2, llexe3, llexe33, llexe34, llexe35,
			llexe4, llexe5, llexe6, llexe7, llexe8, llexe9, llMyDic, llMyDic1,
			llMyDic2, llMyDic3, llMyDic4, llMyDic5, llMyDic6, llMyDic7,
			llMyDic8, llStat, llStat1, llStat2, llStat3, llStat4, llStat5,
			llStat6, llDic;
	/**
	 * Column containers that only receive a background color in SetColor. The second field of each
	 * pair is assigned only when the screen is in landscape, and every use of it in SetColor is
	 * guarded by the same MyUtils.Landscape check.
	 */
	LinearLayout lldopcol1, lldopcol2, llexecol1, llexecol2;
	/**
	 * Image inside general row 7; SetIface picks one of two drawables for it depending on whether
	 * advanceLevel equals 9999.
	 */
	ImageView ivBuy;

	/**
	 * face is set in onResume to "en" or "ru" and chooses between the plain and the "_en" string
	 * resources everywhere in this class. source receives the file name picked for an imported
	 * dictionary. text, message and title are scratch values overwritten by each dialog or chooser
	 * before use.
	 */
	String source, lang, face, text, message, title, GPA = "1";
	/**
	 * Label views of the menu rows plus tvPrompt; SetColor, SetSize and SetIface each walk this
	 * same set, so a new label has to be added to all three methods.
	 */
	TextView tvDopAnswer1, tvDopAnswer2, tvDopAnswer3, tvDopAnswer4,
			tvDopAnswer5, tvDopAnswer6, tvDopAnswer7, tvExeAnswer1,
			tvExeAnswer2, tvExeAnswer3, tvExeAnswer33, tvExeAnswer34, tvExeAnswer35,
			tvExeAnswer4, tvExeAnswer5, tvExeAnswer6, tvExeAnswer7, tvExeAnswer8, tvExeAnswer9,
			tvMyDicAnswer1, tvMyDicAnswer2, tvMyDicAnswer3, tvMyDicAnswer4,
			tvMyDicAnswer5, tvMyDicAnswer6, tvMyDicAnswer7, tvMyDicAnswer8,
			tvStatAnswer1, tvStatAnswer2, tvStatAnswer3, tvStatAnswer4,
			tvStatAnswer5, tvStatAnswer6, tvPrompt;

	/**
	 * Default shared preferences, the channel through which this screen hands values such as
	 * "numexe", "source", "MyDicStep" and the dictionary name to the activities it starts.
	 */
	SharedPreferences prefs;
	Toolbar toolbar;
	/**
	 * Statistics reader, rebuilt for each exercise number it is asked about in ReadDL and SetList
	 * and cleared to null after use.
	 */
	Stat stat;
	/**
	 * Preference key under which the chosen dictionary's display name is saved next to its
	 * "source" file name when an entry of the dictionary list is picked.
	 */
	private static final String DICKEY = "dicname";

	/**
	 * numexe is the current exercise number, mirrored to the "numexe" preference by SaveNumExe.
	 * advanceLevel is read in onCreate from the key "IADV" plus the upper-cased language code,
	 * defaulting to the IADV_STEP resource parsed as an int; the value 9999 switches labels, icons
	 * and the marker checks of the dictionary list. menu_type holds the visible panel, 1 to 6, and
	 * starts at 1 to match the panel onCreate shows. prefs_font_size is a percentage scaling the
	 * text size.
	 */
	int numexe, advanceLevel, prefs_font_size = 100, menu_type = 1;

	/**
	 * userdic is filled only while importing a dictionary with a language-prefixed format; dlist
	 * is replaced on each ReadDL, ShowMenu(4) or import call.
	 */
	Dic userdic; DList dlist;
	/**
	 * dark mirrors the "dark" preference and chooses the night or day drawables and colors in
	 * SetColor; check_pro mirrors the "chp" plus language preference.
	 */
	boolean dark = false, first_start = false, check_pro = true;
	/**
	 * Text size in dip computed by SetSize from the display height and density, then scaled by
	 * prefs_font_size.
	 */
	float mydp;

	int SumExes[] = new int[7];
	/**
	 * List scroll and expansion state captured in onPause and reapplied in SetList after the
	 * adapter is rebuilt; ShowMenu(2) clears it so entering the exercise panel again starts the
	 * next list from the top.
	 */
	Parcelable expandableListViewState;

	private static final String ICON = "icon";
	private static final String PERCENT = "percent";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct from each other and from BUY_WORK and PREF_WORK.
	 */
	private final int CHECK_CREATE_WORK = 2897;
	private final int CHECK_DELETE_WORK = 2898;
	private final int LOADFILE_WORK = 2176;
	private final int LOADPROG_WORK = 2177;
	private final int SAVEFILE_WORK = 2178;
	private static final int BUY_WORK = 10111; // Buy work;
	/**
	 * Prefs is started with this code but onActivityResult has no branch for it; changed settings
	 * take effect because onResume rereads the preferences.
	 */
	private static final int PREF_WORK = 103; // Pref work;

	// Exercises
	List<Integer> LearnListExes = Arrays.asList(new Integer[] { 33, 34, 35, 53, 54, 55 });
	/**
	 * Exercise numbers that count as the word context. ShowMenu(2) tests numexe against this list
	 * to choose between the word rows and the phrase rows, and rows 33 to 35 use it to store
	 * 33/34/35 or 53/54/55. LearnListExes above lists the numbers whose chosen dictionary opens
	 * LearnList instead of Exercises.
	 */
	List<Integer> WordExes = Arrays.asList(new Integer[] { 1, 2, 3, 5, 8, 33, 34, 35 });
	/**
	 * Used by CheckExe in ReadDL for exercises 33 to 35, 61 and 62: a dictionary qualifies when
	 * its exercise list contains any of 1, 2, 3 or 5.
	 */
	List<Integer> WordExesShort = Arrays
			.asList(new Integer[] { 1, 2, 3, 5 });
	/**
	 * Returns true for exactly the four members of WordExesShort; the hard-coded test and the list
	 * must be changed together to agree.
	 */
	boolean ExeInWords(int exe) {
		if (exe == 1 || exe == 2 || exe == 3 || exe == 5) return true;
		return false;
	}

	/**
	 * Used by CheckExe in ReadDL for exercises 53 to 55: a dictionary qualifies when its exercise
	 * list contains 4, 6 or 7.
	 */
	List<Integer> PhraseExesShort = Arrays
			.asList(new Integer[] { 4, 6, 7 });
	/**
	 * Returns true for exactly the three members of PhraseExesShort; the test and the list must be
	 * kept in step.
	 */
	boolean ExeInPhrases(int exe) {
		if (exe == 4 || exe == 6 || exe == 7) return true;
		return false;
	}

	ArrayList<HashMap<String, Object>> DicList;
	/**
	 * Replaced in onCreate according to the language code; a code not listed there keeps this
	 * initial value.
	 */
	String PRODUCT_ID = "full_english";

	/**
	 * One entry of the dictionary list as filtered by ReadDL. name may carry a bracketed part that
	 * SetList uses for grouping, source is the file name, pro selects the marker and dldev decides
	 * whether DicSize reads the built-in asset or the user folder file.
	 */
	private class DLItem {
		String name, source;
		boolean pro, dldev;
	}

	/**
	 * Cleared and refilled on every ReadDL call, so it only describes the list for the numexe in
	 * force at that call.
	 */
	ArrayList<DLItem> DLItems = new ArrayList<DLItem>();

	/**
	 * expandableListTitle holds the group keys in insertion order, so a group position reported by
	 * the list view indexes straight into it in ClickListItem and the child click handler.
	 */
	ExpandableListAdapter expandableListAdapter;
	ExpandableListView expandableListView;
	List<String> expandableListTitle;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and preference values are read before setContentView so the night-mode switch
		// below is decided before any view is inflated.
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Night/Day
		if (prefs.getBoolean("dark", false))
			dark = true;
		else
			dark = false;

		// Recreate after reload preferences
		if (prefs.getBoolean("RecreatePref", false)) {
			// Day or night theme
			if (prefs.getBoolean("dark", false)) {
				// setDefaultNightMode applies to the whole app; it is only called when the
				// "RecreatePref" flag is set, and the flag is cleared right after so the switch
				// happens once per request.
				AppCompatDelegate
						.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			} else {
				AppCompatDelegate
						.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			}
			SharedPreferences.Editor ed;
			// Set recreate flag
			ed = prefs.edit();
			ed.putBoolean("RecreatePref", false);
			// commit writes synchronously, so the cleared flag is stored before the layout is
			// inflated and a quick restart does not switch the mode again.
			ed.commit();
		}

		// Orientation
		if (MyUtils.Landscape(this))
			setContentView(R.layout.activity_dop_land);
		else
			setContentView(R.layout.activity_dop_port);

		// Toolbar action bar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Initial title only; SetIface replaces it with a language-specific name on each resume.
		toolbar.setTitle(getResources().getString(R.string.app_name));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Language
		lang = prefs.getString("lang", "en");

		// IN-APP version dependent
		advanceLevel = prefs.getInt("IADV" + lang.toUpperCase(), Integer.parseInt(this.getString(R.string.IADV_STEP)));

		// Check pro
		if (prefs.getBoolean("chp" + lang, true))
			check_pro = true;
		else
			check_pro = false;

		// In-App billing
		if (lang.equalsIgnoreCase("en"))
			PRODUCT_ID = "full_english";
		// Independent checks on distinct codes, so at most one of them matches; "en" and any
		// unlisted code end with "full_english".
		if (lang.equalsIgnoreCase("es"))
			PRODUCT_ID = "full_spanish";
		if (lang.equalsIgnoreCase("it"))
			PRODUCT_ID = "full_italian";
		if (lang.equalsIgnoreCase("fr"))
			PRODUCT_ID = "full_french";
		if (lang.equalsIgnoreCase("de"))
			PRODUCT_ID = "full_german";
		if (lang.equalsIgnoreCase("ru"))
			PRODUCT_ID = "full_russian";
		if (lang.equalsIgnoreCase("cz"))
			PRODUCT_ID = "full_czech";
		if (lang.equalsIgnoreCase("pl"))
			PRODUCT_ID = "full_polish";

		// Panel containers; ShowMenu makes exactly one of llDop, llExe, llDic, llMyDic and llStat
		// visible for each valid level.
		llMain = (LinearLayout) findViewById(R.id.LinearLayout1);
		llDop = (LinearLayout) findViewById(R.id.LinearLayoutDopMenu);
		llExe = (LinearLayout) findViewById(R.id.LinearLayoutExeMenu);
		llMyDic = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenu);
		llStat = (LinearLayout) findViewById(R.id.LinearLayoutStatMenu);
		llDic = (LinearLayout) findViewById(R.id.LinearLayoutDicMenu);

		// Each row container below is matched by its id in onClick, so the ids here and the case
		// labels there must agree.
		lldop1 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenuRow1);
		lldop2 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenuRow2);
		lldop3 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenuRow3);
		lldop4 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenuRow4);
		lldop5 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenuRow5);
		lldop6 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenuRow6);
		lldop7 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenuRow7);

		llexe1 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow1);
		llexe2 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow2);
		llexe3 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow3);
		llexe4 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow4);
		llexe5 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow5);
		llexe6 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow6);
		llexe7 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow7);
		llexe8 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow8);
		llexe9 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow9);
		llexe33 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow33);
		llexe34 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow34);
		llexe35 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenuRow35);

		llMyDic1 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow1);
		llMyDic2 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow2);
		llMyDic3 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow3);
		llMyDic4 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow4);
		llMyDic5 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow5);
		llMyDic6 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow6);
		llMyDic7 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow7);
		llMyDic8 = (LinearLayout) findViewById(R.id.LinearLayoutMyDicMenuRow8);

		llStat1 = (LinearLayout) findViewById(R.id.LinearLayoutStatMenuRow1);
		llStat2 = (LinearLayout) findViewById(R.id.LinearLayoutStatMenuRow2);
		llStat3 = (LinearLayout) findViewById(R.id.LinearLayoutStatMenuRow3);
		llStat4 = (LinearLayout) findViewById(R.id.LinearLayoutStatMenuRow4);
		llStat5 = (LinearLayout) findViewById(R.id.LinearLayoutStatMenuRow5);
		llStat6 = (LinearLayout) findViewById(R.id.LinearLayoutStatMenuRow6);

		// The image lives in general row 7, which onResume hides for the "en" interface and shows
		// for the "ru" one.
		ivBuy = (ImageView) findViewById(R.id.ImageViewDopMenu7);

		// Landscape columns
		lldopcol1 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenu1);
		// Only the landscape layout needs the second column fields; in portrait they stay null and
		// SetColor skips them under the same check.
		if (MyUtils.Landscape(this))
			lldopcol2 = (LinearLayout) findViewById(R.id.LinearLayoutDopMenu1);
		llexecol1 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenu1);
		if (MyUtils.Landscape(this))
			llexecol2 = (LinearLayout) findViewById(R.id.LinearLayoutExeMenu1);

		// Label views whose text, color and size are set later in onResume through SetIface,
		// SetColor and SetSize.
		tvDopAnswer1 = (TextView) findViewById(R.id.TextViewDopMenuAnswer1);
		tvDopAnswer2 = (TextView) findViewById(R.id.TextViewDopMenuAnswer2);
		tvDopAnswer3 = (TextView) findViewById(R.id.TextViewDopMenuAnswer3);
		tvDopAnswer4 = (TextView) findViewById(R.id.TextViewDopMenuAnswer4);
		tvDopAnswer5 = (TextView) findViewById(R.id.TextViewDopMenuAnswer5);
		tvDopAnswer6 = (TextView) findViewById(R.id.TextViewDopMenuAnswer6);
		tvDopAnswer7 = (TextView) findViewById(R.id.TextViewDopMenuAnswer7);

		tvExeAnswer1 = (TextView) findViewById(R.id.TextViewExeMenuAnswer1);
		tvExeAnswer2 = (TextView) findViewById(R.id.TextViewExeMenuAnswer2);
		tvExeAnswer3 = (TextView) findViewById(R.id.TextViewExeMenuAnswer3);
		tvExeAnswer4 = (TextView) findViewById(R.id.TextViewExeMenuAnswer4);
		tvExeAnswer5 = (TextView) findViewById(R.id.TextViewExeMenuAnswer5);
		tvExeAnswer6 = (TextView) findViewById(R.id.TextViewExeMenuAnswer6);
		tvExeAnswer7 = (TextView) findViewById(R.id.TextViewExeMenuAnswer7);
		tvExeAnswer8 = (TextView) findViewById(R.id.TextViewExeMenuAnswer8);
		tvExeAnswer9 = (TextView) findViewById(R.id.TextViewExeMenuAnswer9);
		tvExeAnswer33 = (TextView) findViewById(R.id.TextViewExeMenuAnswer33);
		tvExeAnswer34 = (TextView) findViewById(R.id.TextViewExeMenuAnswer34);
		tvExeAnswer35 = (TextView) findViewById(R.id.TextViewExeMenuAnswer35);
		// Message shown by SetList instead of the list when no dictionary passes the filter for
		// the current exercise.
		tvPrompt = (TextView) findViewById(R.id.TextViewDopPrompt);

		tvMyDicAnswer1 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer1);
		tvMyDicAnswer2 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer2);
		tvMyDicAnswer3 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer3);
		tvMyDicAnswer4 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer4);
		tvMyDicAnswer5 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer5);
		tvMyDicAnswer6 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer6);
		tvMyDicAnswer7 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer7);
		tvMyDicAnswer8 = (TextView) findViewById(R.id.TextViewMyDicMenuAnswer8);

		tvStatAnswer1 = (TextView) findViewById(R.id.TextViewStatMenuAnswer1);
		tvStatAnswer2 = (TextView) findViewById(R.id.TextViewStatMenuAnswer2);
		tvStatAnswer3 = (TextView) findViewById(R.id.TextViewStatMenuAnswer3);
		tvStatAnswer4 = (TextView) findViewById(R.id.TextViewStatMenuAnswer4);
		tvStatAnswer5 = (TextView) findViewById(R.id.TextViewStatMenuAnswer5);
		tvStatAnswer6 = (TextView) findViewById(R.id.TextViewStatMenuAnswer6);

		// The list view shared by panels 3 and 6; SetList replaces its adapter and listeners on
		// every rebuild.
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		// Every row shares this activity as listener; a row whose id has no case in onClick does
		// nothing when tapped.
		lldop1.setOnClickListener(this);
		lldop2.setOnClickListener(this);
		lldop3.setOnClickListener(this);
		lldop4.setOnClickListener(this);
		lldop5.setOnClickListener(this);
		lldop6.setOnClickListener(this);
		lldop7.setOnClickListener(this);

		llexe1.setOnClickListener(this);
		llexe2.setOnClickListener(this);
		llexe3.setOnClickListener(this);
		llexe4.setOnClickListener(this);
		llexe5.setOnClickListener(this);
		llexe6.setOnClickListener(this);
		llexe7.setOnClickListener(this);
		llexe8.setOnClickListener(this);
		llexe9.setOnClickListener(this);
		llexe33.setOnClickListener(this);
		llexe34.setOnClickListener(this);
		llexe35.setOnClickListener(this);

		llMyDic1.setOnClickListener(this);
		llMyDic2.setOnClickListener(this);
		llMyDic3.setOnClickListener(this);
		llMyDic4.setOnClickListener(this);
		llMyDic5.setOnClickListener(this);
		llMyDic6.setOnClickListener(this);
		llMyDic7.setOnClickListener(this);
		llMyDic8.setOnClickListener(this);
		llStat1.setOnClickListener(this);
		llStat2.setOnClickListener(this);
		llStat3.setOnClickListener(this);
		llStat4.setOnClickListener(this);
		llStat5.setOnClickListener(this);
		llStat6.setOnClickListener(this);

		// Start on the general panel, in line with menu_type's initial value 1, so back from here
		// finishes the activity. Each hidden container ends in GONE, so it takes no layout space.
		llExe.setVisibility(LinearLayout.INVISIBLE);
		llExe.setVisibility(LinearLayout.GONE);
		llDic.setVisibility(LinearLayout.INVISIBLE);
		llDic.setVisibility(LinearLayout.GONE);
		llDop.setVisibility(LinearLayout.VISIBLE);
		llMyDic.setVisibility(LinearLayout.INVISIBLE);
		llMyDic.setVisibility(LinearLayout.GONE);
		llStat.setVisibility(LinearLayout.INVISIBLE);
		llStat.setVisibility(LinearLayout.GONE);

		// Set first install time
		if (prefs.getBoolean("SetInstallTime", true)) {
			// Save preferences
			SharedPreferences.Editor ed = prefs.edit();
			// "SetInstallTime" defaults to true, so on the first creation the current time is
			// stored and the flag is turned off; later creations leave the stored time alone.
			ed.putLong("InstallTime", System.currentTimeMillis());
			ed.putBoolean("SetInstallTime", false);
			ed.commit();
		}

	}

	// On resume

	@Override
	public void onResume() {
		// One try covers the whole refresh, so an exception in an early step skips the later ones,
		// while super.onResume still runs because it sits after the catch.
		try {
			// Night / Day
			if (prefs.getBoolean("dark", false))
				dark = true;
			else
				dark = false;

			// font_size is stored as a string; a non-numeric value throws here and skips the rest
			// of the refresh for this resume.
			prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));
			// The stored value is tested with contains against both option texts; the "ru" test
			// runs second, so a value containing both texts ends with face "ru". Row 7 is hidden
			// for the "en" interface and shown for "ru".
			String facePref = prefs.getString("face", getString(R.string.prefs_array_facelang1));
			if (facePref.contains(getString(R.string.prefs_array_facelang1))) {
				face = "en";
				lldop7.setVisibility(LinearLayout.INVISIBLE);
				lldop7.setVisibility(LinearLayout.GONE);
			}
			if (facePref.contains(getString(R.string.prefs_array_facelang2))) {
				face = "ru";
				lldop7.setVisibility(LinearLayout.VISIBLE);
			}

			// Read exercise
			numexe = prefs.getInt("numexe", 1);

			// Set color, sizes
			SetColor();
			// Sizes and texts depend on prefs_font_size and face read above. After SetIface the
			// list is rebuilt only when the exercise dictionary panel (menu_type 3) is showing, so
			// percentages reflect work done in the activity just left; panel 6 is not rebuilt
			// here.
			SetSize();

			// Interface
			SetIface();

			// Set menu if necessary and refresh list
			if (menu_type == 3)
				SetList();

		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		// Called after the refresh and outside the try, so it runs even when a step above failed.
		super.onResume();
	}

	// Recreate method

	@SuppressLint("NewApi")
	void ReCreate() {
		try {
			// On API 11 and later the platform recreate() is used; older releases restart the
			// activity by finishing it and starting its own intent again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			} else {
				Intent intent = getIntent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				// overridePendingTransition(0, 0) after both finish and startActivity suppresses
				// the exit and enter animations, so the restart appears in place.
				overridePendingTransition(0, 0);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	// Back

	@Override
	public boolean onSupportNavigateUp() {
		// The toolbar's up arrow goes one panel back, exactly like the back key, rather than
		// leaving the screen.
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back never calls super: panel 1 finishes, panels 2, 4 and 5 return to panel 1, panel 3
		// returns to the exercise panel 2 and panel 6 returns to the statistics panel 5; any other
		// menu_type value does nothing.
		if (menu_type == 1) {
			finish();
		} else if (menu_type == 2) {
			ShowMenu(1);
		} else if (menu_type == 3) {
			ShowMenu(2);
		} else if (menu_type == 4) {
			ShowMenu(1);
		} else if (menu_type == 5) {
			ShowMenu(1);
		} else if (menu_type == 6) {
			ShowMenu(5);
		}
	}

	@Override
	public void onPause() {
		// Captured before the activity leaves the foreground so SetList can restore the expanded
		// groups and scroll position when the list is rebuilt on resume.
		expandableListViewState = expandableListView.onSaveInstanceState();
		super.onPause();
	}

	// Color theme

	void SetColor() {
		// Applies the night or day pair of row drawable and text color to the same set of views in
		// both branches, so a view added to one branch must be added to the other.
		try {

			if (dark) {
				// Interface theme
				lldop1.setBackgroundResource(R.drawable.button18dark);
				lldop2.setBackgroundResource(R.drawable.button18dark);
				lldop3.setBackgroundResource(R.drawable.button18dark);
				lldop4.setBackgroundResource(R.drawable.button18dark);
				lldop5.setBackgroundResource(R.drawable.button18dark);
				lldop6.setBackgroundResource(R.drawable.button18dark);
				lldop7.setBackgroundResource(R.drawable.button18dark);
				llexe1.setBackgroundResource(R.drawable.button18dark);
				llexe2.setBackgroundResource(R.drawable.button18dark);
				llexe3.setBackgroundResource(R.drawable.button18dark);
				llexe4.setBackgroundResource(R.drawable.button18dark);
				llexe5.setBackgroundResource(R.drawable.button18dark);
				llexe6.setBackgroundResource(R.drawable.button18dark);
				llexe7.setBackgroundResource(R.drawable.button18dark);
				llexe8.setBackgroundResource(R.drawable.button18dark);
				llexe9.setBackgroundResource(R.drawable.button18dark);
				llexe33.setBackgroundResource(R.drawable.button18dark);
				llexe34.setBackgroundResource(R.drawable.button18dark);
				llexe35.setBackgroundResource(R.drawable.button18dark);
				llMyDic1.setBackgroundResource(R.drawable.button18dark);
				llMyDic2.setBackgroundResource(R.drawable.button18dark);
				llMyDic3.setBackgroundResource(R.drawable.button18dark);
				llMyDic4.setBackgroundResource(R.drawable.button18dark);
				llMyDic5.setBackgroundResource(R.drawable.button18dark);
				llMyDic6.setBackgroundResource(R.drawable.button18dark);
				llMyDic7.setBackgroundResource(R.drawable.button18dark);
				llMyDic8.setBackgroundResource(R.drawable.button18dark);
				llStat1.setBackgroundResource(R.drawable.button18dark);
				llStat2.setBackgroundResource(R.drawable.button18dark);
				llStat3.setBackgroundResource(R.drawable.button18dark);
				llStat4.setBackgroundResource(R.drawable.button18dark);
				llStat5.setBackgroundResource(R.drawable.button18dark);
				llStat6.setBackgroundResource(R.drawable.button18dark);

				// Text theme
				llMain.setBackgroundColor(getResources().getColor(
						R.color.MainBgColorNight));

				// Column backgrounds follow the main background; the second column exists only in
				// landscape, hence the guard.
				lldopcol1.setBackgroundColor(getResources().getColor(
						R.color.MainBgColorNight));
				if (MyUtils.Landscape(this))
					lldopcol2.setBackgroundColor(getResources().getColor(
							R.color.MainBgColorNight));
				llexecol1.setBackgroundColor(getResources().getColor(
						R.color.MainBgColorNight));
				if (MyUtils.Landscape(this))
					llexecol2.setBackgroundColor(getResources().getColor(
							R.color.MainBgColorNight));

				tvDopAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvDopAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvDopAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvDopAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvDopAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvDopAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvDopAnswer7.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));

				tvExeAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer7.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer8.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer9.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer33.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer34.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvExeAnswer35.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvPrompt.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));

				tvMyDicAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvMyDicAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvMyDicAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvMyDicAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvMyDicAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvMyDicAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvMyDicAnswer7.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvMyDicAnswer8.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));

				tvStatAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvStatAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvStatAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvStatAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvStatAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));
				tvStatAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorNight));

			} else {

				// Day theme

				// Interface theme
				lldop1.setBackgroundResource(R.drawable.button18light);
				// Day branch mirrors the night branch view for view, using the light drawable and
				// the day colors.
				lldop2.setBackgroundResource(R.drawable.button18light);
				lldop3.setBackgroundResource(R.drawable.button18light);
				lldop4.setBackgroundResource(R.drawable.button18light);
				lldop5.setBackgroundResource(R.drawable.button18light);
				lldop6.setBackgroundResource(R.drawable.button18light);
				lldop7.setBackgroundResource(R.drawable.button18light);
				llexe1.setBackgroundResource(R.drawable.button18light);
				llexe2.setBackgroundResource(R.drawable.button18light);
				llexe3.setBackgroundResource(R.drawable.button18light);
				llexe4.setBackgroundResource(R.drawable.button18light);
				llexe5.setBackgroundResource(R.drawable.button18light);
				llexe6.setBackgroundResource(R.drawable.button18light);
				llexe7.setBackgroundResource(R.drawable.button18light);
				llexe8.setBackgroundResource(R.drawable.button18light);
				llexe9.setBackgroundResource(R.drawable.button18light);
				llexe33.setBackgroundResource(R.drawable.button18light);
				llexe34.setBackgroundResource(R.drawable.button18light);
				llexe35.setBackgroundResource(R.drawable.button18light);
				llMyDic1.setBackgroundResource(R.drawable.button18light);
				llMyDic2.setBackgroundResource(R.drawable.button18light);
				llMyDic3.setBackgroundResource(R.drawable.button18light);
				llMyDic4.setBackgroundResource(R.drawable.button18light);
				llMyDic5.setBackgroundResource(R.drawable.button18light);
				llMyDic6.setBackgroundResource(R.drawable.button18light);
				llMyDic7.setBackgroundResource(R.drawable.button18light);
				llMyDic8.setBackgroundResource(R.drawable.button18light);
				llStat1.setBackgroundResource(R.drawable.button18light);
				llStat2.setBackgroundResource(R.drawable.button18light);
				llStat3.setBackgroundResource(R.drawable.button18light);
				llStat4.setBackgroundResource(R.drawable.button18light);
				llStat5.setBackgroundResource(R.drawable.button18light);
				llStat6.setBackgroundResource(R.drawable.button18light);

				// Text theme
				llMain.setBackgroundColor(getResources().getColor(
						R.color.MainBgColorDay));

				// Same landscape guard as in the night branch, since the second column fields stay
				// null in portrait.
				lldopcol1.setBackgroundColor(getResources().getColor(
						R.color.MainBgColorDay));
				if (MyUtils.Landscape(this))
					lldopcol2.setBackgroundColor(getResources().getColor(
							R.color.MainBgColorDay));
				llexecol1.setBackgroundColor(getResources().getColor(
						R.color.MainBgColorDay));
				if (MyUtils.Landscape(this))
					llexecol2.setBackgroundColor(getResources().getColor(
							R.color.MainBgColorDay));

				tvDopAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvDopAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvDopAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvDopAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvDopAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvDopAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvDopAnswer7.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer7.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer8.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer9.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer33.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer34.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvExeAnswer35.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvPrompt.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));

				tvMyDicAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvMyDicAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvMyDicAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvMyDicAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvMyDicAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvMyDicAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvMyDicAnswer7.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvMyDicAnswer8.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));

				tvStatAnswer1.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvStatAnswer2.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvStatAnswer3.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvStatAnswer4.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvStatAnswer5.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));
				tvStatAnswer6.setTextColor(getResources().getColor(
						R.color.MainTxtColorDay));

			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	// Set size of text views

	void SetSize() {

		// Example in portrait with heightPixels 1920 and densityDpi 480: 1920*160/480 is integer
		// 640, x is 0.0025*2.4 = 0.006, mydp is 640*(0.038-0.006) = 20.48, rounded to 20, times
		// 100% and 0.97 gives 19.4; then pad is 5, pad1 is 11 and pad3 is 19.
		try {

			// Size
			if (prefs_font_size < 0 || prefs_font_size > 1000)
				prefs_font_size = 100;
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			if (!MyUtils.Landscape(this)) {
				// Portrait scales from a reference height of 800 pixels; at exactly 800 the
				// correction is skipped, so the factor is 0.038 rather than the 0.0355 the formula
				// would give.
				if (metrics.heightPixels != 800) {
					// The correction grows with the height ratio and is rounded to three decimals
					// through BigDecimal before being subtracted from the base factor.
					float x = 0.0025f * (metrics.heightPixels / 800f);
					BigDecimal bd = new BigDecimal(x);
					bd = bd.setScale(3, RoundingMode.HALF_UP);
					x = bd.floatValue();
					// heightPixels * 160 / densityDpi is evaluated in int arithmetic, so the
					// height in dp is truncated before the float factor is applied.
					mydp = (metrics.heightPixels * 160 / metrics.densityDpi)
							* (0.038f - x);
				} else
					mydp = (metrics.heightPixels * 160 / metrics.densityDpi)
							* 0.038f;
			} else {
				// Landscape uses a reference height of 480 pixels and a base factor of 0.053; for
				// 960 pixels at 480 dpi the height is 320 dp, x is 0.005 and mydp is 320*0.048 =
				// 15.36, rounded to 15, with no 0.97 reduction, giving pads of 4, 9 and 15.
				if (metrics.heightPixels != 480) {
					float x = 0.0025f * (metrics.heightPixels / 480f);
					BigDecimal bd = new BigDecimal(x);
					bd = bd.setScale(3, RoundingMode.HALF_UP);
					x = bd.floatValue();
					mydp = (metrics.heightPixels * 160 / metrics.densityDpi)
							* (0.053f - x);
				} else
					mydp = (metrics.heightPixels * 160 / metrics.densityDpi)
							* 0.053f;
			}
			BigDecimal bd = new BigDecimal(mydp);
			// Rounding to a whole number happens before the font percentage is applied, so 150% on
			// a base of 20 yields 30, then 29.1 in portrait.
			bd = bd.setScale(0, RoundingMode.HALF_UP);
			mydp = bd.floatValue();
			mydp = mydp * (prefs_font_size / 100f);
			if (!MyUtils.Landscape(this))
				mydp = mydp * 0.97f;
			int pad2 = metrics.heightPixels / 10;
			// Row paddings are fixed fractions of the text size: 0.3 for top and bottom and 0.6
			// for the right side, truncated to whole pixels.
			int pad = (int) ((0.3f) * mydp);
			int pad1 = (int) ((0.6f) * mydp);
			int pad3 = (int) mydp;

			// Orientation

			if (MyUtils.Landscape(this)) {
				float gvMainMenuPortMarSize2 = getResources()
						.getDimension(R.dimen.gvMainMenuLandMarSize1);

				// Every row label gets the same dip size and padding; only the prompt differs,
				// with twice pad3 on top in landscape.
				tvDopAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer1.setPadding(0, pad, pad1, pad);
				tvDopAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer2.setPadding(0, pad, pad1, pad);
				tvDopAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer3.setPadding(0, pad, pad1, pad);
				tvDopAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer4.setPadding(0, pad, pad1, pad);
				tvDopAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer5.setPadding(0, pad, pad1, pad);
				tvDopAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer6.setPadding(0, pad, pad1, pad);
				tvDopAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer7.setPadding(0, pad, pad1, pad);

				tvExeAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer1.setPadding(0, pad, pad1, pad);
				tvExeAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer2.setPadding(0, pad, pad1, pad);
				tvExeAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer3.setPadding(0, pad, pad1, pad);
				tvExeAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer4.setPadding(0, pad, pad1, pad);
				tvExeAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer5.setPadding(0, pad, pad1, pad);
				tvExeAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer6.setPadding(0, pad, pad1, pad);
				tvExeAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer7.setPadding(0, pad, pad1, pad);
				tvExeAnswer8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer8.setPadding(0, pad, pad1, pad);
				tvExeAnswer9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer9.setPadding(0, pad, pad1, pad);
				tvExeAnswer33.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer33.setPadding(0, pad, pad1, pad);
				tvExeAnswer34.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer34.setPadding(0, pad, pad1, pad);
				tvExeAnswer35.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer35.setPadding(0, pad, pad1, pad);
				tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvPrompt.setPadding(pad3, pad3 + pad3, pad3, pad3);

				tvMyDicAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer1.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer2.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer3.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer4.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer5.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer6.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer7.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer8.setPadding(0, pad, pad1, pad);

				tvStatAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer1.setPadding(0, pad, pad1, pad);
				tvStatAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer2.setPadding(0, pad, pad1, pad);
				tvStatAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer3.setPadding(0, pad, pad1, pad);
				tvStatAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer4.setPadding(0, pad, pad1, pad);
				tvStatAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer5.setPadding(0, pad, pad1, pad);
				tvStatAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer6.setPadding(0, pad, pad1, pad);

			} else {

				float gvMainMenuPortMarSize2 = getResources()
						.getDimension(R.dimen.gvMainMenuPortMarSize2);

				tvDopAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer1.setPadding(0, pad, pad1, pad);
				tvDopAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer2.setPadding(0, pad, pad1, pad);
				tvDopAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer3.setPadding(0, pad, pad1, pad);
				tvDopAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer4.setPadding(0, pad, pad1, pad);
				tvDopAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer5.setPadding(0, pad, pad1, pad);
				tvDopAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer6.setPadding(0, pad, pad1, pad);
				tvDopAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvDopAnswer7.setPadding(0, pad, pad1, pad);

				tvExeAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer1.setPadding(0, pad, pad1, pad);
				tvExeAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer2.setPadding(0, pad, pad1, pad);
				tvExeAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer3.setPadding(0, pad, pad1, pad);
				tvExeAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer4.setPadding(0, pad, pad1, pad);
				tvExeAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer5.setPadding(0, pad, pad1, pad);
				tvExeAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer6.setPadding(0, pad, pad1, pad);
				tvExeAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer7.setPadding(0, pad, pad1, pad);
				tvExeAnswer8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer8.setPadding(0, pad, pad1, pad);
				tvExeAnswer9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer9.setPadding(0, pad, pad1, pad);
				tvExeAnswer33.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer33.setPadding(0, pad, pad1, pad);
				tvExeAnswer34.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer34.setPadding(0, pad, pad1, pad);
				tvExeAnswer35.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvExeAnswer35.setPadding(0, pad, pad1, pad);
				tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				// In portrait the prompt gets four times pad3 on top to push it further down the
				// empty list area.
				tvPrompt.setPadding(pad3, pad3 * 4, pad3, pad3);

				tvMyDicAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer1.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer2.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer3.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer4.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer5.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer6.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer7.setPadding(0, pad, pad1, pad);
				tvMyDicAnswer8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvMyDicAnswer8.setPadding(0, pad, pad1, pad);

				tvStatAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer1.setPadding(0, pad, pad1, pad);
				tvStatAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer2.setPadding(0, pad, pad1, pad);
				tvStatAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer3.setPadding(0, pad, pad1, pad);
				tvStatAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer4.setPadding(0, pad, pad1, pad);
				tvStatAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer5.setPadding(0, pad, pad1, pad);
				tvStatAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
				tvStatAnswer6.setPadding(0, pad, pad1, pad);

			}

		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}

	}

	// Menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu resource, so the cases in onOptionsItemSelected
		// are reached only if items with those ids are present on the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_review:
			Intent browse1 = new Intent(Intent.ACTION_VIEW,
					Uri.parse(this.getString(R.string.APP_LINK)));
			startActivity(browse1);
			return true;
		case R.id.item_fullversion:
			Intent buy = new Intent(this, Store.class);
			// The "FLAG" extra keyed by TAG plus "FLAG" is the same key onActivityResult reads
			// back from the Store result under BUY_WORK.
			buy.putExtra(this.getString(R.string.TAG) + "FLAG", "0");
			startActivityForResult(buy, BUY_WORK);
			return true;
		case R.id.item_purchase:
			// Save preferences
			SharedPreferences.Editor ed = prefs.edit();
			// Both preferences are committed synchronously before Help starts, so they are stored
			// when the new activity begins.
			if (face.equalsIgnoreCase("ru"))
				text = getString(R.string.action_purchase);
			else
				text = getString(R.string.action_purchase_en);
			ed.putString("help_name", text);
			ed.putString("help_html", getString(R.string.PLOG_FNAME));
			ed.commit();
			Intent helpp = new Intent(this, Help.class);
			startActivity(helpp);
			return true;
		case R.id.item_quit:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Activity result

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
		try {

			// Each request code is checked by its own if, and everything runs inside one try, so a
			// failure in one branch is logged and the rest of that result is dropped.
			super.onActivityResult(requestCode, resultCode, resultData);
			AlertDialog.Builder bld = null;

			// Buy full version
			if (requestCode == BUY_WORK) {
				// The returned flag is parsed as an int; any value other than 7 recreates this
				// screen once when "RecreateMain" is set, and the flag is cleared before ReCreate
				// so it does not repeat. A non-numeric flag throws and is logged by the outer
				// catch.
				if (resultData != null) {
					text = resultData.getStringExtra(this
							.getString(R.string.TAG) + "FLAG");
					if (text != null)
						if (!text.isEmpty())
							// Purchased
							if (Integer.parseInt(text) != 7) {
								if (prefs.getBoolean("RecreateMain", false)) {
									// Save preferences
									SharedPreferences.Editor ed = prefs.edit();
									ed.putBoolean("RecreateMain", false);
									ed.commit();
									ReCreate(); // Recreate
								}
							}
				}
			}

			// Create dictionary work
			if (requestCode == CHECK_CREATE_WORK) {
				// Menu
				ShowMenu(4);
			}

			// Delete dictionary work
			if (requestCode == CHECK_DELETE_WORK) {
				// Menu
				ShowMenu(4);
			}

			// Load file work
			if (requestCode == LOADFILE_WORK
					&& resultCode == Activity.RESULT_OK) {
				// The display name from the content provider becomes the dictionary name, with the
				// last extension removed, for example "my.words.xml" becomes "my.words".
				if (resultData != null) {
					// Get Uri
					Uri uri = resultData.getData();
					// Get File name
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					int nameIndex = cursor
							.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					cursor.moveToFirst();
					String name = cursor.getString(nameIndex);
					cursor.close();
					// Delete extension
					if (name.contains(".")) {
						name = name.substring(0, name.lastIndexOf('.'));
					}

					// Trying to open Uri
					InputStream inputStream = null;
					try {
						// A missing document leaves inputStream null, and the whole import below
						// is then skipped without any dialog.
						inputStream = getContentResolver().openInputStream(uri);
					} catch (FileNotFoundException e) {
						Log.d("onPageFinished()", "FileNotFoundException");
						e.printStackTrace();
					}

					// Successfully
					if (inputStream != null) {
						// Read lines
						try {
							InputStreamReader isr = new InputStreamReader(
									inputStream);
							BufferedReader reader = new BufferedReader(isr);
							String line;
							StringBuilder builder = new StringBuilder();
							// The whole file is kept in builder for writing out later, while only
							// the first ten lines, joined with spaces, are searched for format
							// markers, so markers appearing later are not seen.
							int k = 0;
							String xml = "";
							// Keep the first 10 lines to detect dic type
							while ((line = reader.readLine()) != null) {
								builder.append(line + "\n");
								if (k < 10)
									xml = xml + " " + line;
								k++;
							}

							// Dictionary type 1 - words, 2 - phrases, 3 - phrases and words, 9 - unknown

							int type = 0;
							boolean usr_tmp_dic = false;

							// New xml file
							if (!xml.contains("english_word=")
									&& !xml.contains("italian_word=")
									&& !xml.contains("spanish_word=")
									&& !xml.contains("french_word=")
									&& !xml.contains("deutsch_word=")
									&& !xml.contains("polish_word=")
									&& !xml.contains("czech_word=")
									&& !xml.contains("russian_word=")
									&& !xml.contains("serbian_word=")) {
								// User dic
								if (!xml.contains("word1=")
										&& !xml.contains("word2=")
										&& !xml.contains("phrase1=")
										&& !xml.contains("phrase2=")) {
									MyUtils.ToLog("Unknown format");
									type = 9;
								} else if (xml.contains("word1=")
										&& !xml.contains("phrase1=")) {
									type = 1;
								} else if (xml.contains("phrase1=")
										&& !xml.contains("word1=")) {
									type = 2;
								} else if (xml.contains("word1=")
										&& xml.contains("phrase1=")) {
									type = 3;
								} else {
									MyUtils.ToLog("Unknown format");
									type = 9;
								}
							} else {
								// System or old build-in dic
								if (xml.contains("_word=\"\"")) {
									// In the language-prefixed format an empty "_word" attribute
									// among the first lines gives type 2, otherwise 3, and the
									// file is handled as a temporary dictionary.
									type = 2;
								} else {
									type = 3;
								}
								usr_tmp_dic = true;
							}

							// Allowable format

							// exists - dictionary is already in the list, make1 - dictionary has items
							boolean exists = false, make1 = false;
							// Types 1 to 3 are accepted; type 9 goes straight to the failure
							// message.
							if (type < 4) {
								// Set dic list object for user dics
								dlist = new DList(this, lang + face, name, type);
								String ppfname;
								// When DList's isEquals reports true the file is not written and
								// exists is set, which later replaces the message with the
								// already-present one.
								if (dlist.isEquals()) {
									ppfname = "";
									exists = true;
								} else {
									source = dlist.getSource(dlist.getSdx());

									// Preferences (not committed)
									SharedPreferences.Editor ed = prefs.edit();
									ed.putString("source", source);
									ed.putInt("dictype", type);

									// User dics
									if (usr_tmp_dic) {
										// Language-prefixed files are written to tmp.xml in the
										// files directory root, other files to the user folder
										// under the source name from DList.
										ppfname = "tmp.xml";
									} else {
										ppfname = getString(R.string.UserFolder)
												+ "/" + source;
									}

									// Write file
									String PathRes = getFilesDir().getPath()
											.toString()
											+ "/"
											+ ppfname;

									File file = new File(PathRes);
									// createNewFile does nothing if the file exists and the
									// FileOutputStream then truncates it, so a previous file with
									// the same path is overwritten by the imported text.
									file.createNewFile();

									FileOutputStream outputStream = new FileOutputStream(
											file);
									outputStream.write(builder.toString()
											.getBytes());
									outputStream.close();
									inputStream.close();
								}

								// The item count decides success: tmp files are read through Dic,
								// user files through DicSize, which counts item elements with a
								// word1 or phrase1 attribute.
								if (usr_tmp_dic) {
									userdic = new Dic(this, ppfname, source,
											lang, face);
									if (userdic.size() > 0)
										make1 = true;
								} else {
									if (DicSize(source, false) > 0)
										make1 = true;
								}

								// Let make
								if (make1) {
									// Success and failure each have a title and message pair
									// chosen by interface language; the exists check below
									// overrides both.
									if (face.equalsIgnoreCase("ru")) {
										message = getString(R.string.message77);
										title = getString(R.string.message4);
									} else {
										message = getString(R.string.message77_en);
										title = getString(R.string.message4_en);
									}
								} else {
									if (face.equalsIgnoreCase("ru")) {
										message = getString(R.string.message79);
										title = getString(R.string.message12);
									} else {
										message = getString(R.string.message79_en);
										title = getString(R.string.message12_en);
									}
								}
							} else {
								if (face.equalsIgnoreCase("ru")) {
									message = getString(R.string.message79);
									title = getString(R.string.message12);
								} else {
									message = getString(R.string.message79_en);
									title = getString(R.string.message12_en);
								}
							}

							// Xml file exist
							if (exists) {
								if (face.equalsIgnoreCase("ru")) {
									message = getString(R.string.message80);
									title = getString(R.string.message12);
								} else {
									message = getString(R.string.message80_en);
									title = getString(R.string.message12_en);
								}
							}

							bld = new AlertDialog.Builder(this);
							// The dialog cannot be cancelled; its only button stores "MyDicStep" 3
							// and opens MyDic whether the import succeeded or failed.
							bld.setTitle(title).setMessage(message)
									.setCancelable(false)

									.setNegativeButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// Save preferences
													SharedPreferences.Editor ed = prefs
															.edit();
													ed.putInt("MyDicStep", 3);
													ed.commit();
													Intent myDic = new Intent(
															DopActivity.this,
															MyDic.class);
													startActivity(myDic);
													dialog.cancel();
												}
											});
							alert = bld.create();
							alert.show();

							// The user dictionary panel is refreshed only after a successful
							// import so the newly listed dictionary brings up the full set of
							// rows.
							if (make1)
								// Menu
								ShowMenu(4);

							inputStream.close();

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

			}

			// Load progress work
			if (requestCode == LOADPROG_WORK
					&& resultCode == Activity.RESULT_OK) {
				// A loaded progress file must contain the FileProgress resource name in its
				// display name; names that only contain ".progress" get a separate message in the
				// Russian interface.
				if (resultData != null) {
					// Get Uri to file we need to copy
					Uri uri = resultData.getData();
					// Get File name
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					int nameIndex = cursor
							.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					cursor.moveToFirst();
					String name = cursor.getString(nameIndex);
					cursor.close();

					if (!name.contains(getString(R.string.FileProgress))) {
						// Check file name
						if (name.contains(".progress")) {
							if (face.equalsIgnoreCase("ru")) {
								message = getString(R.string.message88);
								title = getString(R.string.message12);
							} else {
								message = getString(R.string.message79_en);
								title = getString(R.string.message12_en);
							}
						} else {
							if (face.equalsIgnoreCase("ru")) {
								message = getString(R.string.message79);
								title = getString(R.string.message12);
							} else {
								message = getString(R.string.message79_en);
								title = getString(R.string.message12_en);
							}
						}
						bld = new AlertDialog.Builder(this);
						bld.setTitle(title).setMessage(message)
								.setCancelable(false)
								.setNegativeButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						alert = bld.create();
						alert.show();
					} else {
						// Copy the received file to the progress file
						String PathRes = getFilesDir().getPath().toString()
								+ "/" + getString(R.string.FileProgress);
						// The picked document is copied byte for byte in 1024-byte chunks into the
						// FileProgress file in the files directory before anything is unpacked.
						File dstFile = new File(PathRes);
						// Get Uri
						Uri dstUri = Uri.fromFile(dstFile);
						OutputStream outputStream = null;
						// Trying to open Uri
						outputStream = getContentResolver().openOutputStream(
								dstUri);
						InputStream in = null;
						try {
							in = getContentResolver().openInputStream(uri);
						} catch (FileNotFoundException e) {
							Log.d("inputStream", "FileNotFoundException");
							e.printStackTrace();
						}
						try {
							// Copy the bits from in to outputStream
							byte[] buf = new byte[1024];
							int len;
							try {
								while ((len = in.read(buf)) > 0) {
									outputStream.write(buf, 0, len);
								}
							} finally {
								// Close the output stream
								outputStream.close();
							}
						} finally {
							// Close the input stream
							in.close();
						}
						// Zip folder with progress and user dics
						ZipManager.zipFolder(getFilesDir()
								.getPath()
								+ "/"
								+ getString(R.string.UserFolder)
								+ "/", getFilesDir().getPath()
								+ "/"
								+ getString(R.string.FileCopy));
						// Unzip received progress file
						ZipManager.unzip(getFilesDir().getPath()
								+ "/"
								+ getString(R.string.FileProgress),
								getFilesDir().getPath()
										+ "/"
										+ getString(R.string.UserFolder)
										+ "/");

						// Success is reported once the unzip returns; an IOException from the copy
						// or zip steps is logged by the outer catch and no dialog appears.
						if (face.equalsIgnoreCase("ru")) {
							message = getString(R.string.message86);
							title = getString(R.string.message4);
						} else {
							message = getString(R.string.message86_en);
							title = getString(R.string.message4_en);
						}
						bld = new AlertDialog.Builder(this);
						bld.setTitle(title)
								.setMessage(message)
								.setCancelable(false)
								.setNegativeButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						alert = bld.create();
						alert.show();
					}

				}

			}

			// Save progress work
			if (requestCode == SAVEFILE_WORK
					&& resultCode == Activity.RESULT_OK) {
				// The archive written by statistics row 4 before the picker opened is copied into
				// the chosen document; if the archive is missing nothing is written, and IO errors
				// are swallowed.
				if (resultData != null) {
					// Get Uri
					Uri dstUri = resultData.getData();
					try {
						// Check file
						if (MyUtils.Fexists(getFilesDir().getPath().toString()
								+ "/" + getString(R.string.FileProgress))) {
							OutputStream outputStream = null;
							// Trying to open Uri
							outputStream = getContentResolver()
									.openOutputStream(dstUri);

							File src = new File(getFilesDir().getPath()
									.toString()
									+ "/"
									+ getString(R.string.FileProgress));
							Uri srcUri = Uri.fromFile(src);
							InputStream inputStream = null;
							try {
								inputStream = getContentResolver().openInputStream(
										srcUri);
							} catch (FileNotFoundException e) {
								Log.d("inputStream", "FileNotFoundException");
								e.printStackTrace();
							}
							try {
								// Copy the bits from inputStream to
								// outputStream
								byte[] buf = new byte[1024];
								int len;
								try {
									while ((len = inputStream.read(buf)) > 0) {
										outputStream.write(buf, 0, len);
									}
								} finally {
									// Close the output stream
									outputStream.close();
								}
							} finally {
								// Close the input stream
								inputStream.close();
							}
						}
					} catch (IOException ignored) {
					}

				}
			}

		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	// AlertDialog builder and alert
	AlertDialog alert;

	// Click
	@Override
	public void onClick(View v) {
		try {

			AlertDialog.Builder bld = null;
			// One editor is created per click, but only the user dictionary cases put and commit
			// values through it.
			SharedPreferences.Editor ed = prefs.edit();

			switch (v.getId()) {

			case R.id.LinearLayoutDopMenuRow1:
				// Glossary row resets the exercise number to 1 before opening HelpList.
				SaveNumExe(1);
				// Glossary list
				Intent glist = new Intent(this, HelpList.class);
				startActivity(glist);
				break;
			case R.id.LinearLayoutDopMenuRow2:
				// Rows 2 and 3 choose the context of the exercise panel through the stored number:
				// 33 is in WordExes, so word rows are shown, while 53 is not, so phrase rows are
				// shown.
				SaveNumExe(33);
				// Menu
				ShowMenu(2);
				break;
			case R.id.LinearLayoutDopMenuRow3:
				SaveNumExe(53);
				// Menu
				ShowMenu(2);
				break;

			case R.id.LinearLayoutDopMenuRow4:
				// Rows 4 and 6 reset numexe to 1 and open the statistics and user dictionary
				// panels.
				SaveNumExe(1);
				// Menu
				ShowMenu(5);
				break;
			case R.id.LinearLayoutDopMenuRow5:
				// Prefs
				Intent prefsIntent = new Intent(this, Prefs.class);
				startActivityForResult(prefsIntent, PREF_WORK);
				break;
			case R.id.LinearLayoutDopMenuRow6:
				SaveNumExe(1);
				// Menu
				ShowMenu(4);
				break;
			case R.id.LinearLayoutDopMenuRow7:
				// Fullversion

				if (advanceLevel != 9999) {
					Intent buy = new Intent(this, Store.class);
					buy.putExtra(this.getString(R.string.TAG) + "FLAG", "0");
					startActivityForResult(buy, BUY_WORK);
				} else {
					Intent browse1 = new Intent(Intent.ACTION_VIEW,
							Uri.parse(this.getString(R.string.APP_LINK)));
					startActivity(browse1);
				}

				break;
			case R.id.LinearLayoutExeMenuRow1:
				// Each exercise row stores its number, and ShowMenu(3) builds the dictionary list
				// filtered for it.
				SaveNumExe(1);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow2:
				SaveNumExe(2);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow3:
				SaveNumExe(3);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow33:
				// Rows 33 to 35 keep the current context: after row 2 (numexe 33) row 34 stores
				// 34, after row 3 (numexe 53) it stores 54, and since 53 to 55 are not in WordExes
				// the phrase context persists.
				if (WordExes.contains(numexe))
					SaveNumExe(33);
				else
					SaveNumExe(53);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow34:
				if (WordExes.contains(numexe))
					SaveNumExe(34);
				else
					SaveNumExe(54);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow35:
				if (WordExes.contains(numexe))
					SaveNumExe(35);
				else
					SaveNumExe(55);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow4:
				SaveNumExe(4);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow5:
				SaveNumExe(5);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow6:
				SaveNumExe(6);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow7:
				SaveNumExe(7);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow8:
				SaveNumExe(8);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutExeMenuRow9:
				SaveNumExe(9);
				// Menu
				ShowMenu(3);
				break;
			case R.id.LinearLayoutMyDicMenuRow1:

				// MyDic reads its mode from the "MyDicStep" preference, committed before the
				// start. Rows 1 and 6 start MyDic for a result so that returning refreshes panel 4
				// through onActivityResult.
				ed.putInt("MyDicStep", 1);
				ed.commit();
				Intent ark = new Intent(this, MyDic.class);
				startActivityForResult(ark, CHECK_CREATE_WORK);
				break;
			case R.id.LinearLayoutMyDicMenuRow2:
				ed.putInt("MyDicStep", 3);
				ed.commit();
				Intent edit = new Intent(this, MyDic.class);
				startActivity(edit);
				break;
			case R.id.LinearLayoutMyDicMenuRow3:
				ed.putInt("MyDicStep", 4);
				ed.commit();
				Intent upd = new Intent(this, MyDic.class);
				startActivity(upd);
				break;
			case R.id.LinearLayoutMyDicMenuRow4:
				ed.putInt("MyDicStep", 5);
				// SaveNumExe commits its own editor, so numexe 76 is stored independently of the
				// "MyDicStep" value committed on the next line.
				SaveNumExe(76);
				ed.commit();
				Intent edd = new Intent(this, MyDic.class);
				startActivity(edd);
				break;
			case R.id.LinearLayoutMyDicMenuRow5:
				ed.putInt("MyDicStep", 6);
				ed.commit();
				Intent del = new Intent(this, MyDic.class);
				startActivity(del);
				break;
			case R.id.LinearLayoutMyDicMenuRow6:
				ed.putInt("MyDicStep", 7);
				ed.commit();
				Intent sq = new Intent(this, MyDic.class);
				startActivityForResult(sq, CHECK_DELETE_WORK);
				break;
			case R.id.LinearLayoutMyDicMenuRow7:
				ed.putInt("MyDicStep", 8);
				ed.commit();
				Intent cb = new Intent(this, MyDic.class);
				startActivity(cb);
				break;
			case R.id.LinearLayoutMyDicMenuRow8:

				// Check version of Android to use intent
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// using the (Intent.ACTION_OPEN_DOCUMENT) intent to launch
					// the Storage Access Framework's file picker dialog
					Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.setType("*/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					if (face.equalsIgnoreCase("ru"))
						text = getString(R.string.message78);
					else
						text = getString(R.string.message78_en);
					startActivityForResult(Intent.createChooser(intent, text),
							LOADFILE_WORK);
				}

				break;
			case R.id.LinearLayoutStatMenuRow1:

				// Statistics row 1 opens TotalTab directly, without changing numexe.
				Intent newActivity = new Intent(this, TotalTab.class);
				startActivity(newActivity);

				break;
			case R.id.LinearLayoutStatMenuRow2:
				// Rows 2 and 3 store 61 or 62, which ReadDL treats as a statistics filter and the
				// list click handlers map to Words or Diagrams.
				SaveNumExe(61);
				ShowMenu(6); // Show dic list to choose
				break;
			case R.id.LinearLayoutStatMenuRow3:
				SaveNumExe(62);
				ShowMenu(6); // Show dic list to choose
				break;
			case R.id.LinearLayoutStatMenuRow4:
				// Zip folder with progress and user dics
				ZipManager.zipFolder(getFilesDir()
						.getPath() + "/" + getString(R.string.UserFolder)
						+ "/", getFilesDir().getPath() + "/"
						+ getString(R.string.FileProgress));
				// Android 4.4 and above
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// get filename Intent.ACTION_CREATE_DOCUMENT
					Intent saveIntent = new Intent(
							Intent.ACTION_CREATE_DOCUMENT);
					saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
					saveIntent.setType("*/*");
					saveIntent.putExtra(Intent.EXTRA_TITLE,
							getString(R.string.FileProgress));
					startActivityForResult(saveIntent,
							SAVEFILE_WORK);
				}
				break;
			case R.id.LinearLayoutStatMenuRow5:
				// Same picker as the dictionary import but with LOADPROG_WORK, so the result goes
				// to the progress loading branch.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// using the (Intent.ACTION_OPEN_DOCUMENT) intent to launch
					// the Storage Access Framework's file picker dialog
					Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.setType("*/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					if (face.equalsIgnoreCase("ru"))
						text = getString(R.string.message78);
					else
						text = getString(R.string.message78_en);
					startActivityForResult(Intent.createChooser(intent, text),
							LOADPROG_WORK);
				}

				break;
			case R.id.LinearLayoutStatMenuRow6:
				// Restore setting

				// Date and time
				if (MyUtils.Fexists(getFilesDir().getPath().toString() + "/"
						+ getString(R.string.FileCopy))) {
					File file = new File(getFilesDir().getPath() + "/"
							+ getString(R.string.FileCopy));
					DateFormat df = DateFormat.getDateTimeInstance(
							DateFormat.MEDIUM, DateFormat.SHORT);
					text = df.format(new Date(file.lastModified()));
					// Create dialog. Ok - restore
					String mtext1, mtext2, mok, mnot, mtitle;
					if (face.equalsIgnoreCase("ru")) {
						mtext1 = getString(R.string.message35);
						mtext2 = getString(R.string.message36);
						mtitle = getString(R.string.message4);
						mok = getString(R.string.message6);
						mnot = getString(R.string.message7);
					} else {
						mtext1 = getString(R.string.message35_en);
						mtext2 = getString(R.string.message36_en);
						mtitle = getString(R.string.message4_en);
						mok = getString(R.string.message6_en);
						mnot = getString(R.string.message7_en);
					}

					bld = new AlertDialog.Builder(this);
					bld.setMessage(mtext1 + " \"" + text + "\". " + mtext2)
							.setTitle(mtitle).setCancelable(false)
							.setPositiveButton(mok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Delete existing files in the user folder
									File file = new File(
											getFilesDir().getPath().toString()
													+ "/"
													+ getString(R.string.UserFolder)
													+ "/");
									// Each entry listed in the user folder is deleted before the
									// backup is unpacked into it, so files absent from the backup
									// do not remain.
									if (file.isDirectory()) {
										String[] children = file.list();
										for (int i = 0; i < children.length; i++) {
											new File(file, children[i])
													.delete();
										}
									}
									try {
										// Unzip the backup copy
										ZipManager
												.unzip(getFilesDir()
														.getPath()
														+ "/"
														+ getString(R.string.FileCopy),
														getFilesDir()
																.getPath()
																+ "/"
																+ getString(R.string.UserFolder)
																+ "/");
									} catch (IOException e) {
										e.printStackTrace();
									}

									dialog.cancel();
								}
							})
							.setNegativeButton(mnot, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					alert = bld.create();
					alert.show();
				}
				break;
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}

	}

	// Show menu

	void ShowMenu(int menuLevel) {
		// Each level hides the other containers, shows one and records menu_type; a value outside
		// 1 to 6 changes nothing.
		try {
			if (menuLevel == 1) {
				llExe.setVisibility(LinearLayout.INVISIBLE);
				llExe.setVisibility(LinearLayout.GONE);
				llDic.setVisibility(LinearLayout.INVISIBLE);
				llDic.setVisibility(LinearLayout.GONE);
				llMyDic.setVisibility(LinearLayout.INVISIBLE);
				llMyDic.setVisibility(LinearLayout.GONE);
				llStat.setVisibility(LinearLayout.INVISIBLE);
				llStat.setVisibility(LinearLayout.GONE);
				llDop.setVisibility(LinearLayout.VISIBLE);

				menu_type = 1;

			} else if (menuLevel == 2) {

				llDop.setVisibility(LinearLayout.INVISIBLE);
				llDop.setVisibility(LinearLayout.GONE);
				llDic.setVisibility(LinearLayout.INVISIBLE);
				llDic.setVisibility(LinearLayout.GONE);
				llMyDic.setVisibility(LinearLayout.INVISIBLE);
				llMyDic.setVisibility(LinearLayout.GONE);
				llStat.setVisibility(LinearLayout.INVISIBLE);
				llStat.setVisibility(LinearLayout.GONE);

				// Rows 33 to 35 appear in both contexts; the word context shows rows 1, 2, 3, 5
				// and 8, and the phrase context shows rows 4, 6, 7 and 9.
				llexe33.setVisibility(LinearLayout.VISIBLE);
				llexe34.setVisibility(LinearLayout.VISIBLE);
				llexe35.setVisibility(LinearLayout.VISIBLE);

				if (WordExes.contains(numexe)) {
					llexe1.setVisibility(LinearLayout.VISIBLE);
					llexe2.setVisibility(LinearLayout.VISIBLE);
					llexe3.setVisibility(LinearLayout.VISIBLE);
					llexe4.setVisibility(LinearLayout.INVISIBLE);
					llexe4.setVisibility(LinearLayout.GONE);
					llexe5.setVisibility(LinearLayout.VISIBLE);
					llexe6.setVisibility(LinearLayout.INVISIBLE);
					llexe6.setVisibility(LinearLayout.GONE);
					llexe7.setVisibility(LinearLayout.INVISIBLE);
					llexe7.setVisibility(LinearLayout.GONE);
					llexe8.setVisibility(LinearLayout.VISIBLE);
					llexe9.setVisibility(LinearLayout.INVISIBLE);
					llexe9.setVisibility(LinearLayout.GONE);
				} else {
					llexe1.setVisibility(LinearLayout.INVISIBLE);
					llexe1.setVisibility(LinearLayout.GONE);
					llexe2.setVisibility(LinearLayout.INVISIBLE);
					llexe2.setVisibility(LinearLayout.GONE);
					llexe3.setVisibility(LinearLayout.INVISIBLE);
					llexe3.setVisibility(LinearLayout.GONE);
					llexe4.setVisibility(LinearLayout.VISIBLE);
					llexe5.setVisibility(LinearLayout.INVISIBLE);
					llexe5.setVisibility(LinearLayout.GONE);
					llexe6.setVisibility(LinearLayout.VISIBLE);
					llexe7.setVisibility(LinearLayout.VISIBLE);
					llexe8.setVisibility(LinearLayout.INVISIBLE);
					llexe8.setVisibility(LinearLayout.GONE);
					llexe9.setVisibility(LinearLayout.VISIBLE);
				}

				llExe.setVisibility(LinearLayout.VISIBLE);

				menu_type = 2;

				// Forget the saved list state so the next list starts fresh rather than restoring
				// positions from another exercise.
				expandableListViewState = null; // Delete expandable list view
												// state

			} else if (menuLevel == 3) {

				// The list is built before the panel becomes visible, so an empty result already
				// shows the prompt when the panel appears.
				SetList();

				llDop.setVisibility(LinearLayout.INVISIBLE);
				llDop.setVisibility(LinearLayout.GONE);
				llExe.setVisibility(LinearLayout.INVISIBLE);
				llExe.setVisibility(LinearLayout.GONE);
				llMyDic.setVisibility(LinearLayout.INVISIBLE);
				llMyDic.setVisibility(LinearLayout.GONE);
				llStat.setVisibility(LinearLayout.INVISIBLE);
				llStat.setVisibility(LinearLayout.GONE);

				llDic.setVisibility(LinearLayout.VISIBLE);

				menu_type = 3;

			} else if (menuLevel == 4) {

				llExe.setVisibility(LinearLayout.INVISIBLE);
				llExe.setVisibility(LinearLayout.GONE);
				llDic.setVisibility(LinearLayout.INVISIBLE);
				llDic.setVisibility(LinearLayout.GONE);

				llDop.setVisibility(LinearLayout.INVISIBLE);
				llDop.setVisibility(LinearLayout.GONE);
				llStat.setVisibility(LinearLayout.INVISIBLE);
				llStat.setVisibility(LinearLayout.GONE);

				// All eight user dictionary rows are shown only when the list file for lang plus
				// face exists and DList reads at least one entry from it; otherwise only create
				// (row 1) and import (row 8) are offered.
				if (MyUtils.Fexists(getFilesDir().getPath().toString() + "/"
						+ getString(R.string.UserFolder) + "/" + lang + face
						+ "_dlusr.xml")) {
					dlist = new DList(this, lang + face, 2);
					if (dlist.size() <= 0) {
						llMyDic1.setVisibility(LinearLayout.VISIBLE);
						llMyDic2.setVisibility(LinearLayout.INVISIBLE);
						llMyDic2.setVisibility(LinearLayout.GONE);
						llMyDic3.setVisibility(LinearLayout.INVISIBLE);
						llMyDic3.setVisibility(LinearLayout.GONE);
						llMyDic4.setVisibility(LinearLayout.INVISIBLE);
						llMyDic4.setVisibility(LinearLayout.GONE);
						llMyDic5.setVisibility(LinearLayout.INVISIBLE);
						llMyDic5.setVisibility(LinearLayout.GONE);
						llMyDic6.setVisibility(LinearLayout.INVISIBLE);
						llMyDic6.setVisibility(LinearLayout.GONE);
						llMyDic7.setVisibility(LinearLayout.INVISIBLE);
						llMyDic7.setVisibility(LinearLayout.GONE);
						llMyDic8.setVisibility(LinearLayout.VISIBLE);
					} else {
						llMyDic1.setVisibility(LinearLayout.VISIBLE);
						llMyDic2.setVisibility(LinearLayout.VISIBLE);
						llMyDic3.setVisibility(LinearLayout.VISIBLE);
						llMyDic4.setVisibility(LinearLayout.VISIBLE);
						llMyDic5.setVisibility(LinearLayout.VISIBLE);
						llMyDic6.setVisibility(LinearLayout.VISIBLE);
						llMyDic7.setVisibility(LinearLayout.VISIBLE);
						llMyDic8.setVisibility(LinearLayout.VISIBLE);
					}
				} else {
					llMyDic1.setVisibility(LinearLayout.VISIBLE);
					llMyDic2.setVisibility(LinearLayout.INVISIBLE);
					llMyDic2.setVisibility(LinearLayout.GONE);
					llMyDic3.setVisibility(LinearLayout.INVISIBLE);
					llMyDic3.setVisibility(LinearLayout.GONE);
					llMyDic4.setVisibility(LinearLayout.INVISIBLE);
					llMyDic4.setVisibility(LinearLayout.GONE);
					llMyDic5.setVisibility(LinearLayout.INVISIBLE);
					llMyDic5.setVisibility(LinearLayout.GONE);
					llMyDic6.setVisibility(LinearLayout.INVISIBLE);
					llMyDic6.setVisibility(LinearLayout.GONE);
					llMyDic7.setVisibility(LinearLayout.INVISIBLE);
					llMyDic7.setVisibility(LinearLayout.GONE);
					llMyDic8.setVisibility(LinearLayout.VISIBLE);

				}
				llMyDic.setVisibility(LinearLayout.VISIBLE);

				menu_type = 4;
			} else if (menuLevel == 5) {

				llDop.setVisibility(LinearLayout.INVISIBLE);
				llDop.setVisibility(LinearLayout.GONE);
				llExe.setVisibility(LinearLayout.INVISIBLE);
				llExe.setVisibility(LinearLayout.GONE);
				llDic.setVisibility(LinearLayout.INVISIBLE);
				llDic.setVisibility(LinearLayout.GONE);
				llMyDic.setVisibility(LinearLayout.INVISIBLE);
				llMyDic.setVisibility(LinearLayout.GONE);

				llStat.setVisibility(LinearLayout.VISIBLE);

				// The restore row appears only when the FileCopy backup exists in the files
				// directory.
				if (MyUtils.Fexists(getFilesDir().getPath().toString() + "/"
						+ getString(R.string.FileCopy))) {
					llStat6.setVisibility(LinearLayout.VISIBLE);
				} else {
					llStat6.setVisibility(LinearLayout.INVISIBLE);
					llStat6.setVisibility(LinearLayout.GONE);
				}

				menu_type = 5;

			} else if (menuLevel == 6) {

				// Same list panel as level 3, but menu_type 6 makes back return to the statistics
				// panel instead of the exercise panel.
				SetList();

				llDop.setVisibility(LinearLayout.INVISIBLE);
				llDop.setVisibility(LinearLayout.GONE);
				llExe.setVisibility(LinearLayout.INVISIBLE);
				llExe.setVisibility(LinearLayout.GONE);
				llMyDic.setVisibility(LinearLayout.INVISIBLE);
				llMyDic.setVisibility(LinearLayout.GONE);
				llStat.setVisibility(LinearLayout.INVISIBLE);
				llStat.setVisibility(LinearLayout.GONE);

				llDic.setVisibility(LinearLayout.VISIBLE);

				menu_type = 6;
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	void SaveNumExe(int exe) {
		try {
			// The field and the preference are updated together so ShowMenu, ReadDL and activities
			// started later see the same exercise number.
			numexe = exe;
			SharedPreferences.Editor edd = prefs.edit();
			edd.putInt("numexe", numexe);
			edd.commit();
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	// Check exercise in the list
	boolean CheckExe(List<Integer> exes, String String_of_exercises) {
		// Null or empty inputs give false before any parsing.
		if (exes == null)
			return false;
		if (String_of_exercises == null)
			return false;
		if (String_of_exercises.isEmpty())
			return false;
		try {
			// The exercise list is space-separated and the first number contained in exes returns
			// true. "1 4 8" against WordExesShort matches at 1; "4  1" splits into "4", "" and
			// "1", the empty token fails to parse, and the method returns false.
			String[] twoStrings = String_of_exercises.split(" ");
			for (int i = 0; i < twoStrings.length; i++) {
				if (exes.contains(Integer.parseInt(twoStrings[i])))
					return true;
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return false;
	}

	// Read dic list

	void ReadDL() {
		try {

			// Cleared first, so an early return or an exception leaves only the entries found so
			// far.
			DLItems.clear();

			List<Integer> exes = new ArrayList<Integer>();
			exes.add(numexe);

			// Reads the dictionary list with mode 3; an empty list returns with DLItems empty,
			// which SetList turns into the prompt.
			dlist = new DList(this, lang + face, 3);

			if (dlist.size() <= 0)
				return;

			boolean b = false;

			for (int i = 0; i < dlist.size(); i++) {

				DLItem item = new DLItem();

				// Check
				if (numexe == 33 || numexe == 34 || numexe == 35 ) {
					// Exercises 33 to 35 accept dictionaries that list any word exercise, and 53
					// to 55 any phrase exercise.
					b = CheckExe(WordExesShort, dlist.getListExe(i));
				} else if (numexe == 53 || numexe == 54 || numexe == 55 ) {
					b = CheckExe(PhraseExesShort, dlist.getListExe(i));
				} else {
					if (numexe == 61 || numexe == 62) {
						int l = 0;
						// For 61 and 62 the statistics of exercises 1, 2, 3 and 5 for this
						// dictionary are summed; a total of 0 excludes it.
						stat = new Stat(lang + face + "_stat.xml",
								1, this);
						l = l
								+ stat.getStatForDicList(
										dlist.getSource(i), 1);
						stat = null;
						stat = new Stat(lang + face + "_stat.xml",
								2, this);
						l = l
								+ stat.getStatForDicList(
										dlist.getSource(i), 2);
						stat = null;
						stat = new Stat(lang + face + "_stat.xml",
								3, this);
						l = l
								+ stat.getStatForDicList(
										dlist.getSource(i), 3);
						stat = null;
						stat = new Stat(lang + face + "_stat.xml",
								5, this);
						l = l
								+ stat.getStatForDicList(
										dlist.getSource(i), 5);
						stat = null;
						if (l > 0) {
							// With advanceLevel at 9999 any dictionary with statistics and a word
							// exercise qualifies; otherwise dictionaries flagged as pro are left
							// out.
							if (advanceLevel == 9999) {
								b = CheckExe(WordExesShort, dlist.getListExe(i));
							} else {
								if (!dlist.getPro(i)) {
									b = CheckExe(WordExesShort, dlist.getListExe(i));
								} else {
									b = false;
								}
							}

						} else {
							b = false;
						}
					} else {
						// Any other exercise number requires the dictionary's list to contain that
						// exact number.
						b = CheckExe(exes, dlist.getListExe(i));
					}
				}

				if (b) {
					// Only dictionaries that passed the check are copied into DLItems, keeping the
					// order of the list file.
					item.name = dlist.getName(i);
					item.source = dlist.getSource(i);
					item.pro = dlist.getPro(i);
					item.dldev = dlist.getDev(i);
					DLItems.add(item);
				}
			}

		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	// Count items of a dictionary (own - built-in asset, else user file)
	int DicSize(String s, boolean own) {
		try {

			// The language folder name puts lang first except for Russian: lang "de" with face
			// "ru" gives "deru", while lang "ru" with face "en" gives "enru".
			String m_lang = "";
			if (lang.equalsIgnoreCase("ru"))
				m_lang = face + lang;
			else
				m_lang = lang + face;

			InputStream inputStream = null;
			int d = 0;
			// own true reads the asset "dics/<folder>/<folder>_<s>"; own false reads the file s in
			// the user folder inside the files directory.
			if (own) {
				try {
					inputStream = getAssets().open(
							"dics/" + m_lang + "/" + m_lang + "_" + s);
				} catch (FileNotFoundException e) {
					Log.d("inputStream", "FileNotFoundException");
					e.printStackTrace();
				}
				if (inputStream != null) {
					XmlPullParserFactory pullParserFactory;

					pullParserFactory = XmlPullParserFactory.newInstance();
					pullParserFactory.setNamespaceAware(true);
					XmlPullParser parser = pullParserFactory.newPullParser();
					parser.setInput(new InputStreamReader(inputStream));

					// Counts only "item" start tags that carry a word1 or phrase1 attribute, so
					// items with neither are ignored.
					while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

						if (parser.getEventType() == XmlPullParser.START_TAG
								&& parser.getName().equals("item")) {
							if (parser.getAttributeValue(null, "word1") != null
									|| parser.getAttributeValue(null, "phrase1") != null)
								d++;
						}

						parser.next();

					}

				} else
					d = 0;

			} else {
				// A missing user file leaves d at 0; any parser or IO error is logged and 0 is
				// returned.
				if (MyUtils.Fexists(getFilesDir().getPath().toString() + "/"
						+ getString(R.string.UserFolder) + "/" + s)) {
					XmlPullParserFactory pullParserFactory;

					pullParserFactory = XmlPullParserFactory.newInstance();
					pullParserFactory.setNamespaceAware(true);
					XmlPullParser parser = pullParserFactory.newPullParser();
					inputStream = null;
					Uri uri = Uri.fromFile(new File(getFilesDir().getPath()
							.toString()
							+ "/"
							+ getString(R.string.UserFolder)
							+ "/"
							+ s));
					try {
						inputStream = getContentResolver().openInputStream(uri);
					} catch (FileNotFoundException e) {
						Log.d("inputStream", "FileNotFoundException");
						e.printStackTrace();
					}

					if (inputStream != null) {
						parser.setInput(new InputStreamReader(inputStream));

						while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

							if (parser.getEventType() == XmlPullParser.START_TAG
									&& parser.getName().equals("item")) {
								if (parser.getAttributeValue(null, "word1") != null
										|| parser.getAttributeValue(null,
												"phrase1") != null)
									d++;
							}

							parser.next();

						}

						inputStream.close();

					} else
						d = 0;

				}

			}

			return d;
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return 0;
	}

	private static final String SUBKEY = "description";

	void SetList() {
		try {

			// Read dictionary list
			ReadDL();

			// With no matching dictionary the prompt replaces the list and the previous adapter
			// stays attached but hidden.
			if (DLItems.size() <= 0) {
				tvPrompt.setVisibility(LinearLayout.VISIBLE);
				expandableListView.setVisibility(LinearLayout.INVISIBLE);
				expandableListView.setVisibility(LinearLayout.GONE);
				return;
			}

			tvPrompt.setVisibility(LinearLayout.INVISIBLE);
			tvPrompt.setVisibility(LinearLayout.GONE);
			expandableListView.setVisibility(LinearLayout.VISIBLE);

			// Fill expandableListDetail
			expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

			final LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

			// Every entry string joins six fields with SEPAR: name, count with word form,
			// percentage, source file, a blank field and a marker, so after split index 0 is the
			// name, 3 the source and 5 the marker. split treats SEPAR as a regular expression.
			String SEPAR = getString(R.string.SEPAR); // Separator 1

			// Statistics
			if (numexe != 8 && numexe != 9 && numexe != 33 && numexe != 53
					&& numexe != 61 && numexe != 62)
				stat = new Stat(lang + face + "_stat.xml",
						numexe, this);

			List<String> df = new ArrayList<String>();

			boolean b = false;
			String bp = "";
			String cp = "";
			String ccp = "";
			int perc = 0;

			// Consecutive names containing both brackets whose DelBrackets results are equal
			// ignoring case are collected into one group under that key, each child labelled with
			// GetBrackets. A different key or a name without brackets stores the collected group
			// and starts over.
			for (int i = 0; i < DLItems.size(); i++) {

				// Dictionary group in brackets
				cp = DLItems.get(i).name;
				if (cp.contains("[") && cp.contains("]")) {
					if (b) {
						ccp = MyUtils.DelBrackets(cp).trim();
						if (bp.equalsIgnoreCase(ccp)) {
							cp = MyUtils.GetBrackets(cp).trim();
						} else {
							expandableListDetail.put(bp, df);
							df = new ArrayList<String>();
							bp = MyUtils.DelBrackets(cp).trim();
							cp = MyUtils.GetBrackets(cp).trim();
						}
					} else {
						bp = MyUtils.DelBrackets(cp).trim();
						cp = MyUtils.GetBrackets(cp).trim();
						b = true;
					}
				} else {
					if (b) {
						expandableListDetail.put(bp, df);
						df = new ArrayList<String>();
						bp = "";
						b = false;
					}
				}

				// Dictionary length
				int j = DicSize(DLItems.get(i).source, DLItems.get(i).dldev);
				// Dictionary type
				if (numexe == 53 || numexe == 54 || numexe == 55 ) {
					// The word form of the count uses form 2 for phrase exercises (53 to 55, 4, 6,
					// 7 and 9) and form 1 for the rest.
					cp = cp + SEPAR + j + " "
							+ MyUtils.sklon(this, j, 2, face);
				} else if (numexe == 4 || numexe == 6
						|| numexe == 7 || numexe == 9) {
					cp = cp + SEPAR + j + " "
							+ MyUtils.sklon(this, j, 2, face);
				} else {
					cp = cp + SEPAR + j + " "
							+ MyUtils.sklon(this, j, 1, face);
				}

				// Dictionary statistics
				if (numexe == 8) {
					// "All exercises in list"
					perc = 0;
					// Exercise 8 averages the percentages of exercises 1, 2, 3 and 5 with integer
					// division, for example 80+60+50+0 = 190, shown as 47%.
					stat = new Stat(lang + face + "_stat.xml",
							1, this);
					perc = perc
							+ stat.getPercent(DLItems.get(i).source, 1);
					stat = null;
					stat = new Stat(lang + face + "_stat.xml",
							2, this);
					perc = perc
							+ stat.getPercent(DLItems.get(i).source, 2);
					stat = null;
					stat = new Stat(lang + face + "_stat.xml",
							3, this);
					perc = perc
							+ stat.getPercent(DLItems.get(i).source, 3);
					stat = null;
					stat = new Stat(lang + face + "_stat.xml",
							5, this);
					perc = perc
							+ stat.getPercent(DLItems.get(i).source, 5);
					stat = null;
					perc = perc / 4;
					cp = cp + SEPAR + perc + "%";
				} else if (numexe == 9) {
					// Exercise 9 averages exercises 4, 6 and 7 the same way, for example 90+45+0 =
					// 135, shown as 45%.
					perc = 0;
					stat = new Stat(lang + face + "_stat.xml",
							4, this);
					perc = perc
							+ stat.getPercent(DLItems.get(i).source, 4);
					stat = null;
					stat = new Stat(lang + face + "_stat.xml",
							6, this);
					perc = perc
							+ stat.getPercent(DLItems.get(i).source, 6);
					stat = null;
					stat = new Stat(lang + face + "_stat.xml",
							7, this);
					perc = perc
							+ stat.getPercent(DLItems.get(i).source, 7);
					stat = null;
					perc = perc / 3;
					cp = cp + SEPAR + perc + "%";
				} else if (numexe == 33 || numexe == 53 || numexe == 61
						|| numexe == 62) {
					// A blank percentage still adds a separator so the source stays at index 3
					// after splitting.
					cp = cp + SEPAR + " ";
				} else {
					// Each exercise in list
					cp = cp
							+ SEPAR
							+ stat.getPercent(DLItems.get(i).source,
									numexe) + "%";
				}

				// PRO dictionary
				if (DLItems.get(i).pro) {
					// Marker "1" is given to pro dictionaries unless advanceLevel equals 9999; it
					// is the value that makes the click handlers show message92 instead of opening
					// the dictionary. Non-pro asset dictionaries get "2" and user dictionaries
					// "3".
					if (advanceLevel != 9999)
						ccp = "1";
					else
						ccp = "2";
				} else {
					if (DLItems.get(i).dldev)
						ccp = "2";
					else
						ccp = "3";
				}

				// Inside a bracket group the entry becomes a child; otherwise it becomes a group
				// key with a null child list, which ClickListItem handles when the group is
				// toggled.
				if (b) {
					df.add(cp + SEPAR + DLItems.get(i).source + SEPAR + " "
							+ SEPAR + ccp);
				} else {
					expandableListDetail.put(
							cp + SEPAR + DLItems.get(i).source + SEPAR + " "
									+ SEPAR + ccp, null);
				}

			}

			// The last open group is stored after the loop because no following entry closed it.
			if (df.size() > 0)
				expandableListDetail.put(bp, df);

			stat = null;

			// Fill expandableListTitle
			expandableListTitle = new ArrayList<String>(
					expandableListDetail.keySet());
			// Fill expandableListAdapter
			expandableListAdapter = new CustomExpandableListAdapter(this,
					expandableListTitle, expandableListDetail, dark);
			expandableListView.setAdapter(expandableListAdapter);

			// State is restored only after the new adapter is attached, since it refers to the
			// adapter's groups.
			if (expandableListViewState != null)
				// Restore state
				expandableListView.onRestoreInstanceState(expandableListViewState);

			// Click expanding group
			expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				// Both expand and collapse run ClickListItem, so tapping a top-level dictionary
				// acts on every tap whichever way it toggles; bracket group keys contain no
				// separators and are ignored there.
				@Override
				public void onGroupExpand(int groupPosition) {
					// Run click method
					ClickListItem(groupPosition);
				}

			});

			// Click collapsing group
			expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				@Override
				public void onGroupCollapse(int groupPosition) {
					// Run click method
					ClickListItem(groupPosition);
				}

			});

			// Click on dictionary
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// Children come from the same map the adapter was given, indexed by the group
					// key at that position.
					String child = expandableListDetail.get(
							expandableListTitle.get(groupPosition)).get(
							childPosition);
					String[] twoStrings = child.split(getString(R.string.SEPAR));

					// At least four fields are needed so the name at index 0 and the source at
					// index 3 can be stored under DICKEY and "source" for the activity started
					// next.
					if (twoStrings.length >= 4) {
						// Save prefs
						if (!(twoStrings[0] == null || twoStrings[3] == null)) {

							SharedPreferences.Editor ed1 = prefs.edit();
							ed1.putString("source", twoStrings[3]);
							ed1.putString(DICKEY, twoStrings[0]);
							ed1.commit();

							// Menu
							if (numexe == 61) {
								Intent newActivity = new Intent(
										DopActivity.this, Words.class);
								startActivity(newActivity);
							} else if (numexe == 62) {
								Intent newActivity = new Intent(
										DopActivity.this, Diagrams.class);
								startActivity(newActivity);
							} else {
								if (LearnListExes.contains(numexe)) {
									// With advanceLevel other than 9999 the marker decides: "1"
									// shows a dialog whose OK does nothing, any other marker opens
									// the activity.
									if (advanceLevel != 9999) {
										// Version with PRO
										if (twoStrings.length >= 5)
											// Dictionary PRO
											if (twoStrings[5] != null
													&& !twoStrings[5].isEmpty()) {
												if (Integer
														.parseInt(twoStrings[5]) == 1) {
													AlertDialog.Builder bld = new AlertDialog.Builder(
															DopActivity.this);
													bld.setTitle("...");
													if (face.equalsIgnoreCase("ru"))
														bld.setMessage(getString(R.string.message92));
													else
														bld.setMessage(getString(R.string.message92_en));
													bld.setPositiveButton("OK",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																}
															});

													bld.create().show();
												} else {
													Intent newActivity = new Intent(
															DopActivity.this,
															LearnList.class);
													startActivity(newActivity);
												}
											}
									} else {
										Intent newActivity = new Intent(
												DopActivity.this, LearnList.class);
										startActivity(newActivity);
									}
								} else {
									if (advanceLevel != 9999) {
										// Version with PRO
										if (twoStrings.length >= 5)
											// Dictionary PRO
											if (twoStrings[5] != null
													&& !twoStrings[5].isEmpty()) {
												if (Integer
														.parseInt(twoStrings[5]) == 1) {
													AlertDialog.Builder bld = new AlertDialog.Builder(
															DopActivity.this);
													bld.setTitle("...");
													if (face.equalsIgnoreCase("ru"))
														bld.setMessage(getString(R.string.message92));
													else
														bld.setMessage(getString(R.string.message92_en));
													bld.setPositiveButton("OK",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																}
															});

													bld.create().show();
												} else {
													Intent newActivity = new Intent(
															DopActivity.this,
															Exercises.class);
													startActivity(newActivity);
												}
											}
									} else {
										Intent newActivity = new Intent(
												DopActivity.this, Exercises.class);
										startActivity(newActivity);
									}
								}
							}
						}
					}

					// Returning false leaves the click unconsumed by this handler.
					return false;
				}

			});

		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}

	}

	// Click on collapsed or expanded list item
	void ClickListItem(int groupPosition) {
		try {
			// Works like the child click handler but on the group title, which for a top-level
			// dictionary holds all six fields.
			String group = expandableListTitle.get(groupPosition);
			String[] twoStrings2 = group.split(getString(R.string.SEPAR));

			// Group keys of bracket groups split into a single field and fail this check, so only
			// top-level dictionaries act here.
			if (twoStrings2.length >= 4
					&& !(twoStrings2[0] == null || twoStrings2[3] == null)) {

				SharedPreferences.Editor ed = prefs.edit();
				ed.putString("source", twoStrings2[3]);
				ed.putString(DICKEY, twoStrings2[0]);
				ed.commit();

				// Menu
				if (numexe == 61) {
					Intent newActivitya = new Intent(DopActivity.this,
							Words.class);
					startActivity(newActivitya);
				} else if (numexe == 62) {
					Intent newActivitya = new Intent(DopActivity.this,
							Diagrams.class);
					startActivity(newActivitya);
				} else {
					if (LearnListExes.contains(numexe)) {
						if (advanceLevel != 9999) {
							// Version with PRO
							if (twoStrings2.length >= 5)
								// Dictionary PRO
								if (twoStrings2[5] != null
										&& !twoStrings2[5].isEmpty()) {
									if (Integer.parseInt(twoStrings2[5]) == 1) {
										AlertDialog.Builder bld = new AlertDialog.Builder(
												DopActivity.this);
										bld.setTitle("...");
										if (face.equalsIgnoreCase("ru"))
											bld.setMessage(getString(R.string.message92));
										else
											bld.setMessage(getString(R.string.message92_en));
										bld.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});

										bld.create().show();
									} else {
										Intent newActivityE = new Intent(
												DopActivity.this,
												LearnList.class);
										startActivity(newActivityE);
									}
								}
						} else {
							Intent newActivityE = new Intent(DopActivity.this,
									LearnList.class);
							startActivity(newActivityE);
						}
					} else {
						if (advanceLevel != 9999) {
							// Version with PRO
							if (twoStrings2.length >= 5)
								// Dictionary PRO
								if (twoStrings2[5] != null
										&& !twoStrings2[5].isEmpty()) {
									if (Integer.parseInt(twoStrings2[5]) == 1) {
										AlertDialog.Builder bld = new AlertDialog.Builder(
												DopActivity.this);
										bld.setTitle("...");
										if (face.equalsIgnoreCase("ru"))
											bld.setMessage(getString(R.string.message92));
										else
											bld.setMessage(getString(R.string.message92_en));
										bld.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});

										bld.create().show();
									} else {
										Intent newActivityE = new Intent(
												DopActivity.this,
												Exercises.class);
										startActivity(newActivityE);
									}
								}
						} else {
							Intent newActivityE = new Intent(DopActivity.this,
									Exercises.class);
							startActivity(newActivityE);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	// Set icons and texts

	void SetIface() {
		try {
			// The toolbar keeps the app name unless the interface is "ru" or "en" and the language
			// code is one of the eight listed.
			String face_name = getResources().getString(R.string.app_name);
			// Only the "ru" and "en" interfaces set texts; any other face value leaves every label
			// as it was.
			if (face.equalsIgnoreCase("ru")) {

				// Other menu
				tvDopAnswer1.setText(getString(R.string.dopmenu1));
				tvDopAnswer2.setText(getString(R.string.dopmenu2));
				tvDopAnswer3.setText(getString(R.string.dopmenu3));
				tvDopAnswer4.setText(getString(R.string.dopmenu4));
				tvDopAnswer5.setText(getString(R.string.dopmenu5));
				tvDopAnswer6.setText(getString(R.string.dopmenu6));
				// Row 7's label follows the same advanceLevel test as its icon at the end of this
				// method.
				if (advanceLevel != 9999) {
					tvDopAnswer7.setText(getString(R.string.dopmenu8));
				} else {
					tvDopAnswer7.setText(getString(R.string.action_review));
				}

				// Exe menu
				tvExeAnswer1.setText(getString(R.string.exemenu1));
				tvExeAnswer2.setText(getString(R.string.exemenu2));
				tvExeAnswer3.setText(getString(R.string.exemenu3));
				tvExeAnswer4.setText(getString(R.string.exemenu4));
				tvExeAnswer5.setText(getString(R.string.exemenu5));
				tvExeAnswer6.setText(getString(R.string.exemenu6));
				tvExeAnswer7.setText(getString(R.string.exemenu7));
				tvExeAnswer8.setText(getString(R.string.exemenu8));
				tvExeAnswer9.setText(getString(R.string.exemenu9));
				tvExeAnswer33.setText(getString(R.string.exemenu33));
				// The two-letter codes are shown with a capital first letter, for example face
				// "ru" gives "Ru" and lang "de" gives "De"; a code shorter than two characters
				// throws, and the remaining labels and the toolbar title are then not updated.
				tvExeAnswer34.setText(getString(R.string.exemenu34) + "  "
						+ face.toUpperCase().charAt(0) + face.toLowerCase().charAt(1));
				tvExeAnswer35.setText(getString(R.string.exemenu34) + "  "
						+ lang.toUpperCase().charAt(0) + lang.toLowerCase().charAt(1));

				// My dictionaries menu
				tvMyDicAnswer1.setText(getString(R.string.mydicmenu1));
				tvMyDicAnswer2.setText(getString(R.string.mydicmenu2));
				tvMyDicAnswer3.setText(getString(R.string.mydicmenu3));
				tvMyDicAnswer4.setText(getString(R.string.mydicmenu4));
				tvMyDicAnswer5.setText(getString(R.string.mydicmenu5));
				tvMyDicAnswer6.setText(getString(R.string.mydicmenu6));
				tvMyDicAnswer7.setText(getString(R.string.mydicmenu7));
				tvMyDicAnswer8.setText(getString(R.string.mydicmenu8));

				// Statistics menu
				tvStatAnswer1.setText(getString(R.string.statmenu1));
				tvStatAnswer2.setText(getString(R.string.statmenu2));
				tvStatAnswer3.setText(getString(R.string.statmenu3));
				tvStatAnswer4.setText(getString(R.string.statmenu4));
				tvStatAnswer5.setText(getString(R.string.statmenu5));
				tvStatAnswer6.setText(getString(R.string.statmenu6));

				if (lang.equalsIgnoreCase("en"))
					face_name = getString(R.string.mainmenu1);
				if (lang.equalsIgnoreCase("es"))
					face_name = getString(R.string.mainmenu2);
				if (lang.equalsIgnoreCase("it"))
					face_name = getString(R.string.mainmenu3);
				if (lang.equalsIgnoreCase("fr"))
					face_name = getString(R.string.mainmenu4);
				if (lang.equalsIgnoreCase("de"))
					face_name = getString(R.string.mainmenu5);
				if (lang.equalsIgnoreCase("ru"))
					face_name = getString(R.string.mainmenu6);
				if (lang.equalsIgnoreCase("cz"))
					face_name = getString(R.string.mainmenu7);
				if (lang.equalsIgnoreCase("pl"))
					face_name = getString(R.string.mainmenu8);

			} else {
				if (face.equalsIgnoreCase("en")) {
					// Other menu
					tvDopAnswer1.setText(getString(R.string.dopmenu1_en));
					tvDopAnswer2.setText(getString(R.string.dopmenu2_en));
					tvDopAnswer3.setText(getString(R.string.dopmenu3_en));
					tvDopAnswer4.setText(getString(R.string.dopmenu4_en));
					tvDopAnswer5.setText(getString(R.string.dopmenu5_en));
					tvDopAnswer6.setText(getString(R.string.dopmenu6_en));
					if (advanceLevel != 9999) {
						tvDopAnswer7.setText(getString(R.string.dopmenu8_en));
					} else {
						tvDopAnswer7
								.setText(getString(R.string.action_review_en));
					}

					// Exe menu
					tvExeAnswer1.setText(getString(R.string.exemenu1_en));
					tvExeAnswer2.setText(getString(R.string.exemenu2_en));
					tvExeAnswer3.setText(getString(R.string.exemenu3_en));
					tvExeAnswer4.setText(getString(R.string.exemenu4_en));
					tvExeAnswer5.setText(getString(R.string.exemenu5_en));
					tvExeAnswer6.setText(getString(R.string.exemenu6_en));
					tvExeAnswer7.setText(getString(R.string.exemenu7_en));
					tvExeAnswer8.setText(getString(R.string.exemenu8_en));
					tvExeAnswer9.setText(getString(R.string.exemenu9_en));
					tvExeAnswer33.setText(getString(R.string.exemenu33_en));
					// Row 34 shows the interface code and row 35 the language code, matching the
					// Russian branch.
					tvExeAnswer34.setText(getString(R.string.exemenu34_en)
							+ "  " + face.toUpperCase().charAt(0)
							+ face.toLowerCase().charAt(1));
					tvExeAnswer35.setText(getString(R.string.exemenu34_en)
							+ "  " + lang.toUpperCase().charAt(0)
							+ lang.toLowerCase().charAt(1));

					// My dictionaries menu
					tvMyDicAnswer1.setText(getString(R.string.mydicmenu1_en));
					tvMyDicAnswer2.setText(getString(R.string.mydicmenu2_en));
					tvMyDicAnswer3.setText(getString(R.string.mydicmenu3_en));
					tvMyDicAnswer4.setText(getString(R.string.mydicmenu4_en));
					tvMyDicAnswer5.setText(getString(R.string.mydicmenu5_en));
					tvMyDicAnswer6.setText(getString(R.string.mydicmenu6_en));
					tvMyDicAnswer7.setText(getString(R.string.mydicmenu7_en));
					tvMyDicAnswer8.setText(getString(R.string.mydicmenu8_en));

					// Statistics menu
					tvStatAnswer1.setText(getString(R.string.statmenu1_en));
					tvStatAnswer2.setText(getString(R.string.statmenu2_en));
					tvStatAnswer3.setText(getString(R.string.statmenu3_en));
					tvStatAnswer4.setText(getString(R.string.statmenu4_en));
					tvStatAnswer5.setText(getString(R.string.statmenu5_en));
					tvStatAnswer6.setText(getString(R.string.statmenu6_en));

					if (lang.equalsIgnoreCase("en"))
						face_name = getString(R.string.mainmenu1_en);
					if (lang.equalsIgnoreCase("es"))
						face_name = getString(R.string.mainmenu2_en);
					if (lang.equalsIgnoreCase("it"))
						face_name = getString(R.string.mainmenu3_en);
					if (lang.equalsIgnoreCase("fr"))
						face_name = getString(R.string.mainmenu4_en);
					if (lang.equalsIgnoreCase("de"))
						face_name = getString(R.string.mainmenu5_en);
					if (lang.equalsIgnoreCase("ru"))
						face_name = getString(R.string.mainmenu6_en);
					if (lang.equalsIgnoreCase("cz"))
						face_name = getString(R.string.mainmenu7_en);
					if (lang.equalsIgnoreCase("pl"))
						face_name = getString(R.string.mainmenu8_en);

				}
			}

			// Runs after both branches, so the chosen language name or the app name becomes the
			// title on every resume.
			toolbar.setTitle(face_name);

			// The same advanceLevel test chooses the row 7 label above, so icon and text change
			// together.
			if (advanceLevel != 9999) {
				ivBuy.setImageResource(R.drawable.ic_noads);
			} else {
				ivBuy.setImageResource(R.drawable.ic_review);
			}

		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}

	}

	// OnDestroy
	@Override
	public void onDestroy() {
		try {

			// Dismiss alert dialog
			if (alert != null)
				alert.dismiss();

			// super.onDestroy sits inside the try, so an exception from the dismissal skips it and
			// is only logged.
			super.onDestroy();
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

}
