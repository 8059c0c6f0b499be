package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.EmpDetailInfoDao;

import de.greenrobot.dao.AbstractDao;

/**
 * Repository for EmpDetailInfo rows; it adds no queries to what it inherits.
 */
public class EmpDetailInfoManager extends BaseRepository {
    @Override
    protected AbstractDao createDao2() {
        return getEmpDetailInfoDao();
    }

    protected EmpDetailInfoDao getEmpDetailInfoDao() {
        return DaoManager.getInstance().getEmpDetailInfoDao();
    }
}
