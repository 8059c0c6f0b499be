/*
 * Generic base that wraps one greenDAO AbstractDao, created in the constructor by the subclass's
 * createDao, and forwards insert, update, load and delete calls to it. Queries start from
 * createQueryBuilder, and findByCondition adds a raw SQL WHERE fragment. runInTransaction runs
 * work inside the DAO's session.
 */
package com.talnodex.db.repository;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class GenericDaoManager<DAO extends AbstractDao<E, K>, E, K> {
    private DAO dao;

    public GenericDaoManager() {
        // createDao runs from the superclass constructor, before any field initializers of the
        // subclass have run, so it must not rely on subclass fields.
        dao = createDao();
    }

    protected abstract DAO createDao();

    public DAO getDao() {
        return dao;
    }

    public void insert(E e) {
        getDao().insert(e);
    }

    public void insertOrReplace(E e) {
        getDao().insertOrReplace(e);
    }

    public void insertOrReplaceAll(List<E> e) {
        getDao().insertOrReplaceInTx(e);
    }

    public void insertAll(List<E> e) {
        getDao().insertInTx(e);
    }

    public void updateQuietly(E e) {
        try {
            // Any exception from update is printed and swallowed, so the caller gets no signal
            // that the row was not updated.
            getDao().update(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public E findByKey(K k) {
        // load returns null when no row has that key.
        return getDao().load(k);
    }

    public List<E> findAll() {
        return getDao().loadAll();
    }

    public void deleteAllAndRelease() {
        // After this the manager holds no DAO, so every later call that goes through getDao sees
        // null.
        getDao().deleteAll();
        dao = null;
    }

    public void deleteByKey(K k) {
        // A null key is ignored rather than passed to the DAO.
        if (k != null) {
            getDao().deleteByKey(k);
        }
    }

    /**
     * Runs the callable inside one session transaction. If it throws, the exception is rethrown
     * wrapped in a RuntimeException, so failure is distinct from a callable that returns null.
     */
    public <T> T runInTransaction(Callable<T> callable) {
        T result = null;
        try {
            result = getDao().getSession().callInTx(callable);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    protected QueryBuilder<E> createQueryBuilder() {
        return getDao().queryBuilder();
    }

    private Query<E> buildQuery(String condition) {
        QueryBuilder<E> builder = createQueryBuilder();
        Query<E> query = null;
        if (builder != null) {
            // The string is placed into the WHERE clause as raw SQL text, with no parameter
            // binding.
            builder.where(new WhereCondition.StringCondition(condition));
            query = builder.build().forCurrentThread();
        }
        return query;
    }

    public List<E> findByCondition(String condition) {
        List<E> list = null;
        Query<E> query = buildQuery(condition);
        query.forCurrentThread();
        if (query != null) {
            list = query.list();
        }
        return list;
    }
}
