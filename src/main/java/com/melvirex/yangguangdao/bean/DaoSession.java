/*
 * Session holding one DAO for each of the four tables. The constructor clones each config from the
 * master's map, gives it the requested identity scope, builds the DAO with this session and
 * registers it under its entity class, so that entity-based calls on the session find the right
 * DAO. The getters return these same four instances for the life of the session.
 */
package com.melvirex.yangguangdao.bean;

import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.bean.stock.MineStockDBeanDao;
import com.melvirex.yangguangdao.bean.stock.StockDBean;
import com.melvirex.yangguangdao.bean.stock.StockDBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table, each with its own copy of the master's DaoConfig.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserDBeanDao userDBeanDao;
    private final StockDBeanDao stockDBeanDao;
    private final MineStockDBeanDao mineStockDBeanDao;
    private final BankDBeanDao bankDBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session; without it,
        // sessions would share cached entities through the master's config.
        DaoConfig userDBeanDaoConfig = daoConfigMap.get(UserDBeanDao.class).clone();
        // The identity scope type chosen by the caller, for example Session from
        // DaoMaster.newSession.
        userDBeanDaoConfig.initIdentityScope(type);
        DaoConfig stockDBeanDaoConfig = daoConfigMap.get(StockDBeanDao.class).clone();
        stockDBeanDaoConfig.initIdentityScope(type);
        DaoConfig mineStockDBeanDaoConfig = daoConfigMap.get(MineStockDBeanDao.class).clone();
        mineStockDBeanDaoConfig.initIdentityScope(type);
        DaoConfig bankDBeanDaoConfig = daoConfigMap.get(BankDBeanDao.class).clone();
        bankDBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built after every config has its scope, and they get this session so it can
        // back their entity access.
        userDBeanDao = new UserDBeanDao(userDBeanDaoConfig, this);
        stockDBeanDao = new StockDBeanDao(stockDBeanDaoConfig, this);
        mineStockDBeanDao = new MineStockDBeanDao(mineStockDBeanDaoConfig, this);
        bankDBeanDao = new BankDBeanDao(bankDBeanDaoConfig, this);

        // Keyed by entity class, so session-level insert, load or delete of a UserDBean,
        // StockDBean, MineStockDBean or BankDBean goes to the matching DAO.
        registerDao(UserDBean.class, userDBeanDao);
        registerDao(StockDBean.class, stockDBeanDao);
        registerDao(MineStockDBean.class, mineStockDBeanDao);
        registerDao(BankDBean.class, bankDBeanDao);
    }

    public UserDBeanDao getUserDBeanDao() {
        return userDBeanDao;
    }

    public StockDBeanDao getStockDBeanDao() {
        return stockDBeanDao;
    }

    public MineStockDBeanDao getMineStockDBeanDao() {
        return mineStockDBeanDao;
    }

    public BankDBeanDao getBankDBeanDao() {
        return bankDBeanDao;
    }

}
