// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment, not served here).
// In this app it is only got from AppCompatActivity.getSupportFragmentManager() and handed to the
// page adapters; it holds the screen's framework android.app.FragmentManager, which
// FragmentPagerAdapter uses to add the pages' fragments.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
