package cn.edu.pellazo.lcell.reading.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image to at most maxSizeKb kilobytes (JPEG), scaling it down first when it is larger
 * than 1280 px on its long side.
 */
public class CompressImageUtil implements CompressInterface {

    private static final int MAX_PIXEL = 1280;

    public void customCompress(String inputPath, String outputPath, int maxSizeKb, CompressListener listener) {
        File input = new File(inputPath);
        if (!input.exists()) {
            listener.onCompressFailed(inputPath, "文件不存在");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / sampleSize > MAX_PIXEL) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(inputPath, options);
        if (bitmap == null) {
            listener.onCompressFailed(inputPath, "图片无法读取");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() / 1024 > maxSizeKb && quality > 10) {
            bytes.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File output = new File(outputPath);
        if (output.getParentFile() != null && !output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(output)) {
            bytes.writeTo(out);
            listener.onCompressSuccessed(outputPath);
        } catch (IOException e) {
            listener.onCompressFailed(inputPath, e.getMessage());
        }
    }
}
