/*
 * Base for activities, giving a fixed startup order and shared dialog helpers. onCreate asks
 * checkIntent to validate input; on failure it shows a toast and finishes, otherwise it runs
 * initData, initLayout and initListeners in that order, and subclasses override these hooks. One
 * progress dialog is kept in a field and reused until hideLoading3 clears it. Three dialog
 * fragments are found again by fixed tags, so repeated show calls reuse a live dialog and only
 * swap its listeners, and dismissAllDialogs closes whichever of them exist.
 */
package com.talnodex.im.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.dialog.MessageWithTwoButtonDialog;
import com.talnodex.im.view.dialog.TitleMessageTwoButtonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends UserTrackActivity {

	/**
	 * Holds the application context, not the activity, so it outlives the activity but carries no
	 * activity theme.
	 */
	protected Context context;
	private Dialog progressDialog;

	// dialog 标签
	private String titleTwoButtonTag = "flag_dialog_title_message_with_two_button";
	/**
	 * These tags are the keys for finding a dialog in the FragmentManager, so show and dismiss
	 * must use the same tag.
	 */
	private String twoButtonTag = "flag_dialog_message_with_two_button";
	private String oneButtonTag = "flag_dialog_message_with_one_button";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();

		// Returning right after finish keeps every init hook from running on rejected input.
		if (!checkIntent(savedInstanceState)) {
			ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.chucuole));
			finish();
			return;
		}
		initData(savedInstanceState);
		initLayout();
		initListeners();

	}

	/**
	 * 检查vo数据
	 * @param savedInstanceState 实体数据
	 * @return true 数据检查ok, 需要重写实现检查逻辑
	 */
	public boolean checkIntent(Bundle savedInstanceState) {
		// The default accepts all input, and subclasses override it to reject bad data.
		return true;
	}

	/**
	 * 初始化数据，需要重写实现
	 * @param savedInstanceState intent传递过来的数据
	 */
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * The only hook a subclass must implement, called after initData.
	 */
	public abstract void initLayout();

	public void initListeners() { }

	/**
     * toast提示
     */
	public void showToast3(final String msg){
		// Null or empty messages show nothing.
		if(!TextUtils.isEmpty(msg)){
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 返回指定id的view
	 */
	public <T> T findView(int id){
		// Unchecked cast: a wrong T fails with ClassCastException where the result is assigned,
		// not here.
		return (T)findViewById(id);
	}

	public <T> T findViewIn(View rootView, int id){
		return (T) rootView.findViewById(id);
	}

	/**
	 * Ignores the view and only finishes the activity, so it fits a click handler signature.
	 */
	public void back(View view){
		finish();
	}

	/**
	 * 重写处理后退键，调用父类的处理方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	public void showLoading3() {

		showLoading(true);

	}
	public void showLoading(boolean cancelable) {
		// The dialog is built only once, so the cancelable flag of the first call is kept until
		// hideLoading3 clears the field.
		if (progressDialog == null) {
			progressDialog = DialogManager.getInstance(this).showProgress(
					getResources().getString(R.string.log_in_show_progress_tips),
					getResources().getString(R.string.progress_title));
			progressDialog.setCanceledOnTouchOutside(true);
			// Runs after setCanceledOnTouchOutside(true), which also makes the dialog cancelable,
			// so this order lets cancelable=false take effect.
			progressDialog.setCancelable(cancelable);
		}
		progressDialog.show();
	}

	/**
	 * 隐藏加载提示框
	 */
	public void hideLoading3() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next showLoading builds a new dialog.
			progressDialog = null;
		}
	}


	public Dialog createDialog(String title, String message) {
		// Uses the parent activity when this one is embedded in another, or else this activity.
		Context mContext = getParent() != null ? getParent() : this;
		Dialog dialog = DialogManager.getInstance(mContext).showTipDialog(message);
		return dialog;
	}

	public void dismissDialog() {
		Context mContext = getParent() != null ? getParent() : this;
		DialogManager.getInstance(mContext).dismissProgressDialog();
	}




	/**
	 * 强制弹出带标题的二选一弹窗
	 */
	public void showTitleTwoButtonDialog(String title, String message, String leftButtonText, BaseDialogFragment.OnClickListener leftClickListener,String rightButtonText, BaseDialogFragment.OnClickListener rightClickListener){
		// A dialog already under this tag keeps the texts it was created with, and only its
		// listeners are replaced below.
		TitleMessageTwoButtonDialog dialog = (TitleMessageTwoButtonDialog) getSupportFragmentManager().findFragmentByTag(titleTwoButtonTag);
		if(dialog == null){
			dialog = (TitleMessageTwoButtonDialog) TitleMessageTwoButtonDialog.createFragment(TitleMessageTwoButtonDialog.class, new CommonDialogBuilder()
					.setTitle(title)
					.setMessage(message)
					.setLeftText(leftButtonText)
					.setRightText(rightButtonText)
					.toBundle());
		}
		dialog.setLeftListener(leftClickListener);
		dialog.setRightListener(rightClickListener);
		// The isAdded check keeps a dialog that is already showing from being added a second time.
		if(dialog != null && !dialog.isAdded()){
			dialog.show(getSupportFragmentManager(), titleTwoButtonTag);
		}
	}

	/**
	 * 强制弹出二选一弹窗
	 */
	public void showTwoButtonDialog(String message, String rightButtonText, BaseDialogFragment.OnClickListener leftClickListener,String text, BaseDialogFragment.OnClickListener rightClickListener){
		MessageWithTwoButtonDialog dialog = (MessageWithTwoButtonDialog) getSupportFragmentManager().findFragmentByTag(twoButtonTag);
		if(dialog == null){
			dialog = MessageWithTwoButtonDialog.newInstance(message, rightButtonText, text);
		}
		dialog.setLeftListener(leftClickListener);
		dialog.setRightListener(rightClickListener);
		if(dialog != null && !dialog.isAdded()){
			dialog.show(getSupportFragmentManager(), twoButtonTag);
		}
	}

	/**
	 * 强制弹出一选一弹窗
	 */
	public void showOneButtonDialog(String message, String buttonText, boolean autoDismiss, BaseDialogFragment.OnClickListener clickListener){
		// Same find-or-create pattern as the two-button dialogs, with one listener.
		MessageWithOneButtonDialog dialog = (MessageWithOneButtonDialog) getSupportFragmentManager().findFragmentByTag(oneButtonTag);
		if(dialog == null){
			dialog = MessageWithOneButtonDialog.newInstance(message, buttonText, autoDismiss);
		}
		dialog.setClickListener(clickListener);
		if(!dialog.isAdded()){
			dialog.show(getSupportFragmentManager(), oneButtonTag);
		}
	}

	/**
	 * 关闭通用dialog
	 */
	public void dismissAllDialogs(){
		// Gathers whichever of the three tagged dialogs currently exist and closes each one
		// through dismissSafely.
		List<BaseDialogFragment> dialogList = new ArrayList<>();
		MessageWithTwoButtonDialog dialog = (MessageWithTwoButtonDialog) getSupportFragmentManager().findFragmentByTag(twoButtonTag);
		MessageWithOneButtonDialog dialog1 = (MessageWithOneButtonDialog) getSupportFragmentManager().findFragmentByTag(oneButtonTag);
		TitleMessageTwoButtonDialog dialog2 = (TitleMessageTwoButtonDialog) getSupportFragmentManager().findFragmentByTag(titleTwoButtonTag);
		if(dialog != null){
			dialogList.add(dialog);
		}
		if(dialog1 != null){
			dialogList.add(dialog1);
		}
		if(dialog2 != null){
			dialogList.add(dialog2);
		}
		for(BaseDialogFragment fragment : dialogList){
			fragment.dismissSafely();
		}
	}
}
