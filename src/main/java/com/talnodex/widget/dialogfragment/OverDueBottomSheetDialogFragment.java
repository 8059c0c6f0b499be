/*
 * Builds a bottom sheet from a caller-supplied layout, placed ahead of a shared cancel row. The
 * arguments carry the layout id, the ids of buttons inside that layout, their visibilities and
 * whether the cancel row shows. onCreate reads them, and setupDialog inflates and wires the views.
 * A listed button found in the layout forwards its tap to one shared listener, when one is set,
 * and then dismisses the sheet.
 */
package com.talnodex.widget.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.mgm.jdy.R;

public class OverDueBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = OverDueBottomSheetDialogFragment.class.getSimpleName();
    private int layoutId;
    private int[] buttonIds;
    private int[] buttonVisibilities;
    /**
     * Despite its name, this flag controls only the cancel row's visibility, not whether the
     * dialog itself can be cancelled.
     */
    private boolean cancelable;
    /**
     * Captured when setupDialog runs, so it must be set before the dialog is built; if it is set
     * later, the buttons stay without handlers.
     */
    private View.OnClickListener buttonClickListener;
    private OnCancelListener cancelListener;

    private static final String PARAM_LAYOUT_ID = "PARAM_LAYOUT_ID";
    private static final String PARAM_BTN_IDS = "PARAM_BTN_IDS";
    private static final String PARAM_BTN_VISIBILITY = "PARAM_BTN_VISIBILITY";
    private static final String PARAM_SHOW_CANCEL = "PARAM_SHOW_CANCEL";

    /**
     * @param showCancel          是否显示取消按钮
     * @param layoutId            自定义内容部分
     * @param idOfButtonToDisable 自定义按钮 / 文本点击后自动dismiss
     * @param visibilities        控制上面按钮是否显示
     */
    public static OverDueBottomSheetDialogFragment newInstance(boolean showCancel, @LayoutRes int layoutId,
                                                               int[] idOfButtonToDisable,
                                                               int[] visibilities) {
        OverDueBottomSheetDialogFragment dialog = new OverDueBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_SHOW_CANCEL, showCancel);
        args.putInt(PARAM_LAYOUT_ID, layoutId);
        args.putIntArray(PARAM_BTN_IDS, idOfButtonToDisable);
        args.putIntArray(PARAM_BTN_VISIBILITY, visibilities);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layoutId = getArguments().getInt(PARAM_LAYOUT_ID);
            buttonIds = getArguments().getIntArray(PARAM_BTN_IDS);
            buttonVisibilities = getArguments().getIntArray(PARAM_BTN_VISIBILITY);
            cancelable = getArguments().getBoolean(PARAM_SHOW_CANCEL);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancelled(dialog);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        if (buttonIds != null) {
            // Ids not found in the layout are skipped. Without a listener, the found views get no
            // click handler, but their visibility is still applied.
            for (int i = 0; i < buttonIds.length; i++) {
                View view = contentView.findViewById(buttonIds[i]);
                if (view != null && buttonClickListener != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonClickListener.onClick(v);
                            // The caller's handler runs before the sheet is dismissed.
                            dismissAllowingStateLoss();
                        }
                    });
                }
                // Visibilities pair with ids by index, and a shorter array leaves the rest
                // unchanged. For example, three ids with {VISIBLE, GONE} set the first two and
                // leave the third as inflated.
                if (view != null && buttonVisibilities != null && buttonVisibilities.length > i) {
                    view.setVisibility(buttonVisibilities[i]);
                }
            }
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.base_bottom_sheet, null);
        // Index 0 makes the custom content the first child, ahead of the cancel row from the base
        // layout.
        layout.addView(contentView, 0);
        View cancelView = layout.findViewById(R.id.cancel);
        cancelView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row dismisses rather than cancels, so neither buttonClickListener nor
                // onCancel is called.
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(layout);
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface OnCancelListener {
        void onCancelled(DialogInterface dialog);
    }
}
