/*
 * Shows a MutualFilterData group as child filter views that exclude each other: when a child
 * reports that it was set, every other child is cleared. generateViews builds the children from
 * the items, and clear, complete, save and onActivityResult only walk that built list, so they act
 * on nothing before it runs. complete merges the children's result maps into one, and activity
 * results are passed on to the children.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutualFilterViewGroup
        implements DataSettableFilter.FilterDataSettedListener, FilterView {

    private MutualFilterData mutexFilterData;

    /**
     * Child views in item order, rebuilt on each generateViews call.
     */
    private ArrayList<FilterView> listwrap = new ArrayList<>();

    private Activity mContext;

    public MutualFilterViewGroup(Activity context, MutualFilterData filterItems) {
        this.mContext = context;
        this.mutexFilterData = filterItems;
    }

    @Override public void generateViews(LinearLayout parentView) {
        if (mutexFilterData == null) {
            return;
        }
        List<MutualFilterItem> filterDatas = mutexFilterData.getFilterDatas();
        if (filterDatas == null) {
            return;
        }
        // Emptied first so the list only holds children built in this pass.
        listwrap.clear();
        for (int i = 0; i < filterDatas.size(); i++) {
            MutualFilterItem mutualFilterItem = filterDatas.get(i);
            // Items of any other type get no view, so they take no part in clearing, saving or
            // results.
            if (mutualFilterItem instanceof SettingFilterData) {
                SettingFilterData listFilterData = (SettingFilterData) mutualFilterItem;
                ListFilterView list = new ListFilterView(mContext, listFilterData);
                list.setDataSettedListener(this);
                listwrap.add(list);
            } else if (mutualFilterItem instanceof OrganizationIntentData2) {
                OrganizationIntentData2 demoData = (OrganizationIntentData2) mutualFilterItem;
                OrganizationFilter orgfilter = new OrganizationFilter(mContext, demoData);
                orgfilter.setDataSettedListener(this);
                listwrap.add(orgfilter);
            }
        }
        for (FilterView filterView : listwrap) {
            filterView.generateViews(parentView);
        }
    }

    @Override public void clear() {
        if (listwrap != null) {
            for (FilterView filterView : listwrap) {
                filterView.clear();
            }
        }
    }

    @Override public Map complete() {
        if (listwrap == null) {
            return null;
        }
        // Later children overwrite earlier ones on equal keys; a child returning null adds
        // nothing, so with no children the result is an empty map.
        Map result = new HashMap();
        for (FilterView filterView : listwrap) {
            Map map = filterView.complete();
            if (map != null) {
                result.putAll(map);
            }
        }
        return result;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Organization filters only receive results whose request code matches their own, while
        // every list filter receives every result.
        for (FilterView filterView : listwrap) {
            if (filterView instanceof OrganizationFilter) {
                int requestCodeForOrg = ((OrganizationFilter) filterView).getRequestCode();
                if (requestCode == requestCodeForOrg) {
                    ((OrganizationFilter) filterView).onActivityResult(requestCode, resultCode, data);
                }
            } else if (filterView instanceof ListFilterView) {
                ((ListFilterView) filterView).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override public void save() {
        if (listwrap != null) {
            for (FilterView filterView : listwrap) {
                filterView.save();
            }
        }
    }

    @Override public void onFilterDataSetted(DataSettableFilter filter, MutualFilterItem data) {
        if (listwrap == null || filter == null) {
            return;
        }
        // Every child other than the one that reported is cleared; the cast requires each child to
        // be a DataSettableFilter.
        for (FilterView filterView : listwrap) {
            if (filterView != filter) {
                DataSettableFilter orgView = (DataSettableFilter) filterView;
                orgView.clearAllSetted();
            }
        }
    }
}
