package com.velverex.wol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that hosts the exercise selection dialogs, the statistics reset dialog, a blocking
 * warning and day/night theming of its views. Every user-facing string is picked by face: "ru" in
 * any letter case uses the Russian resource, any other value uses the _en one.
 */
public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Holds only the most recently shown dialog; each dialog method overwrites it.
     */
    AlertDialog alert;
    SharedPreferences prefs;
    boolean dark;

    LinearLayout llMain;

    EditText etAnswer;
    ImageView ivPron, ivPronLearn, ivPronLearn2, ivPronCheck;
    TextView tvQuestion, tvRAnswer, tvAnswer, tvTrans, tvPhrase;
    TextView tvProgress, tvNext, tvNextLearn, tvPrompt, tvPrompt2;
    TextView tvLearnAnswer1, tvLearnAnswer2, tvLearnAnswer3,
            tvLearnAnswer4, tvLearnAnswer5, tvLearnAnswer6, tvAdmit, tvIKnow, tvWillLearn, tvGiveUp;
    ImageView ivCard, ivPronAudition;
    TextView tvSkip, tvSkip2, tvCheck;
    /**
     * str is scratch space; showWarningMessage overwrites it with the dialog title.
     */
    String str, face;

    /**
     * SetColor reads numexe to style tvPrompt2: 1 uses the hint color, any other value uses the
     * main text color.
     */
    int numexe, i;

    Stat stat;

            /**
             * Lets the user pick which of four exercises to mix. Item order maps to keys
             * prefs_mix_exe1, 2, 3 and 5, so the fourth row is exercise 5, not 4. A missing key
             * counts as selected.
             */
            void SelExe8() {

        try {   // Пытаемся ...

            //Выбор упражнений

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // face must be non-null here; a null throws and is only logged by the catch below, so
            // no dialog appears.
            if (face.equalsIgnoreCase("ru")) {

                builder.setTitle(getString(R.string.message34));
            } else {

                builder.setTitle(getString(R.string.message34_en));
            }

            // Item i and checkedItems[i] must stay index-aligned, because the OK handler writes
            // checkedItems[i] back to the key read for the same i.
            String[] items = new String[4];
            if (face.equalsIgnoreCase("ru")) {

                items[0] = getString(R.string.exemenu1);
            } else {

                items[0] = getString(R.string.exemenu1_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[1] = getString(R.string.exemenu2);
            } else {

                items[1] = getString(R.string.exemenu2_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[2] = getString(R.string.exemenu3);
            } else {

                items[2] = getString(R.string.exemenu3_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[3] = getString(R.string.exemenu5);
            } else {

                items[3] = getString(R.string.exemenu5_en);
            }

            boolean[] checkedItems = new boolean[4];
            if (prefs.getBoolean("prefs_mix_exe1", true)) {

                checkedItems[0] = true;
            } else {

                checkedItems[0] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe2", true)) {

                checkedItems[1] = true;
            } else {

                checkedItems[1] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe3", true)) {

                checkedItems[2] = true;
            } else {

                checkedItems[2] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe5", true)) {

                checkedItems[3] = true;
            } else {

                checkedItems[3] = false;
            }

            // The OK handler reads this same array, so every toggle must land in it. Nothing is
            // saved until OK.
            builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    checkedItems[which] = isChecked;
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor prefEditor = prefs.edit();

                    if (checkedItems[0]) {
                        prefEditor.putBoolean("prefs_mix_exe1", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe1", false);
                    }

                    if (checkedItems[1]) {
                        prefEditor.putBoolean("prefs_mix_exe2", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe2", false);
                    }

                    if (checkedItems[2]) {
                        prefEditor.putBoolean("prefs_mix_exe3", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe3", false);
                    }

                    if (checkedItems[3]) {
                        prefEditor.putBoolean("prefs_mix_exe5", true);
                    } else {
                        prefEditor.putBoolean("prefs_mix_exe5", false);
                    }

                    // This must stay after the per-item writes so it can override them. If all
                    // four are cleared, all four are saved as true, so at least one exercise is
                    // always enabled. For example, unchecking rows 1 to 4 stores true for exe1,
                    // exe2, exe3 and exe5.
                    if (!checkedItems[0] && !checkedItems[1] && !checkedItems[2] && !checkedItems[3]) {

                        prefEditor.putBoolean("prefs_mix_exe1", true);
                        prefEditor.putBoolean("prefs_mix_exe2", true);
                        prefEditor.putBoolean("prefs_mix_exe3", true);
                        prefEditor.putBoolean("prefs_mix_exe5", true);
                    }

                    // The flag is written in the same batch as the selections, so a stored choice
                    // always comes with a request to rebuild.
                    prefEditor.putBoolean("RecreateExe", true);
                    // commit() writes synchronously, so both the selections and RecreateExe are
                    // stored before ReCreate() runs.
                    prefEditor.commit();    // Сохраним изменения

                    // Runs inside the click handler, after the try block has finished. An
                    // exception thrown here is not caught by that try.
                    ReCreate();
                }
            });
            if (face.equalsIgnoreCase("ru")) {

                // A null listener means Cancel only closes the dialog. No preference is changed.
                builder.setNegativeButton(getString(R.string.message7), null);
            } else {

                builder.setNegativeButton(getString(R.string.message7_en), null);
            }
            alert = builder.create();
            alert.show();

        } catch (Exception e) {     // Перехват исключения

            // Only failures while building or showing the dialog get here. They are logged and the
            // user sees nothing.
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

                /**
                 * Same flow as SelExe8 for the other three exercises. Row order maps to
                 * prefs_mix_exe4, 6 and 7, and each defaults to selected.
                 */
                void SelExe9() {

        try {   // Пытаемся ...

            //Выбор упражнений

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if (face.equalsIgnoreCase("ru")) {

                builder.setTitle(getString(R.string.message34));
            } else {

                builder.setTitle(getString(R.string.message34_en));
            }

            String[] items = new String[3];
            if (face.equalsIgnoreCase("ru")) {

                items[0] = getString(R.string.exemenu4);
            } else {

                items[0] = getString(R.string.exemenu4_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[1] = getString(R.string.exemenu6);
            } else {

                items[1] = getString(R.string.exemenu6_en);
            }
            if (face.equalsIgnoreCase("ru")) {

                items[2] = getString(R.string.exemenu7);
            } else {

                items[2] = getString(R.string.exemenu7_en);
            }

            // The missing-key default of true must match the default used wherever these keys are
            // read for the dialog to show the real state.
            boolean[] checkedItems = new boolean[3];
            if (prefs.getBoolean("prefs_mix_exe4", true)) {

                checkedItems[0] = true;
            } else {

                checkedItems[0] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe6", true)) {

                checkedItems[1] = true;
            } else {

                checkedItems[1] = false;
            }

            if (prefs.getBoolean("prefs_mix_exe7", true)) {

                checkedItems[2] = true;
            } else {

                checkedItems[2] = false;
            }

            builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    checkedItems[which] = isChecked;
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor prefEditor = prefs.edit();

                    if (checkedItems[0]) {

                        prefEditor.putBoolean("prefs_mix_exe4", true);
                    } else {

                        prefEditor.putBoolean("prefs_mix_exe4", false);
                    }

                    if (checkedItems[1]) {

                        prefEditor.putBoolean("prefs_mix_exe6", true);
                    } else {

                        prefEditor.putBoolean("prefs_mix_exe6", false);
                    }

                    if (checkedItems[2]) {

                        prefEditor.putBoolean("prefs_mix_exe7", true);
                    } else {

                        prefEditor.putBoolean("prefs_mix_exe7", false);
                    }

                    // If all three are cleared, all three are stored as true, so this group never
                    // ends up empty.
                    if (!checkedItems[0] && !checkedItems[1] && !checkedItems[2]) {

                        prefEditor.putBoolean("prefs_mix_exe4", true);
                        prefEditor.putBoolean("prefs_mix_exe6", true);
                        prefEditor.putBoolean("prefs_mix_exe7", true);
                    }

                    prefEditor.putBoolean("RecreateExe", true);
                    prefEditor.commit();    // Сохраним изменения

                    ReCreate();
                }
            });
            if (face.equalsIgnoreCase("ru")) {

                builder.setNegativeButton(getString(R.string.message7), null);
            } else {

                builder.setNegativeButton(getString(R.string.message7_en), null);
            }
            alert = builder.create();
            alert.show();

        } catch (Exception e) {     // Перехват исключения

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

                /**
                 * Asks for confirmation before resetting statistics. Nothing is reset unless OK is
                 * pressed.
                 */
                void Reset() {

        try {   // Пытаемся ...

            //Сброс

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (face.equalsIgnoreCase("ru")) {

                builder.setTitle(getString(R.string.message4));
            } else {

                builder.setTitle(getString(R.string.message4_en));
            }

            if (face.equalsIgnoreCase("ru")) {

                builder.setMessage(getString(R.string.message91) + " " +
                        getString(R.string.message57));
            } else {

                builder.setMessage(getString(R.string.message91_en) + " " +
                        getString(R.string.message57_en));
            }

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The reset runs before the flag is committed and before ReCreate(), so the
                    // rebuilt screen sees the reset state.
                    stat.reset();

                    SharedPreferences.Editor prefEditor = prefs.edit();
                    prefEditor.putBoolean("RecreateExe", true);
                    prefEditor.commit();

                    ReCreate();
                }
            });
            if (face.equalsIgnoreCase("ru")) {

                builder.setNegativeButton(getString(R.string.message7), null);
            } else {

                builder.setNegativeButton(getString(R.string.message7_en), null);
            }
            alert = builder.create();
            alert.show();

        } catch (Exception e) {     // Перехват исключения

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

            /**
             * Treats the ActionBar home button like the system back button. Returning true marks
             * the event as handled.
             */
            @Override
            public boolean onSupportNavigateUp() { // Нажатие кнопки home в ActionBar

                onBackPressed();
                return true;
            }

    /**
     * Shows text in a modal warning and closes the activity when it is dismissed. Unlike the other
     * dialogs, there is no try here, so a null face propagates to the caller.
     */
    public void showWarningMessage(String text) {

            if (face.equalsIgnoreCase("ru")) {

                str = getString(R.string.message12);
            } else {

                str = getString(R.string.message12_en);
            }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With setCancelable(false), back and outside taps do nothing. OK is the only way out, and
        // it always ends the activity.
        builder.setTitle(str)
                .setMessage(text)
                .setCancelable(false)
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                                // finish() follows cancel(), so after this warning the user always
                                // leaves this screen.
                                finish();
                            }
                        });
        alert = builder.create();
        alert.show();
    }

            /**
             * Applies night or day colors to every view according to dark. All views must already
             * be bound. If one is null, the exception is logged and every view after it in the
             * same branch keeps its previous look.
             */
            void SetColor() {

        try {   // Пытаемся ...

            //Установка цвета элементов в зависимости от темы

            if (dark) {    // Ночная тема

                llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight)
                );
                ivPron.setBackgroundResource(R.drawable.button1dark);
                ivPronLearn.setBackgroundResource(R.drawable.button1dark);
                ivPronLearn2.setBackgroundResource(R.drawable.button1dark);
                ivPronCheck.setBackgroundResource(R.drawable.button18dark);
                ivPronAudition.setBackgroundResource(R.drawable.button8dark);
                tvQuestion.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                etAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvRAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvTrans.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvPhrase.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                tvPrompt.setTextColor(getResources().getColor(R.color.HintTxtColorNight));

                // tvPrompt2 reads as a hint only in exercise 1. Elsewhere it shares the main text
                // color. The day branch repeats this rule and must be kept in step.
                if (numexe == 1) {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.HintTxtColorNight));
                } else {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                }

                tvProgress.setTextColor(getResources().getColor(R.color.GreenNight));
                // Action buttons get both a text color and a matching background drawable.
                // Changing one without the other can leave text that is hard to read.
                tvNext.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvNext.setBackgroundResource(R.drawable.button3dark);
                tvNextLearn.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvNextLearn.setBackgroundResource(R.drawable.button3dark);
                tvAdmit.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvAdmit.setBackgroundResource(R.drawable.button1dark);
                tvIKnow.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvIKnow.setBackgroundResource(R.drawable.button3dark);
                tvWillLearn.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvWillLearn.setBackgroundResource(R.drawable.button3dark);
                tvGiveUp.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvGiveUp.setBackgroundResource(R.drawable.button1dark);
                tvSkip.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvSkip.setBackgroundResource(R.drawable.button1dark);
                tvSkip2.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvSkip2.setBackgroundResource(R.drawable.button1dark);
                tvCheck.setTextColor(getResources().getColor(R.color.NextTxtColorNight));
                tvCheck.setBackgroundResource(R.drawable.button18dark);
                // The card image is swapped by resource, not tinted, so each theme needs its own
                // drawable.
                ivCard.setImageResource(R.drawable.ic_card_dark);

                // The six answer views get paired text and background colors. Keep all six
                // identical so no option stands out before it is chosen.
                tvLearnAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer1.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer2.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer3.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer4.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer5.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
                tvLearnAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvLearnAnswer6.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorNight));
            } else {    // Дневная тема

                // Mirrors the night branch view for view. A view added to only one branch keeps
                // the other theme's colors after a switch.
                llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                ivPron.setBackgroundResource(R.drawable.button1light);
                ivPronLearn.setBackgroundResource(R.drawable.button1light);
                ivPronLearn2.setBackgroundResource(R.drawable.button1light);
                ivPronCheck.setBackgroundResource(R.drawable.button18light);
                ivPronAudition.setBackgroundResource(R.drawable.button8light);
                tvQuestion.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                etAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvRAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvAnswer.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvTrans.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvPhrase.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                tvPrompt.setTextColor(getResources().getColor(R.color.HintTxtColorDay));

                if (numexe == 1) {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.HintTxtColorDay));
                } else {

                    tvPrompt2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                }

                tvProgress.setTextColor(getResources().getColor(R.color.GreenDay));
                tvNext.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvNext.setBackgroundResource(R.drawable.button3light);
                tvNextLearn.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvNextLearn.setBackgroundResource(R.drawable.button3light);
                tvAdmit.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvAdmit.setBackgroundResource(R.drawable.button1light);
                tvIKnow.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvIKnow.setBackgroundResource(R.drawable.button3light);
                tvWillLearn.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvWillLearn.setBackgroundResource(R.drawable.button3light);
                tvGiveUp.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvGiveUp.setBackgroundResource(R.drawable.button1light);
                tvSkip.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvSkip.setBackgroundResource(R.drawable.button1light);
                tvSkip2.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvSkip2.setBackgroundResource(R.drawable.button1light);
                tvCheck.setTextColor(getResources().getColor(R.color.NextTxtColorDay));
                tvCheck.setBackgroundResource(R.drawable.button18light);
                ivCard.setImageResource(R.drawable.ic_card_light);

                tvLearnAnswer1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer1.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer2.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer3.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer4.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer5.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
                tvLearnAnswer6.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvLearnAnswer6.setBackgroundColor(getResources().getColor(R.color.AnswerBgColorDay));
            }

        } catch (Exception e) {     // Перехват исключения

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }
}
