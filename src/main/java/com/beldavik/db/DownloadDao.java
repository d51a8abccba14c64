/*
 * Reads and writes DownloadEntity rows, keyed by a String id, in the same way as the advertisement
 * DAO. Each synchronized method gets the DAO from the LvYueDBHelper singleton, makes one ORMLite
 * call and maps a SQLException to a fallback value instead of throwing it.
 */
package com.beldavik.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beldavik.download.DownloadEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 下载数据库操作类(单例)
 */
public final class DownloadDao {

	private static final String TAG = DownloadDao.class.getSimpleName();

	private static DownloadDao instance = null;

	private DownloadDao() {
	}

	public static DownloadDao getImpl() {
		if (instance == null) {
			instance = new DownloadDao();
		}
		return instance;
	}

	/**
	 * 增或更新
	 */
	public synchronized void newOrUpdate(final DownloadEntity downloadEntity) {
		try {
			Dao<DownloadEntity,String> dao = LvYueDBHelper.getInstance().getDao(DownloadEntity.class);
			// Inserts when the id is new and updates otherwise; errors are printed and then
			// dropped.
			dao.createOrUpdate(downloadEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
     * 删除列表中的所有数据
	 */
	public synchronized int deleteAll(List<DownloadEntity> list) {
		try {
			Dao<DownloadEntity,String> dao = LvYueDBHelper.getInstance().getDao(DownloadEntity.class);
			// Returns the count of rows removed on success, and the -1 below on failure.
			return dao.delete(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 根据Id删除
	 */
	public synchronized int deleteById(String id) {
		try {
			Dao<DownloadEntity,String> dao = LvYueDBHelper.getInstance().getDao(DownloadEntity.class);
			return dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获取所有下载信息
	 */
	public synchronized List<DownloadEntity> queryAll() {
		try {
			Dao<DownloadEntity,String> dao = LvYueDBHelper.getInstance().getDao(DownloadEntity.class);
			QueryBuilder<DownloadEntity,String> queryBuilder =
					dao.queryBuilder();
			PreparedQuery<DownloadEntity> prepare = queryBuilder.prepare();
			return dao.query(prepare);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		// On failure this returns an empty list rather than null, so callers can iterate without a
		// check, but it cannot be told apart from an empty table.
		return new ArrayList<>();
	}

	/**
	 * 根据Id获取
	 */
	public synchronized DownloadEntity queryById(String id) {
		try {
			Dao<DownloadEntity,String> dao = LvYueDBHelper.getInstance().getDao(DownloadEntity.class);
			return dao.queryForId(id);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		// Null covers both an id that is not stored and a query that failed.
		return null;
	}

	/**
	 * Runs outside the instance lock and does not catch SQLException.
	 */
	public Dao<DownloadEntity, String> getDao() throws SQLException {
		return LvYueDBHelper.getInstance().getDao(DownloadEntity.class);
	}
}
