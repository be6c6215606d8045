/*
 * Holds one greenDAO session over a database and builds a DAO for each of three entity types:
 * DataBean, DfDataBean and KaotiBean. The constructor copies each DAO's config from the shared map
 * and gives the copy its own identity scope of the requested type. It then builds the DAOs on
 * those copies and registers each one under its entity class. clear empties all three identity
 * scopes.
 */
package com.example.module_base.greendao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dataBeanDaoConfig;
    private final DaoConfig dfDataBeanDaoConfig;
    private final DaoConfig kaotiBeanDaoConfig;

    private final DataBeanDao dataBeanDao;
    private final DfDataBeanDao dfDataBeanDao;
    private final KaotiBeanDao kaotiBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is set on its own copy;
        // otherwise sessions built from the same map would share one cache.
        dataBeanDaoConfig = daoConfigMap.get(DataBeanDao.class).clone();
        dataBeanDaoConfig.initIdentityScope(type);

        dfDataBeanDaoConfig = daoConfigMap.get(DfDataBeanDao.class).clone();
        dfDataBeanDaoConfig.initIdentityScope(type);

        kaotiBeanDaoConfig = daoConfigMap.get(KaotiBeanDao.class).clone();
        kaotiBeanDaoConfig.initIdentityScope(type);

        dataBeanDao = new DataBeanDao(dataBeanDaoConfig, this);
        dfDataBeanDao = new DfDataBeanDao(dfDataBeanDaoConfig, this);
        kaotiBeanDao = new KaotiBeanDao(kaotiBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic entity calls,
        // such as insert or load, reach the right DAO.
        registerDao(DataBean.class, dataBeanDao);
        registerDao(DfDataBean.class, dfDataBeanDao);
        registerDao(KaotiBean.class, kaotiBeanDao);
    }
    
    /**
     * Drops only the cached entity objects in memory; database rows are untouched, and later loads
     * read them again.
     */
    public void clear() {
        dataBeanDaoConfig.clearIdentityScope();
        dfDataBeanDaoConfig.clearIdentityScope();
        kaotiBeanDaoConfig.clearIdentityScope();
    }

    public DataBeanDao getDataBeanDao() {
        return dataBeanDao;
    }

    public DfDataBeanDao getDfDataBeanDao() {
        return dfDataBeanDao;
    }

    public KaotiBeanDao getKaotiBeanDao() {
        return kaotiBeanDao;
    }

}
