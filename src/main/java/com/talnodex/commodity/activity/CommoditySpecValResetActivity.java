/*
 * Lists the values of one commodity spec group and lets the user pick or add one, with
 * SpecValPresenter holding the state. The group arrives under the "spec" extra and goes to the
 * presenter in initData. initListeners then calls loadSpec, which comes back through showSpec to
 * fill the title and list. Taps on a row, the add-value text and the right button go to the
 * presenter, which can answer with showAddValDialog or finishWithSpecValue. The presenter must
 * exist before initListeners and any tap, and the adapter from initLayout before showSpec.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.CommoditySpecValAdapter;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommoditySpecValue2;
import com.talnodex.commodity.presenter.SpecValPresenter;
import com.talnodex.commodity.view.SupplierView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.InputDialog2;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

/**
 * 配置商品规格值
 */

public class CommoditySpecValResetActivity extends BaseActivity implements SupplierView {


    @BindView(R.id.top_left_text)
    TextView topLeftText;

    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.more_iv)
    ImageView moreIv;

    @BindView(R.id.top_container)
    RelativeLayout topContainer;

    @BindView(R.id.rv_values)
    RecyclerView rvValues;

    @BindView(R.id.tv_add_val)
    TextView tvAddVal;

    private CommoditySpecValAdapter specValAdapter;

    private SupplierView.SupplierPresenter presenter;

    /**
     * Starts for a result from an activity; on success the caller gets "spec" and "value" back in
     * onActivityResult.
     */
    public static void start(Activity context, CommoditySpecGroup spec, int requestCode) {
        Intent intent = new Intent(context, CommoditySpecValResetActivity.class);
        intent.putExtra("spec", spec);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new SpecValPresenter(this);
        // No null check here: a missing extra passes null to setSpec.
        CommoditySpecGroup spec = (CommoditySpecGroup) getIntent().getSerializableExtra("spec");
        presenter.setSpec(spec);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadSpec();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_comodity_spec_val_reset);
        ButterKnife.bind(this);
        topRightText.setText(R.string.queding);
        // The right button gets its text but starts hidden, so editSelectedSpecVal runs only once
        // something makes the button visible and it is tapped.
        topRightText.setVisibility(View.GONE);

        rvValues.setLayoutManager(new LinearLayoutManager(this));
        // Thin 0.5 dp lines in #dddddd separate the values.
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(
                ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvValues.addItemDecoration(dividerItemDecoration);
        specValAdapter = new CommoditySpecValAdapter(this);
        rvValues.setAdapter(specValAdapter);
        specValAdapter.setListener(new CommoditySpecValAdapter.SpecValListener() {
            @Override
            public void onItemClick(int position) {
                // Rows report their adapter position, which is passed to the presenter unchanged.
                presenter.selectSpecVal(position);
            }
        });
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.tv_add_val})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                presenter.editSelectedSpecVal();
                break;
            case R.id.tv_add_val:
                // Adding a value goes through resetInput rather than opening a dialog directly;
                // the presenter decides whether showAddValDialog follows.
                presenter.resetInput();
                break;
            default:
                break;

        }
    }


    /**
     * Returns both the group and the chosen value with RESULT_OK, then closes the page.
     */
    @Override
    public void finishWithSpecValue(CommoditySpecGroup spec, CommoditySpecValue2 value2) {
        Intent intent = new Intent();
        intent.putExtra("spec", spec);
        intent.putExtra("value", value2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showAddValDialog(String name, String text) {
        // name becomes the input hint and text pre-fills the box.
        new InputDialog2(this).setTitleText(R.string.guigezhi).setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.tianjia).setInputHint(name).setInputText(text).setRightButtonTextColor(Color.parseColor("#469aea")).
                setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override
                    public void onCancel(String text) {

                    }

                    @Override
                    public boolean onConfirm(String text) {
                        // Confirm passes the raw text and returns true for any input, including
                        // empty; any checking is left to addSpecVal.
                        presenter.addSpecVal(text);
                        return true;
                    }
                }).show();
    }

    @Override
    public void showSpec(CommoditySpecGroup commoditySpecGroup) {
        // Title comes from the group's name and the rows from its value list, each replaced on
        // every call.
        topActivityName.setText(commoditySpecGroup.getCommoditySpecName());
        specValAdapter.setItems(commoditySpecGroup.getValList());
    }
}
