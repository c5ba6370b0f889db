/*
 * Saves a successful HTTP response body to a file and reports the outcome to an ApiListener.
 * OkHttp calls onFailure for transport errors and onResponse otherwise. Only status 200 leads to
 * writeToSDCard, which on success passes the file path, not the body, to onComplete.
 */
package cn.edu.pellazo.lcell.test.https;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownLoadCallBack implements Callback {
    private ApiListener apiListener;
    private String url, filePath;

    public DownLoadCallBack(String url, String filePath, ApiListener apiListener) {
        this.url = url;
        this.filePath = filePath;
        this.apiListener = apiListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        apiListener.onError(url, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();

        // Any non-200 code closes the response and is reported through onError.
        if (code == 200) {
            writeToSDCard(filePath, response);
        } else {
            response.close();
            apiListener.onError(url, "HTTP " + code);
        }

    }


    /**
     * Reads the whole body into memory first, then copies it to the file in 2048-byte chunks. Any
     * existing file at the path is overwritten.
     */
    private void writeToSDCard(String path, Response response) throws IOException {
        FileOutputStream fos;
        byte[] buffer = new byte[2048];
        int len;
        // bytes() reads and closes the body, so this path needs no separate close of the response.
        byte[] bytes = response.body().bytes();
        InputStream stream = new ByteArrayInputStream(bytes);
        File file = new File(path);
        try {
            fos = new FileOutputStream(file);
            try {
                while ((len = stream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                // The inner finally closes the file even when a write fails; the exception then
                // reaches the catch below.
                fos.close();
            }
        } catch (IOException e) {
            Log.e("DownLoadFile", e.getMessage());
            stream.close();
            apiListener.onError(url, e.getMessage());
            return;
        }
        stream.close();
        apiListener.onComplete(url, path);
    }

}
