/*
 * Builds the word-list screen for one dictionary and one exercise. It reads the interface
 * language, study language, dictionary source and chosen exercise from the default shared
 * preferences. It then loads the words into a Dic and their scores for that exercise into a Stat,
 * and writes five HTML files into the app's files directory. Three files hold table rows for all
 * words, words in progress and learned words; two hold the shared page head with an opening table
 * for portrait and landscape widths. The tabs and a ViewPager fed by PageAdapter follow each
 * other. Choosing another exercise in the menu saves it and recreates the activity, so onCreate
 * runs again and rewrites the files.
 */
package com.velverex.wol;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Words extends AppCompatActivity implements AllFragment.OnFragment1DataListener, ProgressFragment.OnFragment2DataListener, LearnedFragment.OnFragment3DataListener{

    Toolbar toolbar;
    TabLayout tabLayout;
    TabItem tab1, tab2, tab3;
    ViewPager viewPager;
    PageAdapter pageAdapter;

    Stat stat;
    Dic dic;
    String source, dicname, face, lang;

    /**
     * Loop counter of the row-building loop in onCreate, kept as a field; after the loop it equals
     * dic.size().
     */
    int index;
    /**
     * Passed unchanged as the second argument of dic.getWord1T for every row.
     */
    int tdx = 1;
    /**
     * Repeats an exercise needs before a word counts as done; it is 3 until SetMaxRepeats replaces
     * it from preferences, and it is the divisor of the progress percentage.
     */
    int MaxRepeats = 3;

    /**
     * CSS color strings chosen in onCreate from the dark preference: bgcolor and txtcolor1 go into
     * the page head, txtcolor2 colors the percentage cells, and lcolor draws each row's bottom
     * border.
     */
    String bgcolor, txtcolor1, txtcolor2, txtcolor3, lcolor;

    ArrayList<String> Stt = new ArrayList<String>();

    SharedPreferences prefs;

    int stat2_cur_exe = 0; //выбранное упражнение (0-3)

    /**
     * Holds the last exercise dialog built by onOptionsItemSelected.
     */
    AlertDialog alert;

    /**
     * All three fragment callbacks are empty, so any string a fragment passes to this activity is
     * dropped.
     */
    @Override
    public void onFragment1DataListener(String data_from_fragment1) {

    }

    @Override
    public void onFragment2DataListener(String data_to_fragment3) {

    }

    @Override
    public void onFragment3DataListener(String data_from_fragment3) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // face becomes en or ru depending on which preference label the stored text contains; ru
        // is checked second, so text containing both labels gives ru.
        String facelang = prefs.getString("face", getString(R.string.prefs_array_facelang1));
        if(facelang.contains(getString(R.string.prefs_array_facelang1))) face = "en";
        if(facelang.contains(getString(R.string.prefs_array_facelang2))) face = "ru";

        lang = prefs.getString("lang", "es");
        source = prefs.getString("source", "dic1.xml");
        dicname = prefs.getString("dicname", "Words");
        stat2_cur_exe = prefs.getInt("prefs_stat2_cur_exe", 0);

        // Must run after stat2_cur_exe is read, because it picks the repeats key by exercise.
        SetMaxRepeats();

        boolean dark = prefs.getBoolean("dark", false);

        // Masking with 0xFFFFFF drops the alpha byte before formatting, e.g. 0xFF202020 becomes
        // #202020; some day colors are fixed literals instead of resources.
        if(dark) {
            bgcolor = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainBgColorNight));
            txtcolor1 = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainTxtColorNight));
            txtcolor2 = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.GreenNight));
            txtcolor3 = "#FFBB33";
            lcolor = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.AnswerBgColorNight));
        } else {
            bgcolor = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainBgColorDay));
            txtcolor1 = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.MainTxtColorDay));
            txtcolor2 = "green";
            txtcolor3 = "#f4a80f";
            lcolor = "#e0e0e0";
        }

        // The layout depends on face; both layouts are searched by the same ids for the toolbar,
        // tab layout, tabs and pager just below.
        if(face.equalsIgnoreCase("ru")) setContentView(R.layout.words_ru);
        else setContentView(R.layout.words_en);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The title names the current exercise in the interface language; an index outside 0 to 3
        // shows the dictionary name instead.
        switch (stat2_cur_exe) {
            case 0: {
                if(face.equalsIgnoreCase("ru")) toolbar.setTitle(getString(R.string.exemenu1));
                else toolbar.setTitle(getString(R.string.exemenu1_en));
            } break;
            case 1: {
                if(face.equalsIgnoreCase("ru")) toolbar.setTitle(getString(R.string.exemenu2));
                else toolbar.setTitle(getString(R.string.exemenu2_en));
            } break;
            case 2: {
                if(face.equalsIgnoreCase("ru")) toolbar.setTitle(getString(R.string.exemenu3));
                else toolbar.setTitle(getString(R.string.exemenu3_en));
            } break;
            case 3: {
                if(face.equalsIgnoreCase("ru")) toolbar.setTitle(getString(R.string.exemenu5));
                else toolbar.setTitle(getString(R.string.exemenu5_en));
            } break;
            default: {
                toolbar.setTitle(dicname);
            }
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        tab1 = (TabItem)findViewById(R.id.tab1);
        tab2 = (TabItem)findViewById(R.id.tab2);
        tab3 = (TabItem)findViewById(R.id.tab3);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // PageAdapter gets the number of tabs declared in the layout, so pages and tabs match one
        // to one.
        pageAdapter = new PageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pageAdapter);

        // Tab taps move the pager, and the page-change listener added below moves the tab
        // indicator on swipes, so both stay in step.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        try {
            // A source whose name contains _udic is opened without lang and face; any other source
            // uses the four-argument Dic constructor.
            if(source.contains("_udic")) dic = new Dic(this, source);
            else dic = new Dic(this, source, lang, face);

            // Exercise indexes 0, 1, 2 and 3 become Stat numbers 1, 2, 3 and 5, the same suffixes
            // as the prefs_repeats keys, and any other index becomes 1. All exercises share one
            // stats file named from lang and face, e.g. es and en give esen_stat.xml.
            switch (stat2_cur_exe) {
                case 0: {
                    stat = new Stat(lang+face+"_stat.xml", source, 1, this);
                } break;
                case 1: {
                    stat = new Stat(lang+face+"_stat.xml", source, 2, this);
                } break;
                case 2: {
                    stat = new Stat(lang+face+"_stat.xml", source, 3, this);
                } break;
                case 3: {
                    stat = new Stat(lang+face+"_stat.xml", source, 5, this);
                } break;
                default: {
                    stat = new Stat(lang+face+"_stat.xml", source, 1, this);
                }
            }

            String html0, html1, html2, head, html_head;
            // The common page head turns off text selection and sets the background and text
            // colors; it is written only into the two head files, not into the three row files.
            head = "<html><head><style>\n"+
                    "body {\n"+
                    "-webkit-touch-callout: none;\n"+
                    "-webkit-user-select: none;\n"+
                    "-khtml-user-select: none;\n"+
                    "-moz-user-select: none;\n"+
                    "-ms-user-select: none;\n"+
                    "user-select: none;\n"+
                    "background-color: "+bgcolor+";\n"+
                    "}\n"+
                    "table {"+
                    "color: "+txtcolor1+";" +
                    "}\n"+
                    "p {"+
                    "color: "+txtcolor1+";" +
                    "}\n"+
                    "</style></head><body><center>";
            html0 = "";
            html1 = "";
            html2 = "";


            int word_learned=0;
            int word_progress=0;

            // Each entry adds one row to html0 and, depending on its score, possibly one row to
            // html1 or html2. c holds the percentage shown in html0 and stays empty for a score of
            // 0 or a negative score.
            for(index=0; index<dic.size(); index++) {

                int score = stat.getScore(index);
                String c = "";

                switch (score) {
                    case 0: {
                        //непройденное слово попадает только в общую ленту
                    } break;


                    // Scores 8 and 9 both count as learned and show as 100%.
                    case 8: {
                        //выученное слово: добавляем в ленту выученных
                        c = "100%";

                        html1 +=
                                "<tr><td valign=\"top\" align=\"left\" style=\"border-bottom: 1px solid "+lcolor+";\"><b>" +
                                dic.getWord1(index)+"</b> "+dic.getWord1T(index, tdx)+" - "+dic.getWord2(index)+"</td>" +
                                "<td valign=\"top\" align=\"right\" style=\"border-bottom: 1px solid "+lcolor+";\"><font color=\""+txtcolor2+"\">100%</font></td></tr>";
                        word_learned++;
                    } break;


                    case 9: {
                        //выученное слово: добавляем в ленту выученных
                        c = "100%";

                        html1 +=
                                "<tr><td valign=\"top\" align=\"left\" style=\"border-bottom: 1px solid "+lcolor+";\"><b>" +
                                dic.getWord1(index)+"</b> "+dic.getWord1T(index, tdx)+" - "+dic.getWord2(index)+"</td>" +
                                "<td valign=\"top\" align=\"right\" style=\"border-bottom: 1px solid "+lcolor+";\"><font color=\""+txtcolor2+"\">100%</font></td></tr>";
                        word_learned++;
                    } break;


                    // Scores above 0 other than 8 and 9 are in progress; negative scores get no
                    // row here.
                    default: {
                        //слово в процессе изучения: ставим процент и добавляем в ленту прогресса

                        if(score>0) {
                            int per;
                            // score - 1 is the number of repeats done; at or above MaxRepeats the
                            // word shows 99%, because only scores 8 and 9 reach 100%.
                            if(score-1 >= MaxRepeats) {
                                c = "99%";
                            } else {
                                // 100 / MaxRepeats is integer division done before Math.round.
                                // With MaxRepeats 3, score 2 gives 33%, score 3 gives 66%, score 4
                                // takes the 99% branch above, and score 1 gives 0, which is shown
                                // as 1%.
                                per = Math.round( 100 / MaxRepeats ) * (score-1);
                                if(per == 0) c = "1%";
                                else c = Integer.toString(per)+"%";
                            }

                            html2 +=
                                    "<tr><td valign=\"top\" align=\"left\" style=\"border-bottom: 1px solid "+lcolor+";\"><b>" +
                                    dic.getWord1(index)+"</b> "+dic.getWord1T(index, tdx)+" - "+dic.getWord2(index)+"</td>" +
                                    "<td valign=\"top\" align=\"right\" style=\"border-bottom: 1px solid "+lcolor+";\"><font color=\""+txtcolor2+"\">"+c+"</font></td></tr>";
                            word_progress++;
                        }

                    }
                }

                //в любом случае добавляем в первую ленту все слова

                html0 +=
                        "<tr><td valign=\"top\" align=\"left\" style=\"border-bottom: 1px solid "+lcolor+";\"><b>" +
                        dic.getWord1(index)+"</b> "+dic.getWord1T(index, tdx)+" - "+dic.getWord2(index)+"</td>" +
                        "<td valign=\"top\" align=\"right\" style=\"border-bottom: 1px solid "+lcolor+";\"><font color=\""+txtcolor2+"\">"+c+"</font></td></tr>";
            }


            // The row strings get only closing tags; the opening html, style and table tags are in
            // the head files written below.
            html0 +="</table></center></body></html>";
            html1 +="</table></center></body></html>";
            html2 +="</table></center></body></html>";

            // When a list is empty, its message paragraph is appended after the closing tags.
            if(word_learned==0) {
                if(face.equalsIgnoreCase("ru")) html1 += "<p align=center>"+getString(R.string.message31)+"</p>";
                else html1 += "<p align=center>"+getString(R.string.message31_en)+"</p>";
            }
            if(word_progress==0) {
                if(face.equalsIgnoreCase("ru")) html2 += "<p align=center>"+getString(R.string.message31)+"</p>";
                else html2 += "<p align=center>"+getString(R.string.message31_en)+"</p>";
            }

            // createNewFile does nothing if the file already exists, and a FileOutputStream opened
            // without append truncates it, so each run replaces the earlier content.
            File frag1 = new File (   getFilesDir().getPath().toString()  +  "/frag_all.html"  );
            frag1.createNewFile();
            FileOutputStream outputStream1 = new FileOutputStream(frag1);
            outputStream1.write(html0.getBytes());
            outputStream1.close();


            // The mapping crosses here: html2, the progress rows, goes to frag_progress, and
            // html1, the learned rows, goes to frag_learned.
            File frag2 = new File (getFilesDir().getPath().toString() + "/frag_progress.html");
            frag2.createNewFile();
            FileOutputStream outputStream2 = new FileOutputStream(frag2);
            outputStream2.write(html2.getBytes());
            outputStream2.close();

            File frag3 = new File (getFilesDir().getPath().toString() + "/frag_learned.html");
            frag3.createNewFile();
            FileOutputStream outputStream3 = new FileOutputStream(frag3);
            outputStream3.write(html1.getBytes());
            outputStream3.close();

            // The portrait head opens a full-width table; the landscape head below uses a width of
            // 60%.
            File frag_head_port = new File (getFilesDir().getPath().toString() + "/frag_head_port.html");
            frag_head_port.createNewFile();
            FileOutputStream outputStream4 = new FileOutputStream(frag_head_port);
            html_head = head+"<table border=\"0\" width=\"100%\" cellpadding=\"5\" cellspacing=\"0\">";
            outputStream4.write(html_head.getBytes());
            outputStream4.close();

            File frag_head_land = new File (getFilesDir().getPath().toString() + "/frag_head_land.html");
            frag_head_land.createNewFile();
            FileOutputStream outputStream5 = new FileOutputStream(frag_head_land);
            html_head = head+"<table border=\"0\" width=\"60%\" cellpadding=\"5\" cellspacing=\"0\">";
            outputStream5.write(html_head.getBytes());
            outputStream5.close();

        } catch (Exception e) {
            // Any failure above, such as a Dic, Stat or write error, only produces a log entry.
            // The files after the failing step are not written in this run, and the screen still
            // opens.
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }



    /**
     * Reads the repeats count for the current exercise from a string preference, with defaults 3,
     * 2, 1 and 1. Text that does not parse as an integer is logged, and MaxRepeats keeps its
     * previous value, which is 3 on the first call.
     */
    void SetMaxRepeats() {
        try {
            switch (stat2_cur_exe) {
                case 0: {
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats1", "3"));
                } break;
                case 1: {
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats2", "2"));
                } break;
                case 2: {
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats3", "1"));
                } break;
                case 3: {
                    MaxRepeats = Integer.parseInt(prefs.getString("prefs_repeats5", "1"));
                } break;
                default: {
                    MaxRepeats = 3;
                }
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }



    /**
     * The toolbar up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if(face.equalsIgnoreCase("ru")) builder.setTitle(getString(R.string.message54));
            else builder.setTitle(getString(R.string.message54_en));

            String[] ss = new String[4];
            if(face.equalsIgnoreCase("ru")) ss[0] = getString(R.string.exemenu1);
            else ss[0] = getString(R.string.exemenu1_en);
            if(face.equalsIgnoreCase("ru")) ss[1] = getString(R.string.exemenu2);
            else ss[1] = getString(R.string.exemenu2_en);
            if(face.equalsIgnoreCase("ru")) ss[2] = getString(R.string.exemenu3);
            else ss[2] = getString(R.string.exemenu3_en);
            if(face.equalsIgnoreCase("ru")) ss[3] = getString(R.string.exemenu5);
            else ss[3] = getString(R.string.exemenu5_en);

            // A one-element array lets the listener store the choice from inside the anonymous
            // class; it starts at the saved exercise so that item is preselected.
            final int[] checkedItem = { stat2_cur_exe };

            builder.setSingleChoiceItems(ss, checkedItem[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    checkedItem[0] = which;
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // commit writes synchronously, so the value is stored before ReCreate runs
                    // onCreate, which reads prefs_stat2_cur_exe again.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("prefs_stat2_cur_exe", checkedItem[0]);
                    editor.commit();

                    ReCreate();
                }
            });

            // Cancel has no listener, so it only closes the dialog and the choice is discarded.
            if(face.equalsIgnoreCase("ru")) builder.setNegativeButton(getString(R.string.message7), null);
            else builder.setNegativeButton(getString(R.string.message7_en), null);

            alert = builder.create();
            alert.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mix, menu);
        return true;
    }


    /**
     * Restarts the activity so onCreate rebuilds the title, stats and HTML files for the new
     * exercise. Below API 11 it finishes and restarts the same intent with transitions turned off.
     */
    void ReCreate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = this.getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                this.overridePendingTransition(0, 0);
                startActivity(intent);
                this.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

}
