/*
 * Prepares the firmware package for a DFU run. It downloads the encrypted package from a URL,
 * AES-decrypts it with the key held in the update info, and writes the plain bytes to one fixed
 * file in the app cache directory. getLockUpdateInfo parses the encoded lockData string into a
 * LockUpdateInfo and stores its decryption key re-encoded, and downloadUpdatePackage decodes that
 * key again before use. Every download writes to the same path from getUpgradeFilePath, so it
 * replaces the previous package, and clearFile removes it.
 */
package com.ttlock.bl.sdk.dfu;

import android.content.Context;
import android.text.TextUtils;

import com.ttlock.bl.sdk.entity.LockUpdateInfo;
import com.ttlock.bl.sdk.service.OnSuccessListener;
import com.ttlock.bl.sdk.service.SuccessListenerUtil;
import com.ttlock.bl.sdk.service.ThreadPool;
import com.ttlock.bl.sdk.util.AESUtil;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.ttlock.bl.sdk.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class OTAUtil {
    public static final String UPDATE_FILE_NAME = "realUpdate.zip";

    /**
     * 下载升级包，解密后写入升级文件路径
     */
    public static void downloadUpdatePackage(Context context,LockUpdateInfo lockUpdateInfo, String urlStr, OnSuccessListener successListener) {
        // The work runs on the shared thread pool, so this method returns at once. The outcome
        // reaches the caller only through successListener: true after the file is written, false
        // on any exception.
        ThreadPool.getThreadPool().execute(() -> {
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            OutputStream outputStream = null;
            try {
                URL url = new URL(urlStr);
                URLConnection urlConnection = url.openConnection();
                inputStream = urlConnection.getInputStream();
                int contentLength = urlConnection.getContentLength();
                // getContentLength returns -1 when the server sends no length, and Math.max clamps
                // that to 0 so the initial capacity is never negative. The buffer grows as data
                // arrives.
                byteArrayOutputStream = new ByteArrayOutputStream(Math.max(0, contentLength));
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
                // The whole body is held in memory before it is decrypted. The key in
                // LockUpdateInfo is kept in encoded form, so it is decoded here and the bytes of
                // the resulting string serve as the AES key.
                byte[] bytes = AESUtil.aesDecrypt(byteArrayOutputStream.toByteArray(), DigitUtil.decodeLockData(lockUpdateInfo.getDecryptionKey()).getBytes());
                if (bytes == null) {
                    // Throwing sends a failed decryption into the catch block, which reports false
                    // before any file is opened.
                    throw new IOException("decrypt update package failed");
                }
                String destFileDir = OTAUtil.getUpgradeFilePath(context);
                outputStream = new FileOutputStream(destFileDir);
                if (bytes != null) {
                    outputStream.write(bytes);
                }
                outputStream.close();
                inputStream.close();
                SuccessListenerUtil.callback(successListener, true);
            } catch (Exception e) {
                e.printStackTrace();
                SuccessListenerUtil.callback(successListener, false);
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 清除文件
     */
    public static void clearFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    // 获取升级文件路径
    public static String getUpgradeFilePath(Context context) {
        // The file sits in the app's cache directory under the single fixed name realUpdate.zip.
        return context.getCacheDir().getAbsolutePath() + File.separator + UPDATE_FILE_NAME;
    }

    /**
     * Returns null when lockData is null or empty. Otherwise lockData is decoded to a JSON string
     * and mapped onto LockUpdateInfo.
     */
    public static LockUpdateInfo getLockUpdateInfo(String lockData) {
        if (!TextUtils.isEmpty(lockData)) {
            String dataStr = DigitUtil.decodeLockData(lockData);
            LockUpdateInfo lockUpdateInfo = GsonUtil.toObject(dataStr, LockUpdateInfo.class);
            if (lockUpdateInfo.getDecryptionKey() != null) {
                // The key is stored encoded so that the decodeLockData call in
                // downloadUpdatePackage recovers the plain key.
                lockUpdateInfo.setDecryptionKey(DigitUtil.encodeLockData(lockUpdateInfo.getDecryptionKey()));
            }
            return lockUpdateInfo;
        } else {
            return null;
        }
    }
}
