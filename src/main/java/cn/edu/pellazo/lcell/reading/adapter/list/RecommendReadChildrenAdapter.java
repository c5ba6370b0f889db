/*
 * Lists one book's resource activities, each row with a type icon and the file name. In manage
 * mode each row shows a checkbox whose state is stored in ResourceActivity.isChecked, and a row
 * tap flips that state. Outside manage mode a row tap is reported to the listener by position
 * instead. Every checkbox change is reported through onItemChecked, so the parent row can keep its
 * own book checkbox in step.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;

import java.util.List;

/**
 * Describe：推荐资料子项适配器
 */
public class RecommendReadChildrenAdapter extends RecyclerView.Adapter<RecommendReadChildrenAdapter.ViewHolder> {

    private Context mContext;
    private List<ResourceActivity> mDataList;
    private OnClickItemListener mOnClickItemListener;
    private boolean isManage=false;             // 是否管理


    public RecommendReadChildrenAdapter(Context mContext, List<ResourceActivity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    /**
     * onClickItem fires only outside manage mode; onItemChecked fires on each checkbox change that
     * happens while a listener is attached.
     */
    public interface OnClickItemListener{
        void onClickItem(int childPosition);
        void onItemChecked(int childPosition, boolean isChecked);
    }
    public void setmOnClickItemListener(OnClickItemListener onClickItemListener){
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

         View view = LayoutInflater.from(mContext).inflate(R.layout.item_commend_reading_children,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Bounds and null guards; a null item leaves the recycled holder showing whatever it
        // showed before.
        if (position < mDataList.size()) {
            final ResourceActivity resourceActivity = mDataList.get(position);
            if (resourceActivity != null) {
                int type;
                // Micro-course items get their own icon no matter what file type they hold; all
                // other items are looked up by the file's type string.
                if (TextUtils.equals(resourceActivity.getType(), "引入微课")) {
                    type = R.mipmap.ic_type_micro;
                } else {
                    switch (resourceActivity.getResFile().getType()) {
                        case "video":
                            type = R.drawable.ic_type_video;
                            break;
                        case "audio":
                            type = R.drawable.ic_type_music;
                            break;
                        case "image":
                            type = R.drawable.ic_type_picture;
                            break;
                        case "doc":
                            type = R.drawable.ic_type_doc;
                            break;
                        case "excel":
                            type = R.drawable.ic_type_xsl;
                            break;
                        case "ppt":
                            type = R.drawable.ic_type_ppt;
                            break;
                        case "epub":
                            type = R.drawable.ic_type_epub;
                            break;
                        case "txt":
                            type = R.drawable.ic_type_txt;
                            break;
                        case "pdf":
                            type = R.drawable.ic_type_pdf;
                            break;
                        // Any type string not listed above, including differences of case, falls
                        // back to the generic icon.
                        default:
                            type = R.drawable.ic_type_other;
                            break;
                    }
                }

                holder.ivType.setImageResource(type);


                // In manage mode, setting the checkbox here also triggers the change listener
                // attached below, which writes the same value and reports onItemChecked.
                holder.rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // 管理模式下
                            if (isManage){
                                resourceActivity.setChecked(!resourceActivity.isChecked());
                                holder.checkBox.setChecked(resourceActivity.isChecked());
                            }else {
                                // Passes the position captured at bind time.
                                mOnClickItemListener.onClickItem(position);
                            }

                    }
                });
                holder.tvTitle.setText(resourceActivity.getResFile().getName());
                holder.checkBox.setVisibility(isManage?View.VISIBLE:View.GONE);
                // Detached before the box is set, so that rebinding a recycled holder neither
                // writes to this item through an old listener nor reports a change the user did
                // not make.
                holder.checkBox.setOnCheckedChangeListener(null);
                if (!isManage){
                    // Outside manage mode the box is shown unchecked while the stored check is
                    // kept.
                    holder.checkBox.setChecked(false);
                }else {
                    holder.checkBox.setChecked(resourceActivity.isChecked());
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Stores the new state in the item first, so the parent's callback sees
                        // up-to-date data.
                        resourceActivity.setChecked(b);
                        if (mOnClickItemListener!=null){
                            mOnClickItemListener.onItemChecked(position,b);
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    // 是否显示管理按钮
    public void setManage(boolean manage) {
        // Rebinds every row so checkbox visibility and click behaviour follow the new mode.
        isManage = manage;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivType;
        RelativeLayout rlItem;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkbox);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_commend_title);
            ivType = (ImageView) itemView.findViewById(R.id.iv_commend_type);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item_recommend_children);

        }
    }
}
