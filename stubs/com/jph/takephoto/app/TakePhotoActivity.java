/*
 * Stand-in for TakePhoto 2.x's com.jph.takephoto.app.TakePhotoActivity (old API), written from
 * the app's calls (subclassed by CompactTakePhotoActivity and TopicDiscussActivity: getTakePhoto,
 * takeSuccess, takeFail, takeCancel and the lifecycle super calls).
 * Its TakePhoto goes through the system's intents: ACTION_IMAGE_CAPTURE into the given file,
 * the crop intent on it, ACTION_PICK for the gallery. onActivityResult hands the image's file path
 * to takeSuccess, a failure to takeFail and a cancel to takeCancel.
 */
package com.jph.takephoto.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoActivity extends AppCompatActivity {

    private static final String TAG = "TakePhotoActivity";
    private static final String KEY_OUT_URI = "com.jph.takephoto.outUri";

    private static final int REQUEST_PICK = 0x7101;
    private static final int REQUEST_CAPTURE = 0x7102;
    private static final int REQUEST_CAPTURE_THEN_CROP = 0x7103;
    private static final int REQUEST_CROP = 0x7104;

    private final TakePhotoImpl takePhoto = new TakePhotoImpl();

    public TakePhoto getTakePhoto() {
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera may outlive this activity; the file it writes to is kept across.
            takePhoto.outUri = savedInstanceState.getParcelable(KEY_OUT_URI);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_OUT_URI, takePhoto.outUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    public void takeSuccess(String imagePath) {
        Log.i(TAG, "takeSuccess: " + imagePath);
    }

    public void takeFail(String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }

    private final class TakePhotoImpl implements TakePhoto {
        Uri outUri;

        @Override
        public void onPicTakeCrop(Uri outPutUri) {
            capture(outPutUri, REQUEST_CAPTURE_THEN_CROP);
        }

        @Override
        public void onPicSelectOriginal() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                takeFail("没有可以选择图片的应用");
            }
        }

        @Override
        public void onPicTakeOriginal(Uri outPutUri) {
            capture(outPutUri, REQUEST_CAPTURE);
        }

        private void capture(Uri outPutUri, int requestCode) {
            outUri = outPutUri;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                takeFail("没有可以拍照的应用");
            }
        }

        private void crop() {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(outUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CROP);
            } catch (ActivityNotFoundException e) {
                // Nothing here crops: the photo is handed back as it was taken.
                deliverOutput();
            }
        }

        void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE
                    && requestCode != REQUEST_CAPTURE_THEN_CROP && requestCode != REQUEST_CROP) {
                return;
            }
            if (resultCode == RESULT_CANCELED) {
                takeCancel();
                return;
            }
            if (resultCode != RESULT_OK) {
                takeFail("获取图片失败");
                return;
            }
            switch (requestCode) {
                case REQUEST_CAPTURE_THEN_CROP:
                    crop();
                    break;
                case REQUEST_CAPTURE:
                case REQUEST_CROP:
                    deliverOutput();
                    break;
                case REQUEST_PICK:
                    Uri picked = data == null ? null : data.getData();
                    String path = picked == null ? null : pathOf(picked);
                    if (path == null) {
                        takeFail("无法读取所选图片");
                    } else {
                        takeSuccess(path);
                    }
                    break;
                default:
                    break;
            }
        }

        private void deliverOutput() {
            String path = outUri == null ? null : pathOf(outUri);
            if (path == null || !new File(path).exists()) {
                takeFail("获取图片失败");
            } else {
                takeSuccess(path);
            }
        }

        /** The file path of an image uri: a file uri's path, the media store's file, or a copy. */
        private String pathOf(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            if (!"content".equals(uri.getScheme())) {
                return null;
            }
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (data != null && new File(data).canRead()) {
                        return data;
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "no file path for " + uri, e);
            }
            return copyToCache(uri);
        }

        private String copyToCache(Uri uri) {
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File file = new File(dir, "takephoto_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return file.getPath();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "could not copy " + uri, e);
                file.delete();
                return null;
            }
        }
    }
}
