/*
 * An end-of-session screen that picks a portrait or landscape layout, reads theme, language,
 * title, font size and sound settings from default shared preferences, and fills a phrase, a score
 * line and three answer views. onCreate must find the views and load every preference field before
 * SetColor, SetSize and PlaySound run, since those three only read the fields. The first answer
 * asks for confirmation and returns flag "1" to the calling activity, the second opens the app
 * link in a browser, and the third answer and Up navigation both return flag "5". The MediaPlayer
 * started in PlaySound is released in onPause.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Handles clicks on all three answer views itself through onClick, so each view is registered with
 * this activity as its listener.
 */
public class End extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences prefs;
    Toolbar toolbar;
    TextView tvPhrase, tvAnswer1, tvAnswer2, tvAnswer3, tvScore;
    LinearLayout mainLayout;
    MediaPlayer mediaPlayer;
    /**
     * bncolor1 is an opening HTML font tag for the score line; helpHtml is a preference string
     * placed inside that tag before the closing font tag.
     */
    String bncolor1, helpHtml;
    /**
     * Base text size in dp computed by SetSize from the screen height and density, then reused for
     * padding and the score size.
     */
    float mydp;
    boolean dark = false; // Темная тема
    boolean sound_effects = false; // Звуковые эффекты
    /**
     * True when the prefs_quiet preference is set; it silences the end sound even when sound
     * effects are on.
     */
    boolean quiet = true;
    int prefs_font_size = 100; // Размер шрифта по настройкам
    int i = 0;
    /**
     * Either "en" or "ru"; onClick uses it to choose dialog texts in the same language as the
     * screen.
     */
    String face = "en";
    Random rand = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyUtils.Landscape(this)) {
            setContentView(R.layout.end_land);
        } else {
            setContentView(R.layout.end_port);
        }
        // Views must be looked up before listeners, text, colors and sizes are applied to them; a
        // missing id in either layout would fail here.
        tvPhrase = findViewById(R.id.TextViewPhrase);
        tvAnswer1 = findViewById(R.id.TextViewAnswer1);
        tvAnswer2 = findViewById(R.id.TextViewAnswer2);
        tvAnswer3 = findViewById(R.id.TextViewAnswer3);
        tvScore = findViewById(R.id.TextViewFinalScore);
        tvAnswer1.setOnClickListener(this);
        tvAnswer1.setClickable(true);
        tvAnswer2.setOnClickListener(this);
        tvAnswer2.setClickable(true);
        tvAnswer3.setOnClickListener(this);
        tvAnswer3.setClickable(true);
        mainLayout = findViewById(R.id.LinearLayout1);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (prefs.getBoolean("prefs_quiet", false)) {
            quiet = true;
        } else {
            quiet = false;
        }
        if (prefs.getBoolean("dark", false)) {
            dark = true;
            // getColor returns an int, which is written into the tag in decimal; the score text
            // below closes the tag with </font>.
            bncolor1 = "<font color=\"" + getResources().getColor(R.color.GoldNight) + "\">";
        } else {
            dark = false;
            bncolor1 = "<font color=\"" + getResources().getColor(R.color.GoldDay) + "\">";
        }
        helpHtml = prefs.getString("help_html", "");
        // The two language checks are independent contains tests: if the stored value matches
        // both, the Russian block runs last and wins; if it matches neither, the layout texts stay
        // and face keeps "en".
        String faceLang = prefs.getString("face", getString(R.string.prefs_array_facelang1));
        if (faceLang.contains(getString(R.string.prefs_array_facelang1))) {
            face = "en";
            tvPhrase.setText(getString(R.string.message89_en));
            tvScore.setText(Html.fromHtml(bncolor1 + helpHtml + " " + getString(R.string.message90_en) + "</font>"));
            tvAnswer1.setText(getString(R.string.endmessage1_en));
            tvAnswer2.setText(getString(R.string.endmessage2_en));
            tvAnswer3.setText(getString(R.string.endmessage3_en));
        }
        if (faceLang.contains(getString(R.string.prefs_array_facelang2))) {
            face = "ru";
            tvPhrase.setText(getString(R.string.message89));
            tvScore.setText(Html.fromHtml(bncolor1 + helpHtml + " " + getString(R.string.message90) + "</font>"));
            tvAnswer1.setText(getString(R.string.endmessage1));
            tvAnswer2.setText(getString(R.string.endmessage2));
            tvAnswer3.setText(getString(R.string.endmessage3));
        }
        // Replaces the app-name title set above with help_name, which falls back to the app name
        // when absent.
        String helpName = prefs.getString("help_name", getString(R.string.app_name));
        toolbar.setTitle(helpName);
        if (prefs.getBoolean("prefs_sound_effects", false)) {
            sound_effects = true;
        } else {
            sound_effects = false;
        }
        // font_size is stored as a string; SetSize resets any value outside 0..1000 to 100.
        prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));
        // Colors and sizes are applied after all preference fields are loaded, and the sound
        // starts last.
        SetColor();
        SetSize();
        PlaySound();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reports the same "5" result as the third answer, set before the screen
        // finishes.
        NextSets(); // Далее
        onBackPressed();
        return true;
    }

    // Задаём цвета
    void SetColor() {
        try {
            if (dark) { // Темная тема
                mainLayout.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
                tvPhrase.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvScore.setTextColor(getResources().getColor(R.color.FooterTxtColorNight));
                tvAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvAnswer1.setBackgroundResource(R.drawable.button18dark);
                tvAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvAnswer2.setBackgroundResource(R.drawable.button18dark);
                tvAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvAnswer3.setBackgroundResource(R.drawable.button18dark);
            } else {
//Светлая тема
                mainLayout.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                tvPhrase.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvScore.setTextColor(getResources().getColor(R.color.FooterTxtColorDay));
                tvAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvAnswer1.setBackgroundResource(R.drawable.button18light);
                tvAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvAnswer2.setBackgroundResource(R.drawable.button18light);
                tvAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvAnswer3.setBackgroundResource(R.drawable.button18light);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void SetSize() {
        try {
            // Out-of-range font percentages fall back to 100, meaning no scaling.
            if (prefs_font_size < 0 || prefs_font_size > 1000) {
                prefs_font_size = 100;
            }
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);
            // Landscape example: heightPixels 960 and densityDpi 320 give standardcoef 2, delta
            // 0.005 and d1 0.005; 960*160/320 is integer division giving 480, and 480*0.048 is
            // about 23.04.
            if (MyUtils.Landscape(this)) {
                // Landscape
                if (displaymetrics.heightPixels != 480) {
                    float standardcoef = (float) displaymetrics.heightPixels / 480;
                    float delta = 0.0025f * standardcoef;
                    // BigDecimal rounds the correction half up to three decimals so it moves in
                    // steps of 0.001.
                    BigDecimal bd = new BigDecimal(delta);
                    float d1 = bd.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                    mydp = displaymetrics.heightPixels * 160
                            / displaymetrics.densityDpi * (0.053f - d1);
                } else {
                    mydp = displaymetrics.heightPixels * 160
                            / displaymetrics.densityDpi * 0.053f;
                }
                float myheight = displaymetrics.heightPixels;
                float mywidth = displaymetrics.widthPixels;
            } else {
                // Portrait
                if (displaymetrics.heightPixels != 800) {
                    float standardcoef = (float) displaymetrics.heightPixels / 800;
                    float delta = 0.0025f * standardcoef;
                    BigDecimal bd = new BigDecimal(delta);
                    float d1 = bd.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                    mydp = displaymetrics.heightPixels * 160
                            / displaymetrics.densityDpi * (0.038f - d1);
                } else {
                    mydp = displaymetrics.heightPixels * 160
                            / displaymetrics.densityDpi * 0.038f;
                }
                float myheight = displaymetrics.heightPixels;
                float mywidth = displaymetrics.widthPixels;
            }
            // The size is rounded to a whole dp before the font scale is applied, so the 23.04
            // example becomes 23 and 26.4 becomes 26.
            BigDecimal bd = new BigDecimal(mydp);
            mydp = bd.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            // A font_size of 150 gives fontScale 1.5, turning 23 into 34.5.
            float fontScale = prefs_font_size / 100.0f;
            mydp = mydp * fontScale;
            // Portrait text is shrunk by a further 3% after font scaling, so the portrait 26
            // becomes 25.22.
            if (!MyUtils.Landscape(this)) {
                mydp = mydp * 0.970f;
            }
            // The score uses 1.6 times the base size and landscape answers get 1.2 times it as
            // side padding; for 23 that is 36 and 27 after truncation.
            int hh = (int) (mydp * 1.6f);
            int ww = (int) (mydp * 1.2f);
            if (MyUtils.Landscape(this)) {
                Resources resources = getResources();
                int px = 0;
                px = (int) resources.getDimension(R.dimen.gvMainMenuLandMarSize1);
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hh);
                tvAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                // setPadding and setHeight take pixels, so the dp-based number is used directly as
                // a pixel count here; each landscape answer is a seventh of the screen height.
                tvAnswer1.setPadding(ww, (int) mydp, ww, (int) mydp);
                tvAnswer1.setHeight(displaymetrics.heightPixels / 7);
                tvAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer2.setPadding(ww, (int) mydp, ww, (int) mydp);
                tvAnswer2.setHeight(displaymetrics.heightPixels / 7);
                tvAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer3.setPadding(ww, (int) mydp, ww, (int) mydp);
                tvAnswer3.setHeight(displaymetrics.heightPixels / 7);
            } else {
                Resources resources = getResources();
                int px = 0;
                px = (int) resources.getDimension(R.dimen.gvMainMenuPortMarSize2);
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hh);
                tvAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                // In portrait, answers get side padding only and a tenth of the screen height
                // each.
                tvAnswer1.setPadding((int) mydp, 0, (int) mydp, 0);
                tvAnswer1.setHeight(displaymetrics.heightPixels / 10);
                tvAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer2.setPadding((int) mydp, 0, (int) mydp, 0);
                tvAnswer2.setHeight(displaymetrics.heightPixels / 10);
                tvAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer3.setPadding((int) mydp, 0, (int) mydp, 0);
                tvAnswer3.setHeight(displaymetrics.heightPixels / 10);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }//SetSize()

    @Override
    // Обработчик кликов по кнопкам
    public void onClick(View v) {
        try {
            // Any view id other than the three answers falls through with no action.
            switch (v.getId()) {
                case R.id.TextViewAnswer1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    if (face.equalsIgnoreCase("ru"))
                        builder.setTitle(getString(R.string.message4));
                    else
                        builder.setTitle(getString(R.string.message4_en));
                    if (face.equalsIgnoreCase("ru"))
                        builder.setMessage(getString(R.string.message91) + " " + getString(R.string.message57));
                    else
                        builder.setMessage(getString(R.string.message91_en) + " " + getString(R.string.message57_en));
                    // OK sends flag "1" under the TAG+"FLAG" key with RESULT_OK and closes the
                    // screen; Cancel has no listener, so it only closes the dialog and the screen
                    // stays.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent();
                            intent.putExtra(getString(R.string.TAG) + "FLAG", "1");
                            setResult(RESULT_OK, intent);
                            finish(); // закрываем эту активность
                        }
                    });
                    if (face.equalsIgnoreCase("ru"))
                        builder.setNegativeButton(getString(R.string.message7), null); // Отмена
                    else
                        builder.setNegativeButton(getString(R.string.message7_en), null); // Отмена
                    builder.create().show();
                    break;
                case R.id.TextViewAnswer2: //Ссылка на приложение
                    // If no activity can open the link, startActivity throws and the catch below
                    // only logs it.
                    Intent browserintent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.APP_LINK)));
                    startActivity(browserintent);
                    break;
                case R.id.TextViewAnswer3:
                    NextSets(); // Далее
                    break;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }//onClick

    @Override
    protected void onPause() {
        // The player is released before super.onPause; releaseMP catches its own errors, so
        // super.onPause is still reached if release fails.
        try {
            releaseMP();
            super.onPause();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }//onPause()

    /**
     * Setting the field to null after release makes later calls do nothing, so repeated pauses
     * never release the same player twice.
     */
    private void releaseMP() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//releaseMP()

    void PlaySound() { // Проигрываем звук
        try {
            // Sound plays only when sound effects are on and quiet mode is off; if
            // MediaPlayer.create returns null, start throws and the error is logged.
            if (sound_effects && !quiet) { // Нужно включить начало воспроизведения
                mediaPlayer = MediaPlayer.create(this, R.raw.final1);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }//PlaySound()

    /**
     * Sends flag "5" under the same TAG+"FLAG" key as the first answer, so the caller tells the
     * two exits apart by value.
     */
    void NextSets() { // Далее
        try {
            Intent intent = new Intent();
            // The extra key is built from the TAG string, so the caller must read it with that
            // same concatenation.
            intent.putExtra(getString(R.string.TAG) + "FLAG", "5");
            setResult(RESULT_OK, intent);
            finish(); // закрываем эту активность
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }
}
