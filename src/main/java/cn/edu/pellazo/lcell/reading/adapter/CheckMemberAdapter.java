/*
 * Shows a list of users as rows, each with a name from Utils.getUserName and a round portrait
 * loaded by Glide, using the default portrait as a placeholder while it loads.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 班级选人的adapter
 */

public class CheckMemberAdapter extends RecyclerView.Adapter<CheckMemberAdapter.ViewHolder> {
	
	private static final String TAG = "CheckMemberAdapter";
	private Context mContext;
	private List<User> mList;
	
	/**
	 * Keeps a reference to the caller's list, so later changes to it appear after the adapter is
	 * notified.
	 */
	public CheckMemberAdapter(List<User> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_memeber, parent, false);
		return new ViewHolder(mView);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		User user = mList.get(position);
		// A null entry leaves that row's name and portrait unset.
		if (user != null) {
			holder.mNameTv.setText(Utils.getUserName(user));
			Glide.with(mContext).load(user.getPhotoSmall())
					.placeholder(R.drawable.default_portrait).dontAnimate().into(holder.mPortraitIv);
		}
	}
	
	@Override
	public int getItemCount() {
		// A null list is shown as empty instead of failing.
		return mList != null ? mList.size() : 0;
	}
	
	static class ViewHolder extends RecyclerView.ViewHolder {
		
		private CheckBox mCheckBox;
		private CircleImageView mPortraitIv;
		private TextView mNameTv;
		
		public ViewHolder(View itemView) {
			super(itemView);
			// Looks up the portrait and name views once per row so each bind reuses them.
			mPortraitIv = (CircleImageView) itemView.findViewById(R.id.iv_check_member);
			mNameTv = (TextView) itemView.findViewById(R.id.tv_item_del_member_name);
		}
		
	}
	
}
