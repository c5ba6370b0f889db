/*
 * Shows recommended words in a RecyclerView, each row a third of the parent's height. Each bind
 * puts a word into the one_content TextView. It also sets a click handler that passes the row view
 * and position to the listener from setOnItemClickListener.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SentenceOneAdapter extends RecyclerView.Adapter<SentenceOneAdapter.ViewHolder> {


    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemClickListener mListener;
    private List<SentenceItem.RecommendWords> mOneDatas;

    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }


    public SentenceOneAdapter(List<SentenceItem.RecommendWords> mOneDatas) {

        this.mOneDatas = mOneDatas;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sentence_one, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // each item takes a third of the parent's height
        int parentH = parent.getHeight();
        int parentW = parent.getWidth();
        holder.itemView.getLayoutParams().height = parentH/3;

        return holder;

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder viewHolder, int position) {

        SentenceItem.RecommendWords mData = mOneDatas.get(position);
        viewHolder.tv_title.setText(mData.getWord());

        // The handler is replaced on every bind and captures the position it was bound with, so
        // the reported position is only current after a rebind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onItemClick(viewHolder.itemView,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return mOneDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView)view.findViewById(R.id.one_content);
        }
    }


}
