/*
 * Opens a member picker through FilterPicker2.launchFilterPicker with request code 1001, the code
 * BasePicker's onActivityResultHandled handles, passing on whether several members may be chosen.
 */
package com.talnodex.treesift.datapicker.action;

import android.os.Bundle;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MultiChoicePicker extends BasePicker {
    private boolean multiple;
    @Override
    public void showList(List<MenuItem> items) {
        FilterPicker2.launchFilterPicker(getActivity(), getPageName(), (ArrayList<MenuItem>)items, 1001, multiple);
    }

    @Override
    public void onRestoreState(Bundle data) {
        super.onRestoreState(data);
        // false when "isMultiple" is absent, so single choice is the default.
        multiple = data.getBoolean("isMultiple");
    }

}
