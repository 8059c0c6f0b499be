/*
 * Screen that lists units and lets the user add and delete them. It implements WarehouseView and
 * passes every user action to a UnitPresenter, which answers through showUnitList and
 * showAddDialog. initData must create the presenter before initListeners asks it to load units;
 * the adapter callbacks built in initLayout read it only when tapped. The edit permission from
 * CommodityPermission decides whether the add button, the header row and the adapter's edit
 * actions are available.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.adapter.SortedTagAdapter;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.presenter.UnitPresenter;
import com.talnodex.commodity.util.CommodityPermission;
import com.talnodex.commodity.view.WarehouseView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.InputDialog2;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.List;

public class CommodityUnitManageActivity extends BaseActivity implements WarehouseView {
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
    @BindView(R.id.tv_name_postfix)
    TextView tvNamePostFix;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tags)
    RecyclerView tags;

    /**
     * The adapter is built with the same edit-permission flag as the add button, so its rows
     * follow that check.
     */
    private SortedTagAdapter tagAdapter;
    /**
     * Created in initData. The click handlers, the adapter callbacks and initListeners all call
     * through it, so it must be set before any of them runs.
     */
    private WarehouseView.WarehousePresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CommodityUnitManageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the same empty intent as start. This class never calls setResult, so the caller
     * receives RESULT_CANCELED with no data when the screen finishes.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CommodityUnitManageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();

        presenter = new UnitPresenter(this);
        presenter.onStart();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sorted_tag);
        ButterKnife.bind(this);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.jiliangdanweiguanli);
        tvAdd.setText(R.string.tianjiadanwei);
        tvName.setText(R.string.danweimingcheng);
        tvNamePostFix.setText("(" +ResourceHelper.getString2(R.string.bukechongmingming)+ ")");

        // Without edit permission the add button is hidden here and the header row further down.
        if (!CommodityPermission.hasEditPermission()) {
            tvAdd.setVisibility(View.GONE);
        }

        tags.setLayoutManager(new LinearLayoutManager(this));
        final DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(
                ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        tags.addItemDecoration(dividerItemDecoration);
        tagAdapter = new SortedTagAdapter(this, CommodityPermission.hasEditPermission());
        tags.setAdapter(tagAdapter);
        tagAdapter.setOnTagActionListener(new SortedTagAdapter.OnTagActionListener() {
            @Override
            public void onTagClick(int position) {
                // Tapping a row never opens an editor; it only repeats the postfix message as a
                // toast.
                ToastUtils.showToast(CommodityUnitManageActivity.this, ResourceHelper.getString2(R.string.bukechongmingming));
            }

            @Override
            public void onTopClick(int position) {
                // Passes the row position with a fixed 0 to renameUnit. What the 0 selects is
                // decided inside the presenter.
                presenter.renameUnit(position, 0);
            }

            @Override
            public void onDeleteClick(int position) {
                presenter.deleteUnit(position);
            }
        });
        if (!CommodityPermission.hasEditPermission()) {
            llHead.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Loading starts here rather than in initData. The rows arrive later through showUnitList,
        // which replaces the adapter's list on each call.
        presenter.loadUnits();
    }

    @Override
    public void showUnitList(List<SortableTag> tags) {
        tagAdapter.setTags(tags);
    }

    /**
     * top_activity_name is bound to this method but has no case in the switch. Title taps do
     * nothing.
     */
    @OnClick({R.id.top_left_text, R.id.tv_add, R.id.top_activity_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_add:
                // The activity never opens the add dialog itself. This only resets the presenter's
                // input, and the dialog appears through the showAddDialog callback.
                presenter.resetInput();
                break;
        }
    }

    @Override
    public void showAddDialog(String input, String hint) {
        new InputDialog2(CommodityUnitManageActivity.this).setTitleText(ResourceHelper.getString2(R.string.tianjiadanwei))
                .setLeftButtonText(R.string.quxiao).setRightButtonText(R.string.tianjia).setInputText(input)
                .setInputHint(hint).setRightButtonTextColor(Color.parseColor("#469aea"))
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override
                    public void onCancel(String text) {

                    }

                    @Override
                    public boolean onConfirm(String text) {
                        presenter.addUnit(text);
                        // Returns true for every text, empty included, so this side never rejects
                        // input and leaves all checking to addUnit.
                        return true;
                    }
                }).show();
    }
}
