/*
 * Shared base for the emoji preview popups: the constructor inflates the subclass layout and wraps
 * it in a focusable, wrap-content PopupWindow with a transparent background. show then stores the
 * item, lets the subclass bind it, and lets the subclass place the popup over an anchor view.
 */
package com.talnodex.im.emoji.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talnodex.mgm.jdy.R;

public abstract class BaseEmojiPopup<DATA> {

    DATA data;
    PopupWindow popupWindow;
    View contentView;
    Context context;

    /**
     * initPopup calls the abstract getLayoutId and initViews before any subclass field initializer
     * runs, so view fields that a subclass assigns in initViews must not have initializers of
     * their own, or they would be reset.
     */
    public BaseEmojiPopup(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        initViews(contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_preview_emoji);
    }

    public void show(View parentView, DATA data) {
        this.data = data;
        bindData();
        showAt(parentView);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    abstract int getLayoutId();

    abstract void initViews(View contentView);

    abstract void bindData();

    abstract void showAt(View parentView);
}
