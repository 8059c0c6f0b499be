/*
 * Turns the organizations picked in SelectedItemsPicker into a short label and stores it on the
 * filter data. fromIntent ignores the Intent, copies the picker's leaf items, clears the picker,
 * then builds the label: up to three names joined by commas, plus a count when more than three
 * were chosen. reset puts back the R.string.quanbu text and empties the result map.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.IntentFilterData;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.action.SelectedItemsPicker;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ApproveOrgFilterHandler implements FilterHandler<List<MenuItem>, IntentFilterData> {
    @Override
    public List<MenuItem> fromIntent(Intent data, IntentFilterData filterData, TextView itemValueView) {
        // The leaf items are copied before clearAll runs, and the label and return value are built
        // only from that copy.
        final List<MenuItem> selectedItems = new ArrayList<>();
        for (MenuItem item : SelectedItemsPicker.getLeafItems()) {
            selectedItems.add(item);
        }
        SelectedItemsPicker.clearAll();
        StringBuilder orgNames = new StringBuilder();
        if (selectedItems != null && !selectedItems.isEmpty()) {
            // Example: five items A..E give A,B,C + deng + 5 + ren. Exactly three items give A,B,C
            // with no suffix, since only more than three takes this branch.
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
            // With nothing selected, the value becomes empty and the view keeps its previous text.
            filterData.setValue("");
        }

        return selectedItems;
    }

    @Override
    public void reset(IntentFilterData filterData, TextView itemValueView) {
        String resetStr = ResourceHelper.getString2(R.string.quanbu);
        itemValueView.setText(resetStr);
        filterData.setValue(resetStr);
        // Empties the result map as well as the label, so no stored selection remains after a
        // reset.
        filterData.getResult().clear();
    }

}
