/*
 * Dialog with an image, a content text and a single button, configured by chained setters that
 * take resource ids. The button runs clickListener, if one is set, and then always dismisses. The
 * three views are protected, so subclasses can change them directly.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class IconContentDialog extends Dialog {

    protected final ImageView iconView;
    protected final TextView contentView;
    protected final TextView buttonView;
    private View.OnClickListener clickListener;

    public IconContentDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_icon_content_button);

        iconView = (ImageView) findViewById(R.id.iv_img);
        contentView = (TextView) findViewById(R.id.tv_content);
        buttonView = (TextView) findViewById(R.id.tv_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setButtonClickListener may be called
                // before or after show.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public IconContentDialog setIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
        return this;
    }

    /**
     * The int is a string resource id, not a number to display.
     */
    public IconContentDialog setContentText(int textId) {
        contentView.setText(textId);
        return this;
    }

    public IconContentDialog setButtonText(int textId) {
        buttonView.setText(textId);
        return this;
    }

    public IconContentDialog setButtonClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
