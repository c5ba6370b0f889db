/*
 * Shows each sentence group as a foldable row whose body is a grid of the group's content names.
 * getView caches views in a ViewHolder kept as the row's tag, and the title click listener is
 * attached once per inflated view, toggling the grid on that same holder. Grid taps open the
 * explanation screen for the tapped content unless the adapter was built with type 1.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.SentenceExplainActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class SentenceStudentAdapter extends ArrayAdapter<SentenceItem> {

    private int resourceId;
    /**
     * When 1, grid taps do nothing; any other value lets them open the explanation screen.
     */
    private int mType;

    public SentenceStudentAdapter(@NonNull Context context, int resource, @NonNull List<SentenceItem> objects, int type) {
        super(context, resource, objects);
        resourceId = resource;
        mType = type;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final SentenceItem item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_item_sentence_title);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_sentence_item_arrow);
            holder.gridView = (MyGridview) convertView.findViewById(R.id.gv_item_sentence_personal);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_sentence_title);
            // Added only when the view is inflated; since the holder travels with the view, the
            // same listener keeps working after the row is recycled for another item.
            holder.rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.isFold){
                        holder.gridView.setVisibility(View.GONE);
                        holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_down);
                    }else{
                        holder.gridView.setVisibility(View.VISIBLE);
                        holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_up);
                    }
                    holder.isFold = !holder.isFold;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The fold state is set on every bind, so a recycled row does not keep the expanded or
        // collapsed state of the row it showed before.
        if (position == 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.isFold = true;
            holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_up);
        } else {
            holder.gridView.setVisibility(View.GONE);
            holder.isFold = false;
            holder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_down);
        }
        // Like the fold state, the text and grid are rebound on every call, so they follow the
        // current item even on recycled rows.
        holder.tvTitle.setText(item.getName());

        // Titles follow the order of the contents, so a grid position is also an index into
        // getContents(); null contents give an empty grid.
        List<String> titles = new ArrayList<>();
        if(item.getContents() != null) {
            for (SentenceItem.SentenceContent temp : item.getContents()) {
                titles.add(temp.getName());
            }
        }

        // A new grid adapter is built on every bind so the grid shows only the current item's
        // contents.
        GvSentenceAdapter adapter = new GvSentenceAdapter(getContext(), titles);
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell, not the list row; it shadows getView's
                // parameter and picks the content to open.
                if(mType != 1) {
                    final String contentId = String.valueOf(item.getContents().get(position).getId());
                    final String groupName = item.getName();
                    final String contentName = item.getContents().get(position).getName();

                    SentenceExplainActivity.actionStart(getContext(), groupName, contentName, contentId);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's views plus isFold, where true means the grid is showing.
     */
    public class ViewHolder {
        private MyGridview gridView;
        private boolean isFold;
        private ImageView ivArrow;
        private RelativeLayout rlTitle;
        private TextView tvTitle;
    }
}
