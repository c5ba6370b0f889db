/*
 * Loads a bitmap from a file path, scaled down by a power of two to about a requested size.
 * readImgSimpling copies the whole file into memory and decodes only its bounds.
 * calculateInSampleSize then picks the sample size, and the same bytes are decoded again with it.
 * Without mounted external storage the result is null.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * 是否安装了SD卡
     *
     * @return true：安装
     */
    public static boolean isMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static Bitmap readImgSimpling(String filePath, int width, int height) {
        BitmapFactory.Options options = null;
        // Stays empty when the file cannot be read, and decoding zero bytes gives a null bitmap.
        byte[] data = new byte[0];
        try {

            if (!isMounted()) {
                return null;
            }
            File file = new File(filePath);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.flush();
                data = outStream.toByteArray();

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    outStream.close();
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            options = new BitmapFactory.Options();
            // The first decode fills outWidth and outHeight without building a bitmap.
            // inJustDecodeBounds must go back to false, or the final decode would return no bitmap
            // either.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
        } catch (Exception e1) {
        }

        // If an exception struck before options was created, options is null here and the bytes
        // decode at full size.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 根据请求的宽高计算最大的inSimpleSize值
     *
     * @param options
     * @param requestWidth  请求的宽度
     * @param requestHeight 请求的高度
     * @return inSimpleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int requestWidth, int requestHeight) {
        // 源图片的高度和宽度
        int width = options.outWidth;
        int height = options.outHeight;
        // 在保证解析出的bitmap宽高分别大于目标尺寸宽高的前提下，取可能的inSimpleSize的最大值
        int inSimpleSize = 1;
        // Example: a 4000x3000 image with a 1000x750 request has halves of 2000x1500. The loop
        // goes 1, 2, 4 and stops when 500 falls below 1000, so it returns 4 and the image decodes
        // at 1000x750. An image no larger than the request keeps 1.
        if (height > requestHeight || width > requestWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSimpleSize >= requestHeight
                    && halfWidth / inSimpleSize >= requestWidth) {
                inSimpleSize *= 2;
            }
        }
        return inSimpleSize;
    }
}
