/*
 * Shows a single-choice wheel picker in a popup at the bottom of the activity's window and reports
 * the outcome through a callback. The activity is dimmed to half opacity while the popup is open
 * and restored on dismiss. Confirm passes the selected item to onSuccess and cancel calls
 * onFailure, and both then dismiss. Every dismissal, including a tap outside, calls onCancel, so
 * onCancel also follows onSuccess or onFailure.
 */
package com.talnodex.base.picker.single;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.lib.common.utils.WindowUtil;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class PickerPopup {

    public static <T> void showPicker(final Activity activity,
                                      List<T> pickerData,
                                      int defaultValuePosition,
                                      final CompletableCallback<T> callback) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_common_picker, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowUtil.setWindowAlpha(activity, 0.5f);
        // A background drawable together with outside touch and focus lets a tap outside or the
        // back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);   //弹入弹出动画

        final FrameLayout container = view.findViewById(R.id.picker_container);
        final cn.qqtheme.framework.picker.SinglePicker<T> picker = new cn.qqtheme.framework.picker.SinglePicker<T>(activity, pickerData);

        WheelView.DividerConfig style = new WheelView.DividerConfig();
        style.setColor(ResourceHelper.getColorValue(R.color.main_red));
        style.setAlpha(255);
        style.setRatio(0.4f);
        style.setThick(1.0f);
        picker.setDividerConfig(style);

        picker.setTextPadding(0);
        picker.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        picker.setTextSize(19);
        picker.setLineSpaceMultiplier(2f);
        // With more than one item the wheel uses offset 4 and loops; a single item gets offset 1
        // and no looping, since there is nothing to cycle through.
        if (pickerData.size() > 1) {
            picker.setOffset(4);
            picker.setCycleDisable(false);
        } else {
            picker.setOffset(1);
            picker.setCycleDisable(true);
        }
        // defaultValuePosition should be an index into pickerData.
        picker.setSelectedIndex(defaultValuePosition);
        picker.setGravity(Gravity.CENTER);

        View pickerView = picker.getContentView();
        container.addView(pickerView);

        // addView gives the picker view layout params from the FrameLayout container, so the cast
        // and the centring must come after the add.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pickerView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        pickerView.setLayoutParams(params);

        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFailure();
                popupWindow.dismiss();
            }
        });

        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess((T) picker.getSelectedItem());
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, so the window alpha is restored here whichever way the
                // popup closes.
                WindowUtil.setWindowAlpha(activity, 1f);
                callback.onCancel();
            }
        });

        View rootView = activity.getWindow().getDecorView();
        // Anchored on the decor view and shown full width at the bottom edge.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
