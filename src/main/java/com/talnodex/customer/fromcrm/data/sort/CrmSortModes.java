/*
 * Builds the fixed list of four sort options for the CRM customer list, each pairing a localized
 * label with a numeric mode code.
 */
package com.talnodex.customer.fromcrm.data.sort;

import com.talnodex.ResourceHelper;
import com.talnodex.fromcrm.sort.SortItem;
import com.talnodex.fromcrm.sort.SortModeFactory;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class CrmSortModes {

    public static List<SortItem> buildSortModes() {
        List<SortItem> list = new ArrayList<>();
        // List position sets the display order, while the number is the mode code, so the first
        // option carries 3 rather than 1.
        list.add(SortModeFactory.create(ResourceHelper.getString2(R.string.sort_mode_zuixinguanzhu), 3));
        list.add(SortModeFactory.create(ResourceHelper.getString2(R.string.clue_sort_mode_name), 1));
        list.add(SortModeFactory.create(ResourceHelper.getString2(R.string.clue_sort_mode_latest_dynamic), 2));
        list.add(SortModeFactory.create(ResourceHelper.getString2(R.string.clue_sort_mode_not_follow_long), 4));
        return list;
    }
}
