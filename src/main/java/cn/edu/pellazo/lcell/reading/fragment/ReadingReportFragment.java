/*
 * Shows a reading report for a book or a reading plan as bold-highlighted text rows, a five-axis
 * radar chart of evaluation scores and a grid of users. When the view is created, the mode and the
 * plan id pick one of three Retrofit fetches. Each fetch stores its result in mPlanReport and then
 * calls updateView, which rebuilds the rows in dataList, the chart data and the user grid from
 * that report. In book mode a failed book-report fetch falls back to the plan-report fetch, and
 * isBookReport records which of the two answered. initView must run before any fetch, because
 * updateView relies on the adapter and chart settings it creates.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.lib.PlanReportListActivity;
import cn.edu.pellazo.lcell.reading.adapter.ReadingReportAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.GvReportUserAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.entity.bean.PlanEvaluation;
import cn.edu.pellazo.lcell.reading.entity.bean.PlanReport;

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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 阅读报告：显示书籍报告或计划报告，以及评价雷达图
 */
public class ReadingReportFragment extends Fragment {

    /**
     * Set in onAttach; used for the report list's layout manager and adapter, while mContext
     * serves the other calls.
     */
    private Context context;

    @BindView(R.id.ll_report_content)
    LinearLayout llContent;
    @BindView(R.id.rl_report_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.chart_report)
    RadarChart chart;
    @BindView(R.id.tv_report_more)
    TextView tvMore;
    @BindView(R.id.ll_report_more)
    LinearLayout llReportMore;
    @BindView(R.id.rcv_report_user)
    RecyclerView rcvUser;
    @BindView(R.id.ll_report_user)
    LinearLayout llUser;
    @BindView(R.id.rv_report)
    RecyclerView rvReport;

    /**
     * Rows of the report text, passed to the adapter in initView; updateView clears and refills
     * it, then notifies the adapter.
     */
    private List<SpannableStringBuilder> dataList = new ArrayList<>();
    private ReadingReportAdapter adapter;

    private static final String PARAM_BOOK_ID = "book_id";
    private static final String PARAM_PLAN_ID = "plan_id";
    /**
     * Argument key for the mode. Modes are 1 to 4; only MODE_ENTIRE and MODE_BOOK are tested by
     * name, and any other value goes through the plan-id check in onViewCreated.
     */
    public static final String PARAM_MODE = "show_more";
    /**
     * Fetches the book report like MODE_BOOK but never falls back to the plan report, and always
     * uses the ranking layout in updateView.
     */
    public static final int MODE_ENTIRE = 4;
    private String mBookId;
    private String mPlanId;
    private int mMode;
    private Context mContext;
    private BookApi mService;

    public static final int MODE_BOOK = 1;
    public static final int MODE_LIST = 2;
    public static final int MODE_READ = 3;

    /**
     * Packs both ids and the mode into the arguments so they survive re-creation; onCreate reads
     * them back, and a missing mode reads as 0.
     */
    public static ReadingReportFragment newInstance(String bookId, String planId, int mode) {
        ReadingReportFragment fragment = new ReadingReportFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_BOOK_ID, bookId);
        args.putString(PARAM_PLAN_ID, planId);
        args.putInt(PARAM_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onAttach runs before onCreate, so getContext is non-null here and the service gets a valid
     * context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBookId = getArguments().getString(PARAM_BOOK_ID);
            mPlanId = getArguments().getString(PARAM_PLAN_ID);
            mMode = getArguments().getInt(PARAM_MODE);
        }
        mContext = getContext();
        mService = ServiceGenerator.createService(BookApi.class, mContext);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reading_report, container, false);
        // Assigns the bound view fields; all later view code depends on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before any fetch so the adapter and chart exist when the callbacks call updateView.
        initView();
        // 全部阅读报告
        if (mMode == MODE_ENTIRE) {
            getBookReport();
            // 查看书籍报告
        } else if (mMode == MODE_BOOK) {
            getBookReport();
            // 查看我的报告，指定计划id
        } else if (mPlanId != null && !mPlanId.equals("")) {
            // A null or empty plan id both skip this branch, so mode 3 with plan id "" uses
            // getReportToPlan.
            getReportByPlanId();
            // 根据BookId获取计划报告
        } else {
            getReportToPlan();
        }
    }

    /**
     * Sets up the more entry, the report list and the chart once per view.
     */
    private void initView() {
        // 只有书籍报告显示“更多”入口
        if (mMode == MODE_BOOK) {
            llReportMore.setVisibility(View.VISIBLE);
        } else {
            llReportMore.setVisibility(View.GONE);
        }
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more entry opens the report list for the same book, passing the book id
                // under "book_id".
                Intent intent = new Intent(mContext, PlanReportListActivity.class);
                intent.putExtra("book_id", mBookId);
                startActivity(intent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReport.setLayoutManager(manager);
        adapter = new ReadingReportAdapter(context ,dataList);
        rvReport.setAdapter(adapter);
        initChart();
    }

    /**
     * Stays null until a fetch succeeds; null makes updateView show the empty view.
     */
    private PlanReport mPlanReport;
    /**
     * Radar axis labels; their order is both the x-axis index and the evaluation-id slot minus
     * one.
     */
    private String[] mTitles = new String[]{"专注度", "理解度", "阅读速度", "阅读兴趣", "阅读参与度"};
    /**
     * True only when book mode received a book report; a fallback to the plan report leaves it
     * false so the plan layout is used.
     */
    private boolean isBookReport = false;
    /**
     * A successful reply stores the report. On an error reply or a failure, book mode retries with
     * getReportToPlan, while other modes redraw with whatever mPlanReport holds, usually null,
     * showing the empty view.
     */
    private void getBookReport() {
        mService.getBookReport(mBookId).enqueue(new Callback<PlanReport>() {
            @Override
            public void onResponse(Call<PlanReport> call, Response<PlanReport> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mPlanReport = response.body();
                    if (mMode == MODE_BOOK) {
                        isBookReport = true;
                    }
                    updateView();
                } else {
                    if (mMode == MODE_BOOK) {
                        getReportToPlan();
                    } else {
                        updateView();
                    }
                }
            }

            @Override
            public void onFailure(Call<PlanReport> call, Throwable t) {
                if (mMode == MODE_BOOK) {
                    getReportToPlan();
                } else {
                    updateView();
                }
            }
        });
    }

    /**
     * Fetches the plan report by book id only; a failed call leaves mPlanReport unchanged, and
     * updateView runs in every case.
     */
    private void getReportToPlan () {
        mService.getPlanReport(mBookId).enqueue(new Callback<PlanReport>() {
            @Override
            public void onResponse(Call<PlanReport> call, Response<PlanReport> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mPlanReport = response.body();
                }
                updateView();
            }

            @Override
            public void onFailure(Call<PlanReport> call, Throwable t) {
                updateView();
            }
        });
    }

    private void getReportByPlanId() {
        // Uses both the book id and the plan id; like the other fetches it always ends in
        // updateView.
        mService.getReportByPlanId(mBookId, mPlanId).enqueue(new Callback<PlanReport>() {
            @Override
            public void onResponse(Call<PlanReport> call, Response<PlanReport> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mPlanReport = response.body();
                }
                updateView();
            }

            @Override
            public void onFailure(Call<PlanReport> call, Throwable t) {
                updateView();
            }
        });
    }

    private void updateView() {
        // A reply that comes after the user has left the screen finds the fragment detached, where
        // getResources in setChartData would throw.
        if (!isAdded()) {
            return;
        }
        // 无报告则置为空
        if (mPlanReport == null) {
            llContent.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            return;
        } else {
            llContent.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
        }
        // Clearing first keeps repeated calls from adding duplicate rows.
        dataList.clear();
        adapter.notifyDataSetChanged();

        List<PlanEvaluation.EvaluationData> evaluations;
        // 非全部报告且非书籍报告时显示计划报告
        if (mMode != MODE_ENTIRE && !(isBookReport && mMode == MODE_BOOK)) {
            // An exception while building rows keeps the rows already added and skips the rest;
            // the chart and grid are still filled.
            try {
                SpannableStringBuilder speed = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(mPlanReport.getLevel())) {
                    speed.append("阅读速度：").append(String.valueOf(mPlanReport.getReadSpeed()))
                            .append("字/min，相当于").append(mPlanReport.getLevel()).append("水平");
                } else {
                    speed.append("阅读速度：").append(String.valueOf(mPlanReport.getReadSpeed()))
                            .append("字/min");
                }
                // Offset 5 is the length of "阅读速度：", so the bold span covers the speed number and
                // everything after it.
                speed.setSpan(new StyleSpan(Typeface.BOLD), 5, speed.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dataList.add(speed);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Integer division by 60 for the minute count, so 150 shows 2 and 59 shows 0.
                stringBuilder.append("你一共阅读了").append(String.valueOf(mPlanReport.getReadTime() / 60));
                // Offset 6 is the length of "你一共阅读了", so only the minute count is bold.
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 6, stringBuilder.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append("分钟，中断").append(String.valueOf(mPlanReport.getInterruptCount()));
                // The span runs from the end minus the length of the number just appended; a count
                // of 12 makes the last two characters bold.
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.toString().length() - String.valueOf(mPlanReport.getInterruptCount()).length(),
                        stringBuilder.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // A positive advance time picks the "提前" wording with that time; zero or negative
                // picks "超出" with the interrupt time.
                if (mPlanReport.getAdvanceTime() > 0) {
                    stringBuilder.append("次，提前").append(String.valueOf(mPlanReport.getAdvanceTime() / 60));
                } else {
                    stringBuilder.append("次，超出").append(String.valueOf(mPlanReport.getInterruptTime() / 60));
                }
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.toString().length() - String.valueOf(mPlanReport.getInterruptTime() / 60).length(),
                        stringBuilder.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append("分钟");
                dataList.add(stringBuilder);

                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("勾画了").append(String.valueOf(mPlanReport.getHighlightsCount()));
                // Offset 3 is the length of "勾画了", so the highlight count is bold.
                sb.setSpan(new StyleSpan(Typeface.BOLD), 3, sb.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append("句，摘抄了").append(String.valueOf(mPlanReport.getExcerptCount()));
                sb.setSpan(new StyleSpan(Typeface.BOLD), sb.toString().length() - String.valueOf(mPlanReport.getExcerptCount()).length(),
                        sb.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append("句，批注了").append(String.valueOf(mPlanReport.getNoteCount()));
                sb.setSpan(new StyleSpan(Typeface.BOLD), sb.toString().length() - String.valueOf(mPlanReport.getNoteCount()).length(),
                        sb.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append("句");
                dataList.add(sb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Notifies once, after all plan rows are added.
            adapter.notifyDataSetChanged();
            evaluations = new ArrayList<>();
            // Without users the evaluation list stays empty, which hides the chart below.
            if (mPlanReport.geteUsers() != null) {
                for (PlanEvaluation planEvaluation : mPlanReport.geteUsers()) {
                    // Copies each user's score into that user's evaluation object, which changes
                    // the report's data in place before the object is added.
                    planEvaluation.getEvaluation().setScore(planEvaluation.getScore());
                    evaluations.add(planEvaluation.getEvaluation());
                }
            }
        } else {
            // Ranking layout: four ranking and speed rows come before the same reading-time and
            // note rows as the plan layout.
            try {
                // 在本书籍中的排名
                SpannableStringBuilder ranking = new SpannableStringBuilder();
                ranking.append("在本书籍中的排名：").append("第").append(mPlanReport.getBookRank())
                        .append("，").append(String.valueOf(mPlanReport.getInbook())).append("%");
                // Offset 10 covers the nine label characters plus "第", so the rank value and the
                // percentage are bold.
                ranking.setSpan(new StyleSpan(Typeface.BOLD), 10, ranking.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dataList.add(ranking);

                // 阅读速度和水平
                SpannableStringBuilder speed = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(mPlanReport.getLevel())) {
                    // This layout takes its speed from getSpeed, whereas the plan layout uses
                    // getReadSpeed.
                    speed.append("阅读速度：").append(String.valueOf(mPlanReport.getSpeed()))
                            .append("字/min，相当于").append(mPlanReport.getLevel()).append("水平");
                } else {
                    speed.append("阅读速度：").append(String.valueOf(mPlanReport.getSpeed()))
                            .append("字/min");
                }
                speed.setSpan(new StyleSpan(Typeface.BOLD), 5, speed.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dataList.add(speed);

                // 阅读速度排名
                SpannableStringBuilder speedRanking = new SpannableStringBuilder();
                speedRanking.append("阅读速度排行：").append(String.valueOf(mPlanReport.getReadSpeedRank()))
                        .append("，").append(String.valueOf(mPlanReport.getReadSpeedPct())).append("%");
                // Offset 7 is the length of "阅读速度排行：".
                speedRanking.setSpan(new StyleSpan(Typeface.BOLD), 7, speedRanking.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dataList.add(speedRanking);

                // 阅读参与度排名
                SpannableStringBuilder participation = new SpannableStringBuilder();
                participation.append("阅读活动参与度：").append(String.valueOf(mPlanReport.getActParticipationRank()))
                        .append("，").append(String.valueOf(mPlanReport.getActParticipationPct())).append("%");
                // Offset 8 is the length of "阅读活动参与度：".
                participation.setSpan(new StyleSpan(Typeface.BOLD), 8, participation.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dataList.add(participation);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("你一共阅读了").append(String.valueOf(mPlanReport.getReadTime() / 60));
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 6, stringBuilder.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append("分钟，中断").append(String.valueOf(mPlanReport.getInterruptCount()));
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.toString().length() - String.valueOf(mPlanReport.getInterruptCount()).length(),
                        stringBuilder.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (mPlanReport.getAdvanceTime() > 0) {
                    stringBuilder.append("次，提前").append(String.valueOf(mPlanReport.getAdvanceTime() / 60));
                } else {
                    stringBuilder.append("次，超出").append(String.valueOf(mPlanReport.getInterruptTime() / 60));
                }
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.toString().length() - String.valueOf(mPlanReport.getInterruptTime() / 60).length(),
                        stringBuilder.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append("分钟");
                dataList.add(stringBuilder);

                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("勾画了").append(String.valueOf(mPlanReport.getHighlightsCount()));
                sb.setSpan(new StyleSpan(Typeface.BOLD), 3, sb.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append("句，摘抄了").append(String.valueOf(mPlanReport.getExcerptCount()));
                sb.setSpan(new StyleSpan(Typeface.BOLD), sb.toString().length() - String.valueOf(mPlanReport.getExcerptCount()).length(),
                        sb.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append("句，批注了").append(String.valueOf(mPlanReport.getNoteCount()));
                sb.setSpan(new StyleSpan(Typeface.BOLD), sb.toString().length() - String.valueOf(mPlanReport.getNoteCount()).length(),
                        sb.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append("句");
                dataList.add(sb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            // Taken directly from the report and may be null, which hides the chart.
            evaluations = mPlanReport.getEvaluations();
        }

        // One marker text per evaluation, kept in arrival order, not in slot order.
        List<String> markerValue = new ArrayList<>();
        if (evaluations != null && evaluations.size() != 0) {
            int[] entries = new int[mTitles.length];
            for (PlanEvaluation.EvaluationData evaluation : evaluations) {
                // Each evaluation id is used as a 1-based slot, one per title in mTitles, so ids
                // must run from 1 to 5; a slot with no evaluation stays 0. The slot order, not the
                // arrival order, decides which radar axis gets the score. For example, id 3 with
                // score 4.6 stores 4 in entries[2], the "阅读速度" axis.
                entries[evaluation.getId() - 1] = (int) evaluation.getScore();
                // 评分不高于3显示鼓励文字，否则显示表扬文字
                if (evaluation.getScore() <= 3.0f) {
                    // A score of exactly 3.0 takes this branch; 3.1 gets the praise text.
                    markerValue.add(evaluation.getEncourage());
                } else {
                    markerValue.add(evaluation.getPraise());
                }
            }
            chart.setVisibility(View.VISIBLE);
            // Passes the slot array and the marker texts together, so the marker can show text for
            // the tapped axis.
            setChartData(entries, markerValue);
        } else {
            // Hiding the chart leaves any earlier chart data in place.
            chart.setVisibility(View.GONE);
        }

        // The grid is filled only when users are present; otherwise rcvUser keeps any earlier
        // adapter and llUser's visibility is never changed here.
        if (mPlanReport.getTopinteract() != null && mPlanReport.getTopinteract().size() > 0) {
            // Four users per row.
            GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            rcvUser.setLayoutManager(manager);
            GvReportUserAdapter userAdapter = new GvReportUserAdapter(mContext, mPlanReport.getTopinteract());
            rcvUser.setAdapter(userAdapter);
        }
    }

    /**
     * Sets only the look and fixed axis ranges; the data comes later from setChartData.
     */
    private void initChart() {
        chart.setWebColorInner(Color.BLACK);
        chart.setWebColor(Color.BLACK);
        chart.setWebAlpha(50);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelCount(4, true);
        // The x range 0 to 4 gives one position for each of the five titles.
        xAxis.setAxisMaximum(4);
        xAxis.setAxisMinimum(0);
        xAxis.setTextSize(14);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The position is truncated to an int index, so position 2 shows "阅读速度".
                return mTitles[(int) value];
            }
        });

        YAxis yAxis = chart.getYAxis();
        yAxis.setLabelCount(5, true);
        yAxis.setAxisMinimum(0f);
        // Fixes the radial scale at 0 to 5, so an entry of 5 reaches the outer ring whatever the
        // data holds.
        yAxis.setAxisMaximum(5f);
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setTextSize(15);
        yAxis.setTextColor(Color.RED);
        yAxis.setEnabled(false);

        chart.setDrawWeb(true);
        // With rotation off, each title stays at a fixed place on the web.
        chart.setRotationEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    /**
     * Builds one data set from the five slots in slot order, styles it, replaces the chart data
     * and attaches a new marker carrying this call's texts.
     */
    private void setChartData(int[] entries, List<String> markerValue) {
        List<RadarEntry> list = new ArrayList<>();
        // This reads exactly five slots, one per title in mTitles, as many as the entries array
        // holds.
        for (int i = 0; i < 5; i++) {
            list.add(new RadarEntry(entries[i]));
        }
        RadarDataSet dataSet = new RadarDataSet(list, "Petterp");
        dataSet.setDrawValues(false);
        dataSet.setColor(getResources().getColor(R.color.lan));
        dataSet.setLineWidth(2);
        dataSet.setFillColor(getResources().getColor(R.color.lan));
        dataSet.setFillAlpha(40);
        dataSet.setDrawFilled(true);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setDrawHighlightCircleEnabled(true);
        dataSet.setHighlightCircleFillColor(getResources().getColor(R.color.lan));
        dataSet.setHighlightCircleStrokeAlpha(40);
        dataSet.setHighlightCircleInnerRadius(3);
        dataSet.setHighlightCircleOuterRadius(0);
        RadarData radarData = new RadarData(dataSet);
        // setData alone does not redraw; invalidate makes the new shape appear.
        chart.setData(radarData);
        chart.invalidate();
        // A new marker is made on each update, so it always reads the latest marker texts rather
        // than an earlier list.
        ReportMarkerView mv = new ReportMarkerView(mContext, R.layout.chart_marker_view, markerValue);
        mv.setChartView(chart);
        chart.setMarker(mv);
    }

    /**
     * Marker shown when an axis point is tapped; it displays the text at the tapped axis index.
     */
    class ReportMarkerView extends MarkerView {
        TextView tvMarker;
        List<String> strList;

        public ReportMarkerView(Context context, int layoutResource, List<String> strings) {
            super(context, layoutResource);
            strList = strings;
            tvMarker = (TextView) findViewById(R.id.tv_marker);
        }

        // callbacks every time the MarkerView is redrawn, can be 
        // used to update the content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The highlight's x is the axis index, 0 to 4.
            int index = (int) highlight.getX();
            // With fewer texts than the index, the label keeps its previous text; for example,
            // with three evaluations, tapping index 4 changes nothing.
            if (strList.size() > index) {
                tvMarker.setText(strList.get(index));
            }
            // MarkerView's refreshContent measures and lays out the view, so the text is set first
            // and the marker is sized to it.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centers the marker over the point and lifts it by its full height; a 200 by 80
            // marker is offset by (-100, -80).
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }
}
