package com.talnodex.widget.dialogfragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.listener.DialogListener;

/**
 * Shows a single line of text as a tappable dialog without a title. newInstance stores the text in
 * the arguments, and onCreate reads it back. onCreateView inflates a layout whose root is the
 * TextView itself. Tapping that text calls DialogListener.onConfirm, if a callback was set, then
 * dismisses. onStart resizes the window to nearly full screen width.
 */
public class DialogSingleChoiceFragment extends DialogFragment {
    private static final String PARAM_STRING = "PARAM_STRING";

    private String text;

    private DialogListener callback;
    private TextView textView;

    public static DialogSingleChoiceFragment newInstance(@NonNull String name) {
        DialogSingleChoiceFragment fragment = new DialogSingleChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_STRING, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            text = getArguments().getString(PARAM_STRING);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes dialog_single_choice has a TextView as its root, since the inflated
        // view is used both as content and click target.
        textView = (TextView) inflater.inflate(R.layout.dialog_single_choice, container, false);
        updateText();
        return textView;
    }

    private void updateText() {
        textView.setText(text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog window exists. The size is reapplied every time the
        // dialog starts.
        Window window = getDialog().getWindow();
        // screen width minus a margin on both sides
        Display display = window.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        // For example, a 1080 px wide screen and a 40 px dimen give a width of 1080 - 80 = 1000
        // px. The height wraps the text.
        int width = screenSize.x - getResources().getDimensionPixelSize(R.dimen.dialog_singlechoice_width) * 2;
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setCallback(DialogListener callback) {
        this.callback = callback;
    }
}
