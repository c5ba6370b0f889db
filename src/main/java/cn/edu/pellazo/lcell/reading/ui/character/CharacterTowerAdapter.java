/*
 * Lays out a list of CharacterWord groups as towers. Each item shows a tower image chosen by its
 * position and, inside it, a two-column grid of that group's words served by a CharacterAdapter. A
 * click on any word in an inner grid is forwarded to the single OnItemClickListener set on this
 * adapter.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CharacterTowerAdapter extends RecyclerView.Adapter<CharacterTowerAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null. In that
     * case getItemCount reports zero, so no item is bound.
     */
    private List<CharacterWord> dataList = new ArrayList<>();
    private OnItemClickListener listener;

    public CharacterTowerAdapter(Context context, List<CharacterWord> dataList) {
        this.context = context;
        // Stores the caller's list itself, so later changes to that list are what the adapter
        // renders.
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_character_tower, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Guards against a position past the end of the list.
        if(position < dataList.size()){
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Sizes are reset on every bind because holders are recycled between positions.
            params.width = DensityUtil.getLandscapeWidth(context,108,186);
            params.height = DensityUtil.getLandscapeHeight(context,108,186);
            holder.itemView.setLayoutParams(params);
            RelativeLayout.LayoutParams rvParams = ( RelativeLayout.LayoutParams) holder.rvCharacter.getLayoutParams();
            rvParams.height = DensityUtil.getLandscapeWidth(context,80,80);
            rvParams.width = DensityUtil.getLandscapeHeight(context,80,80);
            rvParams.setMargins(DensityUtil.getLandscapeWidth(context,14,14),DensityUtil.getLandscapeHeight(context,14,14),DensityUtil.getLandscapeWidth(context,14,14),DensityUtil.getLandscapeHeight(context,14,14));
            holder.rvCharacter.setLayoutParams(rvParams);
            // The tower artwork repeats every five items: remainder 0 is the left piece, 1 and 3
            // the low piece, 2 the centre and 4 the right. For example, position 7 gives 2, the
            // centre, and position 9 gives 4, the right.
            int index = position % 5;
            if (index == 1||index==3) {
                holder.ivTower.setImageResource(R.mipmap.bg_tower_low);
            } else if (index == 0) {
                holder.ivTower.setImageResource(R.mipmap.img_tower_left);
            } else if (index == 2) {
                holder.ivTower.setImageResource(R.mipmap.img_tower_center);
            } else {
                holder.ivTower.setImageResource(R.mipmap.img_tower_right);
            }
            // A new two-column GridLayoutManager and a new inner adapter, or none, are set on each
            // bind, so the inner grid keeps nothing from the position the holder showed before.
            holder.rvCharacter.setLayoutManager(new GridLayoutManager(context, 2));
            // With a null item or a null word list the adapter is cleared, so a recycled holder
            // shows an empty grid.
            if (dataList.get(position) != null && dataList.get(position).getWordList() != null) {
                CharacterAdapter adapter = new CharacterAdapter(context, dataList.get(position).getWordList());
                adapter.setListener(new CharacterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Word word) {
                        // The outer listener is read at click time, so setListener may be called
                        // after binding.
                        if (listener != null) {
                            listener.onItemClick(word);
                        }
                    }
                });
                holder.rvCharacter.setAdapter(adapter);
            } else {
                holder.rvCharacter.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Word word);
    }

    /**
     * Binds its two views through ButterKnife in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_tower)
        ImageView ivTower;
        @BindView(R.id.rv_character)
        RecyclerView rvCharacter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
