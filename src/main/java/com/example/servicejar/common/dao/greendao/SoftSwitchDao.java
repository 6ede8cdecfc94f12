/*
 * Maps SoftSwitch entities to the SOFT_SWITCH SQLite table for greenDAO. Its six columns run id,
 * category, spirit, screen, browser, redirect, with a UNIQUE constraint on CATEGORY. bindValues
 * writes an entity to a statement at 1-based positions, both readEntity methods read the same
 * order back from a cursor offset, and updateKeyAfterInsert stores the row id SQLite assigns when
 * _id is left null.
 */
package com.example.servicejar.common.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SOFT_SWITCH".
 * CATEGORY is unique, so insertOrReplace of a later config replaces the row of the same category.
*/
public class SoftSwitchDao extends AbstractDao<SoftSwitch, Long> {

    /**
     * Table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "SOFT_SWITCH";

    /**
     * Properties of entity SoftSwitch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The unique column; a plain insert of a second row with the same category fails with a
         * constraint error.
         */
        public final static Property Category = new Property(1, String.class, "category", false, "CATEGORY");
        public final static Property Spirit = new Property(2, String.class, "spirit", false, "SPIRIT");
        public final static Property Screen = new Property(3, String.class, "screen", false, "SCREEN");
        public final static Property Browser = new Property(4, String.class, "browser", false, "BROWSER");
        public final static Property Redirect = new Property(5, String.class, "redirect", false, "REDIRECT");
    }

    public SoftSwitchDao(DaoConfig config) {
        super(config);
    }

    public SoftSwitchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite lets several rows have a NULL category even under UNIQUE, so only non-null
        // categories are kept distinct.
        db.execSQL("CREATE TABLE " + constraint + "'SOFT_SWITCH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY' TEXT UNIQUE," + // 1: category
                "'SPIRIT' TEXT," + // 2: spirit
                "'SCREEN' TEXT," + // 3: screen
                "'BROWSER' TEXT," + // 4: browser
                "'REDIRECT' TEXT);"); // 5: redirect
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: with ifExists false the SQL is "DROP TABLE 'SOFT_SWITCH'", which throws when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SOFT_SWITCH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SoftSwitch entity) {
        // Drops values bound for an earlier entity, since null fields below are left unbound and
        // stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Position 1 holds ordinal 0; each later column binds at its ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            // A null category is left unbound and stored as NULL, which the UNIQUE constraint does
            // not check.
            stmt.bindString(2, category);
        }
 
        String spirit = entity.getSpirit();
        if (spirit != null) {
            stmt.bindString(3, spirit);
        }
 
        String screen = entity.getScreen();
        if (screen != null) {
            stmt.bindString(4, screen);
        }
 
        String browser = entity.getBrowser();
        if (browser != null) {
            stmt.bindString(5, browser);
        }
 
        String redirect = entity.getRedirect();
        if (redirect != null) {
            stmt.bindString(6, redirect);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, which sits at the start of the entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SoftSwitch readEntity(Cursor cursor, int offset) {
        // Fields are read at offset+0 to offset+5 in Properties order; each is checked with isNull
        // so a NULL column becomes null, not 0 or an empty value.
        SoftSwitch entity = new SoftSwitch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spirit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // screen
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // browser
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // redirect
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SoftSwitch entity, int offset) {
        // Refills an existing entity in place, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpirit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScreen(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrowser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRedirect(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SoftSwitch entity, long rowId) {
        // Puts the id SQLite assigned on insert into the entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SoftSwitch entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO run update() on rows of this table.
        return true;
    }

}
