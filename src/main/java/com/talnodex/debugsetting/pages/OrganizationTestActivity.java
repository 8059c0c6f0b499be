/*
 * Debug screen whose back button closes the activity; the layout is set and bound in initView, the
 * only one of the three init hooks with a body.
 */
package com.talnodex.debugsetting.pages;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.mgm.jdy.R;

public class OrganizationTestActivity extends DebugSettingBaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_comoon_fuction);
        // Must run after setContentView, so the three click targets exist when the binding looks
        // them up.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListeners() {
    }

    @OnClick({R.id.tv_back, R.id.btn_download, R.id.btn_upload})
    public void onClick(View view) {
        // One handler serves all three bound buttons, so it dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.btn_download:
                break;
            case R.id.btn_upload:
                break;
        }
    }

}
