/*
 * Queries and deletes self-schedule plan rows (ScheduleEntity2) through the DAO obtained from
 * DaoManager. queryPlans and queryActivePlans build the same time-window filter, and each bound of
 * zero or less is left out of the query. queryActivePlans adds one further condition on top of
 * that filter. Both list their results on the calling thread, sorted latest startTime first.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.PlanSelfScheduleEntityDao;
import com.talnodex.db.entity.ScheduleEntity2;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PlanSelfScheduleRepository extends BaseRepository<PlanSelfScheduleEntityDao, ScheduleEntity2, String> {

    @Override
    protected PlanSelfScheduleEntityDao provideDao() {
        return getPlanSelfScheduleDao();
    }

    protected PlanSelfScheduleEntityDao getPlanSelfScheduleDao() {
        return DaoManager.getInstance().getPlanSelfScheduleEntityDao();
    }

    /**
     * Separate where calls are ANDed together. For example, minRepeatEndOn 1000 and maxRemindOn
     * 5000 keep rows whose finalTime is 0 or at least 1000 and whose startTime is at most 5000.
     * Passing 0 for both bounds returns every row.
     */
    public List<ScheduleEntity2> queryPlans(long minRepeatEndOn, long maxRemindOn) {
        QueryBuilder<ScheduleEntity2> qb = createQueryBuilder();
        if (minRepeatEndOn > 0) {
            // A finalTime (repeat end) of 0 is kept alongside rows ending at or after the bound, so those
            // plans pass the lower-bound filter.
            qb.whereOr(PlanSelfScheduleEntityDao.Properties.finalTime.ge(minRepeatEndOn),
                    PlanSelfScheduleEntityDao.Properties.finalTime.eq(0L));
        }
        if (maxRemindOn > 0) {
            qb.where(PlanSelfScheduleEntityDao.Properties.startTime.le(maxRemindOn));
        }
        // Latest start first.
        qb.orderDesc(PlanSelfScheduleEntityDao.Properties.startTime);
        return qb.build().forCurrentThread().list();
    }

    public List<ScheduleEntity2> queryActivePlans(long minRepeatEndOn, long maxRemindOn) {
        QueryBuilder<ScheduleEntity2> qb = createQueryBuilder();
        if (minRepeatEndOn > 0) {
            qb.whereOr(PlanSelfScheduleEntityDao.Properties.finalTime.ge(minRepeatEndOn),
                    PlanSelfScheduleEntityDao.Properties.finalTime.eq(0L));
        }
        if (maxRemindOn > 0) {
            qb.where(PlanSelfScheduleEntityDao.Properties.startTime.le(maxRemindOn));
        }
        // Same filters as queryPlans, and also drops revoked rows (isRevoke "1").
        qb.where(PlanSelfScheduleEntityDao.Properties.isRevoke.notEq("1"));
        qb.orderDesc(PlanSelfScheduleEntityDao.Properties.startTime);
        return qb.build().forCurrentThread().list();
    }

    /**
     * Deletes every row whose scheduleId equals code in a single SQL delete. Entities already
     * loaded into the session stay cached, because this delete does not detach them.
     */
    public void deleteByCode(String code) {
        QueryBuilder<ScheduleEntity2> qb = createQueryBuilder();
        qb.where(PlanSelfScheduleEntityDao.Properties.scheduleId.eq(code));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
