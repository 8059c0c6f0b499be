/*
 * A MergeAdapter that turns a data list into one child ViewTypeItem per element through
 * createItemDelegate. Each setDataList call replaces every child adapter.
 */
package com.talnodex.common.adapter;

import android.content.Context;

import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiTypeListAdapter<DATA> extends MergeAdapter {

    private List<DATA> items = new ArrayList<>();

    public MultiTypeListAdapter(Context context) {
        super(context);
    }

    public final void setDataList(List<DATA> dataList) {
        this.items.clear();
        this.items.addAll(dataList);
        // An empty list clears the children instead of setting an empty list of adapters.
        if (CollectionUtils.isEmpty(dataList)) {
            super.clearAdapters();
        } else {
            // Delegates are built in list order from the copied items, so child i corresponds to
            // data element i.
            ArrayList<ViewTypeItem<?>> delegates = new ArrayList<>(dataList.size());
            CollectionUtils.forEach(items, (item, i) -> {
                ViewTypeItem<?> delegate = createItemDelegate(item);
                delegates.add(delegate);
            });
            super.setAdapters(delegates);
        }
    }

    protected abstract ViewTypeItem<?> createItemDelegate(DATA dataItem);
}
