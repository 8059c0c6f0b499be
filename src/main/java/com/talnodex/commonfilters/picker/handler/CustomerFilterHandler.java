/*
 * Applies customers returned by a selection screen in the Intent's items extra. The list is stored
 * twice, in params under selected_customers and in the result map under the filter's index, and
 * then a label is built from the names. The view is filled through AutoEllipsisTextView with one
 * Employee per customer, while filterData's value holds the plain joined label. reset empties both
 * stores and restores the quanbu text.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.db.entity.Employee;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

public class CustomerFilterHandler implements FilterHandler<ArrayList<ItemModel>, ActivityFilterData> {

    @Override
    public ArrayList<ItemModel> fromIntent(Intent data, ActivityFilterData filterData, TextView itemValueView) {
        @SuppressWarnings("unchecked")
        ArrayList<ItemModel> selectedCustomers = (ArrayList<ItemModel>) data.getSerializableExtra("items");
        // A missing extra returns null at once, leaving params, result, value and view unchanged.
        if (selectedCustomers != null) {
            filterData.getParams().put("selected_customers", selectedCustomers);
            filterData.getResult().put(filterData.getIndex(), selectedCustomers);
        } else {
            return selectedCustomers;
        }
        int len = selectedCustomers.size();
        StringBuilder names = new StringBuilder();

        // Label rule: over three customers show the first three with 等 after the third, as in
        // A,B,C等; otherwise all names are comma-joined. An empty list gives an empty value.
        if (len > 3) {
            for (int i = 0; i < 3; i++) {
                ItemModel entity = selectedCustomers.get(i);
                String name = entity.getName();
                if (i == 2) {
                    names.append(name).append("等");
                } else {
                    names.append(name).append(",");
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                ItemModel entity = selectedCustomers.get(i);
                String name = entity.getName();
                if (i == len - 1) {
                    names.append(name);
                } else {
                    names.append(name).append(",");
                }
            }
        }

        List entityList = new ArrayList<>();
        // 把客户名称包装成 Employee 以供 AutoEllipsisTextView 显示
        for (ItemModel entity : selectedCustomers) {
            Employee employee = new Employee();
            employee.setName(entity.getName());
            entityList.add(employee);
        }

        // itemValueView must be an AutoEllipsisTextView, or the cast on the next statement throws
        // ClassCastException.
        filterData.setValue(names.toString());
        ((AutoEllipsisTextView) itemValueView).setAutoEllipsisData(entityList);
        return selectedCustomers;
    }

    @Override
    public void reset(ActivityFilterData filterData, TextView itemValueView) {
        filterData.getParams().put("selected_customers", new ArrayList<ItemModel>());
        filterData.getResult().clear();
        filterData.setValue(ResourceHelper.getString2(R.string.quanbu));
        // The view reads back the value just set, so both show the same reset text.
        itemValueView.setText(filterData.getValue());
    }

}
