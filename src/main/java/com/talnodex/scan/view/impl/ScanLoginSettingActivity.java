/*
 * Shows the settings page for a logged-in PC session: it binds its views, asks
 * PcLoginSettingPresenter for the notification state, and renders that state through
 * showNotificationOn or showNotificationOff. Clicks on close, logout and the notification toggle
 * are all forwarded to the presenter, and finishPage is the callback that ends the page.
 */
package com.talnodex.scan.view.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.presenter.PcLoginSettingPresenter;
import com.talnodex.scan.view.ScanLoginSettingView;

/**
 * 设置界面
 *
 */
public class ScanLoginSettingActivity extends UserTrackActivity implements ScanLoginSettingView {

    @BindView(R.id.iv_pc_image)
    ImageView ivPcImage;
    @BindView(R.id.tv_notification_status)
    TextView tvNotificationStatus;
    @BindView(R.id.tv_toggle_notification)
    TextView tvToggleNotification;

    private PcLoginSettingPresenter presenter;
    private Context appContext;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        presenter = new PcLoginSettingPresenter(this);
        appContext = getApplicationContext();
        activity = this;
    }

    private void initView() {
        setContentView(R.layout.activity_scan_login_setting);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, so if the presenter replies at once through
        // showNotificationOn or showNotificationOff, the views it updates are already bound.
        presenter.loadNotificationState();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showNotificationOff() {
        // The image, status text and toggle label change together, so the toggle names the
        // opposite of the shown state.
        ivPcImage.setImageResource(R.drawable.scan_login_pc_logined_notification_stoped);
        tvNotificationStatus.setText(ResourceHelper.getString2(R.string.shoujitongzhiyitingzhi));
        tvToggleNotification.setText(ResourceHelper.getString2(R.string.huifushoujitongzhi));
    }

    @Override
    public void showNotificationOn() {
        ivPcImage.setImageResource(R.drawable.scan_login_pc_logined_notification_started);
        tvNotificationStatus.setText(ResourceHelper.getString2(R.string.shoujitongzhiyikaiqi));
        tvToggleNotification.setText(ResourceHelper.getString2(R.string.tingzhishoujitongzhi));
    }

    @OnClick({R.id.tv_close, R.id.bt_pc_logout, R.id.tv_toggle_notification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Close goes through the presenter rather than finish, which leaves the presenter
                // to decide when finishPage is called.
                presenter.close();
                break;
            case R.id.bt_pc_logout:
                // Passes the activity itself rather than the application context stored in
                // appContext.
                presenter.requestPcLogin(activity);
                break;
            case R.id.tv_toggle_notification:
                presenter.toggleNotification();
                break;
        }
    }

}
