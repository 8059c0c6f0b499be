/*
 * Offline region source. Each array or list lookup is answered by an AreaDao query: the
 * no-argument form uses the fixed parent code "0", and the others use the given code as the parent
 * code. The region lookup cannot be served here and fails immediately.
 */
package com.talnodex.customer.data.source;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.dao.AreaDao;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

public class LocalCustomerDataSource implements CustomerDataSource {

    /**
     * Created in the constructor and used by every lookup.
     */
    private final AreaDao dataAccess;

    public LocalCustomerDataSource() {
        this.dataAccess = new AreaDao();
    }

    @Override
    public AreaEntity[] getCustomers() {
        return dataAccess.findAreasByParentCode("0");
    }

    @Override
    public AreaEntity[] getCustomers(String customerCode) {
        return dataAccess.findAreasByParentCode(customerCode);
    }

    @Override
    public ArrayList<AreaEntity> getCachedCustomers() {
        return dataAccess.findCitiesSortedByName();
    }

    /**
     * Runs the same query as getCustomers(String): the argument is used as a parent code.
     */
    @Override
    public AreaEntity[] getCustomersByType(String customerCode) {
        return dataAccess.findAreasByParentCode(customerCode);
    }

    @Override
    public void loadByRegion(String nation, String province, String city, String district, DataCallback<CustomerPermission> callback) {
        // Fails synchronously on the caller's thread with code -256 and a localized message. The
        // repository never routes loadByRegion here.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }
}
