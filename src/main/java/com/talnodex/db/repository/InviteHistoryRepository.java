/*
 * Collects the phone numbers of every stored invite-history row (loaded through findAll) whose
 * state is "0" or "2". The result is a set, so a number that appears in several matching rows is
 * returned only once.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.InviteHistoryDao;
import com.talnodex.db.entity.InviteHistory;

import de.greenrobot.dao.AbstractDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InviteHistoryRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getInviteHistoryDao();
    }

    protected InviteHistoryDao getInviteHistoryDao() {
        return DaoManager.getInstance().getInviteHistoryDao();
    }

    public Set<String> getInvitedPhones() {
        List<InviteHistory> list = findAll();
        Set<String> phones = new HashSet<String>();
        for (InviteHistory i:list) {
            if (i.getState().equals("0") || i.getState().equals("2")) {
                phones.add(i.getTelPhone());
            }
        }
        return phones;
    }
}
