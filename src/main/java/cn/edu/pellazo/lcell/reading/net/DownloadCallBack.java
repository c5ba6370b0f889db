/*
 * Receives the end result or the progress of one file download.
 */
package cn.edu.pellazo.lcell.reading.net;

import java.io.File;

public interface DownloadCallBack {
    void onComplete(File file);
    void onError(Throwable throwable);
    void onProgress(long progress,long total);
}
