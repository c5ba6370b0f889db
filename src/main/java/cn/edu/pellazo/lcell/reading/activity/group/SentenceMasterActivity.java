/*
 * Shows a group's sentence statistics: a bar chart of "单句" items in a list header and a list of
 * "复句" items below it. onCreate reads the group id and builds the header chart. It then makes one
 * request and splits the response by type into a map. A present "单句" entry fills the chart and a
 * present "复句" entry fills the list adapter. Tapping a bar opens SentenceOneDetailActivity, and
 * the member title opens SentenceMemberActivity with the same group id.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.SentenceOneDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.list.SentenceListAdapter;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceEntity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import com.gallelio.api.ServiceGenerator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentenceMasterActivity extends BaseActivity {
	/**
	 * Intent extra key for the group id; SentenceMemberActivity reads the same "group_id" string.
	 */
	public static final String GROUP_ID = "group_id";



	@BindView(R.id.toolbar)
	Toolbar				mToolbar;
	@BindView(R.id.lv_sentence_master)
	ListView			lvSentence;
	@BindView(R.id.tv_sentence_title_member)
	TextView			tvMember;

	private String				mGroupId;
	private Context				mContext;
	private List<BarEntry>		barEntryList;
	private BarChart			bcHead;

	/**
	 * Keyed by each entity's type, so a later entity with the same type replaces an earlier one.
	 */
	private Map<String, SentenceEntity>  mMapSentence = new HashMap<>();
	private SentenceEntity          mSentenceAlone;
	private SentenceEntity			mSentenceComplex;
	private SentenceListAdapter		mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sentence_master);
		ButterKnife.bind(this);

		mContext = this;
		mGroupId = getIntent().getStringExtra(GROUP_ID);
		// initView must run first, so the chart header is added before any adapter is set and
		// bcHead exists when the response arrives.
		initView();
		loadData();
	}



	private void initView(){
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);

		tvMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SentenceMasterActivity.this, SentenceMemberActivity.class);
				intent.putExtra(GROUP_ID, mGroupId);
				startActivity(intent);
			}
		});

		View header = getLayoutInflater().inflate(R.layout.head_layout_sentence, null);
		bcHead = header.findViewById(R.id.chart_alone);
		// The header is added before setAdapter, which older ListView versions require.
		lvSentence.addHeaderView(header);
	}

	private void loadData(){
		FunctionApi functionApi = ServiceGenerator.createService(FunctionApi.class, this);
		Call<List<SentenceEntity>> call = functionApi.getGroupSentence(mGroupId);
		call.enqueue(new Callback<List<SentenceEntity>>() {
			@Override
			public void onResponse(Call<List<SentenceEntity>> call, Response<List<SentenceEntity>> response) {
				if (response.isSuccessful()){
					if (response.body() != null){
						List<SentenceEntity> list = response.body();
						for (SentenceEntity data : list){
							mMapSentence.put(data.getType(),data);
						}
						// Either type may be missing from the response; a missing one leaves the
						// field null and its chart or list is then skipped.
						mSentenceAlone = mMapSentence.get("单句");
						// Looked up by the literal type names the server returns in getType.
						mSentenceComplex = mMapSentence.get("复句");
						if (mSentenceAlone != null) {
							showChartAlone();
						}
						if (mSentenceComplex != null) {
							mListAdapter = new SentenceListAdapter(mContext, R.layout.item_sentence_master, mSentenceComplex.getSentences(), mGroupId);
							lvSentence.setAdapter(mListAdapter);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<List<SentenceEntity>> call, Throwable t) {
				// Only transport failures show this toast; an unsuccessful HTTP status falls
				// through onResponse with no message.
				Toast.makeText(mContext, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showChartAlone(){
		initAloneData();
		// initAloneData creates one entry per "单句" item, so size is that item count.
		int size = barEntryList.size();
		bcHead.setDrawValueAboveBar(true);
		bcHead.setDrawGridBackground(false);
		bcHead.getAxisRight().setEnabled(false);
		bcHead.setScaleEnabled(false);
		Description description = bcHead.getDescription();
		description.setEnabled(false);

		YAxis yAxis = bcHead.getAxisLeft();
		// A fixed 0 to 100 axis matches the percent values, which initAloneData scales by 100.
		yAxis.setAxisMinimum(0f);
		yAxis.setAxisMaximum(100f);
		XAxis xAxis = bcHead.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setLabelCount(size);
		// A granularity of 1 gives one label per integer x, and x is the item index.
		xAxis.setGranularity(1);
		xAxis.setTextSize(10f);
		xAxis.setLabelRotationAngle(60f);

		// labelName[i] is the label for the bar at x = i, the same index initAloneData gives each
		// entry.
		final String[] labelName = new String[size];
		for (int i=0; i<mSentenceAlone.getSentences().size(); i++){
			// Each item needs at least one content entry; get(0) throws IndexOutOfBoundsException
			// on an empty list.
			labelName[i] = mSentenceAlone.getSentences().get(i).getContents().get(0).getName();
		}
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getAxisLabel(float value, AxisBase axis) {
				// The float axis position is truncated to an index, so 3.0 gives labelName[3];
				// positions at or past the bar count get an empty label.
				int a = (int) value;
				if (a<barEntryList.size()){
					return labelName[a];
				}
				return "";
			}
		});
		xAxis.setYOffset(15f);

		BarDataSet dataSet = new BarDataSet(barEntryList,"百分比");
		dataSet.setValueTextSize(10f);
		dataSet.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// Formats with two decimals and a percent sign, so 45.5 becomes "45.50%".
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				return decimalFormat.format(value) + '%';
			}
		});
		List<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(dataSet);

		BarData data = new BarData(dataSets);
		bcHead.setData(data);

		Matrix matrix = new Matrix();
		// Zooms the x axis by one tenth of the bar count, so about ten bars fill the width; 30
		// items give a factor of 3, and the chart scrolls sideways.
		matrix.postScale((float) (0.1 * size),1f);
		// refresh applies the matrix without redrawing; invalidate below triggers the redraw.
		bcHead.getViewPortHandler().refresh(matrix,bcHead,false);
		bcHead.invalidate();

		bcHead.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				// The entry's x is the item index set in initAloneData, so it maps straight back
				// into getSentences.
				int a = (int) e.getX();
				if (mSentenceAlone.getSentences().size()>a){
					int sentenceId = mSentenceAlone.getSentences().get(a).getContents().get(0).getId();
					String sentenceName = mSentenceAlone.getSentences().get(a).getContents().get(0).getName();
					SentenceOneDetailActivity.actionStart(mContext,mGroupId, String.valueOf(sentenceId), sentenceName);
				}
			}

			@Override
			public void onNothingSelected() {

			}
		});
	}

	/**
	 * Builds one BarEntry per "单句" item with x = index and y = the first content's percent string
	 * times 100, so "0.4567" becomes 45.67. A non-numeric string makes Float.valueOf throw
	 * NumberFormatException. This runs only after mSentenceAlone is set.
	 */
	private void initAloneData(){
		List<SentenceItem> list = mSentenceAlone.getSentences();
		barEntryList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			SentenceItem sentenceItem = list.get(i);
			float percent = Float.valueOf(sentenceItem.getContents().get(0).getPercent()) * 100;
			BarEntry barEntry = new BarEntry(i, percent);
			barEntryList.add(barEntry);
		}
	}
}
