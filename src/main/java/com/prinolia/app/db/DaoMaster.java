/*
 * Registers the AnswerInfo, UserInfo and AnswerItem DAOs with greenDAO at schema version 1. It
 * creates or drops their tables together and opens DaoSessions that share its DAO configuration.
 * OpenHelper creates the tables when a database file is first made. DevOpenHelper handles upgrades
 * by dropping all tables and recreating them, so stored rows are lost.
 */
package com.prinolia.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the three DAOs of PrinoLiaApp.db: creates and drops their tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and OpenHelper; raising it makes the next open call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AnswerInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        AnswerItemDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AnswerInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        AnswerItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets an entry in daoConfigMap, which every new session reuses.
        registerDaoClass(AnswerInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(AnswerItemDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, the same row loads as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on a new database. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is passed because a new database has no tables yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables and creates them anew on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true, so tables missing from an older schema do not make the drop fail.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
