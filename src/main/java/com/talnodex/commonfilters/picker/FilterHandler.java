/*
 * Contract for one filter kind: fromIntent applies a picker's result to filterData and the label
 * view, returning it as T; reset restores defaults.
 */
package com.talnodex.commonfilters.picker;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.commonfilters.entity.FilterData;

public interface FilterHandler<T, E extends FilterData> {
    T fromIntent(Intent data, E filterData, TextView itemValueView);

    void reset(E filterData, TextView itemValueView);
}
