/*
 * Shows a non-cancelable dialog with an optional title and a phone text field, and hands the typed
 * text to a caller-supplied listener. showDialog builds the fragment through newInstance, which
 * puts the title into the arguments Bundle, then attaches the listener and shows it. onCreate
 * reads the title back, onCreateView inflates the layout and caches the views, and onViewCreated
 * wires the two buttons. Both buttons dismiss the dialog, and only the confirm button reports the
 * text.
 */
package com.talnodex.account.dlg;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class EnterPhoneDlgFragment extends DialogFragment {

    /**
     * Receives the field's text exactly as typed; nothing here trims or checks it, so it may be
     * empty.
     */
    public interface PhoneInputListener {
        void onPhoneEntered(String phone);
    }

    private String title;

    private EditText phoneInput;

    private Button cancelButton;

    private Button confirmButton;

    /**
     * Kept only in this field and not in the arguments, so it can be null; the confirm handler
     * checks for that.
     */
    private PhoneInputListener listener;

    /**
     * Stores the title under "param_title", the key onCreate reads back; a null title later hides
     * the title view.
     */
    public static EnterPhoneDlgFragment newInstance(String title) {
        EnterPhoneDlgFragment fragment = new EnterPhoneDlgFragment();
        Bundle args = new Bundle();
        args.putString("param_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is attached before show(), so it is already in place by the time a button can
     * be clicked.
     */
    public static EnterPhoneDlgFragment showDialog(FragmentManager fm, String title, PhoneInputListener listener) {
        EnterPhoneDlgFragment fragment = EnterPhoneDlgFragment.newInstance(title);
        fragment.setListener(listener);
        fragment.show(fm, "EnterPhoneDlgFragment");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("param_title");
        }

        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.AlertDialog;
        setStyle(style, theme);

        // Back presses and outside taps do not close the dialog, so it closes only through one of
        // the two buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The buttons and input are kept in fields because onViewCreated, which runs after this,
        // attaches their listeners.
        View rootView = inflater.inflate(R.layout.dlg_enter_phone, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        cancelButton = (Button) rootView.findViewById(R.id.btn_left);
        confirmButton = (Button) rootView.findViewById(R.id.btn_right);

        bindTitle(titleView, title);

        return rootView;
    }

    /**
     * Only null hides the title; an empty string keeps the view visible with no text.
     */
    private void bindTitle(TextView titleView, String title) {
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onPhoneEntered(phoneInput.getText().toString());
                }
            }
        });
    }

    public void setListener(PhoneInputListener listener) {
        this.listener = listener;
    }
}
