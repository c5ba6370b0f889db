/*
 * Shows each Comment as a single text row reading "creator: content" in a ListView, inflating a
 * row only when no recycled view is given and reusing its cached TextView otherwise.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes become visible after notifyDataSetChanged.
     */
    private List<Comment> dataList;

    public CommentAdapter(Context context, List<Comment> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if comments are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        Comment comment = dataList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(
                    R.layout.item_comment, null);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // String concatenation turns a null creator or null content into the text "null" rather
        // than failing.
        viewHolder.name.setText(comment.getCreator() +": "+ comment.getContent());
        // Logs every bind at info level through toString(), so each scroll that rebinds a row
        // writes another log line.
        Log.i("CommentAdapter","comment: "+comment.toString());
        return view;

    }

    /**
     * Holds the one TextView so a recycled row skips findViewById.
     */
    private class ViewHolder {
        private TextView name;
    }


}
