/*
 * Shows one receipt or refund record passed in through the intent, and lets the user confirm, void
 * or delete it depending on its state and the user's permissions. initLayout inflates and binds
 * the views and sets up the attachment list. It then calls initData, which reads the record and
 * employee code, creates the presenter and fills the screen through bindData. Taps on the buttons
 * become presenter calls. The presenter answers through showPromotion with an operation result and
 * through showPromotions with the attachment list. Each operation result posts a refresh event on
 * the EventBus so that other screens can reload.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.CapitalDetail;
import com.talnodex.commodity.entity.OperationResult;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.callback.OrderPromotionView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.commodity.order.presenter.ReceivablesFeePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.acitivity.FileDownloadDetailActivity;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.visit.adapter.AttachmentAdapter;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 应收款详情
 */

public class ReceivablesFeeDetailActivity extends BaseActivity implements OrderPromotionView {
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.number1_tv)
    TextView number1Tv;
    @BindView(R.id.number2_tv)
    TextView number2Tv;
    @BindView(R.id.number3_tv)
    TextView number3Tv;
    @BindView(R.id.number4_tv)
    TextView number4Tv;
    @BindView(R.id.number5_tv)
    TextView number5Tv;
    @BindView(R.id.comment_et)
    TextView commentEt;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.attachment_rv)
    RecyclerView attachmentRv;
    @BindView(R.id.comment_ll)
    LinearLayout commentLl;
    @BindView(R.id.attachment_ll)
    LinearLayout attachmentll;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    @BindView(R.id.unconfirm_tv)
    TextView unconfirmTv;
    @BindView(R.id.confirmed_tv)
    TextView confirmedTv;
    /**
     * Created in initData with this activity as its callback view, so its results come back
     * through showPromotion and showPromotions.
     */
    private ReceivablesFeePresenter presenter;
    private CapitalDetail capitalDetail;

    private AttachmentAdapter attachmentAdapter;

    private String employeeCode;

    /**
     * Formats the record's pay time for number5Tv; a pattern with seconds such as 2000-01-31
     * 08:05:09.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CapitalDetail.CapitalAccount receivaAccount;

    /**
     * Set in bindData before any updateBottomButtons call, and read there to hide the confirm
     * button; stays false if no record was passed.
     */
    private boolean hasConfirmAuthority;

    /**
     * The extra keys written here must match the ones initData reads back; otherwise capitalDetail
     * ends up null and the screen stays unfilled.
     */
    public static void start(Context context, CapitalDetail capitalDetail, String employeeCode) {
        Intent intent = new Intent(context, ReceivablesFeeDetailActivity.class);
        intent.putExtra("capitalDetails", capitalDetail);
        intent.putExtra("employeeCode", employeeCode);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_receivables_detail_fee);
        ButterKnife.bind(this);

        topRightText.setVisibility(View.GONE);

        // 附件列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        attachmentRv.setLayoutManager(layoutManager);
        // Starts with no data; showPromotions fills it once the presenter has prepared the
        // attachments.
        attachmentAdapter = new AttachmentAdapter(null);
        attachmentRv.setAdapter(attachmentAdapter);

        attachmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's attachment supplies its storage fields, name and size to the
                // download detail screen.
                Attachment attachment = attachmentAdapter.getItem(position);
                FileDownloadDetailActivity.start(ReceivablesFeeDetailActivity.this,
                        1019, attachment.getAliyun(),
                        attachment.getName(), attachment.getObjectKey(), attachment.getSize());
            }
        });
        attachmentRv.setNestedScrollingEnabled(false);

        // Must come after ButterKnife.bind, because bindData writes into the bound views.
        initData();
    }

    private void initData() {

        // Can be null if the extra is missing; bindData and every click branch check for that
        // before using it.
        capitalDetail = (CapitalDetail) getIntent().getSerializableExtra("capitalDetails");
        employeeCode = getIntent().getStringExtra("employeeCode");

        presenter = new ReceivablesFeePresenter(this);

        bindData();
    }

    @OnClick({R.id.top_left_text, R.id.confirm_tv, R.id.more_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.confirm_tv:
                // Sends only the record id; the presenter's answer arrives in showPromotion, which
                // switches the bottom bar.
                if (null != capitalDetail) {
                    presenter.confirmCollection(this, capitalDetail.getId());
                }
                break;
            case R.id.more_iv:
                if (null != capitalDetail) {
                    // State 3 is the voided state (see bindData), which can only be deleted. The
                    // permission is checked again even though bindData hides the button without
                    // it, and the return keeps a voided record out of the void branch below.
                    if (3L == capitalDetail.getState()) {
                        if (AuthorityManager.getInstance().isAllowedForOwner(
                                "F_PSI_ORDER",
                                "RECEIPT_DELETE", employeeCode)) {
                            showDeleteDialog();
                        }
                        return;
                    }

                    if (AuthorityManager.getInstance().isAllowedForOwner(
                            "F_PSI_ORDER",
                            "RECEIPT_SCRAP", employeeCode)) {
                        // Builds the three-line dialog body: customer name (empty when there is no
                        // customer), amount parsed from the money string and formatted as
                        // currency, and payment method.
                        StringBuilder string = new StringBuilder();
                        CapitalDetail.CapitalCustomer customer = capitalDetail.getCustomer();
                        String customerName = customer != null ? customer.getName() : "";
                        string.append(ResourceHelper.getString2(R.string.kehumingcheng_)).append(customerName).append("\n");
                        string.append(ResourceHelper.getString2(R.string.jine_)).append(OrderDisplayUtils.formatCurrency(NumberUtils.parseDecimal(capitalDetail.getMoney()), false)).append("\n");
                        string.append(ResourceHelper.getString2(R.string.zhifufangshi_)).append(capitalDetail.getPaymentStr());
                        showVoidDialog(string.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmpty() {
        hideLoading3();
    }

    public void bindData() {
        if (null != capitalDetail) {
            // Trade type 1 picks the receipt wording; any other value picks the refund wording,
            // here and in both dialogs.
            topActivityName.setText(ResourceHelper.getString2(1 == capitalDetail.getTradeType() ? R.string.shoukuanjiluxiangqing : R.string.tuikuanjiluxiangqing)); // 收款记录详情，退款记录详情
            unconfirmTv.setText(ResourceHelper.getString2(1 == capitalDetail.getTradeType() ? R.string.daiquerenshoukuan : R.string.daiquerentuikuan)); // 待确认收款，待确认退款
            confirmedTv.setText(ResourceHelper.getString2(1 == capitalDetail.getTradeType() ? R.string.yiquerenshoukuan : R.string.yiquerentuikuan)); // 已确认收款，已确认退款

            number1Tv.setText(capitalDetail.getSerialNumber());
            number2Tv.setText(AmountFormat.formatAmountString(capitalDetail.getMoney()));
            number3Tv.setText(capitalDetail.getPaymentStr());
            receivaAccount = capitalDetail.getReceivaAccount();
            number4Tv.setText(formatAccount(receivaAccount));
            number5Tv.setText(dateFormat.format(capitalDetail.getPayTime()));

            String comment = capitalDetail.getComment();
            // A null or empty comment hides the whole comment row rather than showing a blank
            // field.
            if (TextUtils.isEmpty(comment)) {
                commentLl.setVisibility(View.GONE);
            } else {
                commentEt.setText(comment);
            }

            // Non-empty attachment lists go to the presenter, which hands back displayable items
            // through showPromotions; an empty or missing list hides the attachment section.
            List<OrderInfo.Attachment> atts = capitalDetail.getFundAttachVos();
            if (!CollectionUtils.isEmpty(atts)) {
                presenter.loadAttachments(atts);
            } else {
                attachmentll.setVisibility(View.GONE);
            }

            // Has to be known before the updateBottomButtons calls at the end of this method.
            hasConfirmAuthority = AuthorityManager.getInstance().isAllowedForOwner(
                    "F_PSI_ORDER",
                    "RECEIPT_CONFIRM", employeeCode);

            // 已作废的记录需要删除权限，其余记录需要作废权限才显示更多按钮
            if (3L == capitalDetail.getState()) {
                if (!AuthorityManager.getInstance().isAllowedForOwner(
                        "F_PSI_ORDER",
                        "RECEIPT_DELETE", employeeCode)) {
                    moreIv.setVisibility(View.GONE);
                } else {
                    moreIv.setVisibility(View.VISIBLE);
                }
            } else {
                if (!AuthorityManager.getInstance().isAllowedForOwner(
                        "F_PSI_ORDER",
                        "RECEIPT_SCRAP", employeeCode)) {
                    moreIv.setVisibility(View.GONE);
                } else {
                    moreIv.setVisibility(View.VISIBLE);
                }
            }


            // 未确认
            if (1L == capitalDetail.getState() || 4L == capitalDetail.getState()) {
                updateBottomButtons(R.id.confirm_tv);
            } else if (2L == capitalDetail.getState() || 5L == capitalDetail.getState()) {
                updateBottomButtons(R.id.confirmed_tv);
            } else if (3L == capitalDetail.getState()) {
                updateBottomButtons(R.id.scrap_tv);
            }
        }
    }

    /**
     * Shows only the child of bottomLl whose id equals visibleId and hides every other child. The
     * confirm button is also hidden when the user lacks confirm permission; for example, with
     * visibleId confirm_tv and hasConfirmAuthority false, every child ends up hidden and the bar
     * is empty.
     */
    private void updateBottomButtons(int visibleId) {

        for (int index = 0; index < bottomLl.getChildCount(); index++) {
            View view = bottomLl.getChildAt(index);
            if (view.getId() == visibleId) {
                view.setVisibility(View.VISIBLE);
                if (view.getId() == R.id.confirm_tv && !hasConfirmAuthority) {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A bank account gives its bank name followed by the masked number, for example bank "B" with
     * account 6222001234 gives "B***1234". A non-bank account gives its name, and a null account
     * gives an empty string.
     */
    private String formatAccount(CapitalDetail.CapitalAccount receivaAccount) {
        return null != receivaAccount ? receivaAccount.isBank() ? receivaAccount.getBankName()
                + maskAccountNumber(receivaAccount.getBankAccount()) : receivaAccount.getName() : "";
    }


    /**
     * 掩去银行账号，只保留后四位
     */
    private String maskAccountNumber(String bankAccount) {
        String mask = "";
        if (!TextUtils.isEmpty(bankAccount)) {
            // Math.max keeps short numbers from producing a negative start index: "12" becomes
            // "***12".
            mask = "***" + bankAccount.substring(Math.max(0, bankAccount.length() - 4), bankAccount.length()); // 获取字符序列后四位
        }
        return mask;
    }

    /**
     * Callers open this only when capitalDetail is non-null, because the title reads its trade
     * type straight away. The title template is filled with the receipt or refund word, and the
     * confirm button sends a void request for the record id.
     */
    public void showVoidDialog(String text) {
        new ConfirmDialog(this)
                .setTitleText(String.format(ResourceHelper.getString2(R.string.zuofeici_jilu_regex), ResourceHelper.getString2(1 == capitalDetail.getTradeType() ? R.string.shoukuan : R.string.tuikuan)))
                .setContentText(text)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.zuofei)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != capitalDetail) {
                            presenter.scrapCollection(ReceivablesFeeDetailActivity.this,
                                    capitalDetail.getId());
                        }
                    }
                })
                .show();
    }

    /**
     * Same pattern as showVoidDialog: the content reads delete plus the receipt or refund record
     * word and a question mark, and the confirm button asks the presenter to delete the record.
     */
    public void showDeleteDialog() {
        new ConfirmDialog(this)
                .setTitleText(ResourceHelper.getString2(R.string.shanchu))
                .setContentText(ResourceHelper.getString2(R.string.shanchu) + ResourceHelper.getString2(1 == capitalDetail.getTradeType() ? R.string.shoukuanjilu : R.string.tuikuanjilu) + "?")
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.shanchu)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != capitalDetail) {
                            presenter.deleteCollection(ReceivablesFeeDetailActivity.this,
                                    capitalDetail.getId());
                        }
                    }
                })
                .show();
    }

    @Override
    public void showPromotion(OperationResult result) {
        // A successful void switches to the voided label and hides the more button, because a
        // voided record now needs delete permission, which was not checked for this button's
        // visibility.
        if (result == OperationResult.SCRAP_SUCCESS) {
            updateBottomButtons(R.id.scrap_tv);
            moreIv.setVisibility(View.GONE);

        } else if (result == OperationResult.DEL_SUCCESS) {
            finish();
        } else {
            updateBottomButtons(R.id.confirmed_tv);
        }

        EventBus.getDefault().post(OrderRefreshEvent.ORDER_RECEIVE_FEE_REFRESH);
    }

    @Override
    public void showPromotions(ArrayList<Attachment> list) {
        // Replaces the adapter's whole list instead of appending to it.
        attachmentAdapter.setNewData(list);
    }
}
