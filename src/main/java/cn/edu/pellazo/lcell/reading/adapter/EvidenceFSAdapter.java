/*
 * Adapts a list of EvidenceChainEntity for a list widget and binds the time, page label and
 * evidence text of each row the same way EvidenceChainAdapter does, but from the
 * item_list_evidence_fs layout. A view is inflated only when no recycled row is passed in. A
 * holder stored as the view's tag keeps the three TextViews, so rebinding skips the lookups.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import java.util.List;

/**
 * 证据链列表适配器
 */
public class EvidenceFSAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 数据
     */
    private List<EvidenceChainEntity> dataList;

    /**
     * 管理状态
     */
    public boolean managerState;

    /**
     * Keeps the caller's list object, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public EvidenceFSAdapter(Context context, List<EvidenceChainEntity> data) {
        this.context = context;
        this.dataList = data;
        managerState = false;
    }


    public int getCount() {
        // A null list passed to the constructor throws here.
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id shifts when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EvidenceChainEntity evidence = dataList.get(position);
        EvidenceFSAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new EvidenceFSAdapter.ViewHolder();
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_evidence_fs, null);
            holder.evidenceTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.evidencePage = (TextView) convertView.findViewById(R.id.tv_page);
            holder.evidenceText = (TextView) convertView.findViewById(R.id.tv_evidence_text);
            convertView.setTag(holder);
        } else {
            holder = (EvidenceFSAdapter.ViewHolder) convertView.getTag();
        }

        // The time is formatted by DateUtils.getDateStr, and the page fills the label_chape_count
        // template.
        holder.evidenceTime.setText(DateUtils.getDateStr(evidence.getTime()));
        holder.evidencePage.setText(String.format(context.getString(R.string.label_chape_count), evidence.getPage()));
        holder.evidenceText.setText(evidence.getEvidence());

        return convertView;
    }

    private class ViewHolder {
        /**
         * 证据内容
         */
        private TextView evidenceText;

        /**
         * 证据日期
         */
        private TextView evidenceTime;

        /**
         * 证据所在页码
         */
        private TextView evidencePage;
    }
}
