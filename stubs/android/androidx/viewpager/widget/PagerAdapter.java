// Stand-in for androidx.viewpager.widget.PagerAdapter (AndroidX ViewPager, not served here).
// The app's adapters reach it through FragmentPagerAdapter and give getCount(); ViewPager asks it
// for a page's object and which child view belongs to it.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    /** Puts page position's view into container (now or once its host is ready) and returns the page's object. */
    protected abstract Object instantiateItem(ViewGroup container, int position);

    protected abstract boolean isViewFromObject(View view, Object object);
}
