/*
 * Shows a vertical list of word catalogs, where each row has a title, a decoration icon and an
 * eight-column grid of words backed by its own WordAdapter. On each bind the row's sizes come from
 * DensityUtil, and isTwo decides whether the grid is filled from the catalog result's getTwo()
 * list or its getFour() list. A row whose chosen list is null or empty hides all three views. A
 * tap in an inner grid is passed up, with the row position and its catalog, to the listener given
 * to setListener. Calling setTwo switches lists and rebinds every row.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ViewHolder> {

    /**
     * Catalogs shown one per row. The constructor replaces this with the caller's list, and
     * getItemCount treats a null list as empty.
     */
    private List<WordCatalog> dataList = new ArrayList<>();
    private Context context;
    /**
     * Passed unchanged to every WordAdapter this adapter builds. The constructor always overwrites
     * this initial value.
     */
    private int type = 1420;
    /**
     * True selects each catalog's getTwo() words and false selects its getFour() words. It is
     * changed only through setTwo.
     */
    private boolean isTwo = true;

    /**
     * Receives taps from every inner grid. While it is null, taps are dropped.
     */
    private OnItemClickListener listener;

    public CatalogAdapter(Context context, List<WordCatalog> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_steady_catalog, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards against a position past the end of the list.
        if (position < dataList.size()) {
            LinearLayout.LayoutParams ivDecorationParam = (LinearLayout.LayoutParams) holder.ivDecoration.getLayoutParams();
            ivDecorationParam.width = DensityUtil.getLandscapeWidth(context, 18, 12);
            ivDecorationParam.height = DensityUtil.getLandscapeHeight(context, 18, 12);
            holder.ivDecoration.setLayoutParams(ivDecorationParam);
            LinearLayout.LayoutParams catalogNameParam = (LinearLayout.LayoutParams) holder.tvCatalogName.getLayoutParams();
            catalogNameParam.setMargins(DensityUtil.getLandscapeWidth(context, 17, 17), 0, 0, 0);
            holder.tvCatalogName.setLayoutParams(catalogNameParam);
            holder.tvCatalogName.setTextSize(DensityUtil.getLandscapeTextSize(context, 14));
            WordCatalog catalogWords = dataList.get(position);
            // Each bind gives the inner grid a fresh eight-column layout and a fresh WordAdapter
            // over a new list, so nothing from a recycled row's earlier catalog carries over. For
            // example, 20 words fill 3 rows of 8, and the last row holds 4.
            holder.rvCharacter.setLayoutManager(new GridLayoutManager(context, 8));
            List<Word> list = new ArrayList<>();
            WordAdapter characterAdapter = new WordAdapter(context, list, type);
            holder.rvCharacter.setAdapter(characterAdapter);
            list.clear();
            characterAdapter.notifyDataSetChanged();
            // A null catalog only blanks the title.
            if (catalogWords != null) {
                holder.tvCatalogName.setText(TextUtils.isEmpty(catalogWords.getName()) ? "" : catalogWords.getName());
                if (catalogWords.getResult() != null) {
                    // isTwo picks exactly one list, and the other list is not consulted even if it
                    // holds words. For example, a catalog with only getFour() entries is hidden
                    // while isTwo is true.
                    if (isTwo && catalogWords.getResult().getTwo() != null && catalogWords.getResult().getTwo().size() > 0) {
                        list.addAll(catalogWords.getResult().getTwo());
                        holder.ivDecoration.setVisibility(View.VISIBLE);
                        holder.tvCatalogName.setVisibility(View.VISIBLE);
                        holder.rvCharacter.setVisibility(View.VISIBLE);
                    } else if (!isTwo && catalogWords.getResult().getFour() != null && catalogWords.getResult().getFour().size() > 0) {
                        list.addAll(catalogWords.getResult().getFour());
                        holder.ivDecoration.setVisibility(View.VISIBLE);
                        holder.tvCatalogName.setVisibility(View.VISIBLE);
                        holder.rvCharacter.setVisibility(View.VISIBLE);
                    } else {
                        // GONE rather than INVISIBLE, so an empty catalog takes no space in the
                        // list.
                        holder.ivDecoration.setVisibility(View.GONE);
                        holder.tvCatalogName.setVisibility(View.GONE);
                        holder.rvCharacter.setVisibility(View.GONE);
                    }
                    // The callback captures this bind's position and catalog, so the outer
                    // listener learns which row the tapped word came from.
                    characterAdapter.setListener(new WordAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Word word) {
                            if (listener != null) {
                                listener.onItemClick(position, catalogWords, word);
                            }
                        }
                    });
                    // list was filled after it was handed to characterAdapter, so the grid is told
                    // to rebind now that its entries are in place.
                    characterAdapter.notifyDataSetChanged();
                }
            } else {
                holder.tvCatalogName.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The three fields are filled by ButterKnife.bind from the inflated row layout, so each id
     * must exist in that layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_catalog_name)
        TextView tvCatalogName;
        @BindView(R.id.rv_character)
        RecyclerView rvCharacter;
        @BindView(R.id.iv_decoration)
        ImageView ivDecoration;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Rebinds every row so that each grid reloads from the other list. An exception from the
     * notify is printed and swallowed, and the new flag still stands.
     */
    public void setTwo(boolean two) {
        isTwo = two;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getTwo() {
        return isTwo;
    }

    /**
     * onItemClick receives the row position, that row's catalog and the tapped word.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, WordCatalog catalogWords, Word word);

        void onEmptyList(boolean flag);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
