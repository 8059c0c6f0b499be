/*
 * Lets each repository subclass supply its DAO through provideDao, which the generic manager's
 * createDao hook returns.
 */
package com.talnodex.db.repository;

import de.greenrobot.dao.AbstractDao;

public abstract class BaseRepository<DAO extends AbstractDao<E, K>, E, K> extends GenericDaoManager<DAO, E, K> {
    @Override
    protected DAO createDao() {
        return provideDao();
    }

    protected abstract DAO provideDao();
}
