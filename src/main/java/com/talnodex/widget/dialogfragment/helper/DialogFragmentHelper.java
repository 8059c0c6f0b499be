/*
 * Wraps creating and showing the app's dialog fragments in static calls. Each method builds a
 * fragment through its newInstance factory, attaches the caller's listener and shows it on the
 * given FragmentManager under a fixed tag. Convenience variants fill in a null title, a null
 * callback or a -1 theme id and delegate to a fuller method, so the single-confirm and
 * cancelable-confirm paths each end in one method. Methods that return the fragment give the
 * caller a handle to dismiss it later; the void ones leave none. No state is kept between calls.
 */
package com.talnodex.widget.dialogfragment.helper;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.CustomBottomSheetDialogFragment;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.DialogCancelableConfirmFragment;
import com.talnodex.widget.dialogfragment.DialogChangeNumberFragment;
import com.talnodex.widget.dialogfragment.DialogSingleChoiceFragment;
import com.talnodex.widget.dialogfragment.DialogSingleConfirmFragment;
import com.talnodex.widget.dialogfragment.DialogSingleConfirmLongContentFragment;
import com.talnodex.widget.dialogfragment.OperationDlgFragment;
import com.talnodex.widget.dialogfragment.OverDueBottomSheetDialogFragment;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.dialogfragment.entity.OperationData;

/**
 * 该类封装了弹出 DialogFragment 提示框的一系列方法，在需要弹出提示框的地方只需调用该类对应方法即可。
 */

public class DialogFragmentHelper {
    /**
     * The theme, the layout and the showButtons ids all go to newInstance, and clickListener is
     * registered as the confirm listener before show(). The returned fragment is already showing,
     * under the tag "CustomDialogFragment", which showLoading also uses.
     */
    public static CustomDialogFragment showCustomDialog(FragmentManager fragmentManager,
                                                        @StyleRes int themeId,
                                                        @LayoutRes int resLayout,
                                                        View.OnClickListener clickListener,
                                                        @IdRes int... showButtons) {
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(themeId, resLayout, showButtons);
        fragment.setConfirmListener(clickListener);
        fragment.show(fragmentManager, "CustomDialogFragment");
        return fragment;
    }

    /**
     * Same as showCustomDialog, except setCancelable runs before show(), so the setting is in
     * place when the dialog first appears. With false, DialogFragment does not let a back press or
     * an outside touch cancel the dialog.
     */
    public static CustomDialogFragment showCancelableCustomDialog(FragmentManager fragmentManager,
                                                                  @StyleRes int themeId,
                                                                  @LayoutRes int resLayout,
                                                                  View.OnClickListener clickListener,
                                                                  boolean cancelable,
                                                                  @IdRes int... showButtons) {
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(themeId, resLayout, showButtons);
        fragment.setConfirmListener(clickListener);
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, "CustomDialogFragment");
        return fragment;
    }

    public static CustomDialogFragment showDefaultStyleCustomDialog(FragmentManager fragmentManager,
                                                                    @LayoutRes int resLayout,
                                                                    View.OnClickListener clickListener,
                                                                    @IdRes int... showButtons) {
        // Passes -1 as the theme id, the same value showLoading gives, instead of a caller-chosen
        // style.
        return showCustomDialog(fragmentManager, -1, resLayout, clickListener, showButtons);
    }
    /**
     * 不带回调的单个确认对话框，不显示标题
     *
     * **/
    public static void showSingleConfirm(FragmentManager fragmentManager,String message,String button) {
        // Passes null for both the title and the callback, so showSingleConfirmWithResult never
        // calls setCallback.
        showSingleConfirmWithResult(fragmentManager, null, message, button, null);
    }

    /**
     * 不带回调的单个确认对话框，显示标题
     *
     * **/
    public static void showSingleConfirmWithListener(FragmentManager fragmentManager,
                                                      String title,
                                                      String message,
                                                      String button) {
        // No listener is attached here, because the callback passed on is null; only the title
        // differs from showSingleConfirm.
        showSingleConfirmWithResult(fragmentManager, title, message, button, null);
    }

    /**
     * 带回调的单个确认对话框，显示标题
     *
     * **/
    public static void showSingleConfirmWithResult(FragmentManager fragmentManager,
                                                      String title,
                                                      String message,
                                                      String button,
                                                      DialogListener callback) {
        DialogSingleConfirmFragment fragment = DialogSingleConfirmFragment.newInstance(title, message, button);
        // With a null callback, setCallback is never called, rather than null being handed to the
        // fragment.
        if (null != callback) {
            fragment.setCallback(callback);
        }
        // Every single-confirm variant ends here, so they all share the tag
        // "TAG_DialogSingleConfirmFragment".
        fragment.show(fragmentManager, "TAG_DialogSingleConfirmFragment");
    }

    /**
     * 单个确认对话框，内容过长时候使用
     */
    public static void showSingleConfirmLongContent(FragmentManager fragmentManager,
                                                           String title,
                                                           CharSequence message,
                                                           String button,
                                                           DialogListener callback) {
        // Takes the message as a CharSequence rather than a String, so styled text such as a
        // Spanned can be passed to the fragment.
        DialogSingleConfirmLongContentFragment fragment = DialogSingleConfirmLongContentFragment.newInstance(title, message, button);
        if (null != callback) {
            fragment.setCallback(callback);
        }
        fragment.show(fragmentManager, "TAG_DialogSingleConfirmLongContentFragment");
    }

    /**
     * Shows a DialogChangeNumberFragment built from a title only. Results come back through that
     * fragment's own ResultCallback type rather than DialogListener.
     */
    public static void showChangeNumber(FragmentManager fragmentManager,
                                        String title, DialogChangeNumberFragment.ResultCallback callback) {
        DialogChangeNumberFragment fragment = DialogChangeNumberFragment.newInstance(title);
        if (null != callback) {
            fragment.setCallback(callback);
        }
        fragment.show(fragmentManager, "TAG_DialogSingleConfirmLongContentFragment");
    }

    /**
     * 单项选择对话框
     * **/
    public static void showSingleChoice(FragmentManager fragmentManager,
                                        String text,
                                        DialogListener callback) {
        // The text is the only content passed to newInstance. A null callback leaves setCallback
        // uncalled.
        DialogSingleChoiceFragment fragment = DialogSingleChoiceFragment.newInstance(text);
        if (null != callback) {
            fragment.setCallback(callback);
        }
        fragment.show(fragmentManager, "TAG_DIALOGSINGLECHOICEFRAGMENT");
    }

    /**
     * 带点击结果的的提示对话框（无标题），可选择取消或者确定
     *
     * */
    public static void showCancelableConfirm(FragmentManager fragmentManager,
                                             String message,
                                             String confirmBtn,
                                             String cancelBtn,
                                             ConfirmDialogListener callback) {
        // Delegates with a null title; every other argument passes straight through.
        showCancelableConfirmWithTitle(fragmentManager, null, message,
                confirmBtn, cancelBtn, callback);
    }

    /**
     * 带点击结果的的提示对话框（含标题），可选择取消或者确定
     *
     * **/
    public static void showCancelableConfirmWithTitle(FragmentManager fragmentManager,
                                                      String title,
                                                      String message,
                                                      String confirmBtn,
                                                      String cancelBtn,
                                                      ConfirmDialogListener callback) {
        // Builds the two-button confirm from the title, the message and the two button labels. A
        // non-null ConfirmDialogListener is attached before show().
        DialogCancelableConfirmFragment fragment = DialogCancelableConfirmFragment.newInstance(title,
                message, confirmBtn, cancelBtn);
        if (null != callback) {
            fragment.setCallback(callback);
        }
        fragment.show(fragmentManager, "DialogCancelableConfirmFragment");
    }

    /**
     * 显示加载框
     */
    public static CustomDialogFragment showLoading(FragmentManager fragmentManager,
                                                    CustomDialogFragment.CancelCallback cancelCallback) {
        // Uses the dialog_loading layout with theme -1 and no showButtons. The cancel callback
        // goes to setCancelListener, not setConfirmListener. The returned fragment is the caller's
        // handle for dismissing the loading dialog once the work is done.
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(-1, R.layout.dialog_loading);
        fragment.setCancelListener(cancelCallback);
        // Shares the tag "CustomDialogFragment" with the custom dialogs, so a lookup by that tag
        // can return either kind.
        fragment.show(fragmentManager, "CustomDialogFragment");
        return fragment;
    }

    /**
     * 显示伪底部弹窗
     */
    public static CustomBottomSheetDialogFragment showBottomSheet(FragmentManager fragmentManager,
                                                                  boolean isShowCancel,
                                                                  @LayoutRes int resId,
                                                                  View.OnClickListener clickListener,
                                                                  @IdRes int... showButtons){
        // isShowCancel, the layout and the showButtons ids go into newInstance. The click listener
        // is attached afterwards as the confirm listener, still before show().
        CustomBottomSheetDialogFragment fragment = CustomBottomSheetDialogFragment.newInstance(isShowCancel,
                        resId,
                        showButtons);
        fragment.setConfirmListener(clickListener);
        fragment.show(fragmentManager, CustomBottomSheetDialogFragment.TAG);
        return fragment;
    }

    /**
     *  显示面向逾期统计的伪底部弹窗
     */
    public static OverDueBottomSheetDialogFragment showOverDueBottomSheet(FragmentManager fragmentManager,
                                                                          boolean isShowCancel,
                                                                          @LayoutRes int resId,
                                                                          View.OnClickListener clickListener,
                                                                          @IdRes int[] showButtons,
                                                                          int[] buttonVisibilities) {
        // Unlike showBottomSheet, this takes showButtons as a plain int[] and passes
        // buttonVisibilities to newInstance alongside it. The listener goes through
        // setButtonClickListener instead of setConfirmListener.
        OverDueBottomSheetDialogFragment fragment = OverDueBottomSheetDialogFragment.newInstance(isShowCancel,
                resId, showButtons, buttonVisibilities);
        fragment.setButtonClickListener(clickListener);
        fragment.show(fragmentManager, CustomBottomSheetDialogFragment.TAG);
        return fragment;
    }

    /**
     * 显示操作框
     */
    public static OperationDlgFragment showOperation(FragmentManager fragmentManager,
                                                     OperationData data,
                                                     OperationDlgFragment.OperationClickListener listener){
        // The OperationData, which OperationDataBuilder can produce, goes to newInstance. The
        // listener is set before show(), so it is in place before the dialog appears.
        OperationDlgFragment fragment = OperationDlgFragment.newInstance(data);
        fragment.setOperationListener(listener);
        fragment.show(fragmentManager, "OperationDlgFragment");
        return fragment;
    }
}
