/*
 * RecyclerView adapter that shows the detail text of each SentenceItem.Kits in a sentence_kits
 * row. The list is kept by reference, and its size is read each time getItemCount is called. Any
 * change to that list must therefore be followed by a notify call for the rows to match.
 */
package cn.edu.pellazo.lcell.reading.adapter;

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

public class KitsAdapter extends RecyclerView.Adapter<KitsAdapter.ViewHolder> {

    private List<SentenceItem.Kits> mKitsdata;

    public KitsAdapter(List<SentenceItem.Kits> kitsdata) {
        // Keeps the caller's list without copying it, so a null list would throw as soon as
        // getItemCount is called.
        mKitsdata = kitsdata;
    }

    @NonNull
    @NotNull
    @Override
    public KitsAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sentence_kits, parent, false);
        return new KitsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull KitsAdapter.ViewHolder holder, int position) {
        SentenceItem.Kits kitsEntity = mKitsdata.get(position);
        // Only the detail text is shown; no other field of the kit is used.
        holder.kits_text.setText(kitsEntity.getDetail());
    }

    @Override
    public int getItemCount() {
        return mKitsdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView kits_text;

        public ViewHolder(View itemView) {
            super(itemView);
            kits_text = (TextView) itemView.findViewById(R.id.kits_text);
        }
    }


}
