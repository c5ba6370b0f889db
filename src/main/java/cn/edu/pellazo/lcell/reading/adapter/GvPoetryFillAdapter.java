/*
 * Lays out the answer choices of an exercise question as grid cells, each showing the choice's
 * content. When a response map is given, a cell whose position maps to 1 is drawn as used, with
 * white text on the delete-style shape. Every other cell shows its inflated look, which the first
 * inflation stores in the view tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ExerciseQuestion;

import java.util.List;
import java.util.Map;

public class GvPoetryFillAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ExerciseQuestion.ExerciseChoice> mList;
    /**
     * Maps a choice's position to a state value, where 1 marks the choice as used; it stays null
     * with the two-argument constructor, so no cell is marked.
     */
    private Map<Integer, Integer> mapResponse = null;

    public GvPoetryFillAdapter(Context context, List<ExerciseQuestion.ExerciseChoice> list) {

        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public GvPoetryFillAdapter(Context context, List<ExerciseQuestion.ExerciseChoice> list, Map<Integer, Integer> mapResponse) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mapResponse = mapResponse;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gv_poetry_fill, parent, false);
            TextView tvInflated = (TextView) convertView.findViewById(R.id.tv_poetry_fill_item);
            // The tag holds the inflated text colors at index 0 and the inflated background at
            // index 1, which the else branch below reads back.
            convertView.setTag(new Object[]{tvInflated.getTextColors(), tvInflated.getBackground()});
        }
        TextView tvGvPoetryFillItem = (TextView) convertView.findViewById(R.id.tv_poetry_fill_item);
        tvGvPoetryFillItem.setText(mList.get(position).getContent());
        // The used state is applied, and otherwise the cell's inflated text color and
        // background are restored, so a recycled cell does not keep the used look.
        if (mapResponse != null && mapResponse.get(position) != null && mapResponse.get(position) == 1) {
            // Reached only when the map exists and holds 1 for this position. For example, with a
            // map of {2=1}, cell 2 gets here, while cell 3 (no entry) and any cell mapped to 0
            // take the else branch.
            tvGvPoetryFillItem.setTextColor(convertView.getResources().getColor(R.color.white));
            tvGvPoetryFillItem.setBackground(convertView.getResources().getDrawable(R.drawable.shape_poetry_fill_item_delete));
        } else {
            Object[] defaults = (Object[]) convertView.getTag();
            tvGvPoetryFillItem.setTextColor((ColorStateList) defaults[0]);
            tvGvPoetryFillItem.setBackground((Drawable) defaults[1]);
        }
        return convertView;
    }


}
