/*
 * Lists only those active, visible employees whose uid is in the group's not-owner set, with the
 * group chosen by the "group_id" text.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;
import java.util.Set;

public class GroupOwnerFilter extends TreePickerPresenter {

    public GroupOwnerFilter(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> list) {
        String groupId = view.resolveText("group_id");
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        // The group is read from the application's group map; there is no empty fallback here like
        // the one in the member filters.
        Set<String> uidSet = group.getNotOwnerIdSet();
        List<Employee> employeeList = employeeRepo.listActiveVisible();
        // The loop walks backwards and removes every employee not in the set, so the employees
        // that stay keep their original order.
        for (int i = employeeList.size() - 1; i >= 0; --i) {
            boolean target = false;
            Employee employee = employeeList.get(i);
            if (uidSet.contains(employee.getUid())) {
                target = true;
            }
            if (!target) {
                employeeList.remove(i);
            }
        }
        return menuItemMapper.employeesToItems(employeeList);
    }
}
