/*
 * Shows warehouse rows in a RecyclerView and turns row taps into calls on an
 * OnWarehouseActionListener. setWarehouses compares the new list with the one it holds using
 * DiffUtil. For each changed row it sends a Bundle of only the changed fields, and the
 * three-argument onBindViewHolder applies those to single views. A full bind fills every view and
 * attaches the click listeners. updateWarehouseState sends the same kind of Bundle for one row's
 * state. The warehouses list is the state that binds, diffs and clicks share, and clicks find
 * their item in it again by id.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WarehouseAdapter extends ClickableAdapter<WarehouseAdapter.WarehouseViewHolder> {

    /**
     * Null until the first setWarehouses, and getItemCount reports 0 until then. After that the
     * same list object is cleared and refilled, never replaced.
     */
    private List<WarehouseInfoResult.WareHouseInfo> warehouses;
    /**
     * Edit and delete clicks are dropped when this is null.
     */
    private OnWarehouseActionListener listener;

    public WarehouseAdapter(OnWarehouseActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return warehouses == null ? 0 : warehouses.size();
    }

    /**
     * Updates only one row's stop-related views. The Bundle carries just the "state" key, so the
     * payload bind runs only its "state" case: for example, state 1 shows the stop badge and sets
     * the action text to R.string.qiyong. The list itself is not changed here.
     */
    public void updateWarehouseState(int position, int state) {
        Bundle payload = new Bundle();
        payload.putInt("state", state);
        notifyItemChanged(position, payload);
    }

    /**
     * Rows with a matching id keep their view holder. A matched row whose tracked fields differ
     * gets a payload bind, and added, removed or moved rows get the matching insert, remove or
     * move notification.
     */
    public void setWarehouses(final List<WarehouseInfoResult.WareHouseInfo> warehouses) {
        // The diff is computed against the current list before it is replaced
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return WarehouseAdapter.this.warehouses != null ? WarehouseAdapter.this.warehouses.size() : 0;
            }

            @Override
            public int getNewListSize() {
                return warehouses != null ? warehouses.size() : 0;
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Identity is the warehouse id, so a renamed warehouse counts as the same row and
                // is updated in place rather than removed and inserted.
                return WarehouseAdapter.this.warehouses.get(oldPosition).getId() == warehouses.get(newPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                WarehouseInfoResult.WareHouseInfo oldItem = WarehouseAdapter.this.warehouses.get(oldPosition);
                WarehouseInfoResult.WareHouseInfo newItem = warehouses.get(newPosition);

                // These six fields decide whether a matched row needs an update.
                return newItem.getIsDefault() == oldItem.getIsDefault()
                        && newItem.getState() == oldItem.getState()
                        && TextUtils.equals(newItem.getName(), oldItem.getName())
                        && TextUtils.equals(newItem.getCode(), oldItem.getCode())
                        && TextUtils.equals(newItem.getPoiDesc(), oldItem.getPoiDesc())
                        && newItem.isCustomerDefault() == oldItem.isCustomerDefault();
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                WarehouseInfoResult.WareHouseInfo oldItem = WarehouseAdapter.this.warehouses.get(oldPosition);
                WarehouseInfoResult.WareHouseInfo newItem = warehouses.get(newPosition);

                Bundle payload = new Bundle();
                if (newItem.getIsDefault() != oldItem.getIsDefault()) {
                    payload.putInt("is_default", newItem.getIsDefault());
                }
                if (newItem.getState() != oldItem.getState()) {
                    payload.putInt("state", newItem.getState());
                }
                if (!TextUtils.equals(newItem.getName(), oldItem.getName())) {
                    payload.putString("name", newItem.getName());
                }
                if (!TextUtils.equals(newItem.getCode(), oldItem.getCode())) {
                    payload.putString("code", newItem.getCode());
                }
                if (!TextUtils.equals(newItem.getPoiDesc(), oldItem.getPoiDesc())) {
                    payload.putString("poi_desc", newItem.getPoiDesc());
                }
                if (newItem.isCustomerDefault() != oldItem.isCustomerDefault()) {
                    payload.putInt("customer_default", newItem.getIsCustomerDefault());
                }

                // A null payload makes RecyclerView rebind the whole row instead of applying a
                // partial update.
                return payload.size() > 0 ? payload : null;
            }
        });

        // The list must hold the new items before dispatchUpdatesTo, because the binds that the
        // notifications trigger read warehouses.get(position).
        if (this.warehouses == null) {
            this.warehouses = new ArrayList<>();
        } else {
            this.warehouses.clear();
        }
        this.warehouses.addAll(warehouses);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public WarehouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warehouse_manager_detail, parent, false);
        return new WarehouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WarehouseViewHolder holder, int position, List<Object> payloads) {
        // With no payload, the bind is handed to the superclass, which RecyclerView.Adapter by
        // default turns into a full bind.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Several payloads can queue up for one row before it is bound. Merging them in order
        // means a later value for the same key wins; for example, state 1 followed by state 0
        // leaves state 0.
        Bundle payload = new Bundle();
        for (Object queued : payloads) {
            payload.putAll((Bundle) queued);
        }
        Set<String> changed = payload.keySet();
        for (String key : changed) {
            switch (key) {
                case "is_default":
                    // A value of 1 marks the default warehouse. A default row hides its delete and
                    // stop controls with INVISIBLE, which keeps their space so the row layout does
                    // not shift, the same as in the full bind.
                    boolean isDefault = payload.getInt("is_default") == 1;
                    holder.defaultCheckbox.setSelected(isDefault);
                    int actionVisibility = isDefault ? View.INVISIBLE : View.VISIBLE;
                    holder.deleteIcon.setVisibility(actionVisibility);
                    holder.deleteAction.setVisibility(actionVisibility);
                    holder.stopIcon.setVisibility(actionVisibility);
                    holder.stopAction.setVisibility(actionVisibility);
                    break;
                case "state":
                    // State 0 means the warehouse is in use
                    boolean enabled = payload.getInt("state") == 0;
                    // A stopped row (state not 0) deselects the stop icon, shows the badge and
                    // offers R.string.qiyong; an in-use row does the reverse and offers
                    // R.string.jinyong.
                    holder.stopIcon.setSelected(enabled);
                    holder.stopBadge.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
                    holder.stopAction.setText(!enabled ? ResourceHelper.getString2(R.string.qiyong) : ResourceHelper.getString2(R.string.jinyong));
                    break;
                case "name":
                    holder.nameView.setText(payload.getString("name"));
                    break;
                case "code":
                    holder.codeView.setText(payload.getString("code"));
                    break;
                case "poi_desc":
                    holder.addressView.setText(payload.getString("poi_desc"));
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(WarehouseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The listeners set below look up the row's current item and position when clicked.
        final WarehouseInfoResult.WareHouseInfo info = warehouses.get(position);

        holder.nameView.setText(info.getName());
        holder.codeView.setText(info.getCode());
        holder.addressView.setText(info.getPoiDesc());
        // Every view is set from the item on each full bind, because a recycled holder still shows
        // the previous row's values.
        holder.defaultCheckbox.setSelected(info.isDefaultWarehouse());
        holder.stopIcon.setSelected(!info.isStop());
        holder.stopBadge.setVisibility(info.isStop() ? View.VISIBLE : View.INVISIBLE);
        holder.stopAction.setText(info.isStop() ? ResourceHelper.getString2(R.string.qiyong) : ResourceHelper.getString2(R.string.jinyong));
        holder.defaultCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured info supplies only the id. DiffUtil moves and removals shift rows
                // without rebinding them, so a captured position could be stale. The call happens
                // only for a row that is not already the default, and it always asks to make it
                // the default.
                int current = currentIndex(info);
                if (current != RecyclerView.NO_POSITION && !warehouses.get(current).isDefaultWarehouse()) {
                    listener.onDefaultChanged(warehouses.get(current), true, current);
                }
            }
        });
        holder.defaultLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label sends the same request as the checkbox.
                int current = currentIndex(info);
                if (current != RecyclerView.NO_POSITION && !warehouses.get(current).isDefaultWarehouse()) {
                    listener.onDefaultChanged(warehouses.get(current), true, current);
                }
            }
        });
        holder.editIcon.setOnClickListener(new EditClickListener(info));
        holder.editAction.setOnClickListener(new EditClickListener(info));
        holder.stopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the row's stop flag as read from the list at click
                // time; for example, a stopped row asks to resume, with stop set to false.
                int current = currentIndex(info);
                if (current != RecyclerView.NO_POSITION) {
                    WarehouseInfoResult.WareHouseInfo latest = warehouses.get(current);
                    listener.onStopToggle(latest, !latest.isStop(), current);
                }
            }
        });
        holder.stopAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = currentIndex(info);
                if (current != RecyclerView.NO_POSITION) {
                    WarehouseInfoResult.WareHouseInfo latest = warehouses.get(current);
                    listener.onStopToggle(latest, !latest.isStop(), current);
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(info));
        holder.deleteAction.setOnClickListener(new DeleteClickListener(info));
        // Default rows cannot be deleted or stopped from the row, so these controls are hidden.
        // The else branch restores them because the holder may have shown a default row before.
        if (info.isDefaultWarehouse()) {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
            holder.deleteAction.setVisibility(View.INVISIBLE);
            holder.stopIcon.setVisibility(View.INVISIBLE);
            holder.stopAction.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteAction.setVisibility(View.VISIBLE);
            holder.stopIcon.setVisibility(View.VISIBLE);
            holder.stopAction.setVisibility(View.VISIBLE);
        }
        // When isNotSysAdmin is false the checkbox is dimmed. Its listener still fires, and the
        // activity's callback then ignores the tap under the same check.
        if (!ApiUrls.isNotSysAdmin()) {
           holder.defaultCheckbox.setAlpha(0.6f);
        }
    }

    /**
     * Scans the list by id on every click. Returns NO_POSITION when the warehouse is no longer in
     * the list, and every caller then does nothing.
     */
    private int currentIndex(WarehouseInfoResult.WareHouseInfo info) {
        for (int i = 0; i < warehouses.size(); i++) {
            if (warehouses.get(i).getId() == info.getId()) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    protected static class WarehouseViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView codeView;
        TextView stopBadge;
        TextView addressView;
        ImageView defaultCheckbox;
        TextView defaultLabel;
        TextView editAction;
        ImageView editIcon;
        TextView deleteAction;
        ImageView deleteIcon;

        ImageView stopIcon;
        TextView stopAction;

        public WarehouseViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.warehourse_name);
            codeView = (TextView) itemView.findViewById(R.id.warehourse_code);
            stopBadge = (TextView) itemView.findViewById(R.id.warehourse_jinyong);
            addressView = (TextView) itemView.findViewById(R.id.warehourse_address);
            defaultCheckbox = (ImageView) itemView.findViewById(R.id.checkbox_default_warehouse);
            defaultLabel = (TextView) itemView.findViewById(R.id.default_warehouse);
            editAction = (TextView) itemView.findViewById(R.id.edit_warehouse_action);
            editIcon = (ImageView) itemView.findViewById(R.id.edit_icon);
            deleteAction = (TextView) itemView.findViewById(R.id.delete_warehouse_action);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete_icon);

            stopIcon = (ImageView) itemView.findViewById(R.id.stop_icon);
            stopAction = (TextView) itemView.findViewById(R.id.stop_warehouse_action);
        }
    }

    /**
     * Holds the row's warehouse and looks up its current item and position on click. The click is
     * dropped if there is no listener.
     */
    private class EditClickListener implements View.OnClickListener {

        WarehouseInfoResult.WareHouseInfo warehouse;

        public EditClickListener(WarehouseInfoResult.WareHouseInfo warehouse) {
            this.warehouse = warehouse;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int current = currentIndex(warehouse);
                if (current != RecyclerView.NO_POSITION) {
                    listener.onEdit(warehouses.get(current), current);
                }
            }
        }
    }

    /**
     * Works like EditClickListener but for delete: the warehouse is found again by id on click and
     * reported to onDelete with its current position.
     */
    private class DeleteClickListener implements View.OnClickListener {

        private WarehouseInfoResult.WareHouseInfo warehouse;

        public DeleteClickListener(WarehouseInfoResult.WareHouseInfo warehouse) {
            this.warehouse = warehouse;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int current = currentIndex(warehouse);
                if (current != RecyclerView.NO_POSITION) {
                    listener.onDelete(warehouses.get(current), current);
                }
            }
        }
    }

    /**
     * Every position passed is the item's current index in the adapter's list, found at click
     * time. onDefaultChanged is only called with true, and onStopToggle's stop is the inverse of
     * the row's current stop flag.
     */
    public interface OnWarehouseActionListener {

        void onEdit(WarehouseInfoResult.WareHouseInfo warehouse, int position);

        void onDefaultChanged(WarehouseInfoResult.WareHouseInfo warehouse, boolean isDefault, int position);

        void onDelete(WarehouseInfoResult.WareHouseInfo warehouse, int position);

        void onStopToggle(WarehouseInfoResult.WareHouseInfo warehouse, boolean stop, int position);

    }

}
