/*
 * Shows an app update's download progress as a status bar notification, turns it into a
 * tap-to-install notification when the download is done, and checks whether the update file still
 * needs downloading. initNotification must run first: it fetches the NotificationManager and
 * creates the builder that updateNotification and completeNotification reuse. Progress and
 * completion posts both use the hash code of the entity id, so the completion entry replaces the
 * progress entry. Both install paths hand the downloaded APK to the system installer through a
 * FileProvider content URI.
 */
package com.beldavik.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.beldavik.R;
import com.beldavik.download.DownloadEntity;
import com.beldavik.download.Downloader;
import com.beldavik.module.app.update.AppUpgradeBean;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;

/**
 * 更新管理 修改通知小图标和大图标  禁用震动铃声
 */

public class AppUpdateUtils {

    /**
     * Used for system services, resources, string lookup and starting the installer.
     */
    private Context mContext;

    private NotificationManager mNotificationManager;
    /**
     * Replaced by the built completion notification in completeNotification.
     */
    private Notification mUpdateNotification;
    private NotificationCompat.Builder mBuilder;
    /**
     * Read only inside initNotification, when the builder is created.
     */
    private NotificationCompat.Action mAction;

    public AppUpdateUtils(Context context) {
        mContext = context;
        mUpdateNotification = new Notification();
    }


    /**
     * 按钮点击事件，要自己写PendingIntent。
     */
    public void setAction(NotificationCompat.Action action) {
        // Takes effect only if called before initNotification, which is where the action is
        // attached to the builder.
        this.mAction = action;
    }

    /**
     * 初始化
     *
     * @param entity
     */
    public void initNotification(DownloadEntity entity) {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //渠道id
        String id = String.valueOf(entity.id);

        // On Android O and later the channel's minimum importance decides how the notification is
        // shown; the setPriority call below matters only on older versions.
        int importance = NotificationManager.IMPORTANCE_MIN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id is the entity id as text and its visible name is the entity name;
            // creating a channel whose id already exists does not add a second one.
            NotificationChannel mChannel =
                    new NotificationChannel(id, entity.name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        mBuilder = new NotificationCompat.Builder(mContext, id);
        // Ongoing stops the user from swiping the progress entry away, and only-alert-once keeps
        // repeated progress posts from alerting again.
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentTitle(entity.name)
                .setContentText(entity.name)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_notification_big));
        if (mAction != null) {
            mBuilder.addAction(mAction);
        }
    }

    /**
     * 更新进度
     *
     * @param entity
     */
    public void updateNotification(DownloadEntity entity) {
        // Does nothing until initNotification has created the builder.
        if (mBuilder != null) {
            // Shows downloaded size over total size, formatted for the locale, e.g. "1.5 MB/6.0
            // MB".
            mBuilder.setContentText(Formatter.formatShortFileSize(mContext, entity.currentLength) + "/" +
                    Formatter.formatShortFileSize(mContext, entity.totalLength));
            // Determinate bar with max totalLength and position currentLength, so 30 of 120 fills
            // a quarter of the bar.
            mBuilder.setProgress(entity.totalLength,
                    entity.currentLength, false);
            Notification notification = mBuilder.build();
            // Same id as completeNotification, so each post updates one entry instead of adding
            // another.
            int notifyId = entity.id.hashCode();
            mNotificationManager.notify(notifyId, notification);
            // Reports the posted notification to the analytics helper after it is shown.
            PushAutoTrackHelper.onNotify(mNotificationManager, notifyId, notification);
        }
    }

    /**
     * 取消进度显示
     *
     * @param flag
     */
    public void clearNotification(int flag) {
        // flag is a notification id; to remove the entry posted by this class, pass
        // entity.id.hashCode().
        if (mNotificationManager != null) {
            mNotificationManager.cancel(flag);
        }
    }

    /**
     * 下载完后
     *
     * @param entity
     */
    public void completeNotification(DownloadEntity entity) {
        if (mNotificationManager == null) {
            return;
        }
        // Reuses the builder from initNotification, so the channel and icons set there carry over.
        mBuilder.setContentTitle("下载完成");
        mBuilder.setContentText("点击安装");
        File file = new File(entity.filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException unless this authority names a FileProvider
        // whose configured paths cover the file.
        Uri uri = FileProvider.getUriForFile(mContext, "com.beldavik.huazhu.client.fileprovider", file);
        // Lets the installer that receives the intent read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The hook calls around getActivity let the analytics helper record the PendingIntent; the
        // same request code 0 and immutable flag go to all three calls.
        PushAutoTrackHelper.hookIntentGetActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        mUpdateNotification = mBuilder.setContentIntent(pendingIntent).build();
        //设置点击后取消通知
        mUpdateNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        int notifyId = entity.id.hashCode();
        // Posted under the progress notification's id, so it replaces that entry.
        mNotificationManager.notify(notifyId, mUpdateNotification);
        PushAutoTrackHelper.onNotify(mNotificationManager, notifyId, mUpdateNotification);
    }


    /**
     * 安装应用
     *
     * @param entity
     */
    public void installApp(DownloadEntity entity) {
        File apkFile = new File(entity.filePath);
        // Builds the same view intent as completeNotification but starts the installer immediately
        // rather than on a notification tap.
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri data = FileProvider.getUriForFile(mContext, "com.beldavik.huazhu.client.fileprovider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


    public boolean isNeedDownload(Downloader downloader, AppUpgradeBean bean) {
        // The expected file is the app name, an underscore, the version and ".apk"; app name
        // "Demo" with version "2.1.0" gives "Demo_2.1.0.apk".
        String name = mContext.getString(R.string.app_name) + "_" + bean.getAppversion() + ".apk";
        File file = FileUtils.getFileByPath(downloader.getConfigs().getDownloadDir() + "/" + name);
        // Download records are looked up by the download URL.
        DownloadEntity entity = downloader.queryById(bean.getUrl());
        // Downloads again when there is no record, the file is missing or its size differs from
        // the recorded total; 5,000,000 bytes on disk against 5,242,880 recorded returns true.
        if (entity == null || !file.exists() || file.length() != entity.totalLength) {
            return true;
        }
        return false;
    }
}
