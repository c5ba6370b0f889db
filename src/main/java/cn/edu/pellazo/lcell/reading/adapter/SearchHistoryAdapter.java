/*
 * Turns search-history strings into tags for a flow layout. getView inflates an
 * item_search_history view for each tag and puts the item at that position into its tv_search_word
 * text.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Describe: 搜索历史的适配器
 */
public class SearchHistoryAdapter extends TagAdapter<String> {

    private LayoutInflater mInflater;

    public SearchHistoryAdapter(List<String> datas, Context context) {
        super(datas);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // No view is reused; each call inflates a new one without attaching it to a parent.
        View view = mInflater.inflate(R.layout.item_search_history, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_search_word);
        textView.setText(getItem(position));
        return view;
    }
}
