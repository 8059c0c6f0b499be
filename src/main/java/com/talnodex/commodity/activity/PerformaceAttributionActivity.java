/*
 * Screen with two switches, personal and first contact, whose state is managed by a
 * CommodityBelongToPresenter. initData creates the presenter and initListeners asks it to load the
 * current setting, so initData has to run first. Tapping a switch calls the matching presenter
 * setter. The two show methods implement PerformanceAttributionView and mark exactly one switch as
 * selected.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.presenter.CommodityBelongToPresenter;
import com.talnodex.commodity.view.PerformanceAttributionView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

public class PerformaceAttributionActivity extends BaseActivity implements PerformanceAttributionView {

    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.iv_switch_personal)
    ImageView ivSwitchPersonal;
    @BindView(R.id.iv_switch_first_contact)
    ImageView ivSwitchFirstContact;
    private PerformanceAttributionView.PerformanceAttributionPresenter presenter;

    /**
     * Opens this screen for a result, so the caller gets requestCode back in onActivityResult.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PerformaceAttributionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Depends on initData having already created presenter; if it is called earlier, this line
        // throws NullPointerException.
        presenter.loadBelongTo();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        presenter = new CommodityBelongToPresenter(this);
    }

    @Override
    public void initLayout() {

        setContentView(R.layout.activity_performace_attribution);
        // Must come after setContentView, because binding looks up the ids in the layout just set,
        // and the header views are used right afterwards.
        ButterKnife.bind(this);

        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.yejiguishu);
    }

    @OnClick({R.id.top_left_text, R.id.iv_switch_personal, R.id.iv_switch_first_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text://返回
                // The result carries no Intent data; the caller only learns that the screen was
                // closed through this control.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_switch_personal://开关
                presenter.setBelongToOthers();
                break;
            case R.id.iv_switch_first_contact:
                presenter.setBelongToNone();
                break;
        }
    }

    @Override
    public void showPersonalSelected() {
        // Clearing the other switch before selecting this one keeps at most one of the two
        // selected; showFirstContactSelected mirrors it.
        ivSwitchFirstContact.setSelected(false);
        ivSwitchPersonal.setSelected(true);
    }

    @Override
    public void showFirstContactSelected() {
        ivSwitchPersonal.setSelected(false);
        ivSwitchFirstContact.setSelected(true);
    }
}
