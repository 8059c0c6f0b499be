/*
 * Delegate that binds ButterKnife to the fragment's root view. When a matching activity result
 * arrives, it refreshes the workbench through the given presenter.
 */
package com.talnodex.usercenter.module;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.talnodex.usercenter.common.WorkbenchPresenter;

/**
 * 用户中心/工作台
 * <p>
 * UI事件代理接口实现
 */
public class UserCenterFragmentDelegateImpl implements UserCenterFragmentDelegate {

    private WorkbenchPresenter refresher;

    UserCenterFragmentDelegateImpl(WorkbenchPresenter refresher) {
        this.refresher = refresher;
    }

    @Override
    public void bindView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 together with RESULT_OK triggers a reload; cancelled results and
        // other request codes are ignored.
        if (requestCode == 101
                && resultCode == Activity.RESULT_OK) {
            refresher.loadWorkbench();
        }
    }

}
