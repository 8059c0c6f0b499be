/*
 * Lists MenuItem rows in a RecyclerView. Each row has a name, a checkbox, an arrow for items with
 * children, and dividers chosen from the neighbouring rows. The RecyclerView callbacks forward to
 * createHolder and bindHolder, which read the shared items list that setItems replaces. Row clicks
 * go to the click listener. Checkbox toggles go to the checked listener, or are stored on the
 * MenuItem when no such listener is set.
 */
package com.talnodex.widget.popMenu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class OrgMenuAdapter extends RecyclerView.Adapter {


    private List<MenuItem> items;
    private OnItemClickListener clickListener;
    private OnItemCheckedListener checkListener;
    /**
     * True only while bindHolder runs; the checkbox listener ignores any change made during that
     * time.
     */
    private boolean binding;

    public OrgMenuAdapter(List<MenuItem> items) {
        this.items = items;
    }

    /**
     * 创建ViewHolder，加载布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    public OrgItemHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row root gets its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sift_org_item, parent, false);
        OrgItemHolder holder = new OrgItemHolder(view);
        return holder;
    }

    /**
     * 绑定ViewHodler
     *
     * @param holder
     * @param position
     */
    public void bindHolder(final OrgItemHolder holder, int position) {
        // A recycled holder still carries the listener from its previous bind, so the setChecked
        // calls below would fire it; this flag makes that listener skip them.
        binding = true;
        final int pos = position;
        MenuItem item = items.get(pos);
        holder.nameText.setText(item.getName());
        // A partly checked item shows the box unchecked but activated; otherwise activation is
        // cleared and the box mirrors hasChecked.
        if (item.isHasCheckedPart()) {
            holder.checkBox.setChecked(false);
            holder.checkBox.setActivated(true);
        } else {
            holder.checkBox.setActivated(false);
            holder.checkBox.setChecked(item.isHasChecked());
        }
        List<MenuItem> childMenuItems = item.getChildMenuItems();
        // The arrow needs both the hasChild flag and a non-empty child list.
        if (item.isHasChild() && childMenuItems != null && childMenuItems.size() > 0) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }

        // The first test already excludes the last row, so the middle test is always false here.
        // The bottom divider therefore shows unless the row is last, or a row with children is
        // followed by one without. Example with A and B having children and C none: A shows it,
        // while B and C hide it.
        if ((pos != (getItemCount() - 1)) && ((pos >= (getItemCount() - 1)) || (!items.get(pos).isHasChild()) || (items.get(pos + 1).isHasChild()))) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }

        // The top divider appears on the first childless row after a row with children, where the
        // row above hid its bottom divider; in the example above only C shows it.
        if (pos > 0 && (items.get(pos - 1).isHasChild()) && (!items.get(pos).isHasChild())) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time because the bound pos can be stale after
                    // inserts or removals; NO_POSITION means the row is being removed or is
                    // waiting for layout.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    clickListener.onItemClick(holder.itemView, position, items.get(position));
                }
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!binding) {
                    // A user toggle ends any partial state shown on the box.
                    holder.checkBox.setActivated(false);
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // With a listener, updating the model is left to it; without one, the new
                    // state is stored on the MenuItem directly.
                    if (null != checkListener) {
                        checkListener.onItemChecked(holder.itemView, position, items.get(position), isChecked);
                    } else {
                        items.get(position).setHasChecked(isChecked);
                    }
                }
            }
        });

        binding = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrgItemHolder realHolder = (OrgItemHolder) holder;
        bindHolder(realHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.checkListener = listener;
    }

    /**
     * The list is kept by reference rather than copied, and every row is redrawn.
     */
    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<MenuItem> getItems() {
        return items;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, MenuItem menuItem);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(View v, int position, MenuItem item, boolean isChecked);
    }

    /**
     * Caches the child views of one row so that binding does no view lookups.
     */
    public static class OrgItemHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout topDivider;
        private final TextView nameText;
        private final View bottomDivider;
        private final CheckBox checkBox;
        private final ImageView arrowIcon;
        private final RelativeLayout itemLayout;

        public OrgItemHolder(View view) {
            super(view);
            topDivider = (RelativeLayout) view.findViewById(R.id.rl_sift_fuuuck_divider);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_sift_org_item);
            nameText = (TextView) view.findViewById(R.id.tv_sift_org_item);
            checkBox = (CheckBox) view.findViewById(R.id.cb_sift_org_select);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_sift_org_to);
            bottomDivider = view.findViewById(R.id.fuck_divider);
        }
    }

}
