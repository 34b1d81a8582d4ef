/*
 * Activity that shows a two-tab statistics screen. It reads the default shared preferences for the
 * dark flag, the interface language and the dictionary settings, then sets the toolbar title and
 * tab labels in English or Russian. A ViewPager with one page per tab is kept in step with the
 * TabLayout in both directions.
 */
package com.velverex.wol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements the callback interfaces declared by TotalWordsFragment and TotalPhrasesFragment, each
 * taking a single string.
 */
public class TotalTab extends AppCompatActivity implements TotalWordsFragment.OnFragment11DataListener, TotalPhrasesFragment.OnFragment22DataListener {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    TabItem tab1, tab2;
    TotalPageAdapter pageAdapter;
    SharedPreferences prefs;
    String dicname, source, lang, face;
    int MaxRepeats=3;
    boolean dark=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dark = prefs.getBoolean("dark", false);

        setContentView(R.layout.total_stat);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.statmenu1_en));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);


        tab1 = (TabItem) findViewById(R.id.tab1);
        tab2 = (TabItem) findViewById(R.id.tab2);

        // The English labels are set before the preference check, so the tabs still have text if
        // the stored face value matches neither option.
        tabLayout.getTabAt(0).setText(getString(R.string.dopmenu2_en));
        tabLayout.getTabAt(1).setText(getString(R.string.dopmenu3_en));


        // The default is the first (English) option, so a missing preference gives the English
        // interface.
        String f = prefs.getString("face", getString(R.string.prefs_array_facelang1));
        if (f.contains(getString(R.string.prefs_array_facelang1))) {
            face = "en";
            toolbar.setTitle(getString(R.string.statmenu1_en));
            tabLayout.getTabAt(0).setText(getString(R.string.dopmenu2_en));
            tabLayout.getTabAt(1).setText(getString(R.string.dopmenu3_en));
        }
        // This check is not an else branch and uses contains rather than equals, so if the stored
        // value contains both option strings, the Russian texts win because they are applied last.
        if (f.contains(getString(R.string.prefs_array_facelang2))) {
            face = "ru";
            toolbar.setTitle(getString(R.string.statmenu1));
            tabLayout.getTabAt(0).setText(getString(R.string.dopmenu2));
            tabLayout.getTabAt(1).setText(getString(R.string.dopmenu3));
        }

        lang = prefs.getString("lang", "es");
        source = prefs.getString("source", "dic1.xml");
        dicname = prefs.getString("dicname", "Words");

        SetMaxRepeats();

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The page count comes from the layout's tab count, so pages map one-to-one to the
        // declared tabs, and getTabAt(0) and getTabAt(1) above need at least two of them.
        pageAdapter = new TotalPageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pageAdapter);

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
        // Together with the tab listener above, this syncs both ways: selecting a tab moves the
        // pager, and swiping the pager selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * On older API levels the activity restarts from its own intent, with
     * overridePendingTransition(0, 0) around finish and start so no transition animation shows.
     * Any exception is logged, not rethrown.
     */
    void ReCreate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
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

    void SetMaxRepeats(){
    }

    @Override
    public void onFragment11DataListener(String s) {
    }

    @Override
    public void onFragment22DataListener(String s) {
    }
}
