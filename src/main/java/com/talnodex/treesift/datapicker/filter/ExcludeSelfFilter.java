/*
 * Lists every active, visible employee except the current user, who is matched by uid.
 * ExcludeSelfFilter is the parent class of CurrentUserAddedFilter.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class ExcludeSelfFilter extends TreePickerPresenter {

    public ExcludeSelfFilter(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> list) {
        List<Employee> employees = employeeRepo.listActiveVisible();
        // Only the first employee with a matching uid is removed.
        for (Employee employee : employees) {
            if (UserInfo.getUserInfo().getUid().equals(employee.getUid())) {
                employees.remove(employee);
                // Breaking right after the removal means the for-each iterator never moves over
                // the changed list.
                break;
            }
        }
        return menuItemMapper.employeesToItems(employees);
    }
}
