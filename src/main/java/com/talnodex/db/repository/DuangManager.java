/*
 * Read-only greenDAO queries over Duang rows. Every method returns a list sorted newest first by
 * createon and leaves out rows whose state is "-1". The filters come in pairs: a plain method
 * returns every match, and a "Before" method adds createon < cutoff. A caller can fetch the first
 * page, then pass the oldest createon it holds to get the next, older rows. Each query is built
 * fresh per call and bound to the calling thread with forCurrentThread.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DuangDao;
import com.talnodex.db.entity.Duang;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DuangManager extends BaseRepository<DuangDao, Duang, String> {
    @Override
    protected DuangDao provideDao() {
        return getDuangDao();
    }

    protected DuangDao getDuangDao() {
        return DaoManager.getInstance().getDuangDao();
    }

    public List<Duang> findAll2() {
        QueryBuilder<Duang> builder = createQueryBuilder();
        // notEq becomes SQL "<>", so rows whose state is NULL are dropped as well as those equal
        // to "-1".
        builder.where(DuangDao.Properties.state.notEq("-1"));
        builder.orderDesc(DuangDao.Properties.createon);
        // forCurrentThread gives a Query instance owned by this thread; greenDAO throws if that
        // instance is used from another thread.
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<Duang> findBefore( long createon) {
        QueryBuilder<Duang> builder = createQueryBuilder();
        // The cutoff is strict: with cutoff 1000, a row with createon 1000 is left out, so rows
        // sharing the cutoff timestamp with the last row of the previous page are skipped rather
        // than repeated.
        builder.where(builder.and(DuangDao.Properties.createon.lt(createon),DuangDao.Properties.state.notEq("-1"))).orderDesc(DuangDao.Properties.createon);
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<Duang> findByTypeOne() {
        QueryBuilder<Duang> builder = createQueryBuilder();
        // Same as findAll2 but limited to rows whose isMyReveive is "1".
        builder.where(builder.and(DuangDao.Properties.isMyReveive.eq("1"),DuangDao.Properties.state.notEq("-1"))).orderDesc(DuangDao.Properties.createon);
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<Duang> findBeforeByTypeOne(long createon) {
        QueryBuilder<Duang> builder = createQueryBuilder();
        builder.where(builder.and(DuangDao.Properties.createon.lt(createon),DuangDao.Properties.isMyReveive.eq("1"),DuangDao.Properties.state.notEq("-1"))).orderDesc(DuangDao.Properties.createon);
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<Duang> findMyCreated() {
        QueryBuilder<Duang> builder = createQueryBuilder();
        builder.where(builder.and(DuangDao.Properties.isMyCreate.eq("1"),DuangDao.Properties.state.notEq("-1"))).orderDesc(DuangDao.Properties.createon);
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<Duang> findMyCreatedBefore(long createon) {
        QueryBuilder<Duang> builder = createQueryBuilder();
        builder.where(builder.and(DuangDao.Properties.createon.lt(createon),DuangDao.Properties.isMyCreate.eq("1"),DuangDao.Properties.state.notEq("-1"))).orderDesc(DuangDao.Properties.createon);
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<Duang> findMyNoEnt() {
        QueryBuilder<Duang> builder = createQueryBuilder();
        // A row qualifies when isMyNoEnt is "1", state is not "-1", and either sendType is "0" or
        // sendType is "1" with sendState "0"; for example sendType "1" with sendState "1" is left
        // out.
        builder.where(builder.and(DuangDao.Properties.isMyNoEnt.eq("1"),
                DuangDao.Properties.state.notEq("-1"),
                builder.or(DuangDao.Properties.sendType.eq("0"), builder.and(DuangDao.Properties.sendType.eq("1"), DuangDao.Properties.sendState.eq("0")))))
                .orderDesc(DuangDao.Properties.createon);
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<Duang> findMyNoEntBefore(long createon) {
        QueryBuilder<Duang> builder = createQueryBuilder();
        // Same filter as findMyNoEnt with the strict createon cutoff added in front.
        builder.where(builder.and(DuangDao.Properties.createon.lt(createon),DuangDao.Properties.isMyNoEnt.eq("1"),
                DuangDao.Properties.state.notEq("-1"),
                builder.or(DuangDao.Properties.sendType.eq("0"), builder.and(DuangDao.Properties.sendType.eq("1"), DuangDao.Properties.sendState.eq("0"))))).
                orderDesc(DuangDao.Properties.createon);
        Query<Duang> query = builder.build().forCurrentThread();
        return query.list();
    }
}
