package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;

import java.util.List;

/**
 * Search results of WordSearchActivity: one row per found word, with the catalog (lesson) it
 * belongs to. The list is the activity's own, refilled in place before notifyDataSetChanged.
 */
public class WordSearchListAdapter extends RecyclerView.Adapter<WordSearchListAdapter.ViewHolder> {
    private List<Word> mList;

    public WordSearchListAdapter(List<Word> list) {
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_search_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Word word = mList.get(position);
        holder.tvWord.setText(word.getWord());
        // The catalog name is set on words by the screens that know the catalogs; otherwise the
        // catalog object, when the server sends one, gives it.
        String catalogName = word.getCatalogName();
        if (catalogName == null && word.getCatalog() != null) {
            catalogName = word.getCatalog().getName();
        }
        holder.tvCatalog.setText(catalogName);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWord;
        TextView tvCatalog;

        ViewHolder(View itemView) {
            super(itemView);
            tvWord = (TextView) itemView.findViewById(R.id.tv_word_search_word);
            tvCatalog = (TextView) itemView.findViewById(R.id.tv_word_search_catalog);
        }
    }
}
