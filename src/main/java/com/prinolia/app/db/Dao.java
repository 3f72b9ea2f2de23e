/*
 * Reads and writes the app's data through the shared DaoSession from DaoManager. Storing a user
 * replaces whatever user row was there before, so at most one user is ever stored. Saving a bank
 * replaces the bank row and its items, and stamps every item with the bank key and the current
 * user id. Loading a bank returns it with only its state-0 items, and updateQuestionState rewrites
 * the state of the matching items. release must come after the other calls, although the next call
 * simply reopens a session.
 */
package com.prinolia.app.db;

import android.text.TextUtils;

import com.prinolia.app.App;
import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.AnswerItem;
import com.prinolia.app.bean.UserInfo;
import com.prirara.basic.utils.CollectionUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Database access for the single stored user and for per-user question banks. Every bank and item
 * query is scoped to App's getCurrentUserId().
 */
public class Dao implements IDao {
	/**
	 * DaoManager keeps its session in a static field, so every Dao instance works on the same
	 * session.
	 */
	private DaoManager mDaoManager;

	public Dao() {
		mDaoManager = new DaoManager(App.getInstance());
	}

	@Override
	public void release() {
		// Clears the shared session's caches and drops it; the next getDaoSession call builds a
		// new one.
		mDaoManager.closeDB();
	}

	@Override
	public UserInfo getUserInfo() {
		// addUser keeps at most one row, so the first row loaded is the stored user; an empty
		// table returns null.
		List<UserInfo> lst = mDaoManager.getDaoSession().getUserInfoDao()
				.loadAll();
		if (!CollectionUtil.isEmpty(lst)) {
			return lst.get(0);
		}
		return null;
	}

	@Override
	public void addUser(UserInfo u) {
		// The delete runs before the check, so passing null or a user with an empty userid just
		// clears the stored user.
		mDaoManager.getDaoSession().getUserInfoDao().deleteAll();
		if (u != null && !TextUtils.isEmpty(u.userid)) {
			mDaoManager.getDaoSession().getUserInfoDao().insert(u);
		}
	}

	@Override
	public void addQuestionBank(AnswerInfo q) {
		// The bank's userId is overwritten before the insert, so the bank row and all its item
		// rows carry the same current user id.
		q.userId = App.getInstance().getCurrentUserId();
		mDaoManager.getDaoSession().getAnswerInfoDao().insertOrReplace(q);
		// The bank's earlier items go with the replaced row, so a bank saved again does not
		// repeat them.
		QueryBuilder<AnswerItem> old = mDaoManager.getDaoSession().getAnswerItemDao().queryBuilder();
		old.where(old.and(AnswerItemDao.Properties.SourceId.eq(q.key),
				AnswerItemDao.Properties.UserId.eq(q.userId)));
		// Deletes by SQL alone; cached AnswerItem objects for those rows stay in the session's
		// identity scope.
		old.buildDelete().executeDeleteWithoutDetachingEntities();
		if (!CollectionUtil.isEmpty(q.items)) {
			for (AnswerItem i : q.items) {
				// These two fields are what getUndoneQuestion and updateQuestionState later filter
				// on.
				i.sourceId = q.key;
				i.userId = q.userId;
			}
			// Inserts all items in one transaction; items whose autoId is null receive new keys
			// through updateKeyAfterInsert.
			mDaoManager.getDaoSession().getAnswerItemDao().insertInTx(q.items);
		}
	}

	@Override
	public AnswerInfo getUndoneQuestion(String paperId) {
		// An empty or null paperId returns null without touching the database.
		if (TextUtils.isEmpty(paperId)) {
			return null;
		}
		QueryBuilder<AnswerInfo> qb = mDaoManager.getDaoSession()
				.getAnswerInfoDao().queryBuilder();
		qb.where(qb.and(AnswerInfoDao.Properties.Key.eq(paperId),
				AnswerInfoDao.Properties.UserId.eq(App.getInstance()
						.getCurrentUserId())));
		List<AnswerInfo> lst = qb.list();
		if (!CollectionUtil.isEmpty(lst)) {
			AnswerInfo ai = lst.get(0);
			QueryBuilder<AnswerItem> qbu = mDaoManager.getDaoSession()
					.getAnswerItemDao().queryBuilder();
			// Restricts the items to this bank, the current user and state 0, so items whose state
			// was changed by updateQuestionState are left out.
			qbu.where(qbu.and(AnswerItemDao.Properties.SourceId.eq(ai.key),
					AnswerItemDao.Properties.UserId.eq(App.getInstance()
							.getCurrentUserId()), AnswerItemDao.Properties.State.eq(String.valueOf(0))));
			ai.items = qbu.list();
			return ai;
		}
		return null;
	}

	@Override
	public void updateQuestionState(String key, String id, int state) {
		// Returns without querying if either key or id is empty.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(id)) {
			return;
		}
		QueryBuilder<AnswerItem> qb = mDaoManager.getDaoSession()
				.getAnswerItemDao().queryBuilder();
		qb.where(qb.and(AnswerItemDao.Properties.SourceId.eq(key),
				AnswerItemDao.Properties.UserId.eq(App.getInstance()
						.getCurrentUserId()), AnswerItemDao.Properties.Id.eq(id)));
		List<AnswerItem> lst = qb.list();
		if (!CollectionUtil.isEmpty(lst)) {
			// Every matched row gets the new state; for example, two items sharing the same key,
			// user and id are both updated. updateInTx then writes them in one transaction, and no
			// match means no write.
			for (AnswerItem i : lst) {
				i.state = state;
			}
			mDaoManager.getDaoSession().getAnswerItemDao().updateInTx(lst);
		}
	}

}
