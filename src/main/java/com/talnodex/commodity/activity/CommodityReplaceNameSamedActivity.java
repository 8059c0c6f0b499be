/*
 * Shows a web page inside WebViewFragment for the replace-all-same-name setting, loading the "url"
 * extra. The right button ends with RESULT_OK and the left with RESULT_CANCELED, neither carrying
 * data. As the fragment's H5Callback, it shows the loading view through H5Helper when a page
 * starts and hides it when the page finishes. The url read in initData is used in initListeners,
 * so initData has to run first.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;

/**
 * 替换所有同名商品设置页面
 */

public class CommodityReplaceNameSamedActivity extends BaseActivity implements H5Callback {
    @BindView(R.id.top_left_text)
    TextView topLeftText;

    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.top_container)
    RelativeLayout topContainer;

    @BindView(R.id.webViewContainer)
    LinearLayout webViewContainer;

    // 以下是H5加载webview使用的
    private WebViewFragment webViewFragment;
    /**
     * Built with this activity as its callback; it shows and hides whatever view getLoadingView
     * returns.
     */
    private H5Helper presenter;
    private String url;
    View h5LoadingView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_replace_name_samed);
        ButterKnife.bind(this);
        // Looked up directly rather than bound, and handed to H5Helper through getLoadingView.
        h5LoadingView = findViewById(R.id.h5_loading);
        presenter = new H5Helper(this);

        topActivityName.setText(R.string.tihuansuoyoutongmingshangpinshezhi);
        topRightText.setText(R.string.queding);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initListeners() {
        super.initListeners();

        webViewFragment = new WebViewFragment();
        webViewFragment.setPageListener(this);

        Bundle args = new Bundle();
        // An empty or missing url leaves the key out, so the fragment then receives only the
        // transparent flag.
        if (!TextUtils.isEmpty(url)) {
            args.putString("url", url);
        }
        args.putBoolean("transparent", true);
        webViewFragment.setArguments(args);

        // commitAllowingStateLoss lets the transaction go through even after state is saved, with
        // the risk that it is not restored later.
        getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();

    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onPageStarted() {
        presenter.showLoading();
    }

    @Override
    public void onLayoutChanged() {

    }

    @Override
    public void onPageFinished() {
        presenter.hideLoading();
    }

    @Override
    public View getLoadingView() {
        return h5LoadingView;
    }

    @Override
    public boolean isActive() {
        // Reports inactive as soon as finish has been called.
        return !isFinishing();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.top_right_text:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;

        }
    }
}
