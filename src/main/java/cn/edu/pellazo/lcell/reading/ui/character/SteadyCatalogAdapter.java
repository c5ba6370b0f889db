/*
 * Lists the catalogs of one semester, each row showing the catalog name with a decoration image
 * and an eight-column grid of that catalog's words. onBindViewHolder sizes the views through
 * DensityUtil, then builds a WordAdapter for the words and passes it the type this adapter was
 * given. Word clicks are relayed through this adapter's listener, which SteadyAdapter sets to
 * forward them further up.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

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
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SteadyCatalogAdapter extends RecyclerView.Adapter<SteadyCatalogAdapter.ViewHolder> {

    private Context context;

    private List<SemesterWords.CatalogWords> dataList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Overwritten by the constructor and only passed on to each WordAdapter.
     */
    private int type = 1420;

    public SteadyCatalogAdapter(Context context, List<SemesterWords.CatalogWords> dataList, int type) {
        this.context=context;
        this.dataList=dataList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_steady_catalog,parent,false);
        return new SteadyCatalogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position<dataList.size()) {
            // The casts need the image and the name text to sit in a LinearLayout; a different
            // parent throws ClassCastException here.
            LinearLayout.LayoutParams imageParams=(LinearLayout.LayoutParams) holder.ivDecoration.getLayoutParams();
            imageParams.width=DensityUtil.getLandscapeWidth(context,18,12);
            imageParams.height=DensityUtil.getLandscapeHeight(context,18,12);
            holder.ivDecoration.setLayoutParams(imageParams);

            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.tvCatalogName.getLayoutParams();
            // setMargins sets all four sides, so only the left offset survives and any other
            // margins from the layout become zero.
            params.setMargins(DensityUtil.getLandscapeWidth(context,17,17),0,0,0);
            holder.tvCatalogName.setLayoutParams(params);
            holder.tvCatalogName.setTextSize(DensityUtil.getLandscapeTextSize(context,14));

            SemesterWords.CatalogWords data=dataList.get(position);
            // Clearing the adapter first means a recycled holder never shows the previous
            // catalog's words, whether data is null or its word list is empty.
            holder.rvCharacter.setAdapter(null);
            if (data!=null) {
                // A null or empty catalog name is shown as an empty string.
                holder.tvCatalogName.setText(TextUtils.isEmpty(data.getCatalogName())?"":data.getCatalogName());
                // A null or empty word list sets no adapter, so the character grid stays empty.
                if (data.getWords()!=null && data.getWords().size()>0) {
                    // Eight columns: 20 words fill two full rows and a third row of four.
                    GridLayoutManager layoutManager=new GridLayoutManager(context, 8);
                    holder.rvCharacter.setLayoutManager(layoutManager);
                    List<Word> wordList=data.getWords();
                    // One WordAdapter per bind; the listener field is read at click time and a
                    // null listener drops the click.
                    WordAdapter wordAdapter=new WordAdapter(context, wordList, type);
                    wordAdapter.setListener(new WordAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Word word) {
                            if (listener!=null)
                                listener.onItemClick(word);
                        }
                    });
                    holder.rvCharacter.setAdapter(wordAdapter);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList==null?0:dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Word word);

    }

    /**
     * Inner, non-static class, so each holder refers to its enclosing adapter.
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
}
