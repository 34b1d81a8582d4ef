package com.velverex.wol;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Settings screen (hub row 5). The preferences of res/xml/prefs.xml are stored in the default
 * shared preferences, which the screens read. A change of "dark" sets the one-shot flags
 * RecreatePref (DopActivity.onCreate) and RecreateMain (MainActivity.onResume), which apply the
 * night mode there.
 */
@SuppressWarnings("deprecation")
public class Prefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		addPreferencesFromResource(R.xml.prefs);
		// The titles in prefs.xml are English; the Russian interface gets the Russian ones
		String myface = prefs.getString("face", getString(R.string.prefs_array_facelang1));
		if (myface.contains(getString(R.string.prefs_array_facelang2)))
			SetIface();
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// Night / Day changed: the hub and the main menu apply it when they are shown again
			if ("dark".equals(key)) {
				SharedPreferences.Editor ed = sharedPreferences.edit();
				ed.putBoolean("RecreatePref", true);
				ed.putBoolean("RecreateMain", true);
				ed.commit();
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	// Russian titles
	void SetIface() {
		try {
			SetTitle("prefs_cat_view", R.string.prefs_cat_view);
			SetTitle("dark", R.string.prefs_dark);
			SetTitle("face", R.string.prefs_face);
			SetTitle("font_size", R.string.prefs_font_size);
			SetTitle("bottom_size", R.string.prefs_bottom_size);
			SetTitle("prefs_cat_sound", R.string.prefs_cat_sound);
			SetTitle("prefs_quiet", R.string.prefs_quiet);
			SetTitle("prefs_voiceonlybutton", R.string.prefs_voiceonlybutton);
			SetTitle("prefs_sound_effects", R.string.prefs_sound_effects);
			SetTitle("prefs_cat_exe", R.string.prefs_cat_exe);
			SetTitle("prefs_prompt24", R.string.prefs_prompt24);
			SetTitle("prefs_cat_repeats", R.string.prefs_cat_repeats);
			SetTitle("prefs_cat_mix", R.string.prefs_cat_mix);
			int[] exe = { R.string.exemenu1, R.string.exemenu2, R.string.exemenu3, R.string.exemenu4,
					R.string.exemenu5, R.string.exemenu6, R.string.exemenu7 };
			for (int i = 0; i < exe.length; i++) {
				SetTitle("prefs_repeats" + (i + 1), exe[i]);
				SetTitle("prefs_mix_exe" + (i + 1), exe[i]);
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		}
	}

	void SetTitle(String key, int id) {
		findPreference(key).setTitle(getString(id));
	}
}
