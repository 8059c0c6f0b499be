/*
 * Wraps a two-button title-and-message dialog shown after a permission is refused. The left button
 * runs the SettingService's cancel() and the right button its execute(), unless setCancelButton
 * swaps in another left listener. The constructor fills a CommonDialogBuilder whose bundle is
 * passed to createFragment. show() attaches the listeners each time it runs, because they are not
 * part of that bundle.
 */
package com.talnodex.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.TitleMessageTwoButtonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.yanzhenjie.permission.SettingService;

public class PermissionDeniedDialog {

    private SettingService permissionRequest;

    private CommonDialogBuilder dialogBuilder;
    private BaseDialogFragment.OnClickListener cancelListener;
    private BaseDialogFragment.OnClickListener settingListener;

    /**
     * When the dialog is built by createSettingsDialog, the request is an AppSettingsExecutor. Its
     * execute() opens this app's system settings page and its cancel() does nothing.
     */
    private BaseDialogFragment.OnClickListener defaultCancelListener = new BaseDialogFragment.OnClickListener() {
        @Override
        public void onClick(View v) {
            permissionRequest.cancel();
        }
    };
    private BaseDialogFragment.OnClickListener defaultSettingListener = new BaseDialogFragment.OnClickListener() {
        @Override
        public void onClick(View v) {
            permissionRequest.execute();
        }
    };

    /**
     * Touching outside the dialog does not dismiss it, so the user must press one of the two
     * buttons.
     */
    PermissionDeniedDialog(@NonNull Context context, @NonNull SettingService request) {
        dialogBuilder = CommonDialogBuilder.create()
                .setTitle(R.string.permission_title_permission_failed)
                .setMessage(R.string.permission_message_permission_failed)
                .setLeftText(R.string.permission_cancel)
                .setRightText(R.string.permission_setting)
                .setMaxMessageLines(5)
                .setOutsideCancelable(false);
        permissionRequest = request;
        cancelListener = defaultCancelListener;
        settingListener = defaultSettingListener;
    }

    /**
     * A null listener also replaces the default, which leaves the left button without the cancel()
     * call; the right listener has no setter, so it always calls execute().
     */
    @NonNull
    public PermissionDeniedDialog setCancelButton(@StringRes int textResId, @Nullable BaseDialogFragment.OnClickListener listener) {
        dialogBuilder.setLeftText(textResId);
        cancelListener = listener;
        return this;
    }

    /**
     * A fragment already present under the tag is reused and gets the current listeners. If it is
     * already added, it is removed synchronously before the add below, so the add never meets a
     * fragment that is still attached.
     */
    public void show(FragmentManager mgr, final String tag) {
        TitleMessageTwoButtonDialog dialog = (TitleMessageTwoButtonDialog)mgr.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = (TitleMessageTwoButtonDialog) TitleMessageTwoButtonDialog.createFragment(TitleMessageTwoButtonDialog.class, dialogBuilder.toBundle());
        }
        dialog.setLeftListener(cancelListener)
                .setRightListener(settingListener);
        if (dialog.isAdded()) {
            mgr.beginTransaction().remove(dialog).commitNowAllowingStateLoss();
        }
        mgr.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

}
