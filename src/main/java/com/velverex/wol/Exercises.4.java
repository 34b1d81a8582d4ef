package com.velverex.wol;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * '*' marks a letter already moved into the answer.
     */
    String Letters; // буквы в случайном порядке
    int c;
    EditText etAnswer;
    GridView gvMain;
    ImageView ivCard;
    ImageView ivPron;
    ImageView ivPronAudition;
    ImageView ivPronCheck;
    ImageView ivPronLearn;
    ImageView ivPronLearn2;
    int j;
    List<String> list;
    /**
     * Set by SetSize; SetGridSize reads it as pixels.
     */
    float mydp; // масштабируемое значение в пикселях
    SharedPreferences prefs;
    int q;
    Toolbar toolbar;
    TextView tvAdmit;
    TextView tvAnswer;
    TextView tvB;
    TextView tvCheck;
    TextView tvGiveUp;
    TextView tvIKnow;
    TextView tvLearnAnswer1;
    TextView tvLearnAnswer2;
    TextView tvLearnAnswer3;
    TextView tvLearnAnswer4;
    TextView tvLearnAnswer5;
    TextView tvLearnAnswer6;
    TextView tvNext;
    TextView tvNextLearn;
    TextView tvPhrase;
    TextView tvProgress;
    TextView tvPrompt;
    TextView tvPrompt2;
    TextView tvQuestion;
    TextView tvRAnswer;
    TextView tvSkip;
    TextView tvSkip2;
    TextView tvTrans;
    TextView tvWillLearn;
    int prefs_font_size; // размер шрифта, %
    int prefs_bottom_size; // размер нижнего раздела, %
    int numexe; // номер текущего упражнения для заголовка
    int i;
    /**
     * Decremented for each word returned to the phrase, never below zero there.
     */
    int n;
    String face; // язык интерфейса
    String ansr; // слово, составленное пользователем
    ArrayList<String> ListLang;
    List<Integer> Answer; // введённые номера букв, 999 - убранная
    /**
     * 999 marks a word currently in the answer; any other value matches EnLog at the same index.
     */
    List<Integer> Phrase;
    List<Integer> EnLog;

    /**
     * Computes the base size mydp from screen height, density, orientation and the font
     * percentage. It then applies text sizes, paddings and heights to every view. It must run
     * before SetGridSize, which reads mydp. Any exception is logged and the remaining views keep
     * their previous sizes.
     */
    void SetSize() {
        try {
            // проверяем значения настроек на пригодность
            if (prefs_font_size < 0 || prefs_font_size > 1000) {
                prefs_font_size =
                        100; // масштаб шрифта по умолчанию, %
            }
            // The bottom section accepts 1 to 500 percent; anything else resets to 100.
            if (prefs_bottom_size < 1 || prefs_bottom_size > 500) {
                prefs_bottom_size =
                        100; // размер нижнего раздела экрана, %
            }
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            if (!MyUtils.Landscape(this)) {
                if (outMetrics.heightPixels != 800) {
                    // поправка к базовому соотношению по высоте экрана
                    final float multi = outMetrics.heightPixels / 800.0F * 0.0025F;
                    BigDecimal bd = new BigDecimal(multi);
                    // The correction is rounded to three decimals, half up, before it is
                    // subtracted, so 0.005625 becomes 0.006.
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    final float min2 = bd.floatValue();
                    final float scale = 0.038F - min2;
                    // mydp - значение для текущей плотности
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                } else {
                    final float scale = 0.038F;
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                }
            } else {
                if (outMetrics.heightPixels != 480) {
                    // поправка к базовому соотношению по высоте экрана
                    final float multi = outMetrics.heightPixels / 480.0F * 0.0025F;
                    BigDecimal bd = new BigDecimal(multi);
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    final float min2 = bd.floatValue();
                    final float scale = 0.053F - min2;
                    // mydp - значение для текущей плотности
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                } else {
                    final float scale = 0.053F;
                    mydp = outMetrics.heightPixels * 160 / outMetrics.densityDpi * scale;
                }
            }
            // The base size is rounded to a whole number before the font percentage is applied, so
            // the percentage scales an integer value.
            BigDecimal bd = new BigDecimal(mydp);
            bd = bd.setScale(0, RoundingMode.HALF_UP);
            mydp = bd.floatValue();
            final float mydp2 = mydp * ((float) prefs_font_size / 100);
            mydp = mydp2;
            float multipadding;
            // Padding is multiplied only for portrait screens taller than 960 px; every other case
            // keeps a factor of 1.
            if (!MyUtils.Landscape(this) && outMetrics.heightPixels > 960) {
                // Integer division: only whole multiples of 960 count, so 1919 px gives 1 and 1920
                // px gives 2.
                final float divider = outMetrics.heightPixels / 960;
                multipadding = divider;
            } else {
                multipadding = 1;
            }
            // размеры для портретных экранов
            if (!MyUtils.Landscape(this)) {
                // Only portrait shrinks by 3 percent, after font scaling, so every sizefont below
                // inherits that reduction; landscape values do not.
                mydp = 0.97F * mydp;
            }
            // промежуточные значения для размеров элементов
            final int sizefont1 = (int) (1.2F * mydp);
            final int sizefont2 = (int) mydp;
            final int sizefont3 = (int) (2.5F * mydp);
            // These two come from the raw pixel height, not from mydp, so they ignore the
            // font-size setting.
            final int sizefont4 = outMetrics.heightPixels / 10;
            final int sizefont5 = outMetrics.heightPixels / 14;
            final int sizefont6 = (int) (0.2F * mydp);
            final int sizefont7 = (int) (0.6F * mydp);
            final int sizefont8 = (int) (0.8F * mydp);
            if (MyUtils.Landscape(this)) {
                // получаем размер поля Landscape
                final int CSS3RightLeftPadLand = (int) getResources().getDimension(R.dimen.dpLandMar);
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvQuestion.setPadding(CSS3RightLeftPadLand, (int) (sizefont3 * multipadding),
                        CSS3RightLeftPadLand, (int) (sizefont2 * multipadding));
                tvRAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvRAnswer.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand,
                        (int) (sizefont2 * multipadding));
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                etAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand, sizefont2);
                tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvTrans.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand, sizefont2);
                // The phrase text is 1.2 times the base size, with extra line spacing.
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont1);
                tvPhrase.setLineSpacing(1.5F, 1.5F);
                tvPhrase.setPadding(CSS3RightLeftPadLand, 0, CSS3RightLeftPadLand, 0);
                tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont8);
                tvPrompt.setPadding(CSS3RightLeftPadLand, sizefont2, CSS3RightLeftPadLand, sizefont2);
                tvPrompt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvPrompt2.setPadding(CSS3RightLeftPadLand, sizefont2, CSS3RightLeftPadLand, sizefont2);
                tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont8);
                tvProgress.setPadding(0, 0, 0, 0);
                tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvNext.setPadding(sizefont1, 0, sizefont1, 0);
                tvNext.setHeight(outMetrics.heightPixels / 7);
                tvNextLearn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvNextLearn.setPadding(sizefont1, 0, sizefont1, 0);
                tvAdmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAdmit.setPadding(sizefont1, 0, sizefont1, 0);
                tvAdmit.setHeight(outMetrics.heightPixels / 7);
                ivPron.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronLearn.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronLearn2.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronCheck.setPadding(sizefont1, 0, sizefont1, 0);
                ivPronAudition
                        .setPadding(sizefont3 + sizefont7, sizefont3 + sizefont7,
                                sizefont3 + sizefont7, sizefont3 + sizefont7);
                ivCard.setPadding(0, 0, 0, sizefont3);
                tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip.setPadding(sizefont1, 0, sizefont1, 0);
                tvSkip.setHeight(outMetrics.heightPixels / 7);
                tvSkip2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip2.setPadding(sizefont1, 0, sizefont1, 0);
                tvSkip2.setHeight(outMetrics.heightPixels / 7);
                tvGiveUp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvGiveUp.setPadding(sizefont1, 0, sizefont1, 0);
                tvGiveUp.setHeight(outMetrics.heightPixels / 7);
                tvIKnow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvIKnow.setPadding(sizefont1, 0, sizefont1, 0);
                tvIKnow.setHeight(outMetrics.heightPixels / 7);
                tvWillLearn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvWillLearn.setPadding(sizefont1, 0, sizefont1, 0);
                tvWillLearn.setHeight(outMetrics.heightPixels / 7);
                tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvCheck.setPadding(CSS3RightLeftPadLand, sizefont7, CSS3RightLeftPadLand, sizefont7);
                tvB.setHeight((int) getResources().getDimension(R.dimen.gvPadB) * (int) ((float) prefs_bottom_size / (float) 100) - (int) getResources().getDimension(R.dimen.gvPadB));
                tvLearnAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer1.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer2.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer3.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer4.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer5.setPadding(sizefont3, 0, sizefont3, 0);
                tvLearnAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer6.setPadding(sizefont3, 0, sizefont3, 0);
                // The status bar height is looked up by resource name in the android package.
                int status = getResources().getDimensionPixelSize(getResources()
                        .getIdentifier("status_bar_height", "dimen", "android"));
                final TypedValue typedValue = new TypedValue();
                // определяем размер панели из стиля
                int actionBarHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 7;
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                    actionBarHeight = TypedValue
                            .complexToDimensionPixelSize(typedValue.data,
                                    getResources().getDisplayMetrics());
                }
                // пока высота ответа неизвестна, делим высоту экрана без панелей на шесть
                if (tvLearnAnswer6.getHeight() == 0) {
                    final int size1 =
                            (int) ((Resources.getSystem().getDisplayMetrics().heightPixels
                                    - actionBarHeight
                                    - status
                                    - (35 *
                                    getApplicationContext().getResources().getDisplayMetrics().density))
                                    / 6);
                    tvNextLearn.setHeight(size1);
                } else {
                    tvNextLearn.setHeight(tvLearnAnswer6.getHeight());
                }
            } else {
                // получаем размер поля Portrait
                final int CSS3RightLeftPadPort = (int) getResources().getDimension(R.dimen.dpPortMar);
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvQuestion.setPadding(CSS3RightLeftPadPort, (int) (sizefont3 * multipadding),
                        CSS3RightLeftPadPort, 0);
                tvRAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvRAnswer.setPadding(CSS3RightLeftPadPort, (int) (sizefont2 * multipadding),
                        CSS3RightLeftPadPort, 0);
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAnswer
                        .setPadding(CSS3RightLeftPadPort, (int) (sizefont2 * multipadding),
                                CSS3RightLeftPadPort, (int) (sizefont2 * multipadding));
                etAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvTrans.setPadding(CSS3RightLeftPadPort, 0, CSS3RightLeftPadPort,
                        (int) (sizefont2 * multipadding));
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont1);
                tvPhrase.setLineSpacing(1.5F, 1.5F);
                tvPhrase.setPadding(CSS3RightLeftPadPort, 0, CSS3RightLeftPadPort, 0);
                tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont2 - sizefont6);
                tvPrompt.setPadding(CSS3RightLeftPadPort, 0, CSS3RightLeftPadPort, 0);
                tvPrompt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvPrompt2.setPadding(sizefont3, sizefont3, sizefont3, 0);
                tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizefont2 - sizefont6);
                tvProgress.setPadding(0, 0, 0, 0);
                tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvNext.setPadding(sizefont2, 0, sizefont2, 0);
                tvNext.setHeight(sizefont4);
                tvAdmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvAdmit.setPadding(sizefont2, 0, sizefont2, 0);
                tvAdmit.setHeight(sizefont4);
                ivPron.setPadding(sizefont2, 0, sizefont2, 0);
                ivPronLearn.setPadding(sizefont2, 0, sizefont2, 0);
                ivPronCheck.setPadding(sizefont2, sizefont2, sizefont2, sizefont2);
                ivPronAudition.setPadding(sizefont2 + sizefont3, sizefont2 + sizefont3,
                        sizefont2 + sizefont3, sizefont2 + sizefont3);
                ivCard.setPadding(0, 0, 0, sizefont3);
                tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip.setPadding(sizefont2, 0, sizefont2, 0);
                tvSkip.setHeight(sizefont4);
                tvSkip2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvSkip2.setPadding(sizefont2, 0, sizefont2, 0);
                tvSkip2.setHeight(sizefont4);
                tvGiveUp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvGiveUp.setPadding(sizefont2, 0, sizefont2, 0);
                tvGiveUp.setHeight(sizefont4);
                tvIKnow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvIKnow.setPadding(sizefont2, 0, sizefont2, 0);
                tvIKnow.setHeight(sizefont4);
                tvWillLearn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvWillLearn.setPadding(sizefont2, 0, sizefont2, 0);
                tvWillLearn.setHeight(sizefont4);
                tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvCheck.setPadding(CSS3RightLeftPadPort, sizefont7, CSS3RightLeftPadPort, sizefont7);
                tvCheck.setHeight(sizefont5);
                tvB.setHeight((int) (getResources().getDimension(R.dimen.gvPadB) * 2) * (int) ((float) prefs_bottom_size / (float) 100));
                tvLearnAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer1.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer1.setHeight(sizefont4);
                tvLearnAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer2.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer2.setHeight(sizefont4);
                tvLearnAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer3.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer3.setHeight(sizefont4);
                tvLearnAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer4.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer4.setHeight(sizefont4);
                tvLearnAnswer5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer5.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer5.setHeight(sizefont4);
                tvLearnAnswer6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvLearnAnswer6.setPadding(sizefont2, 0, sizefont2, 0);
                tvLearnAnswer6.setHeight(sizefont4);
            }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Rebuilds ListLang from the settings. Because of the clear, a failure partway leaves only the
     * languages added before it.
     */
    void SetLangs() {
        try {
            ListLang.clear();
            // The list keeps the fixed order ru, en, es, it, fr, de. It holds every language
            // enabled in the settings except the current interface language.
            if (prefs.getBoolean("prefs_lang_ru", false) && !face
                    .equalsIgnoreCase("ru")) { ListLang.add("ru"); }
            if (prefs.getBoolean("prefs_lang_en", false) && !face
                    .equalsIgnoreCase("en")) { ListLang.add("en"); }
            if (prefs.getBoolean("prefs_lang_es", false) && !face
                    .equalsIgnoreCase("es")) { ListLang.add("es"); }
            if (prefs.getBoolean("prefs_lang_it", false) && !face
                    .equalsIgnoreCase("it")) { ListLang.add("it"); }
            if (prefs.getBoolean("prefs_lang_fr", false) && !face
                    .equalsIgnoreCase("fr")) { ListLang.add("fr"); }
            if (prefs.getBoolean("prefs_lang_de", false) && !face
                    .equalsIgnoreCase("de")) { ListLang.add("de"); }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    void SetIface() {
        try {
            // The app name stays as the title when numexe is outside 1 to 9 or the interface
            // language is neither en nor ru.
            String str = getResources().getString(R.string.app_name);
            // Only en and ru set button labels; any other interface language leaves the labels as
            // they are.
            if (face.equalsIgnoreCase("en")) {
                tvNext.setText(getString(R.string.action_next_en));
                tvAdmit.setText(getString(R.string.action_admit_en));
                tvSkip.setText(getString(R.string.action_skip_en));
                tvSkip2.setText(getString(R.string.action_skip2_en));
                tvGiveUp.setText(getString(R.string.action_giveup_en));
                tvIKnow.setText(getString(R.string.action_iknow_en));
                tvCheck.setText(getString(R.string.action_check_en));
                tvWillLearn.setText(getString(R.string.action_willlearn_en));
                tvNextLearn.setText(getString(R.string.action_next_en));
                switch (numexe) {
                    case 1:
                        str = getString(R.string.exemenu1_en);
                        break;
                    case 2:
                        str = getString(R.string.exemenu2_en);
                        break;
                    case 3:
                        str = getString(R.string.exemenu3_en);
                        break;
                    case 4:
                        str = getString(R.string.exemenu4_en);
                        break;
                    case 5:
                        str = getString(R.string.exemenu5_en);
                        break;
                    case 6:
                        str = getString(R.string.exemenu6_en);
                        break;
                    case 7:
                        str = getString(R.string.exemenu7_en);
                        break;
                    case 8:
                        str = getString(R.string.exemenu8_en);
                        break;
                    case 9:
                        str = getString(R.string.exemenu9_en);
                        break;
                }
            }
            if (face.equalsIgnoreCase("ru")) {
                tvNext.setText(getString(R.string.action_next));
                tvAdmit.setText(getString(R.string.action_admit));
                tvSkip.setText(getString(R.string.action_skip));
                tvSkip2.setText(getString(R.string.action_skip2));
                tvGiveUp.setText(getString(R.string.action_giveup));
                tvIKnow.setText(getString(R.string.action_iknow));
                tvCheck.setText(getString(R.string.action_check));
                tvWillLearn.setText(getString(R.string.action_willlearn));
                tvNextLearn.setText(getString(R.string.action_next));
                switch (numexe) {
                    case 1:
                        str = getString(R.string.exemenu1);
                        break;
                    case 2:
                        str = getString(R.string.exemenu2);
                        break;
                    case 3:
                        str = getString(R.string.exemenu3);
                        break;
                    case 4:
                        str = getString(R.string.exemenu4);
                        break;
                    case 5:
                        str = getString(R.string.exemenu5);
                        break;
                    case 6:
                        str = getString(R.string.exemenu6);
                        break;
                    case 7:
                        str = getString(R.string.exemenu7);
                        break;
                    case 8:
                        str = getString(R.string.exemenu8);
                        break;
                    case 9:
                        str = getString(R.string.exemenu9);
                        break;
                }
            }
            toolbar.setTitle(str);
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Sizes the letter grid so its width follows the number of letters in Letters, including '*'
     * placeholders.
     */
    void SetGridSize() {
        try {
            // With no letters left, the grid keeps its previous width and spacing.
            if (Letters.isEmpty()) { return; }
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            ViewGroup.LayoutParams layoutParams = gvMain.getLayoutParams();
            int ColNumber;
            // mydp is reused here as a pixel value for the column extra and both grid spacings.
            int ColWidth = (int) this.mydp;
            c = 0;
            int ColWidthBase = (int) getResources().getDimension(R.dimen.gvColWidth);
            ColNumber = Letters.length();
            // Worked example: 8 letters with a 40 px base column and mydp 19 give 8 * 59 = 472 px.
            // The width is capped at the screen width minus one base column.
            c = ColNumber * (ColWidthBase + ColWidth);
            if (c < outMetrics.widthPixels - ColWidthBase) {
                layoutParams.width = c;
            } else {
                layoutParams.width = outMetrics.widthPixels - ColWidthBase;
            }
            gvMain.setLayoutParams(layoutParams);
            gvMain.setVerticalSpacing(ColWidth);
            gvMain.setHorizontalSpacing(ColWidth);
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Undoes the last letter of the composed word. It does nothing when the answer is empty.
     */
    void LetterBack() {
        try {
            if (!ansr.isEmpty()) {
                // A '*' in Letters marks a slot whose letter has been moved into the answer.
                // Without any '*', nothing is returned, but the views are still redrawn and the
                // config saved.
                if (this.Letters.contains("*")) {
                    StringBuilder sb = new StringBuilder(this.Letters);
                    // возвращаем последнюю букву ответа на первое освободившееся место
                    for (j = 0; j < this.Letters.length(); j++) {
                        // Only the first free slot is filled, with the last answer letter. Letters
                        // "a*c*" and answer "db" become "abc*" and "d".
                        if (this.Letters.charAt(j) == '*') {
                            sb.setCharAt(j, ansr.charAt(ansr.length() - 1));
                            ansr = ansr.substring(0, ansr.length() - 1);
                            break;
                        }
                    }
                    this.Letters = sb.toString();
                }
                ShowAnswer();
                ShowLetters();
                SetGridSize();
                WriteConfig();
            }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Returns the most recently added word that is still in the answer back to the phrase. It
     * needs at least one entry in both EnLog and Answer.
     */
    void WordBack() {
        try {
            if (EnLog.size() >= 1 && this.Answer.size() >= 1) {
                boolean Flag = false;
                // The scan runs from the newest answer entry backwards and stops after the first
                // word actually restored.
                q = this.Answer.size() - 1;
                do {
                    if (this.Answer.get(q) != 999) { // 999 - слово уже убрано
                        for (j = 0; j < EnLog.size(); j++) {
                            if (this.Answer.get(q) == EnLog.get(j)) {
                                // A Phrase entry of 999 means the word is in the answer. The value
                                // to restore is taken from EnLog at the same index.
                                if (Phrase.get(j) == 999) { // слово сейчас в ответе
                                    Phrase.set(j, EnLog.get(j)); // возвращаем слово во фразу
                                    this.Answer.set(q, 999); // убираем ссылку
                                    // n drops by one per restored word and is kept at zero or
                                    // above.
                                    if (--n < 0) { n = 0; } // не допускаем минуса
                                    WriteConfig();
                                    ShowAnswer();
                                    ShowPhrase(); // обновляем фразу
                                    Flag = true;
                                }
                                // The search stops at the first EnLog match even if that word is
                                // not in the answer; the scan then moves to an earlier answer
                                // entry.
                                break;
                            }
                        }
                    }
                } while (--q >= 0 && !Flag);
                WriteConfig();
            }
        } catch (Exception e) {
            // выводим подробную информацию об ошибке
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

}
