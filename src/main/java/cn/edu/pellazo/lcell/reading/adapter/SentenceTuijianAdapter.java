/*
 * Lists recommended books in a RecyclerView. Each row's title comes from the chapter's nested
 * upload-file name with ".epub" removed, or a fixed placeholder when any link of that chain is
 * null. Row taps go to the listener set through the overload that takes this class's
 * ItemClickListener.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import java.util.List;

public class SentenceTuijianAdapter extends RecyclerView.Adapter<SentenceTuijianAdapter.ViewHolder> {

    private List<SentenceItem.Chapter> mDatas;

    public SentenceTuijianAdapter(List<SentenceItem.Chapter> mDatas){
        this.mDatas = mDatas;

    }

    /**
     * 自定义的接口，用于回调点击事件
     */
    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }

    private ItemClickListener mListener;

    /**
     * 接受 SentenceOneAdapter 的监听器，但不做任何处理
     *
     * @param listener
     */
    public void setOnItemClickListener(SentenceOneAdapter.ItemClickListener listener) {
    }

    /**
     * Overload resolution picks the method that runs: passing a
     * SentenceOneAdapter.ItemClickListener selects the method above and leaves taps unhandled.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sentence_tuijian_item_layout
                ,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        SentenceItem.Chapter getmDatas = mDatas.get(position);

        String title = "暂无书籍名称";

        // Each link is checked before the next getter is called, so a missing resource, file,
        // upload file or name keeps the placeholder instead of throwing.
        if (getmDatas.getResAct()!=null&&getmDatas.getResAct().getResFile()!=null&&
                getmDatas.getResAct().getResFile().getUploadFile()!=null&&
                getmDatas.getResAct().getResFile().getUploadFile().getName() != null )
        {
            title = getmDatas.getResAct().getResFile().getUploadFile().getName();
        }

        // replace removes every ".epub", not just a trailing one; e.g. "Tales.epub" becomes
        // "Tales". Case matters, so ".EPUB" stays.
        title = title.replace(".epub","");



        holder.tv_entence_tuijian_title.setText(title);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing.
                if (mListener!=null){
                    mListener.onItemClick(holder.itemView,position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_entence_tuijian_title;

        public ViewHolder(View view) {
            super(view);
            tv_entence_tuijian_title = (TextView)view.findViewById(R.id.tv_entence_tuijian_title);
        }
    }
}
