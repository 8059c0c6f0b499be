/*
 * Dialog showing an image, a title, content text and one button, all filled in through chained
 * setters that take resource ids. The button runs clickListener when it is non-null and then
 * dismisses the dialog.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class ImageTitleDialog extends Dialog {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView buttonView;
    private View.OnClickListener clickListener;

    public ImageTitleDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Window features must be requested before setContentView, so this line must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_title_content_button);

        iconView = (ImageView) findViewById(R.id.iv_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        buttonView = (TextView) findViewById(R.id.tv_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Dismissal always follows the listener call, whether or not a listener ran.
                dismiss();
            }
        });
    }

    /**
     * Takes a drawable resource id, shown through setImageResource.
     */
    public ImageTitleDialog setIcon(@DrawableRes int iconId) {
        iconView.setImageResource(iconId);
        return this;
    }

    /**
     * Takes a string resource id; the text is resolved from resources.
     */
    public ImageTitleDialog setTitleText(@StringRes int stringId) {
        titleView.setText(stringId);
        return this;
    }

    public ImageTitleDialog setContent(@StringRes int stringId) {
        contentView.setText(stringId);
        return this;
    }

    /**
     * The button label, also given as a string resource id.
     */
    public ImageTitleDialog setButtonText(@StringRes int stringId) {
        buttonView.setText(stringId);
        return this;
    }
}
