/*
 * Adapter that shows group members as a ranked list, one row per member in list order. A row's
 * position is its rank: the first three rows get a medal image and their own avatar border colour,
 * and later rows show their 1-based number as text. The avatar is loaded with Glide from the
 * user's photo, with a default head image when there is no photo or no user. The rank label
 * depends on type: with 201 it shows the member's badge count, otherwise TOP and the position.
 * Each ViewHolder binds its views through ButterKnife when it is created.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RankHorizontalAdapter extends RecyclerView.Adapter<RankHorizontalAdapter.ViewHolder> {

	private List<GroupMember> dataList = new ArrayList<>();
	private Context context;
	// 201: rank by badge count
	private int type = 201;

	public RankHorizontalAdapter(Context context, List<GroupMember> dataList, int type) {
		this.context = context;
		// Replaces the empty default with the caller's list, so rows follow that list;
		// getItemCount treats null as zero rows.
		this.dataList = dataList;
		this.type = type;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_rank_horizontal, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// A position past the end of the list leaves the row untouched instead of throwing.
		if (position >= dataList.size()) {
			return;
		}
		GroupMember item = dataList.get(position);
		if (item != null) {
			// Example: position 0 gets the first medal, and position 3 falls to the last branch
			// and shows "4". Every branch sets both ivTop and tvTop, because a recycled holder
			// keeps whatever its previous row showed.
			if (position == 0) {
				setTopImage(holder, R.mipmap.list_more_no1);
				holder.ivHead.setBorderColor(Color.parseColor("#FED530"));
			} else if (position == 1) {
				setTopImage(holder, R.mipmap.list_more_no2);
				holder.ivHead.setBorderColor(Color.parseColor("#D3E1EC"));
			} else if (position == 2) {
				setTopImage(holder, R.mipmap.list_more_no3);
				holder.ivHead.setBorderColor(Color.parseColor("#F7B967"));
			} else {
				// INVISIBLE keeps the medal's space, so numbered rows stay aligned with medal
				// rows.
				holder.ivTop.setVisibility(View.INVISIBLE);
				holder.tvTop.setVisibility(View.VISIBLE);
				holder.tvTop.setText(String.valueOf(position + 1));
				holder.ivHead.setBorderColor(Color.parseColor("#FFFFFF"));
			}


			if (item.getUser() != null) {
				User user = item.getUser();
				if (!TextUtils.isEmpty(user.getPhoto())) {
					Glide.with(context)
							.load(user.getPhoto())
							.placeholder(R.drawable.ic_head)
							.dontAnimate()
							.into(holder.ivHead);
				} else {
					// Clearing cancels any Glide load still pending on this recycled view, so an
					// older photo cannot replace the default head after it is set.
					Glide.clear(holder.ivHead);
					holder.ivHead.setImageResource(R.drawable.ic_head);
				}
				holder.tvName.setText(Utils.getUserName(user));

				if (!TextUtils.isEmpty(user.getSchool())) {
					holder.tvSchool.setVisibility(View.VISIBLE);
					holder.tvSchool.setText(user.getSchool());
				} else {
					// GONE removes the school line from the layout when the user has no school.
					holder.tvSchool.setVisibility(View.GONE);
				}
			} else {
				// With no user every field is reset, so a recycled row never shows the previous
				// member.
				Glide.clear(holder.ivHead);
				holder.ivHead.setImageResource(R.drawable.ic_head);
				holder.tvName.setText("");
				holder.tvSchool.setVisibility(View.GONE);
			}

			// For type 201 the label is the badge count plus a unit; any other type gives TOP and
			// the 1-based position, e.g. TOP3 at position 2.
			if (type == 201) {
				holder.tvRank.setText(item.getBadgeNum() + "枚徽章");
			} else {
				holder.tvRank.setText("TOP" + (position + 1));
			}


		}

	}

	private void setTopImage(ViewHolder holder, int resId) {
		// Shows the medal image and hides the numeric label; the label is kept INVISIBLE, not
		// GONE.
		holder.ivTop.setImageResource(resId);
		holder.ivTop.setVisibility(View.VISIBLE);
		holder.tvTop.setVisibility(View.INVISIBLE);

	}

	@Override
	public int getItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_top)
		ImageView ivTop;
		@BindView(R.id.tv_top)
		TextView tvTop;
		@BindView(R.id.iv_head)
		CircleImageView ivHead;
		@BindView(R.id.tv_name)
		TextView tvName;
		@BindView(R.id.tv_school)
		TextView tvSchool;
		@BindView(R.id.tv_rank)
		TextView tvRank;

		public ViewHolder(View itemView) {
			super(itemView);
			// ButterKnife fills the @BindView fields from itemView; they are usable only after
			// this call.
			ButterKnife.bind(this, itemView);
		}

	}
}
