/*
 * Shows a confirm dialog with an optional title, a message, and confirm and cancel buttons.
 * newInstance writes the texts and a color resource for the confirm button into the arguments, and
 * onCreate reads them back, with defaults for missing values. onCreateView fills the layout, and
 * onViewCreated attaches click handlers once the buttons exist. Either button reports to the
 * ConfirmDialogListener set through setCallback, then closes the dialog. A cancel by back press or
 * outside touch goes through no override here, so it never calls the listener's onCancel.
 */
package com.talnodex.widget.dialogfragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

public class DialogCancelableConfirmFragment extends DialogFragment {
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_CONFIRM = "PARAM_CONFIRM";
    private static final String PARAM_CANCEL = "PARAM_CANCEL";
    private static final String PARAM_RIGHT_BTN_COLOR = "PARAM_RIGHT_BTN_COLOR";

    private String title;
    private String content;
    private String confirmText;
    private String cancelText;

    private int buttonColor;
    private ConfirmDialogListener callback;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Shortcut that colors the confirm button text with R.color.black.
     */
    public static DialogCancelableConfirmFragment newInstance(String title, String content, String confirmText, String cancelText) {
        return newInstance(title, content, confirmText, cancelText, R.color.black);
    }

    public static DialogCancelableConfirmFragment newInstance(String title, String content, String confirmText, String cancelText,
                                                      @ColorRes int rightBtnColorId) {
        DialogCancelableConfirmFragment fragment = new DialogCancelableConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TITLE, title);
        bundle.putString(PARAM_CONTENT, content);
        bundle.putString(PARAM_CONFIRM, confirmText);
        bundle.putString(PARAM_CANCEL, cancelText);
        bundle.putInt(PARAM_RIGHT_BTN_COLOR, rightBtnColorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(PARAM_TITLE);
            content = getArguments().getString(PARAM_CONTENT);
            // Bundle.getString with a default also returns the default when the stored value is
            // null. So passing null for confirmText or cancelText yields the queren or quxiao
            // string resource. For example, newInstance("T", "M", null, null) gets both default
            // labels.
            confirmText = getArguments().getString(PARAM_CONFIRM, ResourceHelper.getString(R.string.queren));
            cancelText = getArguments().getString(PARAM_CANCEL, ResourceHelper.getString(R.string.quxiao));
            // The black default matters only when the arguments lack the key, since newInstance
            // always stores one.
            buttonColor = getArguments().getInt(PARAM_RIGHT_BTN_COLOR, R.color.black);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_cacelable_confirm, container, false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        confirmButton = (Button) v.findViewById(R.id.btnDetermin);
        cancelButton = (Button) v.findViewById(R.id.btnCancel);

        // A null title hides the title view instead of leaving an empty line. The message is set
        // unconditionally.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMessage.setText(content);
        confirmButton.setText(confirmText);
        // buttonColor is a color resource id, resolved here to the actual color value before it is
        // applied.
        confirmButton.setTextColor(getResources().getColor(buttonColor));

        cancelButton.setText(cancelText);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handlers are attached here rather than in onCreateView, after both buttons have been
        // assigned. Each path calls the callback first and then dismisses.
        // dismissAllowingStateLoss lets a click that lands after the host saved its state close
        // the dialog without throwing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onConfirm();
                dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCallback(ConfirmDialogListener callback) {
        this.callback = callback;
    }
}
