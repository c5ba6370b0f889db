/*
 * Download notifications for FileDownloader tasks. The six-argument constructor, used by
 * NotificationListener, gets the NotificationManager. It fills a custom layout whose progress bar
 * starts at 0 and posts it at once. show hands sofar and total to setProgress, which posts a
 * DownloadApkEvent and redraws or cancels the notification. For statuses -3, 4, -1 and -4 show
 * cancels it. The five-argument constructor builds an ongoing notification that opens
 * MainActivity.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.edu.pellazo.lcell.reading.MainActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadApkEvent;

import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * The sample of custom notification.
 */
public class NotificationItem extends BaseNotificationItem {
    private static final String TAG = "NotificationItem";

    private final NotificationCompat.Builder builder;

    NotificationManager manager;
    //自定义布局
    private RemoteViews remoteViews;

    PendingIntent pendingIntent;

    //这个id必须唯一
    int id = Math.abs(UUID.randomUUID().hashCode());

    private File file;
    private Context context;

    /**
     * Leaves manager and remoteViews null, so show and setProgress post or cancel nothing for an
     * item made this way; file and context are only stored.
     */
    public NotificationItem(int id, String title, String desc, File file, Context context) {
        super(id, title, desc);
        this.file = file;
        this.context = context;
        //点击通知后启动的Activity
        Intent mainActivityIntent = Intent.makeMainActivity(new ComponentName(ApplicationUtil.getAppContext(), MainActivity.class));
        // Request code 0 with FLAG_UPDATE_CURRENT makes items built this way share one
        // PendingIntent, updating it each time.
        pendingIntent = PendingIntent.getActivities(ApplicationUtil.getAppContext(), 0, new Intent[]{mainActivityIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

        this.builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());

        this.builder
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(getTitle()) //设置标题
                .setContentText(desc) //设置内容
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    // 创建下载页面的Notification
    NotificationItem(int id, String title, String desc, String contentTitle, String contentText, String bigText) {
        super(id, title, desc);
        this.id = id;

        manager = (NotificationManager) ApplicationUtil.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        remoteViews = new RemoteViews(ApplicationUtil.getAppContext().getPackageName(), R.layout.notification_download);
        remoteViews.setTextViewText(R.id.content_title, desc);
        remoteViews.setProgressBar(R.id.progress, 100, 0, false);
        builder = new NotificationCompat.Builder(ApplicationUtil.getAppContext());
        builder.setContent(remoteViews).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true);
        // Posted under the constructor's id parameter, which is also stored in the id field that
        // later updates and cancels use.
        manager.notify(id, builder.build()); //id为 notification的唯一hashcode（使用downloadId）
    }

    /**
     * 在 notification 上交互
     * 根据 status 变化
     * status 状态变化有：pending - progress - pause - complete - error等
     */
    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
        // 更新进度
        setProgress(getSofar(), getTotal());
        String desc = "";
        switch (status) {
            case 3:
                desc += " 下载中";
                // Indeterminate when total is 0 or less; this builder change is posted on the next
                // setProgress call, which already ran above.
                builder.setProgress(getTotal(), getSofar(), getTotal() <= 0);
                break;
            case -3:
            case 4:
                if (manager != null) {
                    manager.cancel(id);
                }
                break;
            case -1:
            case -4:
                if (manager != null) {
                    manager.cancel(id);
                }

                break;
        }
    }

    private void setProgress(int sofar, int total) {
        if (remoteViews != null && builder != null && manager != null) {
            //计算百分比
            int progress = (int) (((float) sofar / (float) total) * 100);
            DownloadApkEvent downloadApkEvent = new DownloadApkEvent(total, sofar, 101);
            // Posted on every update, including the final one that cancels.
            EventBus.getDefault().post(downloadApkEvent);
            //更新进度条
            if (progress < 100) {
                remoteViews.setProgressBar(R.id.progress, 100, progress, false);
                builder.setContent(remoteViews);
                manager.notify(id, builder.build());
            } else {
                //下载完成后关闭notification
                manager.cancel(id);
            }
        }
    }
}
