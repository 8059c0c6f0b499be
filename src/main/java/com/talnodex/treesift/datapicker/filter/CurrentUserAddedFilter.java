package com.talnodex.treesift.datapicker.filter;

import com.talnodex.data.UserInfo;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * Adds the current user back to the list that ExcludeSelfFilter builds. The user's own item
 * therefore ends up last, after every other visible employee.
 */
public class CurrentUserAddedFilter extends ExcludeSelfFilter {

    public CurrentUserAddedFilter(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> list) {
        List<MenuItem> result = super.showList(list);
        // The current user is looked up by employee code, while the parent class removes by uid.
        result.add(menuItemMapper.employeeToItem(employeeRepo.findByCode(UserInfo.getUserInfo().getEmpCode())));
        return result;
    }
}
