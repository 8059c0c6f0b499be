/*
 * Hosts the form for recording a stock count of one warehouse and sends the result to the server.
 * The form is an AddWarehouseInventoryFragment built from the fullMode and warehouseId extras. The
 * save area in the title bar calls save, which reads the fragment's entry, checks that warehouse,
 * time and commodities are filled, converts the entry to an InventoryRecord and posts it as JSON.
 * The reply is handled on the UI thread. On success the activity returns RESULT_OK, posts an
 * InventoryPlaceholder event and closes; otherwise it shows the error and stays open.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryDetailItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryPlaceholder;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryRecord;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddWarehouseInventoryActivity extends BaseActivity {

    private String titleText;
    private boolean fullMode;
    private Unbinder unbinder;
    private AddWarehouseInventoryFragment fragment;
    private long warehouseId;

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

    /**
     * fullMode and warehouseId go to the fragment unchanged. The id travels under the key
     * warehosueId, and initData reads that same key, so the two must change together.
     */
    public static void start(Activity activity, int requestCode, boolean fullMode, long warehouseId) {
        Intent intent = new Intent(activity, AddWarehouseInventoryActivity.class);
        intent.putExtra("fullMode", fullMode);
        intent.putExtra("warehosueId", warehouseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleText = getIntent().getStringExtra("param_title");
        fullMode = getIntent().getBooleanExtra("fullMode", false);
        // Defaults to 0 when the extra is absent.
        warehouseId = getIntent().getLongExtra("warehosueId", 0L);

        fragment = AddWarehouseInventoryFragment.newInstance(fullMode, warehouseId);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_common_view);
        unbinder = ButterKnife.bind(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // commitAllowingStateLoss adds the fragment even if the activity state was already saved,
        // but then this change is not kept in that saved state.
        transaction.commitAllowingStateLoss();

        title.setText(R.string.add_inventory_warehouse);
        rightText.setText(ResourceHelper.getString2(R.string.save));
        rightImage.setVisibility(View.GONE);
        rightContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // unbinder is assigned in initLayout. Unbinding clears the bound views and both click
        // listeners before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.right_container, R.id.left_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_container:
                save();
                break;
            case R.id.left_container:
                closeActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether obj counts as filled; if not, it shows a long toast of text followed by the
     * phrase for "cannot be empty". Numbers count only when above zero, so Long 0 or -5 fails and
     * toasts "仓库不能为空". Lists need at least one element, strings at least one character, and other
     * objects a non-empty toString.
     */
    private boolean checkNotEmpty(Object obj, String text) {
        boolean val = false;
        if (obj == null) {
            val = false;
        } else if (obj instanceof Integer) {
            val = ((Integer) obj).compareTo(0) > 0;
        } else if (obj instanceof Long) {
            val = ((Long) obj).compareTo(0L) > 0;
        } else if (obj instanceof List) {
            val = !CollectionUtils.isEmpty((List) obj);
        } else if (obj instanceof String) {
            val = !TextUtils.isEmpty((String) obj);
        } else {
            val = !TextUtils.isEmpty(obj.toString());
        }

        if (!val) {
            Toast toast = Toast.makeText(this, text + "不能为空", Toast.LENGTH_LONG);
            toast.show();
        }
        return val;
    }

    private void save() {
        TransferRecord transferRecord = fragment.getTransferEntity();
        // The && chain stops at the first field that fails, so each save shows at most one toast.
        boolean valid = checkNotEmpty(transferRecord.getFromWarehouseId(), "仓库");
        valid = valid && checkNotEmpty(transferRecord.getTransferOn(), "盘点时间");
        valid = valid && checkNotEmpty(transferRecord.getCommodities(), "商品数量");

        if (valid) {
            // The loading indicator stays up until onSaveResult hides it, on both success and
            // failure.
            showLoading3();
            InventoryRecord record = new InventoryRecord();
            record.setWarehouseId(transferRecord.getFromWarehouseId());
            record.setManagerCode(transferRecord.getManagerCode());
            record.setRemark(transferRecord.getRemark());
            record.setInventoryOn(transferRecord.getTransferOn());

            // The value from getRemark replaces the remark set a few lines above.
            String invisibleRemark = fragment.getRemark();
            record.setRemark(invisibleRemark);

            // A null detail list leaves the record's detail unset; otherwise each CommodityItem
            // becomes one InventoryDetailItem.
            if (transferRecord.getDetail() != null) {
                record.setDetail(CollectionUtils.convertList(transferRecord.getDetail(), new CollectionUtils.Converter<CommodityItem, InventoryDetailItem>() {
                    @Override
                    public InventoryDetailItem convert(int position, CommodityItem data) {
                        return InventoryDetailItem.create(data);
                    }
                }));
            }
            Gson gson = new Gson();
            RequestParams rp = new RequestParams();
            // The whole record goes as one JSON string in the userStr form field.
            rp.put("userStr", gson.toJson(record));
            String url = ApiUrls.getEntApiBaseUrl() + "psi/inventory/inventoryInventory.do";
            SOSApplication.getInstance().getHttpClient().post(url, rp, new ApiResponseHandler<JsonElement>() {
                @Override
                protected void onSuccess(ApiResponse<JsonElement> obj, String desc) {
                    handleResponse(obj, desc);
                }

                // onSuccess funnels here, and the outcome is read from the response rather than
                // assumed true, so a reply that arrives but reports failure still takes the error
                // path.
                protected void handleResponse(final ApiResponse<JsonElement> response, String desc) {
                    // onSaveResult touches views and toasts, so it is reposted to the main thread.
                    AddWarehouseInventoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSaveResult(response.isSuccess(), response.getDesc());
                        }
                    });
                }

                @Override
                protected void onFailure(int statusCode, boolean isInDB, final String desc) {
                    AddWarehouseInventoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSaveResult(false, desc);
                        }
                    });
                }
            });
        }
    }

    private void onSaveResult(boolean result, String description) {
        hideLoading3();
        if (result) {
            showToast3(ResourceHelper.getString2(R.string.save_success));
            setResult(Activity.RESULT_OK);
            // Announces the saved count on the default EventBus before the screen closes.
            EventBus.getDefault().post(new InventoryPlaceholder());
            finish();
        } else {
            if (TextUtils.isEmpty(description)) {
                description = ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo);
            }
            showToast3(description);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the left title-bar area both just finish, dropping unsaved input without a
        // prompt.
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes straight to the fragment, whatever the request code, and super is not
        // called.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
