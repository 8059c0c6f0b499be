/*
 * Screen for creating a new stock-in record (type 1, the default) or stock-out record. initData
 * reads the type and builds GoodsInOutWarehouseFragment and an EditPresenter. initLayout places
 * that fragment and sets the title text, so initData has to run first. Save pulls the record from
 * the fragment, validates it and hands it to the presenter. The presenter answers through the
 * EditView callbacks, which show errors as toasts, pass a serial number to the fragment, or finish
 * with RESULT_OK after a save.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.StockRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.contract.InOutContract;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.presenter.EditPresenter;
import com.talnodex.util.CollectionUtils;

public class NewGoodsInOutWarehouseActivity extends BaseActivity implements InOutContract.EditView {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    private GoodsInOutWarehouseFragment goodsFragment;
    private String titleText;
    private int recordType;
    private EditPresenter presenter;
    private Unbinder unbinder;

    /**
     * The screen is started for a result so the caller learns of a save through RESULT_OK. The
     * type is stored under param_type.
     */
    public static void start(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, NewGoodsInOutWarehouseActivity.class);
        intent.putExtra("param_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        recordType = getIntent().getIntExtra("param_type", 1);
        titleText = recordType == 1 ? ResourceHelper.getString(R.string.xinzengshangpinruku) : ResourceHelper.getString(R.string.xinzengshangpinchuku);
        goodsFragment = GoodsInOutWarehouseFragment.newInstance(recordType);
        presenter = new EditPresenter(this, recordType);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_common_view);
        unbinder = ButterKnife.bind(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, goodsFragment);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss();
        titleBar.setTitle(titleText);
        titleBar.setRightContainerVisible(true);
        titleBar.setRightTextContent(ResourceHelper.getString(R.string.save));
        titleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        titleBar.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                saveRecord();
            }
        });
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * 保存记录
     */
    private void saveRecord() {
        if (goodsFragment == null) {
            return;
        }

        // A null record from the fragment stops the save without a message; validateRecord shows
        // its own messages.
        StockRecord tempRecord = goodsFragment.getRecord();
        if (tempRecord == null || !validateRecord(tempRecord)) {
            return;
        }

        presenter.save(tempRecord);
    }

    private boolean validateRecord(StockRecord tempRecord) {
        // The checks run in a fixed order and stop at the first failure, so only one toast shows.
        // The order is: warehouse id 0, storage time below 1, empty serial number, then a
        // commodity list that is null, empty or has fewer than two entries.
        if (tempRecord.getWarehouseId() == 0) {
            String content = 1 == recordType ? ResourceHelper.getString(R.string.rukucangku) : ResourceHelper.getString(R.string.chukucangku);
            showError(ResourceHelper.getString(R.string.qingxuanze) + content);
            return false;
        }

        if (tempRecord.getStorageOn() < 1) {
            String content = 1 == recordType ? ResourceHelper.getString(R.string.rukushijian) : ResourceHelper.getString(R.string.chukushijian);
            showError(ResourceHelper.getString(R.string.qingxuanze) + content);
            return false;
        }

        // 验证单号
        if (TextUtils.isEmpty(tempRecord.getSerialNum())) {
            String content = 1 == recordType ? ResourceHelper.getString(R.string.rukudanhao) : ResourceHelper.getString(R.string.chukudanhao);
            showError(ResourceHelper.getString(R.string.qingshuru) + content);
            return false;
        }

        if (CollectionUtils.isEmpty(tempRecord.getCommodities()) || tempRecord.getCommodities().size() < 2) {
            String content = 1 == recordType ? ResourceHelper.getString(R.string.rukushangpin) : ResourceHelper.getString(R.string.chukushangpin);
            showError(ResourceHelper.getString(R.string.qingtianjia) + content);
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is forwarded to goodsFragment.
        goodsFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void onLoadSuccess(String s) {
        // The serial number is applied only while the fragment is active, so a callback that
        // arrives later does nothing.
        if (goodsFragment.isActive()) {
            goodsFragment.applySerialNum(s);
        }
    }

    @Override
    public void onSaveSuccess() {
        showError(ResourceHelper.getString(R.string.save_success));
        // RESULT_OK tells the caller of start that a record was saved.
        setResult(RESULT_OK);
        finish();
    }

    public void loadData() {
        presenter.submit();
    }
}
