/*
 * Applies the organization members chosen in FilterPicker to an OrganizationIntentData2 filter. It
 * uses the same label rules as the approval handler: up to three names, plus a count when more
 * were picked. fromIntent replaces the selected codes in place and writes the label to the view
 * and the value. reset blanks the label and clears both the selected codes and the
 * getSelectedOrgEmp list, skipping either one that is null.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.OrganizationIntentData2;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class OrgScheduleFilterHandler implements FilterHandler<List<MenuItem>, OrganizationIntentData2> {
    @Override
    public List<MenuItem> fromIntent(Intent data, OrganizationIntentData2 filterData, TextView itemValueView) {
        final List<MenuItem> selectedItems = FilterPicker.takePendingItems();
        List<String> empCodes = new ArrayList<>();
        for (MenuItem item : selectedItems) {
            empCodes.add(item.getCode());
        }

        // Unlike reset, there is no null check here, so getSelected() must return a list.
        filterData.getSelected().clear();
        filterData.getSelected().addAll(empCodes);
        StringBuilder orgNames = new StringBuilder();
        if (selectedItems != null && !selectedItems.isEmpty()) {
            // Example: six picks A..F give A,B,C + deng + 6 + ren, while three picks give A,B,C.
            if (selectedItems.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    MenuItem menuItem = selectedItems.get(i);
                    if (i == 2) {
                        orgNames.append(menuItem.getName() + ResourceHelper.getString2(R.string.deng));
                    } else {
                        orgNames.append(menuItem.getName() + ",");
                    }
                }
                orgNames.append(selectedItems.size() + ResourceHelper.getString2(R.string.ren));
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

        if (!TextUtils.isEmpty(orgNames.toString())) {
            itemValueView.setText(orgNames.toString());
            filterData.setValue(orgNames.toString());
        } else {
            // Nothing picked: the value is emptied but the view keeps its old text, unlike reset,
            // which blanks both.
            filterData.setValue("");
        }

        return selectedItems;
    }

    @Override
    public void reset(OrganizationIntentData2 filterData, TextView itemValueView) {
        itemValueView.setText("");
        filterData.setValue("");
        if (filterData.getSelected() != null) {
            filterData.getSelected().clear();
        }
        if (filterData.getSelectedOrgEmp() != null) {
            filterData.getSelectedOrgEmp().clear();
        }
    }

}
