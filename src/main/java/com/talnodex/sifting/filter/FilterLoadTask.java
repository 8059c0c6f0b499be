/*
 * Loads the filter groups from a FilterSource through TaskRunner.runWithMessage, tagging the
 * result with message id 11, which SiftingFragment.handleMessage2 handles. Before returning the
 * groups, it checks each group item that equals one of the source's selected items. setProvider
 * must be called before loadFilterGroups, because the callable dereferences the provider when it
 * runs.
 */
package com.talnodex.sifting.filter;

import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.sifting.fragment.FilterSource;

import java.util.List;
import java.util.concurrent.Callable;

public class FilterLoadTask extends TaskRunner {
    private FilterSource provider;

    public FilterLoadTask(BaseView view) {
        super(view);
    }

    public void setProvider(FilterSource provider) {
        this.provider = provider;
    }

    /**
     * The 11 passed to runWithMessage must match the case in the fragment's handleMessage2, which
     * casts msg.obj to List<FilterGroup>.
     */
    public void loadFilterGroups() {
        runWithMessage(new Callable(){
            @Override
            public Object call() throws Exception {
                return loadCheckedGroups();
            }

            // Marks items by FilterItem.equals, on top of the value-based pre-checking the
            // provider may already do. The cost is selected items × groups × items, and an item is
            // only ever set to checked here, never unchecked.
            public List<FilterGroup> loadCheckedGroups() throws Exception {
                List<FilterGroup> groups = provider.getFilterGroups();
                for (FilterItem item:provider.getSelectedItems()) {
                    for (FilterGroup group : groups) {
                        for (FilterItem groupItem : group.getSiftItems()) {
                            if (item.equals(groupItem)) {
                                groupItem.setIsCheck(true);
                            }
                        }
                    }
                }
                return groups;
            }
        }, 11);
    }
}
