/*
 * Shows a layout supplied by the caller as a frameless dialog, with an optional window animation.
 * newInstance packs the animation style, layout id and button ids into the arguments, and onCreate
 * applies the style and unpacks them. onCreateDialog sets the animation on the window, and
 * onCreateView inflates the layout and hooks the confirm listener onto each listed button. Both
 * listeners are plain fields, so they must be set before the view is created. The confirm listener
 * is attached directly, so clicking a button does not dismiss the dialog by itself.
 */
package com.talnodex.widget.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.mgm.jdy.R;

public class CustomDialogFragment extends DialogFragment {

    private static final String PARAM_ANIM_ID = "PARAM_ANIM_ID";
    private static final String PARAM_LAYOUT_ID = "PARAM_LAYOUT_ID";
    private static final String PARAM_BTN_IDS = "PARAM_BTN_IDS";

    private View contentView;

    private int layoutId;
    private int[] buttonIds;
    private int animId;

    private View.OnClickListener confirmListener;
    private CancelCallback cancelListener;

    public static CustomDialogFragment newInstance(@StyleRes int animId, @LayoutRes int layoutId, int... ids) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_ANIM_ID, animId);
        bundle.putInt(PARAM_LAYOUT_ID, layoutId);
        bundle.putIntArray(PARAM_BTN_IDS, ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to take effect before onCreateDialog builds the dialog. STYLE_NO_FRAME
        // drops the default frame, and the DialogNoTitle theme styles the window.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoTitle);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layoutId = getArguments().getInt(PARAM_LAYOUT_ID);
            buttonIds = getArguments().getIntArray(PARAM_BTN_IDS);
            animId = getArguments().getInt(PARAM_ANIM_ID);
        }
    }

    /**
     * Forwards a cancel, such as back press or a touch outside, to the callback from
     * setCancelListener, if one is set.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.invoke(dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(layoutId, container, false);
        if (buttonIds != null) {
            for (int id : buttonIds) {
                // Ids not found in the inflated layout are skipped. No listener is attached if
                // setConfirmListener was not called before this point.
                View view = contentView.findViewById(id);
                if (view != null && confirmListener != null) {
                    view.setOnClickListener(confirmListener);
                }
            }
        }
        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // -1 keeps the theme's own animation. Any other value is written into the window
        // attributes as a windowAnimations style resource.
        if (animId != -1) {
            dialog.getWindow().getAttributes().windowAnimations = animId;
        }
        return dialog;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(CancelCallback listener) {
        this.cancelListener = listener;
    }

    public interface CancelCallback {
        void invoke(DialogInterface dialogInterface);
    }
}
