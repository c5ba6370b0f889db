/*
 * Delivers network results to a UIRefreshListener on the thread of this Handler's Looper. Senders
 * put a url and either a json string or an int code into the Message's Bundle, and set what to a
 * Config code. handleMessage reads the matching keys and calls onCompleted or onFailed. The
 * listener must be set before any message arrives.
 */
package cn.edu.pellazo.lcell.test.https;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.edu.pellazo.lcell.test.config.Config;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

public class HandlerMessage extends Handler {
    private UIRefreshListener refreshListener;

    public void setRefreshListener(UIRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle;
        String url;
        String json;
        // Any other what value is ignored.
        switch (msg.what) {
            case Config.MESSAGE_OK:
                bundle = msg.getData();
                url = bundle.getString("url");
                json = bundle.getString("json");
                refreshListener.onCompleted(url,json);
                break;
            // Here the json key holds error text, which is turned into a readable message and
            // reported with code 0.
            case Config.MESSAGE_ERROR:
                bundle = msg.getData();
                url = bundle.getString("url");
                json = bundle.getString("json");
                ApiError error = new ApiError();
                refreshListener.onFailed(url,0,error.catchError(json));
                break;
            // Only the status code is read, and the message comes from catchErrorFromCode; for
            // example, 404 gets its own entry while 502 gets the default.
            case Config.MESSAGE_CODE:
                bundle = msg.getData();
                url = bundle.getString("url");
                int code = bundle.getInt("code");
                ApiError apiError = new ApiError();
                refreshListener.onFailed(url,code,apiError.catchErrorFromCode(code));
                break;
            // A finished download takes the same path as a successful response: url and json go
            // straight to onCompleted.
            case Config.MESSAGE_DOWNLOAD:
                bundle = msg.getData();
                url = bundle.getString("url");
                json = bundle.getString("json");
                refreshListener.onCompleted(url,json);
                break;
        }
    }
}
