/*
 * Builds download callbacks that each show one progress notification with a custom layout, then
 * update or remove it as events arrive. The notification is posted from the constructor, so
 * creating a callback displays it at 0 percent before any progress is reported. Completion, an
 * error and reaching 100 percent all cancel it by the same id.
 */
package cn.edu.pellazo.lcell.reading.net;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import java.io.File;
import java.util.UUID;

public class NotificationDownloadCreator  {
    private static class NotificationCB implements DownloadCallBack {
        NotificationManager manager;
        NotificationCompat.Builder builder;
        private RemoteViews remoteViews;
        int id;
        NotificationCB(){
            this("");
        }
        NotificationCB(String taskName){
            // A random id per callback keeps the notifications of concurrent downloads apart,
            // since notify and cancel address them by id.
            id = Math.abs(UUID.randomUUID().hashCode());
            String contentTitle = "下载中...";
            // A null or empty task name falls back to the default in-progress title.
            if(!TextUtils.isEmpty(taskName)){
                contentTitle = taskName;
            }
            manager = (NotificationManager) ApplicationUtil.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            remoteViews =new RemoteViews(ApplicationUtil.getAppContext().getPackageName(), R.layout.notification_download);
            remoteViews.setTextViewText(R.id.content_title, contentTitle);
            remoteViews.setProgressBar(R.id.progress, 100, 0, false);
            builder = new NotificationCompat.Builder(ApplicationUtil.getAppContext());
            builder.setContent(remoteViews)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);
            manager.notify(id, builder.build());
        }
        @Override
        public void onComplete(File file) {
            manager.cancel(id);
        }

        @Override
        public void onError(Throwable throwable) {
            manager.cancel(id);
        }

        @Override
        public void onProgress(long progress, long total) {
            if(remoteViews != null
            && builder != null
            && manager != null){
                // Scales progress to 0..100: 512 of 2048 bytes gives 0.25*100 = 25. The float
                // division keeps fractions that integer division would cut to 0.
                int pro = (int)((progress*1f / total) *100);
                // At 100 the notification is cancelled rather than redrawn as full.
                if(pro < 100){
                    remoteViews.setProgressBar(R.id.progress, 100, pro, false);
                    builder.setContent(remoteViews);
                    manager.notify(id, builder.build());
                }else {
                    manager.cancel(id);
                }
            }
        }
    }

    public  DownloadCallBack create(){
        return new NotificationCB();
    }
    public  DownloadCallBack create(String taskName){
        return new NotificationCB(taskName);
    }
}
