/*
 * Confirmation page for a PC login after a scan: it records when it was created and, when the
 * login button is tapped, asks PcLoginPresenter to poll with that timestamp. The presenter's
 * outcome comes back through the AuthorizeLoginView callbacks, which show an expired hint, move on
 * to the scanner page, close the page or show a toast.
 */
package com.talnodex.scan.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.presenter.PcLoginPresenter;
import com.talnodex.scan.view.AuthorizeLoginView;
import com.talnodex.util.ToastUtil;

/**
 * 重新确认登陆界面
 *
 */
public class AuthorizeLoginActivity extends UserTrackActivity implements AuthorizeLoginView {

    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_authorize_invalid_hint)
    TextView tvAuthorizeInvalidHint;
    @BindView(R.id.bt_authorize_login)
    Button btAuthorizeLogin;

    private Activity activity;
    private PcLoginPresenter presenter;
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }


    private void initData() {
        activity = this;
        presenter = new PcLoginPresenter(this);
        startTime = System.currentTimeMillis();//记录页面创建时的时间戳，请求pc登陆时使用
    }

    private void initView() {
        //设置界面
        setContentView(R.layout.activity_scan_login_authorize_login);
        // Binding has to follow setContentView, since ButterKnife looks up the annotated views in
        // the content just set.
        ButterKnife.bind(this);
    }

    @Override
    public void showInvalidLoginHint() {
        //请求未能成功，说明pc登陆界面已失效
        tvAuthorizeInvalidHint.setVisibility(View.VISIBLE);//显示失效提示
        // After this the same button still calls poll with the original startTime; only its label
        // and the visible hint change.
        btAuthorizeLogin.setText(ResourceHelper
                .getString2(R.string.zhongxinsaomadenglu));//修改按钮文字
    }

    @Override
    public void navigateToScanInfo() {
        //前往ScanLoginInfoActivity页面
        startActivity(new Intent(activity, ScanLoginInfoActivity.class));
        // Finishing here drops this page from the back stack, so backing out of the scanner does
        // not return to it.
        finish();
    }

    @Override
    public void finishPage() {
        //关闭页面
        finish();
    }

    @OnClick({R.id.tv_close, R.id.bt_authorize_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.bt_authorize_login:
                // Sends the timestamp taken in initData, not the time of the tap.
                presenter.poll(startTime);
                break;
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(this, toast);
    }
}
