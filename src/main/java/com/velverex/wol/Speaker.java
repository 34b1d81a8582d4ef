package com.velverex.wol;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Text-to-speech for the app's language codes (en es it fr de ru cz pl). speak and pause queue
 * after what is already queued; stop clears the queue. Calls made before the engine has
 * answered onInit are not spoken and do not fail; the language is set in onInit.
 */
public class Speaker implements TextToSpeech.OnInitListener {

	private TextToSpeech tts;
	private Locale locale;

	public Speaker(Context context, String lang) {
		locale = GetLocale(lang);
		tts = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {
		try {
			if (status == TextToSpeech.SUCCESS)
				tts.setLanguage(locale);
		} catch (Exception e) {
			Log.e("WOL", "Получено исключение", e);
		}
	}

	// The app's code "cz" is Czech, whose ISO code is "cs"; the others are ISO codes already
	Locale GetLocale(String lang) {
		if (lang.equalsIgnoreCase("cz"))
			return new Locale("cs");
		return new Locale(lang.toLowerCase());
	}

	public void ChangeTTSLocale(String lang) {
		locale = GetLocale(lang);
		tts.setLanguage(locale);
	}

	public void speak(String text) {
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
	}

	// Silence of ms milliseconds in the queue
	public void pause(int ms) {
		tts.playSilentUtterance(ms, TextToSpeech.QUEUE_ADD, null);
	}

	public void rate(float r) {
		tts.setSpeechRate(r);
	}

	public void stop() {
		tts.stop();
	}

	public void destroy() {
		tts.shutdown();
	}
}
