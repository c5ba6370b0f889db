/*
 * Sends HTTP requests through OkHttp asynchronously and reports the results to an ApiListener.
 * Each public method first checks connectivity. When offline, it calls onError with "no network"
 * and sends nothing. Otherwise it builds or takes a Request and passes it to doRequest, which
 * enqueues it with a DefaultCallBack that carries the URL and the listener.
 */
package cn.edu.pellazo.lcell.test.https;

import android.content.Context;
import android.os.Build;
import com.gallelio.api.ServiceGenerator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiUtils {

    /** Base of the module's URLs: the app's API base when the lcell.server setting names a server, else its own host. */
    public static String apiUrl() {
        return ServiceGenerator.hasServer() ? ServiceGenerator.getApiUrl() : "https://api.example/v2/api/";
    }

    /**
     * Takes a Request that is already built. The url argument only tags the callbacks, so nothing
     * here requires it to match the request's own URL.
     */
    public void doGet(Context context, String url, Request request, ApiListener apiListener) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            doRequest(url, request, apiListener);
        } else {
            // This offline text is one of the substrings ApiError.catchError recognizes, and it
            // maps to itself.
            apiListener.onError(url, "no network");
        }
    }

    /**
     * Sends the token as the Authorization header value exactly as given, so any scheme prefix
     * must already be part of it.
     */
    public void doPost(Context context, String url, String oauth_token,
                       RequestBody requestBody, ApiListener apiListener) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            Request request =
                    new Request.Builder()
                            .addHeader("Authorization", oauth_token)
                            .url(url)
                            .post(requestBody)
                            .build();
            doRequest(url, request, apiListener);
        } else {
            apiListener.onError(url, "no network");
        }
    }

    public void doDelete(Context context, String url, String oauth_token,
                         RequestBody requestBody, ApiListener apiListener) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            Request request =
                    new Request.Builder()
                            .addHeader("Authorization", oauth_token)
                            .url(url)
                            .delete(requestBody)
                            .build();
            doRequest(url, request, apiListener);
        } else {
            apiListener.onError(url, "no network");
        }
    }


    /**
     * Unlike POST and DELETE, PUT also sends platform, version and OS headers; the OS header holds
     * the device's SDK level.
     */
    public void doPut(Context context, String url, String oauth_token,
                      RequestBody requestBody, ApiListener apiListener) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            Request request =
                    new Request.Builder()
                            .addHeader("Authorization", oauth_token)
                            .addHeader("platform", "ANDROID")
                            .addHeader("version", "100")
                            .addHeader("OS", String.valueOf(Build.VERSION.SDK_INT))
                            .url(url)
                            .put(requestBody)
                            .build();
            doRequest(url, request, apiListener);
        } else {
            apiListener.onError(url, "no network");
        }
    }

    /**
     * enqueue returns at once, and the callback runs later on an OkHttp worker thread, not the
     * caller's thread.
     */
    private void doRequest(String url, Request request, ApiListener apiListener) {
        // A new client is built for each call, so requests share no connection pool or settings.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new DefaultCallBack(url, apiListener));
    }

}
