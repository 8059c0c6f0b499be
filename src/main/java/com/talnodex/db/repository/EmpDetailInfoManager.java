/*
 * Binds the shared EmpDetailInfoDao from DaoManager to a BaseRepository typed on EmpDetailInfo
 * with String keys, adding no queries of its own.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.EmpDetailInfoDao;
import com.talnodex.db.entity.EmpDetailInfo;


public class EmpDetailInfoManager extends BaseRepository<EmpDetailInfoDao, EmpDetailInfo, String> {
    @Override
    protected EmpDetailInfoDao provideDao() {
        return getEmpDetailInfoDao();
    }

    protected EmpDetailInfoDao getEmpDetailInfoDao() {
        return DaoManager.getInstance().getEmpDetailInfoDao();
    }
}
