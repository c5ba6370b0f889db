/*
 * Shows users in an ArrayAdapter list, each row holding a circular avatar loaded by Glide and the
 * name from Utils.getUserName. The layout passed in must contain iv_item_sentence_member and
 * tv_item_sentence_name. Rows are reused through a holder kept in the view's tag.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MemberListAdapter extends ArrayAdapter<User> {

    private int resId;

    public MemberListAdapter(@NonNull Context context, int resource, @NonNull List<User> objects) {
        super(context, resource, objects);
        this.resId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = null;
        // getItem must return a non-null user, because its photo URL is read without a check
        // below.
        User user = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(resId, parent, false);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_item_sentence_member);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_sentence_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar loads asynchronously, and default_portrait is shown on failure. Calling
        // into() on a reused ImageView makes Glide drop that view's earlier request, so a recycled
        // row does not end up showing another user's photo.
        Glide.with(getContext()).load(user.getPhotoUrl())
                .error(R.drawable.default_portrait)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(viewHolder.ivHead);
        viewHolder.tvName.setText(Utils.getUserName(user));

        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
    }
}
