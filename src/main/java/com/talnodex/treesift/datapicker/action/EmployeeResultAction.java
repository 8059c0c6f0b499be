/*
 * Turns the chosen items into OrgNode records and returns them as the
 * "ORG_TREE_SIFT_PARAMS_RESULT" extra with RESULT_OK, then finishes. Department items are passed
 * through as they are and are not expanded.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.plugin.params.OrgNode;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class EmployeeResultAction extends BasePicker {
    @Override
    public void hideList(List<MenuItem> items) {
        ArrayList<OrgNode> list = new ArrayList<>();
        for (MenuItem item : items) {
            OrgNode node = new OrgNode();
            node.setCode(item.getCode());
            node.setName(item.getName());
            // Items with children, which are departments, are marked "0"; leaf items are marked
            // "1".
            node.setIsEmployee(item.isHasChild() ? "0" : "1");
            list.add(node);
        }
        Intent data = new Intent();
        data.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", list);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
