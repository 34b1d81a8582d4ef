/*
 * Shows one pie chart and four labelled counts for each of seven numbered sections, built from the
 * stored score strings of the currently selected dictionary. onCreate reads the preferences, binds
 * every view, applies colors and text sizes, sets the captions, and then handles section indexes 1
 * to 7 in turn. For each section it loads a Stat, tallies its marks with CountStt, turns the
 * tallies into percentages of the dictionary size, balances their rounded values with ResizePie,
 * and passes five slices to that section's PieView. The tallies, the percentages p1..p5 and the
 * slice list are shared instance fields, so each section must finish with them before the next
 * CountStt overwrites them. Sections without marks are hidden, and a prompt appears only when no
 * section was shown.
 */
package com.velverex.wol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The sections are filled only in onCreate, so changed scores or preferences appear only when the
 * activity is created again, for example through ReCreate.
 */
public class Diagrams extends  AppCompatActivity implements View.OnClickListener {

    private static final int BUY_WORK = 10101;

    Toolbar toolbar;

    /**
     * Theme flag copied from the boolean "dark" preference. SetColor chooses night or day colors
     * from it, so it must be set before SetColor runs.
     */
    boolean dark = false;

    /**
     * Dictionary whose size() is the denominator of every percentage on the screen. onCreate
     * builds it with one of two constructors, depending on the source name.
     */
    Dic dic;
    int IADV;
    /**
     * Replaced for each of the seven sections. Only its getScore() string is used, and only until
     * CountStt has tallied it.
     */
    Stat stat;

    /**
     * Base text size in dp worked out by SetSize from the screen height, the density and
     * prefs_font_size. The labels get 90 percent of it.
     */
    float mydp;
    /**
     * lang and face together name the statistics file, so with the defaults "es" and "en" every
     * Stat opens "esen_stat.xml".
     */
    String lang;
    String source;
    SharedPreferences prefs;
    /**
     * Text scale as a percentage, 100 meaning unchanged. SetSize resets it to 100 when it lies
     * outside 0..1000.
     */
    int prefs_font_size = 100;
    /**
     * One list shared by all seven pies. Each section clears it and adds five slices just before
     * handing it to its own PieView.
     */
    ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();

    /**
     * Root layout. SetColor gives it the same background as the section containers.
     */
    LinearLayout ll1;
    /**
     * One container per section. It is made visible when the section has marks and GONE otherwise.
     */
    LinearLayout llD1;
    LinearLayout llD2;
    LinearLayout llD3;
    LinearLayout llD4;
    LinearLayout llD5;
    LinearLayout llD6;
    LinearLayout llD7;

    /**
     * Row containers indexed by section and row. Of these, only the fifth row of each section is
     * touched in code, and it is set GONE whenever its section is shown.
     */
    LinearLayout lvD1One;
    LinearLayout lvD1Two;
    LinearLayout lvD1Three;
    LinearLayout lvD1Four;
    LinearLayout lvD1Five;
    LinearLayout lvD2One;
    LinearLayout lvD2Two;
    LinearLayout lvD2Three;
    LinearLayout lvD2Four;
    LinearLayout lvD2Five;
    LinearLayout lvD3One;
    LinearLayout lvD3Two;
    LinearLayout lvD3Three;
    LinearLayout lvD3Four;
    LinearLayout lvD3Five;
    LinearLayout lvD4One;
    LinearLayout lvD4Two;
    LinearLayout lvD4Three;
    LinearLayout lvD4Four;
    LinearLayout lvD4Five;
    LinearLayout lvD5One;
    LinearLayout lvD5Two;
    LinearLayout lvD5Three;
    LinearLayout lvD5Four;
    LinearLayout lvD5Five;
    LinearLayout lvD6One;
    LinearLayout lvD6Two;
    LinearLayout lvD6Three;
    LinearLayout lvD6Four;
    LinearLayout lvD6Five;
    LinearLayout lvD7One;
    LinearLayout lvD7Two;
    LinearLayout lvD7Three;
    LinearLayout lvD7Four;
    LinearLayout lvD7Five;

    /**
     * Section headers. Their text comes from the exemenu resources, and only txtH1 reacts to a
     * long press.
     */
    TextView txtH1;
    TextView txtH2;
    TextView txtH3;
    TextView txtH4;
    TextView txtH5;
    TextView txtH6;
    TextView txtH7;

    /**
     * Row labels per section. Rows One to Four show str1 to str4 followed by a count in
     * parentheses, and row Five is hidden.
     */
    TextView txtD1One;
    TextView txtD1Two;
    TextView txtD1Three;
    TextView txtD1Four;
    TextView txtD1Five;
    TextView txtD2One;
    TextView txtD2Two;
    TextView txtD2Three;
    TextView txtD2Four;
    TextView txtD2Five;
    TextView txtD3One;
    TextView txtD3Two;
    TextView txtD3Three;
    TextView txtD3Four;
    TextView txtD3Five;
    TextView txtD4One;
    TextView txtD4Two;
    TextView txtD4Three;
    TextView txtD4Four;
    TextView txtD4Five;
    TextView txtD5One;
    TextView txtD5Two;
    TextView txtD5Three;
    TextView txtD5Four;
    TextView txtD5Five;
    TextView txtD6One;
    TextView txtD6Two;
    TextView txtD6Three;
    TextView txtD6Four;
    TextView txtD6Five;
    TextView txtD7One;
    TextView txtD7Two;
    TextView txtD7Three;
    TextView txtD7Four;
    TextView txtD7Five;

    /**
     * Suffix placed after every count inside the parentheses, taken from message42 or
     * message42_en.
     */
    String cl;
    /**
     * Tallies for the section being built. stt_all is dic.size(); stt_9, stt_8 and stt_17 come
     * from CountStt; stt_lim is set equal to stt_all; stt_0 is the unmarked remainder. All except
     * stt_all are overwritten by each section.
     */
    int stt_all,stt_0,stt_8,stt_9,stt_17,stt_lim ;
    /**
     * Counts the sections made visible. If it is still 0 after all seven, the prompt is shown.
     */
    int MaxExe;
    int q,j,sump;
    /**
     * Message shown in place of the charts. It is hidden at first and made visible only when
     * MaxExe stays 0.
     */
    TextView tvPrompt;

    String str;
    /**
     * Captions for rows One to Four, chosen once from face and reused by all seven sections.
     */
    String str1,str2,str3,str4;
    AlertDialog alert;

    /**
     * Either "en" or "ru". It decides whether the unsuffixed or the _en string resources fill the
     * title, headers, captions and prompt.
     */
    String face = "en";
    /**
     * One pie per section, in the same order as llD1..llD7.
     */
    PieView pieView1,pieView2,pieView3,pieView4,pieView5,pieView6,pieView7;
    /**
     * Slice percentages of the current section. Sump and ResizePie read and change these fields
     * directly, so they must hold this section's values when ResizePie is called.
     */
    float p1,p2,p3,p4,p5;
    String dicname;

    /**
     * Builds the screen in one pass: layout, preferences, views, colors and sizes, captions, then
     * the seven sections. SetColor and SetSize use both the bound views and the values read from
     * preferences, so they run only after both are set.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Both layouts must declare every id looked up below. A missing id leaves a null field,
        // and the first call on that field throws, since none of them is checked.
        if (MyUtils.Landscape(this)) {
            setContentView(R.layout.stat_land);
        }else {
            setContentView(R.layout.stat_port);
        }

        // The title set here is the _en one. The face checks below may replace it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.statmenu3_en));
        // The toolbar becomes the action bar first, so the next call returns that action bar. Its
        // up arrow is then handled by onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The stored "face" string is tested with contains() against both resource strings, and
        // both tests run. A value containing both ends as "ru"; a value containing neither keeps
        // "en" and the title already set.
        if (prefs.getString("face", getString(R.string.prefs_array_facelang1)).contains(getString(R.string.prefs_array_facelang1)))
        {
            face = "en";
            toolbar.setTitle(getString(R.string.statmenu3_en));
        }

        if (prefs.getString("face", getString(R.string.prefs_array_facelang1)).contains(getString(R.string.prefs_array_facelang2)))
        {
            face = "ru";
            toolbar.setTitle(getString(R.string.statmenu3));
        }

        // Mirrors the preference, which defaults to false when absent.
        if (prefs.getBoolean("dark",false))
        {
            dark=true;
        }else
        {
            dark=false;
        }

        // Falls back to the integer text of R.string.IADV_STEP when the preference is missing. If
        // that resource is not numeric, parseInt throws here.
        IADV = prefs.getInt("IADV", Integer.parseInt(getString(R.string.IADV_STEP)));


        // The size is stored as a string and must parse as an int, otherwise parseInt throws here,
        // outside any try block. Out-of-range numbers are handled later in SetSize.
        prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));
        lang = prefs.getString("lang","es");
        // The source name selects the Dic constructor below and is also passed to every Stat.
        source = prefs.getString("source","dic1.xml");
        dicname = prefs.getString("dicname","Words");

        ll1 = (LinearLayout)findViewById(R.id.LinearLayout1);
        tvPrompt = (TextView)findViewById(R.id.TextViewPrompt);

        // These ids must refer to PieView widgets in both layouts, otherwise the cast fails.
        pieView1 = (PieView)findViewById(R.id.pie_view1);
        pieView2 = (PieView)findViewById(R.id.pie_view2);
        pieView3 = (PieView)findViewById(R.id.pie_view3);
        pieView4 = (PieView)findViewById(R.id.pie_view4);
        pieView5 = (PieView)findViewById(R.id.pie_view5);
        pieView6 = (PieView)findViewById(R.id.pie_view6);
        pieView7 = (PieView)findViewById(R.id.pie_view7);

        // Row containers are bound row by row across the seven sections.
        lvD1One = (LinearLayout)findViewById(R.id.lvD1One);
        lvD2One = (LinearLayout)findViewById(R.id.lvD2One);
        lvD3One = (LinearLayout)findViewById(R.id.lvD3One);
        lvD4One = (LinearLayout)findViewById(R.id.lvD4One);
        lvD5One = (LinearLayout)findViewById(R.id.lvD5One);
        lvD6One = (LinearLayout)findViewById(R.id.lvD6One);
        lvD7One = (LinearLayout)findViewById(R.id.lvD7One);

        lvD1Two = (LinearLayout)findViewById(R.id.lvD1Two);
        lvD2Two = (LinearLayout)findViewById(R.id.lvD2Two);
        lvD3Two = (LinearLayout)findViewById(R.id.lvD3Two);
        lvD4Two = (LinearLayout)findViewById(R.id.lvD4Two);
        lvD5Two = (LinearLayout)findViewById(R.id.lvD5Two);
        lvD6Two = (LinearLayout)findViewById(R.id.lvD6Two);
        lvD7Two = (LinearLayout)findViewById(R.id.lvD7Two);

        lvD1Three = (LinearLayout)findViewById(R.id.lvD1Three);
        lvD2Three = (LinearLayout)findViewById(R.id.lvD2Three);
        lvD3Three = (LinearLayout)findViewById(R.id.lvD3Three);
        lvD4Three = (LinearLayout)findViewById(R.id.lvD4Three);
        lvD5Three = (LinearLayout)findViewById(R.id.lvD5Three);
        lvD6Three = (LinearLayout)findViewById(R.id.lvD6Three);
        lvD7Three = (LinearLayout)findViewById(R.id.lvD7Three);

        lvD1Four = (LinearLayout)findViewById(R.id.lvD1Four);
        lvD2Four = (LinearLayout)findViewById(R.id.lvD2Four);
        lvD3Four = (LinearLayout)findViewById(R.id.lvD3Four);
        lvD4Four = (LinearLayout)findViewById(R.id.lvD4Four);
        lvD5Four = (LinearLayout)findViewById(R.id.lvD5Four);
        lvD6Four = (LinearLayout)findViewById(R.id.lvD6Four);
        lvD7Four = (LinearLayout)findViewById(R.id.lvD7Four);

        lvD1Five = (LinearLayout)findViewById(R.id.lvD1Five);
        lvD2Five = (LinearLayout)findViewById(R.id.lvD2Five);
        lvD3Five = (LinearLayout)findViewById(R.id.lvD3Five);
        lvD4Five = (LinearLayout)findViewById(R.id.lvD4Five);
        lvD5Five = (LinearLayout)findViewById(R.id.lvD5Five);
        lvD6Five = (LinearLayout)findViewById(R.id.lvD6Five);
        lvD7Five = (LinearLayout)findViewById(R.id.lvD7Five);

        // Section containers. SetColor and the section code below depend on these being bound
        // first.
        llD1 = (LinearLayout)findViewById(R.id.llD1);
        llD2 = (LinearLayout)findViewById(R.id.llD2);
        llD3 = (LinearLayout)findViewById(R.id.llD3);
        llD4 = (LinearLayout)findViewById(R.id.llD4);
        llD5 = (LinearLayout)findViewById(R.id.llD5);
        llD6 = (LinearLayout)findViewById(R.id.llD6);
        llD7 = (LinearLayout)findViewById(R.id.llD7);

        // Row labels, bound in the same row-by-row order as their containers.
        txtD1One = (TextView)findViewById(R.id.txtD1One);
        txtD2One = (TextView)findViewById(R.id.txtD2One);
        txtD3One = (TextView)findViewById(R.id.txtD3One);
        txtD4One = (TextView)findViewById(R.id.txtD4One);
        txtD5One = (TextView)findViewById(R.id.txtD5One);
        txtD6One = (TextView)findViewById(R.id.txtD6One);
        txtD7One = (TextView)findViewById(R.id.txtD7One);

        txtD1Two = (TextView)findViewById(R.id.txtD1Two);
        txtD2Two = (TextView)findViewById(R.id.txtD2Two);
        txtD3Two = (TextView)findViewById(R.id.txtD3Two);
        txtD4Two = (TextView)findViewById(R.id.txtD4Two);
        txtD5Two = (TextView)findViewById(R.id.txtD5Two);
        txtD6Two = (TextView)findViewById(R.id.txtD6Two);
        txtD7Two = (TextView)findViewById(R.id.txtD7Two);

        txtD1Three = (TextView)findViewById(R.id.txtD1Three);
        txtD2Three = (TextView)findViewById(R.id.txtD2Three);
        txtD3Three = (TextView)findViewById(R.id.txtD3Three);
        txtD4Three = (TextView)findViewById(R.id.txtD4Three);
        txtD5Three = (TextView)findViewById(R.id.txtD5Three);
        txtD6Three = (TextView)findViewById(R.id.txtD6Three);
        txtD7Three = (TextView)findViewById(R.id.txtD7Three);

        txtD1Four = (TextView)findViewById(R.id.txtD1Four);
        txtD2Four = (TextView)findViewById(R.id.txtD2Four);
        txtD3Four = (TextView)findViewById(R.id.txtD3Four);
        txtD4Four = (TextView)findViewById(R.id.txtD4Four);
        txtD5Four = (TextView)findViewById(R.id.txtD5Four);
        txtD6Four = (TextView)findViewById(R.id.txtD6Four);
        txtD7Four = (TextView)findViewById(R.id.txtD7Four);

        txtD1Five = (TextView)findViewById(R.id.txtD1Five);
        txtD2Five = (TextView)findViewById(R.id.txtD2Five);
        txtD3Five = (TextView)findViewById(R.id.txtD3Five);
        txtD4Five = (TextView)findViewById(R.id.txtD4Five);
        txtD5Five = (TextView)findViewById(R.id.txtD5Five);
        txtD6Five = (TextView)findViewById(R.id.txtD6Five);
        txtD7Five = (TextView)findViewById(R.id.txtD7Five);

        // Header labels, one per section.
        txtH1 = (TextView)findViewById(R.id.txtheader1);
        txtH2 = (TextView)findViewById(R.id.txtheader2);
        txtH3 = (TextView)findViewById(R.id.txtheader3);
        txtH4 = (TextView)findViewById(R.id.txtheader4);
        txtH5 = (TextView)findViewById(R.id.txtheader5);
        txtH6 = (TextView)findViewById(R.id.txtheader6);
        txtH7 = (TextView)findViewById(R.id.txtheader7);

        // Makes the first header respond to a long press.
        txtH1.setClickable(true);
        txtH1.setLongClickable(true);

        // Returning true marks the long press as handled, so no ordinary click is delivered after
        // it.
        txtH1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public  boolean onLongClick(View v) {
                showDialog(1);
                return true;
            }});


        // Colors first, then sizes. Each works over the fields bound above and catches and logs
        // its own errors, so a failure in one does not stop the other.
        SetColor();
        SetSize();

        MaxExe=0;
        // The second call wins, leaving the prompt GONE so it takes no layout space. It comes back
        // only at the end, when MaxExe is still 0.
        tvPrompt.setVisibility(View.INVISIBLE);
        tvPrompt.setVisibility(View.GONE);

        // "ru" uses the unsuffixed resources, and every other face value uses the _en ones.
        if (face.equalsIgnoreCase("ru"))
        {
            tvPrompt.setText(getString(R.string.message31));
            str1 = getString(R.string.message21);
            str2 = getString(R.string.message22);
            str3 = getString(R.string.message23);
            str4 = getString(R.string.message24);

            txtH1.setText((getString(R.string.exemenu1)));
            txtH2.setText((getString(R.string.exemenu2)));
            txtH3.setText((getString(R.string.exemenu3)));
            txtH4.setText((getString(R.string.exemenu4)));
            txtH5.setText((getString(R.string.exemenu5)));
            txtH6.setText((getString(R.string.exemenu6)));
            txtH7.setText((getString(R.string.exemenu7)));

            cl = getString(R.string.message42);
        }else
        {
            // The English prompt is parsed as HTML with a leading <br>, which places a line break
            // above the message. The other branch sets plain text.
            tvPrompt.setText(Html.fromHtml("<br>" + getString(R.string.message31_en)));
            str1 = getString(R.string.message21_en);
            str2 = getString(R.string.message22_en);
            str3 = getString(R.string.message23_en);
            str4 = getString(R.string.message24_en);

            txtH1.setText((getString(R.string.exemenu1_en)));
            txtH2.setText((getString(R.string.exemenu2_en)));
            txtH3.setText((getString(R.string.exemenu3_en)));
            txtH4.setText((getString(R.string.exemenu4_en)));
            txtH5.setText((getString(R.string.exemenu5_en)));
            txtH6.setText((getString(R.string.exemenu6_en)));
            txtH7.setText((getString(R.string.exemenu7_en)));

            cl = getString(R.string.message42_en);
        }

        // Source names containing "_udic" use the two-argument Dic constructor. All others also
        // pass lang and face.
        if (source.contains("_udic"))
        {
            dic = new Dic(this, source);
        }else
        {
            dic = new Dic(this, source, lang, face);
        }

        // If the dictionary is empty, no section is processed, MaxExe stays 0 and the prompt is
        // shown. The section containers then keep whatever visibility the layout gives them.
        if (dic.size()>0)
        {
            // stt_all is greater than zero inside this block, so none of the percentage divisions
            // below divides by zero.
            stt_all = dic.size();

            // The third argument selects the section, from 1 here up to 7 further down. CountStt
            // resets the three tallies and fills them from this section's score string.
            stat = new Stat(lang+face+"_stat.xml",source,1,Diagrams.this);
            CountStt(stat.getScore());
            stt_0 = stt_all - stt_17 - stt_8 - stt_9;

            // The section is shown only when its score string has at least one character other
            // than a space or '0'.
            if ((stt_17 + stt_8 + stt_9) > 0) {
                MaxExe++;

                llD1.setVisibility(View.VISIBLE);

                // Example: scores "9 8 0 3" with stt_all 10 give counts of 1, 1 and 1 here and 7
                // on row Four. Each count is followed by cl inside the parentheses.
                txtD1One.setText(str1 + " (" + stt_9 + cl + ")");
                txtD1Two.setText(str2 + " (" + stt_8 + cl + ")");
                txtD1Three.setText(str3 + " (" + stt_17 + cl + ")");
                // Because stt_lim equals stt_all, row Four and p4 both hold the entries that carry
                // no mark.
                stt_lim = stt_all;
                // The fifth row is hidden and p5 is zeroed, so the fifth slice is empty. The reset
                // matters because ResizePie may have moved p5 by a few hundredths while handling
                // the previous section.
                lvD1Five.setVisibility(View.INVISIBLE);
                lvD1Five.setVisibility(View.GONE);
                txtD1Five.setVisibility(View.INVISIBLE);
                txtD1Five.setVisibility(View.GONE);
                p5 = 0;
                txtD1Four.setText(str4 + " (" + (stt_lim - stt_17 - stt_8 - stt_9) + cl + ")");

                // The float cast forces floating-point division. Example: stt_all 8 with one mark
                // of each kind gives p1 = p2 = p3 = 12.5 and p4 = 62.5.
                p1 = stt_9 / (float) stt_all * 100;
                p2 = stt_8 / (float) stt_all * 100;
                p3 = stt_17 / (float) stt_all * 100;
                p4 = (((float) stt_lim - stt_17 - stt_8 - stt_9) / stt_all) * 100;

                // Continuing the example, the rounded values 13 + 13 + 13 + 63 add up to 102.
                // ResizePie lowers p1 and p2 to 12.49, which gives 12, 12, 13 and 63, a total of
                // 100.
                ResizePie();

                // The list is shared by every pie, so it must be cleared before adding; otherwise
                // slices from the previous section would remain in it. Slices follow the order p1
                // to p5 as whole numbers.
                pieHelperArrayList.clear();
                pieHelperArrayList.add(new PieHelper(Math.round(p1)));
                pieHelperArrayList.add(new PieHelper(Math.round(p2)));
                pieHelperArrayList.add(new PieHelper(Math.round(p3)));
                pieHelperArrayList.add(new PieHelper(Math.round(p4)));
                pieHelperArrayList.add(new PieHelper(Math.round(p5)));
                // Percent labels are switched on before the data is handed over.
                pieView1.showPercentLabel(true);
                pieView1.setDate(pieHelperArrayList);

            }else {

                // A section without marks ends GONE, taking no space, and MaxExe is not increased.
                llD1.setVisibility(View.INVISIBLE);
                llD1.setVisibility(View.GONE);
            }

            // Section 2 repeats the steps of section 1 with index 2 and the D2 views. It
            // overwrites the tallies and percentages left by section 1.
            stat = new Stat(lang+face+"_stat.xml",source,2,Diagrams.this);
            CountStt(stat.getScore());
            stt_0 = stt_all - stt_17 - stt_8 - stt_9;

            // Same test as section 1: only marks other than spaces and '0' make section 2 visible.
            if ((stt_17 + stt_8 + stt_9) > 0) {
                MaxExe++;

                llD2.setVisibility(View.VISIBLE);

                txtD2One.setText(str1 + " (" + stt_9 + cl + ")");
                txtD2Two.setText(str2 + " (" + stt_8 + cl + ")");
                txtD2Three.setText(str3 + " (" + stt_17 + cl + ")");
                // As before, row Four and p4 are the unmarked remainder of the whole dictionary,
                // not of the marked part.
                stt_lim = stt_all;
                lvD2Five.setVisibility(View.INVISIBLE);
                lvD2Five.setVisibility(View.GONE);
                txtD2Five.setVisibility(View.INVISIBLE);
                txtD2Five.setVisibility(View.GONE);
                p5 = 0;
                txtD2Four.setText(str4 + " (" + (stt_lim - stt_17 - stt_8 - stt_9) + cl + ")");

                // The denominator is the dictionary size, the same for all seven sections, so the
                // charts can be compared directly.
                p1 = stt_9 / (float) stt_all * 100;
                p2 = stt_8 / (float) stt_all * 100;
                p3 = stt_17 / (float) stt_all * 100;
                p4 = (((float) stt_lim - stt_17 - stt_8 - stt_9) / stt_all) * 100;

                ResizePie();

                // The list is cleared again because pieView1 received the same list object.
                pieHelperArrayList.clear();
                pieHelperArrayList.add(new PieHelper(Math.round(p1)));
                pieHelperArrayList.add(new PieHelper(Math.round(p2)));
                pieHelperArrayList.add(new PieHelper(Math.round(p3)));
                pieHelperArrayList.add(new PieHelper(Math.round(p4)));
                pieHelperArrayList.add(new PieHelper(Math.round(p5)));
                pieView2.showPercentLabel(true);
                pieView2.setDate(pieHelperArrayList);

            }else {

                llD2.setVisibility(View.INVISIBLE);
                llD2.setVisibility(View.GONE);
            }

            // Section 3 follows the same steps with index 3 and the D3 views.
            stat = new Stat(lang+face+"_stat.xml",source,3,Diagrams.this);
            CountStt(stat.getScore());
            stt_0 = stt_all - stt_17 - stt_8 - stt_9;

            if ((stt_17 + stt_8 + stt_9) > 0) {
                MaxExe++;

                llD3.setVisibility(View.VISIBLE);

                txtD3One.setText(str1 + " (" + stt_9 + cl + ")");
                txtD3Two.setText(str2 + " (" + stt_8 + cl + ")");
                txtD3Three.setText(str3 + " (" + stt_17 + cl + ")");
                stt_lim = stt_all;
                lvD3Five.setVisibility(View.INVISIBLE);
                lvD3Five.setVisibility(View.GONE);
                txtD3Five.setVisibility(View.INVISIBLE);
                txtD3Five.setVisibility(View.GONE);
                // p5 is reset after section 2's ResizePie may have nudged it.
                p5 = 0;
                txtD3Four.setText(str4 + " (" + (stt_lim - stt_17 - stt_8 - stt_9) + cl + ")");

                p1 = stt_9 / (float) stt_all * 100;
                p2 = stt_8 / (float) stt_all * 100;
                p3 = stt_17 / (float) stt_all * 100;
                p4 = (((float) stt_lim - stt_17 - stt_8 - stt_9) / stt_all) * 100;

                // Balances this section's rounded slices to 100 before the list is built.
                ResizePie();

                pieHelperArrayList.clear();
                pieHelperArrayList.add(new PieHelper(Math.round(p1)));
                pieHelperArrayList.add(new PieHelper(Math.round(p2)));
                pieHelperArrayList.add(new PieHelper(Math.round(p3)));
                pieHelperArrayList.add(new PieHelper(Math.round(p4)));
                pieHelperArrayList.add(new PieHelper(Math.round(p5)));
                pieView3.showPercentLabel(true);
                pieView3.setDate(pieHelperArrayList);

            }else {

                llD3.setVisibility(View.INVISIBLE);
                llD3.setVisibility(View.GONE);
            }

            // Section 4 follows the same steps with index 4 and the D4 views.
            stat = new Stat(lang+face+"_stat.xml",source,4,Diagrams.this);
            CountStt(stat.getScore());
            stt_0 = stt_all - stt_17 - stt_8 - stt_9;

            if ((stt_17 + stt_8 + stt_9) > 0) {
                MaxExe++;

                llD4.setVisibility(View.VISIBLE);

                txtD4One.setText(str1 + " (" + stt_9 + cl + ")");
                txtD4Two.setText(str2 + " (" + stt_8 + cl + ")");
                txtD4Three.setText(str3 + " (" + stt_17 + cl + ")");
                stt_lim = stt_all;
                lvD4Five.setVisibility(View.INVISIBLE);
                lvD4Five.setVisibility(View.GONE);
                txtD4Five.setVisibility(View.INVISIBLE);
                txtD4Five.setVisibility(View.GONE);
                p5 = 0;
                txtD4Four.setText(str4 + " (" + (stt_lim - stt_17 - stt_8 - stt_9) + cl + ")");

                p1 = stt_9 / (float) stt_all * 100;
                p2 = stt_8 / (float) stt_all * 100;
                p3 = stt_17 / (float) stt_all * 100;
                // stt_lim was just set to stt_all, so p4 is the unmarked share of the whole
                // dictionary.
                p4 = (((float) stt_lim - stt_17 - stt_8 - stt_9) / stt_all) * 100;

                ResizePie();

                pieHelperArrayList.clear();
                pieHelperArrayList.add(new PieHelper(Math.round(p1)));
                pieHelperArrayList.add(new PieHelper(Math.round(p2)));
                pieHelperArrayList.add(new PieHelper(Math.round(p3)));
                pieHelperArrayList.add(new PieHelper(Math.round(p4)));
                pieHelperArrayList.add(new PieHelper(Math.round(p5)));
                pieView4.showPercentLabel(true);
                pieView4.setDate(pieHelperArrayList);

            }else {

                llD4.setVisibility(View.INVISIBLE);
                llD4.setVisibility(View.GONE);
            }

            // Section 5 follows the same steps with index 5 and the D5 views.
            stat = new Stat(lang+face+"_stat.xml",source,5,Diagrams.this);
            CountStt(stat.getScore());
            stt_0 = stt_all - stt_17 - stt_8 - stt_9;

            if ((stt_17 + stt_8 + stt_9) > 0) {
                MaxExe++;

                llD5.setVisibility(View.VISIBLE);

                txtD5One.setText(str1 + " (" + stt_9 + cl + ")");
                txtD5Two.setText(str2 + " (" + stt_8 + cl + ")");
                txtD5Three.setText(str3 + " (" + stt_17 + cl + ")");
                stt_lim = stt_all;
                lvD5Five.setVisibility(View.INVISIBLE);
                lvD5Five.setVisibility(View.GONE);
                txtD5Five.setVisibility(View.INVISIBLE);
                txtD5Five.setVisibility(View.GONE);
                p5 = 0;
                txtD5Four.setText(str4 + " (" + (stt_lim - stt_17 - stt_8 - stt_9) + cl + ")");

                p1 = stt_9 / (float) stt_all * 100;
                p2 = stt_8 / (float) stt_all * 100;
                p3 = stt_17 / (float) stt_all * 100;
                p4 = (((float) stt_lim - stt_17 - stt_8 - stt_9) / stt_all) * 100;

                ResizePie();

                // The list is refilled after ResizePie, so it holds the balanced values.
                pieHelperArrayList.clear();
                pieHelperArrayList.add(new PieHelper(Math.round(p1)));
                pieHelperArrayList.add(new PieHelper(Math.round(p2)));
                pieHelperArrayList.add(new PieHelper(Math.round(p3)));
                pieHelperArrayList.add(new PieHelper(Math.round(p4)));
                pieHelperArrayList.add(new PieHelper(Math.round(p5)));
                pieView5.showPercentLabel(true);
                pieView5.setDate(pieHelperArrayList);

            }else {

                llD5.setVisibility(View.INVISIBLE);
                llD5.setVisibility(View.GONE);
            }

            // Section 6 follows the same steps with index 6 and the D6 views.
            stat = new Stat(lang+face+"_stat.xml",source,6,Diagrams.this);
            CountStt(stat.getScore());
            stt_0 = stt_all - stt_17 - stt_8 - stt_9;

            if ((stt_17 + stt_8 + stt_9) > 0) {
                MaxExe++;

                llD6.setVisibility(View.VISIBLE);

                txtD6One.setText(str1 + " (" + stt_9 + cl + ")");
                txtD6Two.setText(str2 + " (" + stt_8 + cl + ")");
                txtD6Three.setText(str3 + " (" + stt_17 + cl + ")");
                stt_lim = stt_all;
                lvD6Five.setVisibility(View.INVISIBLE);
                lvD6Five.setVisibility(View.GONE);
                txtD6Five.setVisibility(View.INVISIBLE);
                txtD6Five.setVisibility(View.GONE);
                p5 = 0;
                txtD6Four.setText(str4 + " (" + (stt_lim - stt_17 - stt_8 - stt_9) + cl + ")");

                p1 = stt_9 / (float) stt_all * 100;
                p2 = stt_8 / (float) stt_all * 100;
                p3 = stt_17 / (float) stt_all * 100;
                p4 = (((float) stt_lim - stt_17 - stt_8 - stt_9) / stt_all) * 100;

                // Each call to ResizePie starts from the values just computed for this section.
                ResizePie();

                pieHelperArrayList.clear();
                pieHelperArrayList.add(new PieHelper(Math.round(p1)));
                pieHelperArrayList.add(new PieHelper(Math.round(p2)));
                pieHelperArrayList.add(new PieHelper(Math.round(p3)));
                pieHelperArrayList.add(new PieHelper(Math.round(p4)));
                pieHelperArrayList.add(new PieHelper(Math.round(p5)));
                pieView6.showPercentLabel(true);
                pieView6.setDate(pieHelperArrayList);

            }else {

                llD6.setVisibility(View.INVISIBLE);
                llD6.setVisibility(View.GONE);
            }

            // Section 7 is the last, with index 7 and the D7 views. After it, MaxExe holds the
            // number of visible sections.
            stat = new Stat(lang+face+"_stat.xml",source,7,Diagrams.this);
            CountStt(stat.getScore());
            stt_0 = stt_all - stt_17 - stt_8 - stt_9;

            if ((stt_17 + stt_8 + stt_9) > 0) {
                MaxExe++;

                llD7.setVisibility(View.VISIBLE);

                txtD7One.setText(str1 + " (" + stt_9 + cl + ")");
                txtD7Two.setText(str2 + " (" + stt_8 + cl + ")");
                txtD7Three.setText(str3 + " (" + stt_17 + cl + ")");
                stt_lim = stt_all;
                lvD7Five.setVisibility(View.INVISIBLE);
                lvD7Five.setVisibility(View.GONE);
                txtD7Five.setVisibility(View.INVISIBLE);
                txtD7Five.setVisibility(View.GONE);
                p5 = 0;
                txtD7Four.setText(str4 + " (" + (stt_lim - stt_17 - stt_8 - stt_9) + cl + ")");

                p1 = stt_9 / (float) stt_all * 100;
                p2 = stt_8 / (float) stt_all * 100;
                p3 = stt_17 / (float) stt_all * 100;
                p4 = (((float) stt_lim - stt_17 - stt_8 - stt_9) / stt_all) * 100;

                // Balances the rounded slices of the last section.
                ResizePie();

                pieHelperArrayList.clear();
                pieHelperArrayList.add(new PieHelper(Math.round(p1)));
                pieHelperArrayList.add(new PieHelper(Math.round(p2)));
                pieHelperArrayList.add(new PieHelper(Math.round(p3)));
                pieHelperArrayList.add(new PieHelper(Math.round(p4)));
                pieHelperArrayList.add(new PieHelper(Math.round(p5)));
                pieView7.showPercentLabel(true);
                pieView7.setDate(pieHelperArrayList);

            }else {

                llD7.setVisibility(View.INVISIBLE);
                llD7.setVisibility(View.GONE);
            }

        }

        // Zero here covers both an empty dictionary and seven sections without marks.
        if (MaxExe==0)
        {
            tvPrompt.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View view) {
    }



    /**
     * Reads the "dark" preference again; only the field is updated here. Any exception is logged
     * with its stack trace, and super.onResume still runs afterwards.
     */
    @Override
    public void onResume() {
        try
        {
            if (prefs.getBoolean("dark",false))
            {
                dark=true;
            }else
            {
                dark=false;
            }
        }catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
        }

        super.onResume();
    }

    /**
     * Only passes the result to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
    }



    private void set(PieView pieView) {
        pieHelperArrayList.clear();
        pieHelperArrayList.add(new PieHelper(20.0f, Color.BLACK));
        pieHelperArrayList.add(new PieHelper(6.0f));
        pieHelperArrayList.add(new PieHelper(30.0f));
        pieHelperArrayList.add(new PieHelper(12.0f));
        pieHelperArrayList.add(new PieHelper(32.0f));
        pieView.setDate(pieHelperArrayList);
    }

    /**
     * Adds up the rounded values of p1..p5. Math.round on a float rounds halves up, so 12.5 counts
     * as 13 and 12.49 as 12. It returns 0 only when an exception was caught and logged.
     */
    int Sump()
    {
        int ret=0;
        try
        {
            ret = Math.round(p1)+Math.round(p2)+Math.round(p3)+Math.round(p4)+Math.round(p5);
        }catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
        }
        return ret;
    }

    // Nudges the percentages so that their rounded values add up to 100
    void ResizePie()
    {
        // If the rounded total is below 100, each pass adds 0.01 to p1, p2, p3, p4 and p5 in turn,
        // checking the total after every step. If it is above 100, it subtracts in the same order.
        // The slice whose fraction lies closest to .5 therefore flips first.
        try
        {
            sump = Sump();


            // Example: three thirds give 33.333 each, which round to 99 in total. On the 17th pass
            // p1 reaches about 33.503 and rounds to 34, making 100, so the loop stops before p2
            // changes. p4 and p5 have drifted by 0.16 by then, without changing their rounding.
            if(sump<100)
            {
                do
                {
                    p1 = p1+(float)0.01;
                    if (Sump()>=100){break;}
                    p2 = p2+(float)0.01;
                    if (Sump()>=100){break;}
                    p3 = p3+(float)0.01;
                    if (Sump()>=100){break;}
                    p4 = p4+(float)0.01;
                    if (Sump()>=100){break;}
                    p5 = p5+(float)0.01;
                    if (Sump()>=100){break;}
                    sump = Sump();
                }while (sump<100);
            }else
            {
                // A total of exactly 100 skips both loops and leaves the percentages unchanged.
                if(sump>100)
                {
                    do
                    {
                        // Example from 102: p1 becomes 12.49, giving a total of 101; then p2
                        // becomes 12.49, giving 100, and the loop breaks.
                        p1 = p1-(float)0.01;
                        if (Sump()<=100){break;}
                        p2 = p2-(float)0.01;
                        if (Sump()<=100){break;}
                        p3 = p3-(float)0.01;
                        if (Sump()<=100){break;}
                        p4 = p4-(float)0.01;
                        if (Sump()<=100){break;}
                        p5 = p5-(float)0.01;
                        if (Sump()<=100){break;}

                        sump = Sump();
                    }while (sump>100);
                }
            }
            // Keeps the final rounded total in the shared sump field.
            sump = Sump();

        }catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
        }
    }

    /**
     * Makes the toolbar's up arrow behave like the back key. Returning true reports the navigation
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Applies one palette, chosen by dark, to the root, the seven section containers, the headers,
     * all row labels (the hidden fifth rows included) and the prompt. The pie views are not
     * recolored here.
     */
    void SetColor()
    {
        try
        {
            if (dark)
            {
                // Night palette: containers use the night background, and every text view uses the
                // night text color.
                ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                llD1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                llD2.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                llD3.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                llD4.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                llD5.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                llD6.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                llD7.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));

                txtH1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtH2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtH3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtH4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtH5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtH6.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtH7.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD1One.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD2One.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD3One.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD4One.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD5One.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD6One.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD7One.setTextColor(getResources().getColor(R.color.MainTxtColorNight));


                txtD1Two.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD2Two.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD3Two.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD4Two.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD5Two.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD6Two.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD7Two.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                txtD1Three.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD2Three.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD3Three.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD4Three.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD5Three.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD6Three.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD7Three.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                txtD1Four.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD2Four.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD3Four.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD4Four.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD5Four.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD6Four.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD7Four.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                txtD1Five.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD2Five.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD3Five.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD4Five.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD5Five.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD6Five.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                txtD7Five.setTextColor(getResources().getColor(R.color.MainTxtColorNight));


                tvPrompt.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

            }else
            {
                // Day palette over the same set of views.
                ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                llD1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                llD2.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                llD3.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                llD4.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                llD5.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                llD6.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                llD7.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));

                txtH1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtH2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtH3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtH4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtH5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtH6.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtH7.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD1One.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD2One.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD3One.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD4One.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD5One.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD6One.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD7One.setTextColor(getResources().getColor(R.color.MainTxtColorDay));


                txtD1Two.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD2Two.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD3Two.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD4Two.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD5Two.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD6Two.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD7Two.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                txtD1Three.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD2Three.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD3Three.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD4Three.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD5Three.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD6Three.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD7Three.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                txtD1Four.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD2Four.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD3Four.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD4Four.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD5Four.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD6Four.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD7Four.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                txtD1Five.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD2Five.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD3Five.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD4Five.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD5Five.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD6Five.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                txtD7Five.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                tvPrompt.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

            }
        }catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
        }

    }

    /**
     * Computes one text size and applies it to all row labels; headers and prompt keep their
     * layout sizes. It depends on prefs_font_size and the bound labels, so it runs after both
     * exist in onCreate.
     */
    void SetSize()
    {
        try
        {
            // Out-of-range percentages fall back to 100.
            if (prefs_font_size<0||prefs_font_size>1000)
            {
                prefs_font_size=100;
            }

            // heightPixels is measured in the current orientation, which is also what
            // MyUtils.Landscape is asked about.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Base text size scales with screen height, tuned for 480px landscape / 800px portrait
            if (MyUtils.Landscape(this))
            {
                // Landscape starts from the factor 0.053 and subtracts a correction that grows
                // with height. At exactly 480 pixels no correction is subtracted. heightPixels *
                // 160 / densityDpi uses int arithmetic and truncates before the float multiply;
                // for example, 1080 * 160 / 440 gives 392.
                if (metrics.heightPixels!=480)
                {
                    float f1, f2;
                    f2 = 480;
                    // Example: height 960 and 320 dpi give f1 = 0.005, which stays 0.005 at three
                    // decimals. That gives 960 * 160 / 320 = 480, and 480 * 0.048 = 23.04.
                    f1 = metrics.heightPixels / f2 * 0.0025f;
                    BigDecimal b = new BigDecimal(f1);
                    float f4 = b.setScale(3, RoundingMode.HALF_UP).floatValue();
                    mydp = (metrics.heightPixels * 160 / metrics.densityDpi * (0.053f - f4));
                }else
                {
                    mydp = (metrics.heightPixels * 160 / metrics.densityDpi * 0.053f);
                }

            }else
            {

                // Portrait uses the factor 0.038 and an 800-pixel reference in the same way.
                if (metrics.heightPixels!=800)
                {
                    float f1, f2;
                    f2 = 800;
                    // Example: height 1600 and 320 dpi give f4 = 0.005 and 800 * 0.033 = 26.4.
                    f1 = metrics.heightPixels / f2 * 0.0025f;
                    BigDecimal b = new BigDecimal(f1);
                    float f4 = b.setScale(3, RoundingMode.HALF_UP).floatValue();
                    mydp = metrics.heightPixels * 160 / metrics.densityDpi * (0.038f - f4);
                }else
                {
                    mydp = metrics.heightPixels * 160 / metrics.densityDpi * 0.038f;
                }

            }

            // The size is rounded half up to a whole number and then scaled by the percentage: 23
            // at 150 gives 34.5.
            BigDecimal b = new BigDecimal(mydp);
            float f5 = b.setScale(0, RoundingMode.HALF_UP).floatValue(); // Правильное округление
            mydp=f5*(prefs_font_size/(float)100);

            // Portrait shrinks the size by a further 3 percent; for example, 26 at 100 becomes
            // 25.22.
            if (!MyUtils.Landscape(this))
            {
                mydp=mydp*0.97f;
            }
            int seven;
            // Labels get 90 percent of mydp, truncated to an int: 23.04 rounds to 23, and 20.7
            // becomes 20.
            seven=(int)(0.9f*mydp);
            int noDoobleButtons;
            noDoobleButtons=(int)(metrics.heightPixels/10);

            txtD1One.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD2One.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD3One.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD4One.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD5One.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD6One.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD7One.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);

            txtD1Two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD2Two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD3Two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD4Two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD5Two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD6Two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD7Two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);

            txtD1Three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD2Three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD3Three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD4Three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD5Three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD6Three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD7Three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);

            txtD1Four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD2Four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD3Four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD4Four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD5Four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD6Four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD7Four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);

            txtD1Five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD2Five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD3Five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD4Five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD5Five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD6Five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);
            txtD7Five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, seven);


            if (MyUtils.Landscape(this))
            {
                float pieview1MarSize = getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);

            }else
            {
                float pieview1MarSize = getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);
            }
        }catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
        }

    }

    // Counts score marks: '8' and '9' separately, any other mark except ' ' and '0' as stt_17
    void CountStt(String scores)
    {
        try
        {
            // Tallies are reset before the loop, so a null string, whose length() call throws and
            // is logged, leaves zeros rather than the previous section's counts.
            stt_17=0;
            stt_8=0;
            stt_9=0;

            // Characters are checked one at a time. '8' and '9' have their own counts, and every
            // other character except a space or '0' (digits 1 to 7, letters, punctuation) adds to
            // stt_17. Example: "9 8 0 3" gives stt_9 = 1, stt_8 = 1 and stt_17 = 1.
            for (int i=0;i<scores.length();i++)
            {
                if (scores.charAt(i)!=' '&&scores.charAt(i)!='0')
                {
                    if(scores.charAt(i)=='8'){stt_8++;}
                    else if (scores.charAt(i)=='9'){stt_9++;}
                    else {stt_17++;}


                }
            }
        }catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
        }
    }

    /**
     * Dismisses the held dialog before the activity goes away, so it does not outlive its window;
     * then the superclass runs.
     */
    @Override
    public void onDestroy() {
        if(alert!=null){alert.dismiss();}

        super.onDestroy();
    }


    /**
     * Restarts this activity with its current intent. On API 11 and later this uses recreate(); on
     * earlier versions it finishes and starts the same intent again, without animation.
     */
    void ReCreate()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                // No-animation flag plus overridePendingTransition(0, 0) after both finish and
                // startActivity, so neither the exit nor the new entry is animated.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);

                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }catch (Exception e)
        {
            Log.e(getString(R.string.TAG), "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
        }
    }

}
