/*
 * Shows one sentence's detail for a group: a member list under a header that holds the sentence
 * name, three selectable tabs and a line chart of percentages over dates. onCreate binds views,
 * builds the header and adapter in initView, then requests type 0, and each tab click calls
 * loadData with type 0, 1 or 2. Every reply may refresh the member list, but only the first
 * successful non-empty reply fills mDataList and draws the chart through showChart, which first
 * turns mDataList into points via initChartData. The group id, content id and name come from the
 * extras that actionStart writes.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.SentencePersonalActivity;
import cn.edu.pellazo.lcell.reading.adapter.list.MemberListAdapter;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.SentenceOneDetail;

import com.gallelio.api.ServiceGenerator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SentenceOneDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAM_GROUP_ID = "group_id";

    public static final String PARAM_CONTENT_ID = "content_id";

    public static final String PARAM_NAME = "name";

    private Context mContext;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_one_member)
    ListView lvMember;

    private MemberListAdapter mAdapter;

    private List<User> userList = new ArrayList<>();

    /**
     * Chart points, one per mDataList entry: x is the entry's index and y its percent times 100.
     * initChartData only appends, and showChart runs once, so this holds a single reply's points.
     */
    private List<Entry> mEntryList = new ArrayList<>();

    private List<SentenceOneDetail.SentenceDate> mDataList = new ArrayList<>();

    /**
     * Set false once the chart has been drawn, so later tab replies update only the member list
     * and leave the chart as the first reply drew it.
     */
    private boolean isFirst = true;

    /** Type of the most recently requested tab; replies for other types do not touch the list. */
    private int mCurrentType = 0;

    /**
     * These live in a separately inflated header rather than in the layout that Butter Knife binds
     * in onCreate, so initView looks them up from that header.
     */
    TextView tvContent;
    TextView tvWzw;
    TextView tvDgg;
    TextView tvYzw;
    LineChart chartLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_detail);
        mContext = this;
        ButterKnife.bind(this);
        initView();
        loadData(0);
    }

    public static void actionStart(Context context, String groupId, String contentId, String name) {
        Intent intent = new Intent(context, SentenceOneDetailActivity.class);
        intent.putExtra(PARAM_GROUP_ID, groupId);
        intent.putExtra(PARAM_CONTENT_ID, contentId);
        intent.putExtra(PARAM_NAME, name);
        context.startActivity(intent);
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The header is inflated without a parent and added before setAdapter, so it scrolls with
        // the list and takes adapter position 0.
        View headView = getLayoutInflater().inflate(R.layout.head_sentence_one_detail, null);
        tvContent = (TextView)headView.findViewById(R.id.tv_one_tip);
        tvWzw = (TextView)headView.findViewById(R.id.tv_one_wzw);
        tvDgg = (TextView)headView.findViewById(R.id.tv_one_dgg);
        tvYzw = (TextView)headView.findViewById(R.id.tv_one_yzw);
        chartLine = (LineChart)headView.findViewById(R.id.chart_sentence_line);
        lvMember.addHeaderView(headView);
        String name = getIntent().getStringExtra(PARAM_NAME);
        tvContent.setText(name);
        tvWzw.setOnClickListener(this);
        tvDgg.setOnClickListener(this);
        tvYzw.setOnClickListener(this);
        // The first tab starts selected to match the type 0 request that onCreate sends right
        // after initView.
        tvWzw.setSelected(true);
        mAdapter = new MemberListAdapter(mContext, R.layout.item_sentence_member, userList);
        lvMember.setAdapter(mAdapter);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position != 0) {
                    // Positions are shifted by the header, so position 3 opens the member at
                    // userList index 2.
                    SentencePersonalActivity.actionStart(mContext, 1, userList.get(position - 1).getId());
                }
            }
        });
    }


    /**
     * Sends one request for the extras' group and content ids with the given type; Retrofit on
     * Android delivers the callback on the main thread, so the lists and flags it touches only
     * change on that thread.
     */
    private void loadData(final int type) {
        mCurrentType = type;
        String groupId = getIntent().getStringExtra(PARAM_GROUP_ID);
        String contentId = getIntent().getStringExtra(PARAM_CONTENT_ID);
        ServiceGenerator.createService(FunctionApi.class, mContext)
                .getSentenceOneDetail(groupId, contentId, type)
                .enqueue(new retrofit2.Callback<List<SentenceOneDetail>>() {
                    @Override
                    public void onResponse(Call<List<SentenceOneDetail>> call, Response<List<SentenceOneDetail>> response) {
                        if (response.isSuccessful()) {
                            // Only the first element of the body is used; an empty list changes
                            // nothing, leaving the previous members and chart in place.
                            if (response.body().size() > 0) {
                                SentenceOneDetail sentence = response.body().get(0);
                                // Example: tapping type 1 then type 2 quickly leaves mCurrentType
                                // at 2; if type 1's reply arrives second, it fails this check and
                                // the list keeps type 2's members.
                                if (type == mCurrentType) {
                                    userList.clear();
                                    if (sentence.getUsers() != null) {
                                        userList.addAll(sentence.getUsers());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                                // This check is independent of the type check, so whichever
                                // successful non-empty reply comes first draws the chart, even one
                                // for a tab no longer selected.
                                if (isFirst) {
                                    //进入页面是未掌握
                                    mDataList.clear();
                                    List<SentenceOneDetail.SentenceDate> sentences = response.body().get(0).getdSList();
                                    mDataList.addAll(sentences);
                                    showChart();
                                    isFirst = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SentenceOneDetail>> call, Throwable t) {
                        // Failures for an older request stay silent; only the newest type shows
                        // the failure toast.
                        if (type == mCurrentType) {
                            Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Configures the chart and attaches one data set built from mEntryList; it expects mDataList
     * to be filled and runs initChartData itself, so it must run only once per fill of mDataList,
     * because initChartData appends.
     */
    private void showChart() {
        initChartData();
        final int count = mDataList.size();
        chartLine.setDrawGridBackground(false);
        chartLine.getAxisRight().setEnabled(false);
        chartLine.setScaleEnabled(false);
        chartLine.getDescription().setEnabled(false);
        YAxis yAxis = chartLine.getAxisLeft();
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        XAxis xAxis = chartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(count);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
        xAxis.setLabelRotationAngle(60f);
        // Dates whose isShow is false get an empty label, so only some points are named on the
        // axis while every point is still drawn.
        final String[] labelName = new String[count];
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isShow()) {
                labelName[i] = mDataList.get(i).getDate();
            } else {
                labelName[i] = "";
            }
        }
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Axis values are entry indices, so truncation maps 3.0 to labelName[3]; values
                // past the last entry get an empty label.
                int index = (int) value;
                if (index < mEntryList.size()) {
                    return labelName[index];
                }
                return "";
            }
        });
        xAxis.setYOffset(15f);
        LineDataSet set1;
        set1 = new LineDataSet(mEntryList, "百分比");
        set1.setValueTextSize(10f);

        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Example: a y value of 45.678 is shown above its point as "45.68%".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                return decimalFormat.format(value) + "%";
            }
        });
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets
        // create a data object with the data sets
        final LineData data = new LineData(dataSets);
        chartLine.setData(data);
        // stretch the x axis so roughly ten points are visible at a time
        Matrix matrix = new Matrix();
        // Example: 30 entries give an x scale of 3.0, so a third of the data fits the viewport at
        // once; user scaling is turned off above, so this zoom stays fixed.
        matrix.postScale((float)(count * 0.1), 1f);
        ViewPortHandler viewPortHandler = chartLine.getViewPortHandler();
        viewPortHandler.refresh(matrix, chartLine, false);
        chartLine.invalidate();
    }

    private void initChartData() {
        for (int i = 0; i < mDataList.size(); i++) {
            // getPercent holds a fraction as text: "0.4567" becomes 45.67 on the chart. A value
            // that is not a number makes Float.valueOf throw NumberFormatException.
            float percent = Float.valueOf(mDataList.get(i).getPercent());
            percent = percent * 100;
            Entry entry = new Entry(i, percent);
            mEntryList.add(entry);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one_wzw:
                // Requests start before the selection changes, and nothing cancels an earlier one,
                // so replies may arrive out of order; loadData lets only the last tab's reply fill
                // the list.
                loadData(0);
                tvWzw.setSelected(true);
                tvDgg.setSelected(false);
                tvYzw.setSelected(false);
                break;
            case R.id.tv_one_dgg:
                loadData(1);
                tvWzw.setSelected(false);
                tvDgg.setSelected(true);
                tvYzw.setSelected(false);
                break;
            case R.id.tv_one_yzw:
                loadData(2);
                tvWzw.setSelected(false);
                tvDgg.setSelected(false);
                tvYzw.setSelected(true);
                break;

        }
    }
}
