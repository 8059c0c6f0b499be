/*
 * Collects a remark or reason for one order action and submits it, with the action chosen by the
 * title string the caller passes in. start packs the title, the order, outbound and shipment ids,
 * the order number and an isOrder flag into the intent. initLayout reads these, shows the title
 * and builds a CommentPresenter, then updateViewsForTitle sets the confirm label, input hint and
 * optional tip from that title. Confirming runs a length check in onViewClicked, then an emptiness
 * check in submit, then one presenter call picked by the title. The presenter answers through
 * showEmpty or showError; both post EventBus events and close the screen.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.callback.OrderListView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.presenter.CommentPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

public class AddCommentActivity extends BaseActivity implements OrderListView {

    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.comment_et)
    EditText commentEt;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    /**
     * Sent by the order-level actions and by the return-order actions, which reuse the order
     * presenter calls.
     */
    private String orderId;
    /**
     * Only the zuofeichuku action sends this id.
     */
    private String warehouseOutId;
    private String titleName;
    /**
     * Passed to the presenter. When false, an event of type 1033 is also posted after each
     * response.
     */
    private boolean isOrder;
    /**
     * Only the zuofeifahuo action sends this id.
     */
    private String sendId;

    private CommentPresenter presenter;
    /**
     * Used only inside the tip text for the zuofeidingdan, tuihuituidan and zuofeituidan titles.
     */
    private String orderNo;

    /**
     * titleName must equal one of the localized title strings compared later, or no action is
     * matched. Ids that the chosen action does not use may be null.
     */
    public static void start(Context context, String titleName, String orderId, String warehouseOutId, String sendId, String orderNo, boolean isOder) {
        Intent starter = new Intent(context, AddCommentActivity.class);
        starter.putExtra("titleName", titleName);
        starter.putExtra("orderId", orderId);
        starter.putExtra("warehouseOutId", warehouseOutId);
        starter.putExtra("sendId", sendId);
        starter.putExtra("orderNo", orderNo);
        starter.putExtra("isOrder", isOder);
        context.startActivity(starter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_comment);
        ButterKnife.bind(this);
        // readIntent sets the title view that updateViewsForTitle reads, so this order is
        // required.
        readIntent();
        updateViewsForTitle();
    }

    private void readIntent() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("titleName");
        orderId = intent.getStringExtra("orderId");
        warehouseOutId = intent.getStringExtra("warehouseOutId");
        sendId = intent.getStringExtra("sendId");
        orderNo = intent.getStringExtra("orderNo");
        isOrder = intent.getBooleanExtra("isOrder", false);
        topActivityName.setText(titleName);
        // Created after isOrder is read, so the presenter gets the flag from the intent.
        presenter = new CommentPresenter(this, isOrder);
    }

    private void updateViewsForTitle() {
        // The displayed title, just set from titleName, selects the branch. A title matching none
        // of them leaves the confirm label and hint as the layout defines them.
        String topTitle = topActivityName.getText().toString();
        if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tianjiabeizhu))) {
            topRightText.setText(ResourceHelper.getString2(R.string.baocun));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshurubeizhu));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguodingdanshenhe))) {
            topRightText.setText(ResourceHelper.getString2(R.string.quedingtongguo));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshurushenhebeizhu));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguocaiwushenhe))) {
            topRightText.setText(ResourceHelper.getString2(R.string.quedingtongguo));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshurushenhebeizhu));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeidingdan))) {
            // Only the zuofeidingdan, tuihuituidan and zuofeituidan branches show the tip, each
            // filling in orderNo.
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(String.format(ResourceHelper.getString2(R.string.zuofeidingdanyuanyin), orderNo));
            topRightText.setText(ResourceHelper.getString2(R.string.quedingzuofei));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshuruzuofeiyuanyin));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tuihuidingdan))) {
            topRightText.setText(ResourceHelper.getString2(R.string.quedingtuihui));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshurutuihuiyuanyin));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeichuku))) {
            topRightText.setText(ResourceHelper.getString2(R.string.quedingzuofei));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshuruzuofeiyuanyin));

        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeifahuo))) {
            topRightText.setText(ResourceHelper.getString2(R.string.quedingzuofei));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshuruzuofeiyuanyin));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tuihuituidan))) {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(ResourceHelper.getStringWithArgs(R.string.tuihuituidantishi, new Object[]{orderNo}));
            topRightText.setText(ResourceHelper.getString2(R.string.querentuihui));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshurutuihuiyuanyin));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeituidan))) {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(ResourceHelper.getStringWithArgs(R.string.zuofeituidantishi, new Object[]{orderNo}));
            topRightText.setText(ResourceHelper.getString2(R.string.querenzuofei));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshuruzuofeiyuanyin));
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguotuidanshenhe))) {
            topRightText.setText(ResourceHelper.getString2(R.string.quedingtongguo));
            commentEt.setHint(ResourceHelper.getString2(R.string.qingshurushenhebeizhu));
        }
    }

    @OnClick({R.id.top_right_text, R.id.top_left_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_right_text:   // 完成
                String content = commentEt.getText().toString().trim();
                // The void actions for orders and return orders need at least four characters
                // after trimming. For example, " abc " (3) shows a toast and stops, while "abcd"
                // goes on to submit. The return actions below apply the same minimum with their
                // own toast. titleMatches checks titleName, which holds the same text as the title
                // view.
                if (titleMatches(R.string.zuofeidingdan) || titleMatches(R.string.zuofeituidan)) {
                    if (content.length() < 4) {
                        ToastUtils.showToast(this, R.string.qingshuruzuofeiyuanyin);
                        break;
                    }
                } else {
                    if (titleMatches(R.string.tuihuidingdan) || titleMatches(R.string.tuihuituidan)) {
                        if (content.length() < 4) {
                            ToastUtils.showToast(this, R.string.qingshurutuihuiyuanyin);
                            break;
                        }
                    }
                }
                // All other titles reach submit with no length minimum.
                submit();
                break;

            case R.id.top_left_text:// 取消
                this.finish();
                break;
        }
    }

    /**
     * Compares the raw title extra with the localized string for id; a null titleName never
     * matches.
     */
    private boolean titleMatches(int id) {
        return TextUtils.equals(titleName, ResourceHelper.getString2(id));
    }

    /**
     * 处理提交
     */
    private void submit() {
        // The same title text picks the presenter method. The content is trimmed again, so the
        // checks and the sent text agree.
        String topTitle = topActivityName.getText().toString();
        String content = commentEt.getText().toString().trim();
        // Empty text is accepted only for the three approval titles: tongguodingdanshenhe,
        // tongguocaiwushenhe and tongguotuidanshenhe. Any other title, including tianjiabeizhu,
        // gets a toast and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            if (!TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguodingdanshenhe)) &&
                    !TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguocaiwushenhe)) &&
                    !TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguotuidanshenhe))) {
                ToastUtils.showToast(this, ResourceHelper.getString2(R.string.qingshuruneirong));
                return;
            }
        }
        // Most actions send orderId; zuofeichuku sends warehouseOutId and zuofeifahuo sends
        // sendId. The three return-order titles reuse the order methods with orderId. A title
        // matching no branch sends nothing.
        if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tianjiabeizhu))) {
            presenter.addRecord(AddCommentActivity.this, orderId, content);// 添加订单备注
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguodingdanshenhe))) {
            presenter.submitOrder(AddCommentActivity.this, orderId, content);// 通过订单审批
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguocaiwushenhe))) {
            presenter.modifyOrder(AddCommentActivity.this, orderId, content);// 处理财务审批
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeidingdan))) {
            presenter.approveOrder(AddCommentActivity.this, orderId, content);// 作废订单
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tuihuidingdan))) {
            presenter.rejectOrder(AddCommentActivity.this, orderId, content);// 退回订单
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeichuku))) {
            presenter.confirmReturn(AddCommentActivity.this, warehouseOutId, content);// 作废出库
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeifahuo))) {
            presenter.confirmApproval(AddCommentActivity.this, sendId, content);// 作废发货
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tuihuituidan))) {// 退回退单，与退回订单相同
            presenter.rejectOrder(AddCommentActivity.this, orderId, content);
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.zuofeituidan))) {// 作废退单，与作废订单相同
            presenter.approveOrder(AddCommentActivity.this, orderId, content);
        } else if (TextUtils.equals(topTitle, ResourceHelper.getString2(R.string.tongguotuidanshenhe))) {// 通过退单审核，与通过订单审批相同
            presenter.submitOrder(AddCommentActivity.this, orderId, content);
        }
    }

    /**
     * Success callback. It always posts the detail refresh and a type 1031 event. It posts
     * ORDER_RECEIVE_OUT_DELIVER only after voiding an order, and type 1033 only when isOrder is
     * false. It then finishes.
     */
    @Override
    public void showEmpty() {// 接口回调
        EventBus.getDefault().post(OrderRefreshEvent.ORDER_DETAIL_REFRESH);// 刷新订单详情
        EventBusObject object = new EventBusObject();
        object.setType(1031);
        EventBus.getDefault().post(object);
        if (titleMatches(R.string.zuofeidingdan)) {
            EventBus.getDefault().post(OrderRefreshEvent.ORDER_RECEIVE_OUT_DELIVER);
        }
        if (!isOrder) {
            EventBus.getDefault().post(new EventBusObject(1033));
        }
        finish();
    }

    /**
     * Failure callback: it still refreshes the detail and posts 1033 when isOrder is false, then
     * closes the screen just as on success.
     */
    @Override
    public void showError() {// 接口回调
        EventBus.getDefault().post(OrderRefreshEvent.ORDER_DETAIL_REFRESH);// 刷新订单详情
        if (!isOrder) {
            EventBus.getDefault().post(new EventBusObject(1033));
        }
        finish();
    }

}
