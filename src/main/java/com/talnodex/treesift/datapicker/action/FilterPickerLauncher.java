/*
 * Forwards showList to the all-scope filter picker, passing the page name, the current items and
 * request code 1001.
 */
package com.talnodex.treesift.datapicker.action;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FilterPickerLauncher extends BasePicker {
    @Override
    public void showList(List<MenuItem> selected) {
        FilterPicker.startFilterPickerForAll(getActivity(), getPageName(), (ArrayList<MenuItem>) selected, 1001);
    }
}
