/*
 * Shows a content dialog with an animated icon. The icon's drawable is cast to an
 * AnimationDrawable, which starts when the dialog attaches to a window and stops when it detaches.
 */
package com.talnodex.serverstate.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialog.IconContentDialog;

public class UpdatingDialog extends IconContentDialog {

    private final AnimationDrawable mAnimation;

    public UpdatingDialog(@NonNull Context context) {
        super(context);
        setIcon(R.drawable.icon_system_updating);
        // This must follow setIcon so that it reads the new drawable. If that resource is not an
        // animation-list, the cast throws ClassCastException during construction.
        mAnimation = (AnimationDrawable) iconView.getDrawable();
        setContentText(R.string.weilerangnindegongzuogengjiabianjie__);
        setButtonText(R.string.haode);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimation.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimation.stop();
    }
}
