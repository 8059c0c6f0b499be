/*
 * A horizontal bar of chosen columns with a confirm button. setData copies a given list into
 * chosenItems, redraws, scrolls to the newest chip and updates the button's count. Tapping a chip
 * removes it locally first, then reports it through OperateListener.onChosenItemClick, so the host
 * has to sync its own list. Confirm passes this view's current copy to onConfirm.
 */
package com.talnodex.customer.column.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.view.adapter.SelectedColumnAdapter;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经选择的条目
 */
public class ChoosedCustomerColumnHorizontalView extends FrameLayout {
    @BindView(R.id.btn_sift_confirm)
    Button btnSiftConfirm;
    @BindView(R.id.rv_choosed)
    RecyclerView choosedRecyclerView;

    SelectedColumnAdapter adapter;

    /**
     * The adapter is built over this same list, so changes to it followed by notify calls redraw
     * the chips.
     */
    List<CustomerColumnInfo> chosenItems = new ArrayList<>();


    OperateListener operateListener;

    public ChoosedCustomerColumnHorizontalView(Context context) {
        this(context, null);
    }

    public ChoosedCustomerColumnHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoosedCustomerColumnHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * The list is copied rather than kept, so later changes to the caller's list are not reflected
     * until setData is called again. A null or empty list clears the bar.
     */
    public void setData(List<CustomerColumnInfo> newData) {
        chosenItems.clear();
        if (ObjectUtils.isNotEmpty(newData)) {
            chosenItems.addAll(newData);
        }

        adapter.notifyDataSetChanged();
        // Scrolls to the newest chip; for example, with 3 items it scrolls to position 2.
        if (adapter.getItemCount() > 0) {
            int position = adapter.getItemCount() - 1;
            choosedRecyclerView.smoothScrollToPosition(position);
        }

        refreshConfirm();
    }

    private void init() {
        inflate(getContext(), R.layout.view_share_choosed_receiver, this);
        ButterKnife.bind(this);

        // The button stays disabled until refreshConfirm runs while a listener is set.
        btnSiftConfirm.setEnabled(false);

        adapter = new SelectedColumnAdapter(chosenItems);
        adapter.setOnItemClickListener(new ClickableAdapter.DefaultItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The chip leaves this view's list before the listener is told, so the host must
                // not remove it from this view again.
                CustomerColumnInfo removedItem = removeItem(position);
                if (operateListener != null) {
                    operateListener.onChosenItemClick(removedItem);
                }
            }
        });
        choosedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        choosedRecyclerView.setAdapter(adapter);

        btnSiftConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    operateListener.onConfirm(chosenItems);
                }
            }
        });
    }

    /**
     * position must be a valid index in chosenItems; otherwise List.remove throws.
     */
    private CustomerColumnInfo removeItem(int position) {
        CustomerColumnInfo result = chosenItems.remove(position);
        adapter.notifyItemRemoved(position);
        refreshConfirm();
        return result;
    }

    protected void refreshConfirm() {
        int count = chosenItems.size();
        // The count is appended after the confirm text and closed with ")". For example, 3 chosen
        // items give the resource text followed by "3)".
        btnSiftConfirm.setText(ResourceHelper.getString2(R.string.queding_) + count + ")");
        if (operateListener != null) {
            // The enabled state changes only while a listener is set. It is on when the listener
            // allows an empty confirm or at least one item is chosen.
            btnSiftConfirm.setEnabled(operateListener.allowsEmptyConfirm() || count > 0);
        }
    }

    /**
     * No-op defaults, so a host overrides only what it needs; by default an empty confirm is not
     * allowed.
     */
    public static class EmptyOperateListener implements OperateListener {
        @Override
        public void onConfirm(List<CustomerColumnInfo> chosenItems) {

        }

        @Override
        public void onChosenItemClick(CustomerColumnInfo item) {

        }

        @Override
        public boolean allowsEmptyConfirm() {
            return false;
        }
    }

    public interface OperateListener {
        void onConfirm(List<CustomerColumnInfo> chosenItems);

        void onChosenItemClick(CustomerColumnInfo item);

        boolean allowsEmptyConfirm();
    }

}
