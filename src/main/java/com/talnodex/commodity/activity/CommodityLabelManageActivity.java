/*
 * Lists commodity labels and, for users with label-edit permission, lets them add, rename, move to
 * the top and delete labels. Every action goes to a TagManagePresenter built in initData, which
 * answers through the AttributeView callbacks. showLabels refills the SortedTagAdapter, the two
 * dialog methods open InputDialog2 prompts whose confirmation goes back to the presenter, and
 * finishWithLabels returns the list under "labels". Permission is checked in several places: the
 * add entry, the header row, the adapter and setAddLabelVisible.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.SortedTagAdapter;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.presenter.TagManagePresenter;
import com.talnodex.commodity.util.CommodityPermission;
import com.talnodex.commodity.view.AttributeView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.InputDialog2;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class CommodityLabelManageActivity extends BaseActivity implements AttributeView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_add_label)
    TextView tvAddLabel;

    @BindView(R.id.ll_head) LinearLayout llHead;
    @BindView(R.id.rv_labels)
    RecyclerView rvLabels;
    private SortedTagAdapter tagAdapter;
    /**
     * Null until initData. The adapter callbacks and the loadTags call in initListeners
     * dereference it, so initData must run first.
     */
    private AttributeView.AttributePresenter presenter;

    /**
     * Three launchers are offered. The fragment and activity forms wait for a result from
     * finishWithLabels, while the Context form starts the screen with no result to deliver.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CommodityLabelManageActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CommodityLabelManageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CommodityLabelManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_label_manage);
        ButterKnife.bind(this);
        // The save text is set but hidden straight away, and nothing in this class makes it
        // visible again.
        topRightText.setText(R.string.baocun);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.shangpinbiaoqianguanli);

        if (!CommodityPermission.canEditLabel()) {
            tvAddLabel.setVisibility(View.GONE);
        }

        // The adapter receives the edit permission, and the add entry and header are hidden by the
        // same check, so one permission governs all three.
        tagAdapter = new SortedTagAdapter(this, CommodityPermission.canEditLabel());
        rvLabels.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 dividerItemDecoration =
                new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvLabels.addItemDecoration(dividerItemDecoration);
        rvLabels.setAdapter(tagAdapter);
        tagAdapter.setOnTagActionListener(new SortedTagAdapter.OnTagActionListener() {
            @Override public void onTagClick(int position) {
                presenter.showEditDialog(position);
            }

            @Override public void onTopClick(int position) {
                // move the label to the first position
                presenter.reorderTag(position,0);
            }

            // Delete, rename and move-to-top pass only an adapter position, and those positions
            // follow the order last given to showLabels.
            @Override public void onDeleteClick(int position) {
                presenter.removeTag(position);
            }
        });
        if (!CommodityPermission.canEditLabel()) {
            llHead.setVisibility(View.GONE);
        }
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        presenter = new TagManagePresenter(this);
    }

    @Override public void initListeners() {
        super.initListeners();

        presenter.loadTags();
    }

    @OnClick({R.id.tv_add_label, R.id.top_left_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                // Hands control to presenter.showTags instead of finishing here.
                presenter.showTags();
                break;
            case R.id.top_right_text:
                finish();
                break;
            case R.id.tv_add_label:
                presenter.showAddDialog();
                break;
            default:
                break;
        }
    }

    /**
     * title prefills the input and defaultValue becomes the hint. Nulls are turned into an empty
     * string so the dialog never receives null. The dialog's heading is fixed to the add-label
     * resource and does not use title.
     */
    @Override public void showAddLabelDialog(String title, String defaultValue) {
        if (title == null) {
            title = "";
        }
        if (defaultValue == null) {
            defaultValue = "";
        }
        new InputDialog2(this).setTitleText(R.string.tianjiabiaoqian)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.tijiao)
                .setRightButtonTextColor(Color.parseColor("#469aea"))
                .setInputText(title)
                .setInputHint(defaultValue)
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override public void onCancel(String s) {
                    }

                    // Any confirmed text, including an empty one, goes to presenter.addTag
                    // unchanged.
                    @Override public boolean onConfirm(String edit) {
                        presenter.addTag(edit);
                        return true;
                    }
                }).show();
    }

    /**
     * position and tag are final because the anonymous listener captures them. When title is null
     * or empty, the input is prefilled with tag.getShowingTag(). For example, a null title with a
     * tag showing "Sale" prefills "Sale", while a title of "New" prefills "New".
     */
    @Override public void showRenameDialog(final int position, final CommodityTag tag, String title, String defaultValue) {
        if (title == null) {
            title = "";
        }
        if (defaultValue == null) {
            defaultValue = "";
        }
        new InputDialog2(this).setTitleText(R.string.chongmingmingbiaoqian)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.tijiao)
                .setRightButtonTextColor(Color.parseColor("#469aea"))
                .setInputText(TextUtils.isEmpty(title) ? tag.getShowingTag() : title)
                .setInputHint(defaultValue)
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override public void onCancel(String s) {
                    }

                    @Override public boolean onConfirm(String edit) {
                        presenter.renameTag(position, edit);
                        return true;
                    }
                }).show();
    }

    /**
     * The copy widens ArrayList<CommodityTag> to ArrayList<SortableTag>, the element type the
     * adapter takes; Java generics would not accept the original list directly.
     */
    @Override public void showLabels(ArrayList<CommodityTag> labels) {
        ArrayList<SortableTag> tags = new ArrayList<>();
        tags.addAll(labels);
        tagAdapter.setTags(tags);
    }

    @Override public void setAddLabelVisible(boolean visible) {
        // Permission overrides the presenter's request, so the entry shows only when both are
        // true. visible=true without edit permission still gives GONE.
        tvAddLabel.setVisibility(visible && CommodityPermission.canEditLabel() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the current labels with RESULT_OK under "labels".
     */
    @Override public void finishWithLabels(ArrayList<CommodityTag> labels) {
        Intent data = new Intent();
        data.putExtra("labels", labels);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
