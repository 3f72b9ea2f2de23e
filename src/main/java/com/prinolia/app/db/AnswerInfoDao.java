/*
 * Maps AnswerInfo objects to rows of a three-column table through greenDAO. bindValues writes
 * title, key and userId to statement slots 1 to 3. readEntity reads them back from cursor columns
 * offset+0 to offset+2 in the same order. The primary key is the KEY text the entity supplies, not
 * a rowid, so an insert returns it unchanged. DaoMaster calls createTable and dropTable along with
 * those of the other DAOs.
 */
package com.prinolia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolia.app.bean.AnswerInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANSWER_INFO": one row per downloaded bank, keyed by the text column KEY. The
 * bank's questions are not stored here but in ANSWER_ITEM, whose SOURCE_ID holds this KEY.
 */
public class AnswerInfoDao extends AbstractDao<AnswerInfo, String> {

    public static final String TABLENAME = "ANSWER_INFO";

    /**
     * Properties of entity AnswerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column's position in createTable and its cursor offset; true
         * marks KEY as the primary key.
         */
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Key = new Property(1, String.class, "key", true, "KEY");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
    }


    public AnswerInfoDao(DaoConfig config) {
        super(config);
    }

    public AnswerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, a call on a database that already has the table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_INFO\" (" + //
                "\"TITLE\" TEXT," + // 0: title
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: key
                "\"USER_ID\" TEXT);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS, dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswerInfo entity) {
        // Statements are reused, so bindings are cleared first. A null field then leaves its slot
        // unbound, which writes NULL rather than the previous entity's value.
        stmt.clearBindings();
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
    }

    /**
     * Same binding as above, for the platform's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswerInfo entity) {
        stmt.clearBindings();
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 1 because TITLE is column 0; offset shifts both together.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public AnswerInfo readEntity(Cursor cursor, int offset) {
        // With offset 0, title, key and userId come from columns 0, 1 and 2.
        return new AnswerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userId
        );
    }

    @Override
    public void readEntity(Cursor cursor, AnswerInfo entity, int offset) {
        // Refills an existing object in place instead of creating a new one.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(AnswerInfo entity, long rowId) {
        // rowId is ignored, because the key is a text column the caller sets before insert.
        return entity.getKey();
    }

    @Override
    public String getKey(AnswerInfo entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(AnswerInfo entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that loaded entities can be refreshed in place, which readEntity(cursor,
        // entity, offset) supports.
        return true;
    }

}
