/*
 * Lists Activity entries as evidence-chain titles and highlights the single row whose position
 * equals choicePosition.
 */
package com.gallelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelio.R;
import com.gallelio.entity.Activity;

import java.util.List;

public class EvidenceChainAdapter extends BaseAdapter{

    private List<Activity> activityList;


    private Context context;

    /**
     * Public and read only in getView. The constructor sets it to -1, which matches no row, so
     * nothing is highlighted at first. A new value takes effect only when rows are rebound, for
     * example after notifyDataSetChanged.
     */
    public int choicePosition;

    public EvidenceChainAdapter(List<Activity> activityList, Context context) {
        this.activityList = activityList;
        this.context = context;
        choicePosition = -1;
    }

    @Override
    public int getCount() {
        return activityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        Activity evidence = activityList.get(position);
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.evidence_item_layout,null);
            holder = new ViewHolder();

            holder.evidenceTitle = (TextView) convertView.findViewById(R.id.tv_evidence_title);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.evidenceTitle.setText("证据链: " + evidence.getTitle());

        // Both branches set the text colour and the background, so a recycled view that was
        // highlighted is reset when it shows another row.
        if (choicePosition == position){
            holder.evidenceTitle.setTextColor(context.getResources().getColor(R.color.white));
            holder.evidenceTitle.setBackgroundResource(R.drawable.shape_evidence_item);
        }else {
            holder.evidenceTitle.setTextColor(context.getResources().getColor(R.color.title));
            holder.evidenceTitle.setBackgroundResource(R.drawable.shape_evidence_item_nochoice);
        }

        return convertView;
    }

    class ViewHolder{

        TextView evidenceTitle;

    }
}
