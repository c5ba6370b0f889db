/*
 * Lists group members with a checkbox each, for choosing members to remove. The checked flag lives
 * on each DelMemberEntity. Tapping a row or its checkbox flips that flag and rebinds every row,
 * except on the group creator's row, which shows a toast and is never toggled. Row taps are also
 * forwarded to the optional LibraryAdapter.OnRecyclerViewItemClickListener, with the row index
 * taken from the view tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.DelMemberEntity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class DelMemberAdapter extends RecyclerView.Adapter<DelMemberAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "DelMemberAdapter";

    private List<DelMemberEntity> mList;

    private Context mContext;
    /**
     * Group creator; must be non-null, because both click handlers read its id.
     */
    private User mCreator;

    private LibraryAdapter.OnRecyclerViewItemClickListener mListener;

    public DelMemberAdapter(List<DelMemberEntity> list, User creator, Context context) {
        mList = list;
        mContext = context;
        mCreator = creator;
    }

    public void setOnItemClickListener(LibraryAdapter.OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_memeber, parent, false);
        // This adapter-level click listener is replaced by the per-row listener set in
        // onBindViewHolder, which forwards row clicks to it so mListener is still reached.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Stores the row index for onClick, which reads it back as an Integer.
        holder.itemView.setTag(position);
        DelMemberEntity member = mList.get(position);
        if (member.getUser() != null) {
            holder.mNameTv.setText(Utils.getUserName(member.getUser()));
        }
        // Without a user, the portrait falls back to the default image.
        if (member.getUser() != null) {
            Glide.with(mContext).load(member.getUser().getPhotoSmall()).placeholder(R.drawable.default_portrait).into(holder.mPortraitIv);
        } else {
            holder.mPortraitIv.setImageResource(R.drawable.default_portrait);
        }

        // The checkbox is redrawn from the entity on every bind, so the notifyDataSetChanged calls
        // below bring the box back in line with the model.
        holder.mCheckBox.setChecked(member.isChekced());
        // user may be null here too, as the code above tolerates; a null user is never the
        // creator.
        final User user = mList.get(position).getUser();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer listener hears about the tap before the creator check, so it is called
                // even for the creator's row.
                DelMemberAdapter.this.onClick(view);
                if (user != null && TextUtils.equals(user.getId(), mCreator.getId())) {
                    ToastUtil.getInstance().showToast("该用户为群主，无法被删除");
                    return;
                } else {
                    mList.get(position).setChekced(!mList.get(position).isChekced());
                    notifyDataSetChanged();
                }
            }
        });

        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null && TextUtils.equals(user.getId(), mCreator.getId())) {
                    ToastUtil.getInstance().showToast("该用户为群主，无法被删除");
                    // A CheckBox toggles itself before this handler runs, so the creator's box is
                    // forced back off.
                    holder.mCheckBox.setChecked(false);
                    return;
                } else {
                    // The box has already toggled here; flipping the entity and rebinding makes
                    // the box and the entity agree.
                    mList.get(position).setChekced(!mList.get(position).isChekced());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The position comes from the tag set in onBindViewHolder.
            mListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mPortraitIv;
        private TextView mNameTv;
        private CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mPortraitIv = (ImageView) itemView.findViewById(R.id.iv_item_del_member);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_item_del_member_name);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_item_del_member);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
