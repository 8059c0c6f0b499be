/*
 * Lets the user pick one commodity unit from a searchable list and returns it to the calling
 * screen. A caller uses start, which passes the target unit and the already selected units as
 * extras. initData builds a UnitSelectPresenter from them, and initListeners asks it to load. From
 * then on, row taps, search text and the right-hand button go to the presenter. The presenter
 * drives this screen back through the TagView callbacks, which show tags, set the search text,
 * open unit management or finish with a chosen unit.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.CommodityUnitAdapter;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.presenter.UnitSelectPresenter;
import com.talnodex.commodity.util.CommodityPermission;
import com.talnodex.commodity.view.TagView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class CommodityUnitsListActivity extends BaseActivity implements TagView {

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
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R.id.et_search)
    EditText etSearch;
    private CommodityUnitAdapter adapter;
    private TagView.TagPresenter presenter;

    /**
     * The extra keys must match those read in initData. The chosen unit comes back to the caller's
     * onActivityResult under requestCode, in the "unitTarget" extra.
     */
    public static void start(Activity activity, CommodityUnit unitTarget,
                             ArrayList<CommodityUnit> unitsSelected, int requestCode) {
        Intent intent = new Intent(activity, CommodityUnitsListActivity.class);
        intent.putExtra("unitTarget", unitTarget);
        intent.putExtra("unitsSelected", unitsSelected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_units_list);
        ButterKnife.bind(this);
        topRightText.setText(R.string.bianji);
        topActivityName.setText(R.string.xuanzedanwei);
        // Without the permission the right-hand button is hidden, so presenter.onConfirm cannot be
        // reached from it.
        if (!CommodityPermission.hasPermission()) {
            topRightText.setVisibility(View.GONE);
        }
        rvTags.setLayoutManager(new LinearLayoutManager(this));
        // A 0.5 dp light grey line is drawn between rows.
        DividerItemDecoration2 admDecoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvTags.addItemDecoration(admDecoration);
        adapter = new CommodityUnitAdapter(this);
        rvTags.setAdapter(adapter);
        adapter.setListener(new CommodityUnitAdapter.UnitClickListener() {
            @Override
            public void onUnitClick(int position) {
                // The adapter reports only the row position; which unit that is and what follows
                // is left to the presenter.
                presenter.onItemSelected(position);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, including the setText done by setSearchText, so a
                // programmatic text change also reruns the search.
                presenter.onSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(Bundle extra) {
        super.initData(extra);
        CommodityUnit unitTarget = (CommodityUnit) getIntent().getSerializableExtra("unitTarget");
        // An unchecked cast; the extra must be an ArrayList of CommodityUnit, as start puts it.
        ArrayList<CommodityUnit> unitsSelected = (ArrayList<CommodityUnit>) getIntent().getSerializableExtra("unitsSelected");
        presenter = new UnitSelectPresenter(this);
        presenter.setSelectedUnit(unitTarget);
        presenter.setUnitList(unitsSelected);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loading waits until the presenter has been built in initData.
        presenter.loadData();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                presenter.onConfirm();
                break;
            default:
        }
    }

    @Override
    public void setSearchText(String text) {
        // A null text is shown as an empty box; either way the text watcher passes the new value
        // on to presenter.onSearch.
        etSearch.setText((text == null) ? "" : text);
    }

    @Override
    public void showUnits(ArrayList<TagSelection> list) {
        adapter.setTags(list);
    }

    @Override
    public void openUnitManage() {
        // Request code 101 is the one matched in onActivityResult.
        CommodityUnitManageActivity.startForResult(this, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded for any result code, so units edited on the management screen show
        // up even if that screen was left without RESULT_OK.
        if (101 == requestCode) {
            presenter.loadData();
        }
    }

    /**
     * When unitId or unitName is empty it is copied from id or name first, so the caller can read
     * either pair. For example, a unit with id "7" and no unitId returns with unitId "7". A null
     * unit is still returned with RESULT_OK.
     */
    @Override
    public void finishWithUnit(CommodityUnit unitTarget) {
        if (unitTarget != null) {
            if (TextUtils.isEmpty(unitTarget.getUnitId())) {
                unitTarget.setUnitId(unitTarget.getId());
            }
            if (TextUtils.isEmpty(unitTarget.getUnitName())) {
                unitTarget.setUnitName(unitTarget.getName());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("unitTarget", unitTarget);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
