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

/**
 * Prefers a database file on the sdcard and falls back to the helper's own database whenever that
 * cannot be opened.
 */
public abstract class  DaoMaster$OpenHelper extends SQLiteOpenHelper {
    
    public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    /**
     * 在sdcard目录创建数据库文件
     */
    private synchronized SQLiteDatabase createDbInSdcard() {
    	// The method is synchronized so two threads cannot open and upgrade the file at once. A
    	// FileNotFoundException leaves the path null, and null is returned.
    	String dbPath = null;
    	try {
    		dbPath = FileManager.getSpiritDbPath();
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	SQLiteDatabase db = null;
    	if (!TextUtils.isEmpty(dbPath)) {
    		// The name is appended with no separator, so the path must already end with one.
    		dbPath += "spirit.db";
			try {
				db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			} catch (SQLiteException e) {
				Log.e("DB", "CantOpen: 创建数据库文件的时候报错了，" + " 删除掉, 删除 == " + new File(dbPath).delete());
				db = super.getWritableDatabase();
			}
			
			
			// A newly created file reports version 0, so it goes through onUpgrade(db, 0, 4)
			// rather than onCreate.
			int version = db.getVersion();
			if (version != DaoMaster.SCHEMA_VERSION) {
				// Upgrade and setVersion share one transaction, so the version advances only when
				// onUpgrade completes.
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
    			// A file opened directly never gets onCreate from SQLiteOpenHelper, so the tables
    			// are created here on every call.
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
