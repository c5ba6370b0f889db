/*
 * Shows the similar words of a word detail as a list. Each row gets the word and, when pinyin
 * exists, its first pinyin entry set in a font loaded from the activity's assets. ButterKnife
 * fills the holder's views when the holder is built.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.WordDetailEntity;

import java.util.List;

public class MyWordDetailAdapter extends RecyclerView.Adapter<MyWordDetailAdapter.MyViewHolder> {
    private AppCompatActivity activity;
    private List<WordDetailEntity.SimilarsBean> list;

    public MyWordDetailAdapter(AppCompatActivity activity, List<WordDetailEntity.SimilarsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_similar_words, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null list binds nothing; getItemCount returns 0 for it, so this branch only guards.
        if (list != null) {
            holder.tvWord.setText(list.get(position).getWord());
            // Words with no pinyin entries have their spell text cleared.
            // getPinYins must not be null.
            if (!list.get(position).getPinYins().isEmpty()) {
                // Only the first entry shows, so a word with two readings displays the first one.
                holder.tvSpell.setText(list.get(position).getPinYins().get(0).getPinYin());
                // The typeface is built from the asset file on each bind that has pinyin. Rows
                // without pinyin keep whatever typeface their holder already had.
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/simsun.ttc");
                holder.tvSpell.setTypeface(typeface);
            } else {
                holder.tvSpell.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_similar_tv_spell)
        TextView tvSpell;
        @BindView(R.id.list_item_similar_tv_word)
        TextView tvWord;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
