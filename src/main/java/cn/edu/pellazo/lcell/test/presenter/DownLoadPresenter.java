/*
 * Passes download callbacks as Messages to its own HandlerMessage, which relays them to the
 * UIRefreshListener given to the constructor. A success is sent with what 258 and a failure with
 * what 256. In both cases the bundle holds the request type under url and the returned json under
 * json.
 */
package cn.edu.pellazo.lcell.test.presenter;

import android.os.Bundle;
import android.os.Message;

import cn.edu.pellazo.lcell.test.https.ApiListener;
import cn.edu.pellazo.lcell.test.https.HandlerMessage;
import cn.edu.pellazo.lcell.test.listener.UIRefreshListener;

public class DownLoadPresenter implements ApiListener {
    private final HandlerMessage handlerMessage = new HandlerMessage();

    public DownLoadPresenter(UIRefreshListener uiRefreshListener) {
        handlerMessage.setRefreshListener(uiRefreshListener);
    }

    /**
     * 获取数据失败
     *
     * @param type type
     * @param json json
     */
    @Override
    public void onError(String type, String json) {
        sendMessage(type, json, 0, 256);
    }

    /**
     * 获取数据
     *
     * @param type type
     */
    @Override
    public void onComplete(String type, String json) {
        // The 200 passed as code never reaches the bundle, because only command 257 stores code,
        // so the receiver sees url and json only.
        sendMessage(type, json, 200, 258);
    }

    /**
     * 网络请求错误
     *
     * @param type type
     * @param code code
     */
    @Override
    public void onError(String type, int code) {

    }

    // 257 为网络请求错误，此时只携带错误码，其余情况携带返回的 json
    private void sendMessage(String type, String json, int code, int command) {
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
