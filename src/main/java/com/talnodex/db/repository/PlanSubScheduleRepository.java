/*
 * Queries and deletes sub-schedule rows (ScheduleRecord) through the DAO obtained from DaoManager.
 * queryItems filters on startTime alone, with no open-ended finalTime case and no revoke filter,
 * unlike the self-schedule queries.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.PlanSubScheduleEntityDao;
import com.talnodex.db.entity.ScheduleRecord;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PlanSubScheduleRepository extends BaseRepository<PlanSubScheduleEntityDao, ScheduleRecord, String> {

    @Override
    protected PlanSubScheduleEntityDao provideDao() {
        return getPlanSubScheduleDao();
    }

    protected PlanSubScheduleEntityDao getPlanSubScheduleDao() {
        return DaoManager.getInstance().getPlanSubScheduleEntityDao();
    }


    /**
     * startTime >= minStartOn and startTime <= maxRemindOn, ANDed. A bound of zero or less disables
     * that side. Results are sorted latest start first.
     */
    public List<ScheduleRecord> queryItems(long minStartOn, long maxRemindOn) {
        // For example, minStartOn 1000 with maxRemindOn 0 returns every row starting at or after
        // 1000, while passing 0 for both bounds returns all rows.
        QueryBuilder<ScheduleRecord> qb = createQueryBuilder();
        if (minStartOn > 0) {
            qb.where(PlanSubScheduleEntityDao.Properties.startTime.ge(minStartOn));
        }
        if (maxRemindOn > 0) {
            qb.where(PlanSubScheduleEntityDao.Properties.startTime.le(maxRemindOn));
        }
        qb.orderDesc(PlanSubScheduleEntityDao.Properties.startTime);
        return qb.build().forCurrentThread().list();
    }

    /**
     * Removes all rows with this scheduleId in one statement, without detaching entities that were
     * already loaded into the session.
     */
    public void deleteByCode(String code) {
        QueryBuilder<ScheduleRecord> qb = createQueryBuilder();
        qb.where(PlanSubScheduleEntityDao.Properties.scheduleId.eq(code));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
