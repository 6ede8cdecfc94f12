package com.example.servicejar.common.dao.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.IdentityScopeType;

/** Master of DAO (schema version 4): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Compared with the file's version on every open. Raising it sends existing databases through
     * onUpgrade, which in DevOpenHelper deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this can run on every open without failing on tables that already
        // exist.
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
     * Every DAO class must be registered here. DaoSession looks each one up in daoConfigMap and
     * fails on any class left out.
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
        // The default scope is Session, so repeated loads of one key within a session return the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
