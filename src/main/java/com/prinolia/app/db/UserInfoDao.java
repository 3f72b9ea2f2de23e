/*
 * Maps UserInfo objects to rows of a 36-column SQLite table through greenDAO's AbstractDao, keyed
 * by the text USERID column. Four places describe the same layout: the Properties ordinals, the
 * column order in createTable, the 1-based indices used by both bindValues overloads, and the
 * cursor offsets in readEntity. A column added or moved must change all four together. Writes go
 * from entity to statement via bindValues, and reads go from cursor to entity via readEntity, with
 * readKey pulling only the key. The key methods derive identity from userid alone, never from
 * SQLite's rowid.
 */
package com.prinolia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolia.app.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument is the key type; identity comes from the USERID text column rather than
 * the rowid SQLite assigns, which is why updateKeyAfterInsert ignores its rowId argument.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * createTable and dropTable quote the same name as a literal instead of reading this constant,
     * so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position, so Openid at 0 is read at cursor offset + 0
         * and bound at statement index 1.
         */
        public final static Property Openid = new Property(0, String.class, "openid", false, "OPENID");
        /**
         * A Java boolean is stored in an INTEGER NOT NULL column as 1 or 0, and any non-zero value
         * reads back as true.
         */
        public final static Property IsBindPhone = new Property(1, boolean.class, "isBindPhone", false, "IS_BIND_PHONE");
        /**
         * The only property flagged as primary key, so getKey, hasKey, readKey and
         * updateKeyAfterInsert all work off userid and offset 2.
         */
        public final static Property Userid = new Property(2, String.class, "userid", true, "USERID");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property TokenCode = new Property(5, String.class, "tokenCode", false, "TOKEN_CODE");
        /**
         * Primitive long and int properties map to INTEGER NOT NULL columns and are bound and read
         * without null checks, since a primitive cannot hold null.
         */
        public final static Property Createtime = new Property(6, long.class, "createtime", false, "CREATETIME");
        public final static Property Logindevice = new Property(7, int.class, "logindevice", false, "LOGINDEVICE");
        public final static Property Wxname = new Property(8, String.class, "wxname", false, "WXNAME");
        public final static Property Wxportrait = new Property(9, String.class, "wxportrait", false, "WXPORTRAIT");
        public final static Property Checksts = new Property(10, String.class, "checksts", false, "CHECKSTS");
        public final static Property Logints = new Property(11, long.class, "logints", false, "LOGINTS");
        public final static Property Autologin = new Property(12, int.class, "autologin", false, "AUTOLOGIN");
        public final static Property Auths = new Property(13, String.class, "auths", false, "AUTHS");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        public final static Property Userno = new Property(15, String.class, "userno", false, "USERNO");
        public final static Property Datainfo = new Property(16, String.class, "datainfo", false, "DATAINFO");
        public final static Property Avatar = new Property(17, String.class, "avatar", false, "AVATAR");
        public final static Property Vstatus = new Property(18, String.class, "vstatus", false, "VSTATUS");
        public final static Property Vstart = new Property(19, String.class, "vstart", false, "VSTART");
        public final static Property Vend = new Property(20, String.class, "vend", false, "VEND");
        public final static Property Vipno = new Property(21, String.class, "vipno", false, "VIPNO");
        public final static Property TokenInfo = new Property(22, String.class, "tokenInfo", false, "TOKEN_INFO");
        public final static Property Smscode = new Property(23, String.class, "smscode", false, "SMSCODE");
        public final static Property Opassword = new Property(24, String.class, "opassword", false, "OPASSWORD");
        public final static Property Name = new Property(25, String.class, "name", false, "NAME");
        public final static Property State = new Property(26, int.class, "state", false, "STATE");
        public final static Property Type = new Property(27, int.class, "type", false, "TYPE");
        public final static Property Ispush = new Property(28, int.class, "ispush", false, "ISPUSH");
        public final static Property Role = new Property(29, int.class, "role", false, "ROLE");
        public final static Property Password = new Property(30, String.class, "password", false, "PASSWORD");
        public final static Property Catpoint = new Property(31, int.class, "catpoint", false, "CATPOINT");
        public final static Property IsPay = new Property(32, int.class, "isPay", false, "IS_PAY");
        public final static Property RegisterUrl = new Property(33, String.class, "registerUrl", false, "REGISTER_URL");
        /**
         * A primitive float maps to a REAL NOT NULL column; it is bound as a double and read back
         * with getFloat.
         */
        public final static Property Balance = new Property(34, float.class, "balance", false, "BALANCE");
        /**
         * Ordinal 35 is the last, so the table has 36 columns and the highest statement index
         * bound is 36.
         */
        public final static Property StudyCardTime = new Property(35, long.class, "studyCardTime", false, "STUDY_CARD_TIME");
    }


    /**
     * Builds the DAO from a config alone, with no session attached.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO bound to a session, passing both on to AbstractDao.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "USER_INFO", so
        // running it against an existing table does nothing; with false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order 0 to 35; text columns allow NULL, primitive columns are
        // NOT NULL, and USERID is the TEXT primary key, so a row cannot be stored without it.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"OPENID\" TEXT," + // 0: openid
                "\"IS_BIND_PHONE\" INTEGER NOT NULL ," + // 1: isBindPhone
                "\"USERID\" TEXT PRIMARY KEY NOT NULL ," + // 2: userid
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"TOKEN_CODE\" TEXT," + // 5: tokenCode
                "\"CREATETIME\" INTEGER NOT NULL ," + // 6: createtime
                "\"LOGINDEVICE\" INTEGER NOT NULL ," + // 7: logindevice
                "\"WXNAME\" TEXT," + // 8: wxname
                "\"WXPORTRAIT\" TEXT," + // 9: wxportrait
                "\"CHECKSTS\" TEXT," + // 10: checksts
                "\"LOGINTS\" INTEGER NOT NULL ," + // 11: logints
                "\"AUTOLOGIN\" INTEGER NOT NULL ," + // 12: autologin
                "\"AUTHS\" TEXT," + // 13: auths
                "\"EMAIL\" TEXT," + // 14: email
                "\"USERNO\" TEXT," + // 15: userno
                "\"DATAINFO\" TEXT," + // 16: datainfo
                "\"AVATAR\" TEXT," + // 17: avatar
                "\"VSTATUS\" TEXT," + // 18: vstatus
                "\"VSTART\" TEXT," + // 19: vstart
                "\"VEND\" TEXT," + // 20: vend
                "\"VIPNO\" TEXT," + // 21: vipno
                "\"TOKEN_INFO\" TEXT," + // 22: tokenInfo
                "\"SMSCODE\" TEXT," + // 23: smscode
                "\"OPASSWORD\" TEXT," + // 24: opassword
                "\"NAME\" TEXT," + // 25: name
                "\"STATE\" INTEGER NOT NULL ," + // 26: state
                "\"TYPE\" INTEGER NOT NULL ," + // 27: type
                "\"ISPUSH\" INTEGER NOT NULL ," + // 28: ispush
                "\"ROLE\" INTEGER NOT NULL ," + // 29: role
                "\"PASSWORD\" TEXT," + // 30: password
                "\"CATPOINT\" INTEGER NOT NULL ," + // 31: catpoint
                "\"IS_PAY\" INTEGER NOT NULL ," + // 32: isPay
                "\"REGISTER_URL\" TEXT," + // 33: registerUrl
                "\"BALANCE\" REAL NOT NULL ," + // 34: balance
                "\"STUDY_CARD_TIME\" INTEGER NOT NULL );"); // 35: studyCardTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this yields DROP TABLE IF EXISTS "USER_INFO", which tolerates a
        // missing table; every stored row is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; each statement index is the property
     * ordinal plus one because SQL parameters count from 1, so userid at ordinal 2 goes to index
     * 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Statements are reused across entities and null strings are skipped below, so without
        // clearing, a null field would keep the previous entity's bound value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String openid = entity.getOpenid();
        // A null string leaves its parameter unbound, which after clearBindings means SQL NULL in
        // a nullable TEXT column.
        if (openid != null) {
            stmt.bindString(1, openid);
        }
        // true becomes 1 and false becomes 0, matching the getShort(...) != 0 test used when
        // reading.
        stmt.bindLong(2, entity.getIsBindPhone() ? 1L: 0L);
 
        String userid = entity.getUserid();
        // If userid is null, index 3 stays NULL and the insert breaks the NOT NULL primary key
        // constraint on USERID.
        if (userid != null) {
            stmt.bindString(3, userid);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String tokenCode = entity.getTokenCode();
        if (tokenCode != null) {
            stmt.bindString(6, tokenCode);
        }
        // Primitive getters are bound unconditionally; a field left at 0 is stored as 0, not NULL.
        stmt.bindLong(7, entity.getCreatetime());
        stmt.bindLong(8, entity.getLogindevice());
 
        String wxname = entity.getWxname();
        if (wxname != null) {
            stmt.bindString(9, wxname);
        }
 
        String wxportrait = entity.getWxportrait();
        if (wxportrait != null) {
            stmt.bindString(10, wxportrait);
        }
 
        String checksts = entity.getChecksts();
        if (checksts != null) {
            stmt.bindString(11, checksts);
        }
        stmt.bindLong(12, entity.getLogints());
        stmt.bindLong(13, entity.getAutologin());
 
        String auths = entity.getAuths();
        if (auths != null) {
            stmt.bindString(14, auths);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
 
        String userno = entity.getUserno();
        if (userno != null) {
            stmt.bindString(16, userno);
        }
 
        String datainfo = entity.getDatainfo();
        if (datainfo != null) {
            stmt.bindString(17, datainfo);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(18, avatar);
        }
 
        String vstatus = entity.getVstatus();
        if (vstatus != null) {
            stmt.bindString(19, vstatus);
        }
 
        String vstart = entity.getVstart();
        if (vstart != null) {
            stmt.bindString(20, vstart);
        }
 
        String vend = entity.getVend();
        if (vend != null) {
            stmt.bindString(21, vend);
        }
 
        String vipno = entity.getVipno();
        if (vipno != null) {
            stmt.bindString(22, vipno);
        }
 
        String tokenInfo = entity.getTokenInfo();
        if (tokenInfo != null) {
            stmt.bindString(23, tokenInfo);
        }
 
        String smscode = entity.getSmscode();
        if (smscode != null) {
            stmt.bindString(24, smscode);
        }
 
        String opassword = entity.getOpassword();
        if (opassword != null) {
            stmt.bindString(25, opassword);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(26, name);
        }
        // Indices 27 to 30 take ordinals 26 to 29, keeping the offset of one between ordinal and
        // index.
        stmt.bindLong(27, entity.getState());
        stmt.bindLong(28, entity.getType());
        stmt.bindLong(29, entity.getIspush());
        stmt.bindLong(30, entity.getRole());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(31, password);
        }
        stmt.bindLong(32, entity.getCatpoint());
        stmt.bindLong(33, entity.getIsPay());
 
        String registerUrl = entity.getRegisterUrl();
        if (registerUrl != null) {
            stmt.bindString(34, registerUrl);
        }
        // The float is widened to double for binding into the REAL column, so for example 12.5f
        // binds as exactly 12.5.
        stmt.bindDouble(35, entity.getBalance());
        // Index 36 is the last parameter, for ordinal 35.
        stmt.bindLong(36, entity.getStudyCardTime());
    }

      /**
       * Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement type; the
       * two must list identical indices, or writes would differ depending on which statement type
       * greenDAO passes in.
       */
      @Override
      protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
          // Cleared for the same reason as in the other overload: skipped nulls must not inherit
          // values bound for an earlier entity.
          stmt.clearBindings();
 
          String openid = entity.getOpenid();
          if (openid != null) {
              stmt.bindString(1, openid);
          }
          stmt.bindLong(2, entity.getIsBindPhone() ? 1L: 0L);
 
          String userid = entity.getUserid();
          if (userid != null) {
              stmt.bindString(3, userid);
          }
 
          String mobile = entity.getMobile();
          if (mobile != null) {
              stmt.bindString(4, mobile);
          }
 
          String nickname = entity.getNickname();
          if (nickname != null) {
              stmt.bindString(5, nickname);
          }
 
          String tokenCode = entity.getTokenCode();
          if (tokenCode != null) {
              stmt.bindString(6, tokenCode);
          }
          stmt.bindLong(7, entity.getCreatetime());
          stmt.bindLong(8, entity.getLogindevice());
 
          String wxname = entity.getWxname();
          if (wxname != null) {
              stmt.bindString(9, wxname);
          }
 
          String wxportrait = entity.getWxportrait();
          if (wxportrait != null) {
              stmt.bindString(10, wxportrait);
          }
 
          String checksts = entity.getChecksts();
          if (checksts != null) {
              stmt.bindString(11, checksts);
          }
          stmt.bindLong(12, entity.getLogints());
          stmt.bindLong(13, entity.getAutologin());
 
          String auths = entity.getAuths();
          if (auths != null) {
              stmt.bindString(14, auths);
          }
 
          String email = entity.getEmail();
          if (email != null) {
              stmt.bindString(15, email);
          }
 
          String userno = entity.getUserno();
          if (userno != null) {
              stmt.bindString(16, userno);
          }
 
          String datainfo = entity.getDatainfo();
          if (datainfo != null) {
              stmt.bindString(17, datainfo);
          }
 
          String avatar = entity.getAvatar();
          if (avatar != null) {
              stmt.bindString(18, avatar);
          }
 
          String vstatus = entity.getVstatus();
          if (vstatus != null) {
              stmt.bindString(19, vstatus);
          }
 
          String vstart = entity.getVstart();
          if (vstart != null) {
              stmt.bindString(20, vstart);
          }
 
          String vend = entity.getVend();
          if (vend != null) {
              stmt.bindString(21, vend);
          }
 
          String vipno = entity.getVipno();
          if (vipno != null) {
              stmt.bindString(22, vipno);
          }
 
          String tokenInfo = entity.getTokenInfo();
          if (tokenInfo != null) {
              stmt.bindString(23, tokenInfo);
          }
 
          String smscode = entity.getSmscode();
          if (smscode != null) {
              stmt.bindString(24, smscode);
          }
 
          String opassword = entity.getOpassword();
          if (opassword != null) {
              stmt.bindString(25, opassword);
          }
 
          String name = entity.getName();
          if (name != null) {
              stmt.bindString(26, name);
          }
          stmt.bindLong(27, entity.getState());
          stmt.bindLong(28, entity.getType());
          stmt.bindLong(29, entity.getIspush());
          stmt.bindLong(30, entity.getRole());
 
          String password = entity.getPassword();
          if (password != null) {
              stmt.bindString(31, password);
          }
          stmt.bindLong(32, entity.getCatpoint());
          stmt.bindLong(33, entity.getIsPay());
 
          String registerUrl = entity.getRegisterUrl();
          if (registerUrl != null) {
              stmt.bindString(34, registerUrl);
          }
          stmt.bindDouble(35, entity.getBalance());
          stmt.bindLong(36, entity.getStudyCardTime());
      }

    /**
     * Reads just the key from a row, at offset + 2 because userid is ordinal 2; a NULL cell gives
     * a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Constructs a new entity from one row, passing columns in ordinal order to the UserInfo
        // constructor; offset is where this entity's columns start in the cursor, so with offset 5
        // the openid is read from column 5 and userid from column 7.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // openid
            cursor.getShort(offset + 1) != 0, // isBindPhone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tokenCode
            cursor.getLong(offset + 6), // createtime
            cursor.getInt(offset + 7), // logindevice
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wxname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wxportrait
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // checksts
            cursor.getLong(offset + 11), // logints
            cursor.getInt(offset + 12), // autologin
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // auths
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userno
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // datainfo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // avatar
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vstatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vstart
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vend
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // vipno
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // tokenInfo
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // smscode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // opassword
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // name
            cursor.getInt(offset + 26), // state
            cursor.getInt(offset + 27), // type
            cursor.getInt(offset + 28), // ispush
            cursor.getInt(offset + 29), // role
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // password
            cursor.getInt(offset + 31), // catpoint
            cursor.getInt(offset + 32), // isPay
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // registerUrl
            cursor.getFloat(offset + 34), // balance
            cursor.getLong(offset + 35) // studyCardTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing entity from a row instead of allocating one, overwriting every field
        // with the same offsets as the constructor-based readEntity, so a NULL text column sets
        // its field to null.
        entity.setOpenid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsBindPhone(cursor.getShort(offset + 1) != 0);
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTokenCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatetime(cursor.getLong(offset + 6));
        entity.setLogindevice(cursor.getInt(offset + 7));
        entity.setWxname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWxportrait(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChecksts(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLogints(cursor.getLong(offset + 11));
        entity.setAutologin(cursor.getInt(offset + 12));
        entity.setAuths(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserno(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDatainfo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAvatar(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVstatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVstart(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVend(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVipno(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTokenInfo(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSmscode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOpassword(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setState(cursor.getInt(offset + 26));
        entity.setType(cursor.getInt(offset + 27));
        entity.setIspush(cursor.getInt(offset + 28));
        entity.setRole(cursor.getInt(offset + 29));
        entity.setPassword(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCatpoint(cursor.getInt(offset + 31));
        entity.setIsPay(cursor.getInt(offset + 32));
        entity.setRegisterUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBalance(cursor.getFloat(offset + 34));
        // The last column, ordinal 35, so one entity's row spans offset to offset + 35 in the
        // cursor.
        entity.setStudyCardTime(cursor.getLong(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the entity's own userid, so the rowId that SQLite returns from the insert is
        // ignored.
        return entity.getUserid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserInfo entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfo entity) {
        // Expects a non-null entity, unlike getKey; an entity whose userid is still null reports
        // no key.
        return entity.getUserid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type can be updated, consistent with the
        // readEntity overload that refills an existing object.
        return true;
    }
    
}
