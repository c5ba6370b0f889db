/*
 * Binds a list of ResourceFile entries to rows that show a type icon, a name, a creation date and
 * a favorite toggle, and in manager mode a selection checkbox for each row. The display name comes
 * from the attached UploadFile when there is one and from the entry otherwise, and that same name
 * picks the icon through FileUtil.mediaType. managerState and choiceState are public and shared
 * with callers: the caller sets managerState and refreshes, while checkbox taps toggle choiceState
 * by position. Favorite taps change the entry in place and are reported through the listener given
 * to setListener.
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

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.UploadFile;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.List;

public class MediaMaterialAdapter extends BaseAdapter {
    private Context context;
    private List<ResourceFile> dataList;
    /**
     * When true, getView shows checkboxes and hides the favorite icon; it is read on each bind, so
     * a change shows only after notifyDataSetChanged.
     */
    public boolean managerState;
    /**
     * One flag per list position, all false at construction; its length is fixed at the list's
     * size when the adapter is built, and getView indexes it by row position.
     */
    public boolean[] choiceState;
    private OnItemClickListener listener;

    public MediaMaterialAdapter(Context context, List<ResourceFile> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.managerState = false;
        // The array is sized from dataList here, so a null list fails at construction.
        this.choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        String name = null;
        ResourceFile resourceFile = dataList.get(position);
        // Entries may be null; name then stays null and the row is cut short further down.
        if (resourceFile != null) {
            UploadFile uploadFile = resourceFile.getUploadFile();
            if (uploadFile == null)
                name = resourceFile.getName();
            else
                name = uploadFile.getName();
        }
        // Rows are inflated once and then recycled, and the holder kept in the tag spares later
        // binds the findViewById lookups. Each view state set below must be set on every bind,
        // because a recycled row keeps whatever the previous position left on it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.data_city_media_item, null);
            viewHolder.bookImage = (ImageView) convertView
                    .findViewById(R.id.iv_book_image);
            viewHolder.bookName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.createTime = (TextView) convertView
                    .findViewById(R.id.tv_create_time);
            viewHolder.checkBoxIv = (ImageView) convertView
                    .findViewById(R.id.iv_checkbox);
            viewHolder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // mediaType's result picks the icon: 1 gives the audio icon, 2 the video icon, 3 the
        // picture icon, and any other value the document icon.
        switch (FileUtil.mediaType(name)){
            case 1:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_audio);
                break;
            case 2:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_video);
                break;
            case 3:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_picture);
                break;
            default:
                viewHolder.bookImage.setBackgroundResource(R.drawable.ic_document);
                break;
        }
        if (managerState) {
            // A row can be selected only if it is non-null, was created by the current user (its
            // creator id equals Utils.getUserId) and isPropel() is false. Any other row shows a
            // disabled marker, and setEnabled(false) keeps taps from firing a click listener the
            // recycled view may still carry from an earlier bind.
            if (resourceFile == null || !TextUtils.equals(resourceFile.getCreatorId(), Utils.getUserId(context)) || resourceFile.isPropel()) {
                viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_oval_disabled));
                viewHolder.checkBoxIv.setEnabled(false);
                viewHolder.ivCollect.setVisibility(View.GONE);
            } else {
                viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                viewHolder.checkBoxIv.setEnabled(true);
                if (choiceState[position]) {
                    viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_check));
                } else {
                    viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
                }
                viewHolder.checkBoxIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; the refresh redraws the
                        // checkbox from choiceState.
                        choiceState[position] = !choiceState[position];
                        notifyDataSetChanged();
                    }
                });
                viewHolder.ivCollect.setVisibility(View.GONE);

            }
        } else {
            // Outside manager mode the flags in choiceState are kept but not shown.
            viewHolder.checkBoxIv.setVisibility(View.GONE);
            viewHolder.ivCollect.setVisibility(View.VISIBLE);
        }
        viewHolder.bookName.setText(name);
        // A null entry has no date, favorite or creator to show, so its row ends here; the calls
        // below dereference resourceFile directly.
        if (resourceFile == null) {
            viewHolder.createTime.setText(null);
            viewHolder.ivCollect.setVisibility(View.GONE);
            viewHolder.ivCollect.setOnClickListener(null);
            viewHolder.bookName.setCompoundDrawables(null, null, null, null);
            return convertView;
        }
        viewHolder.createTime.setText(DateUtils.getDateStr(Long.valueOf(resourceFile.getCreated())));
        if (resourceFile.isFavorite()) {
            viewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_selected);
        } else {
            viewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_unselected);
        }
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the entry itself and the icon is set directly, with no
                // refresh. The optional listener is told afterwards and gets the bind-time
                // position.
                resourceFile.setFavorite(!resourceFile.isFavorite());
                if (resourceFile.isFavorite()) {
                    finalViewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_selected);
                } else {
                    finalViewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_unselected);
                }
                if (listener != null)
                    listener.onCollect(position);
            }
        });
        // getCreatorId() must be non-null here, since equals is called on it. Rows the current
        // user created get a 14 dp marker after the name; if dp2px(14) gives 28, the bounds run
        // from x 5 to 33 and from y 0 to 28.
        if (resourceFile.getCreatorId().equals(Utils.getUserId(context))) {
            Drawable rightDrawable = context.getResources().getDrawable(R.mipmap.icon_oneself);
            rightDrawable.setBounds(5, 0, DensityUtil.dp2px(context, 14) + 5, DensityUtil.dp2px(context, 14));
            viewHolder.bookName.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            // Cleared so that a recycled row does not keep another entry's marker.
            viewHolder.bookName.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    /**
     * Caches the five child views of one inflated row.
     */
    private class ViewHolder {
        private ImageView bookImage;
        private TextView bookName;
        private TextView createTime;
        private ImageView checkBoxIv;
        private ImageView ivCollect;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for favorite taps; onCollect receives the row position after the entry's favorite
     * flag has already been flipped.
     */
    public interface OnItemClickListener {
        void onCollect(int position);
    }
}
