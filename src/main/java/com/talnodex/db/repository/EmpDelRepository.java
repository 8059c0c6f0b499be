/*
 * Repository over DBEmpDelDao whose getDao is overridden to fetch the DAO from DaoManager on each
 * call, through requireEmpDelDao, instead of the inherited one.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DBEmpDelDao;

import de.greenrobot.dao.AbstractDao;

public class EmpDelRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getEmpDelDao();
    }

    @Override
    public AbstractDao getDao() {
        return requireEmpDelDao();
    }

    protected DBEmpDelDao getEmpDelDao() {
        return DaoManager.getInstance().getDbEmpDelDao();
    }

    public DBEmpDelDao requireEmpDelDao() {
        return getEmpDelDao();
    }
}
