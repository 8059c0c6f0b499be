/*
 * Lets the user choose several commodity labels, starting from the label ids passed in, and
 * returns the chosen CommodityTag list to the calling fragment. A TagSelectPresenter created in
 * initData holds the selection. Row taps toggle it by adapter position, showTags refills the list,
 * the top-left text submits the selection to the presenter, and finishWithLabels is the callback
 * that returns it. The top-right entry opens the label-manage screen, and coming back from it
 * triggers a reload so edits made there appear here.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.CommodityTagAdapter;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.presenter.TagSelectPresenter;
import com.talnodex.commodity.util.CommodityPermission;
import com.talnodex.commodity.view.ImageView2;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class CommodityLabelsListActivity extends BaseActivity implements ImageView2 {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;

    private CommodityTagAdapter tagAdapter;
    /**
     * Null until initData. The tap listener and initListeners both use it, so initData must run
     * before either fires.
     */
    private ImageView2.ImagePresenter presenter;

    /**
     * selectedLabels goes in as a Serializable extra. A null list reaches initData as null and is
     * passed to setSelectedIds as it is.
     */
    public static void start(Fragment fragment,
            ArrayList<String> selectedLabels,
            int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CommodityLabelsListActivity.class);
        intent.putExtra("selected_label_ids", selectedLabels);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_tag_list);
        ButterKnife.bind(this);

        topActivityName.setText(R.string.shangpinbiaoqian);
        topRightText.setText(R.string.bianji);
        if (!CommodityPermission.canEditLabel()) {
            topRightText.setVisibility(View.GONE);
        }

        rvTags.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 dividerItemDecoration =
                new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvTags.addItemDecoration(dividerItemDecoration);
        tagAdapter = new CommodityTagAdapter(this);
        rvTags.setAdapter(tagAdapter);
        tagAdapter.setListener(new CommodityTagAdapter.TagClickListener() {
            @Override public void onTagClick(int adapterPos, TagSelection tagSelection) {
                // Only the position is passed, so positions refer to the order last given to
                // showTags.
                presenter.toggleSelection(adapterPos);
            }
        });
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Unchecked cast of the Serializable extra, which holds whatever list start stored under
        // "selected_label_ids".
        ArrayList<String> selectedIds = (ArrayList<String>) getIntent().getSerializableExtra("selected_label_ids");
        presenter = new TagSelectPresenter(this);
        presenter.setSelectedIds(selectedIds);
    }

    @Override public void initListeners() {
        super.initListeners();
        presenter.loadTags();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                presenter.submitSelection();
                break;
            case R.id.top_right_text:
                CommodityLabelManageActivity.start(this, 101);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode) {
            // Reloads for request 101 whatever resultCode says, so returning from the manage
            // screen by any path refreshes the list.
            presenter.reload();
        }
    }

    @Override public void showTags(ArrayList<TagSelection> tags) {
        tagAdapter.setTags(tags);
    }

    /**
     * The result key "selected_labels" differs from the launch key "selected_label_ids": callers
     * get CommodityTag objects back, not ids.
     */
    @Override public void finishWithLabels(ArrayList<CommodityTag> tags) {
        Intent data = new Intent();
        data.putExtra("selected_labels", tags);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
