/*
 * Shows the entries of one dictionary as a scrolling two-line list and lets the user hear entries
 * through text to speech; depending on the mode held in numexe it can also flip an entry's score,
 * open an editor for it, or delete it. onResume reads the preferences and then runs SetColor,
 * SetSize and SetList in that order, because the list rows reuse the dark flag and the mydp size
 * those steps compute. SetList calls ReadDic to build dic (and stat in scored modes), fills
 * ItemsList, and binds it through a SimpleAdapter whose getView styles each row. Speech goes
 * through RunTTS, which is gated by the quiet, voiceonlybutton and pressedbutton flags; while no
 * Speaker exists it calls checkTTS, and onActivityResult creates the Speaker once the engine check
 * passes.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class LearnList extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Map keys for each ItemsList entry: DICKEY holds the first line (HTML markup in most modes)
     * and SUBKEY the second line; the adapter binds them to text1 and text2.
     */
    private static final String DICKEY = "dicname";
    /**
     * Written only when an item click rebuilds an entry; the adapter maps just DICKEY and SUBKEY
     * to views.
     */
    private static final String ICON = "icon";
    private static final String SUBKEY = "description";
    /**
     * Rebuilt by ReadDic on every SetList call; list positions are used directly as its entry
     * indexes.
     */
    Dic dic;
    /**
     * Created by ReadDic only for modes 34, 35, 54 and 55, the modes whose rows are drawn from
     * scores.
     */
    Stat stat;

    /**
     * Stays null until onActivityResult sees a passing engine check; StopTTS, onDestroy and RunTTS
     * all test for null first.
     */
    Speaker TTS;
    /**
     * Request code passed to startActivityForResult in checkTTS and matched again in
     * onActivityResult.
     */
    private final int CHECK_TTS_WORK = 5164;

    /**
     * One map per dictionary entry, in dictionary order, so a list position is also the index into
     * dic and stat.
     */
    private ArrayList<HashMap<String, Object>> ItemsList;

    ListView listView;
    LinearLayout llMain;
    LinearLayout llList;

    AlertDialog alert;
    String messageText;
    String titleText;
    String positiveText;
    String negativeText;
    SharedPreferences prefs;
    Toolbar toolbar;

    TextView tvPrompt;

    /**
     * Size in dp computed by SetSize; used as the prompt's text size and as padding for the prompt
     * and for row icons.
     */
    float mydp;
    /**
     * Percentage applied to the computed text size; SetSize resets values outside 0 to 1000 back
     * to 100.
     */
    int prefs_font_size = 100;
    /**
     * Value 2 makes mode 73 to 76 rows and icon speech use the phrase accessors instead of the
     * word accessors.
     */
    int dictype;
    int menu_type = 1;
    int transcriptType = 1;
    String selectedWord;
    /**
     * Trimmed text of the row the user chose to delete, shown in the confirmation message; it
     * keeps its previous value if the row has no text1 view.
     */
    String str5;
    /**
     * Speech speed selector: 2 makes RunTTS speak at half rate and any other value at normal rate.
     */
    int tts_rate = 1;
    /**
     * Position of the last row whose speech icon was tapped; its start value is no valid position
     * in lists shorter than 9999 rows, so the first tap counts as a new row.
     */
    int old_position = 9999;
    boolean dark = false;
    boolean first_start = false;
    boolean check_pro = true;
    boolean quiet = false;
    boolean voiceonlybutton = false;
    /**
     * Set true only around RunTTS calls the user triggered, so RunTTS can tell a tap from
     * automatic speech.
     */
    boolean pressedbutton = false;
    /**
     * Chooses a 1500 ms rather than 500 ms pause before speaking.
     */
    boolean TTS_pause = false;

    String dicname;
    String face, lang, source;
    /**
     * Mode selector: it picks the Dic constructor, whether stat exists, how rows are filled and
     * drawn, and what taps on icons and rows do.
     */
    int numexe, advanceLevel;

    /**
     * Reads the sound preferences once, binds the views and may start the speech engine check;
     * list content is loaded later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (MyUtils.Landscape(this))
        {
            setContentView(R.layout.learnlist_port);
        }
        else
        {
            setContentView(R.layout.learnlist_port);
        }
        toolbar = findViewById(R.id.toolbar);
        // Placeholder title; onResume replaces it with the dictionary name.
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // quiet suppresses speech unless voiceonlybutton also allows tapped speech; both flags are
        // read only here, so a change takes effect on the next creation.
        if (prefs.getBoolean("prefs_quiet", false) == true)
        {
            quiet = true;
        }
        else
        {
            quiet = false;
        }
        if (prefs.getBoolean("prefs_voiceonlybutton", false) == true)
        {
            voiceonlybutton = true;
        }
        else
        {
            voiceonlybutton = false;
        }
        dictype = prefs.getInt("dictype", 1);

        llMain = (LinearLayout) findViewById(R.id.LinearLayout1);
        llList = (LinearLayout) findViewById(R.id.LinearLayoutList);
        tvPrompt = (TextView) findViewById(R.id.TextViewListPrompt);
        listView = (ListView) findViewById(R.id.list);
        listView.setLongClickable(true);
        // Row taps play no click sound, likely so it does not mix with spoken text.
        listView.setSoundEffectsEnabled(false);
        // Speaking an empty string with pressedbutton set passes both RunTTS gates and, since TTS
        // is still null here, only starts checkTTS, so the engine is ready before the first tap.
        if (voiceonlybutton == true || quiet == false)
        {
            pressedbutton = true;
            RunTTS("");
            pressedbutton = false;
        }
    } // public void onCreate(Bundle savedInstanceState)

    /**
     * Reloads every display preference and rebuilds the list each time the screen returns, so
     * changes made in other screens (such as edits or deletions) show up here.
     */
    @Override
    public void onResume()
    {
        try
        {
            if (prefs.getBoolean("dark", false) == true)
            {
                dark = true;
            }
            else
            {
                dark = false;
            }
            // The stored value is matched against both option labels; if it contains the second
            // label face becomes "ru" even when the first also matched, and if neither matches
            // face keeps its earlier value.
            String a = prefs.getString("face", getString(R.string.prefs_array_facelang2));
            if (a.contains(getString(R.string.prefs_array_facelang1)))
            {
                face = "en";
            }
            if (a.contains(getString(R.string.prefs_array_facelang2)))
            {
                face = "ru";
            }
            // A stored value that is not a number throws here, the catch below logs it, and the
            // colour, size and list steps are skipped for this resume.
            prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));
            lang = prefs.getString("lang", "en");
            numexe = prefs.getInt("numexe", 1);
            source = prefs.getString("source", "dic1.xml");
            dicname = prefs.getString("dicname", "Words");
            toolbar.setTitle(dicname);
            // Order matters: SetList's rows read the dark flag and the mydp value that the two
            // calls before it set.
            SetColor();
            SetSize();
            SetList();
        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        // Called after the try, so it still runs when loading the preferences or the list throws.
        super.onResume();
    }

    /**
     * Required by the implemented interface but does nothing; row icons get their own listeners
     * inside SetList.
     */
    @Override
    public void onClick(View v)
    {
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    /**
     * Applies the day or night background and prompt text colour from the dark flag read in
     * onResume.
     */
    void SetColor()
    {
        try
        {
            if (dark == true)
            {
                llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                tvPrompt.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            }
            else
            {
                llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                tvPrompt.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            }
        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    } // void SetColor()

    /**
     * Derives the text size mydp from the screen height and the font size preference, then sizes
     * and pads the empty-list prompt with it.
     */
    void SetSize()
    {
        try
        {
            if (prefs_font_size < 0 || prefs_font_size > 1000)
            {
                prefs_font_size = 100;
            }

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            float d1;
            float f1;
            // Portrait example: heightPixels 1600 gives f1 = 1600 / 800 * 0.0025 = 0.005, and d1 =
            // 0.038 - 0.005 = 0.033; a height of exactly 800 uses 0.038 directly.
            if (MyUtils.Landscape(this) == false)
            {
                if (metrics.heightPixels != 800)
                {
                    f1 = (float) metrics.heightPixels / 800 * 0.0025f;
                    // BigDecimal rounds f1 to three decimal places with half-up rounding before it
                    // is subtracted.
                    BigDecimal bd = new BigDecimal(f1);
                    BigDecimal rounded = bd.setScale(3, RoundingMode.HALF_UP);
                    f1 = rounded.floatValue();
                    d1 = 0.038f - f1;
                    // heightPixels * 160 / densityDpi is integer division, so the truncated height
                    // in dp is what gets scaled; with 1600 px at 320 dpi it is 800, and 800 *
                    // 0.033 = 26.4.
                    mydp = metrics.heightPixels * 160 / metrics.densityDpi * d1;
                }
                else
                {
                    d1 = 0.038f;
                    mydp = metrics.heightPixels * 160 / metrics.densityDpi * d1;
                }
                int a = 0;
                int b = metrics.heightPixels;
                int c = metrics.heightPixels;
            }
            else
            {
                // Landscape uses a base height of 480 and a base factor of 0.053; for example 960
                // px gives f1 = 0.005 and d1 = 0.048, so at 320 dpi mydp = 480 * 0.048 = 23.04.
                if (metrics.heightPixels != 480)
                {
                    f1 = (float) metrics.heightPixels / 480 * 0.0025f;
                    BigDecimal bd = new BigDecimal(f1);
                    BigDecimal rounded = bd.setScale(3, RoundingMode.HALF_UP);
                    f1 = rounded.floatValue();
                    d1 = 0.053f - f1;
                    mydp = metrics.heightPixels * 160 / metrics.densityDpi * d1;
                }
                else
                {
                    d1 = 0.053f;
                    mydp = metrics.heightPixels * 160 / metrics.densityDpi * d1;
                }
                int a = 0;
                int b = metrics.heightPixels;
                int c = metrics.heightPixels;
                int d = metrics.heightPixels;
            }
            // Rounds mydp to a whole number before scaling, so 26.4 becomes 26 and 23.04 becomes
            // 23.
            BigDecimal bd = new BigDecimal(mydp);
            BigDecimal rounded = bd.setScale(0, RoundingMode.HALF_UP);
            mydp = rounded.floatValue();
            // Font size preference as a percentage: 150 turns 26 into 39.
            mydp = mydp * ((float) prefs_font_size / 100);
            if (MyUtils.Landscape(this) == false)
            {
                // Portrait sizes shrink by a further 3 percent, so 26 becomes 25.22 and c becomes
                // 25.
                mydp = mydp * 0.97f;
            }
            int a = 0, b = metrics.heightPixels/10, c = (int) mydp;
            if (MyUtils.Landscape(this) == true)
            {
                a = (int) getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);
                tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                // In landscape the top padding is twice c, in portrait four times c; with c = 25
                // portrait padding is 25, 100, 25, 25.
                tvPrompt.setPadding(c, c + c, c, c);
            }
            else
            {
                a = (int) getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);
                tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvPrompt.setPadding(c, c*4, c, c);
            }

        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    } // void SetSize()

    /**
     * Handles the result of the engine data check started by checkTTS; other request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHECK_TTS_WORK)
        {
            try
            {
                // The Speaker is built for the current lang only when voice data is reported
                // present; any other result leaves TTS null, so the next RunTTS call checks again.
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
                {
                    TTS = new Speaker(this, lang);
                }
                else
                {
                    TTS = null;
                }
            } catch (Exception e)
            {
                Log.e(getString(R.string.TAG), "Получено исключение", e);
            }
        }
    } // protected void onActivityResult(int requestCode, int resultCode, Intent data)

    /**
     * Chooses the Dic constructor from the mode and the source name, and for scored modes also
     * loads the matching Stat; failures are logged and leave the old dic and stat in place.
     */
    void ReadDic()
    {
        try
        {
            // Modes 33 and 34 pass true as the fifth argument and mode 35 passes false; the sixth
            // argument is false only for sources whose name contains "_udic".
            if (numexe == 33 || numexe == 34)
            {
                if (source.contains("_udic") == true)
                {
                    dic = new Dic(this, source, lang, face, true, false);
                }
                else
                {
                    dic = new Dic(this, source, lang, face, true, true);
                }
            }
            else if (numexe == 35)
            {
                if (source.contains("_udic") == true)
                {
                    dic = new Dic(this, source, lang, face, false, false);
                }
                else
                {
                    dic = new Dic(this, source, lang, face, false, true);
                }
            }
            else if (numexe == 73 || numexe == 74 || numexe == 75 || numexe == 76)
            {
                dic = new Dic(this, source);
            }
            else if (source.contains("_udic") == true)
            {
                dic = new Dic(this, source);
            }
            else
            {
                dic = new Dic(this, source, lang, face);
            }
            // Only modes 34, 35, 54 and 55 keep per-entry scores; for lang "en" and face "ru" the
            // file name is "enru_stat.xml".
            if (numexe == 34 || numexe == 35 || numexe == 54 || numexe == 55)
            {
                String statfile = lang + face + "_stat.xml";
                stat = new Stat(statfile, source, numexe, this);
            }
        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    } // void ReadDic()

    /**
     * Rebuilds the list from scratch: reloads the dictionary, fills ItemsList by mode, binds the
     * adapter and installs the row click handler; an empty dictionary shows the prompt instead.
     */
    void SetList()
    {
        try
        {
            // If ReadDic could not create dic and it is still null, dic.size() throws and the
            // catch at the end of this method logs it.
            ReadDic();
            if (dic.size() > 0)
            {
                // GONE rather than INVISIBLE lets the list take the prompt's space.
                tvPrompt.setVisibility(View.INVISIBLE);
                tvPrompt.setVisibility(View.GONE);;
                listView.setVisibility(View.VISIBLE);
                ItemsList = new ArrayList<HashMap<String, Object>>();

                // A rebuilt list starts again at normal speech speed.
                tts_rate = 1;
                for (int i = 0; i < dic.size(); i++)
                {
                    HashMap<String, Object> item = new HashMap<String, Object>();

                    // Mode 33 shows the word in bold with its transcription in small type and the
                    // translation underneath.
                    if (numexe == 33)
                    {
                        item.put(DICKEY, "<b>" + dic.getWord1(i) + "</b> <small>" + dic.getWord1T(i, transcriptType) + "</small>");
                        item.put(SUBKEY, dic.getWord2(i));
                    }
                    else if (numexe == 34)
                    {
                        if (stat.getScore(i) == 8)
                        {
                            item.put(DICKEY, "<b>" + dic.getWord1(i) + "</b> <small>" + dic.getWord1T(i, transcriptType) + "</small>");
                            item.put(SUBKEY, dic.getWord2(i));
                        }
                        else
                        {
                            item.put(DICKEY, "<b>" + dic.getWord1(i) + "</b>");
                            item.put(SUBKEY, null);
                        }
                    }
                    else if (numexe == 35)
                    {
                        item.put(DICKEY, "<b>" + dic.getWord2(i) + "</b>");
                        if (stat.getScore(i) == 8)
                        {
                            item.put(SUBKEY, dic.getWord1(i));
                        }
                        else
                        {
                            item.put(SUBKEY, null);
                        }
                    }
                    else if (numexe == 53)
                    {
                        item.put(DICKEY, dic.getPhrase1wb(i));
                        item.put(SUBKEY, dic.getPhrase2wb(i));
                    }
                    else if (numexe == 54)
                    {
                        item.put(DICKEY, dic.getPhrase1wb(i));
                        if (stat.getScore(i) == 8)
                        {
                            item.put(SUBKEY, dic.getPhrase2wb(i));
                        }
                        else
                        {
                            item.put(SUBKEY, null);
                        }
                    }
                    else if (numexe == 55)
                    {
                        item.put(DICKEY, dic.getPhrase2wb(i));
                        if (stat.getScore(i) == 8)
                        {
                            item.put(SUBKEY, dic.getPhrase1wb(i));
                        }
                        else
                        {
                            item.put(SUBKEY, null);
                        }
                    }
                    else if (numexe == 73 || numexe == 74 || numexe == 75 || numexe == 76)
                    {
                        if (dictype == 2)
                        {
                            item.put(DICKEY, "<b>" + dic.getPhrase1(i) + "</b>");
                            item.put(SUBKEY, dic.getPhrase2(i));
                        }
                        else
                        {
                            item.put(DICKEY, "<b>" + dic.getWord1(i) + "</b> <small>" + dic.getWord1T(i, transcriptType) + "</small>");
                            item.put(SUBKEY, dic.getWord2(i));
                        }
                    }
                    ItemsList.add(item);
                } // for (int i=0; i<dic.size(); i++)

                // SimpleAdapter fills text1 and text2 from each map; the overridden getView then
                // sets margins, colours, the speech icon and HTML.
                final SimpleAdapter adapter = new SimpleAdapter(this, ItemsList, R.layout.learnlist_item, new String[]
                {
                        DICKEY, SUBKEY
                }, new int[]
                {
                        R.id.text1, R.id.text2
                })
                {
                    // Runs for each visible row, including recycled ones, so every property is set
                    // again here rather than only on first creation.
                    public View getView(final int position, View convertView, ViewGroup parent)
                    {
                        View row = super.getView(position, convertView, parent);

                        LinearLayout ll = (LinearLayout) row.findViewById(R.id.llLearnListRow);
                        LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) ll.getLayoutParams();
                        int m = 0;
                        // Side margins come from a dimension resource chosen by the current
                        // orientation.
                        if (LearnList.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        {
                            m = (int) getResources().getDimension(R.dimen.dpLandMar);
                        }
                        else
                        {
                            m = (int) getResources().getDimension(R.dimen.dpPortMar);
                        }
                        lp0.setMargins(m, 0, m, 0);
                        ll.setLayoutParams(lp0);

                        ImageView iconview = (ImageView) row.findViewById(R.id.img);
                        // Modes 74, 75 and 76 have no speech icon; the other modes get one that
                        // speaks the entry.
                        if (numexe == 74 || numexe == 75 || numexe == 76)
                        {
                            iconview.setVisibility(View.INVISIBLE);
                            iconview.setVisibility(View.GONE);;
                        }
                        else
                        {

                            // Icon padding uses the same mydp value as the text size, so it grows
                            // with the font preference.
                            iconview.setPadding((int) mydp, 0, (int) mydp, 0);
                            iconview.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    // pressedbutton marks this call as a user tap so RunTTS's
                                    // quiet and voice-only gates let it through; it is cleared
                                    // after the call.
                                    pressedbutton = true;
                                    StopTTS();
                                    // A second tap on the same icon toggles between normal and
                                    // half speed; a tap on a different row resets to normal, so
                                    // the sequence tap, tap, tap on one row plays normal, slow,
                                    // normal.
                                    if (old_position == position)
                                    {
                                        if (tts_rate == 1)
                                        {
                                            tts_rate = 2;
                                        }
                                        else
                                        {
                                            tts_rate = 1;
                                        }
                                    }
                                    else
                                    {
                                        tts_rate = 1;
                                    }
                                    // Modes 33, 34, 35 and 73 speak the phrase or the word
                                    // depending on dictype; the remaining modes with icons (53,
                                    // 54, 55) always speak the phrase.
                                    if (numexe == 33 || numexe == 34 || numexe == 35 || numexe == 73)
                                    {
                                        if (dictype == 2)
                                        {
                                            RunTTS(dic.getPhrase1wb(position));
                                        }
                                        else
                                        {
                                            RunTTS(dic.getWord1(position));
                                        };
                                    }
                                    else
                                    {
                                        RunTTS(dic.getPhrase1wb(position));
                                    }
                                    pressedbutton = false;
                                    old_position = position;
                                }
                            });
                            // Unscored modes keep the default row look; in scored modes an entry
                            // with score 8 gets the main background and a visible icon, any other
                            // score gets the learn-list background and no icon.
                            if (numexe == 33 || numexe == 53 || numexe == 73)
                            {
                                ;
                            }
                            else
                            {
                                if (stat.getScore(position) == 8)
                                {
                                    if (dark == true)
                                    {
                                        row.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                                    }
                                    else
                                    {
                                        row.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                                    }
                                    iconview.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    if (dark == true)
                                    {
                                        row.setBackgroundColor(getResources().getColor(R.color.LearnListBgColorNight));
                                    }
                                    else
                                    {
                                        row.setBackgroundColor(getResources().getColor(R.color.LearnListBgColorDay));
                                    }
                                    iconview.setVisibility(View.INVISIBLE);
                                    iconview.setVisibility(View.GONE);;
                                }
                            }
                        }

                        TextView tv1 = (TextView) row.findViewById(R.id.text1);
                        TextView tv2 = (TextView) row.findViewById(R.id.text2);

                        // Text colours are set on every bind because recycled rows may come from
                        // an earlier theme.
                        if (dark == true)
                        {
                            tv1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                            tv2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                        }
                        else
                        {
                            tv1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                            tv2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                        }

                        // Phrase modes skip HTML parsing; the other modes turn the <b> and <small>
                        // markup in text1 into styled text.
                        if (numexe == 53 || numexe == 54 || numexe == 55)
                        {
                            ;
                        }
                        else
                        {
                            // Resetting the typeface first means bold comes only from the <b>
                            // markup, not from styling left on a recycled view.
                            tv1.setTypeface(null, Typeface.NORMAL);
                            String s = "" + tv1.getText();
                            tv1.setText(Html.fromHtml(s));
                        }

                        return row;
                    }
                };
                listView.setAdapter(adapter);
                // A one-pixel divider in the night text colour is set only in dark mode; day mode
                // keeps the list's default divider.
                if (dark == true)
                {
                    ColorDrawable sage = new ColorDrawable(getResources().getColor(R.color.MainTxtColorNight));
                    listView.setDivider(sage);
                    listView.setDividerHeight(1);

                }

                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // Row taps do different things by mode: scored modes flip an entry's score, mode
                // 75 opens the editor and mode 76 asks to delete; modes 33, 53, 73 and 74 do
                // nothing.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, final View view, final int position, long id)
                    {
                        if (numexe == 33 || numexe == 53 || numexe == 73 || numexe == 74 || numexe == 75 || numexe == 76)
                        {
                            ;
                        }
                        else
                        {

                            TextView tv1 = (TextView) view.findViewById(R.id.text1);
                            TextView tv2 = (TextView) view.findViewById(R.id.text2);
                            ImageView iv = (ImageView) view.findViewById(R.id.img);
                            // Changes both the visible row and the stored map so that the new
                            // state survives scrolling and view recycling.
                            if (tv1 != null && tv2 != null)
                            {
                                String s1 = "";
                                String s2 = "";
                                final HashMap<String, Object> fullItem = (HashMap<String, Object>) arg0.getItemAtPosition(position);

                                // Score 8 means the answer is showing: the tap hides it, sets the
                                // score to 0, hides the icon and switches to the learn-list
                                // background.
                                if (stat.getScore(position) == 8)
                                {
                                    if (numexe == 34)
                                    {
                                        s1 = "<b>" + dic.getWord1(position) + "</b>";
                                        s2 = "";
                                        tv1.setText(Html.fromHtml(s1));
                                    }
                                    else if (numexe == 35)
                                    {
                                        s1 = "<b>" + dic.getWord2(position) + "</b>";
                                        s2 = "";
                                    }
                                    else if (numexe == 54)
                                    {
                                        s1 = dic.getPhrase1wb(position);
                                        s2 = "";
                                    }
                                    else if (numexe == 55)
                                    {
                                        s1 = dic.getPhrase2wb(position);
                                        s2 = "";
                                    }
                                    // For mode 34 text1 is updated at once; for the other modes
                                    // the new first line is only stored in ItemsList and appears
                                    // the next time the row is bound.
                                    tv2.setText(s2);
                                    // Each score change recomputes the percentage from the entry
                                    // count and writes the stat file at once, so progress is kept
                                    // even if the screen is closed right after.
                                    stat.setScore0(position);
                                    stat.setPercent(dic.size());
                                    stat.save();

                                    if (dark == true)
                                    {
                                        view.setBackgroundColor(getResources().getColor(R.color.LearnListBgColorNight));
                                    }
                                    else
                                    {
                                        view.setBackgroundColor(getResources().getColor(R.color.LearnListBgColorDay));
                                    }
                                    iv.setVisibility(View.INVISIBLE);
                                    iv.setVisibility(View.GONE);;
                                }
                                else
                                {
                                    // Any other score means the answer is hidden: the tap shows
                                    // it, sets the score to 8, shows the icon and switches to the
                                    // main background.
                                    if (numexe == 34)
                                    {
                                        s1 = "<b>" + dic.getWord1(position) + "</b> <small>" + dic.getWord1T(position, transcriptType) + "</small>";
                                        s2 = dic.getWord1T(position, transcriptType);
                                        s2 = dic.getWord2(position);
                                        tv1.setText(Html.fromHtml(s1));
                                    }
                                    else if (numexe == 35)
                                    {
                                        s1 = "<b>" + dic.getWord2(position) + "</b>";
                                        s2 = dic.getWord1(position);
                                    }
                                    else if (numexe == 54)
                                    {
                                        s1 = dic.getPhrase1wb(position);
                                        s2 = dic.getPhrase2wb(position);
                                    }
                                    else if (numexe == 55)
                                    {
                                        s1 = dic.getPhrase2wb(position);
                                        s2 = dic.getPhrase1wb(position);
                                    }
                                    tv2.setText(s2);

                                    stat.setScore(position, 8, 1);
                                    stat.setPercent(dic.size());
                                    stat.save();

                                    if (dark == true)
                                    {
                                        view.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                                    }
                                    else
                                    {
                                        view.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                                    }
                                    iv.setVisibility(View.VISIBLE);
                                }

                                // Replacing the entry at the same position keeps ItemsList indexes
                                // aligned with dic and stat.
                                HashMap<String, Object> item = new HashMap<String, Object>();
                                item.put(DICKEY, s1);
                                item.put(SUBKEY, s2);
                                item.put(ICON, R.drawable.ic_pron);
                                ItemsList.set(position, item);
                            } // if (tv1 != null && tv2 != null)
                        }
                        // Mode 75 hands the position to the editor screen through the "point"
                        // preference; commit writes it synchronously, so it is stored before the
                        // new activity starts.
                        if (numexe == 75)
                        {
                            SharedPreferences.Editor editor = prefs.edit();

                            editor.putInt("point", position);
                            editor.commit();

                            Intent intent = new Intent(LearnList.this, EditMyItem.class);
                            startActivity(intent);
                        }
                        // Mode 76 confirms before deleting, quoting the tapped row's first line.
                        if (numexe == 76)
                        {
                            TextView tv1 = (TextView) view.findViewById(R.id.text1);
                            if (tv1 != null)
                            {
                                str5 = tv1.getText().toString().trim();
                            }

                            // Dialog texts use the Russian strings when face is "ru" and the
                            // English ones otherwise.
                            if (face.equalsIgnoreCase("ru"))
                            {
                                messageText = getString(R.string.message69) + " " + "\"" + str5 + "\"?";
                                titleText = getString(R.string.message4);
                                positiveText = getString(R.string.message6);
                                negativeText = getString(R.string.message7);
                            }
                            else
                            {
                                messageText = getString(R.string.message69_en) + " " + "\"" + str5 + "\"?";
                                titleText = getString(R.string.message4_en);
                                positiveText = getString(R.string.message6_en);
                                negativeText = getString(R.string.message7_en);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(LearnList.this);
                            builder.setMessage(messageText).setTitle(titleText).setCancelable(false)
                                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            // The entry is removed from both ItemsList and dic at
                                            // the same index so they stay aligned, then dic is
                                            // saved and the adapter is set again to redraw the
                                            // list.
                                            ItemsList.remove(position);
                                            dic.DeleteItem(position);
                                            dic.save();
                                            listView.setAdapter(adapter);
                                        }
                                    })
                                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            // Cancelling leaves the dictionary and the list
                                            // unchanged.
                                            dialog.cancel();
                                        }
                                    });
                            alert = builder.create();
                            alert.show();
                        }

                    }
                });
            }
            else
            {
                // An empty dictionary hides the list and shows the prompt instead.
                tvPrompt.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.GONE);;
            }
        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    } // void SetList()

    /**
     * Stops any speech when the screen leaves the foreground.
     */
    @Override
    protected void onPause()
    {
        try
        {
            StopTTS();
            super.onPause();
        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Stops current speech but keeps the Speaker for reuse; onDestroy releases it.
     */
    private void StopTTS()
    {
        if (TTS != null)
        {
            TTS.stop();
        }
    }

    /**
     * Releases the speech engine when the activity ends.
     */
    @Override
    public void onDestroy()
    {
        if (TTS != null)
        {
            TTS.destroy();
        }
        super.onDestroy();
    } // public void onDestroy()

    /**
     * Speaks s1 when the sound settings allow it, after a short pause, handling the pause and
     * dictation markers specially.
     */
    void RunTTS(String s1)
    {
        try
        {
            // With quiet on, speech is allowed only when voiceonlybutton is on and the call comes
            // from a tap; for example quiet on, voiceonlybutton off stays silent even on a tap.
            if (quiet == true)
            {
                TTS_pause = false;
                if (voiceonlybutton == false || pressedbutton == false)
                {
                    return;
                }
            }
            // voiceonlybutton on its own also limits speech to taps.
            if (voiceonlybutton == true && pressedbutton == false)
            {
                TTS_pause = false;
                return;
            }
            // Without a Speaker the text is dropped and an engine check is started; a later call
            // speaks once onActivityResult has created the Speaker.
            if (TTS == null)
            {
                checkTTS();
                TTS_pause = false;
                return;
            }
            if (TTS_pause == true)
            {
                TTS.pause(1500);
            }
            else
            {
                TTS.pause(500);
            }
            // An empty string returns here after the pause without speaking.
            if (TextUtils.isEmpty(s1))
            {
                TTS_pause = false;
                return;
            }
            // Dashes and square brackets are removed and the curly apostrophe becomes a plain one
            // before speaking; the brackets are escaped because replaceAll takes a regular
            // expression.
            String s2 = s1;
            s2=s2.replaceAll("—","");
            s2=s2.replaceAll("—","");
            s2=s2.replaceAll("–","");
            s2=s2.replaceAll("’","'");
            s2=s2.replaceAll("\\[","");
            s2=s2.replaceAll("\\]","");
            // Half rate is used after a second tap on the same icon, as toggled in the icon click
            // handler.
            if (tts_rate == 2)
            {
                TTS.rate(0.5f);
            }
            else
            {
                TTS.rate(1.0f);
            }
            // The pause marker string is used as a regular expression by split; each piece is
            // spoken followed by a 500 ms pause.
            if (s2.contains(getString(R.string.TTS_Pause)))
            {
                String s[] = s2.split(getString(R.string.TTS_Pause));
                for (int i=0; i<s.length; i++)
                {
                    TTS.speak(s[i]);
                    TTS.pause(500);
                }
            }
            else if (s2.contains(getString(R.string.TTS_Dictation)))
            {
                String s3=s2.replaceAll(getString(R.string.TTS_Dictation),"");
                TTS.speak(s3);
                TTS.pause(500);
                String s[] = s3.split(" ");
                for (int i=0; i<s.length; i++)
                {
                    TTS.speak(s[i]);
                    TTS.pause(500);
                }
            }
            else
            {
                TTS.speak(s2);
            }
            TTS_pause = false;
        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Starts the engine voice-data check only when some activity can handle the install-data
     * intent; otherwise TTS stays null and each later RunTTS call tries again.
     */
    private void checkTTS()
    {
        try
        {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            try
            {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default
                // category, which is what an implicit startActivity would use.
                ResolveInfo resolveInfo = this.getPackageManager().resolveActivity(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo == null)
                {
                    TTS = null;
                }
                else
                {
                    // The result arrives in onActivityResult under CHECK_TTS_WORK.
                    startActivityForResult(checkIntent, CHECK_TTS_WORK);
                }
            } catch (ActivityNotFoundException activNotFound)
            {
                TTS = null;
            }
        } catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "Получено исключение - TTS does not support (", e);
        }
    }

} // public class LearnList extends AppCompatActivity
