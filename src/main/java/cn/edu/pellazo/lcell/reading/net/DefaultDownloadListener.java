/*
 * Passes download events to a notification. Each instance creates its own notification callback in
 * its constructor, so a notification appears as soon as the listener is made. Success and failure
 * are forwarded on the calling thread, while progress is reposted to the main handler.
 */
package cn.edu.pellazo.lcell.reading.net;

import java.io.File;

public class DefaultDownloadListener implements DownloadTask.DownloadListener {
    private DownloadCallBack callBack;
    public DefaultDownloadListener(){
        this.callBack = new NotificationDownloadCreator().create();
    }
    public DefaultDownloadListener(String taskName){
        this.callBack = new NotificationDownloadCreator().create(taskName);
    }

    @Override
    public void onSuccess(String url, File file) {
        callBack.onComplete(file);
    }

    @Override
    public void onFail(String url, Exception e) {
        callBack.onError(e);
    }

    @Override
    public void update(final long currentSize, final long totalSize) {
        OkHttpUtil.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onProgress(currentSize,totalSize);
            }
        });
    }
}
