/*
 * Search screen for photo messages by customer or subordinate employee, built on
 * AbstractSearchActivity's hooks. PhotoSearcher returns a map whose photo list feeds a
 * BaseListAdapter of rows with type, name and code. Tapping a name opens
 * PhotoMsgsSearchListActivity filtered by customerCode or by userCode. Customer names picked this
 * way are kept as one comma-separated history string in PreferenceHelper, which getHistoryList
 * splits and clearHistory empties.
 */
package com.talnodex.userdefined.photomsgs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.AbstractSearchActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.photomsgs.presenter.PhotoSearcher;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSearchByCustomerAndEmpsActivity extends AbstractSearchActivity implements PhotoSearcher.PhotoSearchCallback {

    private PhotoSearcher searcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searcher = new PhotoSearcher(this, uiHandler);
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, PhotoSearchByCustomerAndEmpsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected List<String> getHistoryList() {
        List<String> list = new ArrayList<>();
        String searchCustomerHistory = PreferenceHelper.getSearchPhotoMsgHistory();
        // An empty or null stored history yields an empty list rather than a single empty entry.
        if (TextUtils.isEmpty(searchCustomerHistory)) {
            return list;
        }
        String[] historys = searchCustomerHistory.split(",");
        for (String str : historys) {
            list.add(str);
        }
        return list;
    }

    @Override
    protected void clearHistory() {
        PreferenceHelper.setSearchPhotoMsgHistory("");
    }


    @Override
    protected HashMap<String, List<Map<String, String>>> search(String keyword) {
        // Returns null while the searcher has not been created in onCreate.
        return searcher == null ? null : searcher.searchPhotos(keyword);
    }

    @Override
    protected void onSearchResult(HashMap<String, List<Map<String, String>>> results) {
        ((BaseListAdapter) listAdapter).setItems(results.get("photo"));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseAdapter createAdapter() {
        BaseListAdapter adapter = new BaseListAdapter<Map<String, String>>(SOSApplication.getAppContext(), new ArrayList<Map<String, String>>(), R.layout.search_item_common_adpater) {
            @Override
            public void convert(ViewHolder holder, final Map<String, String> item) {
                ((TextView) holder.getItemView().findViewById(R.id.tv_type)).setText(item.get("type"));
                ((TextView) holder.getItemView().findViewById(R.id.tv_name)).setText(item.get("name"));
                holder.getItemView().findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only rows whose type is exactly the customer label count as customers;
                        // every other row is taken as an employee.
                        boolean customer = item.get("type").equals("客户");
                        if (customer) {
                            // Only customer names are added to the search history.
                            saveSearchHistory(item.get("name"));
                            String customerId = item.get("code");
                            Intent intent = new Intent();
                            intent.setClass(PhotoSearchByCustomerAndEmpsActivity.this, PhotoMsgsSearchListActivity.class);
                            intent.putExtra("customerCode", customerId);
                            startActivity(intent);
                        } else {// get employee from database
                            // The row's code is looked up as a user code in the local employee
                            // store, and that employee's code is passed as userCode.
                            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.get("code"));
                            Intent intent = new Intent();
                            intent.setClass(PhotoSearchByCustomerAndEmpsActivity.this, PhotoMsgsSearchListActivity.class);
                            intent.putExtra("userCode", employee.getCode());
                            startActivity(intent);
                        }
                    }
                });
                // The header is hidden when a row's type equals the previous row's, so each type
                // shows one header only if results arrive grouped by type. Row 0 always shows
                // its header.
                if (position > 0) {
                    if (getItem(position - 1).get("type").equals(item.get("type"))) {
                        holder.getItemView().findViewById(R.id.ll_group).setVisibility(View.GONE);
                    } else {
                        holder.getItemView().findViewById(R.id.ll_group).setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.getItemView().findViewById(R.id.ll_group).setVisibility(View.VISIBLE);
                }
            }
        };
        return adapter;
    }

    private void saveSearchHistory(String data) {
        // Adds data to the comma-separated history unless it is already there. For history "A,B"
        // and data "C", the string becomes "A,B,", which splits into A and B; nothing matches, so
        // "A,B,C" is saved. Data "A" would match and is not saved. With an empty history, the
        // string stays empty and just "C" is stored.
        boolean isNeedSave = true;
        String customerHistory = PreferenceHelper.getSearchPhotoMsgHistory();
        if (!TextUtils.isEmpty(customerHistory)) {
            customerHistory = customerHistory + ",";
            String[] historys = customerHistory.split(",");
            for (String str : historys) {
                if (str.equals(data)) { // 搜索历史列表中已经包含该搜索条件，不需要添加到搜索历史
                    isNeedSave = false;
                    break;
                }
            }
        }
        if (isNeedSave) {
            PreferenceHelper.setSearchPhotoMsgHistory(customerHistory + data);
        }
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.search_photomsg_icon;
    }

    @Override
    protected String getSearchHint() {
        // The hint joins the customer and subordinate labels with a comma.
        return ResourceHelper.getString2(R.string.sousuokehu) + ", " + ResourceHelper.getString2(R.string.xiashu);
    }

}
