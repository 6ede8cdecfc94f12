/*
 * Maps FloatIconAd entities to the FLOAT_ICON_AD SQLite table for greenDAO. The seven columns run
 * in Properties order: id, adId, name, iconUrl, loadUrl, packageName, iconPath. createTable and
 * dropTable manage the schema; bindValues and the two readEntity methods convert between an entity
 * and a row using that same order. A null id on insert lets SQLite assign _id, and
 * updateKeyAfterInsert stores the result in the entity.
 */
package com.example.servicejar.common.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FLOAT_ICON_AD".
*/
public class FloatIconAdDao extends AbstractDao<FloatIconAd, Long> {

    /**
     * Table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "FLOAT_ICON_AD";

    /**
     * Properties of entity FloatIconAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0, kept in the "_id" column that Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdId = new Property(1, String.class, "adId", false, "AD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property LoadUrl = new Property(4, String.class, "loadUrl", false, "LOAD_URL");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        /**
         * Last ordinal, 6, so it binds at position 7 and is read at offset+6.
         */
        public final static Property IconPath = new Property(6, String.class, "iconPath", false, "ICON_PATH");
    }

    public FloatIconAdDao(DaoConfig config) {
        super(config);
    }

    public FloatIconAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is plain TEXT with no NOT NULL or UNIQUE constraint, so
        // duplicate ads and missing fields are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "'FLOAT_ICON_AD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AD_ID' TEXT," + // 1: adId
                "'NAME' TEXT," + // 2: name
                "'ICON_URL' TEXT," + // 3: iconUrl
                "'LOAD_URL' TEXT," + // 4: loadUrl
                "'PACKAGE_NAME' TEXT," + // 5: packageName
                "'ICON_PATH' TEXT);"); // 6: iconPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLOAT_ICON_AD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FloatIconAd entity) {
        // Clears bindings left by the previous entity. A null field below is skipped, not bound,
        // so without this call the old value would be written in its place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Position 1 is column ordinal 0; each following column binds at its ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String loadUrl = entity.getLoadUrl();
        if (loadUrl != null) {
            stmt.bindString(5, loadUrl);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            // The local icon file path is stored as plain text beside its URL; this method does
            // not check that the file exists.
            stmt.bindString(7, iconPath);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of the entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FloatIconAd readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getString on a NULL column need not
        // return null and getLong would return 0, turning a missing id into 0.
        FloatIconAd entity = new FloatIconAd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loadUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // iconPath
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FloatIconAd entity, int offset) {
        // Same column order as the constructor call above; both must stay in step with Properties.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoadUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FloatIconAd entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an entity inserted with a null id
        // has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FloatIconAd entity) {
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
        // True allows greenDAO to update existing rows of this table.
        return true;
    }

}
