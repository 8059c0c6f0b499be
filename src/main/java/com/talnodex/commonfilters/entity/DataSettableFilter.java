/*
 * Extends FilterView with a callback fired when a view's data is set, and a way to clear all set
 * values.
 */
package com.talnodex.commonfilters.entity;

public interface DataSettableFilter extends FilterView {

    interface FilterDataSettedListener {
        void onFilterDataSetted(DataSettableFilter view, MutualFilterItem data);
    }

    void setDataSettedListener(FilterDataSettedListener listener);

    void clearAllSetted();
}
