/*
 * A list adapter over strings that inflates nothing: getView returns the view it is given, which
 * is null when there is no view to reuse.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BBSReplyAdapter extends MBaseAdapter<String> {

    public BBSReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

}
