/*
 * Opens the "PrinoLiaApp.db" database on first use and hands out one DaoSession, which is kept in
 * a static field and shared by all DaoManager instances. closeDB clears and drops that session.
 * The static DaoMaster stays open, so a later getDaoSession builds a fresh session on the same
 * database without needing the context again.
 */
package com.prinolia.app.db;

import android.content.Context;

public class DaoManager {
	private static final String DB_NAME = "PrinoLiaApp.db";

	private static DaoSession sDaoSession;
	private static DaoMaster mDaoMaster;

	private Context mContext;

	public DaoManager(Context context) {
		mContext = context;
	}

	private DaoMaster createDb() {
		if (mDaoMaster == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
					mContext, DB_NAME, null);
			// getWritableDatabase creates or opens the database file, and the DaoMaster is built
			// on that connection.
			mDaoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return mDaoMaster;
	}

	public DaoSession getDaoSession() {
		if (null == sDaoSession) {
			if (null == mDaoMaster) {
				mDaoMaster = createDb();
			}
			sDaoSession = mDaoMaster.newSession();
		}
		return sDaoSession;
	}

	private void closeDaoSession() {
		if (sDaoSession != null) {
			sDaoSession.clear();
			sDaoSession = null;
		}
	}

	/**
	 * The context is cleared, but mDaoMaster is kept, so createDb never runs again and never needs
	 * the cleared context.
	 */
	public void closeDB() {
		mContext = null;
		closeDaoSession();
	}
}
