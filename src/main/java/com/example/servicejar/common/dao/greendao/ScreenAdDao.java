/*
 * Maps ScreenAd objects to and from the SCREEN_AD SQLite table for greenDAO's AbstractDao, keyed
 * by the Long row id. The Properties ordinals, the column order in createTable, the bind slots in
 * bindValues and the cursor offsets in both readEntity methods all follow the same 0 to 12
 * sequence, so a column change has to be made in all four places together. Boolean and Date fields
 * are stored as INTEGER columns, as 1/0 and as epoch milliseconds. A null field is written as SQL
 * NULL and reads back as null. After an insert, updateKeyAfterInsert writes the new row id back
 * into the entity.
 */
package com.example.servicejar.common.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "SCREEN_AD".
*/
public class ScreenAdDao extends AbstractDao<ScreenAd, Long> {

    /**
     * Table name; createTable and dropTable spell the same name out in quotes instead of using
     * this constant.
     */
    public static final String TABLENAME = "SCREEN_AD";

    /**
     * Properties of entity ScreenAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which matches the createTable order and the
         * cursor offset. The fourth marks the primary key, which here is only Id, stored in the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id",
    	    true, "_id");
        public final static Property AdId = new Property(1, String.class, "adId",
    	    false, "AD_ID");
        public final static Property Name = new Property(2, String.class, "name",
    	    false, "NAME");
        public final static Property Category = new Property(3, String.class,
    	    "category", false, "CATEGORY");
        public final static Property SubCate = new Property(4, String.class,
    	    "subCate", false, "SUB_CATE");
        /**
         * Boolean in the entity but an INTEGER column holding 1 or 0.
         */
        public final static Property Displayed = new Property(5, Boolean.class,
    	    "displayed", false, "DISPLAYED");
        public final static Property IconUrl = new Property(6, String.class,
    	    "iconUrl", false, "ICON_URL");
        public final static Property LoadUrl = new Property(7, String.class,
    	    "loadUrl", false, "LOAD_URL");
        public final static Property PackageName = new Property(8, String.class,
    	    "packageName", false, "PACKAGE_NAME");
        public final static Property DestPackageName = new Property(9,
    	    String.class, "destPackageName", false, "DEST_PACKAGE_NAME");
        public final static Property PictureUrl = new Property(10, String.class,
    	    "pictureUrl", false, "PICTURE_URL");
        public final static Property PicturePath = new Property(11, String.class,
    	    "picturePath", false, "PICTURE_PATH");
        /**
         * Date in the entity but an INTEGER column holding the value of Date.getTime() in
         * milliseconds.
         */
        public final static Property DisplayDate = new Property(12, Date.class,
    	    "displayDate", false, "DISPLAY_DATE");
    }


    public ScreenAdDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the constructor above takes no session.
     */
    public ScreenAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists. With
        // false, an existing table makes execSQL throw an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and picks the value itself
        // when the row is inserted with NULL there.
        db.execSQL("CREATE TABLE " + constraint + "'SCREEN_AD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AD_ID' TEXT," + // 1: adId
                "'NAME' TEXT," + // 2: name
                "'CATEGORY' TEXT," + // 3: category
                "'SUB_CATE' TEXT," + // 4: subCate
                "'DISPLAYED' INTEGER," + // 5: displayed
                "'ICON_URL' TEXT," + // 6: iconUrl
                "'LOAD_URL' TEXT," + // 7: loadUrl
                "'PACKAGE_NAME' TEXT," + // 8: packageName
                "'DEST_PACKAGE_NAME' TEXT," + // 9: destPackageName
                "'PICTURE_URL' TEXT," + // 10: pictureUrl
                "'PICTURE_PATH' TEXT," + // 11: picturePath
                "'DISPLAY_DATE' INTEGER);"); // 12: displayDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCREEN_AD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScreenAd entity) {
        // The statement is reused, so clearing it first matters. Any field skipped below as null
        // stays unbound and is written as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each bind slot is the ordinal plus one because SQLite parameters start at 1. Leaving
            // the id unbound lets SQLite assign the row id on insert.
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
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String subCate = entity.getSubCate();
        if (subCate != null) {
            stmt.bindString(5, subCate);
        }
 
        Boolean displayed = entity.getDisplayed();
        if (displayed != null) {
            // Example: true binds 1, false binds 0, and null leaves slot 6 as NULL.
            stmt.bindLong(6, displayed ? 1l: 0l);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }
 
        String loadUrl = entity.getLoadUrl();
        if (loadUrl != null) {
            stmt.bindString(8, loadUrl);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(9, packageName);
        }
 
        String destPackageName = entity.getDestPackageName();
        if (destPackageName != null) {
            stmt.bindString(10, destPackageName);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(11, pictureUrl);
        }
 
        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(12, picturePath);
        }
 
        java.util.Date displayDate = entity.getDisplayDate();
        if (displayDate != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from this
            // number.
            stmt.bindLong(13, displayDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id. Checking isNull first keeps a NULL id as null, instead of
        // depending on what getLong does with a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScreenAd readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so table column i is read at
        // offset + i. For displayed, any nonzero stored value becomes true.
        ScreenAd entity = new ScreenAd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subCate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // displayed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // loadUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // packageName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // destPackageName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pictureUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // picturePath
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // displayDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScreenAd entity, int offset) {
        // Refills an existing entity with the same column mapping as the constructor-based
        // readEntity. A NULL column sets the field to null and overwrites whatever the entity
        // held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubCate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value becomes true, not only 1.
        entity.setDisplayed(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLoadUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPackageName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDestPackageName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPictureUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPicturePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Reverses the getTime() conversion made in bindValues.
        entity.setDisplayDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScreenAd entity, long rowId) {
        // rowId equals _id because _id is the INTEGER PRIMARY KEY alias for the rowid. Storing it
        // makes the entity carry the key of the row it was saved as.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScreenAd entity) {
        // A null entity gives null instead of throwing, and so does an entity whose id was never
        // set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True here, and the in-place readEntity depends on it, since it refills entities through
        // the setters for every column.
        return true;
    }
    
}
