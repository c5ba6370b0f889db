/*
 * Shows strings in an ArrayAdapter-backed list, one label per row, using the layout resource given
 * at construction, which must contain tv_item_label. Recycled rows reuse a holder stored in the
 * view's tag.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.List;

public class DefaultTextLvAdapter extends ArrayAdapter<String> {

    /**
     * getView inflates this layout itself rather than using ArrayAdapter's default row creation.
     */
    private int resId;

    public DefaultTextLvAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
        this.resId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = null;
        String str = getItem(position);
        // A row is inflated and tagged with a new holder only when nothing is recycled. Otherwise
        // the tag written here is read back, so any view passed in must have come from this
        // method.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(resId, parent, false);
            viewHolder.tvName = convertView.findViewById(R.id.tv_item_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tvName.setText(str);

        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
