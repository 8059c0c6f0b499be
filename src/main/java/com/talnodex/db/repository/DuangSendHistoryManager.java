/*
 * Gives access to DuangSendHistory rows through the shared DuangSendHistoryDao, with one query for
 * the most recent sends.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DuangSendHistoryDao;
import com.talnodex.db.entity.DuangSendHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DuangSendHistoryManager extends BaseRepository {
    @Override
    protected AbstractDao provideDao() {
        return getDuangSendHistoryDao();
    }

    protected DuangSendHistoryDao getDuangSendHistoryDao() {
        return DaoManager.getInstance().getDuangSendHistoryDao();
    }

    public List<DuangSendHistory> findRecent() {
        QueryBuilder<DuangSendHistory> builder = createQueryBuilder();
        // Sorts by sendTime newest first and caps the result at 50 rows; a smaller table yields
        // all its rows, an empty one an empty list.
        builder.orderDesc(DuangSendHistoryDao.Properties.sendTime).limit(50);
        Query<DuangSendHistory> query = builder.build().forCurrentThread();
        return query.list();
    }
}
