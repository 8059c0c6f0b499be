/*
 * Shows a dialog whose only content is a text message taken from its arguments. newInstance
 * attaches the Bundle, initData copies the "extra_message" string into a field, and initViews
 * binds the TextView through ButterKnife and displays that string, so initData must run before
 * initViews.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    String message;

    @BindView(R.id.tv_message)
    TextView msgTextView;

    public static ProgressDialogFragment newInstance(Bundle args) {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The arguments must be non-null here. A missing key gives null, which the TextView shows
        // as empty text.
        message = bundle.getString("extra_message");
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        msgTextView.setText(message);
    }
}
