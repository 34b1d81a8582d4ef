package com.velverex.wol;

/**
 * Shows an HTML page built from an orientation-specific header file followed by frag_progress.html,
 * both read from the app's private files directory, as LearnedFragment does for frag_learned.html.
 * The host activity implements OnFragment2DataListener beside LearnedFragment's
 * OnFragment3DataListener, which attaching checks.
 */
public class ProgressFragment extends LearnedFragment {

	public interface OnFragment2DataListener {
		public void onFragment2DataListener(String text);
	}

	@Override
	String PageName() {
		return "frag_progress";
	}
}
