/*
 * Shows commodity brands as a sortable tag list and lets the user open, move to the top, delete,
 * rename and add them, with the logic in a CommodityListView.CommodityListPresenter backed by
 * BrandTagPresenter. initData creates the presenter and asks it to load, and initListeners asks it
 * for the tags. The presenter answers through the view methods: showBrands fills the adapter, the
 * two dialog methods open input dialogs whose confirm buttons call back into the presenter, and
 * returnBrands ends the screen with the brand lists as its result. CommodityPermission.canEdit
 * decides whether the add button, the header row and the adapter's edit actions appear.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.SortedTagAdapter;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.presenter.BrandTagPresenter;
import com.talnodex.commodity.util.CommodityPermission;
import com.talnodex.commodity.view.CommodityListView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.InputDialog2;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class CommodityBrandManageActivity extends BaseActivity implements CommodityListView {

    /**
     * The result goes back to this fragment's onActivityResult with the given requestCode.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CommodityBrandManageActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CommodityBrandManageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started without asking for a result, so the result set by returnBrands reaches no caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommodityBrandManageActivity.class);
        context.startActivity(intent);
    }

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
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottom;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tags)
    RecyclerView tags;

    /**
     * Created in initData; every row action, dialog confirmation and activity result is passed to
     * it.
     */
    private CommodityListView.CommodityListPresenter presenter;
    /**
     * Created in initLayout; data reaches it only through showBrands.
     */
    private SortedTagAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initListeners calls loadTags on this presenter, so it must exist by then.
        presenter = new BrandTagPresenter(this);
        presenter.loadData();
    }

    @Override
    public void initLayout() {
        // The layout has to be set before ButterKnife.bind, since bind looks up the @BindView ids
        // in it.
        setContentView(R.layout.activity_sorted_tag);
        ButterKnife.bind(this);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.shangpinpinpaiguanli);
        tvAdd.setText(R.string.tianjiapinpai);
        tvName.setText(R.string.pinpaimingcheng);
        tvAdd.setVisibility(CommodityPermission.canEdit() ? View.VISIBLE : View.GONE);
        tags.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 lineItemDecoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        tags.addItemDecoration(lineItemDecoration);
        // The adapter gets the same edit flag as the add button, so both show or hide edit actions
        // together.
        adapter = new SortedTagAdapter(this, CommodityPermission.canEdit());
        tags.setAdapter(adapter);
        // Each callback passes the adapter position to the presenter unchanged.
        adapter.setOnTagActionListener(new SortedTagAdapter.OnTagActionListener() {
            @Override
            public void onTagClick(int positon) {
                presenter.beginEditTag(positon);
            }

            @Override
            public void onTopClick(int positon) {
                // 置顶
                presenter.moveTag(positon, 0);
            }

            @Override
            public void onDeleteClick(int positon) {
                presenter.deleteTag(positon);
            }
        });
        // Without edit rights the header row is hidden too, along with the add button above.
        if(!CommodityPermission.canEdit()){
            llHead.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadTags();
    }

    @Override
    public void showBrands(List<SortableTag> brands) {
        // Replaces the adapter's contents with the list the presenter sends.
        adapter.setTags(brands);
    }

    @Override
    public void showEditBrandDialog(final int index, String name, String hint) {
        InputDialog2 inputDialog = new InputDialog2(this);
        inputDialog.setTitleText(R.string.bianjipinpaimingcheng)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.queding)
                .setHintText(hint)
                .setInputText(name)
                .setRightButtonTextColor(Color.parseColor("#469aea"))
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override
                    public void onCancel(String s) {

                    }

                    @Override
                    public boolean onConfirm(String content) {
                        // The text goes on exactly as typed; this method makes no checks on it.
                        presenter.renameTag(index, content);
                        return true;
                    }
                }).show();
    }

    @Override
    public void showAddBrandDialog(String name, String hint) {
        InputDialog2 inputDialog = new InputDialog2(this);
        inputDialog.setTitleText(R.string.tianjiapinpai)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.tianjia)
                .setInputText(name)
                .setHintText(hint)
                .setRightButtonTextColor(Color.parseColor("#469aea"))
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override
                    public void onCancel(String s) {

                    }

                    @Override
                    public boolean onConfirm(String content) {
                        presenter.addTag(content);
                        return true;
                    }
                }).show();
    }

    @Override
    public void returnBrands(ArrayList<CommodityBrand> brands, ArrayList<CommodityBrand> fromType) {
        Intent intent = new Intent();
        intent.putExtra("brands", brands);
        if (!CollectionUtils.isEmpty(brands) && !CollectionUtils.isEmpty(fromType)) {
            // Report the last entry of fromType that is also contained in brands
            check:
            for (int i = fromType.size() - 1; i >= 0; i--) {
                for (int j = 0; j < brands.size(); j++) {
                    if (brands.get(j).getId().equals(fromType.get(i).getId())) {
                        intent.putExtra("last_created_id", fromType.get(i).getId());
                        break check;
                    }
                }
            }
        }
        // RESULT_OK is sent even when no id matched, so a caller must check whether
        // last_created_id is present.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter after super, so the presenter must match requestCode
        // itself.
        presenter.handleTransferResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.top_left_text, R.id.tv_add})
    public void onClick(View v) {
        // A click on top_left_text goes to presenter.showTags and one on tv_add to
        // presenter.clearSearch; any other id is ignored.
        switch (v.getId()) {
            case R.id.top_left_text:
                presenter.showTags();
                break;
            case R.id.tv_add:
                presenter.clearSearch();
                break;
        }
    }
}
