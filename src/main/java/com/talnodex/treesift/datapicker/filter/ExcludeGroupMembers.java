/*
 * Lists active, visible employees who can be added to an IM group. The group is looked up by the
 * "group_id" text; if it is not in the application's group map, the result is empty. Otherwise the
 * list drops null entries, the current IM user and anyone whose uid is already in the group's
 * member set. The result is not sorted.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExcludeGroupMembers extends TreePickerPresenter {

    public ExcludeGroupMembers(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> list) {
        String imLoginId = UserInfo.getUserInfo().getImLoginId();

        String groupId = view.resolveText("group_id");
        IMGroup group =SOSApplication.getInstance().getGroupMap().get(groupId);

        // An unknown group gives an empty list rather than the full employee list.
        if (group == null) {
            return new ArrayList<>();
        }
        Set<String> uidSet = group.getMemberIdSet();
        List<Employee> allEmployees = employeeRepo.listActiveVisible();
        if (!com.talnodex.util.CollectionUtils.isEmpty(allEmployees)) {
            // The list is walked backwards so that index removals do not skip elements. Each
            // branch uses continue, so an employee is removed only once.
            for (int i = allEmployees.size() - 1; i >= 0; i--) {
                Employee employee = allEmployees.get(i);
                if (employee == null) {
                    allEmployees.remove(i);
                    continue;
                }
                if (employee.getUid().equals(imLoginId)) {
                    allEmployees.remove(i);
                    continue;
                }
                if (uidSet.contains(employee.getUid())) {
                    allEmployees.remove(i);
                }

            }
        }
        return menuItemMapper.employeesToItems(allEmployees);

    }
}
