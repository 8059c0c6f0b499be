/*
 * Edits a horizontal row of chat receivers, each shown as a name chip. Tapping a name removes that
 * receiver, and tapping the add view asks the listener to pick more. Every change goes through
 * refreshAdapter, which redraws the row, reports whether the list is now empty and scrolls to the
 * last chip. Callers replace the whole list with setDatas and read it back with getDatas.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.im.model.entity.ChatKey;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatReceiverEditView extends FrameLayout implements View.OnClickListener {

    private Context context;
    /**
     * This is the list handed to the adapter at construction. setDatas and removeReceiver change
     * this object in place and never replace it.
     */
    private List<ChatKey> datas = new ArrayList<>();

    private RecyclerView receiversView;
    protected ReceiverAdapter adapter;
    private View addReceiverView;
    private AddReceiverListener addReceiverListener;

    /**
     * onEmptyChanged is called on every refresh, with true when no receivers remain, and not only
     * when the list turns empty or non-empty.
     */
    public interface AddReceiverListener {
        void onAddReceiverClick();

        void onEmptyChanged(boolean empty);
    }

    public ChatReceiverEditView(Context context) {
        this(context, null);
    }

    public ChatReceiverEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatReceiverEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public void setAddReceiverClickListener(AddReceiverListener listener) {
        this.addReceiverListener = listener;
    }

    /**
     * The given list must be non-null because its items are copied with addAll. The caller's list
     * object itself is not kept.
     */
    public void setDatas(ArrayList<ChatKey> list) {
        if (datas != null) {
            datas.clear();
        } else {
            datas = new ArrayList<>();
        }
        datas.addAll(list);
        refreshAdapter();
    }

    /**
     * Returns the live list, so changes made through it skip refreshAdapter and the listener until
     * the next refresh.
     */
    public List<ChatKey> getDatas() {
        return this.datas;
    }

    private void initContext(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.view_chat_receiver_edit, this);
        receiversView = (RecyclerView) findViewById(R.id.receivers_container);
        addReceiverView = findViewById(R.id.add_recevers);
        addReceiverView.setOnClickListener(this);

        // The layout is horizontal and not reversed, so the last receiver sits at the right end,
        // which is where scrollToBottom moves.
        receiversView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ReceiverAdapter(datas);
        adapter.setOnItemClickListener(adapterListener);
        receiversView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == addReceiverView && addReceiverListener != null) {
            addReceiverListener.onAddReceiverClick();
        }
    }

    /**
     * Any tap on an item's name removes that receiver. Only the position is used and the tapped
     * object is ignored.
     */
    BaseListAdapter.OnItemClickListener adapterListener = new BaseListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, Object obj) {
            removeReceiver(position);
        }
    };

    private void removeReceiver(int position) {
        // Out-of-range positions are ignored, so a stale position from an earlier binding cannot
        // throw.
        if (position >= 0 && datas != null && position < datas.size()) {
            datas.remove(position);
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (addReceiverListener != null) {
            addReceiverListener.onEmptyChanged(datas == null || datas.size() == 0);
        }
        scrollToBottom();
    }

    public void scrollToBottom() {
        // With three receivers this scrolls to position 2. An empty list gives -1, and no scroll
        // is posted.
        final int position = datas == null ? 0 : datas.size() - 1;
        if (position >= 0) {
            // The scroll runs after a 200 ms delay but uses the position computed now, so a change
            // made during the delay is not reflected.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    receiversView.smoothScrollToPosition(position);
                }
            }, 200);
        }
    }

    private static class ReceiverAdapter extends BaseListAdapter<ChatKey> {

        public ReceiverAdapter(List<ChatKey> list) {
            super(list);
        }

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.view_chat_receiver_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
            return new ReceiverViewHolder(view);
        }

        @Override
        public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int viewType) {
            final ReceiverViewHolder receiverViewHolder = (ReceiverViewHolder) holder;
            final ChatKey chatKey = getItems().get(position);
            String name = getItems().get(position).name;
            if (!TextUtils.isEmpty(name)) {
                // Names longer than 12 characters are cut to their first 12 plus "...". A
                // 15-character name keeps characters 0 to 11.
                if (name.length() > 12) {
                    receiverViewHolder.nameView.setText(name.substring(0, 12) + "...");
                } else {
                    receiverViewHolder.nameView.setText(name);
                }
            } else {
                receiverViewHolder.nameView.setText("");
            }
            // Only the first chip drops its leading spacer, so space appears between chips but not
            // before the first one.
            if (position == 0) {
                receiverViewHolder.paddingView.setVisibility(View.GONE);
            } else {
                receiverViewHolder.paddingView.setVisibility(View.VISIBLE);
            }

            // The listener captures this binding's position and item. It reaches removeReceiver
            // through the adapter's item click listener.
            receiverViewHolder.nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.itemView, position, chatKey);
                    }
                }
            });
        }

        public static class ReceiverViewHolder extends RecyclerView.ViewHolder {

            private final View paddingView;
            private final TextView nameView;

            public ReceiverViewHolder(View itemView) {
                super(itemView);
                paddingView = itemView.findViewById(R.id.padding_view);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
