/*
 * Shows an image above a description and one button. Each is filled from the bundle only when a
 * usable value is present; otherwise it keeps what the layout defines. Unlike the other dialogs, a
 * click only calls the ImageDialogListener and does not close the host itself, though dismissing
 * the dialog still closes it through the base class. Instances come from this class's own
 * newInstance or createDefault, not from DialogFragmentFactory.
 */
package com.talnodex.widget._dialogactivity.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.listener.DialogButtonListener;

public class TopImgBottomBtnDialogFragment extends BaseDialogFragment {
    private ImageView imageView;
    private TextView descView;
    private TextView buttonView;
    private String content;
    private String buttonText;
    private int imageResource;

    public static BaseDialogFragment newInstance(Bundle bundle) {
        TopImgBottomBtnDialogFragment instance =
                new TopImgBottomBtnDialogFragment();
        // A null bundle leaves the arguments unset, so the base onCreate makes the dialog
        // cancelable and parseArguments receives null.
        if (bundle != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    public static BaseDialogFragment createDefault() {
        return newInstance((Bundle) null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_top_image_bottom_button;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoTitle);
        if(arguments != null) {
            content = arguments.getString("content");
            buttonText = arguments.getString("button_text");
            // A missing image_resource key reads as 0, which bindViews treats as no image.
            imageResource = arguments.getInt("image_resource");
        }
    }

    @Override
    protected void bindViews(View contentView) {
        imageView = findView(R.id.iv_top);
        descView = findView(R.id.tv_desc);
        buttonView = findView(R.id.tv_btn);

        // Only a positive resource ID replaces the layout's image, so 0 from a missing key leaves
        // the layout as it is.
        if (imageResource > 0) {
            imageView.setBackgroundResource(imageResource);
        }
        // Null or empty texts keep the layout's own text instead of blanking the view.
        if (!TextUtils.isEmpty(content)) {
            descView.setText(content);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        }

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogButtonListener _listener = getDialogListener();
                // When no listener is set, no callback runs and the host stays open until the
                // dialog is dismissed.
                if(isValidListener(_listener)) {
                    ((ImageDialogListener)_listener).onButtonClick();
                }
            }
        });
        // Clearing the decor padding and using WRAP_CONTENT sizes the dialog window to the layout
        // itself.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 判定监听器是否合法
     * @param listener
     * @return 如果合法返回true，如果监听器为空，直接返回false，如果类型不符合，
     * 自动抛出IllegalArgumentException
     */
    private boolean isValidListener(DialogButtonListener listener) {
        boolean valid;
        if(listener == null) {
            valid = false;
        } else if(listener instanceof ImageDialogListener) {
            valid = true;
        } else {
            throw new IllegalArgumentException("error listener");
        }
        return valid;
    }

    public interface ImageDialogListener extends DialogButtonListener {
        void onButtonClick();
    }
}
