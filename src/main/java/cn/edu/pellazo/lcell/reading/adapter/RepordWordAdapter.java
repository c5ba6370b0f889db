/*
 * Fills a grid of word tiles. Each new row inflates repord_grid_item_layout once and keeps its
 * TextView in a ViewHolder stored as the view tag, so recycled views skip the lookup. The
 * constructor's type flag picks one text colour and background for every tile of this adapter.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.List;

public class RepordWordAdapter extends BaseAdapter {
    private Context mContext;
    List<String>  mList;
    private int mType;

    public RepordWordAdapter(Context mContext, List<String> mList,int mtype){
        this.mContext = mContext;
        this.mList = mList;
        this.mType = mtype;
    }
    @Override
    public int getCount() {
        // A null list yields no rows.
        return mList!=null ? mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView==null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.repord_grid_item_layout, null);
            vh.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        // Type 0 gets #FF6F00 text on the zhongdianxue background; any other value, e.g. 1, gets
        // white text on the daigonggu background. Both branches set both properties, so a recycled
        // view never keeps the other style.
        if (mType==0){
            vh.tv_word.setTextColor(Color.parseColor("#FF6F00"));
            vh.tv_word.setBackgroundResource(R.drawable.icon_zhongdianxue_bg);
        }else{
            vh.tv_word.setTextColor(Color.parseColor("#FFFFFF"));
            vh.tv_word.setBackgroundResource(R.drawable.icon_daigonggu_bg);
        }
        vh.tv_word.setText(mList.get(position));
        return convertView;
    }

    public  class ViewHolder{
        TextView tv_word;
    }
}
