package com.beldavik.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One download task, kept in the local database (see db/DownloadDao) so a finished file can be
 * found again after a restart. The id is chosen by the caller (the app uses the url).
 */
@DatabaseTable(tableName = "Download")
public class DownloadEntity {

    public enum Status {
        WAITING, DOWNLOADING, COMPLETED, ERROR
    }

    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String url;
    /** Where the file is written. */
    @DatabaseField
    public String filePath;
    /** What the file is for; the app uses 0 for the APK update and 1 for splash adverts. */
    @DatabaseField
    public int serviceType;
    @DatabaseField
    public Status status = Status.WAITING;
    /** Size in bytes as announced by the server (0 until known). */
    @DatabaseField
    public int totalLength;
    /** Bytes written so far. */
    @DatabaseField
    public int currentLength;

    public DownloadEntity() {
    }

    @Override
    public String toString() {
        return "DownloadEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", currentLength=" + currentLength +
                ", totalLength=" + totalLength +
                '}';
    }
}
