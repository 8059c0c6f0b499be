/*
 * Builds the picker's items for a chat group. It reads the group id from the view and finds the
 * group in the application's group map. Active visible employees are kept only if their uid is in
 * that group's id set, then mapped to menu items with the inherited repository and mapper.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupMemberSelector extends TreePickerPresenter {

    public GroupMemberSelector(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> orgCodes) {
        String groupId = view.resolveText("group_id");
        Map<String, IMGroup> groupsMap = SOSApplication.getInstance().getGroupMap();
        IMGroup imGroup = groupsMap.get(groupId);
        Set<String> notOwnerIdSet = imGroup.getNotOwnerIdSet();
        List<Employee> employees = employeeRepo.listActiveVisible();
        // keep only members that are not the group owner
        for (int i = employees.size() - 1; i >= 0; i--) {
            // The loop runs from the end so that remove(i) shifts only elements already checked;
            // for example, removing index 3 of 5 moves the old index 4, already visited, down to
            // 3.
            Employee employee = employees.get(i);
            if (!notOwnerIdSet.contains(employee.getUid())) {
                employees.remove(i);
            }
        }
        List<MenuItem> menuItems = menuItemMapper.employeesToItems(employees);
        return menuItems;
    }


}
