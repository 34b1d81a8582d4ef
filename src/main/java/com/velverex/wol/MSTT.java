package com.velverex.wol;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Statistics ping: execute(url) sends one GET to url off the UI thread. The answer and every
 * error are ignored.
 */
@SuppressWarnings("deprecation")
public class MSTT extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... urls) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.getResponseCode();
		} catch (Exception e) {
			Log.d("WOL", "MSTT: no answer");
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}
}
