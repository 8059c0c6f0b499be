/*
 * Shows the result of a submitted chargeback. start passes the record in the "result" extra;
 * initData reads it back and hands it to a ChargebackPresenter2, and initListeners asks that
 * presenter to loadDetail. As a ShareView, the activity lets the presenter draw the record through
 * showResultInfo and open follow-up screens through openOrderDetail, openPrint and shareCard. The
 * four bottom buttons each delegate to the presenter or close the screen.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.ChargebackRecord;
import com.talnodex.commodity.entity.ChargebackSubmitResult;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.commodity.presenter.ChargebackPresenter2;
import com.talnodex.commodity.view.ShareView;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.widget.dialog.CancelMenuDialog;

public class NewChargebackSucessActivity extends BaseActivity implements ShareView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_dayin)
    TextView tvDayin;
    @BindView(R.id.tv_fenxiang)
    TextView tvFenxiang;
    @BindView(R.id.tv_chakan)
    TextView tvChakan;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    ShareView.SharePresenter presenter;

    /**
     * The record is stored as a Serializable extra under "result", and the screen is started for a
     * result with the caller's request code. initData reads the same key back as a
     * ChargebackRecord.
     */
    public static void start(Activity context, ChargebackRecord chargeabck, int requestCode) {
        Intent intent = new Intent(context, NewChargebackSucessActivity.class);
        intent.putExtra("result", (ChargebackSubmitResult) chargeabck);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle extras) {
        super.initData(extras);
        ChargebackRecord chargebackRecord = (ChargebackRecord) getIntent().getSerializableExtra("result");
        presenter = new ChargebackPresenter2(this);
        presenter.setChargeback(chargebackRecord);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_new_chargeback_sucess);
        ButterKnife.bind(this);
        // Both top-bar buttons are hidden, so tv_finish is the on-screen way to leave.
        topLeftText.setVisibility(View.GONE);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.tuidantijiaochenggong);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadDetail();
    }

    @Override
    public void showResultInfo(ChargebackRecord result) {
        // A null record leaves the amount and customer fields as the layout set them.
        if (result != null) {
            tvOrderMoney.setText(result.getChargebackSumMoney());
            tvCustomerName.setText(result.getChargebackCustomerName());
        }
    }

    @Override
    public void openOrderDetail(String chargebackId) {
        ReturnOrderDetailActivity.start(this, chargebackId);
    }

    @Override
    public void openPrint(String objString) {
        PrintContentActivity.launchThirdPartyPrint(this, objString);
    }

    @Override
    public void shareCard(ImCard imCard) {
        // The card is sent as a Gson JSON string under "im_card", with start mode
        // "start_mode_card" and the hide-other-company-group flag set to true.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("start_mode", "start_mode_card");
        intent.putExtra("shareactivity_hide_othercompany_group", true);
        String json = new Gson().toJson(imCard);
        intent.putExtra("im_card", json);
        startActivity(intent);
    }

    /**
     * Each button maps to one action as written: tv_dayin calls presenter.cancel, tv_chakan calls
     * presenter.revoke, tv_finish just closes the screen, and tv_fenxiang opens a two-item menu.
     */
    @OnClick({R.id.tv_dayin, R.id.tv_fenxiang, R.id.tv_chakan, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dayin:
                presenter.cancel();
                break;
            case R.id.tv_fenxiang:
                String[] options = new String[]{ResourceHelper.getString(R.string.fenxiaodaoliaotian),
                        ResourceHelper.getString(R.string.fenxiaodaoqitayingyong)};

                new CancelMenuDialog(this)
                        .setItems(options)
                        .setItemListener(new CancelMenuDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(String text, int position) {
                                // Position 0 sends to chat; any other position, here only the
                                // second item, calls presenter.print.
                                if (position == 0) {
                                    presenter.sendToChat();
                                } else {
                                    presenter.print();
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_chakan:
                presenter.revoke();
                break;
            case R.id.tv_finish:
                finish();
                break;
        }
    }
}
