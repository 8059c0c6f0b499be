/*
 * Converts the picked org-tree items into OrgNode records and returns them as the
 * "ORG_TREE_SIFT_PARAMS_RESULT" extra with RESULT_OK before finishing. If the presenter is
 * initialized, department items are swapped for the employee items listed under their code;
 * otherwise every item is passed through as it is.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class OrgTreeResultAction extends BasePicker {

    @Override
    public void hideList(List<MenuItem> items) {
        ArrayList<OrgNode> list = new ArrayList<>();
        // Department expansion happens only on an initialized presenter; otherwise departments are
        // returned themselves and marked "0".
        if (presenter.isInitialized()) {
            List<MenuItem> MenuItems = new ArrayList<>();
            for (MenuItem item : items) {
                if (item.isHasChild()) {
                    addChildMembers(item, MenuItems);
                } else {
                    MenuItems.add(item);
                }
            }
            for (MenuItem item : MenuItems) {
                OrgNode node = new OrgNode();
                node.setCode(item.getCode());
                node.setName(item.getName());
                // "0" marks an entry that has children and "1" a leaf, judged after expansion.
                node.setIsEmployee(item.isHasChild() ? "0" : "1");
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
     * Adds to the caller's list the items the department service returns for the item's code.
     */
    public void addChildMembers(MenuItem item, List<MenuItem> lists) {
        lists.addAll(DepartmentProviderFactory.createDepartmentService().listEmployeeItems(item.getCode(), true));
    }
}
