/*
 * Lets the user edit a commodity's code and barcode, either as one pair or as one pair per
 * specification row, and returns the result to the calling fragment. The static starters pack
 * extras under "norms", "bar_codes", "bar_code" and "isedit". initData hands those extras to the
 * presenter, and initLayout binds the views and forwards every adapter and text edit to it.
 * initListeners then asks the presenter to load. The presenter answers through the view callbacks,
 * which show either the single-pair panel or the multi-row list, show toasts, or finish the
 * activity with RESULT_OK and the edited data.
 */
package com.talnodex.commodity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.adapter.BarCodeAdapter;
import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommoditySpec;
import com.talnodex.commodity.entity.CommodityWithSpecs;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.presenter.CommodityEditPresenter;
import com.talnodex.commodity.view.ProductSelectView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.view.impl.ScanLoginInfoActivity;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

/**
 * 商品规格条码和商品编码设置界面
 */
public class BarCodeSettingActivity extends BaseActivity implements ProductSelectView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    /**
     * Despite the tv prefix this is an EditText; in edit mode setProductSelected disables it so
     * the code cannot be changed.
     */
    @BindView(R.id.tv_single_code)
    EditText tvSingleCode;
    @BindView(R.id.et_single_bar)
    EditText etSingleBar;
    @BindView(R.id.ll_single_bar_code)
    LinearLayout llSingleBarCode;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.rv_bar_codes)
    RecyclerView rvBarCodes;
    @BindView(R.id.ll_multi_bar_code)
    LinearLayout llMultiBarCode;
    /**
     * Shared alert area: both single-field validators are given this same view, so one message
     * slot serves the code and the barcode.
     */
    @BindView(R.id.tv_alert_view)
    TextView tvAlertView;
    @BindView(R.id.scan_iv)
    ImageView ivScan;
    /**
     * Rows for the multi-spec mode; its listener forwards each toggle and edit to the presenter by
     * row position.
     */
    BarCodeAdapter adapter;
    /**
     * Created in initData; initListeners calls loadData on it, so it must be assigned before that
     * call or a NullPointerException follows.
     */
    ProductSelectPresenter presenter;

    /**
     * Sends only isedit=false; the int passed as resultCode is used as the request code, so the
     * caller's onActivityResult receives it as requestCode.
     */
    public static void startForResult(Fragment fragment, int resultCode){
        Intent intent = new Intent(fragment.getContext(), BarCodeSettingActivity.class);
        intent.putExtra("isedit", false);
        fragment.startActivityForResult(intent, resultCode);
    }

    /**
     * Wraps the existing code and barcode in a new CommodityWithSpecs under "bar_code", which
     * reaches presenter.setCommodity together with the isedit flag.
     */
    public static void startForEdit(Fragment fragment, int resultCode, String code, String barcode, boolean isedit){
        Intent intent = new Intent(fragment.getContext(), BarCodeSettingActivity.class);
        CommodityWithSpecs item = new CommodityWithSpecs();
        item.setCode(code);
        item.setBarcode(barcode);
        intent.putExtra("bar_code", item);
        intent.putExtra("isedit", isedit);
        fragment.startActivityForResult(intent, resultCode);
    }

    /**
     * Passes the specification groups under "norms" with no earlier rows and no single item.
     */
    public static void startWithNorms(Fragment fragment, int resultCode, ArrayList<CommoditySpecGroup> norms) {
        Intent intent = new Intent(fragment.getContext(), BarCodeSettingActivity.class);
        intent.putExtra("norms", norms);
        intent.putExtra("isedit", false);
        fragment.startActivityForResult(intent, resultCode);
    }

    /**
     * Like startWithNorms, but also passes earlier rows under "bar_codes"; both lists reach
     * presenter.setSpecsAndItems in initData.
     */
    public static void startWithNormsAndBarCodes(Fragment fragment, int resultCode, ArrayList<CommoditySpecGroup> norms, ArrayList<CommodityWithSpecs> bar_codes) {
        Intent intent = new Intent(fragment.getContext(), BarCodeSettingActivity.class);
        intent.putExtra("norms", norms);
        intent.putExtra("bar_codes", bar_codes);
        intent.putExtra("isedit", false);
        fragment.startActivityForResult(intent, resultCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing extras come back as null and isedit defaults to false, so the presenter can
        // receive any mix of null lists and a null single item depending on which starter was
        // used.
        Intent intent = getIntent();
        ArrayList<CommoditySpec> norms = (ArrayList<CommoditySpec>) intent.getSerializableExtra("norms");
        ArrayList<CommodityModel> item = (ArrayList<CommodityModel>) intent.getSerializableExtra("bar_codes");
        CommodityWithSpecs bar_code = (CommodityWithSpecs) intent.getSerializableExtra("bar_code");
        boolean isedit = intent.getBooleanExtra("isedit",false);
        presenter = new CommodityEditPresenter(this);
        // The same norms list goes to both setSpecsAndItems and setSpecs; setCommodity then
        // receives the single item, which is null unless startForEdit was used.
        presenter.setSpecsAndItems(norms, item);
        presenter.setSpecs(norms);
        presenter.setCommodity(bar_code,isedit);
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_bar_code_setting);
        ButterKnife.bind(this);

        // The left button shows no text but still finishes the page when tapped.
        topLeftText.setText("");
        topRightText.setText(R.string.baocun);
        topActivityName.setText(ResourceHelper.getString2(R.string.bianji) + ResourceHelper.getString2(R.string.bianma) + "/" + ResourceHelper.getString2(R.string.tiaoxingma));

        adapter = new BarCodeAdapter(this);
        adapter.setListener(new BarCodeAdapter.BarCodeListener() {
            @Override
            public void onItemSelected(int position) {
                presenter.toggleSelected(position);
            }

            @Override
            public void onCodeChanged(TextView v, int position, String content) {
                presenter.onCodeEdited(v, position, content);
            }

            @Override
            public void onBarChanged(TextView v, int position, String content) {
                presenter.onBarEdited(v, position, content);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvBarCodes.setLayoutManager(mLayoutManager);
        // Gap of 8 dp in a light grey between rows.
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 8.0F), Color.parseColor("#f4f4f4"));
        rvBarCodes.addItemDecoration(itemDecoration);
        rvBarCodes.setVerticalScrollBarEnabled(false);
        rvBarCodes.setAdapter(adapter);

        // 监听编辑框文本变化
        tvSingleCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.validateCode(tvAlertView, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSingleBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires also when a scan result is written into this field in onActivityResult, so
                // scanned barcodes go through the same check.
                presenter.validateBarcode(tvAlertView, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loading starts here rather than in initData because the presenter's answer fills views
        // and the adapter that initLayout creates.
        presenter.loadData();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.cb_select_all, R.id.scan_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.scan_iv:
                // The scan result comes back with requestCode REQUEST_SCAN, and onActivityResult
                // writes it into the single barcode field.
                ScanLoginInfoActivity.startForResult(this, REQUEST_SCAN, 1111);
                break;
            case R.id.top_right_text:
                // Validation, and the choice between returnBarCodes and returnSingleBarCode, are
                // left to the presenter.
                presenter.save();
                break;

            case R.id.cb_select_all:
                presenter.toggleAllSelected();
                break;
        }
    }

    @Override
    public void setProductSelected(CommodityModel commodityModel, boolean isedit) {
        // Single-pair mode: show the one code/barcode panel and hide the list.
        llSingleBarCode.setVisibility(View.VISIBLE);
        llMultiBarCode.setVisibility(View.GONE);
        tvSingleCode.setText(commodityModel.getCommodityCode());
        etSingleBar.setText(commodityModel.getCommodityBar());

        // In edit mode only the code becomes read-only; the barcode stays editable.
        if(isedit)
        {
            tvSingleCode.setEnabled(false);
            tvSingleCode.setFocusable(false);
        }
    }

    @Override
    public void showProducts(ArrayList<CommodityModel> items) {
        // Multi-spec mode: hide the single panel and hand the rows to the adapter.
        llSingleBarCode.setVisibility(View.GONE);
        llMultiBarCode.setVisibility(View.VISIBLE);

        adapter.setItems(items);
    }

    @Override
    public void returnBarCodes(ArrayList<CommodityModel> items) {
        // Returns the whole row list under "bar_codes", the same key the starters use for input.
        Intent data = new Intent();
        data.putExtra("bar_codes", items);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showDuplicateBarTip(String name) {
        ToastUtils.showToast(this, ResourceHelper.getString2(R.string.guige) + name + ResourceHelper.getString2(R.string.tiaoxingma)+ResourceHelper.getString2(R.string.chongfutixing));
    }

    @Override
    public void showDuplicateCodeTip(String name) {
        ToastUtils.showToast(this, ResourceHelper.getString2(R.string.guige) + name + ResourceHelper.getString2(R.string.bianma)+ResourceHelper.getString2(R.string.chongfutixing));
    }

    @Override
    public void showEmptyCodeTip(String name) {
        // With an empty name the spec prefix is dropped, leaving only the message that the code
        // cannot be empty.
        ToastUtils.showToast(this, (TextUtils.isEmpty(name) ? "" : ResourceHelper.getString2(R.string.guige)+ name )+ ResourceHelper.getString2(R.string.bianma)+ResourceHelper.getString2(R.string.bunengweikong));
    }

    @Override
    public void returnSingleBarCode(CommodityModel commodityModel, boolean isedit) {
        Intent data = new Intent();
        // The cast requires the model to be a CommodityWithSpecs at runtime, otherwise a
        // ClassCastException is thrown; the key matches the one startForEdit uses.
        data.putExtra("bar_code", (CommodityWithSpecs)commodityModel);
        data.putExtra("isedit", isedit);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        cbSelectAll.setChecked(selectAll);
    }

    @Override
    public void showCodeOverLimit(String name) {
        // The figure 50 is a literal in the message and is independent of whatever check the
        // presenter applies.
        ToastUtils.showToast(BarCodeSettingActivity.this,ResourceHelper.getString2(R.string.guige)+name+ResourceHelper.getString2(R.string.bianma)+ResourceHelper.getString2(R.string.zuiduobunengchaoguo)+"50");
    }

    @Override
    public void showBarOverLimit(String name) {
        // The figure 30 is likewise a literal appended to the barcode message.
        ToastUtils.showToast(BarCodeSettingActivity.this,ResourceHelper.getString2(R.string.guige)+name+ResourceHelper.getString2(R.string.tiaoxingma)+ResourceHelper.getString2(R.string.zuiduobunengchaoguo)+"30");
    }

    /**
     * Request code for the single barcode scan started from scan_iv.
     */
    private static final int REQUEST_SCAN = 10001;
    /**
     * Base request code for row scans: REQUEST_GROUP_SCAN + n refers to row n.
     */
    private static final int REQUEST_GROUP_SCAN = 12321;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            final String result = data.getStringExtra("sncode");
            if (requestCode == REQUEST_SCAN) {
                etSingleBar.setText(result);
            } else if (requestCode >= REQUEST_GROUP_SCAN && requestCode < REQUEST_GROUP_SCAN + adapter.getItemCount()){
                presenter.onBarEdited(null, requestCode - REQUEST_GROUP_SCAN, result);
                // The presenter gets no view for this row, so the whole list is redrawn to show
                // the scanned barcode.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
