/*
 * Binds a caller-owned list of LibDetail.ContentBean into RecyclerView rows, borrowing
 * LibDetailJoinedAdapter's row layout and ViewHolder so both tabs share one row design.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.group.LibDetail;

import java.util.List;

/**
 * The book's groups on the 导读导学 tab (LibDetailTeachingFragment): the group's name and its 发起人,
 * in the joined-group row.
 */
public class LibDetailTeachingAdapter extends RecyclerView.Adapter<LibDetailJoinedAdapter.ViewHolder> {

    private List<LibDetail.ContentBean> mList;

    public LibDetailTeachingAdapter(List<LibDetail.ContentBean> list) {
        // The list is kept by reference, so the caller refills it and calls notifyDataSetChanged.
        mList = list;
    }

    @Override
    public LibDetailJoinedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lib_joined, parent, false);
        return new LibDetailJoinedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LibDetailJoinedAdapter.ViewHolder holder, int position) {
        LibDetail.ContentBean bean = mList.get(position);
        // A missing group or 发起人 shows as empty text; a null 发起人 still shows the "发起人: " prefix.
        holder.mGroupNameTv.setText(bean.getGroup() != null ? bean.getGroup().getName() : "");
        holder.mFaqirenTv.setText("发起人: " + (bean.getFaqiren() != null ? bean.getFaqiren() : ""));
        // The shared row's enter button is hidden on every row, since this adapter wires no action
        // to it.
        holder.mEnterBtn.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
