// Stand-in for com.google.android.material.tabs.TabLayout (Material Components, not served here).
// Written from this app's calls (TotalTab, Words): tabs built from the TabItem children of the
// layout, getTabCount, getTabAt -> Tab (setText, getPosition), addOnTabSelectedListener and
// TabLayoutOnPageChangeListener. A tap on a tab selects it and calls the listeners; the selected
// tab is underlined.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Builds one tab per TabItem child once inflation ends and selects the first. A tap or a ViewPager
 * page change goes through selectTab, which moves the selection, redraws the underline in the
 * selected label's text colour and calls the listeners.
 */
public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TabItem item;
        private final int position;

        Tab(TabItem item, int position) {
            this.item = item;
            this.position = position;
        }

        public Tab setText(CharSequence text) {
            item.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    /** Selects the tab of the page that the ViewPager has turned to. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = tabLayout.getTabAt(position);
            if (tab != tabLayout.selected) tabLayout.selectTab(tab);
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<Tab>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
    private Tab selected;
    private final Paint indicator = new Paint();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TabItem) {
                final Tab tab = new Tab((TabItem) getChildAt(i), tabs.size());
                tabs.add(tab);
                tab.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(tab);
                    }
                });
            }
        }
        if (!tabs.isEmpty()) {
            selected = tabs.get(0);
            selected.item.setSelected(true);
        }
    }

    /** The tabs share the width equally, whatever sizes the layout gives the TabItems. */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // An index outside the tabs throws IndexOutOfBoundsException in this stub, unlike Material
        // Components, where getTabAt returns null.
        return tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    void selectTab(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener listener : listeners) listener.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) old.item.setSelected(false);
        tab.item.setSelected(true);
        invalidate();
        if (old != null) {
            for (OnTabSelectedListener listener : listeners) listener.onTabUnselected(old);
        }
        for (OnTabSelectedListener listener : listeners) listener.onTabSelected(tab);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            View v = selected.item;
            indicator.setColor(selected.item.getCurrentTextColor());
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(v.getLeft(), v.getBottom() - height, v.getRight(), v.getBottom(), indicator);
        }
    }
}
