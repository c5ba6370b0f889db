/*
 * Lists textbook writing tasks, each row showing the task's title and its requirement text. Taps
 * are reported with both the position and the task object. Row content comes straight from the
 * entities given at construction, and the adapter never changes the list.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;

import java.util.List;

/**
 * 课本任务: one row per textbook unit-writing task (title and requirement); a tap hands the task on.
 */
public class UnitTextbookAdapter extends RecyclerView.Adapter<UnitTextbookAdapter.ViewHolder> {
    private Context context;
    private List<UnitWriteEntity> dataList;
    private OnItemClickListener listener;

    public UnitTextbookAdapter(Context context, List<UnitWriteEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_unit_textbook, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UnitWriteEntity entity = dataList.get(position);
        // A null entity or an empty field shows an empty string, which also clears text left in a
        // recycled row.
        holder.tvTitle.setText(entity == null || TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
        holder.tvContent.setText(entity == null || TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The entity captured at bind time is passed along, so the listener need not
                    // index into the list. It is null if the list holds a null entry.
                    listener.onItemClick(position, entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, UnitWriteEntity unitWriteEntity);
    }
}
