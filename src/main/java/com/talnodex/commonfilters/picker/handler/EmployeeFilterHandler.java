/*
 * Applies employees chosen in FilterPicker to an OrganizationIntentData filter. fromIntent takes
 * the pending items from FilterPicker, replaces the selected code list with their codes, and
 * builds a comma-joined label. The items themselves go to an AutoEllipsisTextView for display.
 * reset picks its default text from the filter type and empties both the selected codes and the
 * getDirectlyDepts list.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.OrganizationIntentData;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

public class EmployeeFilterHandler implements FilterHandler<List<MenuItem>, OrganizationIntentData> {

    @Override
    public List<MenuItem> fromIntent(Intent data, OrganizationIntentData filterData, TextView itemValueView) {
        final List<MenuItem> selectedItems = FilterPicker.takePendingItems();
        final List<String> empCodes = new ArrayList<>();
        for (MenuItem item : selectedItems) {
            empCodes.add(item.getCode());
        }
        // The selected list is cleared and refilled in place rather than replaced, so it ends up
        // holding exactly these codes.
        filterData.getSelected().clear();
        filterData.getSelected().addAll(empCodes);
        StringBuilder orgNames = new StringBuilder();
        if (selectedItems != null && !selectedItems.isEmpty()) {
            // Example: A,B,C,D give A,B,C等 with no count, while A,B give A,B.
            if (selectedItems.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    MenuItem menuItem = selectedItems.get(i);
                    if (i == 2) {
                        orgNames.append(menuItem.getName() + "等");
                    } else {
                        orgNames.append(menuItem.getName() + ",");
                    }
                }
            } else {
                for (int i = 0; i < selectedItems.size(); i++) {
                    MenuItem menuItem = selectedItems.get(i);
                    if (i == selectedItems.size() - 1) {
                        orgNames.append(menuItem.getName());
                    } else {
                        orgNames.append(menuItem.getName() + ",");
                    }
                }
            }
        }

        // A non-empty label passes the MenuItems to the view, which must be an
        // AutoEllipsisTextView. An empty label leaves the view untouched and sets the value to the
        // suoyouyuangong text.
        if (!TextUtils.isEmpty(orgNames.toString())) {
            ((AutoEllipsisTextView) itemValueView).setAutoEllipsisData(selectedItems);
            filterData.setValue(orgNames.toString());
        } else {
            filterData.setValue(ResourceHelper.getString2(R.string.suoyouyuangong));
        }
        return selectedItems;
    }

    @Override
    public void reset(OrganizationIntentData filterData, TextView itemValueView) {
        final String resetStr;
        // A filter whose type is exactly project resets to the wode text; any other type,
        // including null, gets the suoyouyuangong text.
        if ("project".equals(filterData.getType())) {
            resetStr = ResourceHelper.getString2(R.string.wode);
        } else {
            resetStr = ResourceHelper.getString2(R.string.suoyouyuangong);
        }
        itemValueView.setText(resetStr);
        filterData.setValue(resetStr);
        filterData.getSelected().clear();
        filterData.getDirectlyDepts().clear();
    }

}
