/*
 * Lists library activities in a RecyclerView and lets the user quote one into the current section.
 * The section label passed in as title decides what a quote does. For 小作家 it starts
 * WorkNameActivity and posts an ActivityLibraryEntity; for the six other labels in the switch it
 * shows the question popup through PopuWindowUtil; for any other label it does nothing. Each quote
 * builds a fresh Activity that carries only the source title and, as its quote id, the source id.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.WorkNameActivity;
import cn.edu.pellazo.lcell.reading.entity.ActivityLibraryEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityLibraryAdapter extends RecyclerView.Adapter<ActivityLibraryAdapter.ViewHolder> {


    List<Activity> list;
    Context context;
    /**
     * Set once at construction and compared with the literal section labels in the click switch.
     */
    String title;


    public ActivityLibraryAdapter(Context context, List<Activity> list, String title) {
        this.context = context;
        this.list = list;
        this.title = title;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_library_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Replaces the list reference instead of appending to it, then redraws every row.
     */
    public void addData(List<Activity> datas) {
        list = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are marked not recyclable, so each bound row keeps its own view and listener.
        holder.setIsRecyclable(false);
        final Activity activity = list.get(position);

        holder.tvTitle.setText(activity.getTitle() != null ? activity.getTitle() : "");

        /**
         * 引用活动：小作家进入作品命名，其余弹出题目窗口
         */
        holder.tv_yinyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new object is built instead of passing the library item, so the entry in list
                // stays untouched. quoteActId links the new object back to its source.
                Activity questionActivty = new Activity();
                questionActivty.setTitle(activity.getTitle());
                questionActivty.setQuoteActId(activity.getId());

                PopuWindowUtil popuWindowUtil = new PopuWindowUtil(context);


                switch (title) {
                    case "小作家":
                        WorkNameActivity.startIntent(context, questionActivty);
                        // Only this branch posts to EventBus; the popup branches post nothing.
                        EventBus.getDefault().post(new ActivityLibraryEntity());
                        break;
                    case "讨论区":
                        // All six popup labels use the same layout. title is passed through so the
                        // popup receives the section label.
                        popuWindowUtil.showTitlePopupWindow(context, v, R.layout.popwindow_question, title, questionActivty);
                        break;
                    case "结构图":
                        popuWindowUtil.showTitlePopupWindow(context, v, R.layout.popwindow_question, title, questionActivty);
                        break;
                    case "概念图":
                        popuWindowUtil.showTitlePopupWindow(context, v, R.layout.popwindow_question, title, questionActivty);
                        break;
                    case "证据链":
                        popuWindowUtil.showTitlePopupWindow(context, v, R.layout.popwindow_question, title, questionActivty);
                        break;
                    case "资料城":
                        popuWindowUtil.showTitlePopupWindow(context, v, R.layout.popwindow_question, title, questionActivty);
                        break;
                    case "朗读":
                        popuWindowUtil.showTitlePopupWindow(context, v, R.layout.popwindow_question, title, questionActivty);
                        break;
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tv_yinyong;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tv_yinyong = (TextView) itemView.findViewById(R.id.tv_yinyong);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View item, int position);
    }
}
