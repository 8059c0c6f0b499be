/*
 * Lets the user pick one commodity brand from a searchable list and returns it to the calling
 * fragment. The activity is a thin view: it builds the list, then forwards row taps, search text,
 * top-bar taps and the result of the brand-manage screen to a BrandSelectPresenter. The presenter
 * calls back showTags to refill the list and finishWithBrand to deliver the choice. The current
 * brand travels in and out under the "selected_brand" extra. The presenter is created in initData,
 * so none of the listeners registered in initLayout may fire before that has run.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.CommodityTagAdapter;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.presenter.BrandSelectPresenter;
import com.talnodex.commodity.util.CommodityPermission;
import com.talnodex.commodity.view.CategoryView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class CommodityBrandsListActivity extends BaseActivity implements CategoryView{

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    private CommodityTagAdapter tagAdapter;
    /**
     * Null until initData. initListeners calls start on it, so initData must run first.
     */
    private CategoryView.CategoryPresenter presenter;

    /**
     * curBrand goes in as the Serializable "selected_brand" extra that initData reads back. The
     * result arrives in the fragment's onActivityResult under requestCode.
     */
    public static void start(Fragment fragment, CommodityBrand curBrand, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CommodityBrandsListActivity.class);
        intent.putExtra("selected_brand", curBrand);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override public void initLayout() {
        setContentView(R.layout.activity_commodity_brand_list);
        ButterKnife.bind(this);

        topActivityName.setText(R.string.xuanzepinpai);
        topRightText.setText(R.string.bianji);
        // When the user lacks brand-edit permission the edit entry is hidden rather than disabled,
        // so onClick's top_right_text branch cannot be reached.
        if (!CommodityPermission.canEditBrand()) {
            topRightText.setVisibility(View.GONE);
        }

        rvTags.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 dividerItemDecoration =
                new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvTags.addItemDecoration(dividerItemDecoration);
        tagAdapter = new CommodityTagAdapter(this);
        rvTags.setAdapter(tagAdapter);
        // Each row carries its CommodityBrand in TagSelection.getTag(). The cast assumes every row
        // shown here holds a brand, and the brand is passed along with its adapter position.
        tagAdapter.setListener(new CommodityTagAdapter.TagClickListener() {
            @Override public void onTagClick(int adapterPos, TagSelection tagSelection) {
                presenter.selectItem(adapterPos, (CommodityBrand) tagSelection.getTag());
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Filtering runs on every change with the full current text, so clearing the box
            // passes an empty string to filterItems.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.filterItems(s.toString());
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        CommodityBrand curBrand = (CommodityBrand) getIntent().getSerializableExtra("selected_brand");
        presenter = new BrandSelectPresenter(this);
        presenter.setSelectedCommodity(curBrand);
    }

    @Override public void initListeners() {
        super.initListeners();
        presenter.start();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                // Hands the current selection to the presenter instead of finishing here;
                // finishWithBrand is the callback that returns it.
                presenter.reportSelected();
                break;
            case R.id.top_right_text:
                // 101 is the request code that onActivityResult matches.
                CommodityBrandManageActivity.start(this, 101);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for request 101 whatever the resultCode is, so the list reloads even when the
        // manage screen was left without a result. If data carries last_created_id "b7", a
        // CommodityBrand with only id b7 becomes the selection before loadItems. Null data or an
        // empty id goes straight to loadItems.
        if (101 == requestCode) {
            // select the brand just created in the manage screen, if any
            String createdId = data == null ? null : data.getStringExtra("last_created_id");
            if (!TextUtils.isEmpty(createdId)) {
                // Only the id is set on this brand; its other fields stay at their defaults.
                CommodityBrand createdBrand = new CommodityBrand();
                createdBrand.setId(createdId);
                presenter.setSelectedCommodity(createdBrand);
            }
            presenter.loadItems();
        }
    }

    @Override public void showTags(ArrayList<TagSelection> tags) {
        tagAdapter.setTags(tags);
    }

    /**
     * Returns the chosen brand with RESULT_OK under the same "selected_brand" key that start used.
     */
    @Override public void finishWithBrand(CommodityBrand brand) {
        Intent data = new Intent();
        data.putExtra("selected_brand", brand);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
