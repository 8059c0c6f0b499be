/*
 * Lets the user confirm receipt of returned goods. The screen reads a return id from its Intent,
 * has the user pick a warehouse in another activity, and on confirm hands the return id and
 * warehouse id to WarehouseItemsPresenter. initLayout binds views, sets the title texts and
 * creates the presenter, passing the activity itself. The view callbacks either just hide loading
 * or post refresh events and close the screen.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.callback.OrderSubmitView;
import com.talnodex.commodity.order.presenter.WarehouseItemsPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;

import de.greenrobot.event.EventBus;

/**
 * 退货--确认收货
 */

public class ReturnOrderReceiveConfirmActivity extends BaseActivity implements OrderSubmitView {
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.name_tv)
    TextView nameTv;

    /**
     * Null if the activity was started without the "returnId" extra.
     */
    private String returnId;
    private WarehouseItemsPresenter presenter;
    /**
     * Stays 0 until a selection returns; the confirm check looks at the shown name, not at this
     * value.
     */
    private long warehouseId;

    /**
     * The extra key must match the one read in initData.
     */
    public static void start(Activity mContext, String returnOrderId) {
        Intent intent = new Intent(mContext, ReturnOrderReceiveConfirmActivity.class);
        intent.putExtra("returnId", returnOrderId);
        mContext.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_return_order_receive_confirm);
        ButterKnife.bind(this);
        topRightText.setText(R.string.querenshouhuo);
        topActivityName.setText(R.string.querenshouhuo);
        // Runs after bind, so the presenter is created once the views exist.
        initData();
    }

    private void initData() {
        returnId = getIntent().getStringExtra("returnId");
        presenter = new WarehouseItemsPresenter(this);
    }


    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.select_warehouse_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // An empty name means no warehouse was chosen: show a toast and return without
                // calling the presenter. A selection that returned no name also leaves the text
                // empty and is blocked the same way.
                if (TextUtils.isEmpty(nameTv.getText().toString())) {
                    ToastUtils.showToast(ReturnOrderReceiveConfirmActivity.this, R.string.qingxuanzecangku);
                    return;
                }
                // The id is sent as a decimal string, for example 42 becomes "42".
                presenter.loadWarehouseItems(this, returnId,String.valueOf(warehouseId));
                break;
            case R.id.select_warehouse_rl:
                // Request code 111 must match the check in onActivityResult.
                SelectWarehouseActivity.start(ReturnOrderReceiveConfirmActivity.this, 111, "MANAGE", true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111: result of the warehouse selection
        if (data != null && requestCode == 111) {
            warehouseId = data.getLongExtra("data", 0L);
            String name = data.getStringExtra("name");
            nameTv.setText(name);
        }
    }

    @Override
    public void showEmpty() {
        // Only hides the loading indicator; the screen stays open.
        hideLoading3();
    }

    @Override
    public void showError() {
        // The sticky post lets a detail screen that registers later still receive the refresh. The
        // plain post of 1033 reaches only current subscribers, and then the screen closes.
        EventBus.getDefault().postSticky(OrderRefreshEvent.ORDER_DETAIL_REFRESH);
        EventBus.getDefault().post(new EventBusObject(1033));
        finish();
    }
}
