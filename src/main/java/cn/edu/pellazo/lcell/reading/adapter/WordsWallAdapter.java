package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallCell;
import cn.edu.pellazo.lcell.reading.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged character wall of CharacterWallActivity: each cell is one wall, its 32 upper (hide)
 * words above its 16 low words, each part a grid of word squares. Padding words (no text) show as
 * blanks. The list is the activity's page list, refilled in place when paging.
 */
public class WordsWallAdapter extends RecyclerView.Adapter<WordsWallAdapter.ViewHolder> {
    private List<WordsWallCell> mList;

    public WordsWallAdapter(List<WordsWallCell> list) {
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_words_wall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WordsWallCell cell = mList.get(position);
        // The last cell may have no low words (an empty list) and either list may be unset.
        holder.gvHide.setAdapter(new GridViewWordAdapter(holder.itemView.getContext(),
                cell.getHideList() == null ? new ArrayList<>() : cell.getHideList()));
        holder.gvLow.setAdapter(new GridViewWordAdapter(holder.itemView.getContext(),
                cell.getLowList() == null ? new ArrayList<>() : cell.getLowList()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MyGridview gvHide;
        MyGridview gvLow;

        ViewHolder(View itemView) {
            super(itemView);
            gvHide = (MyGridview) itemView.findViewById(R.id.gv_words_wall_hide);
            gvLow = (MyGridview) itemView.findViewById(R.id.gv_words_wall_low);
        }
    }
}
