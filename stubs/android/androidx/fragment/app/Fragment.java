// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment, not served here).
// Written from this app's calls (AllFragment, LearnedFragment, TotalWordsFragment,
// TotalPhrasesFragment, ProgressFragment): onAttach(Context), onCreateView, onResume,
// setHasOptionsMenu, getActivity, getContext, getResources, getString. The framework's
// android.app.Fragment has all of them and its FragmentManager runs the lifecycle.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
