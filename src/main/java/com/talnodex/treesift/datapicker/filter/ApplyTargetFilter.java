/*
 * Builds a flat list of active, visible employees that leaves out the current IM user and the
 * employee whose uid equals the "mLaunchApplyCode" text.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class ApplyTargetFilter extends TreePickerPresenter {

    public ApplyTargetFilter(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> list) {
        String chooser_id = UserInfo.getUserInfo().getImLoginId();
        List<Employee> allEmployees = employeeRepo.listActiveVisible();
        String alarmCode = view.resolveText("mLaunchApplyCode");
        // The loop walks backwards so that removing by index does not shift the entries still to
        // be checked.
        for (int i = allEmployees.size() - 1; i >= 0; i--) {
            Employee employee = allEmployees.get(i);
            if (employee.getUid().equals(chooser_id) || employee.getUid().equals(alarmCode)) {
                allEmployees.remove(i);
            }
        }
        return menuItemMapper.employeesToItems(allEmployees);
    }
}
