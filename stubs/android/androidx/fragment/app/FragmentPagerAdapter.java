// Stand-in for androidx.fragment.app.FragmentPagerAdapter (AndroidX Fragment, not served here).
// Written from this app's PageAdapter and TotalPageAdapter: constructor (FragmentManager),
// getItem(int) and getCount(). When the ViewPager shows a page, the page's fragment is added to
// the ViewPager through the framework FragmentManager, which attaches it to the activity, creates
// its view inside the ViewPager and resumes it with the activity.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    protected Object instantiateItem(ViewGroup container, int position) {
        // A fragment the framework restored with the activity (e.g. after recreate()) is found by
        // its tag and used again instead of adding a second one.
        String tag = "page:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fm.manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            fm.manager.beginTransaction().add(container.getId(), fragment, tag).commitNow();
        }
        return fragment;
    }

    @Override
    protected boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
