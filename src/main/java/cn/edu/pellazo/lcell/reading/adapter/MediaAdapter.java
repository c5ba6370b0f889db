/*
 * BaseAdapter for list-style views that shows DataCityEntity items by name, with a per-row delete
 * icon. The icon's visibility follows the public managerState flag, which is read on every getView
 * call, so changing it takes effect as rows are rebound. Rows use the convertView pattern: a
 * ViewHolder is created once per inflated view and stored in its tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.DataCityEntity;

import java.util.List;

public class MediaAdapter extends BaseAdapter {
    private Context context;
    private List<DataCityEntity> dataList;
    /**
     * Starts false. While true, rows show the delete icon.
     */
    public boolean managerState;

    public MediaAdapter(Context context, List<DataCityEntity> bookList) {
        this.context = context;
        this.dataList = bookList;
        managerState = false;
    }

    @Override
    public int getCount() {
        // The list is dereferenced without a null check, so it must be non-null.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final  DataCityEntity dataCityEntity =dataList.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated with a null parent, so layout parameters on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_data_city, null);
            mHolder.bookImage = (ImageView) convertView.findViewById(R.id.iv_book_image);
            mHolder.bookName = (TextView) convertView.findViewById(R.id.tv_name);

            mHolder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(mHolder);

        } else {
            // A recycled view already carries its holder in the tag, so no lookups are repeated.
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        mHolder.bookName.setText(dataCityEntity.getDataName());

        // Set on every bind, so a recycled row never keeps the icon state of the row it last
        // showed.
        if (managerState) {
            mHolder.deleteImage.setVisibility(View.VISIBLE);
        } else {
            mHolder.deleteImage.setVisibility(View.GONE);
        }


        return convertView;


    }

    private class ViewHolder {
        private ImageView bookImage;
        private TextView bookName;
        private ImageView deleteImage;


    }
}
