/*
 * Handles sync through repositories instead of raw SQL. It builds the initial request from the
 * DataRecords entries with sync type "1". It then stores the product, project and customer-contact
 * parts of a SyncDataBundle, recording each part's last update time under a fixed key after its
 * data is saved.
 */
package com.talnodex.sync;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.DataRecords;
import com.talnodex.db.repository.CustomerContactsPzRepository;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.db.repository.ProjectRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.sync.model.result.SyncDataBundle;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.loopj.android.http.RequestParams;

public class SyncM60Helper {
    /**
     * Used only by buildInitialParams; saveSyncData creates its own local instance.
     */
    private DataRecordsRepository dataRecordsRepository;

    public SyncM60Helper() {
        dataRecordsRepository = new DataRecordsRepository();
    }

    /**
     * 首次全量同步 (初始化数据)
     *
     * @return : bundle : <br/>
     * type : initial <br/>
     * entCode :xxxx<br/>
     * lastUpdateTime :{
     * type:lastUpdateTime
     * type1:lastUpdateTime1
     * ...
     * }
     */
    public RequestParams buildInitialParams() {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("type", "initial")
                .put("entCode", UserInfo.getUserInfo().getEntCode());
        JsonObject2 jso = new JsonObject2();
        try {
            // Each record adds its sync type as key and its last update time as value. A
            // JsonException stops the loop, but the entries added so far are still sent.
            for (DataRecords record : dataRecordsRepository.queryBySyncType("1")) {
                jso.put(record.getSynctype(), record.getLastupdatetime());
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        builder.put("lastUpdateTime", jso.toString());
        return builder.buildParams();
    }

    /**
     * Each non-null part is written with insertOrReplaceAll before its time is updated, and null
     * parts are skipped. The method returns true in every path shown.
     */
    public boolean saveSyncData(final SyncDataBundle bundle) {
        DataRecordsRepository dataRecordsRepository = new DataRecordsRepository();
        if (bundle.getM60SyncProduct() != null) {
            new ProductRepository().insertOrReplaceAll(bundle.getM60SyncProduct().data);
            dataRecordsRepository.updateLastUpdateTime("PRODUCT_TB", bundle.getM60SyncProduct().lastUpdateTime);
        }

        if (bundle.getM60SyncProjects() != null) {
            new ProjectRepository().insertOrReplaceAll(bundle.getM60SyncProjects().data);
            dataRecordsRepository.updateLastUpdateTime("PROJECT", bundle.getM60SyncProjects().lastUpdateTime);
        }

        if (bundle.getM60SyncCustomerContacts() != null) {
            new CustomerContactsPzRepository().insertOrReplaceAll(bundle.getM60SyncCustomerContacts().data);
            dataRecordsRepository.updateLastUpdateTime("CUSTOMER_CONTACTS",
                    bundle.getM60SyncCustomerContacts().lastUpdateTime);
        }
        return true;
    }

}
