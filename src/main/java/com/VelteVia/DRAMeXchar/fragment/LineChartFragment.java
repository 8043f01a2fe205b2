/*
 * Shows a line chart of one or more numeric series fetched over HTTP, with the x axis labels taken
 * from the same response. onCreateView restores or creates the shared lists, styles the chart and
 * calls loadingData when no data is held. loadingData sends a Volley GET tagged with this
 * fragment. Its listener parses the JSON into xValues and yValues, sets the left axis range and
 * ends in updateView. updateView rebuilds the chart through updateChartData, which pairs each
 * series with a label and colour by index, and switches between the chart and a tap-to-retry
 * prompt.
 */
package com.VelteVia.DRAMeXchar.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.LineChartDataEntity;
import com.VelteVia.DRAMeXchar.ui.MyMarkerView;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineChartFragment extends BaseFragment{

    public static final String DATA_URL = "url";
    public static final boolean isDebug = false;
    public static final boolean isDebug_DataParse = false;
LineChart lineChart;

    ArrayList<String> xValues;
    /**
     * One list of entries per chart line, in the order the arrays came in the response; index d
     * here pairs with yValueLabels and yValueColors at index d.
     */
    protected ArrayList<ArrayList<Entry>> yValues;
    protected ArrayList<String> yValueLabels;

    protected ArrayList<String> yValueColors;

    String url;

    /**
     * Left axis range from the last parsed response; axisMaxMinSet tells onCreateView whether to
     * re-apply it to a newly built chart.
     */
    float axisMaxValue, axisMinValue;
    boolean axisMaxMinSet;
    View progressBarRoot, clickText, progressView, dateRoot;
    /**
     * Read by onCreateView and loadingData to show or hide the date row; set through
     * setDateRootVisibility.
     */
    boolean dateRootVisible = false;
    TextView dateText;
    /**
     * Last x label of the latest parsed response, shown in dateText.
     */
    String date;
    /**
     * Adds defaults only when the list is empty, so labels already present are kept; the three
     * defaults match the three default colours by index.
     */
    protected void initYValueLabels() {
        if (yValueLabels.size() <= 0) {
            yValueLabels.add("High");
            yValueLabels.add("Low");
            yValueLabels.add("Avg.");
        }
    }

    protected void initYValueColors() {
        if (yValueColors.size() <= 0) {
            yValueColors.add("#f03231");
            yValueColors.add("#7dc55f");
            yValueColors.add("#2cb9e0");
        }
    }

    /**
     * Colour strings go through Color.parseColor, which throws IllegalArgumentException on text it
     * cannot parse. The fill alpha is integer arithmetic: 10 * 255 = 2550, and 2550 / 66 = 38, so
     * the fill is drawn at 38 of 255.
     */
    protected static LineDataSet createLineDataSet(List<Entry> entries, String yValLabel, String yValColor) {
        LineDataSet lineDataSet = new LineDataSet(entries, yValLabel);
        lineDataSet.setDrawCubic(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setColor(Color.parseColor(yValColor));
        lineDataSet.setCircleColor(Color.parseColor(yValColor));
        lineDataSet.setCircleRadius(2f);
        // Circles are drawn only when there is at most one entry, so a lone value still shows as a
        // dot while longer series show as plain lines.
        lineDataSet.setDrawCircles(entries.size() > 1 ? false : true);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setFillColor(Color.parseColor(yValColor));
        lineDataSet.setFillAlpha(10 * 255 / 66);
        lineDataSet.setDrawFilled(true);

        return lineDataSet;
    }

    /**
     * Stops at the shortest of yValues, yValueLabels and yValueColors: with 4 series and the 3
     * default labels and colours, the 4th series is not drawn. With no labels or colours the chart
     * gets the x labels and no lines.
     */
    protected void updateChartData() {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        final int dataSetQuantity = yValues.size();
        final int yValLblQuantity = yValueLabels.size();
        final int yValColorQuantity = yValueColors.size();
        int d = 0;
        for (; d < dataSetQuantity; d++) {
            //后台返回的数据集合个数 与 yValueLabels 和 yValueColors 要相同，否则有可能会有问题
            if (d >= yValLblQuantity || d >= yValColorQuantity) break;
            lineDataSets.add(createLineDataSet(yValues.get(d), yValueLabels.get(d), yValueColors.get(d)));
        }

        LineData lineData = new LineData(xValues, lineDataSets);
        lineChart.setData(lineData);
    }


    /**
     * Runs when a request ends, in success or error. The progress root is hidden first and shown
     * again only when no data is held, then with the retry text instead of the spinner, so a tap
     * on clickText calls loadingData again.
     */
    void updateView() {
        progressBarRoot.setVisibility(View.GONE);

        updateChartData();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
        if (yValues.isEmpty() || xValues.isEmpty()) {
            clickText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            progressBarRoot.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            clickText.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the views and url set up by onCreateView. It shows the spinner, then cancels any
     * request still queued under this fragment's tag, so an older response cannot overwrite the
     * new one.
     */
    public void loadingData() {
        progressView.setVisibility(View.VISIBLE);
        clickText.setVisibility(View.GONE);
        progressBarRoot.setVisibility(View.VISIBLE);
        dateRoot.setVisibility(dateRootVisible ? View.VISIBLE : View.GONE);
        VolleyUtil.getRequestQueue().cancelAll(this);

        String guid = ((DRAMeXchangeApplication) getActivity().getApplication()).getUserEntity().getGuid();
        // An empty guid is replaced with a fixed value so the query parameter is never empty. The
        // stored url stays as given, so each load, a retry too, adds these once.
        if (guid.length() == 0) guid = "YOUR_DEFAULT_GUID";
        // The parameters are joined with "&", so url must already hold a query part for the result
        // to be a well-formed query.
        String requestUrl = url + "&guid=" + guid + "&from=CN";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JsonElement dataElement = new JsonParser().parse(response);

                    // "data" holds several arrays: the one whose first value contains "/" holds the
                    // x axis labels, the others hold the y values of the chart lines
                    if (dataElement.isJsonObject()) {
                        JsonElement jsData = dataElement.getAsJsonObject().get("data");
                        // A text "data" is the server's message, e.g. when it has no chart for the item.
                        if (jsData.isJsonPrimitive()) {
                            toast(jsData.getAsString());
                        } else if (jsData.isJsonArray()) {
                            // Only arrays inside data are kept and other elements are skipped;
                            // each value is read with getAsString, so numbers are held as their
                            // text until parsed below.
                            Iterator it = jsData.getAsJsonArray().iterator();
                            ArrayList<ArrayList<String>> temp = new ArrayList<>();
                            while (it.hasNext()) {
                                JsonElement e = (JsonElement) it.next();
                                if (e.isJsonArray()) {
                                    ArrayList<String> ts = new ArrayList<>();
                                    Iterator tempIt = e.getAsJsonArray().iterator();
                                    while (tempIt.hasNext()) {
                                        JsonElement valueElement = (JsonElement) tempIt.next();
                                        ts.add(valueElement.getAsString());
                                    }
                                    temp.add(ts);
                                }
                            }

                            // The matching array becomes the new xValues list object and leaves
                            // temp, so every array left in temp is a y series. If no array
                            // matches, xValues stays empty. Old y series are dropped only when at
                            // least one array was read.
                            if (temp.size() > 0) {
                                xValues.clear();
                                for (int i = 0; i < temp.size(); i++) {
                                    ArrayList<String> value = temp.get(i);
                                    if (value.size() > 0) {
                                        if (value.get(0) != null) {
                                            String firstValue = value.get(0);
                                            if (firstValue.contains("/")) {
                                                xValues = temp.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }


                                yValues.clear();
                            }

                            // Value j of series i is placed at x index j and carries i and the x
                            // label at j. Example: temp [["5","7"],["4","6"]] with xValues
                            // ["1/2","1/3"] gives two lines of two points. A value that is not a
                            // number, or a series longer than xValues, throws here. The catch
                            // below then ends parsing, keeping only the series finished before it.
                            int valuesSize = temp.size();
                            boolean firstVal = true;

                            float minVal = 0f;
                            float maxVal = 0f;
                            for (int i = 0; i < valuesSize; i++) {
                                ArrayList<Entry> entry = new ArrayList<>();
                                ArrayList<String> values = temp.get(i);
                                int valueSize = values.size();
                                for (int j = 0; j < valueSize; j++) {
                                    String v = values.get(j);
                                    float vf = Float.parseFloat(v);
                                    entry.add(new Entry(vf, j, new LineChartDataEntity(i, xValues.get(j))));
                                    // minVal and maxVal start from the first value seen across all
                                    // series, so the range covers every line, not just the first.
                                    if (firstVal) {
                                        firstVal = false;
                                        minVal = vf;
                                        maxVal = vf;
                                    }

                                    if (vf < minVal)
                                        minVal = vf;
                                    if (vf > maxVal)
                                        maxVal = vf;
                                }
                                yValues.add(entry);
                            }

                            if (dateRootVisible) {
                                if (!xValues.isEmpty()) {
                                    date = xValues.get(xValues.size() - 1);
                                    dateText.setText("" + date);
                                } else {
                                    dateRoot.setVisibility(View.GONE);
                                }
                            }

                            // The range is widened by a fifth of its span on each side: min 10 and
                            // max 60 give span 50 and pad 10, so the axis runs 0 to 70. With all
                            // values equal the pad is 0 and min equals max. The range is stored so
                            // a rebuilt view can re-apply it.
                            YAxis leftAxis = lineChart.getAxisLeft();
                            float diff = maxVal - minVal;
                            float pad = diff / 5f;
                            maxVal += pad;
                            minVal -= pad;
                            leftAxis.setAxisMaxValue(axisMaxValue = maxVal);
                            leftAxis.setAxisMinValue(axisMinValue = minVal);
                            axisMaxMinSet = true;
                        }
                    }
                } catch (Exception e) {
                }

                // Reached after parsing or after any exception, so the view always leaves the
                // loading state.
                updateView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Held data is kept on a network or server error, and updateView shows either it
                // or the retry prompt.
                toast("请检查网路连线后重试。");
                updateView();
            }
        });

        // The tag lets loadingData and onDestroyView cancel this request through cancelAll(this).
        stringRequest.setTag(this);
        VolleyUtil.getInstance(getActivity()).addStringRequestToQueue(stringRequest);
    }

    /**
     * Lists found in savedInstanceState are used as they are; any list still null gets a new empty
     * one, so later code uses all four without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            xValues = savedInstanceState.getStringArrayList("mXvals");
            yValueLabels = savedInstanceState.getStringArrayList("mYvalLabels");
            yValueColors = savedInstanceState.getStringArrayList("mYvalColors");
            yValues = (ArrayList<ArrayList<Entry>>) savedInstanceState.getSerializable("mYvals");

            axisMaxValue = savedInstanceState.getFloat("mAxisMaxValue");
            axisMinValue = savedInstanceState.getFloat("mAxisMinValue");
            axisMaxMinSet = savedInstanceState.getBoolean("mIsAxisMaxMin");
            dateRootVisible = savedInstanceState.getBoolean("mDateRootVisibility");
            date = savedInstanceState.getString("mDate");
        }
        if (xValues == null)
            xValues = new ArrayList<>();
        if (yValues == null)
            yValues = new ArrayList<>();
        if (yValueLabels == null)
            yValueLabels = new ArrayList<>();
        if (yValueColors == null)
            yValueColors = new ArrayList<>();

        // Without arguments, url keeps whatever value the field already had.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            url = bundle.getString(DATA_URL);
        }

        View root = inflater.inflate(R.layout.v_line_chart, container, false);


        progressBarRoot = root.findViewById(R.id.vlc_progress_bar_root);
        progressView = root.findViewById(R.id.vlc_progress);
        clickText = root.findViewById(R.id.vlc_click_text);
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingData();
            }
        });

        dateRoot = root.findViewById(R.id.vlc_date_root);
        dateText = root.findViewById(R.id.vlc_date);
        if (dateRootVisible) {
            dateRoot.setVisibility(View.VISIBLE);
            dateText.setText("" + date);
        } else {
            dateRoot.setVisibility(View.GONE);
        }

        lineChart = root.findViewById(R.id.line_chart);

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setBackgroundColor(Color.parseColor("#22327a"));
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend leg = lineChart.getLegend();
        leg.setTextColor(Color.parseColor("#c7c7c7"));
        leg.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#c7c7c7"));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#c7c7c7"));
        leftAxis.setDrawAxisLine(false);
        //左侧gird线条颜色
        leftAxis.setGridColor(Color.parseColor("#192461"));

        // Values above 1000 print as plain float text, e.g. 1500 as "1500.0"; smaller values use
        // two decimals, e.g. 3.5 as "3.50".
        leftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                if (value > 1000) {
                    return "" + value;
                } else {
                    return new DefaultValueFormatter(2).getFormattedValue(value, null, 0, null);
                }
            }
        });
        // Re-applies the range from the last response when the view is rebuilt, since a new chart
        // does not carry it over.
        if (axisMaxMinSet) {
            leftAxis.setAxisMaxValue(axisMaxValue);
            leftAxis.setAxisMinValue(axisMinValue);
        }
        leftAxis.setDrawZeroLine(false);


        /**
         * 低于 API 18 时关闭硬件加速
         */
        if (Build.VERSION.SDK_INT < 18) {
            lineChart.setHardwareAccelerationEnabled(false);
        }


        // Runs before initYValueLabels and initYValueColors, so on a first creation with empty
        // lists no line is built here; the lines appear once a response reaches updateView.
        updateChartData();

        /**
         * 选中时 显示 点的值
         */
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.v_custom_marker_view);
        lineChart.setMarkerView(mv);


        initYValueLabels();
        initYValueColors();

        // Fetches only when nothing is held, so a view restored with data shows it without a new
        // request.
        if (xValues.size() <= 0 || yValues.size() <= 0) {
            loadingData();
        }


        DRAMeXchangeApplication application = (DRAMeXchangeApplication) getActivity().getApplication();
        // The stored font-size setting picks one of three dimensions for the vlc_gmt label and the
        // date; any value other than the two compared here uses font_size_px_22.
        if (application.getFontSize().equals("小")) {
            ((TextView) root.findViewById(R.id.vlc_gmt)).setTextSize(getResources().getDimension(R.dimen.font_size_px_17));
            dateText.setTextSize(getResources().getDimension(R.dimen.font_size_px_17));
        } else if (application.getFontSize().equals("中")) {
            ((TextView) root.findViewById(R.id.vlc_gmt)).setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            dateText.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
        } else {
            ((TextView) root.findViewById(R.id.vlc_gmt)).setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            dateText.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
        }


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending request so its listener does not touch views that are gone.
        VolleyUtil.getRequestQueue().cancelAll(this);
    }


    /**
     * Writes no state of its own; it only logs the bundle's size before the base class saves.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        Log.v("InstanceState ::: ", "LineChartFragment :::" + ((DRAMeXchangeApplication) getActivity().getApplication()).getBundleSizeInBytes(outState));
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Only stores the flag; it takes effect at the next onCreateView or loadingData.
     */
    public void setDateRootVisibility(boolean isVisible){
    	dateRootVisible = isVisible;
    }

}
