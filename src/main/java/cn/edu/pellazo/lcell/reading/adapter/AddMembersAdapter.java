/*
 * Shows candidate members as rows with a portrait, a name and a checkbox. The checked state lives
 * in each AddMemberEntity of mList. Tapping the row or the checkbox flips that entity's flag and
 * calls notifyDataSetChanged, and onBindViewHolder then sets the checkbox from the model, so the
 * list rather than the widget holds the state. A row finds its entity through the position stored
 * in its tag at bind time.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.AddMemberEntity;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class AddMembersAdapter extends RecyclerView.Adapter<AddMembersAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "DelMemberAdapter";
    private List<AddMemberEntity> mList;
    private Context mContext;

    public AddMembersAdapter(List<AddMemberEntity> list, Context context) {
        mList = list;
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_memeber, parent, false);
        // This adapter is the one click listener for every row, and it depends on the tag that
        // onBindViewHolder sets.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The tag is refreshed on every bind so that a reused view points at its current position.
        holder.itemView.setTag(position);

        User user = mList.get(position).getContent();

        holder.mNameTv.setText(Utils.getUserName(user));
        // Without a small photo URL the default portrait is set directly, which also replaces any
        // image left from a previous bind.
        if (user.getPhotoSmall() != null) {
            Glide.with(mContext).load(user.getPhotoSmall()).placeholder(R.drawable.default_portrait).into(holder.mPortraitIv);
        } else {
            holder.mPortraitIv.setImageResource(R.drawable.default_portrait);
        }
        // The checkbox is set from the model on every bind, so a reused view does not keep an old
        // tick.
        holder.mCheckBox.setChecked(mList.get(position).isChecked());
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "点击了" + position + " " + mList.get(position));
                // By now the CheckBox has already toggled itself. Flipping the model and rebinding
                // brings the two back in step. For example, tapping an unchecked item turns the
                // widget true and the model from false to true, and the rebind then sets the box
                // to true.
                mList.get(position).setChecked(!mList.get(position).isChecked());
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder, so it is the row's position at
        // its last bind.
        int position = (int) v.getTag();
        boolean checked = mList.get(position).isChecked();
        mList.get(position).setChecked(!checked);

        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mPortraitIv;
        private TextView mNameTv;
        private CheckBox mCheckBox;

        public ViewHolder(View view) {
            super(view);
            mPortraitIv = (ImageView) view.findViewById(R.id.iv_item_add_member);
            mNameTv = (TextView) view.findViewById(R.id.tv_item_add_member_name);
            mCheckBox = (CheckBox) view.findViewById(R.id.cb_item_add_member);
        }
    }
}
