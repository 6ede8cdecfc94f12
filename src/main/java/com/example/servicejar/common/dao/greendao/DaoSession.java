/*
 * Holds one session's six DAOs, each built on its own copy of the master's DaoConfig, so the
 * identity scope (the cache of loaded entities) belongs to this session alone. The constructor
 * clones and scopes every config, then creates the DAOs with this session, then registers each
 * entity class with its DAO. The getters return those fixed instances, and clear() empties all six
 * caches.
 */
package com.example.servicejar.common.dao.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pushAdDaoConfig;
    private final DaoConfig screenAdDaoConfig;
    private final DaoConfig cateInfoDaoConfig;
    private final DaoConfig softSwitchDaoConfig;
    private final DaoConfig timeAdDaoConfig;
    private final DaoConfig floatIconAdDaoConfig;

    private final PushAdDao pushAdDao;
    private final ScreenAdDao screenAdDao;
    private final CateInfoDao cateInfoDao;
    private final SoftSwitchDao softSwitchDao;
    private final TimeAdDao timeAdDao;
    private final FloatIconAdDao floatIconAdDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope off the shared config in DaoMaster's
        // map; a key missing from the map would throw NullPointerException here.
        pushAdDaoConfig = daoConfigMap.get(PushAdDao.class).clone();
        pushAdDaoConfig.initIdentityScope(type);

        screenAdDaoConfig = daoConfigMap.get(ScreenAdDao.class).clone();
        screenAdDaoConfig.initIdentityScope(type);

        cateInfoDaoConfig = daoConfigMap.get(CateInfoDao.class).clone();
        cateInfoDaoConfig.initIdentityScope(type);

        softSwitchDaoConfig = daoConfigMap.get(SoftSwitchDao.class).clone();
        softSwitchDaoConfig.initIdentityScope(type);

        timeAdDaoConfig = daoConfigMap.get(TimeAdDao.class).clone();
        timeAdDaoConfig.initIdentityScope(type);

        floatIconAdDaoConfig = daoConfigMap.get(FloatIconAdDao.class).clone();
        floatIconAdDaoConfig.initIdentityScope(type);


        // All configs are fully scoped above before any DAO is handed one.
        pushAdDao = new PushAdDao(pushAdDaoConfig, this);
        screenAdDao = new ScreenAdDao(screenAdDaoConfig, this);
        cateInfoDao = new CateInfoDao(cateInfoDaoConfig, this);
        softSwitchDao = new SoftSwitchDao(softSwitchDaoConfig, this);
        timeAdDao = new TimeAdDao(timeAdDaoConfig, this);
        floatIconAdDao = new FloatIconAdDao(floatIconAdDaoConfig, this);

        // Maps entity classes to DAOs so the session's generic entity methods can find the DAO for
        // an object's class.
        registerDao(PushAd.class, pushAdDao);
        registerDao(ScreenAd.class, screenAdDao);
        registerDao(CateInfo.class, cateInfoDao);
        registerDao(SoftSwitch.class, softSwitchDao);
        registerDao(TimeAd.class, timeAdDao);
        registerDao(FloatIconAd.class, floatIconAdDao);
    }
    
    /**
     * Drops only the cached entity instances; database rows are untouched, and later loads build
     * fresh objects.
     */
    public void clear() {
        pushAdDaoConfig.getIdentityScope().clear();
        screenAdDaoConfig.getIdentityScope().clear();
        cateInfoDaoConfig.getIdentityScope().clear();
        softSwitchDaoConfig.getIdentityScope().clear();
        timeAdDaoConfig.getIdentityScope().clear();
        floatIconAdDaoConfig.getIdentityScope().clear();
    }

    public CateInfoDao getCateInfoDao() {
        return cateInfoDao;
    }

    public FloatIconAdDao getFloatIconAdDao() {
        return floatIconAdDao;
    }

    public PushAdDao getPushAdDao() {
        return pushAdDao;
    }

    public ScreenAdDao getScreenAdDao() {
        return screenAdDao;
    }

    public SoftSwitchDao getSoftSwitchDao() {
        return softSwitchDao;
    }

    public TimeAdDao getTimeAdDao() {
        return timeAdDao;
    }
	
}
