/*
 * Lays out words in a grid and styles each cell by the word's numeric value. getView inflates a
 * cell once and stores its original text colors in the view tag. Each later bind first restores
 * those colors, then picks one of four value bands between 0 and 1. Every band sets a background,
 * and the two lowest bands also set a text color.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;

import java.util.List;

public class GridViewWordAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Word> mList;
    private int mWordMode;
    public GridViewWordAdapter(Context context,int wordMode, List<Word> mList){
        this.layoutInflater = LayoutInflater.from(context);
        this.mWordMode = wordMode;
        this.mList = mList;
    }

    public GridViewWordAdapter(Context context,  List<Word> mList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if
        (view == null) {
            view = layoutInflater.inflate(R.layout.item_word_wall, viewGroup, false);
            // Keeping the inflated text colors lets a recycled cell drop a color that an earlier
            // word set on it.
            view.setTag(((TextView) view.findViewById(R.id.tv_item_word_wall)).getTextColors());
        }
        TextView mTextTv = (TextView) view.findViewById(R.id.tv_item_word_wall);
          double mWordValue = mList.get(position).getValue();
          mTextTv.setTextColor((ColorStateList) view.getTag());
          // The bands are 0 to 0.1, above 0.1 to 0.6, above 0.6 to 0.8, and above 0.8 to 1. A
          // value of 0.5 gets orange text and the first numbered background. A value below 0 or
          // above 1 matches no band and sets no background.
          if (mWordValue >= 0 && mWordValue <= 0.1) {
              mTextTv.setBackgroundResource(R.drawable.icon_tianzige);
              mTextTv.setTextColor(Color.parseColor("#333333"));
          } else if(mWordValue > 0.1 && mWordValue <= 0.6){
              mTextTv.setTextColor(Color.parseColor("#FF6F00"));
              mTextTv.setBackgroundResource(R.drawable.icon_tianzige_1);
          }else if(mWordValue > 0.6 && mWordValue <=  0.8){
              mTextTv.setBackgroundResource(R.drawable.icon_tianzige_2);
          }else if(mWordValue > 0.8 && mWordValue <= 1){
              mTextTv.setBackgroundResource(R.drawable.icon_tianzige_3);
          }
        // A null or empty word turns the background transparent, whatever its value, overriding
        // the band background just set.
        if (mList.get(position).getWord() == null || "".equals(mList.get(position).getWord())) {
            mTextTv.setBackgroundColor(Color.TRANSPARENT);
        }
        mTextTv.setText(mList.get(position).getWord());
        return view;
    }
}
