package cn.edu.pellazo.lcell.test.https;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Passes a response to the ApiListener tagged with the request's url: the body of a 2xx reply
 * through onComplete, any other status code through onError(url, code), and a failed call's
 * message through onError(url, message).
 */
public class DefaultCallBack implements Callback {
    private ApiListener apiListener;
    private String url;

    public DefaultCallBack(String url, ApiListener apiListener) {
        this.url = url;
        this.apiListener = apiListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        apiListener.onError(url, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            apiListener.onComplete(url, response.body().string());
        } else {
            apiListener.onError(url, response.code());
        }
        response.close();
    }

}
