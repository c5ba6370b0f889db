/*
 * Lets a reviewer score a member's work one dimension at a time and then leave a comment, or, when
 * type is 1801, only shows the saved scores as a radar chart next to the saved comment.
 * onCreateView reads the arguments, initView prepares the list and the character counter, and
 * loadData picks a request based on type and dimensionPage. dimensionPage is the shared state:
 * pages 1 to 3 fetch scoring items into dimensionList, which the adapter displays. The next button
 * posts them through sendScore, which on success advances the page and reloads. Past page 3,
 * getMemberMap fills the chart and the comment is submitted, after which the listener is told.
 * Every response ends in updateView, which shows the sections that fit the current type and page.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.UnitCommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.UnitDimensionEntity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.KeyboardUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.api.ServiceGenerator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitDimensionFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_dimension)
    LinearLayout llDimension;
    @BindView(R.id.chart_report)
    RadarChart chartReport;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.ll_edit_comment)
    LinearLayout llEditComment;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    Unbinder unbinder;

    private LoadingDialog loadingDialog;
    /**
     * Saved in onAttach and used for the adapter, the services, the dialog and the keyboard
     * helper; updateView casts it to Activity, so the host must be an Activity.
     */
    private Context context;
    private LinearLayoutManager manager;
    private UnitDimensionAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged; getRemarkPoint fills it and sendScore reads ids and scores from it.
     */
    private List<UnitDimensionEntity> dimensionList = new ArrayList<>();
    /**
     * Headings for scoring pages 1 to 3; its size of three is what makes updateView switch to the
     * comment page once dimensionPage reaches 4.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Five x-axis labels read by the chart formatter at draw time; getMemberMap overwrites the
     * first three with names and scores, while the last two stay empty so axis positions 3 and 4
     * show no text.
     */
    private String[] mTitles = new String[]{"任务情境", "语篇结果", "过程能力", "", ""};

    /**
     * One-based page index: 1 to 3 are scoring pages and any larger value is the comment page.
     */
    private int dimensionPage = 1;
    /**
     * 1801 selects the read-only view; any other value runs the scoring flow.
     */
    private int type = 1801;
    /**
     * loadData and sendScore do nothing while actId or memberId is empty or null.
     */
    private String actId = "";
    private String memberId = "";

    /**
     * Called only after the final comment is submitted successfully.
     */
    private UnitDimensionFragment.OnSubmitRemarkListener listener;

    public interface OnSubmitRemarkListener {
        void onSuccess();
    }

    /**
     * The values travel in the arguments Bundle under the keys onCreateView reads back, so they
     * survive the fragment being recreated by the system.
     */
    public static UnitDimensionFragment getInstance(int type, String actId, String memberId) {
        UnitDimensionFragment fragment = new UnitDimensionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("unit_review_type", type);
        bundle.putString("unit_write_act_id", actId);
        bundle.putString("unit_write_member_id", memberId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_member_score, container, false);
        // Binding has to come before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);

        try {
            if (getArguments() != null) {
                // A missing key falls back to 1801; a missing id string comes back null, which
                // TextUtils.isEmpty treats as empty, so loadData then skips the network.
                type = getArguments().getInt("unit_review_type", 1801);
                actId = getArguments().getString("unit_write_act_id");
                memberId = getArguments().getString("unit_write_member_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initView must run first because the response callbacks started by loadData notify the
        // adapter it creates.
        initView();
        loadData();

        return view;
    }

    private void initView() {
        titleList.clear();
        titleList.add("维度一：任务情景");
        titleList.add("维度二：过程能力");
        titleList.add("维度三：语篇结果");

        manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Lets the list scroll along with the enclosing NestedScrollView instead of scrolling on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new UnitDimensionAdapter(context, dimensionList);
        recyclerView.setAdapter(adapter);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 400, for example three typed characters give
                // "3/400".
                tvCommentCount.setText(TextUtils.isEmpty(s.toString()) ? "0/400" : s.toString().length() + "/400");
            }
        });
        // Gives the sections a first layout before any data has arrived.
        updateView();
    }

    /**
     * Chooses the visible sections from type and dimensionPage. For example, page 2 gives index 1,
     * which is below 3, so the scoring section shows with both buttons and the next-dimension
     * label. Page 3 changes only the next button label. Page 4 gives index 3, which is not below
     * 3, so the comment editor, the chart and the submit labels appear.
     */
    private void updateView() {
        if (type == 1801) {
            llDimension.setVisibility(View.GONE);
            llEditComment.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
            llEvaluate.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.VISIBLE);
            initChart();
        } else {
            tvTitle.requestFocus();
            if (dimensionPage - 1 < titleList.size()) {
                llDimension.setVisibility(View.VISIBLE);
                llEditComment.setVisibility(View.GONE);
                llButton.setVisibility(View.VISIBLE);
                llEvaluate.setVisibility(View.GONE);

                // Uses index dimensionPage - 1 because pages are one-based.
                tvTitle.setText(TextUtils.isEmpty(titleList.get(dimensionPage - 1)) ? "" : titleList.get(dimensionPage - 1));
                if (dimensionPage == 1) {
                    tvPre.setVisibility(View.GONE);
                } else {
                    tvPre.setVisibility(View.VISIBLE);
                    tvPre.setText("上一维度");
                }
                if (dimensionPage == 3) {
                    tvNext.setText("去评价");
                } else {
                    tvNext.setText("下一维度");
                }
            } else {
                llDimension.setVisibility(View.GONE);
                llEditComment.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.GONE);
                llButton.setVisibility(View.VISIBLE);
                llEvaluate.setVisibility(View.VISIBLE);
                tvPre.setVisibility(View.VISIBLE);

                // Only styles the chart; the data arrives through setChartData from getMemberMap.
                initChart();

                tvPre.setText("上一步");
                tvNext.setText("提交");
            }
        }

        // Runs on every state change so the soft keyboard is closed when the page switches.
        KeyboardUtils.hideSoftKeyboard((Activity) context);
    }

    /**
     * Both the x range (0 to 4) and the five-entry mTitles keep the formatter's index within
     * bounds. The y axis is fixed at 0 to 100 and hidden, so scores are drawn on that scale
     * without printed values.
     */
    private void initChart() {
        chartReport.setWebColorInner(Color.BLACK);
        chartReport.setWebColor(Color.BLACK);
        chartReport.setWebAlpha(50);

        XAxis xAxis = chartReport.getXAxis();
        xAxis.setLabelCount(4, true);
        xAxis.setAxisMaximum(4f);
        xAxis.setAxisMinimum(0f);
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the axis value to an int and uses it as the label index, so label
                // changes in mTitles appear on the next redraw.
                return mTitles[(int) value];
            }
        });

        YAxis yAxis = chartReport.getYAxis();
        yAxis.setLabelCount(3, true);
        yAxis.setAxisMaximum(100F);
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setTextSize(14f);
        yAxis.setTextColor(Color.RED);
        yAxis.setEnabled(false);

        chartReport.setDrawWeb(true);

        chartReport.setRotationEnabled(false);
        chartReport.getDescription().setEnabled(false);

        chartReport.getLegend().setEnabled(false);

        chartReport.setMinimumWidth(300);
    }

    /**
     * Builds one radar point per title from the scores at the same index, so with three titles
     * only scores[0] to scores[2] are plotted; for example, {80, 65, 90, 0, 0} gives three points.
     * The marker gets the same list, so highlighting point i shows title i.
     */
    private void setChartData(int[] scores, List<String> titleList) {
        List<RadarEntry> values = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            values.add(new RadarEntry(scores[i]));
        }
        RadarDataSet set = new RadarDataSet(values, "Petterp");

        // Numbers are hidden on the chart; the marker and the axis labels carry the scores
        // instead.
        set.setDrawValues(false);

        set.setColor(getResources().getColor(R.color.lan));
        set.setLineWidth(2f);
        set.setFillColor(getResources().getColor(R.color.lan));
        set.setFillAlpha(40);
        set.setDrawFilled(true);
        set.setDrawHighlightIndicators(false);
        set.setDrawHighlightCircleEnabled(true);
        set.setHighlightCircleFillColor(getResources().getColor(R.color.lan));
        set.setHighlightCircleStrokeAlpha(40);
        set.setHighlightCircleInnerRadius(3f);
        set.setHighlightCircleOuterRadius(0f);

        RadarData data = new RadarData(set);

        // invalidate is needed after setData for the new data to be redrawn.
        chartReport.setData(data);
        chartReport.invalidate();

        UnitDimensionFragment.ReportMarkerView mv = new UnitDimensionFragment.ReportMarkerView(context, R.layout.chart_marker_view, titleList);
        mv.setChartView(chartReport);
        chartReport.setMarker(mv);
    }

    public void setListener(OnSubmitRemarkListener listener) {
        this.listener = listener;
    }

    /**
     * The type 1801 path and pages past 3 both end in getMemberMap; pages 1 to 3 load that
     * dimension's scoring items. The loading dialog is shown here and closed by whichever callback
     * finishes the chain.
     */
    private void loadData() {
        if (TextUtils.isEmpty(actId) || TextUtils.isEmpty(memberId)) {
            return;
        }
        showLoadingDialog();

        if (type == 1801) {
            getMemberMap();
        } else if (dimensionPage <= 3) {
            // Brings each new scoring page back to the top.
            scrollView.smoothScrollTo(0, 0);

            ServiceGenerator.createService(GroupApi.class, context).getRemarkPoint(actId, memberId, dimensionPage).enqueue(new Callback<List<UnitDimensionEntity>>() {
                @Override
                public void onResponse(Call<List<UnitDimensionEntity>> call, Response<List<UnitDimensionEntity>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The list is cleared and refreshed before the new items are added, then
                        // refreshed again.
                        dimensionList.clear();
                        adapter.notifyDataSetChanged();
                        dimensionList.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    } else {
                        dimensionList.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtil.getInstance().showToast("获取作品批阅信息失败，请重试");
                    }
                    dismissLoadingDialog(false);
                    // The response can arrive after the view is destroyed, so updateView runs only
                    // while the view exists.
                    if (getView() != null) {
                        updateView();
                    }
                }

                @Override
                public void onFailure(Call<List<UnitDimensionEntity>> call, Throwable t) {
                    dimensionList.clear();
                    adapter.notifyDataSetChanged();
                    dismissLoadingDialog(false);
                    ToastUtil.getInstance().showToast("获取作品批阅信息失败，请重试");
                    if (getView() != null) {
                        updateView();
                    }
                }
            });
        } else {
            getMemberMap();
        }
    }

    /**
     * Fetches per-dimension scores as a name-to-value map, turns up to three entries into chart
     * labels and points, and either continues to getRemarkComment (type 1801) or closes the dialog
     * itself. For example, an entry with value 72.6 becomes score 72 through intValue, and its
     * label shows the name followed by 72.
     */
    private void getMemberMap() {
        ServiceGenerator
                .createService(GroupApi.class, context)
                .getMemberMap(actId, memberId)
                .enqueue(new Callback<Map<String, Double>>() {
                    @Override
                    public void onResponse(Call<Map<String, Double>> call, Response<Map<String, Double>> response) {
                        // Stops early once the view is gone, because the following steps touch
                        // bound views.
                        if (getView() == null) {
                            return;
                        }
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                Map<String, Double> scoreMap = response.body();
                                // Sized to match mTitles; slots 3 and 4 stay zero and are never
                                // plotted.
                                int[] scores = new int[5];
                                int i = 0;
                                // Only the first three dimensions are charted
                                for (String key : scoreMap.keySet()) {
                                    mTitles[i] = key + "(" + scoreMap.get(key).intValue() + "分)";
                                    scores[i] = scoreMap.get(key).intValue();

                                    i++;
                                    if (i >= 3) {
                                        break;
                                    }
                                }
                                scores[3] = 0;
                                scores[4] = 0;

                                // This local list replaces the field of the same name only inside
                                // this block; it is passed to the chart and the marker.
                                List<String> titleList = new ArrayList<>();
                                titleList.add(mTitles[0]);
                                titleList.add(mTitles[1]);
                                titleList.add(mTitles[2]);

                                setChartData(scores, titleList);
                            } else {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            llEmpty.setVisibility(View.VISIBLE);
                        }

                        // In read-only mode the dialog stays open until getRemarkComment finishes.
                        if (type == 1801) {
                            getRemarkComment();
                        } else {
                            dismissLoadingDialog(false);
                            updateView();
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, Double>> call, Throwable t) {
                        if (getView() == null) {
                            return;
                        }
                        dismissLoadingDialog(false);
                        llEmpty.setVisibility(View.VISIBLE);
                        updateView();
                    }
                });
    }

    /**
     * Puts the saved remark, or an empty string, into tvComment; success and failure both close
     * the dialog and refresh the sections.
     */
    private void getRemarkComment() {
        ServiceGenerator
                .createService(GroupApi.class, context)
                .getRemarkComment(actId, memberId)
                .enqueue(new Callback<UnitCommentEntity>() {
                    @Override
                    public void onResponse(Call<UnitCommentEntity> call, Response<UnitCommentEntity> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            tvComment.setText(TextUtils.isEmpty(response.body().getRemark()) ? "" : response.body().getRemark());
                        }
                        dismissLoadingDialog(false);
                        updateView();
                    }

                    @Override
                    public void onFailure(Call<UnitCommentEntity> call, Throwable t) {
                        if (getView() == null) {
                            return;
                        }
                        dismissLoadingDialog(false);
                        updateView();
                    }
                });
    }

    /**
     * The previous button is hidden on page 1, so through the UI the page does not go below 1;
     * next leaves page changes to sendScore, which advances only after a successful post.
     */
    @OnClick({R.id.tv_pre, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pre:
                dimensionPage--;
                loadData();
                break;
            case R.id.tv_next:
                sendScore();
                break;
        }
    }

    /**
     * On pages 1 to 3, posts a map from item id to score built from dimensionList. Because it is a
     * HashMap, a duplicate id keeps the later score. Past page 3 it posts the comment text
     * instead.
     */
    private void sendScore() {
        if (TextUtils.isEmpty(actId) || TextUtils.isEmpty(memberId)) {
            return;
        }
        showLoadingDialog();
        if (dimensionPage <= 3) {
            Map<Integer, Integer> map = new HashMap<>();
            for (int i = 0; i < dimensionList.size(); i++) {
                map.put(dimensionList.get(i).getId(), dimensionList.get(i).getScore());
            }
            ServiceGenerator.createService(GroupApi.class, context).sendRemarkPoint(actId, memberId, dimensionPage, map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // The page advances even if the view is gone, but the reload only happens
                        // while the view exists; that reload's callbacks close the dialog.
                        dimensionPage++;
                        if (getView() != null) {
                            loadData();
                        }
                    } else {
                        dismissLoadingDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissLoadingDialog(false);
                }
            });
        } else {
            // An empty comment is sent as an empty string.
            ServiceGenerator.createService(GroupApi.class, context).sendRemarkComment(actId, memberId, !TextUtils.isEmpty(etComment.getText().toString()) ? etComment.getText().toString() : "").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissLoadingDialog(false);
                    // The success toast and the listener require both a success status and a body.
                    if (response.isSuccessful() && response.body() != null) {
                        ToastUtil.getInstance().showToast("提交成功");
                        if (UnitDimensionFragment.this.listener != null) {
                            UnitDimensionFragment.this.listener.onSuccess();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("提交失败，请重试。");
                    dismissLoadingDialog(false);
                }
            });
        }
    }

    /**
     * Creates one dialog on first use and shows it only if it is not already showing, so calls in
     * a row do not stack dialogs.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(context).create("Loading");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Passing true also drops the dialog, so the next showLoadingDialog builds a new one.
     */
    public void dismissLoadingDialog(boolean isDestroyed) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (isDestroyed) {
                loadingDialog = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why the callbacks check getView before
        // touching them.
        unbinder.unbind();
        dismissLoadingDialog(true);
    }

    /**
     * The lint check is suppressed because this view is only built in code with an extra list
     * argument, never inflated from XML.
     */
    @SuppressLint("ViewConstructor")
    static class ReportMarkerView extends MarkerView {
        List<String> strList;
        TextView tvMarker;

        public ReportMarkerView(Context context, int layoutResource, List<String> strList) {
            super(context, layoutResource);

            this.strList = strList;

            tvMarker = (TextView) findViewById(R.id.tv_marker);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // For this radar chart, the highlight's x is the entry index (0, 1 or 2). An index
            // that is out of range leaves the previous text in place.
            int index = (int) highlight.getX();
            if (strList.size() > index) {
                tvMarker.setText(strList.get(index));
            }
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centers the popup horizontally above the point; for example, width 120 and height 40
            // give offset (-60, -40).
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }
}
