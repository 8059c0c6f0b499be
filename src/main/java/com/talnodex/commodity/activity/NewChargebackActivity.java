/*
 * Drives the screen for filling in a new chargeback for one customer, whose code arrives from
 * start as the customerCode extra. The activity is a passive ChargebackView: clicks, typed refund
 * amounts and results from child screens go to a ChargebackPresenter, which answers through the
 * show*, open* and onSubmitSuccess callbacks. The presenter created in initData is already used in
 * onCreate after super.onCreate to restore state, so it must exist by then. initListeners then
 * asks it to loadOrder. Child screens report back through onActivityResult, told apart by request
 * codes 101 to 104 that the open* methods and the attachment dialog supply.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.ChargebackAccountInfo;
import com.talnodex.commodity.entity.ChargebackFormInfo;
import com.talnodex.commodity.entity.ChargebackOrderRequest;
import com.talnodex.commodity.entity.ChargebackSubmitResult;
import com.talnodex.commodity.order.activity.OrderCommodityList4CreateActivity;
import com.talnodex.commodity.order.cache.memory.CartCommodityCache;
import com.talnodex.commodity.presenter.ChargebackPresenter;
import com.talnodex.commodity.view.ChargebackView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.adapter.AttachmentAddAdapter;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.dialog.TwoButtonDialog;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.widget.dialogupload.model.UploadConfig;
import com.talnodex.work.ui.activity.CommonVoiceAndTextInputActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建退单
 */
public class NewChargebackActivity extends BaseActivity implements ChargebackView {
    
    /**
     * Created in initData and used by every handler below; the form state lives here, and the
     * activity keeps no order data of its own.
     */
    private ChargebackView.Presenter presenter;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_chargeback_total_money)
    TextView tvChargebackTotalMoney;
    @BindView(R.id.tv_order_commit)
    TextView tvOrderCommit;
    @BindView(R.id.ll_chargeback_oper_layout)
    RelativeLayout llChargebackOperLayout;
    @BindView(R.id.tv_total_commodity)
    TextView tvTotalCommodity;
    @BindView(R.id.tv_refund_amount)
    ClearEditText tvRefundAmount;
    @BindView(R.id.tv_chargeback_info)
    TextView tvChargebackInfo;
    @BindView(R.id.ll_chargeback_select)
    LinearLayout llChargebackSelect;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_account_bank)
    TextView tvAccountBank;
    @BindView(R.id.tv_account_number)
    TextView tvAccountNumber;
    @BindView(R.id.ll_chargeback_detail)
    LinearLayout llChargebackDetail;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.ll_chargeback_attachment)
    LinearLayout llChargebackAttachment;
    @BindView(R.id.rv_chargeback_attachment)
    RecyclerView rvChargebackAttachment;
    @BindView(R.id.tv_chargeback_commodity_list)
    TextView tvChargebackCommodityList;
    @BindView(R.id.ll_chargeback_commodity_list)
    LinearLayout llChargebackCommodityList;
    @BindView(R.id.tv_shenpijiage_alert)
    TextView tvShenpijiageAlert;
    @BindView(R.id.ll_parent)
    ScrollView llParent;
    @BindView(R.id.v_divider_below_attachment)
    View vDividerBelowAttachment;
    /**
     * Shows the presenter's attachment list; showAttachments replaces its backing list in place,
     * while refreshAttachments only redraws it.
     */
    private AttachmentAddAdapter attachmentAdapter;

    /**
     * The customer code travels under the "customerCode" key, which initData reads back and hands
     * to the presenter unchanged, null included.
     */
    public static void start(Context context, String customerCode) {
        Intent intent = new Intent(context, NewChargebackActivity.class);
        intent.putExtra("customerCode", customerCode);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle extras) {
        super.initData(extras);
        presenter = new ChargebackPresenter(this);

        String customerCode = getIntent().getStringExtra("customerCode");
        presenter.setCustomerId(customerCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh launch, with no saved state, calls remove on the shared cart cache; a
        // recreated activity keeps the cache so it stays in step with the presenter state restored
        // below.
        if (savedInstanceState == null) {
            CartCommodityCache.getInstance().remove();
        }
        // Relies on initData having assigned presenter before this line, otherwise this call
        // throws a NullPointerException; savedInstanceState may be null and is passed as is.
        presenter.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate so the presenter's form survives recreation of the
        // activity.
        presenter.saveState(outState);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_new_chargeback);
        ButterKnife.bind(this);
        // The right-hand title button is hidden, so the bottom tv_order_commit is the visible way
        // to submit, though both ids route to submit in onClick.
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.tianxietuidan);

        rvChargebackAttachment.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive only through showAttachments.
        attachmentAdapter = new AttachmentAddAdapter(null);
        rvChargebackAttachment.setAdapter(attachmentAdapter);
        // Row buttons act by adapter position: iv_delete removes that attachment and tv_file_retry
        // starts its upload again.
        attachmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        presenter.removeAttachment(position);
                        break;
                    case R.id.tv_file_retry:
                        presenter.uploadAttachmentAt(position);
                        break;
                }
            }
        });
        // The list sits inside the ScrollView llParent, so the outer view does the scrolling and
        // the list does not scroll on its own.
        rvChargebackAttachment.setNestedScrollingEnabled(false);
        // Every edit, including the programmatic setText in showChargebackDetail, is pushed to the
        // presenter as the raw string, so a cleared field arrives as "" rather than null.
        tvRefundAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setReturnAmount(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loading starts only after the layout and listeners exist, because the presenter's answer
        // is drawn through the bound views.
        presenter.loadOrder();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.ll_chargeback_select, R.id.tv_order_commit,
            R.id.ll_remark, R.id.ll_chargeback_attachment, R.id.ll_chargeback_commodity_list})
    public void onClick(View view) {
        // Both top_right_text and tv_order_commit submit; only top_left_text asks for
        // confirmation, and it finishes the screen only from the dialog's right-hand button.
        switch (view.getId()) {
            case R.id.top_left_text:
                new TwoButtonDialog(this)
                        .setContentText(R.string.cancel_chargeback_alert)
                        .setLeftButtonText(R.string.quxiao)
                        .setRightButtonText(R.string.fangqi)
                        .setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                break;
            case R.id.top_right_text:
                presenter.submit();
                break;
            case R.id.ll_chargeback_select:
                presenter.showRefundInfo();
                break;
            case R.id.tv_order_commit:
                presenter.submit();
                break;
            case R.id.ll_remark:
                presenter.showCommentEditor();
                break;
            case R.id.ll_chargeback_attachment:
                // Storage permission is requested first. The upload picker then opens with no
                // preselected paths, and the 103 in its config matches the onActivityResult branch
                // that reads UploadDialog.getResultPaths. A denial only shows a toast.
                PermissionHelper.requestPermissionsInFragment(
                        getSupportFragmentManager(),
                        PermissionConstants.STORAGE,
                        new PermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> grantedList) {
                                UploadConfig uploadConfig = new UploadConfig(
                                        new ArrayList<String>(),
                                        100,
                                        103
                                );
                                new UploadDialog(NewChargebackActivity.this, uploadConfig, true).show(NewChargebackActivity.this);
                            }

                            @Override
                            public void onDenied(@NonNull List<String> deniedList) {
                                Toast.makeText(NewChargebackActivity.this,
                                        ResourceHelper.getString(R.string.huoququanxianshibai),
                                        Toast.LENGTH_SHORT).show();
                            }
                        },
                        "storage_tag");
                break;
            case R.id.ll_chargeback_commodity_list:
                presenter.showReturnAmount();
                break;
        }
    }

    @Override
    public void openAccountEdit(String chargebckId, ChargebackAccountInfo chargebackAccountInfo) {
        // Request code 101 brings the edited ChargebackFormInfo back under the "chargebckInfo"
        // extra, which onActivityResult hands to setRefundInfo.
        NewOrEditChargebackAccountInfoActivity.start(this, chargebckId, chargebackAccountInfo, 101);
    }

    @Override
    public void showAccountInfo(ChargebackAccountInfo accountInfo) {
        // A null account hides the whole detail block instead of showing empty fields; otherwise
        // name, bank and number are copied as given.
        if (accountInfo == null) {
            llChargebackDetail.setVisibility(View.GONE);
        } else {
            llChargebackDetail.setVisibility(View.VISIBLE);
            tvAccountName.setText(accountInfo.getChargebackAccountName());
            tvAccountBank.setText(accountInfo.getChargebackAccountBank());
            tvAccountNumber.setText(accountInfo.getChargebackAccountNumber());
        }
    }

    @Override
    public void showAttachments(ArrayList<Attachment> attachmentList) {

        // The divider under the attachments shows only when the list has entries: it is hidden for
        // an empty list and visible for one attachment.
        if (CollectionUtils.isEmpty(attachmentList)) {
            vDividerBelowAttachment.setVisibility(View.GONE);
        } else {
            vDividerBelowAttachment.setVisibility(View.VISIBLE);
        }
        // The adapter's own list is cleared and refilled rather than swapped. The whole list is
        // then redrawn and the ScrollView is invalidated so it repaints with the new rows.
        attachmentAdapter.getData().clear();
        attachmentAdapter.getData().addAll(attachmentList);
        attachmentAdapter.notifyDataSetChanged();
        llParent.invalidate();
    }

    @Override
    public void refreshAttachments() {
        // Redraws without changing the list, for changes made to items the adapter already holds.
        attachmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void openRemarkInput(String oldRemark) {
        Intent intent = new Intent(this, CommonVoiceAndTextInputActivity.class);
        intent.putExtra("activity_name",
                ResourceHelper.getString(R.string.tuidanbeizhu));
        intent.putExtra("original_content", oldRemark);
        intent.putExtra("hint_content",
                ResourceHelper.getString(R.string.qingtianxiebeizhuxinxi));
        // 102 marks the remark editor, and its answer comes back as the "new_content" extra.
        startActivityForResult(intent, 102);
    }

    @Override
    public void showRemark(String remark) {
        tvRemark.setText(remark);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and a non-null Intent, so a cancelled child screen changes
        // nothing. 102 sets the remark, 103 adds uploaded file paths and 101 replaces the refund
        // account info. 104 reloads the cart items and still requires a non-null Intent even
        // though it reads nothing from it.
        if (102 == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            String remark = data.getStringExtra("new_content");
            presenter.setComment(remark);
        } else if (103 == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            List<String> resultPaths = UploadDialog.getResultPaths(data);
            presenter.addAttachments(resultPaths);
        } else if (101 == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            ChargebackFormInfo info = (ChargebackFormInfo) data.getSerializableExtra("chargebckInfo");
            presenter.setRefundInfo(info);
        } else if (104 == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            presenter.loadCartItems();
        }
    }

    @Override
    public void onSubmitSuccess(ChargebackSubmitResult chargeback) {
        // The form finishes right after the success screen starts, so going back from there does
        // not return to the submitted form.
        NewChargebackSucessActivity.start(this, chargeback, 100);
        finish();
    }

    @Override
    public void showChargebackDetail(ChargebackOrderRequest chargeback) {

        tvTotalCommodity.setText(chargeback.getOrderRequestOrderAmountStr());
        tvRefundAmount.setText(chargeback.getChargebackRequestReturnAmountStr());
        // The alert shows when the refund amount is null or not above zero. compareTo ignores
        // scale, so 0.00 counts as zero and shows the alert, while 0.01 hides it.
        if (chargeback.getChargebackRequestReturnAmount() == null ||
                chargeback.getChargebackRequestReturnAmount().compareTo(new BigDecimal(0)) <= 0) {
            tvShenpijiageAlert.setVisibility(View.VISIBLE);
        } else {
            tvShenpijiageAlert.setVisibility(View.GONE);
        }

        tvRemark.setText(chargeback.getOrderRequestComment());
        // Reuses showAccountInfo, so a null refund info hides the account block here as well.
        showAccountInfo(chargeback.getChargebackRequestRefundInfo());
        tvChargebackCommodityList.setText(chargeback.getOrderRequestCommodityListStatistics());
    }

    @Override
    public void showTotalMoney(String totalMoney) {

        // An empty or null total shows the alert and leaves the previous total text in place
        // instead of clearing it; for example, "" keeps whatever tvChargebackTotalMoney last
        // showed.
        if (TextUtils.isEmpty(totalMoney)) {
            tvShenpijiageAlert.setVisibility(View.VISIBLE);
        } else {
            tvShenpijiageAlert.setVisibility(View.GONE);
            tvChargebackTotalMoney.setText(totalMoney);
        }
    }

    @Override
    public void openCommodityList(String customerCode, BigDecimal bigDecimal) {
        // A null amount is sent as 0.00, and 104 routes the result to loadCartItems.
        OrderCommodityList4CreateActivity.start(this,
                customerCode,
                bigDecimal == null ? 0.00 : bigDecimal.doubleValue(),
                false,
                104);
    }
}
