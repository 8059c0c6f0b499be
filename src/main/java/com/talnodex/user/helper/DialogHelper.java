/*
 * Builds the app's simple alert dialogs and defines the callback interfaces for their buttons. The
 * two alert methods post to the activity's UI thread and skip the dialog if the activity is
 * finishing. They inflate a title-less layout, fill only the views that exist and received text,
 * and dismiss the dialog after calling the listener. The wait and message dialogs instead come
 * from DialogManager's progress dialog; they are shown at once and returned, so the caller must
 * dismiss them.
 */
package com.talnodex.user.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;

public class DialogHelper {

    /**
     * In showTwoButtonAlert, left maps to the cancel view and right to the confirm view.
     */
    public interface DialogActionListener {

        void onLeftClick();

        void onRightClick();
    }

    public interface ConfirmListener {

        void onConfirmClick();
    }

    /**
     * cancel and confirm are applied whenever they are non-null, even if empty; an empty or null
     * title or message keeps the layout's own text.
     */
    public static void showTwoButtonAlert(Activity activity, String title, String message, String cancel,
            String confirm, DialogActionListener listener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    final Dialog dialog = new Dialog(activity);
                    // Must run before setContentView, because a window feature cannot be requested
                    // after content is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.single_messsage_title_with_two_button);
                    // Back press or an outside touch closes the dialog without calling either
                    // listener method.
                    dialog.setCancelable(true);

                    TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
                    TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.cancel);
                    TextView tvConfirm = (TextView) dialog.findViewById(R.id.confirm);

                    // The null checks guard against a layout that lacks one of these ids; a
                    // missing view is simply skipped.
                    if (!TextUtils.isEmpty(title) && tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    if (!TextUtils.isEmpty(message) && tvMessage != null) {
                        tvMessage.setText(message);
                    }
                    if (cancel != null && tvCancel != null) {
                        tvCancel.setText(cancel);
                    }
                    if (confirm != null && tvConfirm != null) {
                        tvConfirm.setText(confirm);
                    }

                    if (tvCancel != null) {
                        tvCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The listener fires first, then the dialog closes, whether or not
                                // a listener was given.
                                if (listener != null) {
                                    listener.onLeftClick();
                                }
                                dialog.dismiss();
                            }
                        });
                    }

                    if (tvConfirm != null) {
                        tvConfirm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onRightClick();
                                }
                                dialog.dismiss();
                            }
                        });
                    }

                    dialog.show();
                }
            }
        });
    }

    /**
     * Sets cancelability on DialogManager's progress dialog and then shows it; the returned dialog
     * belongs to the caller, who must dismiss it.
     */
    public static Dialog showMessageDialog(Context context, String title, String content, boolean cancelable){
        Dialog dialog = DialogManager.getInstance(context).showProgress(title,content);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static Dialog showWaitDialog(Context context){
        // Uses the qingshaohou string as both title and content, and the dialog is cancelable.
        return showMessageDialog(context, ResourceHelper.getString2(R.string.qingshaohou), ResourceHelper.getString2(R.string.qingshaohou), true);
    }

    /**
     * Same as the variant above, but the caller chooses whether the dialog can be cancelled.
     */
    public static Dialog showWaitDialog(Context context, boolean cancelable){
        return showMessageDialog(context, ResourceHelper.getString2(R.string.qingshaohou), ResourceHelper.getString2(R.string.qingshaohou), cancelable);
    }

    /**
     * 带标题的提示框
     * @param activity  activity
     * @param title  标题
     * @param content 内容
     * @param actionText  点击按钮上的文字
     * @param listener 按钮点击事件
     */
    public static void showSingleButtonAlert(Activity activity, String title, String content,
                                             String actionText,
                                             ConfirmListener listener) {
        // The isFinishing check runs when the posted task executes, not when the method is called,
        // so a screen that starts finishing in between gets no dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.view_alert_dialog_single_with_title);
                    // Cancelable, so the dialog can close without onConfirmClick being called.
                    dialog.setCancelable(true);

                    TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                    TextView tvContent = (TextView) dialog.findViewById(R.id.tv_hint_text);
                    TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_button);

                    //填充数据
                    if (!TextUtils.isEmpty(title) && tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    if (!TextUtils.isEmpty(content) && tvContent != null) {
                        tvContent.setText(content);
                    }
                    // An empty actionText keeps the button label from the layout.
                    if (!TextUtils.isEmpty(actionText) && tvConfirm !=  null){
                        tvConfirm.setText(actionText);
                    }

                    if (tvConfirm != null) {
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onConfirmClick();
                                }
                                dialog.dismiss();
                            }
                        });
                    }

                    dialog.show();
                }
            }
        });
    }
}
