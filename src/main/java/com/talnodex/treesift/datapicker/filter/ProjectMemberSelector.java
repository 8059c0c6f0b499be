/*
 * Builds the picker's items for a project. It splits the comma-separated member codes resolved
 * from the view, drops the current user's IM login id, fetches active employees for the remaining
 * codes and maps them to menu items. A null or empty member string yields an empty list.
 */
package com.talnodex.treesift.datapicker.filter;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ProjectMemberSelector extends TreePickerPresenter {

    public ProjectMemberSelector(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> orgCodes) {
        String projectMembers = view.resolveText("project_members");
        List<MenuItem> menuItems;
        if (!TextUtils.isEmpty(projectMembers)) {
            // For example, "a,b,c" with login id "b" gives codes [a, c]. The comparison is exact,
            // so a code with surrounding spaces is not dropped.
            String projectMembersArray[] = projectMembers.split(",");
            List<String> imCodes = new ArrayList<>();
            for (String imCode : projectMembersArray) {
                if (!imCode.equals(UserInfo.getUserInfo().getImLoginId())) {
                    imCodes.add(imCode);
                }
            }
            List<Employee> employees = employeeRepo.findActiveByCodes(imCodes);
            menuItems = menuItemMapper.employeesToItems(employees);
        } else {
            menuItems = new ArrayList<>(0);
        }
        return menuItems;
    }


}
