/*
 * Queries and deletes ScheduleTaskRecord rows through ExecSubScheduleEntityDao. It uses the same
 * window and exeScheduleId rules as the self-schedule manager, but on this DAO's capitalized
 * properties.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ExecSubScheduleEntityDao;
import com.talnodex.db.entity.ScheduleTaskRecord;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ExecSubScheduleManager extends BaseRepository<ExecSubScheduleEntityDao, ScheduleTaskRecord, String> {
    @Override
    protected ExecSubScheduleEntityDao provideDao() {
        return getExecSubScheduleDao();
    }

    protected ExecSubScheduleEntityDao getExecSubScheduleDao() {
        return DaoManager.getInstance().getExecSubScheduleEntityDao();
    }

    public List<ScheduleTaskRecord> findInRange(long start, long end) {
        QueryBuilder<ScheduleTaskRecord> builder = createQueryBuilder();
        // A row matches when its StartTime–EndTime span overlaps start–end with both bounds
        // inclusive, or when its ExecuteDate lies within start–end; for the window 100–200, a
        // record with ExecuteDate 200 matches.
        builder.whereOr(builder.and(ExecSubScheduleEntityDao.Properties.EndTime.ge(start), ExecSubScheduleEntityDao.Properties.StartTime.le(end)), builder.and(ExecSubScheduleEntityDao.Properties.ExecuteDate.ge(start), ExecSubScheduleEntityDao.Properties.ExecuteDate.le(end)));
        builder.orderAsc(ExecSubScheduleEntityDao.Properties.ExecuteDate);
        Query<ScheduleTaskRecord> query = builder.build().forCurrentThread();
        return query.list();
    }

    public void deleteByExeScheduleId(String exeScheduleId) {
        QueryBuilder<ScheduleTaskRecord> builder = createQueryBuilder();
        builder.where(ExecSubScheduleEntityDao.Properties.ExeScheduleId.eq(exeScheduleId));
        DeleteQuery<ScheduleTaskRecord> deleteQuery = builder.buildDelete();
        // Deletes in SQL without detaching loaded ScheduleTaskRecord objects from the identity
        // scope, so they can still be returned from the cache.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public List<ScheduleTaskRecord> findByOwner(String owner) {
        QueryBuilder<ScheduleTaskRecord> builder = createQueryBuilder();
        // Selects on ExeScheduleId, the same column the delete uses.
        builder.where(ExecSubScheduleEntityDao.Properties.ExeScheduleId.eq(owner));
        Query<ScheduleTaskRecord> query = builder.build().forCurrentThread();
        return query.list();
    }

}
