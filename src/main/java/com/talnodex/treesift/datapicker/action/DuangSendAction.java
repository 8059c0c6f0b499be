/*
 * Hands the chosen items on to DuangSendActivity. hideList keeps them in a static field readable
 * through getSelectedItems and starts that activity with type 10004 and the presenter's item
 * count. clearSelection empties the field.
 */
package com.talnodex.treesift.datapicker.action;

import com.talnodex.duang.DuangSendActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class DuangSendAction extends BasePicker{
    /**
     * Static, so the list outlives this picker instance until clearSelection sets it to null.
     */
    protected static ArrayList<MenuItem> selectedItems;
    @Override
    public void hideList(List<MenuItem> items) {
        // The cast requires items to be an ArrayList.
        selectedItems = (ArrayList<MenuItem>) items;
        DuangSendActivity.startWithTypeAndCount(getActivity(),10004,presenter.getItemCount());
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        selectedItems  =null;
    }

    public static List<MenuItem> getSelectedItems() {
        return selectedItems;
    }
}
