/*
 * Drives the screen for creating a new warehouse or editing an existing one. Callers launch it
 * through startCreate or startEdit, which put the mode and id into intent extras. initData reads
 * them back and attaches a WarehouseEditPresenter, which loads and saves data and answers through
 * the WarehouseEditView callbacks. The address comes from SearchLocationActivity under request
 * code 1 and is kept until the title bar's right button triggers a save. On success the activity
 * returns RESULT_OK with the warehouse under result_key_warehouse and finishes.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.dao.PointInfo;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseDetailInfo;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.visit.activity.SearchLocationActivity;

public class WarehouseEditActivity extends BaseActivity implements WarehouseEditContract.WarehouseEditView {
    /**
     * Read from extra_key_edit; false, the default when the extra is missing, means create mode.
     */
    private boolean editMode;
    private long warehouseId;

    private WarehouseEditPresenter presenter;

    /**
     * Set only by updateAddress from a location search result; while it is null, saveWarehouse
     * attaches no POI.
     */
    private PointInfo selectedPoint;
    /**
     * Set only when showWarehouseDetail delivers loaded data, so in create mode it stays null and
     * onSaveSuccess returns null under result_key_warehouse.
     */
    private WarehouseDetailInfo warehouseDetail;


    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.et_name)
    EditText warehouseNameEditView;
    @BindView(R.id.et_code)
    EditText warehouseCodeEditView;
    @BindView(R.id.tv_address)
    TextView warehousePoiAddressTextView;

    /**
     * Sets extra_key_edit to true and adds the id, so initData enters edit mode and initListeners
     * loads that warehouse; the caller receives the outcome under requestCode.
     */
    public static void startEdit(FragmentActivity activity, long warehouseId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, WarehouseEditActivity.class);
        intent.putExtra("extra_key_warehouse_ID", warehouseId);
        intent.putExtra("extra_key_edit", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCreate(FragmentActivity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, WarehouseEditActivity.class);
        intent.putExtra("extra_key_edit", false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        if (getIntent() != null) {
            editMode = getIntent().getBooleanExtra("extra_key_edit", false);
            if (editMode) {
                warehouseId = getIntent().getLongExtra("extra_key_warehouse_ID", -1L);
            }
        }
        presenter = new WarehouseEditPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_warehouse_edit);
        ButterKnife.bind(this);
        titleBarView.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                // A save is sent only after validateInput passes; the address text is sent as
                // shown, and selectedPoint may be null.
                if (validateInput()) {
                    String name = warehouseNameEditView.getText().toString();
                    String code = warehouseCodeEditView.getText().toString();
                    String address = warehousePoiAddressTextView.getText().toString();
                    presenter.saveWarehouse(name, code, address, selectedPoint);
                }
            }
        });
        if (!editMode) { //新增
            titleBarView.setTitle(ResourceHelper.getString2(R.string.xinzengcangku));
        }
        // In edit mode the save button stays hidden until showWarehouseDetail reveals it. A save
        // therefore cannot run before loadWarehouse has given the presenter the warehouse id.
        titleBarView.setRightContainerVisible(!editMode);
    }

    @OnClick(R.id.ll_address)
    public void onAddressClick() {
        SearchLocationActivity.start(this, 1);
    }

    @Override
    public void initListeners() {
        // Only edit mode loads; create mode starts with empty fields and leaves the presenter's id
        // at -1.
        if (editMode) {
            presenter.loadWarehouse(warehouseId);
        }
    }

    /**
     * Checks the name first, then the code, and shows a dialog for only the first empty one.
     * Returns true only when ObjectUtils.isEmpty rejects neither.
     */
    private boolean validateInput() {
        boolean result = false;
        if (ObjectUtils.isEmpty(warehouseNameEditView.getText().toString())) {
            showOneButtonDialog(ResourceHelper.getString2(R.string.cangkumingchengbunengweikong), ResourceHelper.getString2(R.string.queding), false, null);
        } else if (ObjectUtils.isEmpty(warehouseCodeEditView.getText().toString())) {
            showOneButtonDialog(ResourceHelper.getString2(R.string.cangkubianmabunengweikong), ResourceHelper.getString2(R.string.queding), false, null);
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public void showWarehouseDetail(WarehouseDetailInfo info) {
        titleBarView.setRightContainerVisible(true);
        warehouseDetail = info;
        warehouseNameEditView.setText(info.getName());
        warehouseCodeEditView.setText(info.getCode());
        String address = info.getPoiInfo() == null ? "" : info.getPoiInfo().getPoiDesc();
        warehousePoiAddressTextView.setText(address);
    }

    @Override
    public void showLoadError(String message) {
        // The dialog uses fixed strings, and its button finishes the activity, so a failed load
        // does not leave the form open.
        showOneButtonDialog(ResourceHelper.getString2(R.string.shujucuowu), ResourceHelper.getString2(R.string.zhidaole), false, new BaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onSaveSuccess() {
        ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.save_success));
        Intent i = new Intent();
        // Copies the current field text into the loaded detail so the caller receives the saved
        // name and code.
        if (warehouseDetail != null) {
            warehouseDetail.setCode(warehouseCodeEditView.getText().toString());
            warehouseDetail.setName(warehouseNameEditView.getText().toString());
        }
        i.putExtra("result_key_warehouse", warehouseDetail);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void showNameDuplicated() {
        showOneButtonDialog(ResourceHelper.getString2(R.string.qingbimianxiangtongmingchengdecangku), ResourceHelper.getString2(R.string.queding), false, null);
    }

    @Override
    public void showCodeDuplicated() {
        showOneButtonDialog(ResourceHelper.getString2(R.string.cangkubianmabudechongfu), ResourceHelper.getString2(R.string.queding), false, null);
    }

    /**
     * A non-null point supplies both the stored selection and the shown text. With null, the
     * passed name is shown and any earlier selection is cleared.
     */
    private void updateAddress(String defaultAddress, PointInfo pointInfo) {
        selectedPoint = pointInfo;
        if (pointInfo != null) {
            warehousePoiAddressTextView.setText(pointInfo.getAddress());
        } else {
            warehousePoiAddressTextView.setText(defaultAddress);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getApplicationContext(), message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled searches, and does nothing when no data intent
        // comes back.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String name = data.getStringExtra("result_key");
                PointInfo pointInfo = data.getParcelableExtra("result_pointinfo");
                if (pointInfo != null) {
                    // The coordinates pass through CoordinateUtil.gcj02ToWgs84, and the results
                    // are written back into the same PointInfo. selectedPoint therefore holds the
                    // converted values that saveWarehouse later turns into strings.
                    MapPoint mapPoint = CoordinateUtil.gcj02ToWgs84(pointInfo.getLatitude(), pointInfo.getLongitude());
                    pointInfo.setLatitude(mapPoint.getLatitude());
                    pointInfo.setLongitude(mapPoint.getLongitude());
                }
                updateAddress(name, pointInfo);
            }
        }
    }
}
