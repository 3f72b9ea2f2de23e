/*
 * Maps AnswerItem objects to rows of the "ANSWER_ITEM" SQLite table, whose 25 columns line up
 * one-to-one with the entries in Properties. createTable and dropTable manage the schema. The two
 * bindValues overloads copy an entity's fields into a prepared statement for inserts and updates.
 * readKey and the two readEntity overloads turn a cursor row back into an entity. Every one of
 * these uses the same column order: a Property's ordinal is its cursor offset and, plus one, its
 * bind index. The auto-incremented "_id" column is the key: updateKeyAfterInsert writes it back
 * into autoId, and getKey and hasKey read it from there.
 */
package com.prinolia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolia.app.bean.AnswerItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ANSWER_ITEM".
*/
public class AnswerItemDao extends AbstractDao<AnswerItem, Long> {

    /**
     * Same table name that createTable and dropTable spell out as a quoted literal; a rename has
     * to change all three places together.
     */
    public static final String TABLENAME = "ANSWER_ITEM";

    /**
     * Properties of entity AnswerItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which is both its cursor column
         * offset in readEntity and one less than its bind index in bindValues. The fourth argument
         * is true only for AutoId, which makes it the primary key stored in the "_id" column; the
         * last argument is the SQL column name used by query builders.
         */
        public final static Property AutoId = new Property(0, Long.class, "autoId", true, "_id");
        public final static Property SourceId = new Property(1, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Province = new Property(3, String.class, "province", false, "PROVINCE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Analysis = new Property(5, String.class, "analysis", false, "ANALYSIS");
        public final static Property Answer = new Property(6, String.class, "answer", false, "ANSWER");
        public final static Property OptionA = new Property(7, String.class, "optionA", false, "OPTION_A");
        public final static Property OptionB = new Property(8, String.class, "optionB", false, "OPTION_B");
        public final static Property OptionC = new Property(9, String.class, "optionC", false, "OPTION_C");
        public final static Property OptionD = new Property(10, String.class, "optionD", false, "OPTION_D");
        public final static Property OptionE = new Property(11, String.class, "optionE", false, "OPTION_E");
        public final static Property QuestionMaterial = new Property(12, String.class, "questionMaterial", false, "QUESTION_MATERIAL");
        /**
         * QuestionNumber, Subjectval and State are the only int.class properties. They match the
         * three NOT NULL INTEGER columns, and the bind and read code handles them without null
         * checks.
         */
        public final static Property QuestionNumber = new Property(13, int.class, "questionNumber", false, "QUESTION_NUMBER");
        public final static Property Question = new Property(14, String.class, "question", false, "QUESTION");
        public final static Property QuestionPoint = new Property(15, String.class, "questionPoint", false, "QUESTION_POINT");
        public final static Property CreatedAt = new Property(16, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(17, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Category = new Property(18, String.class, "category", false, "CATEGORY");
        public final static Property Paperid = new Property(19, String.class, "paperid", false, "PAPERID");
        public final static Property Year = new Property(20, String.class, "year", false, "YEAR");
        public final static Property Subject = new Property(21, String.class, "subject", false, "SUBJECT");
        /**
         * Id is a text column separate from the numeric primary key AutoId;
         * Dao.updateQuestionState matches items on it together with SourceId and UserId.
         */
        public final static Property Id = new Property(22, String.class, "id", false, "ID");
        public final static Property Subjectval = new Property(23, int.class, "subjectval", false, "SUBJECTVAL");
        /**
         * State is the column Dao filters on when loading items and rewrites through
         * updateQuestionState.
         */
        public final static Property State = new Property(24, int.class, "state", false, "STATE");
    }


    /**
     * Builds the DAO with a config but no session.
     */
    public AnswerItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; DaoSession uses it for its one AnswerItemDao, which it then
     * registers for AnswerItem.
     */
    public AnswerItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "ANSWER_ITEM", so
        // a second call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind and read indices
        // below. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the row id whenever
        // an insert leaves it NULL. Only questionNumber, subjectval and state are NOT NULL; every
        // text column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: autoId
                "\"SOURCE_ID\" TEXT," + // 1: sourceId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"PROVINCE\" TEXT," + // 3: province
                "\"TITLE\" TEXT," + // 4: title
                "\"ANALYSIS\" TEXT," + // 5: analysis
                "\"ANSWER\" TEXT," + // 6: answer
                "\"OPTION_A\" TEXT," + // 7: optionA
                "\"OPTION_B\" TEXT," + // 8: optionB
                "\"OPTION_C\" TEXT," + // 9: optionC
                "\"OPTION_D\" TEXT," + // 10: optionD
                "\"OPTION_E\" TEXT," + // 11: optionE
                "\"QUESTION_MATERIAL\" TEXT," + // 12: questionMaterial
                "\"QUESTION_NUMBER\" INTEGER NOT NULL ," + // 13: questionNumber
                "\"QUESTION\" TEXT," + // 14: question
                "\"QUESTION_POINT\" TEXT," + // 15: questionPoint
                "\"CREATED_AT\" TEXT," + // 16: createdAt
                "\"UPDATED_AT\" TEXT," + // 17: updatedAt
                "\"CATEGORY\" TEXT," + // 18: category
                "\"PAPERID\" TEXT," + // 19: paperid
                "\"YEAR\" TEXT," + // 20: year
                "\"SUBJECT\" TEXT," + // 21: subject
                "\"ID\" TEXT," + // 22: id
                "\"SUBJECTVAL\" INTEGER NOT NULL ," + // 23: subjectval
                "\"STATE\" INTEGER NOT NULL );"); // 24: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false yields DROP TABLE "ANSWER_ITEM", which fails if the table is
        // absent; true adds IF EXISTS so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills the wrapper statement used for insert and update. Bind index n carries the property
     * with ordinal n-1, so autoId goes to 1 and state goes to 25.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswerItem entity) {
        // Clearing first resets every parameter to NULL. Null fields below are skipped rather than
        // bound, so without the clear a reused statement would keep the previous entity's value
        // for those columns.
        stmt.clearBindings();
 
        // A null autoId stays unbound, which leaves "_id" NULL on insert so SQLite assigns a new
        // row id; a non-null value writes that exact key.
        Long autoId = entity.getAutoId();
        if (autoId != null) {
            stmt.bindLong(1, autoId);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String analysis = entity.getAnalysis();
        if (analysis != null) {
            stmt.bindString(6, analysis);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(7, answer);
        }
 
        String optionA = entity.getOptionA();
        if (optionA != null) {
            stmt.bindString(8, optionA);
        }
 
        String optionB = entity.getOptionB();
        if (optionB != null) {
            stmt.bindString(9, optionB);
        }
 
        String optionC = entity.getOptionC();
        if (optionC != null) {
            stmt.bindString(10, optionC);
        }
 
        String optionD = entity.getOptionD();
        if (optionD != null) {
            stmt.bindString(11, optionD);
        }
 
        String optionE = entity.getOptionE();
        if (optionE != null) {
            stmt.bindString(12, optionE);
        }
 
        String questionMaterial = entity.getQuestionMaterial();
        if (questionMaterial != null) {
            stmt.bindString(13, questionMaterial);
        }
        // questionNumber is a primitive int, so it is always bound and column QUESTION_NUMBER
        // never receives NULL, which keeps its NOT NULL constraint satisfied.
        stmt.bindLong(14, entity.getQuestionNumber());
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(15, question);
        }
 
        String questionPoint = entity.getQuestionPoint();
        if (questionPoint != null) {
            stmt.bindString(16, questionPoint);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(17, createdAt);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(18, updatedAt);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(19, category);
        }
 
        String paperid = entity.getPaperid();
        if (paperid != null) {
            stmt.bindString(20, paperid);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(21, year);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(22, subject);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(23, id);
        }
        // subjectval and state are always bound as well, at indices 24 and 25, their ordinals 23
        // and 24 plus one.
        stmt.bindLong(24, entity.getSubjectval());
        stmt.bindLong(25, entity.getState());
    }

    /**
     * Same mapping as the DatabaseStatement overload, written against the platform
     * SQLiteStatement; the two overloads must stay identical in index order whenever a column is
     * added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswerItem entity) {
        // Cleared for the same reason as above: skipped null fields must end up NULL, not keep
        // stale values from the last bind.
        stmt.clearBindings();
 
        Long autoId = entity.getAutoId();
        if (autoId != null) {
            stmt.bindLong(1, autoId);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String analysis = entity.getAnalysis();
        if (analysis != null) {
            stmt.bindString(6, analysis);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(7, answer);
        }
 
        String optionA = entity.getOptionA();
        if (optionA != null) {
            stmt.bindString(8, optionA);
        }
 
        String optionB = entity.getOptionB();
        if (optionB != null) {
            stmt.bindString(9, optionB);
        }
 
        String optionC = entity.getOptionC();
        if (optionC != null) {
            stmt.bindString(10, optionC);
        }
 
        String optionD = entity.getOptionD();
        if (optionD != null) {
            stmt.bindString(11, optionD);
        }
 
        String optionE = entity.getOptionE();
        if (optionE != null) {
            stmt.bindString(12, optionE);
        }
 
        String questionMaterial = entity.getQuestionMaterial();
        if (questionMaterial != null) {
            stmt.bindString(13, questionMaterial);
        }
        // Unconditional bind for the NOT NULL integer column, as in the other overload.
        stmt.bindLong(14, entity.getQuestionNumber());
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(15, question);
        }
 
        String questionPoint = entity.getQuestionPoint();
        if (questionPoint != null) {
            stmt.bindString(16, questionPoint);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(17, createdAt);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(18, updatedAt);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(19, category);
        }
 
        String paperid = entity.getPaperid();
        if (paperid != null) {
            stmt.bindString(20, paperid);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(21, year);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(22, subject);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(23, id);
        }
        // Indices 24 and 25 here must match the first overload exactly.
        stmt.bindLong(24, entity.getSubjectval());
        stmt.bindLong(25, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns start in the row, so
        // with offset 10 in a joined query autoId comes from column 10. A NULL key returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnswerItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row by passing all 25 columns, in column order, to
        // AnswerItem's constructor. Each nullable column turns SQL NULL into a Java null, while
        // the three int columns are read with getInt and no null check. Every index is offset plus
        // the Property ordinal, so with offset 0 optionA comes from column 7.
        AnswerItem entity = new AnswerItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // autoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // province
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // analysis
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // answer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // optionA
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // optionB
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // optionC
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // optionD
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // optionE
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // questionMaterial
            cursor.getInt(offset + 13), // questionNumber
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // question
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // questionPoint
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdAt
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // updatedAt
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // category
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // paperid
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // year
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // subject
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // id
            cursor.getInt(offset + 23), // subjectval
            cursor.getInt(offset + 24) // state
        );
        // The result is not yet tied to any session cache; the caller handles that.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnswerItem entity, int offset) {
        // Overwrites every field of an existing entity in place from the row, using the same
        // offsets as the constructor-based overload; this keeps a cached object in step with the
        // database.
        entity.setAutoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnalysis(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAnswer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOptionA(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOptionB(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOptionC(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOptionD(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOptionE(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQuestionMaterial(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // questionNumber, subjectval and state are read without a null check, mirroring their NOT
        // NULL columns.
        entity.setQuestionNumber(cursor.getInt(offset + 13));
        entity.setQuestion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setQuestionPoint(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedAt(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdatedAt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCategory(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPaperid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setYear(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSubject(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSubjectval(cursor.getInt(offset + 23));
        entity.setState(cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AnswerItem entity, long rowId) {
        // Copies the row id from the insert into autoId, so the caller's object now has its key
        // and hasKey returns true. For example, the first insert into an empty table gets row id
        // 1, and autoId becomes 1.
        entity.setAutoId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AnswerItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAutoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AnswerItem entity) {
        // True once autoId is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getAutoId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated in place, which Dao.updateQuestionState
        // relies on when it calls updateInTx.
        return true;
    }
    
}
