package com.beldavik.download;

import android.os.Handler;
import android.os.Looper;

import com.beldavik.LyApp;
import com.beldavik.db.DownloadDao;
import com.beldavik.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Downloads files over HTTP(S) into the configured directory. Each task is recorded through
 * {@link DownloadDao} and every change is reported to the registered {@link MyObserver}s on the
 * main thread.
 */
public class Downloader {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int TIMEOUT_MS = 15 * 1000;
    /** Progress is reported at most this often. */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static volatile Downloader sInstance;

    private final DownloadConfig mConfig;
    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<MyObserver> mObservers = new CopyOnWriteArrayList<>();
    private final Map<String, Future<?>> mRunning = new ConcurrentHashMap<>();

    private Downloader(DownloadConfig config) {
        mConfig = config;
        mExecutor = Executors.newFixedThreadPool(config.getMaxDownloadTasks());
    }

    /**
     * Creates the downloader with this configuration; later calls keep the first one.
     */
    public static void initializeDownloader(DownloadConfig config) {
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    sInstance = new Downloader(config);
                }
            }
        }
    }

    /**
     * The downloader; created with the default configuration if nobody initialized it.
     */
    public static Downloader getImpl() {
        if (sInstance == null) {
            initializeDownloader(new DownloadConfig(LyApp.getInstance()));
        }
        return sInstance;
    }

    public DownloadConfig getConfigs() {
        return mConfig;
    }

    public void addObserver(MyObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    public void removeObserver(MyObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Starts (or restarts from the beginning) the download of entity.url to entity.filePath.
     * A task with the same id that is still running is left alone.
     */
    public void download(final DownloadEntity entity) {
        if (entity == null || entity.id == null || mRunning.containsKey(entity.id)) {
            return;
        }
        entity.status = DownloadEntity.Status.WAITING;
        entity.currentLength = 0;
        DownloadDao.getImpl().newOrUpdate(entity);
        notifyObservers(entity);
        FutureTask<Void> task = new FutureTask<Void>(() -> run(entity), null) {
            @Override
            protected void done() {
                // Only this task's own entry: a new task may already run under the same id.
                mRunning.remove(entity.id, this);
            }
        };
        mRunning.put(entity.id, task);
        mExecutor.execute(task);
    }

    private void run(DownloadEntity entity) {
        int attempts = mConfig.isOpenRetry() ? 2 : 1;
        for (int i = 0; i < attempts; i++) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            try {
                fetch(entity);
                entity.status = DownloadEntity.Status.COMPLETED;
                DownloadDao.getImpl().newOrUpdate(entity);
                notifyObservers(entity);
                return;
            } catch (IOException e) {
                LogUtils.e("Downloader", "download failed: " + entity.url + " " + e);
            }
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        entity.status = DownloadEntity.Status.ERROR;
        DownloadDao.getImpl().newOrUpdate(entity);
        notifyObservers(entity);
    }

    private void fetch(DownloadEntity entity) throws IOException {
        File file = new File(entity.filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(entity.url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            entity.totalLength = connection.getContentLength();
            entity.currentLength = 0;
            entity.status = DownloadEntity.Status.DOWNLOADING;
            DownloadDao.getImpl().newOrUpdate(entity);
            notifyObservers(entity);

            long lastReport = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                    entity.currentLength += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        notifyObservers(entity);
                    }
                }
            }
            if (entity.totalLength <= 0) {
                // The server sent no length: the bytes received are the whole file.
                entity.totalLength = entity.currentLength;
            }
        } finally {
            connection.disconnect();
        }
    }

    private void notifyObservers(DownloadEntity entity) {
        // The observers read the task as it stood at this report: the task's own entity moves on
        // while the report waits for the main thread (a later state read twice installed the APK twice).
        DownloadEntity report = new DownloadEntity();
        report.id = entity.id;
        report.name = entity.name;
        report.url = entity.url;
        report.filePath = entity.filePath;
        report.serviceType = entity.serviceType;
        report.status = entity.status;
        report.totalLength = entity.totalLength;
        report.currentLength = entity.currentLength;
        mMainHandler.post(() -> {
            for (MyObserver observer : mObservers) {
                observer.notifyUpdate(report);
            }
        });
    }

    /**
     * The recorded task, or null.
     */
    public DownloadEntity queryById(String id) {
        return DownloadDao.getImpl().queryById(id);
    }

    /**
     * Stops the task if it is running and forgets its record (the file stays).
     */
    public void deleteById(String id) {
        if (id == null) {
            return;
        }
        Future<?> running = mRunning.remove(id);
        if (running != null) {
            running.cancel(true);
        }
        DownloadDao.getImpl().deleteById(id);
    }

    /**
     * Deletes the file of that name from the download directory.
     */
    public void deleteFileByName(String name) {
        if (name == null) {
            return;
        }
        File file = new File(mConfig.getDownloadDir(), name);
        if (file.exists() && !file.delete()) {
            LogUtils.e("Downloader", "cannot delete " + file);
        }
    }
}
