// Stand-in for glide-transformations 2.x for Glide 3 (jp.wasabeef:glide-transformations:2.0.x), written from the app's
// calls: a Glide 3 Transformation<Bitmap> that crops the centre square of the image and cuts it to a circle
// (transparent outside), at the size Glide asks for.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {

    private final BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int sourceSize = Math.min(source.getWidth(), source.getHeight());
        // Glide's SIZE_ORIGINAL (Integer.MIN_VALUE) or another non-positive size keeps the source size
        int size = Math.min(outWidth > 0 ? outWidth : sourceSize, outHeight > 0 ? outHeight : sourceSize);
        if (size <= 0) {
            size = sourceSize;
        }

        Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);

        // scale the centre square of the source onto the size x size output
        float scale = (float) size / sourceSize;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - sourceSize) / 2f, -(source.getHeight() - sourceSize) / 2f);
        matrix.postScale(scale, scale);
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);

        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
