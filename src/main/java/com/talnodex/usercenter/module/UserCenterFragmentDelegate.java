/*
 * Lets a host fragment forward its activity results and root view to a delegate.
 */
package com.talnodex.usercenter.module;

import android.content.Intent;
import android.view.View;

/**
 * 用户中心/工作台
 * <p>
 * UI事件代理接口
 */
public interface UserCenterFragmentDelegate {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void bindView(View rootView);

}
