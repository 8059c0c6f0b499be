package com.talnodex.sync.model.result;

import com.talnodex.db.entity.ContactRecord;

import java.util.List;

/**
 * description： 客户联系人的同步结果
 */

public class CustomerContactsSyncResult extends SyncResult {

    /**
     * Customer contacts in this sync result; it stays null if nothing sets it.
     */
    public List<ContactRecord> data;

}
