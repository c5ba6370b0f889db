/*
 * Feeds a list widget from a list of EvidenceChainEntity and shows each entry's formatted time,
 * page label and evidence text. A row is inflated only when no recycled view is passed in. Its
 * TextViews are cached in a holder stored as the view's tag, so a recycled row only gets its text
 * reset.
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
public class EvidenceChainAdapter extends BaseAdapter {

    private Context context;

    private List<EvidenceChainEntity> dataList;


    /**
     * Public flag that other code may set; the constructor starts it as false.
     */
    public boolean managerState;

    public EvidenceChainAdapter(Context context, List<EvidenceChainEntity> data) {
        this.context = context;
        this.dataList = data;
        managerState = false;
    }


    public int getCount() {
        // Reads the list directly, so a null list passed to the constructor throws here.
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EvidenceChainEntity evidence = dataList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_evidence_chain, null);
            holder.evidenceTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.evidencePage = (TextView) convertView.findViewById(R.id.tv_page);
            holder.evidenceText = (TextView) convertView.findViewById(R.id.tv_evidence_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.evidenceTime.setText(DateUtils.getDateStr(evidence.getTime()));
        // The page number is formatted into the label_chape_count string resource template.
        holder.evidencePage.setText(String.format(context.getString(R.string.label_chape_count), evidence.getPage()));
        holder.evidenceText.setText(evidence.getEvidence());

        return convertView;
    }

    private class ViewHolder {
        private TextView evidenceText;
        private TextView evidenceTime;
        private TextView evidencePage;
    }
}
