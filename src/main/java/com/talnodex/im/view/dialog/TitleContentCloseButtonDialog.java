/*
 * Shows a dialog with a title, a message and a close icon, with both texts read from the
 * "extra_title" and "extra_message" arguments. initData stores the texts. initViews binds the
 * views through ButterKnife, attaches click listeners to the outer container and the content area,
 * and has populateViews fill in the texts. Tapping the close icon dismisses the dialog.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

public class TitleContentCloseButtonDialog extends BaseDialogFragment {
    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.close_icon)
    ImageView closeIcon;

    private String title;
    private String message;

    public static TitleContentCloseButtonDialog newInstance(Bundle args) {
        TitleContentCloseButtonDialog dialogFragment = new TitleContentCloseButtonDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialogfragment_title_content_close_button;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_with_windowSoftInputMode_style);
        Bundle args = getArguments();
        // With no arguments, both texts stay null and the views show empty text.
        if (args != null) {
            title = args.getString("extra_title");
            message = args.getString("extra_message");
        }
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        findView(R.id.container).setOnClickListener(new TitleContentCloseClickListener(this));
        // Swallow clicks on the content so they don't reach the container
        findView(R.id.ll_content).setOnClickListener(TitleContentDismissClickListener.instance);
        // This must run after ButterKnife.bind because it dereferences the bound fields, which are
        // null until then.
        populateViews();
    }

    /**
     * Ignores the clicked view and dismisses through dismissSafely.
     */
    void onCancelClick(View view) {
        dismissSafely();
    }

    /**
     * Static and empty, so a click sent here changes nothing.
     */
    static void ignoreClick(View view) {
    }

    private void populateViews() {
        mTitleView.setText(title);
        tvContent.setText(message);
        // The listener is attached here rather than in the binding, so it only exists once
        // populateViews has run.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });
    }
}
