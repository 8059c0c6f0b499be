/*
 * Builds a bottom sheet around a layout supplied by the caller. newInstance stores the layout id,
 * the ids of its action buttons and a cancel-row flag in the arguments, and onCreate reads them
 * back into fields. setupDialog then inflates the layout, wires the buttons and nests the result
 * inside the shared base_bottom_sheet layout. The confirm listener is held only in a field, and
 * setupDialog decides at build time which buttons get a handler. So setConfirmListener must be
 * called before the sheet is shown.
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

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Simple class name, usable as the fragment tag when showing the sheet.
     */
    public static final String TAG = CustomBottomSheetDialogFragment.class.getSimpleName();

    private static final String PARAM_SHOW_CANCEL = "PARAM_SHOW_CANCEL";
    private static final String PARAM_LAYOUT_ID = "PARAM_LAYOUT_ID";
    private static final String PARAM_BTN_IDS = "PARAM_BTN_IDS";

    private int layoutId;
    private int[] buttonIds;
    private boolean showCancel;

    private View.OnClickListener confirmListener;
    private CancelCallback cancelListener;

    /**
     * The varargs ids name views inside layoutId that act as confirm buttons. Calling with no ids
     * stores an empty array, and setupDialog later skips any id it cannot find in the layout.
     */
    public static CustomBottomSheetDialogFragment newInstance(boolean showCancel, @LayoutRes int layoutId, int... ids) {
        CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_SHOW_CANCEL, showCancel);
        bundle.putInt(PARAM_LAYOUT_ID, layoutId);
        bundle.putIntArray(PARAM_BTN_IDS, ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layoutId = getArguments().getInt(PARAM_LAYOUT_ID);
            buttonIds = getArguments().getIntArray(PARAM_BTN_IDS);
            showCancel = getArguments().getBoolean(PARAM_SHOW_CANCEL);
        }
    }

    /**
     * Reached when the sheet is cancelled, for example by back press or a touch outside. The
     * cancel row below calls dismiss instead, and a dismiss does not pass through here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.invoke(dialog);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);

        if (buttonIds != null) {
            for (int id : buttonIds) {
                View view = contentView.findViewById(id);
                if (view != null) {
                    // A button gets a handler only if a listener was set before this point. The
                    // wrapper forwards the click and then closes the sheet, so the caller's
                    // listener need not dismiss it.
                    if (confirmListener != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmListener.onClick(v);
                                dismissAllowingStateLoss();
                            }
                        });
                    }
                }
            }
        }

        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.base_bottom_sheet, null);
        // Index 0 makes the caller's content the first child, ahead of the base layout's own
        // children, including the cancel view.
        rootView.addView(contentView, 0);

        View cancelView = rootView.findViewById(R.id.cancel);
        // When showCancel is false the cancel view is GONE, so it takes no space. Its click
        // handler is still attached either way.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        dialog.setContentView(rootView);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface CancelCallback {
        void invoke(DialogInterface dialogInterface);
    }
}
