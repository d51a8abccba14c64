/*
 * Wraps ORMLite access to the advertisement table, whose rows are keyed by a String id. Each
 * instance method gets the DAO from the LvYueDBHelper singleton, makes one library call and turns
 * a SQLException into a fallback return value. The instance methods are synchronized on the one
 * instance that getImpl hands out, so calls made through it run one at a time. getDao skips both
 * the lock and the error handling.
 */
package com.beldavik.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beldavik.module.app.AdvertiseListBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 广告数据库操作类(单例)
 */
public final class AdvertiseDao {

	private static final String TAG = AdvertiseDao.class.getSimpleName();

	/**
	 * Created on the first getImpl call; the class keeps no other state, so every method fetches
	 * the DAO from the helper again.
	 */
	private static AdvertiseDao instance = null;

	private AdvertiseDao() {
	}

	public static AdvertiseDao getImpl() {
		if (instance == null) {
			instance = new AdvertiseDao();
		}
		return instance;
	}

	/**
	 * 增或更新
	 */
	public synchronized void newOrUpdate(final AdvertiseListBean.Advertise advertiseData) {
		// createOrUpdate inserts the row when its id is not stored yet and updates it otherwise; a
		// failure is only printed, so the caller cannot tell that it happened.
		try {
			Dao<AdvertiseListBean.Advertise,String> dao = LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
			dao.createOrUpdate(advertiseData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 */
	public synchronized void update(final AdvertiseListBean.Advertise advertiseData) {
		try {
			Dao<AdvertiseListBean.Advertise,String> dao = LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
			// Unlike newOrUpdate, this only changes an existing row; an object whose id is not
			// stored changes nothing.
			dao.update(advertiseData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
     * 删除列表中的所有数据
	 */
	public synchronized int deleteAll(List<AdvertiseListBean.Advertise> list) {
		try {
			Dao<AdvertiseListBean.Advertise,String> dao = LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
			// Returns the number of rows removed, so 0 means no row matched, while the -1 below
			// marks a failed call.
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
			Dao<AdvertiseListBean.Advertise,String> dao = LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
			return dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获取所有广告信息
	 */
	public synchronized List<AdvertiseListBean.Advertise> queryAll() {
		try {
			Dao<AdvertiseListBean.Advertise,String> dao = LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
			QueryBuilder<AdvertiseListBean.Advertise,String> queryBuilder =
					dao.queryBuilder();
			PreparedQuery<AdvertiseListBean.Advertise> prepare = queryBuilder.prepare();
			return dao.query(prepare);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		// A failed query yields an empty list here but null in queryByParentType, so callers must
		// handle the two methods differently.
		return new ArrayList<>();
	}

	/**
	 * 根据parentType获取广告信息
	 */
	public synchronized List<AdvertiseListBean.Advertise> queryByParentType(String parentType) {
		try {
			Dao<AdvertiseListBean.Advertise,String> dao = LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
			// Matches the parentType column exactly; an empty list means no row matched, while the
			// null below means the query failed.
			return dao.queryForEq("parentType", parentType);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * 根据Id获取
	 */
	public synchronized AdvertiseListBean.Advertise queryById(String id) {
		try {
			Dao<AdvertiseListBean.Advertise,String> dao = LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
			return dao.queryForId(id);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		// queryForId also returns null when no row has the id, so a missing row and a failed query
		// look the same to the caller.
		return null;
	}

	/**
	 * Not synchronized and lets SQLException through, for callers that build their own queries on
	 * the DAO.
	 */
	public Dao<AdvertiseListBean.Advertise, String> getDao() throws SQLException {
		return LvYueDBHelper.getInstance().getDao(AdvertiseListBean.Advertise.class);
	}
}
