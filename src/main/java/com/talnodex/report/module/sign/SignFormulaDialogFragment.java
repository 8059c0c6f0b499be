/*
 * Shows a fixed dialog from its layout whose one button dismisses it and then calls the inherited
 * listener's close, when a listener is set.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.fragment.BaseDialogFragment;

/**
 * 考勤公式说明对话框
 */
public class SignFormulaDialogFragment extends BaseDialogFragment {

    private TextView confirmButton;

    public static BaseDialogFragment newInstance() {
        return new SignFormulaDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_kaoqin_formula;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Applies a no-title style; the bundle's contents are not read.
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    protected void bindViews(View root) {

        confirmButton = (TextView) findView(R.id.tv_button);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener runs once the dialog is already closing.
                SignFormulaDialogFragment.this.dismiss();
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }
}
