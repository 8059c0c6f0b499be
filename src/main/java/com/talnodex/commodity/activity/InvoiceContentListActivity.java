/*
 * Shows the invoice content choices as a list, lets the user pick one and hands the pick back to
 * the launching activity. start passes an optional preselected TagEntity. initData builds the
 * presenter and gives it that preselection, initListeners asks it to load, and the presenter
 * answers through showTags. A tap goes to presenter.selectItem, and returnSelected sets the result
 * and finishes. The presenter's state is saved and restored across recreation.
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

import com.talnodex.commodity.adapter.CommodityTagAdapter;
import com.talnodex.commodity.entity.ContentEntry;
import com.talnodex.commodity.entity.TagEntity;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.presenter.InvoicePresenter;
import com.talnodex.commodity.view.BarcodeView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

/**
 * 功能：发票内容列表
 */
public class InvoiceContentListActivity extends BaseActivity implements BarcodeView {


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

    private CommodityTagAdapter tagAdapter;
    private BarcodePresenter presenter;

    public static void start(Activity mActivity, TagEntity selected, int targetCode) {
        Intent intent = new Intent(mActivity, InvoiceContentListActivity.class);
        // The extra is added only when a selection exists, which is what the containsKey check in
        // initData relies on.
        if (null != selected) {
            intent.putExtra("selected", selected);
        }
        mActivity.startActivityForResult(intent, targetCode);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // presenter is assigned only in initData, so this call needs initData to have run first.
        presenter.loadContents();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new InvoicePresenter(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("selected")) {
                // start stores a TagEntity under this key, so the cast holds; a null value is not
                // passed on.
                TagEntity selected = (TagEntity) bundle.getSerializable("selected");
                if (null != selected) {
                    presenter.setSelectedContent(selected);
                }
            }
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_invoice_content_list);
        ButterKnife.bind(this);
        topLeftText.setVisibility(View.VISIBLE);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.fapiaoneirong);

        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvTags.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 decoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvTags.addItemDecoration(decoration);
        tagAdapter = new CommodityTagAdapter(this);
        rvTags.setAdapter(tagAdapter);
        tagAdapter.setListener(new CommodityTagAdapter.TagClickListener() {
            @Override
            public void onTagClick(int position, TagSelection tag) {
                // The tag object is ignored; only the position reaches the presenter.
                presenter.selectItem(position);
            }
        });
    }

    @Override
    public void showTags(ArrayList<TagSelection> result) {
        tagAdapter.setTags(result);
    }

    @Override
    public void returnSelected(ContentEntry item) {
        Intent data = new Intent();
        // Reuses the "selected" key that start uses, so the caller reads the pick back the same
        // way it passed the preselection.
        data.putExtra("selected", (TagEntity) item);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs presenter to be non-null, and it is assigned only in initData; savedInstanceState
        // is null on a first launch.
        presenter.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state written here is what onCreate later hands to restoreState.
        presenter.saveState(outState);
    }
}
