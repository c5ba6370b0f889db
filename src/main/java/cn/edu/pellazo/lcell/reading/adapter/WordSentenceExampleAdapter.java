/*
 * Holds a character and its example sentences, which the constructor splits once into trimmed,
 * non-blank lines. Each `getView` builds a new spannable for its line and colours every
 * non-overlapping match of the character. The adapter's list is fixed after construction.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Example sentences of a character on WordSentenceAty: one row per line of exampleSentence, with
 * every occurrence of the character in the accent colour so it can be found and read.
 */
public class WordSentenceExampleAdapter extends BaseAdapter {
    /**
     * May be null or empty, in which case no sentence is coloured.
     */
    private String mWordName;
    /**
     * Stays empty when the example text is null, giving zero rows.
     */
    private List<String> mSentences = new ArrayList<>();

    public WordSentenceExampleAdapter(String wordName, String exampleSentence) {
        this.mWordName = wordName;
        if (exampleSentence != null) {
            // Splits on "\n" only; a trailing "\r" from "\r\n" is removed by `trim`. For
            // "春眠不觉晓\n\n 处处闻啼鸟 " the blank middle line is skipped, giving two rows.
            for (String sentence : exampleSentence.split("\n")) {
                if (!TextUtils.isEmpty(sentence.trim())) {
                    mSentences.add(sentence.trim());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mSentences.size();
    }

    @Override
    public Object getItem(int position) {
        return mSentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_sentence_example, parent, false);
        }
        TextView tvSentence = (TextView) convertView.findViewById(R.id.tv_word_sentence_example);
        String sentence = mSentences.get(position);
        SpannableString spannable = new SpannableString(sentence);
        // Needed for more than speed: `indexOf("")` returns the same index forever, so an empty
        // word would make the loop below never end.
        if (!TextUtils.isEmpty(mWordName)) {
            int index = sentence.indexOf(mWordName);
            while (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6F00")), index,
                        index + mWordName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so matches never overlap: the word "aa" in
                // "aaa" colours only chars 0–2.
                index = sentence.indexOf(mWordName, index + mWordName.length());
            }
        }
        // The spannable is rebuilt per bind, so a recycled row keeps no colour spans from its
        // previous sentence.
        tvSentence.setText(spannable);
        return convertView;
    }
}
