/*
 * Shows a grid of image files, each with a delete button. The adapter keeps the caller's list
 * reference, not a copy. Tapping delete posts a FeedBackEntity carrying the row position on the
 * default EventBus. The subscriber is left to change the list and refresh the grid.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.FeedBackEntity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<File> list;
    public FeedGridviewAdapter(Context context, List<File> list) {
        this.context= context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null){
            // Views are looked up once per inflated cell and reused through the tag.
            holder= new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.feed_item_layout, null);
            holder.ivImage=(ImageView)view.findViewById(R.id.iv_img);
            holder.ivImageDelete=(ImageView)view.findViewById(R.id.iv_img_delete);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        // The listener is reset on every bind so a recycled cell posts its current position, not a
        // stale one.
        holder.ivImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackEntity feedBackEntity = new FeedBackEntity();
                feedBackEntity.setPosition(position);
                // The position is fixed at bind time, so the subscriber must refresh the grid
                // after a removal to keep later positions correct.
                EventBus.getDefault().post(feedBackEntity);
            }
        });
        // The File is loaded directly, with ic_default shown when loading fails.
        Glide.with(context).load(list.get(position)).error(R.drawable.ic_default).into(holder.ivImage);

        return view;
    }
    /**
     * Plain holder for the image and delete views; the fields are filled in getView.
     */
    class ViewHolder{
        ImageView ivImage,ivImageDelete;
    }

}
