package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.CustomerFollowDao;

import de.greenrobot.dao.AbstractDao;

/**
 * <p/>
 * 客户跟进操作<br>
 */
public class CustomerFollowRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getCustomerFollowDao();
    }

    protected CustomerFollowDao getCustomerFollowDao() {
        return DaoManager.getInstance().getCustomerFollowDao();
    }

    /**
     * Deletes every customer follow row, without any filter.
     */
    public void clearAll() {
        getDao().deleteAll();
    }
}
