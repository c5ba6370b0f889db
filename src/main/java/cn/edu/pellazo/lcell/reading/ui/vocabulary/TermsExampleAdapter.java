/*
 * Shows each example sentence in a list and highlights every occurrence of the term's name in it
 * with a background colour and white text. The list comes from the caller by reference, so the
 * caller's changes and notify calls decide what is shown. Entries with an empty name or sentence
 * are shown as plain text.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.TermsExampleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 术语例句适配器
 */
public class TermsExampleAdapter extends RecyclerView.Adapter<TermsExampleAdapter.ViewHolder> {
    private Context context;
    private List<TermsExampleEntity> dataList = new ArrayList<>();

    public TermsExampleAdapter(Context context, List<TermsExampleEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public TermsExampleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_terms_example, parent, false));
    }

    @Override
    public void onBindViewHolder(TermsExampleAdapter.ViewHolder holder, int position) {
        if (position < dataList.size()) {
            TermsExampleEntity termsExample = dataList.get(position);
            if (termsExample != null && !TextUtils.isEmpty(termsExample.getTermsName()) && !TextUtils.isEmpty(termsExample.getExample())) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(termsExample.getExample());
                List<Integer> listLoc = new ArrayList<>();
                // Records the first match, then keeps searching from an offset that grows by the
                // name's length each pass, until the last match found is the last occurrence or
                // none is found. For "ab ab" and "ab": first 0, last 3, next search from 2 finds
                // 3, and the loop stops.
                int location = termsExample.getExample().indexOf(termsExample.getTermsName(), 0);
                int lastLoc = termsExample.getExample().lastIndexOf(termsExample.getTermsName());
                listLoc.add(location);
                int index = termsExample.getTermsName().length();
                while (location >= 0 && location < lastLoc) {
                    location = termsExample.getExample().indexOf(termsExample.getTermsName(), index);
                    listLoc.add(location);
                    index += termsExample.getTermsName().length();
                }
                for (int loc : listLoc) {
                    // A -1 entry means no match and gets no highlight.
                    if (loc < 0) {
                        continue;
                    }
                    // Both spans cover the name's characters, from loc up to loc plus its length.
                    stringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#59d1d6")), loc, loc + termsExample.getTermsName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), loc, loc + termsExample.getTermsName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.tvExample.setText(stringBuilder);
                holder.tvExample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/simsun.ttc"));
            } else {
                // The text is set in every case, so a recycled holder never keeps an earlier
                // sentence; a null entry shows no text.
                holder.tvExample.setText(termsExample == null ? null : termsExample.getExample());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_example)
        TextView tvExample;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
