/*
 * Lists a rhetoric's examples as numbered rows, one row per example. When the list is empty,
 * getItemCount still reports one row, which onBindViewHolder leaves unfilled because it finds no
 * item at position 0.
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
import cn.edu.pellazo.lcell.reading.entity.bean.MasterBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ViewHolder> {

    private Context context;
    private List<MasterBean.Rhetoric.Examples> exampleslist;

    /**
     * The constructor takes RhetoricDetailsActivity and stores it as a plain Context; inflation
     * below uses the parent's context instead.
     */
    public ExampleAdapter(RhetoricDetailsActivity context, List<MasterBean.Rhetoric.Examples> exampleslist) {
        this.context = context;
        this.exampleslist = exampleslist;
    }

    @NonNull
    @NotNull
    @Override
    public ExampleAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examples, parent, false);
        return new ExampleAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // an empty list still shows one (blank) row
        MasterBean.Rhetoric.Examples exampless = position < exampleslist.size() ? exampleslist.get(position) : null;
        if (exampless != null) {
            // Numbering starts at 1, so position 0 with content "x" shows "1.x". The blank row
            // keeps whatever text the layout holds.
            holder.tvEmamplesName.setText(position + 1 + "." + exampless.getContent());
        }
    }

    @Override
    public int getItemCount() {
        // Returns the real size when it is non-zero and 1 otherwise.
        if (exampleslist.size() != 0) {
            return exampleslist.size();
        }
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvEmamplesName;


        public ViewHolder(@NonNull @NotNull View view) {
            super(view);
            tvEmamplesName = view.findViewById(R.id.tv_emamples_name);
        }
    }


}
