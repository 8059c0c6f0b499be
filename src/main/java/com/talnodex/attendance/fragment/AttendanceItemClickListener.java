/*
 * Binds one AttendaceItem to a dialog button. When the BaseDialogFragment reports a click, the
 * stored item and the clicked view go to onItemClick of the stored AttendanceSignFragment$1
 * instance.
 */
package com.talnodex.attendance.fragment;

import android.view.View;

import com.talnodex.attendance.data.entity.AttendaceItem;
import com.talnodex.lib.common.view.BaseDialogFragment;

final /* synthetic */ class AttendanceItemClickListener implements BaseDialogFragment.OnClickListener {
    private final AttendanceSignFragment$1 arg$1;

    private final AttendaceItem arg$2;

    AttendanceItemClickListener(final AttendanceSignFragment$1 outer, final AttendaceItem item) {
        this.arg$1 = outer;
        this.arg$2 = item;
    }

    @Override
    public void onClick(final View view) {
        arg$1.onItemClick(arg$2, view);
    }
}
