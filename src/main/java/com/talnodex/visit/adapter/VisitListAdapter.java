/*
 * Backs a reorderable list of route customers for a visit plan, in which the sort mode decides
 * both the order and the controls each row shows. Items carry an orderIndex that is numbered from
 * 1 in list order when data arrives, and again when leaving ORDER mode, so a dragged order is
 * captured. In TIME mode each row can pick a visit time through TimePickDialog, and lastHour and
 * lastMinute, shared by all rows, remember the latest confirmed end time to seed the next pick.
 * setSortMode, setItems, removal, drag release and time picks each end with a refresh and a
 * DataChangedListener call.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.drag.ItemDragListener;
import com.talnodex.util.drag.ItemTouchAdapter;
import com.talnodex.util.drag.ItemTouchViewHolder;
import com.talnodex.visit.entity.VisitOrderType;
import com.talnodex.visit.entity.VisitRoutePlan;
import com.talnodex.visit.fragment.TimePickDialog;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.util.Collections;
import java.util.List;

public class VisitListAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    private Context context;

    private RecyclerView recyclerView;

    private List<VisitRoutePlan.RouteCustomer> items;

    private LayoutInflater inflater;

    private VisitOrderType sortMode = VisitOrderType.AUTO;

    /**
     * Hour and minute of the latest end time confirmed in the picker across all rows. -1 means
     * none yet, which makes the picker open at 09:00–09:30.
     */
    private int lastHour = -1, lastMinute = -1;

    private DataChangedListener dataChangedListener;

    private ItemClickListener itemClickListener;

    private ItemDragListener dragListener;

    private VisitRoutePlan.RouteCustomer selectedItem;

    public VisitListAdapter(Context context, RecyclerView recyclerView, List<VisitRoutePlan.RouteCustomer> list) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);

        this.recyclerView = recyclerView;

        // Items are numbered 1, 2, 3 and so on in the order given, before any sorting.
        assignOrderIndex();

        // The field already holds AUTO, so this call takes no branch, and the list keeps the order
        // it was given.
        setSortMode(VisitOrderType.AUTO);
    }

    public void setSortMode(VisitOrderType sortMode) {
        if (this.sortMode != sortMode) {
            // This has to run while sortMode still holds the old mode. When leaving ORDER mode,
            // the current, possibly dragged, order is written into orderIndex before the new
            // comparator reorders the list.
            refreshOrder();
            this.sortMode = sortMode;
            sortItems();

            notifyDataSetChanged();

            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged();
            }
        }
    }

    public void sortItems() {
        // Sorts in place with the mode's comparator; a null or empty list and a null mode are left
        // alone.
        if (!CollectionUtils.isEmpty(items) && sortMode != null) {
            Collections.sort(items, sortMode.getComparator());
        }
    }

    public void setDragListener(ItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public VisitRoutePlan.RouteCustomer getItem(int position) {
        // Returns null for a null list or an index outside 0 to size-1.
        if (items == null || position < 0 || position >= getItemCount())
            return null;
        return items.get(position);
    }

    public boolean selectItem(VisitRoutePlan.RouteCustomer selectedItem) {
        if (selectedItem == null || CollectionUtils.isEmpty(items))
            return false;

        // Matches by equals, and the first match wins. Its 1-based place is stored in position
        // (the third item gets 3), every row is redrawn, and the list scrolls to it. If nothing
        // matches, it returns false and changes nothing.
        for (int i = 0, sz = items.size(); i < sz; i++) {
            VisitRoutePlan.RouteCustomer o = items.get(i);
            if (selectedItem.equals(o)) {
                this.selectedItem = o;
                this.selectedItem.position = i + 1;
                notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(i);
                }
                return true;
            }
        }

        return false;
    }

    public VisitRoutePlan.RouteCustomer getSelectedItem() {
        return selectedItem;
    }

    public boolean isSameCustomer(VisitRoutePlan.RouteCustomer customer) {
        // Compares only customerCode, so two different objects with the same code count as the
        // same customer.
        return selectedItem != null && customer != null && customer.customerCode.equals(selectedItem.customerCode);
    }

    private void refreshOrder() {
        // Renumbers only in ORDER mode, where the list order is the one the user dragged into;
        // other modes keep the numbers they already have.
        if (sortMode == VisitOrderType.ORDER) {
            assignOrderIndex();
        }
    }

    private void assignOrderIndex() {
        if (!CollectionUtils.isEmpty(items)) {
            int i = 0;
            for (VisitRoutePlan.RouteCustomer o : items) {
                // The pre-increment makes numbering start at 1.
                o.orderIndex = ++i;
            }
        }
    }

    public List<VisitRoutePlan.RouteCustomer> getItems() {
        // Renumbers first in ORDER mode, so callers read orderIndex values that match the dragged
        // order.
        refreshOrder();
        return items;
    }

    public void setItems(List<VisitRoutePlan.RouteCustomer> items) {
        this.items = items;

        // New items are numbered in their given order, then sorted by the current mode.
        assignOrderIndex();
        sortItems();

        notifyDataSetChanged();

        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    void refreshAll() {
        // Re-sorts after a visit time changes, since under the current comparator the changed item
        // may belong in a different place.
        sortItems();
        notifyDataSetChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    public void removeItem(final int position) {
        // The last remaining customer cannot be removed; a confirm dialog appears instead, and the
        // list stays as it is.
        if (getItemCount() == 1) {
            DialogFragmentHelper.showSingleConfirm(((FragmentActivity) context).getSupportFragmentManager(),
                    context.getString(R.string.zhishaoyaoyouyigekehu), context.getString(R.string.zhidaole));
        } else {
            VisitRoutePlan.RouteCustomer removed = items.remove(position);
            if (selectedItem != null && selectedItem.equals(removed)) {
                selectedItem = null;
            }
            notifyItemRemoved(position);
            // Rows after the removed one are rebound because each name shows its position number.
            // Example: removing row 2 of 5 leaves 4 items, so the range covers the old rows 3–5,
            // which become 2–4.
            notifyItemRangeChanged(position, getItemCount() - position);

            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_new_visit_line_step1, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was last bound.
                    itemClickListener.onItemClick(holder, position);
                }
            });
        }
        ((ItemViewHolder) holder).bind(getItem(position), position, sortMode);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the backing list. orderIndex and the shown numbers are left as
        // they are until the drag ends in onItemClear.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public interface ItemClickListener {

        void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public interface DataChangedListener {

        void onDataChanged();
    }

    /**
     * Binds one route customer row and handles its drag handle, delete button and time picker. It
     * reads and writes the adapter's shared fields, such as lastHour, lastMinute and selectedItem,
     * directly.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        TextView nameText, locationText;

        TextView timeText;

        TextView setTimeText;

        View locationArea;

        View dragHandle;

        View deleteButton;

        int mainColor, blackColor, greyColor;

        public ItemViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            // Colors are resolved once per holder and reused across binds.
            mainColor = ContextCompat.getColor(context, R.color.main_red);
            blackColor = ContextCompat.getColor(context, R.color.light_black);
            greyColor = ContextCompat.getColor(context, R.color.grey_6);

            bindViews(itemView);
        }

        void bindViews(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.item_new_line_name);
            timeText = (TextView) itemView.findViewById(R.id.item_new_line_time);
            setTimeText = (TextView) itemView.findViewById(R.id.item_new_line_set_time);
            dragHandle = itemView.findViewById(R.id.item_new_line_drag);
            deleteButton = itemView.findViewById(R.id.item_new_line_delete);
            locationText = (TextView) itemView.findViewById(R.id.item_new_line_location);
            locationArea = itemView.findViewById(R.id.item_new_line_location_area);
        }

        void bind(final VisitRoutePlan.RouteCustomer item, int position, VisitOrderType sortMode) {
            final Context context = locationText.getContext();

            // Names carry a 1-based number, so the row at position 0 reads "1." followed by the
            // name.
            nameText.setText((position + 1) + "." + item.customerName);
            // The selected customer's name is drawn in the main color, and every other name in
            // black.
            if (selectedItem != null && selectedItem.equals(item)) {
                nameText.setTextColor(mainColor);
            } else {
                nameText.setTextColor(blackColor);
            }

            // Three cases: no location shows a placeholder, a marked address shows as it is, and
            // any other location gets a suffix string appended.
            if (TextUtils.isEmpty(item.location)) {
                locationText.setText(R.string.wukehuweizhixinxi);
            } else if (item.isMarkAdress()) {
                locationText.setText(item.location);
            } else {
                locationText.setText(item.location + ResourceHelper.getString2(R.string.lurudizhi));
            }

            bindVisitTime(item);

            dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Starts a drag on finger down and returns false, so the touch event is not
                    // consumed.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(ItemViewHolder.this);
                    }
                    return false;
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live adapter position is read at click time, so removals or moves since
                    // the last bind are taken into account; NO_POSITION is ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        removeItem(adapterPosition);
                    }
                }
            });

            setTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String startTimeStr = item.getStartTime();

                    String endTimeStr = item.getEndTime();

                    int startHour, startMinute, endHour, endMinute;

                    // Saved times are split as hour:minute, so "14:05" gives 14 and 5, and the
                    // picker opens on them.
                    if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
                        String[] ss = startTimeStr.split(":");
                        startHour = Integer.parseInt(ss[0]);
                        startMinute = Integer.parseInt(ss[1]);

                        ss = endTimeStr.split(":");
                        endHour = Integer.parseInt(ss[0]);
                        endMinute = Integer.parseInt(ss[1]);
                    } else {

                        // Without saved times, the picker opens at the latest confirmed end time
                        // with a half-hour span, or at 09:00–09:30 if nothing has been confirmed
                        // yet.
                        if (lastHour == -1) {
                            startHour = 9;
                            startMinute = 0;
                            endHour = 9;
                            endMinute = 30;
                        } else {
                            // start where the latest picked visit ends, lasting half an hour
                            startHour = lastHour;
                            startMinute = lastMinute;
                            endHour = lastHour;
                            endMinute = lastMinute;
                            // Examples: a last end of 10:10 gives 10:10–10:40; 10:45 gives
                            // 10:45–11:15; 23:40 would reach 24:10, so the end is held at 23:59.
                            if (endMinute < 30) {
                                endMinute += 30;
                            } else {
                                ++endHour;
                                endMinute -= 30;

                                if (endHour == 24) {
                                    endHour = 23;
                                    endMinute = 59;
                                }
                            }
                        }
                    }

                    TimePickDialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                            startHour, startMinute, endHour, endMinute, new TimePickDialog.TimePickListener() {
                                @Override
                                public void onConfirm(int startHour, int startMinute, int endHour, int endMinute) {
                                    // Only a later end time replaces the remembered one, so a
                                    // later pick of an earlier slot does not move the default
                                    // back. The first confirmation always sets it, because
                                    // lastHour starts at -1.
                                    if (endHour > lastHour || (endHour == lastHour && endMinute > lastMinute)) {
                                        lastHour = endHour;
                                        lastMinute = endMinute;
                                    }

                                    // Times are stored zero-padded, so 9 and 5 become "09:05".
                                    item.setVisitTime(twoDigits(startHour) + ":" + twoDigits(startMinute),
                                            twoDigits(endHour) + ":" + twoDigits(endMinute));

                                    bindVisitTime(item);
                                    refreshAll();
                                }

                                @Override
                                public void onClear() {
                                    // Clearing calls setVisitTimeAllDay, and the label and list
                                    // are then refreshed the same way as on confirm.
                                    item.setVisitTimeAllDay();

                                    bindVisitTime(item);
                                    refreshAll();
                                }
                            });
                }
            });

            // 根据排序方式修改标签显示
            switch (sortMode) {
                // TIME shows the time label and the button that opens the picker, ORDER shows only
                // the drag handle, and AUTO hides all three.
                case TIME:
                    setTimeText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    dragHandle.setVisibility(View.GONE);
                    break;
                case ORDER:
                    setTimeText.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                    dragHandle.setVisibility(View.VISIBLE);
                    break;
                case AUTO:
                    setTimeText.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                    dragHandle.setVisibility(View.GONE);
                    break;
            }
        }

        String twoDigits(int src) {
            // Pads single digits: 7 gives "07", and 12 stays "12".
            return src < 10 ? ("0" + src) : Integer.toString(src);
        }

        void bindVisitTime(VisitRoutePlan.RouteCustomer item) {
            String visitTimeStr = item.getVisitTime();
            // An empty visit time shows the "none" string inside the same label format.
            if (TextUtils.isEmpty(visitTimeStr)) {
                timeText.setText(ResourceHelper.getStringWithArgs(R.string.baifangshijian_,
                        ResourceHelper.getString2(R.string.wu)));
            } else {
                timeText.setText(ResourceHelper.getStringWithArgs(R.string.baifangshijian_, visitTimeStr));
            }
        }

        @Override
        public void onItemSelected() {
            // The shadowed background marks the row being dragged.
            itemView.setBackgroundResource(R.drawable.white_bg_with_shadow);
        }

        @Override
        public void onItemClear() {
            // On drag release the background is cleared and every row is rebound, so the numbers
            // match the new order, then the DataChangedListener is told.
            itemView.setBackgroundResource(0);
            notifyDataSetChanged();

            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged();
            }
        }
    }
}
