/*
 * Builds rows of a social feed on top of MBaseAdapter, using item_social rows whose ViewHolder is
 * kept in the view tag. Each getView reattaches click handlers for the portrait, like and comment
 * views. It then rebuilds the comment area from that position's flag in mCommentsVisible. Tapping
 * comments flips the flag and fills or clears the container at once. The like text toggles one
 * flag shared by every row.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;

/**
 * Describe: 社区适配器
 */
public class SocialAdapter extends MBaseAdapter<String> implements View.OnClickListener {

    /**
     * The like flag belongs to the adapter, not to a row, so toggling in one row affects what the
     * next tap does in any row. Comment visibility is kept per position.
     */
    private boolean isLike = false;
    /**
     * Only holds the result of the last comment tap; the per-position map decides what is shown.
     */
    private boolean isCommentsVisible = false;
    /**
     * Keyed by row position; a position never toggled reads as false, so comments start hidden.
     */
    private final SparseBooleanArray mCommentsVisible = new SparseBooleanArray();

    public SocialAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView == null) {
            view = getInflater().inflate(R.layout.item_social, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Handlers are set on every bind so a recycled row reports its current position and
        // holder.
        initListener(holder, position);
        // Clearing first keeps a recycled or rebound row from stacking a second set of comment
        // views onto the first.
        holder.mCommentsContainer.removeAllViews();
        if (mCommentsVisible.get(position)) {
            holder.mCommentsContainer.setVisibility(View.VISIBLE);
            inflateComments(holder);
        } else {
            holder.mCommentsContainer.setVisibility(View.GONE);
        }
        return view;
    }

    private void initListener(final ViewHolder holder, final int position) {
        holder.mPortraitImg.setOnClickListener(this);
        //点赞
        holder.mLikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the flag is shared, liking row 0 and then tapping like on row 3 shows
                // 赞(5) on row 3, since the flag flips back to false.
                isLike = !isLike;
                if (isLike) {
                    holder.mLikeTv.setText("赞(6)");
                } else {
                    holder.mLikeTv.setText("赞(5)");
                }
            }
        });

        // 评论
        holder.mCommentsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads this position's own state, so two taps on row 2 go false, true, false
                // whatever other rows hold.
                isCommentsVisible = !mCommentsVisible.get(position);
                mCommentsVisible.put(position, isCommentsVisible);
                if (isCommentsVisible) {
                    holder.mCommentsContainer.setVisibility(View.VISIBLE);
                    inflateComments(holder);
                } else {
                    holder.mCommentsContainer.setVisibility(View.GONE);
                    holder.mCommentsContainer.removeAllViews();
                }
            }
        });


    }

    private void inflateComments(ViewHolder holder) {
        // Adds ten fixed TextViews, 你好0 through 你好9, each sized to its content.
        for (int i = 0; i < 10; i++) {
            TextView textView = new TextView(getContext());
            textView.setText("你好" + i);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.mCommentsContainer.addView(textView);
        }
    }


    /**
     * Only the portrait uses this shared handler; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_item_social_portrait_img:
                Toast.makeText(getContext(), "头像", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    static class ViewHolder {
        private ImageView mPortraitImg;
        private TextView mNameTv, mContentTv, mLikeTv, mCommentsTv;
        private LinearLayout mCommentsContainer;

        public ViewHolder(View view) {
            this.mPortraitImg = (ImageView) view.findViewById(R.id.iv_item_social_portrait_img);
            this.mNameTv = (TextView) view.findViewById(R.id.tv_item_social_name);
            this.mContentTv = (TextView) view.findViewById(R.id.tv_item_social_content);
            this.mLikeTv = (TextView) view.findViewById(R.id.tv_item_social_like);
            this.mCommentsTv = (TextView) view.findViewById(R.id.tv_item_social_comments);
            this.mCommentsContainer = (LinearLayout) view.findViewById(R.id.ll_item_social_comments_detail);
        }
    }

}
