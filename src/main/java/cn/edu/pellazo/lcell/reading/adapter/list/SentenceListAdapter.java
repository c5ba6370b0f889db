/*
 * Turns each sentence group into a row with a title bar and a bar chart of its contents'
 * percentages, one bar per content in list order. getView reuses cached views through ViewHolder,
 * resets the fold state so only the first row starts expanded, and rebuilds the chart from
 * initAloneData on every bind. The bar index doubles as the index into the group's content list,
 * which is how the x-axis labels and the tap handler find the content a bar stands for. Tapping a
 * bar opens the detail screen for that content under the group id given to the constructor.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.SentenceOneDetailActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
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
import java.util.List;

/**
 * List adapter with one collapsible bar chart per sentence group, showing each content's
 * percentage. Views are looked up when a row view is first inflated; the title, chart and clicks
 * are bound on every call, so a recycled view shows the item at its new position.
 */
public class SentenceListAdapter extends ArrayAdapter<SentenceItem> {

    /**
     * Layout inflated for each new row; it must contain the title bar, arrow, chart container,
     * chart and title text ids looked up in getView.
     */
    private int resourceId;

    /**
     * Group id passed unchanged to the detail screen when any bar in any row is tapped.
     */
    private String mGroupId;

    public SentenceListAdapter(@NonNull Context context, int resource, @NonNull List<SentenceItem> objects, String groupId) {
        super(context, resource, objects);
        resourceId = resource;
        mGroupId = groupId;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Declared final so the title and chart listeners created below can read the item bound by
        // this call.
        final SentenceItem item = getItem(position);

        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_item_sentence_title);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_sentence_item_arrow);
            holder.llChart = (LinearLayout) convertView.findViewById(R.id.ll_item_sentence_chart);
            holder.barChart = (BarChart) convertView.findViewById(R.id.bc_item_sentence);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_sentence_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(item.getName());
        //初始化显示图表
        if (position == 0) {
            // Position 0 starts expanded and every other position collapsed; isFold true means the
            // chart is showing, and it is reset on each bind so a recycled row drops the state of
            // its previous item.
            holder.llChart.setVisibility(View.VISIBLE);
            holder.isFold = true;
            holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_up);
        } else {
            holder.llChart.setVisibility(View.GONE);
            holder.isFold = false;
            holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_down);
        }
        // A new listener replaces the previous one on each bind; it flips visibility, arrow and
        // isFold together on the holder, which stays with this row view.
        holder.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.isFold) {
                    holder.llChart.setVisibility(View.GONE);
                    holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_down);
                } else {
                    holder.llChart.setVisibility(View.VISIBLE);
                    holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_up);
                }
                holder.isFold = !holder.isFold;
            }
        });
        //图表初始化：
        List<BarEntry> list = initAloneData(item.getContents());
        // Bar count, used for the label count, the label array size and the zoom below; it equals
        // the number of contents.
        final int size = list.size();
        //柱状图初始化
        holder.barChart.setDrawValueAboveBar(true);
        holder.barChart.setDrawGridBackground(false);
        holder.barChart.getAxisRight().setEnabled(false);
        holder.barChart.setScaleEnabled(false);

        holder.barChart.getDescription().setEnabled(false);

        //Y轴
        YAxis leftAxis = holder.barChart.getAxisLeft();
        // Fixed 0 to 100 range, since initAloneData scales each fraction to a percentage.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);

        //X轴
        XAxis xAxis = holder.barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(size);
        // Granularity 1 keeps labels on whole x values, matching the integer indices of the bars.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
        xAxis.setLabelRotationAngle(60.0f);
        //X轴xlabel显示

        final String[] labelName = new String[size];

        // Names longer than six characters are cut to their first six plus an ellipsis, so an
        // eight-character name keeps only six.
        for (int i = 0; i < item.getContents().size(); i++) {
            String s = item.getContents().get(i).getName();
            if (s.length() > 6) {
                s = s.substring(0, 6) + "……";
            }
            labelName[i] = s;
        }
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The x value is truncated to an index; any value past the last bar gets an empty
                // label.
                int index = (int) value;
                if(index < labelName.length) {
                    return labelName[index];
                } else {
                    return "";
                }
            }
        });
        xAxis.setYOffset(15);

        BarDataSet barDataSet = new BarDataSet(list, "百分比");
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Shows two decimals and a percent sign, so a bar of 25.6 reads "25.60%".
                return new DecimalFormat("0.00").format(value)+"%";
            }
        });

        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(barDataSet);
        BarData barData = new BarData(sets);
        holder.barChart.setData(barData);

        //x轴标签太多挤到一块
        Matrix matrix = new Matrix();
        // Stretches the x axis by one tenth per bar so labels don't crowd: 20 bars give a 2x zoom,
        // showing about half of them at once, and 10 bars give 1x.
        matrix.postScale((float) (size * 0.1), 1.0f);
        // refresh is told not to redraw, so the invalidate call that follows draws the chart once
        // with both the new data and the zoom.
        holder.barChart.getViewPortHandler().refresh(matrix, holder.barChart, false);
        holder.barChart.invalidate();
        //添加点击事件
        holder.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's x is the position assigned in initAloneData, so it indexes the
                // content list directly; the size check skips any index outside it.
                int index = (int) e.getX();
                if (item.getContents().size() > index) {
                    final int id = item.getContents().get(index).getId();
                    final String contentName = item.getContents().get(index).getName();
                    SentenceOneDetailActivity.actionStart(getContext(), mGroupId, String.valueOf(id), contentName);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        return convertView;
    }

    /**
     * 每个句式的独有数据
     *
     * @param contents 句式下的子项
     */
    private List<BarEntry> initAloneData(List<SentenceItem.SentenceContent> contents) {
        // Bar i holds content i's percent times 100, so a value of 0.256 becomes a bar of height
        // 25.6.
        List<BarEntry> list = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            float percent = Float.valueOf(contents.get(i).getPercent()) * 100;
            BarEntry barEntry = new BarEntry(i, percent);
            list.add(barEntry);
        }
        return list;
    }

    /**
     * Caches a row's views and its fold flag; it lives as the row view's tag and is shared with
     * the title click listener.
     */
    class ViewHolder {
        private BarChart barChart;
        private boolean isFold;
        private ImageView ivArrow;
        private LinearLayout llChart;
        private RelativeLayout rlTitle;
        private TextView tvTitle;
    }
}
