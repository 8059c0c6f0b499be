/*
 * Lists customer rows, each with a delete icon, and removes a row only after the user confirms in
 * a cancelable dialog shown through the held FragmentManager. convert binds the name and the
 * icon's click listener, and confirmDelete shows the dialog. The dialog's confirm callback removes
 * the row and sets a flag that isDeleted reports, so the caller can tell afterwards whether the
 * list was changed.
 */
package com.talnodex.account.adapter;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

public class CustomerDeleteAdapter extends BaseQuickAdapter<VisitCustomerItem2, BaseViewHolder> {

    private FragmentManager fragmentManager;
    /**
     * Starts false and becomes true after the first confirmed removal; nothing in this class
     * resets it.
     */
    private boolean      deleted;

    public CustomerDeleteAdapter(FragmentManager fragmentManager, int layoutResId) {
        super(layoutResId);
        this.fragmentManager = fragmentManager;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VisitCustomerItem2 item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read through helper.getAdapterPosition() at click time, not captured when the row
                // was bound.
                confirmDelete(helper.getAdapterPosition());
            }
        });
    }

    private void confirmDelete(final int position) {
        DialogFragmentHelper.showCancelableConfirm(fragmentManager,
                ResourceHelper.getString2(R.string.shanchukehu),
                ResourceHelper.getString2(R.string.queren), ResourceHelper.getString2(R.string.quxiao),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The row is removed before the flag is set; cancelling leaves both the
                        // list and the flag unchanged.
                        remove(position);
                        deleted = true;
                    }

                    @Override public void onCancel() {
                    }
                });
    }
}
