/*
 * Shows an HTML page in a WebView, built from files in the app's internal files directory. It
 * joins a head file chosen by screen orientation with a body file named by PageName. Files that do
 * not exist are skipped, so the page may be only the head, only the body, or empty. The background
 * follows the "dark" preference. The host activity must implement OnFragment3DataListener, which
 * onAttach enforces.
 */
package com.velverex.wol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LearnedFragment extends Fragment {
	LinearLayout ll1;
	ScrollView sv1;
	WebView wvText;
	int j=0;
	SharedPreferences prefs;
	
	/**
	 * Set in onAttach to the host activity.
	 */
	private OnFragment3DataListener mListener;

	public interface OnFragment3DataListener {
		public void onFragment3DataListener(String text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Asks the host to include this fragment's options menu items.
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.html, container, false);
		ll1=(LinearLayout) v.findViewById(R.id.LinearLayout1);
		sv1=(ScrollView) v.findViewById(R.id.ScrollView1);
		wvText=(WebView) v.findViewById(R.id.WebView1);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if(prefs.getBoolean("dark", false)) 
		{
			ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
			sv1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
		} 
		else 
		{
			ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
			sv1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
		}	
		String inpstr="";
		InputStream inputStream = null;
		String str="";
		try 
		{
			if (MyUtils.Landscape(getActivity()))
			{
				// The head is frag_head_land.html in landscape and frag_head_port.html in
				// portrait; it always comes before the body in str.
				if (MyUtils.Fexists(getActivity().getFilesDir().getPath().toString()+"/frag_head_"+"land.html"))
				{
					inputStream = getActivity().openFileInput("frag_head_land.html");
					if (inputStream != null) 
					{
						InputStreamReader isr = new InputStreamReader(inputStream);
						BufferedReader reader = new BufferedReader(isr);
						// readLine drops line breaks, so each line gets its own back.
						while ((inpstr = reader.readLine()) != null) 
						{
							str+=inpstr+"\n";
						}						
						inputStream.close();						
					}
				}						
			}
			else
			{
				if (MyUtils.Fexists(getActivity().getFilesDir().getPath().toString()+"/frag_head_"+"port.html"))
				{				
					inputStream = getActivity().openFileInput("frag_head_port.html");
					if (inputStream != null) 
					{
						InputStreamReader isr = new InputStreamReader(inputStream);
						BufferedReader reader = new BufferedReader(isr);
						while ((inpstr = reader.readLine()) != null) 
						{
							str+=inpstr+"\n";
						}						
						inputStream.close();						
					}
				}			
			}	
			// PageName is read again for the open call, so it must return the same value both
			// times.
			if (MyUtils.Fexists(getActivity().getFilesDir().getPath().toString()+"/"+PageName()+".html"))
			{				
				inputStream = getActivity().openFileInput(PageName()+".html");
				if (inputStream != null) 
				{
					InputStreamReader isr = new InputStreamReader(inputStream);
					BufferedReader reader = new BufferedReader(isr);
					while ((inpstr = reader.readLine()) != null) 
					{
						str+=inpstr+"\n";
					}						
					inputStream.close();						
				}
			}		
		}
		catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);} 
		
		// If an exception stopped reading partway, whatever text was gathered up to that point is
		// still loaded; with no files found, an empty string gives a blank page.
		wvText.loadDataWithBaseURL(null,str,"text/html", "UTF-8", null);
		return v;
	}

	// The body file's name without ".html"; ProgressFragment shows frag_progress instead.
	String PageName() {
		return "frag_learned";
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// A host that does not implement the interface fails as soon as the fragment attaches, not
		// later when the listener would be used.
		if (activity instanceof OnFragment3DataListener) {
			mListener = (OnFragment3DataListener) activity;
		} else {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragment3DataListener");
		}
	}
	
}
