/*
 * Shows the remarks of one order as a vertical list. The order id and flag come from the launching
 * intent, and the items come from OrderFeeListPresenter through its showStockList callback.
 * initLayout binds views, registers on EventBus, configures the list, and only then loads. That
 * order ensures a refresh event finds both the presenter and the list ready. A later
 * ORDER_DETAIL_REFRESH event reloads the same order. The add button opens AddCommentActivity for
 * that order.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.OperationLog2;
import com.talnodex.commodity.order.adapter.CommentInfoAdapter;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.callback.OrderStockView;
import com.talnodex.commodity.order.presenter.OrderFeeListPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentInfoActivity extends BaseActivity implements OrderStockView {
    private String orderId;
    private OrderFeeListPresenter presenter;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.comment_rv)
    RecyclerView commentRv;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    /**
     * Read from the intent with a default of false, and only passed on to AddCommentActivity.
     */
    private boolean isOrder;

    public static void start(Context context, String orderId, boolean isOrder) {
        Intent intent = new Intent(context, CommentInfoActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isOrder", isOrder);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_comment_info);
        ButterKnife.bind(this);
        // Registration pairs with the unregister in onDestroy; without it, refresh events would
        // keep reaching a destroyed activity.
        EventBus.getDefault().register(this);

        topActivityName.setText(ResourceHelper.getString(R.string.beizhuxinxi));
        // The shared title bar's right-hand text is hidden because this screen has no action for
        // it.
        topRightText.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommentInfoActivity.this, LinearLayoutManager.VERTICAL, false);
        commentRv.setLayoutManager(linearLayoutManager);

        loadOrder();
    }

    private void loadOrder() {
        // orderId is set only here, so the add-remark click and refresh events depend on loadOrder
        // having run in initLayout.
        orderId = getIntent().getStringExtra("orderId");
        isOrder = getIntent().getBooleanExtra("isOrder",false);
        presenter = new OrderFeeListPresenter(this);
        // The presenter reports results back through showStockList on this view.
        presenter.loadItems(this, orderId);
    }

    @OnClick({R.id.top_left_text, R.id.add_comment_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.add_comment_tv:
                AddCommentActivity.start(this, ResourceHelper.getString(R.string.tianjiabeizhu), orderId, null, null, null,isOrder);
                break;
        }
    }

    @Override
    public void showStockList(List<OperationLog2> items) {
        // A new adapter replaces the old one on every load, so a refresh redraws the whole list
        // rather than merging items.
        CommentInfoAdapter commentInfoAdapter = new CommentInfoAdapter(items);
        commentRv.setAdapter(commentInfoAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's onEventMainThread naming convention, so it runs on the UI thread. Events
     * other than ORDER_DETAIL_REFRESH are ignored.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (event == OrderRefreshEvent.ORDER_DETAIL_REFRESH) {
            presenter.loadItems(this, orderId);
        }
    }
}
