/*
 * RecyclerView adapter with one row per semester. On each bind it clears the row's catalog
 * container. It then inflates, for every catalog of that semester, a name view and a grid backed
 * by a new GridViewWordAdapter with the shared word type. Rows therefore hold nested views built
 * at bind time, not at holder creation.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.view.MyGridview;

import java.util.List;

/**
 * Words of one kind (wordType 1 "important", 2 "keep") grouped by semester: each row is a semester
 * title followed, for each of its catalogs, by the catalog name and a grid of its words.
 */
public class WordsSemesterAdapter extends RecyclerView.Adapter<WordsSemesterAdapter.ViewHolder> {
    private List<SemesterWords> mList;
    /**
     * Passed unchanged to every GridViewWordAdapter this adapter creates.
     */
    private int mWordType;

    public WordsSemesterAdapter(List<SemesterWords> list, int wordType) {
        this.mList = list;
        this.mWordType = wordType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_words_semester, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SemesterWords semesterWords = mList.get(position);
        Context context = holder.itemView.getContext();
        holder.tvSemester.setText(semesterWords.getSemesterName());
        // A recycled row still holds the catalogs of its previous semester.
        holder.llCatalogs.removeAllViews();
        // A semester with no catalog list shows only its title.
        if (semesterWords.getCatalogWords() == null) {
            return;
        }
        for (SemesterWords.CatalogWords catalogWords : semesterWords.getCatalogWords()) {
            // Inflated with the container for its layout params, then attached by the `addView`
            // below.
            View catalogView = LayoutInflater.from(context).inflate(R.layout.item_words_catalog, holder.llCatalogs, false);
            TextView tvCatalog = (TextView) catalogView.findViewById(R.id.tv_words_catalog_name);
            MyGridview gvWords = (MyGridview) catalogView.findViewById(R.id.gv_words_catalog);
            tvCatalog.setText(catalogWords.getCatalogName());
            // A catalog without words keeps a grid with no adapter; the grid is freshly inflated,
            // so it holds no stale words.
            if (catalogWords.getWords() != null) {
                // A new adapter for each catalog at each bind, so the grid always shows the
                // current catalog's words.
                gvWords.setAdapter(new GridViewWordAdapter(context, mWordType, catalogWords.getWords()));
            }
            holder.llCatalogs.addView(catalogView);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no guard here.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSemester;
        LinearLayout llCatalogs;

        ViewHolder(View itemView) {
            super(itemView);
            tvSemester = (TextView) itemView.findViewById(R.id.tv_words_semester_name);
            llCatalogs = (LinearLayout) itemView.findViewById(R.id.ll_words_semester_catalogs);
        }
    }
}
