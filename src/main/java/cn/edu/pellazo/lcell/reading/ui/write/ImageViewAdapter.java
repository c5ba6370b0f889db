/*
 * Shows upload images in a RecyclerView and reports taps to a listener; the listener, not this
 * adapter, does the adding, opening and deleting. Positions below the list size are images. In
 * edit mode (show false) one extra position past the end is the add cell, as long as the list
 * holds fewer than maxImage entries. The list is held by reference, so a caller that changes it
 * must notify the adapter. setShow and setMaxImage redraw everything themselves.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.UploadResourcesEntity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The images of a unit-writing task or work. While editing (show false) each image has a delete
 * mark and, below maxImage, a last "add" cell follows; with show true the images are only shown.
 */
public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {
    private Context context;
    private List<UploadResourcesEntity> imageList;
    private boolean show = false;
    /**
     * Limit at which the add cell disappears. A longer list is not cut to this size.
     */
    private int maxImage = 3;
    private OnItemClickListener listener;

    public ImageViewAdapter(Context context, List<UploadResourcesEntity> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the extra add cell gets here. For example, with 2 images and maxImage 3
        // getItemCount is 3, and position 2 equals size(), so it shows the add icon with no delete
        // mark.
        if (position >= size()) {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivImage.setImageResource(R.drawable.ic_activity_add);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.addImage(view);
                    }
                }
            });
            return;
        }
        UploadResourcesEntity entity = imageList.get(position);
        // Source order is a local path as a File first, then the entity's URL, then its resource
        // file's URL. A null entity, or one with none of these, leaves source null.
        Object source = null;
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getLocalPath())) {
                source = new File(entity.getLocalPath());
            } else if (!TextUtils.isEmpty(entity.getUrl())) {
                source = entity.getUrl();
            } else if (entity.getResourceFile() != null) {
                source = entity.getResourceFile().getUrl();
            }
        }
        Glide.with(context).load(source).into(holder.ivImage);
        // The delete mark is hidden in view-only mode and shown while editing.
        holder.ivDelete.setVisibility(show ? View.GONE : View.VISIBLE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position captured at bind time. The adapter removes nothing
                    // itself.
                    listener.deleteImage(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.openImage(position);
                }
            }
        });
    }

    private int size() {
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public int getItemCount() {
        // Worked cases: editing with 3 images and maxImage 3 gives 3 cells and no add cell.
        // Editing with 1 image gives 2 cells. With show true the count is just the number of
        // images, even when that is 0.
        return !show && size() < maxImage ? size() + 1 : size();
    }

    /**
     * Switching the mode changes both the delete marks and whether the add cell exists, so the
     * whole list is redrawn.
     */
    public void setShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    public void setMaxImage(int maxImage) {
        this.maxImage = maxImage;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDelete;

        ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }

    public interface OnItemClickListener {
        void addImage(View view);

        void openImage(int position);

        void deleteImage(int position);
    }
}
