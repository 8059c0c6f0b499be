/*
 * Lets the user pick another brand tag for the brand tag passed to start and returns the outcome,
 * with the logic in a CommodityDetailView.CommodityDetailPresenter backed by
 * BrandTransferPresenter. start puts the tag in the intent, and initData reads it back and gives
 * it to the presenter before initListeners asks it to load. The presenter fills the title, current
 * tag, current selection and tag list through the view methods. Tapping a row toggles its
 * selection, confirm asks the presenter to submit, and the presenter may open a dialog that leads
 * to clearBrand or setBrand before finishWithResult returns the tag.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.adapter.CommodityTagAdapter;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.presenter.BrandTransferPresenter;
import com.talnodex.commodity.view.CommodityDetailView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class CommodityBrandTransferActivity extends BaseActivity implements CommodityDetailView {

    /**
     * userdefineTag must really be a CommodityBrand, or the cast throws ClassCastException;
     * initData reads it back under the same key.
     */
    public static void start(Activity activity, SortableTag userdefineTag, int requestCode) {
        Intent intent = new Intent(activity, CommodityBrandTransferActivity.class);
        intent.putExtra("transfer_tag", (CommodityBrand) userdefineTag);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_current_use)
    TextView tvCurrentUse;
    @BindView(R.id.tv_current_select)
    TextView tvCurrentSelect;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;

    /**
     * Created in initData; every row tap, confirm and dialog button goes through it.
     */
    CommodityDetailView.CommodityDetailPresenter presenter;
    CommodityTagAdapter adapter;
    Dialog dialog;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_brand_transfer);
        ButterKnife.bind(this);
        topRightText.setVisibility(View.GONE);
        rvTags.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 lineItemDecoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvTags.addItemDecoration(lineItemDecoration);
        adapter = new CommodityTagAdapter(this);
        rvTags.setAdapter(adapter);
        adapter.setListener(new CommodityTagAdapter.TagClickListener() {
            @Override
            public void onTagClick(int positon, TagSelection tagSelection) {
                presenter.toggleSelection(positon);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // getSerializableExtra gives null if the activity was started without this extra.
        SortableTag transferTag = (SortableTag) getIntent().getSerializableExtra("transfer_tag");
        presenter = new BrandTransferPresenter(this);
        presenter.setTarget(transferTag);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // loadTransferInfo relies on the target set in initData.
        presenter.loadTransferInfo();
    }

    @Override
    public void setTopTitle(String title) {
        topActivityName.setText(title);
    }

    @Override
    public void showCurrentTag(SortableTag sortableTag) {
        // A null tag leaves the current-use text as it was.
        if (sortableTag != null) {
            tvCurrentUse.setText(sortableTag.getShowingTag());
        }
    }

    @Override
    public void showCurrentSelect(TagSelection currentUse) {
        // Unlike showCurrentTag there is no null check, so currentUse and its tag must be
        // non-null.
        tvCurrentSelect.setText(currentUse.getTag().getShowingTag());
    }

    @Override
    public void showTags(ArrayList<TagSelection> tags) {
        adapter.setTags(tags);
    }

    @Override
    public void showTransferDialog(final SortableTag currentTag, TagSelection currentUse) {
        // The dialog is built once. Later calls reuse it, and its message and button texts are set
        // from the tags of each call.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DialogNoTitle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_transfer_brand, null);
            TextView cancelAll = (TextView) dialogView.findViewById(R.id.cancelAll);
            TextView cancelThis = (TextView) dialogView.findViewById(R.id.cancelThis);
            TextView cancelClose = (TextView) dialogView.findViewById(R.id.cancelClose);
            // cancelThis leads to presenter.clearBrand, cancelAll to presenter.setBrand and
            // cancelClose only closes; each dismisses first.
            cancelThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (presenter != null) {
                        presenter.clearBrand();
                    }
                }
            });
            cancelAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (presenter != null) {
                        presenter.setBrand();
                    }
                }
            });
            cancelClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);
        }
        // The views are looked up again on each call because the locals from the first build are
        // out of scope.
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView cancelThis = (TextView) dialog.findViewById(R.id.cancelThis);
        // Arguments in order: the tag being moved, then the chosen tag; the cancelThis label gets
        // only the first.
        content.setText(ResourceHelper.getStringWithArgs(R.string.quedingzhuanyidao_,
                new Object[]{currentTag.getShowingTag(), currentUse.getTag().getShowingTag()}));
        cancelThis.setText(ResourceHelper.getStringWithArgs(R.string.zhuanyibingshanchu_,
                new Object[]{currentTag.getShowingTag()}));
        dialog.show();
    }

    @Override
    public void finishWithResult(SortableTag sortableTag) {
        Intent intent = new Intent();
        if (sortableTag != null) {
            intent.putExtra("transfer_tag", (CommodityBrand) sortableTag);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.top_left_text, R.id.tv_confirm})
    public void onClick(View v) {
        // top_left_text finishes without setResult, so the caller gets RESULT_CANCELED; tv_confirm
        // leaves the outcome to the presenter.
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_confirm:
                presenter.submitSelected();
                break;
        }
    }
}
