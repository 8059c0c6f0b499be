/*
 * Binds the shared DuangReplyDao from DaoManager to the raw BaseRepository and adds no queries of
 * its own, so all access goes through the inherited members.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DuangReplyDao;

import de.greenrobot.dao.AbstractDao;

public class DuangReplyManager extends BaseRepository {
    @Override
    protected AbstractDao provideDao() {
        return getDuangReplyDao();
    }

    protected DuangReplyDao getDuangReplyDao() {
        return DaoManager.getInstance().getDuangReplyDao();
    }
}
