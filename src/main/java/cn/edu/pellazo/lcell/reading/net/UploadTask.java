/*
 * Uploads one local file to Alibaba OSS in two stages. On a background thread it asks
 * NetWorkTask.post_file for an upload target, an UploadUtils carrying a bucket and key; back on
 * the main thread it starts an asynchronous OSS put of the file to that bucket and key. The caller
 * sets the path, upload type and listener before execute(), and the listener then hears
 * onPreUpload followed by onUploadSuccess or onUploadFail. The path field is shared by every stage
 * and may be swapped for a cached copy in the background, so later callbacks report the path
 * actually sent.
 */
package cn.edu.pellazo.lcell.reading.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.edu.pellazo.lcell.reading.entity.UploadUtils;
import cn.edu.pellazo.lcell.reading.util.AppFileUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.net.URLEncoder;

/**
 * 上传工具类
 **/
public class UploadTask extends AsyncTask<Void, String, UploadUtils> {

    /**
     * Empty means nothing to upload: doInBackground returns null at once and the listener gets
     * onUploadFail.
     */
    private String path = "";
    /**
     * Not used by this class except to be passed back in each listener callback.
     */
    private int uploadType = 1601;
    private UploadListener listener;
    /**
     * Bound to the main looper so that OSS completion callbacks, which the SDK may deliver on its
     * own thread, reach the listener on the UI thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreUpload(uploadType, path);
        }
    }

    @Override
    protected UploadUtils doInBackground(Void... params) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            String filename = path.substring(path.lastIndexOf("/") + 1);
            // Example: "/sdcard/a b.jpg" gives the filename "a b.jpg", which URLEncoder turns into
            // "a+b.jpg"; the two differ, so the file is copied before upload.
            String encode = URLEncoder.encode(filename, "UTF-8");
            // 文件名含需编码的字符时，先复制为缓存目录中的新文件再上传
            if (!TextUtils.equals(filename, encode)) {
                long time = System.currentTimeMillis();
                File src = new File(path);
                String ext = AppFileUtils.getFileExt(path);
                String newPath = AppFileUtils.CACHE + "rename_" + time + "." + ext;
                File new_file = new File(newPath);
                // If the copy fails, the original path is kept and the upload still goes ahead
                // under the original name.
                if (AppFileUtils.copyfile(src, new_file, true)) {
                    path = newPath;
                    LogUtils.e("UploadTask", "\u590d\u5236\u6587\u4ef6\u6210\u529f\uff1a" + path);
                } else {
                    LogUtils.e("UploadTask", "\u590d\u5236\u6587\u4ef6\u5931\u8d25");
                }
            }
            // Any exception, from encoding, copying or this request, is caught below and becomes a
            // null result, which onPostExecute reports as a failure.
            return NetWorkTask.getInstance().post_file(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(final UploadUtils result) {
        super.onPostExecute(result);
        if (result == null) {
            if (listener != null) {
                listener.onUploadFail(uploadType, path);
            }
            return;
        }
        // Runs on the main thread; the put reads from path, which may by now be the renamed cache
        // copy.
        OSS oss = OSSUtils.initOss();
        PutObjectRequest put = new PutObjectRequest(result.getBucket(), result.getKey(), path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the listener gets no progress callbacks.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result_inner) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Hands over the UploadUtils returned by doInBackground, not the OSS
                            // PutObjectResult.
                            listener.onUploadSuccess(uploadType, result, path);
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                }
                // Client and service errors are only printed; the listener gets the same
                // onUploadFail as when no upload target could be obtained.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadFail(uploadType, path);
                        }
                    });
                }
            }
        });

    }

    /*----------------------------------外部方法开始---------------------------------------*/

    public interface UploadListener {
        void onPreUpload(int uploadType, String path);

        void onUploadSuccess(int uploadType, UploadUtils result, String path);

        void onUploadFail(int uploadType, String path);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before execute(), because onPreExecute and doInBackground read these fields;
     * path may later be replaced by a cache copy.
     */
    public void setPath(String path, int uploadType) {
        this.path = path;
        this.uploadType = uploadType;
    }

   /*----------------------------------外部方法结束---------------------------------------*/
}
