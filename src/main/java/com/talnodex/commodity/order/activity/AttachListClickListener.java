/*
 * Forwards each click on the view it is set on, along with that view, to the activity's
 * onBackClicked method, keeping no state of its own.
 */
package com.talnodex.commodity.order.activity;

import android.view.View;

/**
 * Hands the back action to the activity.
 */
final class AttachListClickListener implements View.OnClickListener {
    private final AttachListActivity activity;

    AttachListClickListener(AttachListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
