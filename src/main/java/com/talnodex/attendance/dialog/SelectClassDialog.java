/*
 * Lets the user pick one class from a list passed in as arguments, with one extra entry appended,
 * and hands the choice to an OnClassSelectListener. initData copies the list, adds the extra entry
 * and builds the adapter with a single-selection click handler. initViews binds the views with
 * ButterKnife, wires the container, cancel and confirm clicks to small listener classes, and gives
 * the list to the adapter. selectedPosition is shared by the click handler and onConfirmClick and
 * stays -1 until a row is tapped.
 */
package com.talnodex.attendance.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.SimpleClassWrapperInfo;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;

import java.util.ArrayList;

public class SelectClassDialog extends BaseDialogFragment {

    /**
     * Copy of the argument list plus the extra entry; it becomes the adapter's data, so adapter
     * positions index this list.
     */
    private ArrayList<SimpleClassWrapperInfo> classList;

    private OnClassSelectListener listener;

    /**
     * Index of the checked row, or -1 for none; once set it only moves to another row and is never
     * reset to -1.
     */
    private int selectedPosition = -1;

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private SelectClassAdapter adapter;

    public static SelectClassDialog newInstance(ArrayList<SimpleClassWrapperInfo> data) {
        SelectClassDialog dialog = new SelectClassDialog();
        Bundle data2 = new Bundle();
        data2.putParcelableArrayList("data", data);
        dialog.setArguments(data2);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialogfragment_select_class;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_with_windowSoftInputMode_style);
        // Needs arguments from newInstance with a non-null list. A copy of that list is changed
        // below.
        classList = new ArrayList<SimpleClassWrapperInfo>(getArguments().<SimpleClassWrapperInfo>getParcelableArrayList("data"));
        // Extra entry with id -1 appended after the given classes, in the first class's group
        SimpleClassWrapperInfo info = new SimpleClassWrapperInfo(-1L);
        if (!CollectionUtils.isEmpty(classList)) {
            info.setGroupId(classList.get(0).getGroupId());
        }
        classList.add(info);
        // The adapter is created here because initViews sets it on the RecyclerView and fills it,
        // so initViews needs initData to have run first.
        adapter = new SelectClassAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already checked does nothing, so a row cannot be
                // unchecked. Example: with row 1 checked, tapping row 3 clears row 1, checks row 3
                // and stores 3.
                if (position != selectedPosition) {
                    SimpleClassWrapperInfo info = (SimpleClassWrapperInfo) adapter.getItem(position);
                    if (selectedPosition != -1 && selectedPosition != position) {
                        ((SimpleClassWrapperInfo) adapter.getItem(selectedPosition)).setSelected(false);
                    }
                    info.setSelected(true);
                    // Redraws every row so that both the cleared radio button and the newly
                    // checked one update.
                    adapter.notifyDataSetChanged();
                    selectedPosition = position;
                }
            }
        });
    }

    @Override
    protected void initViews(View contentView) {
        ButterKnife.bind(this, contentView);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext())
                .size(ViewUtils.dpToPx(SOSApplication.getAppContext(), 0.5f))
                .color(ResourceHelper.getColorValue(R.color.divider_line)).build());
        ((View) findView(R.id.container)).setOnClickListener(new SelectClassDismissListener(this));
        tvLeft.setOnClickListener(new SelectClassCancelListener(this));
        tvRight.setOnClickListener(new SelectClassConfirmListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        updateAdapter();
    }

    final void onDismissClick(View view) {
        dismissSafely();
    }

    final void onCancelClick(View view) {
        dismissSafely();
    }

    final void onConfirmClick(View view) {
        if (listener != null) {
            // With a listener set, the dialog stays open in both cases: it shows a prompt when
            // nothing is checked, or passes the checked item on without dismissing.
            if (selectedPosition == -1) {
                ToastUtils.showToast(SOSApplication.getAppContext(), ResourceHelper.getString(R.string.qingxuanzebanci));
            } else {
                SimpleClassWrapperInfo data = adapter.getItem(selectedPosition);
                listener.onClassSelected(data);
            }
        } else {
            // Without a listener, confirm acts like cancel and just closes the dialog.
            dismissSafely();
        }
    }

    private void updateAdapter() {
        adapter.setNewData(classList);
    }

    public void setOnClassSelectListener(OnClassSelectListener listener) {
        this.listener = listener;
    }

    public interface OnClassSelectListener {
        void onClassSelected(SimpleClassWrapperInfo info);
    }
}
