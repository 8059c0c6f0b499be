/*
 * Typed repository over CustomerFollowDao for CustomerInfo rows with String keys, adding only
 * clearAll.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.CustomerFollowDao;
import com.talnodex.db.entity.CustomerInfo;


/**
 * <p/>
 * 客户跟进操作<br>
 */
public class CustomerFollowRepository extends BaseRepository<CustomerFollowDao, CustomerInfo, String> {

    @Override
    protected CustomerFollowDao provideDao() {
        return getCustomerFollowDao();
    }

    protected CustomerFollowDao getCustomerFollowDao() {
        return DaoManager.getInstance().getCustomerFollowDao();
    }

    public void clearAll() {
        // deleteAll removes every row of this table in one call.
        getDao().deleteAll();
    }
}
