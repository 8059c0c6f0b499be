/*
 * Returns the chosen org-tree items as OrgNode records under "ORG_TREE_SIFT_PARAMS_RESULT" with
 * RESULT_OK, then finishes. When the presenter is initialized, each department item is first
 * replaced by the employee items the department service lists for its code. Otherwise the items
 * are converted unchanged.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class OrgTreeExpandResultAction extends BasePicker {

    @Override
    public void hideList(List<MenuItem> items) {
        ArrayList<OrgNode> list = new ArrayList<>();
        // When the presenter is not initialized, no department lookup is done and departments stay
        // in the result marked "0".
        if (presenter.isInitialized()) {
            List<MenuItem> employees = new ArrayList<>();
            for (MenuItem item : items) {
                if (item.isHasChild()) {
                    addChildMembers(item, employees);
                } else {
                    employees.add(item);
                }
            }
            for (MenuItem employee : employees) {
                OrgNode node = new OrgNode();
                node.setCode(employee.getCode());
                node.setName(employee.getName());
                // The flag is read from each item after expansion, so any listed entry that still
                // has children is marked "0".
                node.setIsEmployee(employee.isHasChild() ? "0" : "1");
                list.add(node);
            }
        } else {
            for (MenuItem item : items) {
                OrgNode node = new OrgNode();
                node.setCode(item.getCode());
                node.setName(item.getName());
                node.setIsEmployee(item.isHasChild() ? "0" : "1");
                list.add(node);
            }
        }
        Intent data = new Intent();
        data.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", list);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Appends, in place, the items the department service lists for this department code.
     */
    public void addChildMembers(MenuItem item, List<MenuItem> lists) {
        lists.addAll(DepartmentProviderFactory.createDepartmentService().listEmployeeItems(item.getCode(), true));
    }
}
