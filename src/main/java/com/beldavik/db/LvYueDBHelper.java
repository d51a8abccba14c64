/*
 * Owns the app's single SQLite database, opened through ORMLite, and defines its two tables, one
 * for download entities and one for advertisements. initOrmLite must run before any other
 * getInstance call, because the instance is built from the context it stores. Each version change
 * is handled by dropping both tables and creating them again.
 */
package com.beldavik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.beldavik.download.DownloadEntity;
import com.beldavik.module.app.AdvertiseListBean;

import java.sql.SQLException;

/**
 * 描述: 数据库连接管理单例类
 */
public class LvYueDBHelper extends OrmLiteSqliteOpenHelper {

    //数据库版本
    private static final int DB_VERSION = 3;
    //数据库名称
    private static final String DB_NAME = "lyTravel";

    private static LvYueDBHelper instance = null;
    /**
     * Static, so the context passed to initOrmLite is kept for the life of the process; if
     * getInstance first runs before that, null is passed to the constructor.
     */
    private static Context mContext;

    public LvYueDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * ormlite初始化从自定义Application初始化
     */
    public static void initOrmLite(Context mContext) {
        LvYueDBHelper.mContext = mContext;
        getInstance();
    }

    /**
     * 单例模式返回实例 双重检查加锁
     */
    public static LvYueDBHelper getInstance() {
        if (instance == null) {
            synchronized (LvYueDBHelper.class) {
                if (instance == null) {
                    // Checked again inside the lock, so two threads that both pass the first test
                    // still create only one helper.
                    instance = new LvYueDBHelper(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * 新建表(创建数据库时调用)
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Both tables are created in one try block, so if the first creation throws, the
            // advertisement table is not created either.
            TableUtils.createTable(connectionSource, DownloadEntity.class);
            TableUtils.createTable(connectionSource, AdvertiseListBean.Advertise.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库版本更新 - 删除旧表并重新建表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any version increase, for example 2 to 3, throws away all stored downloads and
        // advertisements. The true flag tells dropTable to ignore errors such as a missing table,
        // and onCreate then rebuilds both tables empty.
        if (newVersion > oldVersion) {
            try {
                TableUtils.dropTable(connectionSource, DownloadEntity.class, true);
                TableUtils.dropTable(connectionSource, AdvertiseListBean.Advertise.class, true);
                onCreate(db, connectionSource);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
