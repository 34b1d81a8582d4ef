/*
 * Supplies the pages of a ViewPager: getItem builds a new fragment for positions 0 and 1, and
 * getCount reports the tab count given to the constructor.
 */
package com.velverex.wol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of TotalTab: 0 word exercises, 1 phrase exercises. The page count is the tab count.
 */
public class TotalPageAdapter extends FragmentPagerAdapter {

    private int numoftabs;

    public TotalPageAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numoftabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TotalWordsFragment();
            case 1:
                return new TotalPhrasesFragment();
            default:
                // Positions past 1 give null, so the tab count passed in must not exceed two.
                return null;
        }
    }

    @Override
    public int getCount() {
        return numoftabs;
    }
}
