/*
 * Shows a statistics screen with five period labels, score rows for categories 4, 6 and 7, and a
 * line graph of daily data. onCreateView reads the interface language, study language, dark flag
 * and font size from default SharedPreferences, then builds a DailyStat keyed by the two
 * languages. It then runs a fixed sequence: GetScore loads TExes and the graph title for typeCurr,
 * SetGraph draws one series per category with a positive score, SetScore writes the counts, and
 * SetColor repaints everything before the chosen period label is highlighted. Each period label
 * click sets typeCurr and reruns that sequence, so GetScore must come first because SetGraph and
 * SetScore both read TExes.
 */
package com.velverex.wol;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host activity must implement OnFragment22DataListener, which onAttach checks before any view
 * is created.
 */
public class TotalPhrasesFragment extends Fragment {
    String lang;
    String face;
    SharedPreferences prefs;
    LinearLayout ll1;

    TextView tvScore1;
    TextView tvScore2;
    TextView tvScore3;
    TextView tvScore4;
    TextView tvScore5;

    TextView tvScore6;
    TextView tvScore7;

    TextView tvExeStat1;
    TextView tvExeStat2;
    TextView tvExeStat3;
    TextView tvExeStat4;
    TextView tvExeStat5;

    TextView tvExeStat6;
    TextView tvExeStat7;

    LinearLayout llStat1;
    LinearLayout llStat2;
    LinearLayout llStat3;
    LinearLayout llStat4;
    LinearLayout llStat5;

    LinearLayout llStat6;
    LinearLayout llStat7;

    TextView tvP1;
    TextView tvP2;
    TextView tvP3;
    TextView tvP4;
    TextView tvP5;

    /**
     * Text size in dp computed by SetSize from the screen height, density and font-size
     * preference; SetSize reassigns it to the final label size before applying it.
     */
    float mydp;

    GraphView graphView;
    DailyStat dstat;

    /**
     * Passed to dstat.getScore and dstat.getDPoint; type 1 also gets an extra origin point and an
     * X axis that starts at 0 instead of 1.
     */
    int typeCurr=5; //текущий тип данных на графике (1-5)

    LineGraphSeries<DataPoint> series;
    private OnFragment22DataListener mListener;
    /**
     * Copy of the "dark" preference loaded in onCreateView; SetColor picks the night or day
     * palette from it.
     */
    boolean dark = false;
    /**
     * Percentage scale for text sizes read from the "font_size" preference; SetSize resets values
     * outside 0..1000 to 100.
     */
    int prefs_font_size = 100;

    /**
     * Replaced by the array dstat.getScore returns; only indexes 3, 5 and 6 are read, for
     * categories 4, 6 and 7, and a category's line is drawn only when its entry is above zero.
     */
    int[] TExes = new int[7]; //очки


    /**
     * Filled by generateData with each series' point count (MaxX) and largest value (MaxY);
     * SetGraph clears both and sets the viewport maxima from their largest entries.
     */
    List<Integer> MaxX = new ArrayList<Integer>();
    List<Integer> MaxY = new ArrayList<Integer>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The portrait and landscape layouts are expected to define the same view ids, since every
        // lookup below uses one shared set.
        setHasOptionsMenu(true);
        View v;
        if (MyUtils.Landscape(getContext())) {
            v = inflater.inflate(R.layout.total_land, container, false);
        } else {
            v = inflater.inflate(R.layout.total_port, container, false);
        }

        ll1 = (LinearLayout) v.findViewById(R.id.LinearLayout1);

        llStat1 = (LinearLayout) v.findViewById(R.id.LinearLayoutStat1);
        llStat2 = (LinearLayout) v.findViewById(R.id.LinearLayoutStat2);
        llStat3 = (LinearLayout) v.findViewById(R.id.LinearLayoutStat3);
        llStat4 = (LinearLayout) v.findViewById(R.id.LinearLayoutStat4);
        llStat5 = (LinearLayout) v.findViewById(R.id.LinearLayoutStat5);

        llStat6 = (LinearLayout) v.findViewById(R.id.LinearLayoutStat6);
        llStat7 = (LinearLayout) v.findViewById(R.id.LinearLayoutStat7);


        tvScore1 = (TextView) v.findViewById(R.id.TextViewScore1);
        tvScore2 = (TextView) v.findViewById(R.id.TextViewScore2);
        tvScore3 = (TextView) v.findViewById(R.id.TextViewScore3);
        tvScore4 = (TextView) v.findViewById(R.id.TextViewScore4);
        tvScore5 = (TextView) v.findViewById(R.id.TextViewScore5);

        tvScore6 = (TextView) v.findViewById(R.id.TextViewScore6);
        tvScore7 = (TextView) v.findViewById(R.id.TextViewScore7);

        tvExeStat1 = (TextView) v.findViewById(R.id.TextViewExeStat1);
        tvExeStat2 = (TextView) v.findViewById(R.id.TextViewExeStat2);
        tvExeStat3 = (TextView) v.findViewById(R.id.TextViewExeStat3);
        tvExeStat4 = (TextView) v.findViewById(R.id.TextViewExeStat4);
        tvExeStat5 = (TextView) v.findViewById(R.id.TextViewExeStat5);

        tvExeStat6 = (TextView) v.findViewById(R.id.TextViewExeStat6);
        tvExeStat7 = (TextView) v.findViewById(R.id.TextViewExeStat7);

        tvP1 = (TextView) v.findViewById(R.id.TextViewData1);
        tvP2 = (TextView) v.findViewById(R.id.TextViewData2);
        tvP3 = (TextView) v.findViewById(R.id.TextViewData3);
        tvP4 = (TextView) v.findViewById(R.id.TextViewData4);
        tvP5 = (TextView) v.findViewById(R.id.TextViewData5);


        //скрываем неиспользуемые строки статистики
        llStat1.setVisibility(View.INVISIBLE);
        // GONE also frees the row's space, so only rows 4, 6 and 7 stay on screen, the same three
        // that SetScore and SetGraph fill.
        llStat1.setVisibility(View.GONE);

        llStat2.setVisibility(View.INVISIBLE);
        llStat2.setVisibility(View.GONE);

        llStat3.setVisibility(View.INVISIBLE);
        llStat3.setVisibility(View.GONE);


        llStat5.setVisibility(View.INVISIBLE);
        llStat5.setVisibility(View.GONE);


        // Each period label runs the same refresh with its own typeCurr; removeAllSeries comes
        // first because SetGraph only adds series, and old lines would otherwise stay on the
        // graph.
        tvP1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                graphView.removeAllSeries(); //обнуляем
                typeCurr = 1;

                GetScore();
                SetGraph();  //обновление контрола графика
                SetScore(); //метод вывода заработанных баллов по категориям
                SetColor(); //повторно окраска областей
                // The highlight is applied after SetColor because SetColor resets all five period
                // labels to the plain text color.
                tvP1.setTextColor(getResources().getColor(R.color.HeaderBgColorNight)); //подсветка выбранного периода
            }
        });

        tvP2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                graphView.removeAllSeries(); //обнуляем
                typeCurr = 2;
                GetScore();
                SetGraph();  //обновление контрола графика
                SetScore(); //метод вывода заработанных баллов по категориям
                SetColor(); //повторно окраска областей
                tvP2.setTextColor(getResources().getColor(R.color.HeaderBgColorNight)); //подсветка выбранного периода
            }
        });

        tvP3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                graphView.removeAllSeries(); //обнуляем
                typeCurr = 3;
                GetScore();
                SetGraph();  //обновление контрола графика
                SetScore(); //метод вывода заработанных баллов по категориям
                SetColor(); //повторно окраска областей
                tvP3.setTextColor(getResources().getColor(R.color.HeaderBgColorNight)); //подсветка выбранного периода
            }
        });

        tvP4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                graphView.removeAllSeries(); //обнуляем
                typeCurr = 4;
                GetScore();
                SetGraph();  //обновление контрола графика
                SetScore(); //метод вывода заработанных баллов по категориям
                SetColor(); //повторно окраска областей
                tvP4.setTextColor(getResources().getColor(R.color.HeaderBgColorNight)); //подсветка выбранного периода
            }
        });

        tvP5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                graphView.removeAllSeries(); //обнуляем
                typeCurr = 5;
                GetScore();
                SetGraph();  //обновление контрола графика
                SetScore(); //метод вывода заработанных баллов по категориям
                SetColor(); //повторно окраска областей
                tvP5.setTextColor(getResources().getColor(R.color.HeaderBgColorNight)); //подсветка выбранного периода
            }
        });


        // graphView is assigned after the listeners are built but before any code that uses it
        // runs, since clicks can only happen once the view is returned and GetScore runs later in
        // this method.
        graphView = (GraphView) v.findViewById(R.id.idGraphView);


        //Подключение префс
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        //сама выборка из префс
        String faceString = prefs.getString("face", getString(R.string.prefs_array_facelang1));
        // Both checks run in order, so a value containing both entries ends as "ru"; if it
        // contains neither, face stays null and the equalsIgnoreCase calls in SetScore and
        // SetIface throw inside their try blocks and are only logged.
        if (faceString.contains(getString(R.string.prefs_array_facelang1)))
            face = "en";
        if (faceString.contains(getString(R.string.prefs_array_facelang2)))
            face = "ru";

        // The study language defaults to "es" when no preference is stored.
        lang = prefs.getString("lang", "es");

        // The DailyStat key is the study language followed by the interface language, e.g. "es"
        // and "en" give "esen"; a later line creates a new instance with the same key, replacing
        // this one.
        dstat = new DailyStat(lang + face, getContext());

        // dark still holds its initial false here, so this pass uses the day palette; the later
        // SetColor call runs after dark is loaded.
        SetColor();

        tvP1.setTextColor(getResources().getColor(R.color.HeaderBgColorNight)); //подсветка выбранного периода

        //========= заливка общего фона
        if (prefs.getBoolean("dark", false) == true) {
            ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
        } else {
            ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
        }

        //загружаем в глобальную переменную
        if (prefs.getBoolean("dark", false) == true) dark = true;
        else
            dark = false;

        //получаем размер шрифта
        prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));

        //инициализация статистических данных - при создании фрагмента
        dstat = new DailyStat(lang+face,getContext());

        //получаем очки
        GetScore();

        SetGraph();  //обновление контрола графика
        SetScore(); //метод вывода заработанных баллов по категориям
        SetColor(); //повторно окраска областей
        // typeCurr starts at 5, so after the first draw the fifth period label is the highlighted
        // one, matching the data shown.
        tvP5.setTextColor(getResources().getColor(R.color.HeaderBgColorNight)); //подсветка выбранного периода

        // SetSize and SetIface only change sizes and label text, so they can run after the data is
        // drawn.
        SetSize(); //метод задания размеров данных - для портрета и ландшафта разный размер
        SetIface();

        return v;
    }

    @Override
    public void onResume() {
        // Any exception from the superclass resume is logged and swallowed, so the fragment keeps
        // running.
        try {
            super.onResume();
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as mListener; a host without the interface fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragment22DataListener) {
            mListener = (OnFragment22DataListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragment11DataListener");
        }
    }

    /**
     * Builds graph points for period type index and category ind2 (4, 6 or 7) from
     * dstat.getDPoint, and records the point count and maximum in MaxX and MaxY for SetGraph's
     * viewport.
     */
    private DataPoint[] generateData(int index, int ind2) {
        List<Integer> datas = new ArrayList<>();
        DataPoint[] values;
        datas = dstat.getDPoint(index, ind2);

        // A null list becomes a single zero, so the series still has a point and MaxX gets 1.
        if (datas == null) {
            datas = new ArrayList<>();
            datas.add(0);
        }


        // For type 1 the array is one longer to make room for an origin point (0,0) before the
        // data.
        if (index == 1) { //для первого типа добавляем начальную точку в нуле
            values = new DataPoint[datas.size() + 1];
        } else {
            values = new DataPoint[datas.size()];
        }

        String ss = "";
        for (int i = 0; i < datas.size(); i++) {
            ss += datas.get(i) + " ";
        }
        // Starts at 0, so a list of only negative or zero values records 0 in MaxY.
        int max_value = 0;

        if (index == 1) { //только для одной позиции - первой
            values[0] = new DataPoint(0, 0);
        }

        // Data points take X values from 1 upward; e.g. datas [3, 5] with index 1 gives (0,0),
        // (1,3), (2,5), with any other index gives (1,3), (2,5), and both add 2 to MaxX and 5 to
        // MaxY.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) > max_value) max_value = datas.get(i);
            if (index == 1) {
                values[i + 1] = new DataPoint(i + 1, datas.get(i));
            } else {
                values[i] = new DataPoint(i + 1, datas.get(i));
            }
        }

        MaxX.add(datas.size());
        MaxY.add(max_value);

        return values;
    }

    /**
     * Writes the category names and score counts for rows 4, 6 and 7; any face other than "ru"
     * gets the English names, and a null TExes returns early, leaving the previous text.
     */
    void SetScore() {
        //метод вывода заработанных баллов по категориям
        try {
            if (TExes == null) return;

            if(face.equalsIgnoreCase("ru")){
                tvExeStat4.setText(getString(R.string.exemenu4));
                tvExeStat6.setText(getString(R.string.exemenu6));
                tvExeStat7.setText(getString(R.string.exemenu7));
            }else{
                tvExeStat4.setText(getString(R.string.exemenu4_en));
                tvExeStat6.setText(getString(R.string.exemenu6_en));
                tvExeStat7.setText(getString(R.string.exemenu7_en));
            }

            // TExes indexes 3, 5 and 6 hold categories 4, 6 and 7; an array shorter than 7 throws
            // here, which the catch only logs.
            tvScore4.setText(TExes[3] + "");
            tvScore6.setText(TExes[5] + "");
            tvScore7.setText(TExes[6] + "");

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Adds one series per category with a positive score, then fixes the viewport to fit them;
     * callers must remove old series first, because nothing here removes them.
     */
    void SetGraph() {

        // метод построения графика по данным статистики для текущего типа данных
        try {
            // The max lists are cleared and the bounds reset to 1 so that, when no category has
            // points, the graph still gets a 1-by-1 range instead of the previous period's bounds.
            MaxX.clear();
            MaxY.clear();

            graphView.getViewport().setMaxX(1);
            graphView.getViewport().setMaxY(1);

            // The series field is reused for each category, so only the last added series stays
            // reachable through it; the graph itself keeps all of them.
            if (TExes[3] > 0) {
                series = new LineGraphSeries<DataPoint>(generateData(typeCurr, 4));
                series.setColor(Color.parseColor("#3498db"));

                series.setDrawDataPoints(true);
                series.setDataPointsRadius(16);
                series.setThickness(16);
                graphView.addSeries(series);
            }


            if (TExes[5] > 0) {
                series = new LineGraphSeries<DataPoint>(generateData(typeCurr, 6));
                series.setColor(Color.parseColor("#ffa100"));
                series.setDrawDataPoints(true);
                series.setDataPointsRadius(8);
                series.setThickness(10);
                graphView.addSeries(series);
            }


            if (TExes[6] > 0) {
                series = new LineGraphSeries<DataPoint>(generateData(typeCurr, 7));
                series.setColor(Color.parseColor("#16a085"));
                series.setDrawDataPoints(true);
                series.setDataPointsRadius(8);
                graphView.addSeries(series);
            }

            // Manual X bounds: min 0 for type 1 to show the origin point, else 1, and max the
            // longest series; e.g. series of 7 and 30 points give an X range of 1..30.
            graphView.getViewport().setXAxisBoundsManual(true);

            if (typeCurr == 1) {
                graphView.getViewport().setMinX(0); //min Х
            } else {
                graphView.getViewport().setMinX(1); //min Х
            }

            if (MaxX.size() > 0)
                graphView.getViewport().setMaxX(Collections.max(MaxX)); //max X

            // Y runs from 0 to the largest value over all drawn series, so every point fits
            // vertically.
            graphView.getViewport().setYAxisBoundsManual(true); //ручные границы по Y
            graphView.getViewport().setMinY(0); //min Y

            if (MaxY.size() > 0)
                graphView.getViewport().setMaxY(Collections.max(MaxY)); //max Y

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    /**
     * Paints the background, all five period labels, the three category labels and the graph
     * title, grid and axis labels with the night or day color chosen by dark; score values are not
     * recolored.
     */
    void SetColor() {
        //метод раскрашивания
        try {
            if (dark) {
                ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));

                tvP1.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); //окраска периода - общая
                tvP2.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); //окраска периода - общая
                tvP3.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); //окраска периода - общая
                tvP4.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); //окраска периода - общая
                tvP5.setTextColor(getResources().getColor(R.color.MainTxtColorNight)); //окраска периода - общая


                tvExeStat4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvExeStat6.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvExeStat7.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                graphView.setTitleColor(getResources().getColor(R.color.MainTxtColorNight));
                graphView.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.MainTxtColorNight));
                graphView.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.MainTxtColorNight));
                graphView.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.MainTxtColorNight));


            } else {
                ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
                tvP1.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); //окраска периода - общая
                tvP2.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); //окраска периода - общая
                tvP3.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); //окраска периода - общая
                tvP4.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); //окраска периода - общая
                tvP5.setTextColor(getResources().getColor(R.color.MainTxtColorDay)); //окраска периода - общая


                tvExeStat4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvExeStat6.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvExeStat7.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                graphView.setTitleColor(getResources().getColor(R.color.MainTxtColorDay));
                graphView.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.MainTxtColorDay));
                graphView.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.MainTxtColorDay));
                graphView.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.MainTxtColorDay));

            }

        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }

    }

    /**
     * Works out a text size from the screen height and density, scales it by prefs_font_size, and
     * applies it and derived paddings to the period labels, score values and category labels.
     */
    void SetSize() {
        try {
            // метод изменения размера шрифтов для элементов
            //то есть - если ландшафт - мы берем и меняем все размеры, или если портрет
            if ((prefs_font_size < 0) || (prefs_font_size > 1000)) {//проверка на валидность данных
                prefs_font_size = 100;
            }

            //общее решение по экрану - исходим из разрешения 800х480
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            // Portrait uses a 0.038 factor at height 800 and subtracts height/800*0.0025, rounded
            // to three decimals, otherwise; 160*height/densityDpi is integer math, so it truncates
            // before the float factor is applied.
            if (!MyUtils.Landscape(getContext())) { // портрет
                if (displayMetrics.heightPixels != 800) {
                    // поправка к коэффициенту для высоты, отличной от 800
                    float glog = (float)displayMetrics.heightPixels / 800 * 0.0025f;
                    BigDecimal bd = new BigDecimal(glog);
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    glog = bd.floatValue();
                    mydp = 160 * displayMetrics.heightPixels / displayMetrics.densityDpi * (0.038f - glog);
                } else {
                    mydp = 160 * displayMetrics.heightPixels / displayMetrics.densityDpi * 0.038f;
                }
                int a = displayMetrics.heightPixels;
                int b = displayMetrics.heightPixels;

            } else { // ландшафт
                // Landscape uses 0.053 with the same correction against 480; e.g. height 960 at
                // 320 dpi gives 480*(0.053-0.005) = 23.04.
                if (displayMetrics.heightPixels != 480) {
                    float glog = (float)displayMetrics.heightPixels / 480 * 0.0025f;
                    BigDecimal bd = new BigDecimal(glog);
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    glog = bd.floatValue();
                    mydp = 160 * displayMetrics.heightPixels / displayMetrics.densityDpi * (0.053f - glog);
                } else {
                    mydp = 160 * displayMetrics.heightPixels / displayMetrics.densityDpi * 0.053f;
                }
                int a = displayMetrics.heightPixels;
                int b = displayMetrics.heightPixels;
                int c = displayMetrics.heightPixels;
            }

            // Rounded to a whole dp before the font percentage is applied; e.g. 20.48 becomes 20,
            // and at 100 percent stays 20.
            mydp = new BigDecimal(mydp).setScale(0, RoundingMode.HALF_UP).floatValue();
            mydp = mydp * ((float) prefs_font_size / 100);

            if (!MyUtils.Landscape(getContext())) {
                // Portrait text is shrunk a further 3 percent; e.g. 20 becomes 19.4, giving pad1
                // 23, pad2 19 and pad3 5 after truncation.
                mydp *= 0.97f;
            }

            int pad1 = (int) (mydp * 1.2f);
            int pad2 = (int) mydp;
            int pad3 = (int) (mydp * 0.3f);
            int pad4 = (int) (mydp * 0.8f);

            int gvHeight = displayMetrics.heightPixels / 10;
            // Landscape labels use pad4 (80 percent, e.g. 23 gives 18) and portrait labels use
            // pad2, while both use pad1 and pad3 as score paddings.
            if (MyUtils.Landscape(getContext())) {
                float wPX = getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);
                mydp = pad4;

                tvP1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);

                tvScore4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore4.setPadding(pad1, pad3, pad1, pad3);

                tvScore6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore6.setPadding(pad1, pad3, pad1, pad3);

                tvScore7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore7.setPadding(pad1, pad3, pad1, pad3);



                tvExeStat4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);


            } else {
                float wPX = getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);
                mydp = pad2;

                tvP1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);

                tvScore4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore4.setPadding(pad1, pad3, pad1, pad3);

                tvScore6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore6.setPadding(pad1, pad3, pad1, pad3);

                tvScore7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore7.setPadding(pad1, pad3, pad1, pad3);


                tvExeStat4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);


            }
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }



    /**
     * On any exception TExes keeps its previous array and the title is unchanged, so the next
     * steps redraw the earlier data.
     */
    void GetScore() {
        //метод получения очков за текущий период из дейлистата и заголовка графика
        try {
            TExes = dstat.getScore(typeCurr);
            graphView.setTitle(dstat.getGraphTitle());
        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Sets the five period label texts for "en" or "ru"; any other face value leaves the layout's
     * own text.
     */
    void SetIface() {
        // метод вывода нужных строк в соответствии с локалью
        try {
            if (face.equalsIgnoreCase("en")) {
                tvP1.setText(getString(R.string.message81_en));
                tvP2.setText(getString(R.string.message82_en));
                tvP3.setText(getString(R.string.message83_en));
                tvP4.setText(getString(R.string.message84_en));
                tvP5.setText(getString(R.string.message85_en));
            }
            if (face.equalsIgnoreCase("ru")) {
                tvP1.setText(getString(R.string.message81));
                tvP2.setText(getString(R.string.message82));
                tvP3.setText(getString(R.string.message83));
                tvP4.setText(getString(R.string.message84));
                tvP5.setText(getString(R.string.message85));
            }


        } catch (Exception e) {
            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Callback the host activity must implement; onAttach stores it as mListener.
     */
    public interface OnFragment22DataListener {
        void onFragment22DataListener(String str);
    }
}
