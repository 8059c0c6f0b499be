/*
 * Screen for editing a stock item's upper and lower inventory limits, with both labels showing the
 * item's unit. A caller launches it through start, which packs the unit name, both limits and the
 * warehouse and model ids into extras. onCreate reads them back and fills the header and fields.
 * It then builds the presenter and asks it for the allowed decimal digits, which come back through
 * applyDecimalLimit. Tapping the right header text passes both field texts to the presenter. On
 * success the presenter calls finishWithResult and then finish, so the caller receives the edited
 * texts under "up" and "down" with RESULT_OK.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.filter.DecimalDigitsInputFilter;

public class CommodityInventoryEditActivity extends BaseActivity implements CommodityInventoryEditView {

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.tv_up_lable)
    TextView tvUpLable;
    @BindView(R.id.tv_up)
    EditText tvUp;
    @BindView(R.id.tv_down_lable)
    TextView tvDownLable;
    @BindView(R.id.tv_down_up)
    EditText tvDownUp;

    private CommodityInventoryEditPresenter presenter;

    private String unitName;
    private String upperLimit;
    private String lowerLimit;

    private long warehouseId;
    private long modelId;

    /**
     * The extra keys here must match the ones initData reads. The caller's onActivityResult gets
     * the edited limits back under the same "up" and "down" keys.
     */
    public static void start(Activity activity, int requestCode,
                             String uint,
                             long warehouseId, long modelId,
                             String up, String down) {
        Intent intent = new Intent(activity, CommodityInventoryEditActivity.class);
        intent.putExtra("uint", uint);
        intent.putExtra("up", up);
        intent.putExtra("down", down);
        intent.putExtra("warehouse_id", warehouseId);
        intent.putExtra("model_id", modelId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * In this variant the result goes to the fragment's onActivityResult rather than the host
     * activity's.
     */
    public static void start(Fragment fragment, int requestCode,
                             String uint,
                             long warehouseId, long modelId,
                             String up, String down) {
        Intent intent = new Intent(fragment.getContext(), CommodityInventoryEditActivity.class);
        intent.putExtra("uint", uint);
        intent.putExtra("up", up);
        intent.putExtra("down", down);
        intent.putExtra("warehouse_id", warehouseId);
        intent.putExtra("model_id", modelId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_inventory_edit);
        ButterKnife.bind(this);

        // initData must run before initViews, which reads the fields it fills. It must also run
        // before the presenter is built from the two ids.
        initData();
        initViews();

        presenter = new CommodityInventoryEditPresenter(warehouseId, modelId);
        presenter.attachView(this);

        presenter.loadDecimalLimit();
    }

    private void initData() {
        unitName = getIntent().getStringExtra("uint");
        upperLimit = getIntent().getStringExtra("up");
        lowerLimit = getIntent().getStringExtra("down");
        // A missing id falls back to 0.
        warehouseId = getIntent().getLongExtra("warehouse_id", 0l);
        modelId = getIntent().getLongExtra("model_id", 0l);
    }

    private void initViews() {
        topActivityName.setText(R.string.xiugaikucunxinxi);
        topRightText.setText(R.string.baocun);
        // The label is the resource string followed by the unit in parentheses, so a unit of "kg"
        // ends the label with "(kg)". A null unit shows as "(null)" through string concatenation.
        tvUpLable.setText(ResourceHelper.getString2(R.string.kucunshangxian) + "(" + unitName + ")");
        tvDownLable.setText(ResourceHelper.getString2(R.string.kucunxiaxian) + "(" + unitName + ")");
        tvUp.setText(upperLimit);
        tvDownUp.setText(lowerLimit);
    }

    @OnClick(R.id.top_left_text)
    public void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.top_right_text)
    public void onRightTopClicked() {
        // The texts are passed unparsed, empty ones included, because checking and saving happen
        // in the presenter.
        presenter.saveLimits(tvUp.getText().toString(), tvDownUp.getText().toString());
    }

    @Override
    public void finishWithResult() {
        // The result carries the field texts as they stand now, not values parsed by the
        // presenter. Closing is left to the presenter, which calls finish right after this.
        Intent intent = new Intent();
        intent.putExtra("up", tvUp.getText().toString());
        intent.putExtra("down", tvDownUp.getText().toString());
        setResult(RESULT_OK, intent);
    }

    @Override
    public void applyDecimalLimit(int decimalDigits) {

        // Each field gets its own filter array. setFilters replaces any filters already on the
        // field, including ones declared in the layout.
        InputFilter[] filtersUp = new InputFilter[1];
        filtersUp[0] = new DecimalDigitsInputFilter(decimalDigits);
        tvUp.setFilters(filtersUp);

        InputFilter[] filtersDown = new InputFilter[1];
        filtersDown[0] = new DecimalDigitsInputFilter(decimalDigits);
        tvDownUp.setFilters(filtersDown);
    }

    @Override
    public void showError(String err) {
        DialogManager.getInstance(this).showSimpleAlert(ResourceHelper.getString2(R.string.tishi), err);
    }
}
