/*
 * Downloads an update APK on a background thread into the public Downloads folder, then opens it
 * with the system package installer. downFile streams the HTTP body to a file named from the
 * prefix and the bean's app version. It reports begin, progress, cancel, error and finish to the
 * caller's handler as message codes. isRunning stops a second call from starting another thread
 * while one is active, and isCancelUpdateApk is polled between chunks to stop early. update
 * belongs after a finished download, because it rebuilds the same file path and passes it through
 * a FileProvider.
 */
package com.beldavik.module.app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.beldavik.util.ToastUtils;
import com.beldavik.util.WeakHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkUpdateService {

    private Context mContext;

    WeakHandler handler;

    /**
     * Set from another thread through setCancelUpdateApk; downFile reads it once per chunk read,
     * and nothing in this class resets it to false, so it must be cleared before another download.
     */
    private boolean isCancelUpdateApk = false;

    /**
     * true 正在下载，不再启动新的下载线程
     */
    private boolean isRunning = false;

    String apkNamePrefix;

    /**
     * Values of Message.what sent to the handler; progress messages carry the percent as an int
     * under the Bundle key "progress".
     */
    public static final int MSG_DOWN_APK_BEGIN = 1;
    public static final int MSG_UPDATE_DOWN_PROGRESS = 2;
    public static final int MSG_DOWN_APK_ERROR = 3;
    public static final int MSG_DOWN_APK_FINISH = 4;
    public static final int MSG_DOWN_APK_CANCEL = 5;

    AppUpgradeBean upgradeBean;

    public ApkUpdateService(Context context, WeakHandler handler, String apkNamePrefix, AppUpgradeBean upgradeBean) {
        this.mContext = context;
        this.handler = handler;
        this.apkNamePrefix = apkNamePrefix;
        this.upgradeBean = upgradeBean;
    }

    /**
     * Returns at once; the transfer and every result report happen on a new thread through handler
     * messages, and a call while isRunning is true only shows a toast.
     */
    public void downFile(final String url) {
        if (isRunning) {
            ToastUtils.showShort("新版下载中。。。");
            return;
        }
        isRunning = true;
        new Thread() {

            @Override
            public void run() {
                if (handler != null)
                    handler.sendEmptyMessage(MSG_DOWN_APK_BEGIN);
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                // Requests an uncompressed body so the bytes read match the reported content
                // length that the percentage is computed from.
                get.setHeader("Accept-Encoding", "identity");
                HttpResponse response;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    if (is != null) {

                        // Same path that update() builds, so the prefix and the bean's version
                        // must not change between the two calls.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                apkNamePrefix + upgradeBean.getAppversion() + ".apk");

                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];

                        int ch;
                        int downCount = 0;
                        // fn holds the last percent sent, so a message goes out only when the
                        // percent grows by at least one.
                        int fn = 0;

                        while ((ch = is.read(buf)) != -1) {
                            if (isCancelUpdateApk) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_DOWN_APK_CANCEL);
                                }
                                isRunning = false;
                                // Returning here still runs finally, which closes the stream and
                                // shuts down the client; the partly written file stays on disk.
                                return;
                            }

                            fileOutputStream.write(buf, 0, ch);
                            downCount += ch;
                            // Example: a length of 2,048,000 with downCount 20,480 gives 1; an
                            // unknown length of -1 gives a negative value, so no progress message
                            // is sent.
                            int progress = (int) (downCount * 1.0 / length * 100);
                            if (fn + 1 <= progress) {
                                Message msg = Message.obtain();
                                msg.what = MSG_UPDATE_DOWN_PROGRESS;
                                Bundle bundle = new Bundle();
                                bundle.putInt("progress", progress);
                                msg.setData(bundle);
                                if (handler != null)
                                    handler.sendMessage(msg);
                                fn = progress;
                            } else if (progress == 100) {
                                Message msg = Message.obtain();
                                msg.what = MSG_UPDATE_DOWN_PROGRESS;
                                Bundle bundle = new Bundle();
                                bundle.putInt("progress", progress);
                                msg.setData(bundle);
                                if (handler != null)
                                    handler.sendMessage(msg);
                            }

                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    if (handler != null)
                        handler.sendEmptyMessage(MSG_DOWN_APK_FINISH);
                    isRunning = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.sendEmptyMessage(MSG_DOWN_APK_ERROR);
                    isRunning = false;
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Runs on every exit path, including cancel and error, to release the
                    // connection.
                    client.getConnectionManager().shutdown();
                }
            }

        }.start();

    }


    public void setCancelUpdateApk(boolean isCanelUpdateApk) {
        this.isCancelUpdateApk = isCanelUpdateApk;
    }

    /**
     * 执行apk更新
     */
    public void update() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                apkNamePrefix + upgradeBean.getAppversion() + ".apk");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for the app, otherwise getUriForFile
        // throws.
        Uri apkUri = FileProvider.getUriForFile(mContext,
                "com.beldavik.huazhu.client.fileprovider", file);
        //Granting Temporary Permissions to a URI
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
