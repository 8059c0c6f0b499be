/*
 * Confirms that a transfer has arrived in its target warehouse. The detail screen starts it with
 * the transfer id, the warehouse and serial names, the out time and the manager code, all passed
 * as extras. The arrival date defaults to now and can be changed through a date picker.
 * setStorageDate keeps it no earlier than the out time and no later than the current time.
 * Submitting posts the id, date and manager code, and only on success sets RESULT_OK and finishes,
 * which makes the detail screen reload.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ToastUtil;

public class WarehouseTransferInConfirmActivity extends BaseActivity {


    private long transferId;
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.transfer_in_date)
    TextView transferInDateView;
    @BindView(R.id.transfer_in_date_tips)
    TextView transfer_in_date_tips;
    /**
     * Stays 0 until a date passes validation; submitTransfer refuses to send while it is still 0.
     */
    private long storageDate;
    private String serialName;
    /**
     * Lower bound for the arrival date. If the extra is missing it defaults to the time this
     * screen was opened.
     */
    private long outDate;
    private String managerCode;
    private String warehouseName;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        transferId = getIntent().getLongExtra("transferId",0);
        warehouseName = getIntent().getStringExtra("warehouseName");
        serialName = getIntent().getStringExtra("serName");
        // The extra keys here must match the ones written in start, for example "serName" and
        // "outdate".
        outDate = getIntent().getLongExtra("outdate", System.currentTimeMillis());
        managerCode = getIntent().getStringExtra("managerCode");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_transfer_in_conform);
        ButterKnife.bind(this);
        transfer_in_date_tips.setText(String.format(getResources().getString(R.string.transfer_in_confirm_tips), serialName, warehouseName));
        // The submit action comes from the title bar's right button, set here and not through a
        // view binding.
        titleBar.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View view) {
                submitTransfer();
            }
        });
        // If the out time lies after the current time, this first call is rejected, so storageDate
        // stays 0 and submitting is refused until a valid date is picked.
        setStorageDate(System.currentTimeMillis());
    }

    /**
     * A rejected time shows a toast and leaves both the shown date and storageDate as they were.
     * For example, with outDate at 10:00, a pick of 9:00 is refused and the earlier date stays.
     */
    private void setStorageDate(long time) {
        if (time < outDate) {
            ToastUtil.showToast(this, "调拨入库时间不能早于出库时间");
            return;
        }
        if (time > System.currentTimeMillis()) {
            ToastUtil.showToast(this,"调拨入库时间不能大于当前时间");
            return;
        }
        transferInDateView.setText(DateUtils2.formatDate(time));
        this.storageDate = time;
    }

    public static void start(Activity activity, int requestCode, long transferId
            , String warehouseName, String serName, long outDate, String manager) {
        Intent i = new Intent(activity, WarehouseTransferInConfirmActivity.class);
        i.putExtra("transferId",transferId);
        i.putExtra("warehouseName",warehouseName);
        i.putExtra("serName",serName);
        i.putExtra("outdate", outDate);
        i.putExtra("managerCode", manager);
        activity.startActivityForResult(i, requestCode);

    }

    @OnClick(R.id.transfer_in_date)
    void selectDate() {
        // The picker opens on the current storageDate. Failure and cancel leave it unchanged, and
        // a picked value still has to pass setStorageDate.
        DatePickerDialogs.showDatePickerDialog(this, storageDate, true, false, true, new CompletableCallback<Long>() {
            @Override
            public void onSuccess(Long value) {
                setStorageDate(value);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    void submitTransfer() {
        // Guards the case where no valid date was ever accepted, as when the out time is in the
        // future.
        if (storageDate == 0) {
            ToastUtil.showToast(this, "请选择调拨入库时间");
            return;
        }
        showLoading3();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getEntApiBaseUrl()
                        + "psi/inventory/transferCheckIn.do", new RequestBuilder()
                        .put("transferId",transferId)
                        .put("storageOn", storageDate)
                        .put("managerCode", managerCode)
                        .buildParams()
                , new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> o, String content) {
                        // Success and failure both reach onSubmitResult on the main thread; a
                        // transport failure passes an empty message.
                        handleResponse((ApiResponse) o, content);
                    }

                    protected void handleResponse(final ApiResponse<JsonElement> response, String content) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSubmitResult(response.isSuccess(), response.getDesc());
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int i, boolean b, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSubmitResult(false, "");
                            }
                        });
                    }
                }
        );
    }

    /**
     * The loading indicator is hidden on both outcomes. On success RESULT_OK goes back to the
     * detail screen, whose onActivityResult reloads the record for request code 1. On failure the
     * screen stays open so the user can retry.
     */
    private void onSubmitResult(boolean success, String message) {
        hideLoading3();
        if(success){
            showToast3("入库成功");
            setResult(Activity.RESULT_OK);
            finish();
        }else{
            showToast3("入库失败" + (TextUtils.isEmpty(message) ?"":":" + message));
        }
    }

}
