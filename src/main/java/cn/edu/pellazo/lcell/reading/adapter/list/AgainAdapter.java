/*
 * Binds sentence entries into RecyclerView rows, each showing the entry's name, a colored mastery
 * label and a divider line. The type given to the constructor decides whether the mastery label is
 * shown at all. Tapping a row opens SentenceExplainActivity for that entry. Rows are inflated from
 * again_adapter_item, and the holder finds its views once, so binding only sets text, color,
 * background and visibility.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.SentenceExplainActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AgainAdapter extends  RecyclerView.Adapter<AgainAdapter.ViewHoldor> {
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list by reference and
     * sizes itself from it.
     */
    List<SentenceItem.SentenceContent> list = new ArrayList<>();

    private Context context;
    /**
     * A value of 1 shows the mastery label on every row; any other value hides it.
     */
    int type;
    public AgainAdapter(List<SentenceItem.SentenceContent> list, Context context,int type) {
        this.list = list;
        this.context = context;
        this.type=type;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHoldor onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.again_adapter_item, parent, false);
        ViewHoldor viewHoldor = new ViewHoldor(view);
        return viewHoldor;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull @NotNull AgainAdapter.ViewHoldor holder, final int i) {
        if (list.size() == 0 || list == null) {
            return;
        }
        // Visibility is set in both branches because holders are recycled, and a row would
        // otherwise keep whatever setting it last had.
        if(type==1){
            holder.Yet.setVisibility(View.VISIBLE);
        }else {
            holder.Yet.setVisibility(View.GONE);
        }
        SentenceItem.SentenceContent name = list.get(i);
        holder.Name.setText(name.getName());
        int state = list.get(i).getMasterSituation();
        Log.i("TAG", "onBindViewHolder: "+state);
        // Mastery state chooses the label: 0 gives 未掌握, 1 gives 待巩固, and any other value, e.g. 2
        // or -1, gives 已掌握. Text, color and background are set together, so a recycled row carries
        // no leftover style.
        if (state == 0) {
            holder.Yet.setText("未掌握");
            holder.Yet.setTextColor(Color.parseColor("#FA877F"));
            holder.Yet.setBackgroundResource(R.drawable.shaoe_sentence_grasp_allowed);
        } else if (state == 1) {
            holder.Yet.setText("待巩固");
            holder.Yet.setTextColor(Color.parseColor("#FFCE69"));
            holder.Yet.setBackgroundResource(R.drawable.shaoe_sentence_grasp_consolidate);
        } else {
            holder.Yet.setText("已掌握");
            holder.Yet.setTextColor(Color.parseColor("#59D1D6"));
            holder.Yet.setBackgroundResource(R.drawable.shaoe_sentence_grasp);
        }
        // The listener captures the bind-time position i and reads the list at click time. The
        // name is passed for both of the first two arguments, and the id is turned into a string
        // by concatenating it onto an empty string.
        holder.conItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentenceExplainActivity.actionStart(context,list.get(i).getName(),list.get(i).getName(),""+list.get(i).getId());
            }
        });
        // Only the last row hides its divider: with 3 items, only i == 2 hides it.
        if (i == list.size() - 1) {
            holder.xian.setVisibility(View.GONE);
        } else {
            holder.xian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once, so binding avoids repeated findViewById calls.
     */
    public class ViewHoldor extends  RecyclerView.ViewHolder{
        ConstraintLayout conItem;
        private ImageView Enter;
        private TextView Name;
        private TextView Yet;
        private TextView xian;
        public ViewHoldor(@NonNull @NotNull View itemView) {
            super(itemView);
            Name=itemView.findViewById(R.id.item_name);
            Yet=itemView.findViewById(R.id.tv_yet);
            xian=itemView.findViewById(R.id.xian);
            conItem=itemView.findViewById(R.id.Con_item);
            Enter=itemView.findViewById(R.id.iv_enter);
        }
    }
}
