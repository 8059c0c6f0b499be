/*
 * Keeps one sync bookkeeping row per table name, recording a flag, a sync type and a last update
 * time. Fetching the DAO also seeds the table. An empty table gets rows for PRODUCT_TB, PROJECT,
 * CUSTOMER_CONTACTS and CUSTOMER_CONTACTS_PZ, and a table lacking the CUSTOMER_CONTACTS_PZ row
 * gets that row added. Inserts go through saveRecord, and updateLastUpdateTime reads a table's
 * row, sets its time and writes it back.
 */
package com.talnodex.db.repository;

import android.util.Log;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DataRecordsDao;
import com.talnodex.db.entity.DataRecords;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class DataRecordsRepository extends BaseRepository {

    @Override
    public void insert(Object o) {
        // Redirected to insertOrReplace, so inserting a row whose key already exists replaces that
        // row instead of failing.
        saveRecord((DataRecords) o);
    }

    @Override
    protected AbstractDao provideDao() {
        return getDataRecordsDao();
    }

    protected DataRecordsDao getDataRecordsDao() {
        DataRecordsDao dao = DaoManager.getInstance().getDataRecordsDao();
        // The seeding check runs on every DAO request and costs a count query each time.
        long count = dao.count();
        if (count == 0) {
            seedRecords(dao);
            return dao;
        }
        // When rows exist but none is for CUSTOMER_CONTACTS_PZ, only that row is added, so the
        // other seeds are not inserted twice.
        List<DataRecords> list = dao.queryBuilder().where(DataRecordsDao.Properties.Tablename.eq("CUSTOMER_CONTACTS_PZ")).build().forCurrentThread().list();
        if (list == null || list.isEmpty()) {
            seedContactsPzRecord(dao);
        }
        return dao;
    }

    /**
     * Resets a record to its starting state: flag "0", last update time "0", tag "-1". The seed
     * rows instead get an empty last update time.
     */
    public void initRecord(DataRecords records, String tableName) {
        records.setTablename(tableName);
        records.setFlag("0");
        records.setLastupdatetime("0");
        records.setTag("-1");
    }

    private void seedRecords(DataRecordsDao dao) {

        DataRecords productTb = new DataRecords();
        // Product and project rows are seeded with flag "1", and both contact rows with flag "0".
        productTb.setFlag("1");
        productTb.setLastupdatetime("");
        productTb.setSynctype("m60SyncProduct");
        productTb.setTablename("PRODUCT_TB");
        dao.insert(productTb);

        DataRecords projectTb = new DataRecords();
        projectTb.setFlag("1");
        projectTb.setLastupdatetime("");
        projectTb.setSynctype("m60SyncProjects");
        projectTb.setTablename("PROJECT");
        dao.insert(projectTb);

        DataRecords custContactTb = new DataRecords();
        custContactTb.setFlag("0");
        custContactTb.setLastupdatetime("");
        custContactTb.setSynctype("m60SyncCustomerContacts");
        custContactTb.setTablename("CUSTOMER_CONTACTS");
        dao.insert(custContactTb);

        seedContactsPzRecord(dao);
    }

    private void seedContactsPzRecord(DataRecordsDao dao) {
        DataRecords data = new DataRecords();
        data.setFlag("0");
        data.setLastupdatetime("");
        data.setSynctype("m60SyncCustomerContacts");
        data.setTablename("CUSTOMER_CONTACTS_PZ");
        dao.insert(data);
    }

    public void saveRecord(DataRecords data) {
        long index = getDao().insertOrReplace(data);
        // insertOrReplace returns the row id, which is only logged.
        Log.i("DataRecordsDaoUtil", "insertOrreplace id = " + index);
    }

    public DataRecords buildQuery(String tableName) {
        List<DataRecords> list = createQueryBuilder()
                .where(DataRecordsDao.Properties.Tablename.eq(tableName))
                .build().forCurrentThread().list();
        // When no row matches, a fresh DataRecords is returned instead of null, so callers must
        // set the table name before saving it.
        return list != null && list.size() > 0 ? list.get(0) : new DataRecords();
    }

    public List<DataRecords> queryBySyncType(String syncType) {
        return createQueryBuilder()
                .where(DataRecordsDao.Properties.Flag.eq(syncType))
                .build().forCurrentThread().list();
    }

    /**
     * For example, updateLastUpdateTime("PROJECT", 1000) finds the PROJECT row, sets
     * lastupdatetime to "1000" and overwrites it. An unknown table name instead writes a new row
     * with only the name and time set.
     */
    public void updateLastUpdateTime(String tableName, long time) {
        DataRecords dataRecords = buildQuery(tableName);
        dataRecords.setTablename(tableName);
        dataRecords.setLastupdatetime(String.valueOf(time));
        saveRecord(dataRecords);
    }

}
