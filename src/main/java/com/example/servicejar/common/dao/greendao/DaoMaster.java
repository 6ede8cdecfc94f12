/*
 * Defines the six-table greenDAO schema and hands out DaoSession objects over one SQLiteDatabase,
 * with the constructor registering each DAO class so newSession can clone its config. OpenHelper
 * decides where the database lives. When the sdcard is available, it opens spirit.db under
 * FileManager's path, brings its stored version to SCHEMA_VERSION through onUpgrade and ensures
 * all tables exist. Otherwise, or if that path is empty, it uses the normal SQLiteOpenHelper
 * database. DevOpenHelper supplies onUpgrade by dropping and recreating every table.
 */
package com.example.servicejar.common.dao.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.example.servicejar.common.FileManager;

import java.io.File;
import java.io.FileNotFoundException;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 4): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Compared with the version stored in the database file; any difference, higher or lower,
     * triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PushAdDao.createTable(db, ifNotExists);
        ScreenAdDao.createTable(db, ifNotExists);
        CateInfoDao.createTable(db, ifNotExists);
        SoftSwitchDao.createTable(db, ifNotExists);
        TimeAdDao.createTable(db, ifNotExists);
        FloatIconAdDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PushAdDao.dropTable(db, ifExists);
        ScreenAdDao.dropTable(db, ifExists);
        CateInfoDao.dropTable(db, ifExists);
        SoftSwitchDao.dropTable(db, ifExists);
        TimeAdDao.dropTable(db, ifExists);
        FloatIconAdDao.dropTable(db, ifExists);
    }

    /**
     * These registered classes must match the six keys DaoSession looks up, or its
     * get(...).clone() dereferences null.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PushAdDao.class);
        registerDaoClass(ScreenAdDao.class);
        registerDaoClass(CateInfoDao.class);
        registerDaoClass(SoftSwitchDao.class);
        registerDaoClass(TimeAdDao.class);
        registerDaoClass(FloatIconAdDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {
    
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        /**
         * 在sdcard目录创建数据库文件
         */
        private synchronized SQLiteDatabase createDbInSdcard() {
        	String dbPath = null;
        	try {
        		dbPath = FileManager.getSpiritDbPath();
        	} catch (FileNotFoundException e) {
        		e.printStackTrace();
        	}
    	
        	SQLiteDatabase db = null;
        	// The file name is concatenated directly, so it lands inside the returned directory
        	// only if that path ends with a separator.
        	if (!TextUtils.isEmpty(dbPath)) {
        		dbPath += "spirit.db";
    			try {
    				db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
    			} catch (SQLiteException e) {
    				// If opening fails, the sdcard file is deleted and the base helper's internal
    				// database is used instead; the version check below still runs on it.
    				Log.e("DB", "CantOpen: 创建数据库文件的时候报错了，" + " 删除掉, 删除 == " + new File(dbPath).delete());
    				db = super.getWritableDatabase();
    			}
			
			
    			int version = db.getVersion();
    			// Example: a fresh file reports version 0, so onUpgrade(db, 0, 4) runs and the
    			// version is then set to 4. Both steps share one transaction, so a failed upgrade
    			// rolls back and leaves the old version stored.
    			if (version != DaoMaster.SCHEMA_VERSION) {
    				db.beginTransaction();
    				try {
    					onUpgrade(db, db.getVersion(), DaoMaster.SCHEMA_VERSION);
    					db.setVersion(DaoMaster.SCHEMA_VERSION);
    					db.setTransactionSuccessful();
    				} finally {
    					db.endTransaction();
    				}
    			}
        	}
        	return db;
        }
    
        @Override
        public SQLiteDatabase getWritableDatabase() {
        	SQLiteDatabase db = null;
        	if (FileManager.isSdcardAvalible()) {
        		db = createDbInSdcard();
        		if (db != null) {
        			// The sdcard file is opened directly rather than through the base helper, so
        			// onCreate is not invoked for it; IF NOT EXISTS lets this run on every open.
        			DaoMaster.createAllTables(db, true);
        		} else {
        			db = super.getWritableDatabase();
        		}
        	} else {
        		db = super.getWritableDatabase();
        	}
    	
    		return db;
    	}
    
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
