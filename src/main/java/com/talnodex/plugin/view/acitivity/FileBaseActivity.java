/*
 * Base activity that runs a fixed start-up sequence and offers shared dialog helpers. onCreate
 * gates start-up on checkArguments and then calls initData, initViews and bindData in that order,
 * so subclasses can rely on data being ready before views are built and on views existing before
 * binding. Two-button dialogs are kept as fragments under a fixed tag, which lets
 * showTwoButtonDialog reuse one and dismissDialogs find it.
 */
package com.talnodex.plugin.view.acitivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.dialog.MessageWithTwoButtonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FileBaseActivity extends UserTrackActivity {

    /**
     * Application context taken in onCreate, before any subclass hook runs.
     */
    protected Context appContext;

    /**
     * Fragment tags used to find an existing dialog instead of adding a second one.
     */
    private String twoButtonDialogTag = "flag_dialog_message_with_two_button";
    private String oneButtonDialogTag = "flag_dialog_message_with_one_button";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        // 检查是否满足初始化条件
        if (checkArguments(savedInstanceState)) {
            initData(savedInstanceState);
            initViews();
            bindData();
        } else {
            ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.chucuole));
            finish();
        }
    }

    /**
     * 检查是否满足初始化条件，如果不满足直接关闭页面
     *
     * @param savedInstanceState
     * @return 是否满足初始化条件
     */
    public boolean checkArguments(Bundle savedInstanceState) {
        return true;
    }

    /**
     * 初始化数据的方法。
     */
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化界面元素的方法。
     */
    public abstract void initViews();

    /**
     * 将Data与View绑定。
     */
    public void bindData() {

    }

    /**
     * 监听用户返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and consumed here. Other keys are passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void showTwoButtonDialog(String message, String leftString, BaseDialogFragment.OnClickListener leftListener,
                                    String rightString, BaseDialogFragment.OnClickListener rightListener){

        FragmentManager fm = getSupportFragmentManager();
        // A dialog already registered under the tag is reused, so its message and button texts
        // stay as first created; only the listeners below are replaced.
        MessageWithTwoButtonDialog twoButtonDialog = (MessageWithTwoButtonDialog)fm.findFragmentByTag(twoButtonDialogTag);

        if(twoButtonDialog == null){
            twoButtonDialog = MessageWithTwoButtonDialog.newInstance(message, leftString, rightString);
        }

        twoButtonDialog.setLeftListener(leftListener);
        twoButtonDialog.setRightListener(rightListener);

        // Show is skipped when the fragment is already added, so repeated calls do not stack
        // dialogs.
        if(!twoButtonDialog.isAdded()){
            twoButtonDialog.show(fm, twoButtonDialogTag);
        }
    }

    public void dismissDialogs(){

        FragmentManager fm = getSupportFragmentManager();

        List<BaseDialogFragment> dialogs = new ArrayList<>();

        // Either lookup may return null; only dialogs that exist are dismissed.
        MessageWithTwoButtonDialog twoButtonDialog = (MessageWithTwoButtonDialog)fm.findFragmentByTag(twoButtonDialogTag);
        MessageWithOneButtonDialog oneButtonDialog = (MessageWithOneButtonDialog)fm.findFragmentByTag(oneButtonDialogTag);

        if(twoButtonDialog != null){
            dialogs.add(twoButtonDialog);
        }

        if(oneButtonDialog != null){
            dialogs.add(oneButtonDialog);
        }

        for(BaseDialogFragment dialog : dialogs){
            dialog.dismissSafely();
        }
    }

}
