/*
 * Binds navigation knowledge points to RecyclerView rows inflated from item_navigation_knowledge.
 * Each row shows a point's word, content and example in three text views. There is no click
 * handling, and the only state is the list given to the constructor, which is read by reference.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.BookNavigation;

import java.util.List;

public class NavKnowledgeAdapter extends RecyclerView.Adapter<NavKnowledgeAdapter.ViewHolder> {

    private Context mContext;
    private List<BookNavigation.PointItem> mList;

    public NavKnowledgeAdapter(Context context, List<BookNavigation.PointItem> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_navigation_knowledge, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every bind sets all three texts, so a recycled row never shows a previous point's
        // values.
        BookNavigation.PointItem pointItem = mList.get(position);

        holder.tvWord.setText(pointItem.getWord());
        holder.tvContent.setText(pointItem.getContent());
        holder.tvExample.setText(pointItem.getExample());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the three text views, found once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvWord;
        TextView tvContent;
        TextView tvExample;

        public ViewHolder(View itemView) {
            super(itemView);

            tvWord = itemView.findViewById(R.id.tv_know_word);
            tvContent = itemView.findViewById(R.id.tv_know_content);
            tvExample = itemView.findViewById(R.id.tv_know_example);
        }
    }
}
