/*
 * Supplies the pages of a ViewPager: getItem builds a new fragment for positions 0 to 2, and
 * getCount reports the tab count given to the constructor.
 */
package com.velverex.wol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of Words: 0 all items, 1 in progress, 2 learned. The page count is the tab count.
 */
public class PageAdapter extends FragmentPagerAdapter {

    private int numoftabs;

    public PageAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numoftabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AllFragment();
            case 1:
                return new ProgressFragment();
            case 2:
                return new LearnedFragment();
            // Any other position gives null, so the tab count passed in must not exceed three.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numoftabs;
    }
}
