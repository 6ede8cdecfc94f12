/*
 * Maps CateInfo entities to the CATE_INFO SQLite table for greenDAO. Properties fixes the column
 * order (id, category, subCate, packageName), and every other method depends on that order.
 * bindValues writes an entity into an insert statement at 1-based positions, and both readEntity
 * variants read a row back at cursor offset+0 to offset+3. A null id leaves _id unbound, so SQLite
 * picks the row id, which updateKeyAfterInsert copies into the entity.
 */
package com.example.servicejar.common.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CATE_INFO".
*/
public class CateInfoDao extends AbstractDao<CateInfo, Long> {

    /**
     * Table name used by the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "CATE_INFO";

    /**
     * Properties of entity CateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make this the primary key; the column is named "_id", the
         * name Android cursor adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Category = new Property(1, String.class, "category", false, "CATEGORY");
        public final static Property SubCate = new Property(2, String.class, "subCate", false, "SUB_CATE");
        public final static Property PackageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public CateInfoDao(DaoConfig config) {
        super(config);
    }

    public CateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'CATE_INFO'", so a call on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CATE_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY' TEXT," + // 1: category
                "'SUB_CATE' TEXT," + // 2: subCate
                "'PACKAGE_NAME' TEXT);"); // 3: packageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATE_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CateInfo entity) {
        // The statement is reused between entities; without clearing, a value bound for the
        // previous entity would stay at a position whose field is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so column ordinal n goes to position n+1. A null field
            // is left unbound and is stored as NULL.
            stmt.bindLong(1, id);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(2, category);
        }
 
        String subCate = entity.getSubCate();
        if (subCate != null) {
            stmt.bindString(3, subCate);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor; the key is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CateInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which must match the Properties ordinals.
        CateInfo entity = new CateInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subCate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // packageName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CateInfo entity, int offset) {
        // Fills an existing entity in place instead of allocating a new one, for example when
        // refreshing an entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubCate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CateInfo entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes can
        // find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CateInfo entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO run update() on entities of this table.
        return true;
    }

}
