/*
 * Tracks read messages by storing a row per message id and conversation id with state 1.
 * isMessageRead checks the first matching row's state, and markMessageRead inserts a new row.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DBMessageDuangDao;
import com.talnodex.db.entity.DBMessageDuang;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MessageDuangRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getMessageDuangDao();
    }

    protected DBMessageDuangDao getMessageDuangDao() {
        return DaoManager.getInstance().getDbMessageDuangDao();
    }

    public boolean isMessageRead(String msgId, String conversationId) {
        QueryBuilder<DBMessageDuang> qb = createQueryBuilder();

        qb.where(qb.and(DBMessageDuangDao.Properties.MsgId.eq(msgId),
                DBMessageDuangDao.Properties.ConversationId.eq(conversationId)));

        List<DBMessageDuang> msgs = qb.build().forCurrentThread().list();
        // No matching row reads as unread, and when several rows match only the first one's state
        // is checked.
        if (msgs != null && msgs.size() > 0) {
            DBMessageDuang msg =  msgs.get(0);
            return msg.getState() == 1;
        }
        return false;
    }

    public void markMessageRead(String msgId, String conversationId) {
        DBMessageDuang msg = new DBMessageDuang();
        msg.setConversationId(conversationId);
        msg.setMsgId(msgId);
        msg.setState(1);
        // A plain insert, so marking the same message again adds another row.
        getMessageDuangDao().insert(msg);
    }
}
