/*
 * Shows per-exercise statistics for one of five selectable data views, as score numbers plus a
 * line graph. onCreateView inflates the portrait or landscape layout, reads preferences (interface
 * language, data language, dark mode, font size) and builds a DailyStat keyed by data language
 * plus interface language. Every refresh, on creation and on each tap of a tvP label, runs in a
 * fixed order: GetScore loads the totals into TExes for the current typeCurr, SetGraph draws one
 * series per exercise whose total is positive, SetScore fills the numbers, and SetColor repaints
 * the theme. Afterwards the tapped label is highlighted. SetSize and SetIface run once, after the
 * first refresh.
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
 * Shared state between the refresh methods lives in fields: typeCurr chooses the data view, TExes
 * holds the totals read by SetGraph and SetScore, and MaxX and MaxY collect graph extents while a
 * graph is built.
 */
public class TotalWordsFragment extends Fragment {
    /**
     * Selected data view, 1 to 5, set by the tvP click handlers; it starts at 5 so that the first
     * refresh matches the initial highlight on tvP5.
     */
    int typeCurr = 5;
    boolean dark = false;
    String lang;
    String face;
    int prefs_font_size = 100;
    /**
     * Created once in onCreateView; every GetScore and generateData call reads from it.
     */
    DailyStat dstat;
    /**
     * Per-exercise totals for the current view; indexes 0, 1, 2 and 4 are used, for exercises 1,
     * 2, 3 and 5. Replaced on each GetScore.
     */
    int[] TExes = new int[7];
    /**
     * Each series drawn by SetGraph appends its point count here and its largest value to MaxY;
     * SetGraph clears both lists first and sizes the viewport from their maxima.
     */
    List<Integer> MaxX = new ArrayList<>();
    List<Integer> MaxY = new ArrayList<>();

    SharedPreferences prefs;

    private OnFragment11DataListener mListener;

    LinearLayout ll1;
    LinearLayout llStat1;
    LinearLayout llStat2;
    LinearLayout llStat3;
    LinearLayout llStat4;
    LinearLayout llStat5;
    LinearLayout llStat6;
    LinearLayout llStat7;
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
    TextView tvP1;
    TextView tvP2;
    TextView tvP3;
    TextView tvP4;
    TextView tvP5;
    LineGraphSeries<DataPoint> series;
    GraphView graphView;
    /**
     * Text size in dp worked out by SetSize; the method reassigns it several times during the
     * calculation.
     */
    float mydp;

    /**
     * Chooses the layout by orientation, binds the views, wires the five view selectors, reads
     * preferences and runs the first refresh. The click listeners read graphView only when tapped,
     * so assigning it after they are set up is enough.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View v;

        if (MyUtils.Landscape(getContext())) {
            v = inflater.inflate(R.layout.total_land, container, false);
        } else {
            v = inflater.inflate(R.layout.total_port, container, false);
        }

        ll1 = v.findViewById(R.id.LinearLayout1);
        llStat1 = v.findViewById(R.id.LinearLayoutStat1);
        llStat2 = v.findViewById(R.id.LinearLayoutStat2);
        llStat3 = v.findViewById(R.id.LinearLayoutStat3);
        llStat4 = v.findViewById(R.id.LinearLayoutStat4);
        llStat5 = v.findViewById(R.id.LinearLayoutStat5);
        llStat6 = v.findViewById(R.id.LinearLayoutStat6);
        llStat7 = v.findViewById(R.id.LinearLayoutStat7);

        tvScore1 = v.findViewById(R.id.TextViewScore1);
        tvScore2 = v.findViewById(R.id.TextViewScore2);
        tvScore3 = v.findViewById(R.id.TextViewScore3);
        tvScore4 = v.findViewById(R.id.TextViewScore4);
        tvScore5 = v.findViewById(R.id.TextViewScore5);
        tvScore6 = v.findViewById(R.id.TextViewScore6);
        tvScore7 = v.findViewById(R.id.TextViewScore7);

        tvExeStat1 = v.findViewById(R.id.TextViewExeStat1);
        tvExeStat2 = v.findViewById(R.id.TextViewExeStat2);
        tvExeStat3 = v.findViewById(R.id.TextViewExeStat3);
        tvExeStat4 = v.findViewById(R.id.TextViewExeStat4);
        tvExeStat5 = v.findViewById(R.id.TextViewExeStat5);
        tvExeStat6 = v.findViewById(R.id.TextViewExeStat6);
        tvExeStat7 = v.findViewById(R.id.TextViewExeStat7);


        tvP1 = v.findViewById(R.id.TextViewData1);
        tvP2 = v.findViewById(R.id.TextViewData2);
        tvP3 = v.findViewById(R.id.TextViewData3);
        tvP4 = v.findViewById(R.id.TextViewData4);
        tvP5 = v.findViewById(R.id.TextViewData5);

        // Statistic rows 4, 6 and 7 are removed from the layout; only exercises 1, 2, 3 and 5 get
        // labels, scores and series.
        llStat4.setVisibility(View.INVISIBLE);
        llStat4.setVisibility(View.GONE);
        llStat6.setVisibility(View.INVISIBLE);
        llStat6.setVisibility(View.GONE);
        llStat7.setVisibility(View.INVISIBLE);
        llStat7.setVisibility(View.GONE);


// Нажатие на Данные1
        tvP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Old series must be cleared here, because SetGraph only adds series; without
                // this, lines from the previous view would stay on the graph.
                graphView.removeAllSeries();

                typeCurr = 1;

                // GetScore has to run before SetGraph and SetScore, since both read the TExes it
                // fills for the new typeCurr.
                GetScore();
                SetGraph();
                SetScore();
                SetColor();

                // Set after SetColor, which resets every tvP label to the plain theme colour; in
                // the other order the highlight would be overwritten.
                tvP1.setTextColor(getResources().getColor(R.color.HeaderBgColorNight));
            }
        });

        // Нажатие на Данные2
        tvP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphView.removeAllSeries();

                typeCurr = 2;

                GetScore();
                SetGraph();
                SetScore();
                SetColor();

                tvP2.setTextColor(getResources().getColor(R.color.HeaderBgColorNight));
            }
        });

        // Нажатие на Данные3
        tvP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphView.removeAllSeries();

                typeCurr = 3;

                GetScore();
                SetGraph();
                SetScore();
                SetColor();

                tvP3.setTextColor(getResources().getColor(R.color.HeaderBgColorNight));
            }
        });

        // Нажатие на Данные4
        tvP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphView.removeAllSeries();

                typeCurr = 4;

                GetScore();
                SetGraph();
                SetScore();
                SetColor();

                tvP4.setTextColor(getResources().getColor(R.color.HeaderBgColorNight));
            }
        });

        // Нажатие на Данные5
        tvP5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphView.removeAllSeries();

                typeCurr = 5;

                GetScore();
                SetGraph();
                SetScore();
                SetColor();

                tvP5.setTextColor(getResources().getColor(R.color.HeaderBgColorNight));
            }
        });

        graphView = v.findViewById(R.id.idGraphView);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Matching is by substring. If the stored value contains both option strings, face ends as
        // "ru", because that check runs second.
        String faceprefs = prefs.getString("face", getString(R.string.prefs_array_facelang1));
        if (faceprefs.contains(getString(R.string.prefs_array_facelang1))) {
            face = "en";
        }
        if (faceprefs.contains(getString(R.string.prefs_array_facelang2))) {
            face = "ru";
        }

        lang = prefs.getString("lang", "es");

        // Background is painted here, and SetColor paints it again from the dark flag on every
        // refresh.
        if (prefs.getBoolean("dark", false)) {
            ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
        } else {
            ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
        }

        if (prefs.getBoolean("dark", false)) {
            dark = true;
        } else dark = false;

        // The preference is stored as a string; a value that is not an integer throws here,
        // outside any try block. SetSize later resets values outside 0..1000 to 100.
        prefs_font_size = Integer.parseInt(prefs.getString("font_size", "100"));

        // Statistics are keyed by data language and interface language together, for example "es"
        // + "en" gives "esen".
        dstat = new DailyStat(lang + face, getContext());

        // The first refresh uses the default typeCurr of 5, matching the tvP5 highlight that
        // follows.
        GetScore();
        SetGraph();
        SetScore();
        SetColor();

        tvP5.setTextColor(getResources().getColor(R.color.HeaderBgColorNight));

        SetSize();
        SetIface();

        return v;
    }

    /**
     * Stores the host as the listener. A host that does not implement the interface makes
     * attaching fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragment11DataListener) {
            mListener = (OnFragment11DataListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragment22DataListener");
        }
    }

    /**
     * Turns the values from dstat for one view and one exercise into graph points at x = 1..n, and
     * records n and the largest value in MaxX and MaxY. For example, with type 1 and values [3, 5]
     * it returns (0,0), (1,3), (2,5) and adds 2 to MaxX and 5 to MaxY; any other type returns
     * (1,3), (2,5).
     */
    private DataPoint[] generateData(int type, int type_exe) {

        List<Integer> graph_list = new ArrayList<Integer>();

        graph_list = dstat.getDPoint(type, type_exe);

        // A null result becomes a single zero value, so the series still has one point, (1,0),
        // plus the (0,0) origin for type 1.
        if (graph_list == null) {
            graph_list = new ArrayList<Integer>();
            graph_list.add(0);
        }

        DataPoint[] values = null;

        // View type 1 gets one extra slot for the leading (0,0) point, which is why SetGraph
        // starts its x axis at 0 only for that view.
        if (type == 1) {
            values = new DataPoint[graph_list.size() + 1];
        } else {
            values = new DataPoint[graph_list.size()];
        }

        String a = "";
        for (int i = 0; i < graph_list.size(); i++) {
            a = a + graph_list.get(i) + " ";
        }

        if (type == 1) {

            values[0] = new DataPoint(0, 0);
        }


        int max_y = 0;

        // max_y starts at 0, so for all-negative data the recorded maximum stays 0.
        for (int i = 0; i < graph_list.size(); i++) {

            if (graph_list.get(i) > max_y) {
                max_y = graph_list.get(i);
            }

            if (type == 1) {

                values[i + 1] = new DataPoint(i + 1, graph_list.get(i));
            } else {
                values[i] = new DataPoint(i + 1, graph_list.get(i));
            }
        }

        // Appended once per call. SetGraph clears the lists beforehand, so their maxima cover only
        // the series of the current graph.
        MaxX.add(graph_list.size());
        MaxY.add(max_y);

        return values;
    }

    /**
     * Writes exercise names in the interface language ("ru" gives the Russian strings, any other
     * value the English ones) and the totals for exercises 1, 2, 3 and 5. Errors are logged, not
     * thrown.
     */
    void SetScore() {

        try {
            if (TExes == null) return;

            if (face.equalsIgnoreCase("ru")) {
                tvExeStat1.setText(getString(R.string.exemenu1));
                tvExeStat2.setText(getString(R.string.exemenu2));
                tvExeStat3.setText(getString(R.string.exemenu3));
                tvExeStat5.setText(getString(R.string.exemenu5));
            } else {
                tvExeStat1.setText(getString(R.string.exemenu1_en));
                tvExeStat2.setText(getString(R.string.exemenu2_en));
                tvExeStat3.setText(getString(R.string.exemenu3_en));
                tvExeStat5.setText(getString(R.string.exemenu5_en));
            }

            // Reads indexes 0, 1, 2 and 4, so TExes needs at least five elements; a shorter array
            // throws, and the catch below logs it.
            tvScore1.setText("" + TExes[0]);
            tvScore2.setText("" + TExes[1]);
            tvScore3.setText("" + TExes[2]);
            tvScore5.setText("" + TExes[4]);
        } catch (Exception e) {

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Adds one styled line series for each of exercises 1, 2, 3 and 5 whose total in TExes is
     * above zero, then fixes the viewport to the collected extents. With no positive totals no
     * series is added and both maxima stay at 1. The caller must already have removed the old
     * series.
     */
    void SetGraph() {

        try {

            MaxX.clear();
            MaxY.clear();

            // Reset to 1 first, so a view with no series does not keep the bounds of the previous
            // view.
            graphView.getViewport().setMaxX(1);
            graphView.getViewport().setMaxY(1);

            // A zero total skips both the series and its generateData call, so that exercise adds
            // nothing to MaxX and MaxY.
            if (TExes[0] > 0) {
                series = new LineGraphSeries<>(generateData(typeCurr, 1));
                series.setColor(Color.parseColor("#ffc107")); //Жёлтый
                series.setDrawDataPoints(true);
                series.setDataPointsRadius(16);
                series.setThickness(16);
                graphView.addSeries(series);
            }

            if (TExes[1] > 0) {
                series = new LineGraphSeries<>(generateData(typeCurr, 2));
                series.setColor(Color.parseColor("#6ecd24")); //Зелёный
                series.setDrawDataPoints(true);
                series.setDataPointsRadius(10);
                series.setThickness(12);
                graphView.addSeries(series);
            }

            if (TExes[2] > 0) {
                series = new LineGraphSeries<>(generateData(typeCurr, 3));
                series.setColor(Color.parseColor("#994c0f")); //Коричневый
                series.setDrawDataPoints(true);
                series.setDataPointsRadius(8);
                series.setThickness(6);
                graphView.addSeries(series);
            }

            if (TExes[4] > 0) {
                series = new LineGraphSeries<>(generateData(typeCurr, 5));
                series.setColor(Color.parseColor("#aa3dc8")); //Фиолетовый
                series.setDrawDataPoints(true);
                series.setDataPointsRadius(8);
                graphView.addSeries(series);
            }

            // set manual bounds X-axis (end is set to highest value)
            graphView.getViewport().setXAxisBoundsManual(true);
            // View type 1 starts at x = 0 to show the (0,0) origin that generateData adds only for
            // that type.
            if (typeCurr == 1) {
                graphView.getViewport().setMinX(0);
            } else {
                graphView.getViewport().setMinX(1);
            }

            // The x range ends at the longest series. For example, series of 2 and 7 points give a
            // maximum x of 7.
            if (MaxX.size() > 0) {
                graphView.getViewport().setMaxX(Collections.max(MaxX));
            }

            // set manual bounds Y-axis starting at 0 (end is set to highest value)
            graphView.getViewport().setYAxisBoundsManual(true);
            graphView.getViewport().setMinY(0);

            if (MaxY.size() > 0) {
                graphView.getViewport().setMaxY(Collections.max(MaxY));
            }

        } catch (Exception e) {

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Applies the day or night theme to the background, every tvP label, the exercise names and
     * the graph title, grid and axis labels. It resets all tvP labels to the plain colour, so
     * callers set the selection highlight afterwards.
     */
    void SetColor() {

        try {


            if (dark) {

                ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));

                tvP1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvP2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvP3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvP4.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvP5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                tvExeStat1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvExeStat2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvExeStat3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
                tvExeStat5.setTextColor(getResources().getColor(R.color.MainTxtColorNight));

                graphView.setTitleColor(getResources().getColor(R.color.MainTxtColorNight));
                graphView.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.MainTxtColorNight));
                graphView.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.MainTxtColorNight));
                graphView.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.MainTxtColorNight));
            } else {

                ll1.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));

                tvP1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvP2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvP3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvP4.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvP5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

                tvExeStat1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvExeStat2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvExeStat3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
                tvExeStat5.setTextColor(getResources().getColor(R.color.MainTxtColorDay));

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
     * Works out one text size in dp from screen height and density, scaled by the font-size
     * preference, then applies it and matching padding to the labels and scores. The layout
     * references are 800 px high in portrait and 480 px in landscape.
     */
    void SetSize() {

        try {

            // Values outside 0..1000 percent fall back to 100.
            if (prefs_font_size<0 || prefs_font_size>1000) prefs_font_size = 100;

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);

            // Base text size derived from screen height and density
            if (!MyUtils.Landscape(getContext())) {
                // The correction term grows with screen height (height / reference × 0.0025,
                // rounded to three decimals) and is subtracted from the base factor, so taller
                // screens get a slightly smaller factor.
                if (displaymetrics.heightPixels != 800) {
                    float derevo = ((float) displaymetrics.heightPixels / 800) * 0.0025f;
                    BigDecimal bd = new BigDecimal(derevo);
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    derevo = bd.floatValue();
                    // heightPixels * 160 / densityDpi is integer arithmetic, so the height in dp
                    // is truncated before the float factor applies. For example, 1920 px at 480
                    // dpi gives 640 dp; the correction is 2.4 × 0.0025 = 0.006, so 640 × (0.038 −
                    // 0.006) = 20.48.
                    mydp = displaymetrics.heightPixels * 160 / displaymetrics.densityDpi * (0.038f - derevo);
                } else {
                    mydp = displaymetrics.heightPixels * 160 / displaymetrics.densityDpi * 0.038f;
                }
            } else {
                if (displaymetrics.heightPixels != 480) {
                    float derevo = ((float) displaymetrics.heightPixels / 480) * 0.0025f;
                    BigDecimal bd = new BigDecimal(derevo);
                    bd = bd.setScale(3, RoundingMode.HALF_UP);
                    derevo = bd.floatValue();
                    mydp = displaymetrics.heightPixels * 160 / displaymetrics.densityDpi * (0.053f - derevo);
                } else {
                    mydp = displaymetrics.heightPixels * 160 / displaymetrics.densityDpi * 0.053f;
                }
            }


            // Rounds to a whole number with HALF_UP, so 20.48 becomes 20.
            BigDecimal bc = new BigDecimal(mydp);
            bc = bc.setScale(0, RoundingMode.HALF_UP);
            mydp = bc.floatValue();

            // The preference is a percentage: 100 leaves the size as it is, 150 multiplies it by
            // 1.5.
            mydp = mydp * (prefs_font_size / 100f);

            // Portrait gets a further 3% cut. Continuing the example, 20 × 0.97 = 19.4, which
            // gives paddingH (int) 23.28 = 23, paddingV (int) 5.82 = 5 and MenuSize2 = 19.
            if (!MyUtils.Landscape(getContext())) {
                mydp = mydp * 0.97f;
            }

            // Padding comes from the size before truncation, while the text sizes use truncated
            // ints; landscape text uses 80% of the size.
            int paddingH = (int) (1.2f * mydp);
            int MenuSize2 = (int) mydp;
            int paddingV = (int) (0.3f * mydp);
            int MenuSize4 = (int) (mydp * 0.8f);

            int marsize = (int) (displaymetrics.heightPixels / 10f);

            // marsize is computed here but not applied to any view in this method.
            if (MyUtils.Landscape(getContext())) {
                marsize = (int) (getResources().getDimension(R.dimen.gvMainMenuLandMarSize1));
                mydp = MenuSize4;
                tvP1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);

                tvScore1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore1.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvScore2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore2.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvScore3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore3.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvScore5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore5.setPadding(paddingH, paddingV, paddingH, paddingV);

                tvExeStat1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            } else {
                marsize = (int) (getResources().getDimension(R.dimen.gvMainMenuPortMarSize2));
                mydp = MenuSize2;
                tvP1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvP5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);

                tvScore1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore1.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvScore2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore2.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvScore3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore3.setPadding(paddingH, paddingV, paddingH, paddingV);
                tvScore5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvScore5.setPadding(paddingH, paddingV, paddingH, paddingV);

                tvExeStat1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
                tvExeStat5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
            }
        } catch (Exception e) {

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Loads the totals for the current typeCurr into TExes and sets the graph title from dstat. It
     * must run before SetGraph and SetScore. On an exception TExes keeps its previous contents.
     */
    void GetScore() {

        try {
            TExes = dstat.getScore(typeCurr);
            graphView.setTitle(dstat.getGraphTitle());
        } catch (Exception e) {

            Log.e(getString(R.string.TAG), "Получено исключение", e);
        }
    }

    /**
     * Sets the five view-selector labels for interface language "en" or "ru". For any other value
     * the labels keep the text from the layout.
     */
    void SetIface() {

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
     * Callback contract a host must implement to attach this fragment; onAttach stores the host as
     * mListener.
     */
    public interface OnFragment11DataListener {

        // Сообщение
        public void onFragment11DataListener(String message);
    }
}
