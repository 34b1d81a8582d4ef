// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager, not served here).
// Written from this app's calls (TotalTab, Words; layouts total_stat, words_ru, words_en): a
// ViewGroup from XML with setAdapter, setCurrentItem and addOnPageChangeListener. It shows one
// page at a time: the current page's view is visible, the others' are gone. A horizontal swipe
// moves to the next or previous page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private PagerAdapter adapter;
    private Object[] pages;
    private int current;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows page 0 of the adapter. */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pages = new Object[adapter.getCount()];
        current = 0;
        if (pages.length > 0) showCurrent();
    }

    /** Shows page item and tells the listeners, if it is not the page shown already. */
    public void setCurrentItem(int item) {
        if (item == current) return;
        current = item;
        showCurrent();
        for (OnPageChangeListener listener : listeners) listener.onPageSelected(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        if (pages[current] == null) pages[current] = adapter.instantiateItem(this, current);
        for (int i = 0; i < getChildCount(); i++) showIfCurrent(getChildAt(i));
    }

    private void showIfCurrent(View child) {
        child.setVisibility(adapter.isViewFromObject(child, pages[current]) ? VISIBLE : GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A page's view may arrive later than instantiateItem (a fragment added while the
        // activity is still in onCreate gets its view afterwards). While instantiateItem is still
        // running, showCurrent sets the visibility once it returns.
        if (pages != null && pages[current] != null) showIfCurrent(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pages != null) {
            float dx = ev.getX() - downX;
            if (dx < -touchSlop && current + 1 < pages.length) setCurrentItem(current + 1);
            else if (dx > touchSlop && current > 0) setCurrentItem(current - 1);
        }
        return true;
    }
}
