/*
 * Shows one inbound or outbound warehouse record. start packs the type, record id and model id
 * into intent extras. initData reads them, chooses the title, creates the detail fragment and a
 * DetailPresenter. initLayout puts that fragment into the container, so it needs the fragment and
 * title that initData sets. initListeners then asks the presenter to search by type and id, and
 * the presenter answers through showDetail, which hands the record to the fragment, or through
 * showError, which shows a toast.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.contract.InOutContract;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.QueryParamKeys;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.presenter.DetailPresenter;

import java.util.HashMap;
import java.util.Map;

public class InOutWarehouseRecordDetailActivity extends BaseActivity implements InOutContract.DetailView<RecordDetailBean> {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;

    private Unbinder unbinder;
    InOutContract.Searchable presenter;
    private InOutWarehouseRecordDetailFragment detailFragment;
    private int type;
    private long recordId;
    private String title;

    public static void start(Context context, int type, long id, long modelId) {
        Intent intent = new Intent(context, InOutWarehouseRecordDetailActivity.class);
        intent.putExtra("param_type", type);
        intent.putExtra("param_id", id);
        intent.putExtra("param_model_id", modelId);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing extras fall back to type 1, record id -1 and model id 0.
        type = getIntent().getIntExtra("param_type", 1);
        recordId = getIntent().getLongExtra("param_id", -1);
        // Type 1 selects R.string.rukuxiangqing and every other value selects
        // R.string.chukuxiangqing.
        title = type == 1 ? ResourceHelper.getString2(R.string.rukuxiangqing) : ResourceHelper.getString2(R.string.chukuxiangqing);
        detailFragment = InOutWarehouseRecordDetailFragment.newInstance(type, getIntent().getLongExtra("param_model_id", 0));
        presenter = new DetailPresenter(this, type, recordId);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_common_right_img_view);
        unbinder = ButterKnife.bind(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, detailFragment);
        // commitAllowingStateLoss lets the replacement run even after the activity state has been
        // saved, at the cost that it may not be restored with that state.
        transaction.commitAllowingStateLoss();
        titleBar.setTitle(title);
        titleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Tapping the bottom bar asks the presenter to refresh.
        rlBottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void initListeners() {
        Map<String, Object> params = new HashMap<>();
        params.put(QueryParamKeys.INOUT_TYPE, type);
        params.put(QueryParamKeys.ID, recordId);
        // The query map holds the record's type and id; for example, type 2 and id 15 give
        // INOUT_TYPE=2 and ID=15.
        presenter.search(params);
    }

    @Override
    protected void onDestroy() {
        // View fields are cleared before the base class finishes destroying the activity.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the page through the same path as the title bar's left button.
        closePage();
    }

    private void closePage() {
        finish();
    }

    @Override
    public void showDetail(RecordDetailBean record) {
        detailFragment.bindData(record);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onFinished() {

    }
}
