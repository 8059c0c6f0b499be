/*
 * Queries and deletes ScheduleTask rows through ExecSelfScheduleEntityDao. Range queries select a
 * task when its start–end span overlaps the window or when its executeDate falls inside it, and
 * sort results by executeDate ascending. Deletes and owner lookups both select on exeScheduleId.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ExecSelfScheduleEntityDao;
import com.talnodex.db.entity.ScheduleTask;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class ExecSelfScheduleManager extends BaseRepository<ExecSelfScheduleEntityDao, ScheduleTask, String> {
    @Override
    protected ExecSelfScheduleEntityDao provideDao() {
        return getExecSelfScheduleDao();
    }

    protected ExecSelfScheduleEntityDao getExecSelfScheduleDao() {
        return DaoManager.getInstance().getExecSelfScheduleEntityDao();
    }

    public List<ScheduleTask> findInRange(long start, long end) {
        QueryBuilder<ScheduleTask> builder = createQueryBuilder();
        // Overlap test with both bounds inclusive: for the window 100–200, a task spanning 50–100
        // matches because its endTime 100 is not below 100.
        WhereCondition condition1 =  builder.and(ExecSelfScheduleEntityDao.Properties.endTime.ge(start), ExecSelfScheduleEntityDao.Properties.startTime.le(end));
        // Catches tasks whose executeDate lies in the window even if their span does not overlap
        // it.
        WhereCondition condition2 = builder.and(ExecSelfScheduleEntityDao.Properties.executeDate.ge(start), ExecSelfScheduleEntityDao.Properties.executeDate.le(end));
        builder.whereOr(condition1, condition2);
        builder.orderAsc(ExecSelfScheduleEntityDao.Properties.executeDate);
        Query<ScheduleTask> query = builder.build().forCurrentThread();
        return query.list();
    }

    public List<ScheduleTask> findInRangeNotHidden(long start, long end) {
        QueryBuilder<ScheduleTask> builder = createQueryBuilder();
        WhereCondition condition1 =  builder.and(ExecSelfScheduleEntityDao.Properties.endTime.ge(start), ExecSelfScheduleEntityDao.Properties.startTime.le(end));
        WhereCondition condition2 = builder.and(ExecSelfScheduleEntityDao.Properties.executeDate.ge(start), ExecSelfScheduleEntityDao.Properties.executeDate.le(end));
        WhereCondition condition3 = ExecSelfScheduleEntityDao.Properties.isRepeat.notEq("1");
        // whereOr and where are joined by AND, so a row must meet one range condition and also
        // have isRepeat not equal to "1"; SQL "<>" also drops rows whose isRepeat is NULL.
        builder.whereOr(condition1, condition2).where(condition3);
        builder.orderAsc(ExecSelfScheduleEntityDao.Properties.executeDate);
        Query<ScheduleTask> query = builder.build().forCurrentThread();
        return query.list();
    }

    public void deleteByExeScheduleId(String exeScheduleId) {
        QueryBuilder<ScheduleTask> builder = createQueryBuilder();
        builder.where(ExecSelfScheduleEntityDao.Properties.exeScheduleId.eq(exeScheduleId));
        DeleteQuery<ScheduleTask> deleteQuery = builder.buildDelete();
        // Runs the DELETE in SQL directly; ScheduleTask objects already loaded stay in the DAO's
        // identity scope, so a later load by key can still return them.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public List<ScheduleTask> findByOwner(String owner) {
        QueryBuilder<ScheduleTask> builder = createQueryBuilder();
        // Filters on the same exeScheduleId column, so it lists exactly the rows
        // deleteByExeScheduleId would remove for the same value.
        builder.where(ExecSelfScheduleEntityDao.Properties.exeScheduleId.eq(owner));
        Query<ScheduleTask> query = builder.build().forCurrentThread();
        return query.list();
    }

}
