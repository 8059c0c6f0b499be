/*
 * Drives the vertical list of an organization filter. Position 0 is a select-all row, and every
 * later row is a MenuItem from the current level. Items with children are drawn with the
 * department layout and an arrow; items without children use the employee layout with avatar and
 * title. bindViewHolder turns each item's hasChecked and hasCheckedPart flags into checkbox state,
 * where the activated look stands for a partly checked department. It also wires taps and checks
 * to the listeners held here or to the inherited itemClickListener. With no ItemCheckListener set,
 * a row's check change is written straight into its MenuItem, so the data list itself carries the
 * selection.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.CheckChangeListener;

import java.util.List;

/**
 * 按照组织筛选adapter
 */
public class SiftMenuAdapter extends BaseListAdapter<MenuItem> {

    /**
     * Row type constants. TYPE_HEADER covers both the select-all row and every department row,
     * because both share one layout and holder class.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    /**
     * Optional. When it is null, row check changes are applied directly to the MenuItem instead of
     * being forwarded.
     */
    private ItemCheckListener itemCheckListener;
    /**
     * Receives select-all toggles. Without it, toggling the select-all box changes only the box on
     * screen, and no item is updated here.
     */
    private SelectAllCheckListener selectAllListener;

    /**
     * Called with the data index, which is the adapter position minus getHeaderCount(), not the
     * raw adapter position.
     */
    public interface ItemCheckListener{
        void onItemChecked(View itemView, int position, MenuItem data, boolean isChecked);
    }

    public interface SelectAllCheckListener{
        void onSelectAllChecked(View itemView, boolean isChecked);
    }

    public SiftMenuAdapter(Context context, List<MenuItem> data) {
        super(context, data);
    }

    /**
     * The literal 0 matches TYPE_HEADER, so the select-all and department rows get sift_dept_item
     * and employee rows get sift_empl_item.
     */
    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == 0) {
            return R.layout.sift_dept_item;
        } else {
            return R.layout.sift_empl_item;
        }
    }

    /**
     * The view type comes from getItemViewType, so a department row and the select-all row both
     * get a SelectAllViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        if (viewType == TYPE_HEADER) {
            return new SelectAllViewHolder(view);
        } else {
            return new EmployeeViewHolder(view);
        }
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, int position, final int idx) {
        // Department-layout holders serve two cases: the select-all row at the top and department
        // rows below it.
        if (viewHolder instanceof SelectAllViewHolder) {
            final SelectAllViewHolder selectAllHolder = (SelectAllViewHolder) viewHolder;
            // getHeaderCount() is 1, so only position 0 takes this branch.
            if (position < getHeaderCount()) {
                selectAllHolder.titleView.setText(ResourceHelper.getString2(R.string.quanxuan));
                List<MenuItem> menuItems = getItems();
                if (menuItems != null && menuItems.size() > 0) {
                    // The box shows checked only when every item in the level is checked. For
                    // example, three items with one unchecked leave it unchecked. The loop does
                    // not stop early, but the result is the same.
                    boolean isAllChecked = true;
                    for (MenuItem item : menuItems) {
                        if (!item.isHasChecked()) {
                            isAllChecked = false;
                        }
                    }
                    // Activated is cleared so the partial look left by a recycled department row
                    // never shows on the select-all row.
                    selectAllHolder.selectAllBox.setActivated(false);
                    selectAllHolder.selectAllBox.setChecked(isAllChecked);
                    selectAllHolder.bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    selectAllHolder.selectAllBox.setActivated(false);
                    selectAllHolder.selectAllBox.setChecked(false);
                    selectAllHolder.bottomDivider.setVisibility(View.GONE);
                }
                selectAllHolder.arrowView.setVisibility(View.GONE);
                // Removes any click handler left from a department row bound earlier into this
                // holder, so tapping select-all does not drill in.
                viewHolder.itemView.setOnClickListener(null);
                // The listener is replaced on every bind, so a recycled holder never reports to a
                // closure from its previous row.
                selectAllHolder.selectAllBox.setOnCheckedChangeListener(new CheckChangeListener(this) {
                    @Override
                    public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                        selectAllHolder.selectAllBox.setActivated(false);
                        if (selectAllListener != null) {
                            selectAllListener.onSelectAllChecked(viewHolder.itemView, isChecked);
                        }
                    }
                });
            } else {
                // Adapter position 3 reads getItems().get(2). The same index is what the listeners
                // below report.
                final int index = position - getHeaderCount();
                final MenuItem menuItem = getItems().get(index);
                selectAllHolder.titleView.setText(menuItem.getName());
                selectAllHolder.arrowView.setVisibility(View.VISIBLE);
                // A partly checked department shows an unchecked box in the activated state. The
                // box is unchecked before activating so the two looks do not mix.
                if (menuItem.isHasCheckedPart()) {
                    selectAllHolder.selectAllBox.setChecked(false);
                    selectAllHolder.selectAllBox.setActivated(true);
                } else {
                    selectAllHolder.selectAllBox.setActivated(false);
                    selectAllHolder.selectAllBox.setChecked(menuItem.isHasChecked());
                }
                // 最后一项或下一项是员工时不显示分割线
                if (index==count()-1||(index<count()-1&&menuItem.isHasChild()&&!getItems().get(index+1).isHasChild())) {
                    // When the next row is an employee, that employee row shows its own
                    // dividerTop, which is why this department hides its bottom divider in that
                    // case.
                    selectAllHolder.bottomDivider.setVisibility(View.GONE);
                } else {
                    selectAllHolder.bottomDivider.setVisibility(View.VISIBLE);
                }
                // Tapping the row body reports the data index and the item. SiftOrgRegionView uses
                // this tap to open the department's children.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(viewHolder.itemView, index, menuItem);
                        }
                    }
                });
                selectAllHolder.selectAllBox.setOnCheckedChangeListener(new CheckChangeListener(this) {
                    @Override
                    public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                        // Any change by the user drops the partial look, so a partly checked
                        // department becomes either fully checked or unchecked.
                        selectAllHolder.selectAllBox.setActivated(false);
                        // When a listener is set, the item is not changed here; updating it is
                        // left to the listener.
                        if (itemCheckListener != null) {
                            itemCheckListener.onItemChecked(viewHolder.itemView, index, menuItem, isChecked);
                        }else{
                            menuItem.setHasChecked(isChecked);
                        }
                    }
                });
            }
        } else if (viewHolder instanceof EmployeeViewHolder) {
            // Rows for items without children, which are the employees.
            final EmployeeViewHolder employeeHolder = (EmployeeViewHolder) viewHolder;
            final int index = position - getHeaderCount();
            final MenuItem menuItem = getItems().get(index);
            employeeHolder.nameView.setText(menuItem.getName());
            // Looks the employee up by the item's code as user code. If none is found, the code
            // itself is passed to resolveImageUrl and used to choose the placeholder head icon.
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, menuItem.getCode());
            String iconUrl=menuItem.getCode();
            if(employee!=null){
                iconUrl=employee.getImage();
            }
            ImageLoader.with(context).load(ApiUrls.resolveImageUrl(iconUrl)).centerCrop()
                    .placeholder(ConversationUtils.getChatHeadIcon(employee == null ? menuItem.getCode() : employee.getUid()))
                    .into(employeeHolder.avatarView);
            // The title line is hidden both for an unknown employee and for an empty title.
            if(employee==null){
                employeeHolder.descView.setVisibility(View.GONE);
            }else{
                String title=employee.getTitle();
                if(TextUtils.isEmpty(title)){
                    employeeHolder.descView.setVisibility(View.GONE);
                }else{
                    employeeHolder.descView.setVisibility(View.VISIBLE);
                    employeeHolder.descView.setText(title);
                }
            }
            // Same partial and checked handling as department rows, so mixed levels look
            // consistent.
            if (menuItem.isHasCheckedPart()) {
                employeeHolder.selectBox.setChecked(false);
                employeeHolder.selectBox.setActivated(true);
            } else {
                employeeHolder.selectBox.setActivated(false);
                employeeHolder.selectBox.setChecked(menuItem.isHasChecked());
            }
            // A top divider appears only when the previous item is a department. This pairs with
            // that department hiding its bottom divider.
            if(index>0&&getItems().get(index-1).isHasChild()){
                employeeHolder.dividerTop.setVisibility(View.VISIBLE);
            }else {
                employeeHolder.dividerTop.setVisibility(View.GONE);
            }
            // Only the last row drops its bottom divider.
            if(index==count()-1){
                employeeHolder.bottomDivider.setVisibility(View.GONE);
            }else{
                employeeHolder.bottomDivider.setVisibility(View.VISIBLE);
            }
            // A fresh listener on each bind keeps the index and item matched to the row now shown.
            employeeHolder.selectBox.setOnCheckedChangeListener(new CheckChangeListener(this) {
                @Override
                public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                    employeeHolder.selectBox.setActivated(false);
                    if (itemCheckListener != null) {
                        itemCheckListener.onItemChecked(viewHolder.itemView, index, menuItem, isChecked);
                    }else{
                        menuItem.setHasChecked(isChecked);
                    }
                }
            });
        }
    }

    /**
     * Fixed at one, because only the select-all row comes before the data. Every conversion from
     * position to index subtracts this.
     */
    public int getHeaderCount() {
        return 1;
    }

    /**
     * Position 0 is the select-all row. Later rows are typed by whether their item has children;
     * for example, position 2 reads item 1 and becomes TYPE_ITEM when isHasChild() is false.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            MenuItem menuItem = getItems().get(position - getHeaderCount());
            if (!menuItem.isHasChild()) {
                return TYPE_ITEM;
            }
            return TYPE_HEADER;
        }
    }


    /**
     * Holder for both the select-all row and department rows. Views are looked up once when the
     * holder is built.
     */
    public static class SelectAllViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox selectAllBox;
        private final TextView titleView;
        private final ImageView arrowView;
        private final View bottomDivider;

        public SelectAllViewHolder(View itemView) {
            super(itemView);
            selectAllBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_to);
            bottomDivider = itemView.findViewById(R.id.fuck_divider);
        }
    }

    /**
     * Holder for employee rows, with avatar, name, title line, checkbox and both dividers looked
     * up once.
     */
    public static class EmployeeViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox selectBox;
        private final TextView nameView;
        private final ImageView avatarView;
        private final TextView descView;
        private final RelativeLayout itemContainer;
        private final RelativeLayout dividerTop;
        private final View bottomDivider;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            dividerTop= (RelativeLayout) itemView.findViewById(R.id.rl_sift_fuuuck_divider);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_sift_org_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_headicon);
            bottomDivider = itemView.findViewById(R.id.fuck_divider);
        }
    }

}
