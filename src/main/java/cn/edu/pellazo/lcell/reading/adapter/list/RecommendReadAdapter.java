/*
 * Shows recommended books as rows, each with its title, a nested RecommendReadChildrenAdapter list
 * of the book's resource activities, an upload area and a micro-course button. The manage flag set
 * through setManage is passed to every row's child adapter when the row is bound. In manage mode a
 * book's checkbox and its children's checkboxes are linked through the data items: checking a book
 * sets every child, and unchecking any child clears the book. The host receives clicks through the
 * two listener interfaces, which it registers with the setters.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupRecommendReading;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：推荐列表adapter
 */
public class RecommendReadAdapter extends RecyclerView.Adapter<RecommendReadAdapter.ViewHolder> {

    private Context mContext;
    private List<GroupRecommendReading> mDataList;
    private OnClickUploadListener mOnClickUploadListener;
    private OnClickItemChildrenListener mOnClickItemChildrenListener;

    /**
     * Only when true can the upload area be shown; it is fixed at construction.
     */
    private boolean mIsCreator;                 // 创建者
    /**
     * Shared by all rows and pushed into each child adapter on bind; changed only through
     * setManage.
     */
    private boolean isManage=false;             // 是否管理


    /**
     * The adapter keeps the caller's list object itself, so later changes to that list need a
     * notify call to show.
     */
    public RecommendReadAdapter(Context mContext, List<GroupRecommendReading> mDataList, boolean isCreator) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mIsCreator = isCreator;

    }

    /**
     * Both callbacks get the adapter position of the book row and the button view that was
     * clicked.
     */
    public interface OnClickUploadListener {

        void onClickUpload(int position,View view);
        void onReferenceMicroCourse(int position,View view);
    }

    public void setOnClickUploadListener(OnClickUploadListener onClickUploadListener) {
        mOnClickUploadListener = onClickUploadListener;
    }

    public void setmOnClickItemChildrenListener(OnClickItemChildrenListener mOnClickItemChildrenListener) {
        this.mOnClickItemChildrenListener = mOnClickItemChildrenListener;
    }

    /**
     * Receives the ResourceActivity taken from the book's own list at the clicked child index.
     */
    public interface OnClickItemChildrenListener {

        void onClickItemChildren(ResourceActivity resourceActivity);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_commend_reading, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A new child adapter is built on every bind, so child check state lives only in the
        // ResourceActivity items and survives recycling.
        final GroupRecommendReading item = mDataList.get(position);
        holder.tvBook.setText(item.getBook().getTitle());

        final RecommendReadChildrenAdapter adapter = new RecommendReadChildrenAdapter(mContext, item.getResourceActivities());

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        holder.recView.setLayoutManager(manager);
        holder.recView.setAdapter(adapter);

        // Set before the listener and before any drawing, so the child rows appear in the current
        // mode at once.
        adapter.setManage(isManage);
        adapter.setmOnClickItemListener(new RecommendReadChildrenAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(int childPosition) {
                // childPosition indexes the same list that was passed to the child adapter, so it
                // maps straight back to the item.
                mOnClickItemChildrenListener.onClickItemChildren(item.getResourceActivities().get(childPosition));
            }

            // 子项被选择，但没有全部选择
            @Override
            public void onItemChecked(int childPosition, boolean isChecked) {

                // Only the uncheck case is handled: checking every child one by one never sets the
                // book's own check.
                if (!isChecked&&holder.checkBox.isChecked()){
                    item.setChecked(false);
                    holder.checkBox.setChecked(false);
                }

            }
        });

        // 隐藏上传
        if (mIsCreator){
            holder.llResource.setVisibility(View.VISIBLE);
            // This call overrides the one above, so a creator's upload area is hidden while in
            // manage mode and shown otherwise.
            holder.llResource.setVisibility(isManage?View.GONE:View.VISIBLE);
        }else {
            holder.llResource.setVisibility(View.GONE);
        }

        // 上传资料点击事件
        holder.btUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                mOnClickUploadListener.onClickUpload(position,v);
            }
        });
        // 一本推荐阅读书籍中引入微课数量(>=10按钮不可点击)
        List resourceFiles = new ArrayList<>();
        // Counts only items of type 引入微课 that carry a file; for example, 10 such items disable the
        // button with white text, while 9 leave it enabled.
        if (item.getResourceActivities() != null && item.getResourceActivities().size() > 0) {
            for (ResourceActivity resourceActivities : item.getResourceActivities()) {
                if (TextUtils.equals(resourceActivities.getType(), "引入微课") && resourceActivities.getResFile() != null) {
                    resourceFiles.add(resourceActivities.getResFile());
                }
            }
            int mMicroCourseCount = resourceFiles.size();
            if (mMicroCourseCount >= 10) {
                holder.btnMicroCourse.setEnabled(false);
                holder.btnMicroCourse.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.btnMicroCourse.setEnabled(true);
                holder.btnMicroCourse.setTextColor(Color.parseColor("#59D1D6"));
            }

        } else {
            // With no resource activities the count is zero, so the button is enabled in the same
            // way as any count under 10.
            holder.btnMicroCourse.setEnabled(true);
            holder.btnMicroCourse.setTextColor(Color.parseColor("#59D1D6"));
        }

        // 引入微课资料点击事件
        holder.btnMicroCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the upload button, this one checks that the listener is set before
                // calling it.
                if (mOnClickUploadListener!=null){
                    mOnClickUploadListener.onReferenceMicroCourse(position,v);
                }
            }
        });


        // 管理模式
        if (!isManage){
            // Outside manage mode the box is only shown unchecked; item.isChecked is left as it
            // is, so entering manage mode again restores the earlier selection.
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(item.isChecked());
        }
        holder.checkBox.setVisibility(isManage?View.VISIBLE:View.GONE);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the model first and then mirrors it, so the box and item.isChecked stay
                // equal whatever the box did on its own click.
                item.setChecked(!item.isChecked());
                holder.checkBox.setChecked(item.isChecked());
                // 遍历子项
                if (item.getResourceActivities() != null && item.getResourceActivities().size() > 0) {
                    for (ResourceActivity rs:item.getResourceActivities()){
                        rs.setChecked(item.isChecked());
                    }
                    // Redraws the child rows so their checkboxes show the cascaded value; the
                    // child adapter removes its change listener before setting each box, so this
                    // refresh fires no onItemChecked back here.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // 书名点击,也做操作
        holder.tvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle and cascade as the checkbox, and it runs whether or not manage mode
                // is on.
                item.setChecked(!item.isChecked());
                holder.checkBox.setChecked(item.isChecked());
                // 遍历子项
                if (item.getResourceActivities() != null && item.getResourceActivities().size() > 0) {
                    for (ResourceActivity rs:item.getResourceActivities()){
                        rs.setChecked(item.isChecked());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    // 是否显示管理按钮
    public void setManage(boolean manage) {
        // Redrawing every row rebinds each one, which rebuilds its child adapter with the new
        // flag.
        isManage = manage;
        notifyDataSetChanged();
    }

    /**
     * Holds the row views looked up once, so each bind reuses them instead of searching the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBook;
        RecyclerView recView;
        LinearLayout llResource;
        Button btnMicroCourse;// 引入微课资料
        Button btUpload;
        CheckBox checkBox;


        public ViewHolder(View itemView) {
            super(itemView);

            tvBook = (TextView) itemView.findViewById(R.id.tv_commend_book);
            recView = (RecyclerView) itemView.findViewById(R.id.rcv_commend);
            llResource = (LinearLayout) itemView.findViewById(R.id.ll_resource);
            btUpload = (Button) itemView.findViewById(R.id.bt_commend_upload);
            btnMicroCourse = (Button) itemView.findViewById(R.id.bt_commend_micro_course);
            checkBox = itemView.findViewById(R.id.checkbox);


        }

    }
}
