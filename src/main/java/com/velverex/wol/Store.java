/*
 * Runs an account screen with three panels: a start panel (llnoads), a login or registration form
 * (lllogin) and a status panel (llstatus), with one shown at a time. onCreate inflates the layout
 * for the current orientation and routes clicks to onClick. onResume applies the theme and font
 * preferences, and if a username and password are stored it sends a status request and shows the
 * status panel. Clicks switch panels, save or clear credentials under the preference keys UN, UM
 * and UP, and call postDataUsingVolley. That method posts four form fields, and the integer in the
 * reply's "e" field picks the status text, dialog, preference write or restart that follows.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every answer view; onClick dispatches on the clicked view's id.
 */
public class Store extends AppCompatActivity implements View.OnClickListener {

    TextView tvPhrase, tvAnswer1, tvAnswer2, tvAnswer3, tvAnswer4, tvLogin, tvEmail, tvPass, tvPass2, tvStatus, tvAnswerS1, tvAnswerS2, tvAnswerS3;
    TableRow trPhrase, trAnswers;
    LinearLayout ll1, ll2, llnoads, lllogin, llstatus;
    EditText etLogin, etEmail, etPass, etPass2;
    Toolbar toolbar;
    AlertDialog alert;
    /**
     * A single reusable result intent; it is only filled and returned when TextViewAnswer2 is
     * clicked.
     */
    Intent answerInent;
    String str, flag;
    SharedPreferences prefs;
    /**
     * Text size in dp computed by SetSize; the same number also sets paddings and derives the
     * larger and smaller sizes.
     */
    float mydp;
    boolean dark = false;
    /**
     * Percentage scale for text, where 100 leaves the computed size unchanged; onResume parses it
     * from the string preference "font_size" and SetSize resets it to 100 when it falls outside 0
     * to 1000.
     */
    int prefs_font_size = 100;
    private ProgressBar loadingPB;

    /**
     * Sets up views once per instance; any exception is logged and not rethrown, so a failed
     * lookup leaves later fields null.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Both layouts must contain every id looked up below, because later methods use these
            // fields without null checks.
            if (Landscape()) {
                setContentView(R.layout.store_land);
            } else {
                setContentView(R.layout.store_port);
            }

            trPhrase = findViewById(R.id.TableRow2);
            ll1 = findViewById(R.id.LinearLayout1);
            ll2 = findViewById(R.id.LinearLayoutAnswerCol1);
            lllogin = findViewById(R.id.LinearLayoutLogin);
            llnoads = findViewById(R.id.LinearLayoutNoads);
            llstatus = findViewById(R.id.LinearLayoutStatus);
            trAnswers = findViewById(R.id.TableRow4);
            tvPhrase = findViewById(R.id.TextViewPhrase);
            tvAnswer1 = findViewById(R.id.TextViewAnswer1);
            tvAnswer2 = findViewById(R.id.TextViewAnswer2);
            tvAnswer3 = findViewById(R.id.TextViewAnswer3);
            tvAnswer4 = findViewById(R.id.TextViewAnswer4);
            tvAnswerS1 = findViewById(R.id.TextViewAnswerS1);
            tvAnswerS2 = findViewById(R.id.TextViewAnswerS2);
            tvAnswerS3 = findViewById(R.id.TextViewAnswerS3);
            tvLogin = findViewById(R.id.TextViewLogin);
            tvEmail = findViewById(R.id.TextViewEmail);
            tvPass = findViewById(R.id.TextViewPass);
            tvPass2 = findViewById(R.id.TextViewPass2);
            tvStatus = findViewById(R.id.TextViewStatus);
            etLogin = findViewById(R.id.EditTextLogin);
            etPass = findViewById(R.id.EditTextPass);
            etEmail = findViewById(R.id.EditTextEmail);
            etPass2 = findViewById(R.id.EditTextPass2);

            loadingPB = findViewById(R.id.idLoadingPB);

            // Phrase and row views also get this listener, but onClick has no case for their ids,
            // so their clicks fall into the default branch and do nothing.
            tvAnswer1.setOnClickListener(this);
            tvAnswer1.setClickable(true);
            tvAnswer2.setOnClickListener(this);
            tvAnswer2.setClickable(true);
            tvAnswer3.setOnClickListener(this);
            tvAnswer3.setClickable(true);
            tvAnswer4.setOnClickListener(this);
            tvAnswer4.setClickable(true);
            tvAnswerS1.setOnClickListener(this);
            tvAnswerS1.setClickable(true);
            tvAnswerS2.setOnClickListener(this);
            tvAnswerS2.setClickable(true);
            tvAnswerS3.setOnClickListener(this);
            tvAnswerS3.setClickable(true);
            tvPhrase.setOnClickListener(this);
            trPhrase.setOnClickListener(this);
            trAnswers.setOnClickListener(this);

            // Created once and reused, so each finish with a result carries the same intent
            // object.
            answerInent = new Intent();

            tvPhrase.setVisibility(View.GONE);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here only because the toolbar was installed on the
            // line above; the up arrow is handled by onSupportNavigateUp.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    /**
     * Rereads preferences on every resume, so theme, font or credential changes made elsewhere
     * apply when the user returns.
     */
    @Override
    public void onResume() {

        try {

            if (prefs.getBoolean("dark", false)) {
                dark = true;
            } else {
                dark = false;
            }

            SetColor();

            SetSound();

            // The font size is stored as a string; a non-numeric value throws, the catch below
            // logs it, and both SetSize and the panel choice are skipped for this resume.
            prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));

            SetSize();

            // With both a username and a password stored, a type "1" request runs automatically on
            // every resume; setting INVISIBLE and then GONE leaves the panel GONE.
            if (!prefs.getString("UN", "").isEmpty() && !prefs.getString("UP", "").isEmpty()) {
                postDataUsingVolley("1", CutS(prefs.getString("UN","")), "", CutS(prefs.getString("UP","")));
                lllogin.setVisibility(View.INVISIBLE);
                lllogin.setVisibility(View.GONE);
                llnoads.setVisibility(View.INVISIBLE);
                llnoads.setVisibility(View.GONE);
                llstatus.setVisibility(View.VISIBLE);
            } else {
                lllogin.setVisibility(View.INVISIBLE);
                lllogin.setVisibility(View.GONE);
                llstatus.setVisibility(View.INVISIBLE);
                llstatus.setVisibility(View.GONE);
                llnoads.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

        // The superclass call runs after the body, even when the body threw and was logged.
        super.onResume();
    }

    /**
     * The toolbar's up arrow behaves like the back button; returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The OK listener is empty because the dialog dismisses itself on a button click; only the
     * latest dialog is kept in alert, so onDestroy can dismiss just that one.
     */
    void ShowMessage(String str) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.message177));
            builder.setMessage(str);
            builder.setPositiveButton(("OK"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Turns off click sounds for the phrase, rows, layouts and the first two answer views only;
     * the other answers keep the default sound setting.
     */
    void SetSound() {
        try {
            tvPhrase.setSoundEffectsEnabled(false);
            trPhrase.setSoundEffectsEnabled(false);
            trAnswers.setSoundEffectsEnabled(false);
            ll1.setSoundEffectsEnabled(false);
            ll2.setSoundEffectsEnabled(false);

            tvAnswer1.setSoundEffectsEnabled(false);
            tvAnswer2.setSoundEffectsEnabled(false);
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * The dark flag set in onResume picks night colors and the dark button drawable; otherwise day
     * colors and the light drawable are used, and the phrase is plain red.
     */
    void SetColor() {

        try {

        if (dark) {

            trPhrase.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
            trAnswers.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
            tvPhrase.setTextColor(getResources().getColor(R.color.RedNight));
            ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
            lllogin.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
            llnoads.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));

            tvAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvAnswer1.setBackgroundResource(R.drawable.button18dark);
            tvAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvAnswer2.setBackgroundResource(R.drawable.button18dark);
            tvAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvAnswer3.setBackgroundResource(R.drawable.button18dark);
            tvAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvAnswer4.setBackgroundResource(R.drawable.button18dark);
            tvAnswerS1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvAnswerS1.setBackgroundResource(R.drawable.button18dark);
            tvAnswerS2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvAnswerS2.setBackgroundResource(R.drawable.button18dark);
            tvAnswerS3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvAnswerS3.setBackgroundResource(R.drawable.button18dark);

            etLogin.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            etEmail.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            etPass.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            etPass2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

            tvLogin.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvEmail.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvPass.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
            tvPass2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

        } else {

            trPhrase.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
            trAnswers.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
            ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
            lllogin.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
            llnoads.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
            tvPhrase.setTextColor(Color.RED);
            tvAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvAnswer1.setBackgroundResource(R.drawable.button18light);
            tvAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvAnswer2.setBackgroundResource(R.drawable.button18light);
            tvAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvAnswer3.setBackgroundResource(R.drawable.button18light);
            tvAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvAnswer4.setBackgroundResource(R.drawable.button18light);
            tvAnswerS1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvAnswerS1.setBackgroundResource(R.drawable.button18light);
            tvAnswerS2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvAnswerS2.setBackgroundResource(R.drawable.button18light);
            tvAnswerS3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvAnswerS3.setBackgroundResource(R.drawable.button18light);

            etLogin.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            etEmail.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            etPass.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            etPass2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

            tvLogin.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvEmail.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvPass.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
            tvPass2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
        }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    // Scales text size to the screen height and the user's font size setting
    void SetSize() {

        try {

        // Clamps the percentage so a stored value such as 5000 falls back to 100 instead of
        // producing huge text.
        if (prefs_font_size < 0 || prefs_font_size > 1000) {
            prefs_font_size = 100;
        }

        // Raw pixel height and density drive the whole calculation, so results differ between
        // devices of the same physical size.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (Landscape()) {

            // Landscape uses a 480 px reference height; the correction grows with height, so at
            // 960 px it is 960 / 480 * 0.0025 = 0.005, rounded to three decimals.
            if (metrics.heightPixels != 480) {
                float MyDiffHeight = 0.0025f;
                MyDiffHeight = ((float) metrics.heightPixels / 480.0f) * MyDiffHeight;

                BigDecimal bd = new BigDecimal(MyDiffHeight);
                bd = bd.setScale(3, RoundingMode.HALF_UP);
                MyDiffHeight = bd.floatValue();

                float MyOriginalSizeSP = 0.053f;

                // heightPixels * 160 / densityDpi is integer division, so it is truncated before
                // the float multiply; for example 960 px at 320 dpi gives 480, and 480 * (0.053 -
                // 0.005) is about 23.04.
                mydp = (metrics.heightPixels * 160 / metrics.densityDpi) * (MyOriginalSizeSP - MyDiffHeight);
            } else {
                float MyOriginalSizeSP = 0.053f;
                mydp = (metrics.heightPixels * 160 / metrics.densityDpi) * MyOriginalSizeSP;
            }

        } else {

            // Portrait uses an 800 px reference; at 1600 px and 320 dpi the correction is 0.005,
            // the base is 1600 * 160 / 320 = 800, and 800 * (0.038 - 0.005) gives 26.4.
            if (metrics.heightPixels != 800) {
                float MyDiffHeight = 0.0025f;
                MyDiffHeight = ((float) metrics.heightPixels / 800.0f) * MyDiffHeight;

                BigDecimal bd = new BigDecimal(MyDiffHeight);
                bd = bd.setScale(3, RoundingMode.HALF_UP);
                MyDiffHeight = bd.floatValue();

                float MyOriginalSizeSP = 0.038f;

                mydp = (metrics.heightPixels * 160 / metrics.densityDpi) * (MyOriginalSizeSP - MyDiffHeight);
            } else {
                float MyOriginalSizeSP = 0.038f;
                mydp = (metrics.heightPixels * 160 / metrics.densityDpi) * MyOriginalSizeSP;
            }

        }

        // Rounds to a whole dp before the user's scale is applied, so 26.4 becomes 26 and 23.04
        // becomes 23.
        BigDecimal bd = new BigDecimal(mydp);
        bd = bd.setScale(0, RoundingMode.HALF_UP);
        mydp = bd.floatValue();

        // Applies the user's percentage; 150 turns 26 into 39, and 0 makes the text size zero.
        mydp = mydp * (prefs_font_size / 100.0f);

        // Portrait text is shrunk by a further 3 percent, for example 26 becomes 25.22.
        if (!Landscape()) {
            mydp = mydp * 0.97f;
        }

        // From 25.22 these give 30, 25 and 22 after truncation; they are passed to setPadding,
        // which takes pixels, although the text size is set in dip.
        int mydpIntXl = (int) (mydp * 1.2f);
        int mydpInt = (int) mydp;
        int mydpIntSmall = (int) (mydp * 0.9f);

        // One tenth of the screen height in pixels, for example 160 at 1600 px; only the portrait
        // branch uses it as each answer's fixed height.
        int myh = metrics.heightPixels;

        myh = myh / 10;

        if (Landscape()) {
            float h1 = getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);

            tvAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer1.setPadding(mydpIntXl, mydpInt, mydpIntXl, mydpInt);
            tvAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer2.setPadding(mydpIntXl, mydpInt, mydpIntXl, mydpInt);
            tvAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer3.setPadding(mydpIntXl, mydpInt, mydpIntXl, mydpInt);
            tvAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer4.setPadding(mydpIntXl, mydpInt, mydpIntXl, mydpInt);
            // In landscape the three status-panel answers use the 90 percent size, truncated to a
            // whole number.
            tvAnswerS1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydpIntSmall);
            tvAnswerS1.setPadding(mydpIntXl, mydpInt, mydpIntXl, mydpInt);
            tvAnswerS2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydpIntSmall);
            tvAnswerS2.setPadding(mydpIntXl, mydpInt, mydpIntXl, mydpInt);
            tvAnswerS3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydpIntSmall);
            tvAnswerS3.setPadding(mydpIntXl, mydpInt, mydpIntXl, mydpInt);

            etLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            etPass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            etPass2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            etEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);

        } else {
            float h2 = getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);

            // Portrait uses zero vertical padding because each answer already has the fixed height
            // myh.
            tvAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer1.setPadding(mydpInt, 0, mydpInt, 0);
            tvAnswer1.setHeight(myh);
            tvAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer2.setPadding(mydpInt, 0, mydpInt, 0);
            tvAnswer2.setHeight(myh);
            tvAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer3.setPadding(mydpInt, 0, mydpInt, 0);
            tvAnswer3.setHeight(myh);
            tvAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswer4.setPadding(mydpInt, 0, mydpInt, 0);
            tvAnswer4.setHeight(myh);
            tvAnswerS1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswerS1.setPadding(mydpInt, 0, mydpInt, 0);
            tvAnswerS1.setHeight(myh);
            tvAnswerS2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswerS2.setPadding(mydpInt, 0, mydpInt, 0);
            tvAnswerS2.setHeight(myh);
            tvAnswerS3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            tvAnswerS3.setPadding(mydpInt, 0, mydpInt, 0);
            tvAnswerS3.setHeight(myh);

            etLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            etEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            etPass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            etPass2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
        }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    /**
     * Each case reads or changes which panel is visible, so the order in which the user clicks
     * decides the mode used when the form is submitted.
     */
    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {
                // TextViewAnswer1 submits the form; a visible repeat-password field means the
                // registration mode set by TextViewAnswer3, otherwise it is the login mode set by
                // TextViewAnswer4.
                case R.id.TextViewAnswer1:

                    tvPhrase.setVisibility(View.GONE);
                    tvPhrase.setText("");

                    if (etPass2.getVisibility()==View.VISIBLE) {
                        // Registration needs all four fields non-empty; the repeat password is
                        // checked only for that and is not sent.
                        if (etLogin.getText().toString().isEmpty() || etEmail.getText().toString().isEmpty() || etPass.getText().toString().isEmpty() || etPass2.getText().toString().isEmpty()) {
                            ShowMessage(getString(R.string.message154));
                        } else {
                            // Credentials are saved before the request, because the response
                            // handler reads UN for its status text; they are stored in full, while
                            // CutS trims only the values sent.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("UN", etLogin.getText().toString());
                            editor.putString("UM", etEmail.getText().toString());
                            editor.putString("UP", etPass.getText().toString());
                            editor.commit();
                            postDataUsingVolley("2", CutS(etLogin.getText().toString()), CutS(etEmail.getText().toString()), CutS(etPass.getText().toString()));
                        }
                    } else {
                        // Login needs only the username and password fields to be non-empty.
                        if (etLogin.getText().toString().isEmpty() || etPass.getText().toString().isEmpty()) {
                            ShowMessage(getString(R.string.message154));
                        } else {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("UN", etLogin.getText().toString());
                            editor.putString("UP", etPass.getText().toString());
                            editor.commit();
                            postDataUsingVolley("3", CutS(etLogin.getText().toString()), "", CutS(etPass.getText().toString()));
                        }
                    }

                    break;
                case R.id.TextViewAnswer2:

                    // Returns "2" under the key TAG + "FLAG" to the starting activity and closes
                    // this screen.
                    answerInent.putExtra(getString(R.string.TAG) + "FLAG", "2");
                    setResult(RESULT_OK, answerInent);
                    finish();

                    break;
                case R.id.TextViewAnswer3:

                    // Switches the form to registration by showing the email and repeat-password
                    // rows and relabeling the submit button.
                    tvLogin.setText(getString(R.string.message173));
                    tvAnswer1.setText(getString(R.string.message172));
                    llnoads.setVisibility(View.INVISIBLE);
                    llnoads.setVisibility(View.GONE);
                    llstatus.setVisibility(View.INVISIBLE);
                    llstatus.setVisibility(View.GONE);
                    lllogin.setVisibility(View.VISIBLE);
                    tvEmail.setVisibility(View.VISIBLE);
                    etEmail.setVisibility(View.VISIBLE);
                    tvPass2.setVisibility(View.VISIBLE);
                    etPass2.setVisibility(View.VISIBLE);

                    break;
                case R.id.TextViewAnswer4:

                    // Switches the form to login by removing the email and repeat-password rows;
                    // their visibility is what case TextViewAnswer1 tests.
                    tvLogin.setText(getString(R.string.message149));
                    tvAnswer1.setText(getString(R.string.message148));
                    llnoads.setVisibility(View.INVISIBLE);
                    llnoads.setVisibility(View.GONE);
                    llstatus.setVisibility(View.INVISIBLE);
                    llstatus.setVisibility(View.GONE);
                    lllogin.setVisibility(View.VISIBLE);
                    tvEmail.setVisibility(View.INVISIBLE);
                    tvEmail.setVisibility(View.GONE);
                    etEmail.setVisibility(View.INVISIBLE);
                    etEmail.setVisibility(View.GONE);
                    tvPass2.setVisibility(View.INVISIBLE);
                    tvPass2.setVisibility(View.GONE);
                    etPass2.setVisibility(View.INVISIBLE);
                    etPass2.setVisibility(View.GONE);

                    break;
                case R.id.TextViewAnswerS1:

                    // Repeats the type "1" request with the stored credentials, as onResume does.
                    postDataUsingVolley("1", CutS(prefs.getString("UN","")), "", CutS(prefs.getString("UP","")));

                    break;
                case R.id.TextViewAnswerS2:

                    // Sends type "3" with the stored credentials and no email.
                    postDataUsingVolley("3", CutS(prefs.getString("UN","")), "", CutS(prefs.getString("UP","")));

                    break;
                case R.id.TextViewAnswerS3:

                    // Clears the stored credentials and restarts, so the next onResume finds them
                    // empty and shows the start panel.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("UN", "");
                    editor.putString("UP", "");
                    editor.putString("UM", "");
                    editor.commit();
                    ReCreate();

                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    /**
     * On API 11 and above the activity recreates itself; below that it relaunches with its own
     * intent, and the paired overridePendingTransition(0, 0) calls plus FLAG_ACTIVITY_NO_ANIMATION
     * suppress the transition.
     */
    void ReCreate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Returns true only for ORIENTATION_LANDSCAPE; portrait, undefined orientations and any
     * exception give false.
     */
    boolean Landscape() {
        boolean flag = false;
        try {
            int ot = getResources().getConfiguration().orientation;
            if (ot == Configuration.ORIENTATION_LANDSCAPE) {
                flag = true;
            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
        return flag;

    }

    /**
     * Shows the progress bar, builds a new request queue on each call and queues a POST; the call
     * returns at once, and Volley later runs exactly one of the two listeners below on the main
     * thread, each hiding the progress bar.
     */
    private void postDataUsingVolley(String type, String login, String email, String pass) {

        loadingPB.setVisibility(View.VISIBLE);

        // url to post our data
        String url = "https://app-server.example/forapp.php";

        // creating a new variable for our request queue
        RequestQueue queue = Volley.newRequestQueue(Store.this);

        // on below line we are calling a string 
        // request method to post the data to our API
        // in this we are calling a post method.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            // The reply must be a JSON object; a missing or unparsable "e" raises JSONException,
            // which is only printed, so the screen keeps its current text.
            @Override
            public void onResponse(String response) {
                loadingPB.setVisibility(View.GONE);
                try {
                    // on below line we are parsing the response
                    JSONObject respObj = new JSONObject(response);

                    // Code 1 after a form submit restarts the screen, so onResume sees the saved
                    // credentials and sends type "1"; otherwise it sets NA9 to true and shows the
                    // username with a message.
                    if (Integer.parseInt(respObj.getString("e")) == 1) {

                        if (lllogin.getVisibility() == View.VISIBLE) {
                            ReCreate();
                        } else {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("NA9", true);
                            editor.commit();

                            tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message169)));

                        }

                    } else if (Integer.parseInt(respObj.getString("e")) == 2) {

                        // This branch and branches 4 to 7 show a dialog only when the form is
                        // visible, that is, after a submit, and always update the status text,
                        // even while its panel is hidden.
                        if (lllogin.getVisibility() == View.VISIBLE) {
                            ShowMessage(getString(R.string.message151));
                        }

                        tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message151)));

                    } else if (Integer.parseInt(respObj.getString("e")) == 3) {

                        // Code 3 sets NA9 to false before updating the status text.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("NA9", false);
                        editor.commit();

                        if (lllogin.getVisibility() == View.VISIBLE) {

                        }

                        tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message152) + "<br><br>" + getString(R.string.message157)));

                    } else if (Integer.parseInt(respObj.getString("e")) == 4) {

                        if (lllogin.getVisibility() == View.VISIBLE) {
                            ShowMessage(getString(R.string.message170));
                        }

                        tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message170)));

                    } else if (Integer.parseInt(respObj.getString("e")) == 5) {

                        if (lllogin.getVisibility() == View.VISIBLE) {
                            ShowMessage(getString(R.string.message174));
                        }

                        tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message174)));

                    } else if (Integer.parseInt(respObj.getString("e")) == 6) {

                        if (lllogin.getVisibility() == View.VISIBLE) {
                            ShowMessage(getString(R.string.message175) + "\n\n" + getString(R.string.message157));
                        }

                        tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message175)+ "<br><br>" + getString(R.string.message157)));

                    } else if (Integer.parseInt(respObj.getString("e")) == 7) {

                        if (lllogin.getVisibility() == View.VISIBLE) {
                            ShowMessage(getString(R.string.message176) + "\n\n" + getString(R.string.message157));
                        }

                        tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message176)+ "<br><br>" + getString(R.string.message157)));

                    } else if (Integer.parseInt(respObj.getString("e")) == 8) {



                    } else if (Integer.parseInt(respObj.getString("e")) == 9) {

                        // Code 9 opens the address given in the reply's "l" field with ACTION_VIEW
                        // and then restarts this screen.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(respObj.getString("l")));
                        startActivity(intent);

                        ReCreate();

                    }

                } catch (JSONException e) {
                    // error handling.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network or server failures end here; the error's text is embedded in both the dialog
            // and the status panel.
            @Override
            public void onErrorResponse(VolleyError error) {
                // method to handle errors.
                loadingPB.setVisibility(View.GONE);

                if (lllogin.getVisibility() == View.VISIBLE) {
                    ShowMessage("Имя пользователя: " + prefs.getString("UN","") + "\n\n" + getString(R.string.message156) + " " + error + "\n\n" + getString(R.string.message157));
                }

                tvStatus.setText(Html.fromHtml("Имя пользователя: " + prefs.getString("UN","") + "<br><br>" + getString(R.string.message156) + " " + error + "<br><br>" + getString(R.string.message157)));

            }
        }) {
            // Volley sends these as form-encoded body fields; email is an empty string for types 1
            // and 3.
            @Override
            protected Map<String, String> getParams() {

                // below line we are creating a map for storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key and value pair to our parameters.
                params.put("type", type);
                params.put("login", login);
                params.put("email", email);
                params.put("pass", pass);

                // at last we are returning our params.
                return params;
            }
        };
        // Adding the request starts it asynchronously on the new queue.
        queue.add(request);
    }

    /**
     * Limits a value to its first 100 characters, so a 150-character login is sent as its first
     * 100; a null input throws inside the try and comes back as an empty string.
     */
    String CutS(String str) {
        try {
            if (str.length() > 100) {
                str = str.substring(0,100);
            }
        } catch (Exception e) {
            str = "";
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

        return str;

    }

    /**
     * Dismisses the last dialog so it does not outlive the activity's window, for example when
     * ReCreate or a rotation destroys the activity.
     */
    @Override
    public void onDestroy() {

        if (alert != null) {
            alert.dismiss();
        }

        super.onDestroy();
    }

}
