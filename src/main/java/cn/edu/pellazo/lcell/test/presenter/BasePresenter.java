/*
 * Receives network callbacks through ApiListener and turns each one into an Android Message sent
 * to a HandlerMessage, which holds the UIRefreshListener passed to the constructor. Each callback
 * picks a what code: 257 for a request error carrying only an int code, 256 for a failure carrying
 * json, and 291 for success carrying json. The request type always goes into the bundle under the
 * key url.
 */
package cn.edu.pellazo.lcell.test.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.edu.pellazo.lcell.test.https.ApiListener;
import cn.edu.pellazo.lcell.test.https.HandlerMessage;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

public class BasePresenter implements ApiListener {
    private final HandlerMessage handlerMessage = new HandlerMessage();

    public BasePresenter(Context context, UIRefreshListener uiRefreshListener) {
        handlerMessage.setRefreshListener(uiRefreshListener);
    }

    /**
     * 网络请求错误
     *
     * @param type type
     * @param code code
     */
    @Override
    public void onError(String type, int code) {
        sendMessage(type, "", code, 257);
    }

    /**
     * 获取数据失败
     *
     * @param type type
     * @param json json
     */
    @Override
    public void onError(String type, String json) {
        // The 0 passed as code is dropped, because sendMessage only stores code when the command
        // is 257.
        sendMessage(type, json, 0, 256);
    }

    /**
     * 获取数据
     *
     * @param type type
     */
    @Override
    public void onComplete(String type, String json) {
        sendMessage(type, json, 0, 291);
    }

    // 257 为网络请求错误，此时只携带错误码，其余情况携带返回的 json
    private void sendMessage(String type, String json, int code, int command) {
        // Message.obtain takes a message from the system pool instead of allocating a new one.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", type);
        if (command == 257) {
            bundle.putInt("code", code);
        } else {
            bundle.putString("json", json);
        }
        msg.setData(bundle);
        msg.what = command;
        handlerMessage.sendMessage(msg);
    }
}
