/*
 * Reads the areas chosen in AreaChooseActivity from its static cache rather than from the Intent.
 * Their codes go into the filter params under receive, and their names into a label on filterData
 * and the view. The returned list is always a new empty list, so callers get the selection only
 * through params. reset writes an empty code list and the quanbu text.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaFilterHandler implements FilterHandler<List<MenuItem>, ActivityFilterData> {

    @Override
    public List<MenuItem> fromIntent(Intent data, ActivityFilterData filterData, TextView itemValueView) {
        List<MenuItem> loadedItems = AreaChooseActivity.getCachedItems();
        final List<String> codes = new ArrayList<>();
        for (MenuItem item : loadedItems) {
            codes.add(item.getCode());
        }
        // Params are created here if absent. reset has no such guard, so it relies on params
        // already existing.
        if (filterData.getParams() == null) {
            filterData.setParams(new HashMap<>());
        }
        // Replaces any earlier receive list, so each pick overwrites the previous selection.
        filterData.getParams().put("receive", codes);
        StringBuilder names = new StringBuilder();
        if (loadedItems != null && !loadedItems.isEmpty()) {
            // More than three names: the first three are joined, with 等 after the third and no
            // count, so A,B,C,D gives A,B,C等. Three or fewer names are all joined by commas.
            if (loadedItems.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    MenuItem menuItem = loadedItems.get(i);
                    if (i == 2) {
                        names.append(menuItem.getName() + "等");
                    } else {
                        names.append(menuItem.getName() + ",");
                    }
                }
            } else {
                for (int i = 0; i < loadedItems.size(); i++) {
                    MenuItem menuItem = loadedItems.get(i);
                    if (i == loadedItems.size() - 1) {
                        names.append(menuItem.getName());
                    } else {
                        names.append(menuItem.getName() + ",");
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(names.toString())) {
            itemValueView.setText(names.toString());
            filterData.setValue(names.toString());
        } else {
            // No names: the value falls back to the quanbu text, but the view is left as it was.
            filterData.setValue(ResourceHelper.getString2(R.string.quanbu));
        }
        return new ArrayList<MenuItem>();
    }

    @Override
    public void reset(ActivityFilterData filterData, TextView itemValueView) {
        filterData.getParams().put("receive", new ArrayList<String>());
        filterData.setValue(ResourceHelper.getString2(R.string.quanbu));
        itemValueView.setText(ResourceHelper.getString2(R.string.quanbu));
    }
}
