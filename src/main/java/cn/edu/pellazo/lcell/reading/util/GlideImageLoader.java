/*
 * Gives NineGridView a loader that shows each image URL through Glide, with the stored access
 * token sent as a header via GlideUtils.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.ninegrid.NineGridView;

public class GlideImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        // The application context ties the load to the app's lifecycle; one placeholder shows
        // while loading and on error.
        Glide.with(ApplicationUtil.getAppContext()).load(GlideUtils.glideUrl(url))
                .placeholder(R.drawable.icon_place_picture)
                .error(R.drawable.icon_place_picture)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }
}
