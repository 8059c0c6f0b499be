package com.talnodex.treesift.datapicker.filter;

import com.talnodex.db.entity.Employee;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.Arrays;
import java.util.List;

/**
 * Adds a delete mode to the list from CurrentUserAddedFilter.
 */
public class DeleteTreeLoader extends CurrentUserAddedFilter {

    public DeleteTreeLoader(PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected List<MenuItem> showList(List<MenuItem> displayItems) {
        List<MenuItem> viewShowList;
        final String deleteMode = view.resolveText("delete");
        final String deleteCommMode = view.resolveText("deleteCommon");
        final String checkedCodes = view.resolveText("delMembers");
        // If "delete" or "deleteCommon" is "true", displayItems is ignored. The list becomes the
        // employees whose uids are in the comma-separated "delMembers" value, so "a,b" looks up
        // ["a","b"].
        if ("true".equals(deleteMode) || "true".equals(deleteCommMode)) {
            List<String> codes = Arrays.asList(checkedCodes.split(","));
            List<Employee> employees = employeeRepo.findActiveByMobiles(codes);
            viewShowList = menuItemMapper.employeesToItems(employees);
        } else {
            viewShowList = super.showList(displayItems);
        }
        return viewShowList;
    }
}
