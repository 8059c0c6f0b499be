package com.talnodex.report.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.decoration.DividerDecoration;

/**
 * The divider that plain vertical lists draw between their rows.
 */
public final class ListDividerFactory {

    private ListDividerFactory() {
    }

    public static RecyclerView.ItemDecoration createDefault(Context context) {
        return new DividerDecoration.Builder(context).vertical().colorRes(R.color.divider_line).build();
    }
}
