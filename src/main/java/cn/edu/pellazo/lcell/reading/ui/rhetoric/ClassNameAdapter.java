/*
 * Binds a list of Subject items to rows that show each subject's name. Taps are reported by
 * position through an optional ItemClick callback installed with setItemClick. The list is held by
 * reference, so the caller changes it and then notifies the adapter.
 */
package cn.edu.pellazo.lcell.reading.ui.rhetoric;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Subject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ClassNameAdapter extends RecyclerView.Adapter<ClassNameAdapter.ViewHolder> {

    private Context context;

    private List<Subject> bodylist;

    /**
     * Stays null until setItemClick is called, and taps are ignored while it is null.
     */
    ItemClick itemClick;

    public ClassNameAdapter(Context context, List<Subject> bodylist) {
        this.context = context;
        this.bodylist = bodylist;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classname, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getItemCount reports bodylist.size(), so position is always within bodylist.
        Subject infoBean = bodylist.get(position);
        holder.classname.setText(infoBean.getName());
        // The listener captures the position from this bind, so the position reported is the one
        // the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick != null) {
                    itemClick.click(position);
                }
            }
        });
    }
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void click(int position);
    }

    /**
     * Holds the name TextView so the findViewById lookup runs once per row view instead of on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView classname;

        public ViewHolder( @NonNull @NotNull View view) {
            super(view);
            classname = view.findViewById(R.id.tv_item_class_name);
        }
    }

    @Override
    public int getItemCount() {
        // This follows bodylist.size(), so every subject in the list is shown.
        return bodylist.size();
    }
}
