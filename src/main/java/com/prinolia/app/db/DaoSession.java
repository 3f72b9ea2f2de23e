/*
 * Holds one DAO for each of the three entity types, all built over one database. Each DAO's config
 * is cloned from the shared map before its identity scope is set up, so the cached entity objects
 * belong to this session alone. registerDao ties each entity class to its DAO for the base
 * session's generic calls. clear empties those caches, and DaoManager calls it when the session is
 * closed.
 */
package com.prinolia.app.db;

import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.AnswerItem;
import com.prinolia.app.bean.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig answerInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig answerItemDaoConfig;

    private final AnswerInfoDao answerInfoDao;
    private final UserInfoDao userInfoDao;
    private final AnswerItemDao answerItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from altering the config held in the shared map. type
        // picks the kind of cache: for example, IdentityScopeType.None sets up no cache at all.
        answerInfoDaoConfig = daoConfigMap.get(AnswerInfoDao.class).clone();
        answerInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        answerItemDaoConfig = daoConfigMap.get(AnswerItemDao.class).clone();
        answerItemDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config and a reference back to this session.
        answerInfoDao = new AnswerInfoDao(answerInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        answerItemDao = new AnswerItemDao(answerItemDaoConfig, this);

        // Registration lets AbstractDaoSession's class-based methods, such as insert(entity), find
        // the right DAO.
        registerDao(AnswerInfo.class, answerInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(AnswerItem.class, answerItemDao);
    }
    
    /**
     * After clear, loads build new objects from the database instead of returning cached ones, for
     * all three entity types.
     */
    public void clear() {
        answerInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        answerItemDaoConfig.clearIdentityScope();
    }

    public AnswerInfoDao getAnswerInfoDao() {
        return answerInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public AnswerItemDao getAnswerItemDao() {
        return answerItemDao;
    }

}
