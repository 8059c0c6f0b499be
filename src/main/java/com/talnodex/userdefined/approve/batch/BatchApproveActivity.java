/*
 * Drives a screen for handling several approval records at once: agreeing, rejecting or handing
 * them to another contact. BatchApprovePresenter supplies pages of ApproveItem rows, and this
 * class shows them through BatchApproveAdapter with a select-all row kept at the top. The
 * presenter reports back through the BatchApproveView methods for rows, loading state, results and
 * messages. Each action reads the checked rows from the shared items list, collects a remark in an
 * InputDialog3 and passes their detail ids to the presenter. Hand-off first opens a contact picker
 * and continues in onActivityResult, and dataChanged is returned to the caller when the screen
 * closes.
 */
package com.talnodex.userdefined.approve.batch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.userdefined.approve.batch.entity.ApproveItem;
import com.talnodex.userdefined.approve.batch.presenter.BatchApprovePresenter;
import com.talnodex.userdefined.approve.batch.view.BatchApproveView;
import com.talnodex.userdefined.approve.batch.view.adapters.BatchApproveAdapter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.InputDialog3;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for BatchApprovePresenter and as the click, refresh and load-more listener for
 * its own widgets.
 */
public class BatchApproveActivity extends UserTrackActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, BatchApproveView {

    @BindView(R.id.top_left_text)
    TextView top_left_text;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;

    @BindView(R.id.approve_list)
    IRecyclerView approve_list;

    @BindView(R.id.nodata)
    RelativeLayout nodata;

    @BindView(R.id.actions)
    LinearLayout actions;

    @BindView(R.id.agree)
    LinearLayout agree;
    @BindView(R.id.reject)
    LinearLayout reject;
    @BindView(R.id.transmit)
    LinearLayout transmit;

    private BatchApprovePresenter presenter;
    private BatchApproveAdapter adapter;
    private LoadMoreFooterView footer;

    /**
     * Passed to the adapter when it is created and refilled in place by showItems, never
     * reassigned; index 0 holds the select-all row whenever the list is not empty.
     */
    private List<ApproveItem> items = new ArrayList<>();
    private LoadingDialog loadingDialog;

    /**
     * Set once the presenter reports a result or a message; finishWithResult sends it back as the
     * needrefresh extra so the caller can decide to reload.
     */
    private boolean dataChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_approve);

        initViews();
        loadData();
    }

    private void initViews() {
        // Binding must come first, because every @BindView field below is null until it runs.
        ButterKnife.bind(this);

        presenter = new BatchApprovePresenter();
        // The presenter is attached before loadData runs so its callbacks have a view to reach.
        presenter.attachView(this);

        top_left_text.setOnClickListener(this);
        top_activity_name.setText(ResourceHelper.getString2(R.string.piliangshenpi));
        top_right_text.setVisibility(View.GONE);

        adapter = new BatchApproveAdapter(this, items);
        approve_list.setLayoutManager(new LinearLayoutManager(this));
        footer = (LoadMoreFooterView) approve_list.getLoadMoreFooterView();
        // Load-more starts off, and showItems turns it on only after a full page arrives.
        approve_list.setLoadMoreEnabled(false);
        approve_list.setIAdapter(adapter);
        approve_list.setOnRefreshListener(this);
        approve_list.setOnLoadMoreListener(this);

        agree.setOnClickListener(this);
        reject.setOnClickListener(this);
        transmit.setOnClickListener(this);
    }

    private void loadData() {
        presenter.loadFirstPage();
    }

    @Override
    public void showLoading() {
        // Created on first use and then reused; the isShowing check keeps a second call from
        // showing it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A page of exactly 20 rows means more may follow, so load-more stays on; a shorter page ends
     * paging, and after the first page it also shows the end marker. For example, a first page of
     * 20 enables load-more, and a second page of 7 disables it and sets THE_END.
     */
    @Override
    public void showItems(boolean isFirstPage, List<ApproveItem> list) {
        if (isFirstPage) {
            items.clear();
            if (list.size() == 20) {
                approve_list.setLoadMoreEnabled(true);
                footer.setStatus(LoadMoreFooterView.Status.GONE);
            } else {
                approve_list.setLoadMoreEnabled(false);
            }
        } else {
            if (list.size() == 20) {
                approve_list.setLoadMoreEnabled(true);
                footer.setStatus(LoadMoreFooterView.Status.GONE);
            } else {
                approve_list.setLoadMoreEnabled(false);
                footer.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
        items.addAll(list);
        // The select-all row is inserted after the new rows are appended, so it sits at index 0 on
        // the first page and is not added again on later pages.
        addSelectAllItem();
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showApproveResult(String action, List<TemplateItem> data, int unprocessed) {
        if (unprocessed > 0) {
            // The toast shows data.size() before the first text and unprocessed before the second,
            // for example 3 and then 2.
            Toast.makeText(this, data.size() + ResourceHelper.getString2(R.string.caozuochenggong) + unprocessed + ResourceHelper.getString2(R.string.caozuoshibai), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, ResourceHelper.getString2(R.string.caozuochenggong), Toast.LENGTH_SHORT).show();
        }

        // The list is reloaded after every result, and the data is then marked as changed for the
        // caller.
        presenter.refreshList();
        dataChanged = true;
    }

    @Override
    public void finishLoadMore() {
        footer.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void finishRefresh() {
        approve_list.setRefreshing(false);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Every message from the presenter also marks the data as changed, so the caller is asked
        // to refresh after any message.
        dataChanged = true;
    }

    private void updateEmptyState() {
        // Only approval rows are counted, so a list that holds just the select-all row still shows
        // the empty view and hides the action bar.
        int size = 0;
        for (ApproveItem item : items) {
            // 类型 0 为审批条目
            if (item.getType() == 0) {
                size++;
            }
        }
        nodata.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        actions.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                // The back arrow follows the same path as the system back key, so the result is
                // set either way.
                finishWithResult();
                break;
            case R.id.agree:
                approveSelected();
                break;
            case R.id.reject:
                rejectSelected();
                break;
            case R.id.transmit:
                transmitSelected();
                break;
        }
    }

    private void approveSelected() {
        if (!hasCheckedItems()) {
            // With nothing checked, the user sees a toast and no dialog opens.
            Toast.makeText(this, "请选择需要操作的审批", Toast.LENGTH_SHORT).show();
        } else {
            final InputDialog3 dialog = new InputDialog3(this, ResourceHelper.getString2(R.string.tongyishenpideliyou_feibi));
            dialog.setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
                @Override
                public void onCancel(String s) {

                }

                @Override
                public void onConfirm(String s) {
                    // The ids are gathered when the user confirms, not when the dialog opens.
                    String input = dialog.getInputText();
                    presenter.approve(getCheckedDetailIds(), input, "");
                }
            });
            dialog.show();
        }
    }

    private void rejectSelected() {
        if (!hasCheckedItems()) {
            Toast.makeText(this, "请选择需要操作的审批", Toast.LENGTH_SHORT).show();
        } else {
            final InputDialog3 dialog = new InputDialog3(this, ResourceHelper.getString2(R.string.jujueshenpideliyou_feibi));
            dialog.setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
                @Override
                public void onCancel(String s) {

                }

                @Override
                public void onConfirm(String s) {
                    String input = dialog.getInputText();
                    presenter.reject(getCheckedDetailIds(), input, "");
                }
            });
            dialog.show();
        }
    }

    private void transmitSelected() {
        if (!hasCheckedItems()) {
            Toast.makeText(this, "请选择需要操作的审批", Toast.LENGTH_SHORT).show();
        } else {
            pickTransmitTarget();
        }
    }

    private void showTransmitDialog(String targetName, final String targetCode) {
        // An empty code means the picked contact cannot be used, so the user sees an error and no
        // dialog opens.
        if (TextUtils.isEmpty(targetCode)) {
            ToastUtil.showToast(this, ResourceHelper.getString2(R.string.wufahuoqulianxirenxinxi));
        } else {
            final InputDialog3 dialog = new InputDialog3(this, targetName);
            dialog.setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
                @Override
                public void onCancel(String s) {

                }

                @Override
                public void onConfirm(String s) {
                    String input = dialog.getInputText();
                    // The picked contact's code goes in the third argument, where approve and
                    // reject pass an empty string.
                    presenter.transfer(getCheckedDetailIds(), input, targetCode);
                }
            });
            dialog.show();

        }
    }

    /**
     * Request code 1 here is the one onActivityResult checks. The picker allows a single choice,
     * leaves out the current user, has data authority on and is limited to the F_CONTACT function
     * code.
     */
    private void pickTransmitTarget() {
        List<String> functionCodes = new ArrayList<String>();
        functionCodes.add("F_CONTACT");
        DataPickerLauncher.launch(this, 1, DataPickerBuilder.create().
                setTitle(ResourceHelper.getString2(R.string.qingxuanze)).
                setHasSelf(false).setMultiple(false).
                setStyle(0).
                setHasDataAuth(true).
                setFunctionCodeList(functionCodes).
                setBizCode(2).build());
    }

    /**
     * On an empty list nothing is added. Checking the row at index 0 keeps later pages from
     * inserting a second select-all row.
     */
    private void addSelectAllItem() {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        ApproveItem item = items.get(0);
        // 类型 1 为全选条目
        if (item.getType() != 1) {
            items.add(0, ApproveItem.createSelectAllEntity());
        }
    }

    @Override
    public void onRefresh() {
        presenter.refreshList();
    }

    @Override
    public void onLoadMore() {
        // Returns early unless the footer allows another try and the adapter has rows; otherwise
        // it shows LOADING and then asks for the next page.
        if (!footer.canRetry() || adapter.getItemCount() <= 0) {
            return;
        }
        footer.setStatus(LoadMoreFooterView.Status.LOADING);
        presenter.loadNextPage();
    }

    /**
     * Only checked approval rows are used, and rows with no record or an empty detailId are
     * skipped, so the result can be shorter than the number of checked rows.
     */
    private List<String> getCheckedDetailIds() {
        List<String> list = new ArrayList<>();
        for (ApproveItem item : items) {
            if (item.isChecked() && item.getType() == 0) {
                TemplateItem entity = item.getTemplateRecord();
                if (entity != null && !TextUtils.isEmpty(entity.detailId)) {
                    list.add(entity.detailId);
                }
            }
        }
        return list;
    }

    /**
     * The select-all row is ignored, so checking only that row does not count as a selection.
     */
    private boolean hasCheckedItems() {
        for (ApproveItem entity : items) {
            if (entity.isChecked() && entity.getType() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from pickTransmitTarget. Only the first node is read, because the
        // picker was opened for a single choice.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<OrgNode> orgNodes =
                        (ArrayList<OrgNode>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                if (CollectionUtils.isEmpty(orgNodes)) {
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.wufahuoqulianxirenxinxi));
                    return;
                }
                OrgNode orgNode = orgNodes.get(0);
                if (orgNode == null) {
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.wufahuoqulianxirenxinxi));
                    return;
                }
                showTransmitDialog(ResourceHelper.getString2(R.string.zhuanjiaoji_) + orgNode.getName() + "/ 请备注（非必填）", orgNode.getCode());
            }
        }
        // The superclass still receives every result, including request code 1.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // The launching intent is reused as the result, so its extras go back along with
        // needrefresh; RESULT_OK is set even when nothing changed.
        Intent result = getIntent();
        if (result != null) {
            result.putExtra("needrefresh", dataChanged);
            setResult(RESULT_OK, result);
        }
        finish();
    }

}
