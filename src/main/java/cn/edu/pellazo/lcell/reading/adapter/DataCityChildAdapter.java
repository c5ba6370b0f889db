/*
 * Renders the resources under one material tag. Each row shows the file name, a push label and an
 * owner or hot badge, plus a checkbox in manager mode. getView reads the public managerState flag
 * on each call to switch rows between browsing and selection. In selection mode the checkbox is
 * enabled only for rows the current user may delete. A tap on it reports the row position to the
 * registered OnCheckedStateListener and leaves the checked state to that listener.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.List;

public class DataCityChildAdapter extends BaseAdapter {
    private Context context;
    private List<ResourceActivity> dataList;
    public int mPosition;
    /**
     * When true, getView shows the checkbox column; when false, the column is hidden.
     */
    public boolean managerState;
    private OnCheckedStateListener listener;

    public DataCityChildAdapter(Context context, List<ResourceActivity> dataList) {
        this.context = context;
        this.dataList = dataList;
        mPosition = 0;
        managerState = false;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ResourceActivity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ResourceActivity resourceActivity = dataList.get(position);
        ResourceFile resFile = resourceActivity.getResFile();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_child_data_city, null);
            // Butter Knife fills the holder's annotated fields and wires the checkbox click to
            // ViewHolder.onClick.
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Without a file or upload record the name stays null, and setText(null) shows an empty
        // label.
        String materialName = null;
        if (resFile != null && resFile.getUploadFile() != null) {
            materialName = resFile.getUploadFile().getName();
            // Cuts at the last ".epub", so "novel.epub" becomes "novel" and "a.epub.bak" becomes
            // "a".
            if (materialName.contains(".epub")) {
                int i = materialName.lastIndexOf(".epub");
                materialName = materialName.substring(0, i);
            }
        }

        viewHolder.textName.setText(materialName);

        // The push label shows only for activities that have no group and whose isPropel is false;
        // getActivity() must not be null.
        if (resourceActivity.getActivity().getGroup() != null) {
            viewHolder.tvPush.setVisibility(View.GONE);
        } else {
            if (resourceActivity.getActivity().isPropel()) {
                viewHolder.tvPush.setVisibility(View.GONE);
            } else {
                viewHolder.tvPush.setVisibility(View.VISIBLE);
            }
        }

        // The current user's own uploads get a 14dp-square badge offset 5px from the text, which
        // takes priority over the hot badge. Other rows have their badges cleared explicitly
        // because the view may be reused.
        if (resFile != null && TextUtils.equals(resFile.getCreatorId(), Utils.getUserId(context))) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_oneself);
            drawable.setBounds(5, 0, DensityUtil.dp2px(context, 14) + 5, DensityUtil.dp2px(context, 14));
            viewHolder.textName.setCompoundDrawables(null, null, drawable, null);
        } else if (resourceActivity.isHotSign()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_hot);
            drawable.setBounds(5, 0, drawable.getMinimumWidth() + 5, drawable.getMinimumHeight());
            viewHolder.textName.setCompoundDrawables(null, null, drawable, null);
        } else {
            viewHolder.textName.setCompoundDrawables(null, null, null, null);
        }
        // The checkbox image follows isChecked; the rules below then decide whether it can be
        // tapped.
        if (managerState) {
            if (resourceActivity.isChecked()) {
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_check));
            } else {
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
            }

            // Admins and the file's creator can tick rows that are not propel activities. Propel
            // rows, and rows the user did not upload, show the disabled image and are disabled.
            if (Utils.isAdmin(context)) { //管理员权限
                if (!resourceActivity.getActivity().isPropel()) { //推广活动不能被删除
                    viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                    viewHolder.checkBoxIv.setEnabled(true);
                    // Only enabled rows record their position, which the click handler reports.
                    viewHolder.setItemPosition(position);
                } else {
                    viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                    viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_oval_disabled));
                    viewHolder.checkBoxIv.setEnabled(false);
                }
            } else if (resFile != null && TextUtils.equals(resFile.getCreatorId(), Utils.getUserId(context))) { //上传者的权限
                if (!resourceActivity.getActivity().isPropel()) { //推广活动不能被删除
                    viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                    viewHolder.checkBoxIv.setEnabled(true);
                    viewHolder.setItemPosition(position);
                } else {
                    viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                    viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_oval_disabled));
                    viewHolder.checkBoxIv.setEnabled(false);
                }

            } else {
                viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_oval_disabled));
                viewHolder.checkBoxIv.setEnabled(false);
            }

        } else {
            viewHolder.checkBoxIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.tv_material_name)
        TextView textName;
        @BindView(R.id.item_list_child_data_city_tv_push)
        TextView tvPush;
        @BindView(R.id.iv_checkbox)
        ImageView checkBoxIv;
        /**
         * Position reported on a checkbox tap; getView sets it for enabled rows.
         */
        private int itemPosition;

        public int getItemPosition() {
            return itemPosition;
        }

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }

        @OnClick(R.id.iv_checkbox)
        public void onClick(View view) {
            // A tap with no listener registered does nothing.
            if (listener != null) {
                listener.onCheckedState(getItemPosition());
            }
        }
    }

    public void setOnCheckedStateListener(OnCheckedStateListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedStateListener {
        void onCheckedState(int position);
    }
}
