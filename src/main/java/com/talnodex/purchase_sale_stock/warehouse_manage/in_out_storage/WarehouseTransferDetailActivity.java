/*
 * Shows the detail of one warehouse transfer record and offers the actions its state allows: void
 * it, confirm it into the target warehouse, or print it. Launching through start3 checks a
 * permission first and passes the transfer id as an extra. initData reads that id and builds the
 * detail fragment, and initLayout puts the fragment in the container with every action hidden.
 * initListeners then fetches the record on a background thread. Its result is drawn on the main
 * thread, which sets the action buttons from the record state and the user's permission on the
 * target department. A successful void, or a confirmed transfer-in, calls initListeners again so
 * the screen reloads from the server.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.StockRecordDetail;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.InputDialog3;
import com.talnodex.widget.dialog.MenuDialog;

public class WarehouseTransferDetailActivity extends BaseActivity {

    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.back_text)
    TextView backText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.left_container)
    LinearLayout leftContainer;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_image)
    ImageView rightImage;
    @BindView(R.id.right_container)
    FrameLayout rightContainer;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.layout_header)
    RelativeLayout header;
    @BindView(R.id.warehouse_transfer_in_group)
    View warehouse_transfer_in_group;
    @BindView(R.id.warehouse_print_group)
    View warehouse_print_group;

    private Unbinder unbinder;
    private WarehouseDetailFragment detailFragment;
    /**
     * Read from the launch extra with a default of 0, then sent as the transferId parameter in the
     * detail, cancel and transfer-in requests.
     */
    private long transferId;
    private MenuDialog menuDialog;
    /**
     * Stays null until the first successful load; click handling and the cancel flow depend on it
     * being set.
     */
    StockRecordDetail transferDetail;


    /**
     * Clearing the reference after dismissing makes a second call, or a call when no menu was ever
     * shown, do nothing.
     */
    private void dismissMenuDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    /**
     * When the permission check fails it shows a toast and returns, so the activity is never
     * started; the request code comes back in the caller's onActivityResult.
     */
    public static void start3(Activity activity, int requestCode, long transferId) {
        if (!AuthorityManager.getInstance().isAllowed("F_PSI_INVENTORY")) {
            ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.zanwuquanxianchakan));
            return;
        }
        Intent starter = new Intent(activity, WarehouseTransferDetailActivity.class);
        starter.putExtra("transferId", transferId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The key must match the one written in start3; a missing extra gives id 0, which is then
        // sent to the server unchanged.
        transferId = getIntent().getLongExtra("transferId", 0);
        detailFragment = new WarehouseDetailFragment();
        Bundle extras = new Bundle();
        // This is the key under which the fragment receives the id, so it must match whatever key
        // WarehouseDetailFragment reads.
        extras.putLong("transerId", transferId);
        detailFragment.setArguments(extras);
    }

    @Override
    public void initLayout() {
        // Needs initData to have run first, because the fragment created there is attached to
        // fl_container below.
        setContentView(R.layout.activity_warehouse_detail);
        unbinder = ButterKnife.bind(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, detailFragment);
        // commitAllowingStateLoss lets the commit go ahead even if the activity state has already
        // been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
        title.setText(R.string.warehouse_transfer_detail);
        rightImage.setImageResource(R.drawable.collpase_more);
        rightText.setVisibility(View.GONE);
        // All action groups start hidden and stay that way until a record arrives and
        // updateActionButtons decides which to show.
        warehouse_transfer_in_group.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
        warehouse_print_group.setVisibility(View.GONE);
        header.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loading the record lives here, so the cancel and transfer-in flows call initListeners to
        // refresh the screen.
        loadTransferDetail();
    }

    private void loadTransferDetail() {
        showLoading3();
        new Thread() {
            @Override
            public void run() {
                // syncPost blocks, which is why it runs on this worker thread and not on the main
                // thread.
                final HttpResult<StockRecordDetail> result = SOSApplication.getInstance().getSyncHttpClient()
                        .syncPost(ApiUrls.getEntApiBaseUrl()
                                + "psi/inventory/transferDetail.do"
                        , RequestBuilder.create()
                                .put("transferId", transferId)
                                .buildParams(), StockRecordDetail.class);
                // Two checks are needed: the HTTP call itself must succeed, and the server's
                // response body must also report success; otherwise the failure toast is shown.
                if (result.isSuccess() && result.data.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The update is posted once more to the main looper, so it runs after
                            // the work already queued there.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The unbinder sets the bound views to null in onDestroy, so a
                                    // null view here means the screen is gone and the record is
                                    // dropped.
                                    if (rightContainer == null) {
                                        return;
                                    }
                                    transferDetail = result.data.getConvertedData();
                                    showTransferDetail(transferDetail);
                                }
                            });
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast3(getResources().getString(R.string.jiazaishibai));
                            hideLoading3();
                        }
                    });

                }
            }
        }.start();
    }

    /**
     * The loading indicator is hidden here on success, matching the showLoading3 call at the start
     * of loadTransferDetail.
     */
    public void showTransferDetail(StockRecordDetail detail) {
        hideLoading3();
        transferDetail = detail;
        detailFragment.showRecord(transferDetail);
        // This must run before the permission check below, because it shows the transfer-in group
        // for state 1 and the check may then hide it again.
        updateActionButtons();
        // Only users allowed to manage the target warehouse's department may confirm the
        // transfer-in, even when the state would allow it.
        if(!AuthorityManager.getInstance().isAllowedForOwner(
                "F_PSI_INVENTORY",
                "MANAGE",
                detail.getToWarehouseDeptCode())){
            warehouse_transfer_in_group.setVisibility(View.GONE);
        }

    }

    /**
     * Every group is reset first, so a reload after a state change leaves no stale buttons.
     * Printing is always offered once a record is loaded. Only state 1 also shows the transfer-in
     * group and the menu button that leads to voiding.
     */
    private void updateActionButtons() {
        rightContainer.setVisibility(View.GONE);
        warehouse_transfer_in_group.setVisibility(View.GONE);
        warehouse_print_group.setVisibility(View.VISIBLE);
        if (transferDetail != null) {
            switch (transferDetail.getState()) {
                case 1:
                    warehouse_transfer_in_group.setVisibility(View.VISIBLE);
                    rightContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The menu has one item, so only position 0 leads to confirmCancel.
     */
    private void showCancelMenu() {
        String[] items = new String[]{
                ResourceHelper.getString2(R.string.zuofei),
        };
        menuDialog = new MenuDialog(this)
                .setItems(items)
                .setItemListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String text, int position) {
                        if (0 == position) {
                            confirmCancel();
                        }
                    }
                });
        menuDialog.setTitle(R.string.choose_warehouse_menu_title);
        menuDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unbinding sets the view fields to null, which the pending load callback checks before it
        // touches the screen.
        unbinder.unbind();
        dismissMenuDialog();
        super.onDestroy();
    }

    @OnClick({R.id.right_container, R.id.left_container,R.id.warehouse_print_group ,R.id.warehouse_transfer_in_group})
    public void onViewClicked(View view) {
    	// Clicks are ignored until a record is loaded, and that includes the left container, so
    	// only the system back key closes the screen before then.
    	if (transferDetail == null) {
			return;
		}
        switch (view.getId()) {
            case R.id.right_container:
                if (transferDetail != null && transferDetail.getState() == 1) {
                    showCancelMenu();
                }
                break;
            case R.id.left_container:
                finishActivity();
                break;
            case R.id.warehouse_transfer_in_group:
                // Request code 1 is matched in onActivityResult. The record's target warehouse
                // name, serial number, out time and manager code are passed on for the confirm
                // screen's text, date check and request.
                WarehouseTransferInConfirmActivity.start(this, 1, transferId
                        , transferDetail.getToWarehouseName(), transferDetail.getSerialNum()
                ,transferDetail.getOutTime(),transferDetail.getManagerCode());
                break;
            case R.id.warehouse_print_group:
                // The print screen gets the transfer id as a string.
                PrintContentActivity.launchBluetoothPrint(this, String.valueOf(transferId));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The confirm screen sets RESULT_OK only after the server accepts the transfer-in,
                // so only then is the record reloaded to show its new state.
                if (resultCode == Activity.RESULT_OK) {
                    initListeners();
                }
                break;
        }
    }


    void confirmCancel() {
        // A record that has been carried over cannot be voided, so only a toast is shown and no
        // dialog opens.
        if (transferDetail.isHasCarriedOver()) {
            ToastUtil.showToastFromApp(this, getString(R.string.cancle_psi_transfer_alert));
        } else {
            final InputDialog3 dialog = new InputDialog3(this,
                    String.format(ResourceHelper.getString2(R.string.transfer_cancel_confirm), transferDetail.getSerialNum()));
            dialog.setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
                @Override
                public void onConfirm(String content) {
                    String reason = dialog.getInputText();
                    // The reason must be 4 to 200 characters: "abc" (3) is rejected, and 200
                    // characters pass. On rejection a fresh dialog is opened by calling this
                    // method again.
                    if (TextUtils.isEmpty(reason) || reason.length() < 4 || reason.length() > 200) {
                        ToastUtil.showToast(WarehouseTransferDetailActivity.this, ResourceHelper.getString2(R.string.zishuxianzhi) + "4-200" + ResourceHelper.getString2(R.string.zi));
                        confirmCancel();
                        return;
                    }
                    SOSApplication.getInstance().getHttpClient().post(ApiUrls.getEntApiBaseUrl()
                                    + "psi/inventory/cancelTransfer.do"
                            , new RequestBuilder()
                                    .put("transferId", transferId)
                                    .put("reason", reason).buildParams(), new ApiResponseHandler<JsonElement>() {
                                @Override
                                protected void onSuccess(ApiResponse<JsonElement> o, String content) {
                                    handleResponse((ApiResponse) o, content);
                                }

                                protected void handleResponse(final ApiResponse<JsonElement> response, String content) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both callbacks pass their result through
                                            // onCancelResult on the main thread; a transport
                                            // failure gives an empty message, so no detail is
                                            // added to the toast.
                                            WarehouseTransferDetailActivity.this.onCancelResult(response.isSuccess(), response.getDesc());
                                        }
                                    });
                                }

                                @Override
                                protected void onFailure(int i, boolean b, String s) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WarehouseTransferDetailActivity.this.onCancelResult(false, "");
                                        }
                                    });
                                }
                            }

                    );
                }

                @Override
                public void onCancel(String content) {

                }
            });
            dialog.show();
        }
    }

    /**
     * On success it reloads the record, which hides the void and transfer-in actions once the
     * state is no longer 1. On failure the server message is added after a colon when there is
     * one.
     */
    private void onCancelResult(boolean success, String message) {
        if (success) {
            ToastUtil.showToast(this, ResourceHelper.getString2(R.string.diaobodanzuofeichenggong));
            initListeners();
        } else {
            ToastUtil.showToast(this, ResourceHelper.getString2(R.string.diaobodanzuofeishibai) + (TextUtils.isEmpty(message) ? "" : ":" + message));
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        this.finish();
    }
}
