/*
 * Uploads local files to Alibaba Cloud OSS, with each request signature supplied by the app's
 * server rather than by a key held on the device. initOss connects a signer callback to a new
 * OSSClient. uploadOss builds a resumable upload, runs it through that client and blocks until it
 * ends. A new client, and so a new signer, is made for every upload.
 */
package cn.edu.pellazo.lcell.reading.net;

import android.util.Log;

import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.gallelio.api.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OSSUtils {

    public static OSS initOss(){
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            // The SDK passes in the string to sign. Its lines are sent to the token endpoint under
            // separate keys: index 0 as method, 1 as md5, 2 as type, 3 as date and 4 as resource.
            // The token field of the JSON reply is returned as the signature.
            @Override
            public String signContent(String content) {
                // 将待签名内容的各行发给服务器，由服务器返回签名
                Map<String, String> postParams = new HashMap<>();
                Log.i("imagePathkeyURL", "onUploadSuccess: " + content);
                String[] contentList = content.split("\\n");
                // Fewer than five lines, a reply that is not JSON, or a reply without a token all
                // yield an empty signature instead of an exception.
                if(contentList.length >= 5) {
                    postParams.put("method", contentList[0]);
                    postParams.put("date", contentList[3]);
                    postParams.put("type", contentList[2]);
                    postParams.put("resource", contentList[4]);
                    postParams.put("md5", contentList[1]);
                    String path = ServiceGenerator.getApiUrl() + "resources/files/oss/token";
                    String str = OkHttpUtil.getInstance().asyncGet(path, postParams);
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        return jsonObject.getString("token");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                return "";
            }
        };
        // The Beijing region, or the server named by lcell.server (at its IP the SDK puts /<bucket>/<key>).
        String endpoint = ServiceGenerator.hasServer()
                ? ServiceGenerator.getBaseImgUrl() : "https://oss-cn-beijing.aliyuncs.com";
        OSS oss = new OSSClient(ApplicationUtil.getAppContext(), endpoint, credentialProvider);
        return oss;
    }

    /**
     * 断点上传，等待上传结束后返回
     * @param bucket  存放的空间
     * @param objectKey 存放的文件名称
     * @param uploadFilePath   上传文件的本地路径
     */
    public static void uploadOss(String bucket, String objectKey, String uploadFilePath) {
        // The request carries the bucket, key and local path. Its progress is only logged and is
        // not reported to the caller.
        ResumableUploadRequest request = new ResumableUploadRequest(bucket, objectKey, uploadFilePath);
        // 上传进度
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        OSS oss = initOss();
        // Only success is logged; a failure reaches the caller as an unchecked exception.
        OSSAsyncTask resumableTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Log.d("resumableUpload", "success!");
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
            }
        });

        // Blocks the calling thread until the upload ends, so calling this on the main thread
        // freezes the UI for the whole upload.
        resumableTask.waitUntilFinished();
        try {
            // getResult rethrows the stored client or service error, which is wrapped as unchecked
            // below; on success its value is discarded.
            resumableTask.getResult();
        } catch (ClientException | ServiceException e) {
            throw new RuntimeException(e);
        }
    }
}
