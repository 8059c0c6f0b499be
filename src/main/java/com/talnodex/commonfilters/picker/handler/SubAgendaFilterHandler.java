/*
 * Handles the sub-agenda settings filter, whose state is a list of checkable items. fromIntent
 * does nothing and returns null. reset restores each item's checked flag to match its isDefault
 * flag.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.SettingFilterData;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class SubAgendaFilterHandler implements FilterHandler<List<MenuItem>, SettingFilterData> {
    @Override
    public List<MenuItem> fromIntent(Intent data, SettingFilterData filterData, TextView itemValueView) {
        return null;
    }

    @Override
    public void reset(SettingFilterData filterData, TextView itemValueView) {
        List<ListFilterData.FilterItem> defaultItems = filterData.getItems();
        // A null item list makes reset a no-op.
        if (defaultItems != null) {
            for (ListFilterData.FilterItem item : defaultItems) {
                if (item.isDefault) {
                    item.isChecked = true;
                } else {
                    item.isChecked = false;
                }
            }
        }
    }

}
