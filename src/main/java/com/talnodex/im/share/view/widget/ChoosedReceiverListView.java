/*
 * Holds the receivers the user has picked, shows them in a horizontal list above a confirm button,
 * and reports removals and confirmation to a ReceiverOperateListener. setData replaces the list,
 * scrolls to its end and refreshes the button. Tapping an item removes it and tells the listener.
 * The button label carries the current count, and the button is enabled when the list is non-empty
 * or emptyConfirmable is set. Views are inflated and bound in the constructor, so every public
 * method can use them right away.
 */
package com.talnodex.im.share.view.widget;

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
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.adapter.ChoosedReceiverAdapter;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosedReceiverListView extends FrameLayout {
    @BindView(R.id.btn_sift_confirm)
    Button btnSiftConfirm;
    @BindView(R.id.rv_choosed)
    RecyclerView choosedRecyclerView;

    ChoosedReceiverAdapter adapter;
    /**
     * Changed in place and never reassigned, because this same list object is handed to the
     * adapter in initView and to the listener on confirm.
     */
    List<ReceiverConversationInfo> receivers = new ArrayList<>();
    private boolean emptyConfirmable;

    ReceiverOperateListener operateListener;

    /**
     * Changes only the enabled state; the label keeps the count last written by
     * updateConfirmButton.
     */
    public void setEmptyConfirmable(boolean emptyConfirmable) {
        this.emptyConfirmable = emptyConfirmable;
        if (this.emptyConfirmable) {
            btnSiftConfirm.setEnabled(true);
        } else {
            btnSiftConfirm.setEnabled(receivers.size() > 0);
        }
    }

    public ChoosedReceiverListView(Context context) {
        this(context, null);
    }

    public ChoosedReceiverListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoosedReceiverListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOperateListener(ReceiverOperateListener listener) {
        this.operateListener = listener;
    }

    public void setData(List<ReceiverConversationInfo> list) {
        receivers.clear();
        if (ObjectUtils.isNotEmpty(list)) {
            receivers.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest entry, e.g. four receivers scroll to position 3; an empty list
        // skips the scroll.
        if (adapter.getItemCount() > 0) {
            int last = adapter.getItemCount() - 1;
            choosedRecyclerView.smoothScrollToPosition(last);
        }
        updateConfirmButton();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_share_choosed_receiver, this);
        ButterKnife.bind(this);

        // Starts disabled because the list is empty until setData or setEmptyConfirmable runs.
        btnSiftConfirm.setEnabled(false);

        adapter = new ChoosedReceiverAdapter(this.receivers);
        adapter.setOnItemClickListener(new ClickableAdapter.DefaultItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position at or past the end of the list yields null, and the listener is still
                // called with that null.
                ReceiverConversationInfo info = removeReceiver(position);
                if (operateListener != null) {
                    operateListener.onItemRemoved(info);
                }
            }
        });
        choosedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        choosedRecyclerView.setAdapter(adapter);

        btnSiftConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateListener != null) {
                    // Passes the view's own list rather than a copy, so a listener that edits it
                    // changes what this view holds.
                    operateListener.onConfirm(receivers);
                }
            }
        });
    }

    /**
     * Removes one entry with an item-level notification, so only that row animates out, then
     * recomputes the label and enabled state.
     */
    private ReceiverConversationInfo removeReceiver(int position) {
        if (position >= receivers.size()) {
            return null;
        }
        ReceiverConversationInfo removed = this.receivers.remove(position);
        adapter.notifyItemRemoved(position);
        updateConfirmButton();
        return removed;
    }

    protected void updateConfirmButton() {
        int size = receivers.size();
        // The label is the resource string with the count and a closing parenthesis appended, e.g.
        // two receivers give the string followed by "2)".
        btnSiftConfirm.setText(ResourceHelper.getString2(R.string.queding_) + size + ")");
        if (emptyConfirmable) {
            btnSiftConfirm.setEnabled(true);
        } else {
            btnSiftConfirm.setEnabled(size > 0);
        }
    }

    public interface ReceiverOperateListener {
        void onItemRemoved(ReceiverConversationInfo info);

        void onConfirm(List<ReceiverConversationInfo> data);
    }

    public static class EmptyOperateListener implements ReceiverOperateListener {

        @Override
        public void onItemRemoved(ReceiverConversationInfo info) {
        }

        @Override
        public void onConfirm(List<ReceiverConversationInfo> data) {
        }
    }
}
