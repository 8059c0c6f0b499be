/*
 * Passes the selection back through two static lists instead of the result Intent. One list holds
 * the items as picked; the other holds the same items with each department expanded to its leaf
 * items under the F_CONTACT permission.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;

import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类侧重于返回所有的最终子节点
 */
public class SelectedItemsPicker extends BasePicker {
    //####all leaf items
    public static List<MenuItem> leafItems = new ArrayList<>();

    //####items as selected
    public static List<MenuItem> selectedItems = new ArrayList<>();

    @Override
    public void hideList(List<MenuItem> selected) {
        // Both lists are appended to, not replaced, so repeated confirms pile up until
        // clearSelection or clearAll empties them.
        selectedItems.addAll(selected);

        // This local list hides the static field of the same name; this.leafItems below refers to
        // the static one.
        List<MenuItem> leafItems = new ArrayList<>();
        for (MenuItem item : selected) {
            if (item.isHasChild()) {
                addItemWithChildren(item, leafItems);
            } else {
                leafItems.add(item);
            }
        }

        this.leafItems.addAll(leafItems);

        Intent intent = new Intent();
        getActivity().setResult(0, intent);
        getActivity().finish();
    }

    /**
     * Expands one parent item through getSelectedTree, with F_CONTACT as the only function code.
     */
    public void addItemWithChildren(MenuItem item, List<MenuItem> leafItems) {
        List<String> functionCodeList = new ArrayList<>();
        functionCodeList.add("F_CONTACT");
        List<MenuItem> childItems = DepartmentProviderFactory.createDepartmentService().getSelectedTree(item.getCode(), true, null, functionCodeList);
        leafItems.addAll(childItems);
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        leafItems.clear();
        selectedItems.clear();
    }

    public static void clearAll() {
        leafItems.clear();
        selectedItems.clear();
    }

    /**
     * Returns the live static list, so callers see later additions and clears.
     */
    public static List<MenuItem> getLeafItems() {
        return leafItems;
    }

    public static List<MenuItem> getSelectedItems() {
        return selectedItems;
    }
}
