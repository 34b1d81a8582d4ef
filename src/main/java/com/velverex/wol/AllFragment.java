/*
 * Builds an HTML page from files in the app's private storage and shows it in a WebView, with a
 * day or night background chosen from the dark preference. The page is made of a header chosen by
 * screen orientation followed by a common body. onAttach requires the host to implement
 * OnFragment1DataListener and keeps it in mListener.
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

public class AllFragment extends Fragment {
	private OnFragment1DataListener mListener;
	SharedPreferences prefs;
	int j=0;
	WebView wvText;
	LinearLayout ll1;
	ScrollView sv1;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Asks the host activity to include this fragment in building the options menu.
		setHasOptionsMenu(true);

		View rootView = inflater.inflate(R.layout.html, container, false);
	
		ll1 = (LinearLayout) rootView.findViewById(R.id.LinearLayout1);
		sv1 = (ScrollView) rootView.findViewById(R.id.ScrollView1);

		//загрузка настройки цвета
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both the layout and the scroll view get the same background so no other colour shows
		// around the page.
		if(prefs.getBoolean("dark", false)) {ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));sv1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));}
		else {ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));sv1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));}
	
		wvText= (WebView) rootView.findViewById(R.id.WebView1);
		
		wvText.setLongClickable(true);
		// Returning true consumes the long press, so the event goes no further.
		wvText.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View arg0) {return true;}});
		
		// The page is the orientation-specific header followed by frag_all.html, all read from
		// app-private storage. A missing file is skipped, and with none the page is blank.
		// readLine drops line breaks, so each line gets its own back.
		String stringed_html="";
		InputStream inputStream;
		try{
			 // Orientation decides only which header file is read; the body below is read in both
			 // cases.
			 if(MyUtils.Landscape(getActivity())) {
				 if(MyUtils.Fexists(getActivity().getFilesDir().getPath().toString()+"/frag_head_land.html")) {
				     inputStream = getActivity().openFileInput("frag_head_land.html");
				     if ( inputStream != null ) {
				          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				          String receiveString = "";
				          while ( (receiveString = bufferedReader.readLine()) != null ) {
				                stringed_html += receiveString + "\n";
				          }
				          inputStream.close();
				      }
				 }
			 } 
			 else {
				 if(MyUtils.Fexists(getActivity().getFilesDir().getPath().toString()+"/frag_head_port.html")) {
				     inputStream = getActivity().openFileInput("frag_head_port.html");
				     if ( inputStream != null ) {
				          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				          String receiveString = "";
				          while ( (receiveString = bufferedReader.readLine()) != null ) {
				                stringed_html += receiveString + "\n";
				          }
				          inputStream.close();
				      }
				 }
			 }

			 // The body is appended after whatever header was read, or on its own if no header
			 // file exists.
			 if(MyUtils.Fexists(getActivity().getFilesDir().getPath().toString()+"/frag_all.html")) {
			     inputStream = getActivity().openFileInput("frag_all.html");
			     if ( inputStream != null ) {
			          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			          String receiveString = "";
			          while ( (receiveString = bufferedReader.readLine()) != null ) {
			                stringed_html += receiveString + "\n";
			          }
			          inputStream.close();
			      }
			 }
			 
		} catch (Exception e) {Log.e(getString(R.string.TAG), "Получено исключение", e);}
		// With a null base URL, the text is loaded as UTF-8 HTML.
		wvText.loadDataWithBaseURL(null, stringed_html, "text/html", "UTF-8", null);

		return rootView;
	}
	
	/**
	 * Callback contract that the host activity must implement before this fragment can attach.
	 */
	public interface OnFragment1DataListener {public void onFragment1DataListener(String text);}
	 
	@Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement the interface makes onAttach throw, so the fragment
        // cannot be attached to it.
        if (activity instanceof OnFragment1DataListener) { 
        	mListener = (OnFragment1DataListener) activity;
        } else {throw new RuntimeException(activity.toString() + " must implement OnFragment2DataListener");}
    }
}
