/*
 * Builds the list in code: one TextView per row, bold for headers, fed from a
 * PriorityConversationList that holds the only copy of the order. An ItemTouchHelper drags rows up
 * and down and applies each move first to the list and then to the adapter; swiping is off. The
 * list is reloaded after the drag setup and redraws through the reload callback, and
 * persistPriorities runs only when the activity is finishing, not on every pause.
 */
package com.talnodex.im.view.advancedrecyclerview.dragwithsection;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.advancedrecyclerview.common.data.PriorityConversationList;

/**
 * Sorts the pinned conversations: the priority groups are shown as headers with their chats below,
 * a chat is dragged into another group or place, and the order is saved when the screen is left.
 */
public class TopSortConversationActivity extends BaseActivity {

    private final PriorityConversationList conversations = new PriorityConversationList();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void initLayout() {
        RecyclerView listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // 12 dp in pixels: at a density of 2 the padding is 24 px.
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Headers and chats share one flat index, so an adapter position maps straight to
                // the list's item.
                PriorityConversationList.ConversationItem item = conversations.getItem(position);
                TextView view = (TextView) holder.itemView;
                view.setText(item.getTitle());
                view.setTypeface(null, item.isHeader() ? Typeface.BOLD : Typeface.NORMAL);
            }

            @Override
            public int getItemCount() {
                return conversations.getItemCount();
            }
        };
        listView.setAdapter(adapter);
        // Drag flags are up and down, and the swipe flags are 0, so no swipe is started.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Headers stay where they are; only chats move between and within the groups.
                return conversations.getItem(viewHolder.getAdapterPosition()).isHeader() ? 0 : super.getDragDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Adapter positions of the dragged row and of the row it passes; onMove is called
                // for each neighbour it crosses.
                int fromIndex = from.getAdapterPosition();
                int toIndex = to.getAdapterPosition();
                // Nothing goes above the first group's header.
                if (toIndex == 0) {
                    return false;
                }
                // The data moves before the adapter is told, so the next bind at these positions
                // reads the new order.
                conversations.moveItem(fromIndex, toIndex);
                adapter.notifyItemMoved(fromIndex, toIndex);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(listView);
        setContentView(listView);
        conversations.reload(new PriorityConversationList.ReloadCallback() {
            @Override
            public void onReloaded() {
                // Redraws every row at once, since a reload can change any number of them.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells leaving the screen apart from a pause for a dialog or another app, so
        // the order is stored once, on exit.
        if (isFinishing()) {
            conversations.persistPriorities();
        }
    }
}
