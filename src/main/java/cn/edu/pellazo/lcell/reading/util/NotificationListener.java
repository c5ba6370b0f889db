/*
 * Has FileDownloader's notification helper build a NotificationItem for each task, using the
 * strings given at construction.
 */
package cn.edu.pellazo.lcell.reading.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

/**
 * The sample of custom notification.
 */
public class NotificationListener extends FileDownloadNotificationListener {
    private String title;
    private String desc;
    private String channelId;
    private String channelName;
    private String packageName;

    public NotificationListener(FileDownloadNotificationHelper helper, String title, String desc, String channelId, String channelName, String packageName) {
        super(helper);
        this.title = title;
        this.desc = desc;
        this.channelId = channelId;
        this.channelName = channelName;
        this.packageName = packageName;
    }

    @Override
    protected BaseNotificationItem create(BaseDownloadTask task) {
        // The task id becomes the notification id. channelId, channelName and packageName fill the
        // item's contentTitle, contentText and bigText parameters. Building the item posts the
        // notification at once.
        return new NotificationItem(task.getId(), title, desc, channelId, channelName, packageName);
    }
}
