/*
 * Eagerly created singleton that starts downloads through OkHttpUtil and chooses which listeners
 * receive the events. The variants differ only in their listeners: the default notification
 * listener alone, the caller's listener alone, or both together. A task name can also be given and
 * is shown as the notification title.
 */
package cn.edu.pellazo.lcell.reading.net;

import java.io.File;

/**
 * Download tasks that encapsulate OkHttp
 */
public class DownloadTask {
    private static DownloadTask task = new DownloadTask();
    private DownloadTask(){}
    public static DownloadTask getInstance(){
        return task;
    }

    /**
     * Start downloading
     */
    public void startDownloadTask(String url,String dirPath,String fileName){
        OkHttpUtil.getInstance().downFile(url,dirPath,fileName,new DefaultDownloadListener());
    }
    /**
     * Shows no notification, because only the caller's listener receives the events.
     */
    public void startDownloadTaskSilence(String url,String dirPath,String fileName,DownloadListener listener){
        OkHttpUtil.getInstance().downFile(url,dirPath,fileName,listener);
    }
    /**
     * Start downloading
     */
    public void startDownloadTask(String url,String dirPath,String fileName,DownloadListener listener){
        // A fresh default listener per call gives each download its own notification; it is passed
        // to downFile along with the caller's listener.
        DefaultDownloadListener defaultDownloadListener = new DefaultDownloadListener();
        OkHttpUtil.getInstance().downFile(url,dirPath,fileName,defaultDownloadListener,listener);
    }
    /**
     * Start downloading
     */
    public void startDownloadTask(String url,String dirPath,String fileName,String taskName,DownloadListener listener){
        DefaultDownloadListener defaultDownloadListener = new DefaultDownloadListener(taskName);
        OkHttpUtil.getInstance().downFile(url,dirPath,fileName,defaultDownloadListener,listener);
    }
    public interface DownloadListener extends ProgressResponseBody.ProgressListener{
        void onSuccess(String url, File file);
        void onFail(String url, Exception e);
    }
}
