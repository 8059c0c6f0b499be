/*
 * Builds search suggestions for photos from a keyword. searchPhotos stores the keyword and
 * collects matching customers from CustomerRepository. For admins or owners, it also adds
 * employees of the user's organisation whose names pass PinyinUtils.containsKeyword. Each hit is a
 * map with code, name and a type label. The combined list is returned under the key "photo", and a
 * "matches" entry is added only when there is at least one hit.
 */
package com.talnodex.userdefined.photomsgs.presenter;

import android.text.TextUtils;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerPage;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSearcher {
    private PhotoSearchCallback callback;
    private BaseView baseView;
    private final CustomerRepository customerRepo;
    /**
     * pageIndex 1 together with a pageSize of Integer.MAX_VALUE asks the repository for all
     * matches in one page.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Set by searchPhotos before searchCustomers runs, because searchCustomers reads this field
     * rather than taking a parameter.
     */
    private String keyword;

    public interface PhotoSearchCallback {

    }

    public PhotoSearcher(PhotoSearchCallback callback, BaseView baseView) {
        this.callback = callback;
        this.baseView = baseView;
        customerRepo = new CustomerRepository();
        pageIndex = 1;
        pageSize = Integer.MAX_VALUE;
        keyword = "";
    }

    public HashMap<String, List<Map<String, String>>> searchPhotos(String keyword) {
        HashMap<String, List<Map<String, String>>> result;

        this.keyword = keyword;
        List<Map<String, String>> searchResult = searchCustomers();
        if (ApiUrls.isAdminOrOwner()) {
            PinyinUtils pinyinUtils = PinyinUtils.getInstance();
            String orgCode = UserInfo.getUserInfo().getOrgCode();
            // Falls back to the enterprise code when the user has no organisation code.
            if (TextUtils.isEmpty(orgCode))
                orgCode = UserInfo.getUserInfo().getEntCode();

            List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(orgCode);
            if (employees != null) {
                for (Employee emp : employees) {
                    if (emp != null) {
                        String name = emp.getName();
                        // Employees with an empty name are skipped before the keyword match is
                        // tried.
                        if (!TextUtils.isEmpty(name) && pinyinUtils.containsKeyword(name, keyword)) {
                            HashMap<String, String> tempMap = new HashMap<String, String>();
                            tempMap.put("code", emp.getCode());
                            tempMap.put("name", emp.getName());
                            tempMap.put("type", "下属");
                            searchResult.add(tempMap);
                        }
                    }
                }
            }
        }
        result = new HashMap<>();
        result.put("photo", searchResult);
        // "matches" holds a single empty map and is absent when there are no hits, so its presence
        // alone tells whether anything matched.
        if (searchResult != null && searchResult.size() > 0) {
            List<Map<String, String>> tempList = new ArrayList<>();
            tempList.add(new HashMap<String, String>());
            result.put("matches", tempList);
        }

        return result;
    }

    @NonNull
    private List<Map<String, String>> searchCustomers() {
        final List<Map<String, String>> customersResult = new ArrayList<>();
        // Entries are added only in onSuccess, each labelled "客户". onFailure adds nothing, so a
        // failed load contributes no customers.
        customerRepo.loadCustomerSummary(pageIndex, pageSize, keyword, new DataCallback<CustomerPage>() {
            @Override
            public void onSuccess(CustomerPage value) {
                if (value != null) {
                    List<CustomerRecord> customers = value.getCustomerRecords();
                    if (!CollectionUtils.isEmpty(customers)) {
                        for (CustomerRecord customer : customers) {
                            HashMap<String, String> tempMap = new HashMap<>();
                            tempMap.put("code", customer.getCode());
                            tempMap.put("name", customer.getName());
                            tempMap.put("type", "客户");
                            customersResult.add(tempMap);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String message) {

            }
        });
        return customersResult;
    }
}
