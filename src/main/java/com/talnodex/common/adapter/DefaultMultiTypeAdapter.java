/*
 * A concrete MergeAdapter whose overrides each pass straight to MergeAdapter. Callers can add,
 * insert, clear or set child ViewTypeItem adapters without writing a subclass.
 */
package com.talnodex.common.adapter;

import android.content.Context;

import java.util.List;

public class DefaultMultiTypeAdapter extends MergeAdapter {

    public DefaultMultiTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAdapter(ViewTypeItem<?> viewTypeItem) {
        super.addAdapter(viewTypeItem);
    }

    @Override
    public void insertAdapter(ViewTypeItem<?> viewTypeItem, int index) {
        super.insertAdapter(viewTypeItem, index);
    }

    @Override
    public void clearAdapters() {
        super.clearAdapters();
    }

    @Override
    public void setAdapters(List<ViewTypeItem<?>> viewTypeItems) {
        super.setAdapters(viewTypeItems);
    }
}
