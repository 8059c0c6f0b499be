/*
 * Displays a list of MenuItem entries in a RecyclerView: entries that have children are drawn as
 * department rows and the rest as employee rows, with the row type decided per position by
 * getItemViewType. The Builder collects display flags, which are copied into final fields once, so
 * they stay fixed for the adapter's life. bindViewHolder fills each recycled holder from its item,
 * looks employees up through EmployeeManager for avatar, title and senior status, and picks
 * dividers from the neighbouring items. Checkbox changes go to selectListener when it is set,
 * otherwise straight onto the item.
 */
package com.talnodex.treesift.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.callback.ItemCheckListener;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.CheckChangeListener;

import java.util.List;

/**
 * 通用筛选控件的adapter
 */
public class SiftAdapter extends BaseListAdapter<MenuItem> {

    final boolean checkable;        // 是否可选择
    final boolean showChildCount;   // 是否显示子人数
    final boolean showAvatar;       // 是否显示头像
    final boolean showTitle;        // 是否显示职位名称,仅在员工类型显示
    final boolean showRightValue;   // 是否显示右面的值,仅在员工类型显示
    final boolean showDeptCheckbox; // 是否显示部门选择框,仅在可选择下生效
    final boolean hideSeniorManager;//是否限制选择高管并显示高管标识
    /**
     * Returned by getItemViewType and compared in getLayoutRes and createViewHolder, so the three
     * must agree on these two values.
     */
    protected final int viewTypeDept = 1;
    protected final int viewTypeEmp = 2;
    /**
     * When non-null, check changes are handed to it and the item is left for it to update; when
     * null, the adapter writes the new state onto the item itself.
     */
    private ItemCheckListener selectListener;

    /**
     * Flags are copied by value, so changing the Builder after build does not affect this adapter.
     */
    public SiftAdapter(Builder builder) {
        super(builder.context, builder.items);
        this.checkable = builder.checkable;
        this.showChildCount = builder.showChildCount;
        this.showAvatar = builder.showAvatar;
        this.showTitle = builder.showTitle;
        this.showRightValue = builder.showRightValue;
        this.showDeptCheckbox = builder.showDeptCheckbox;
        this.hideSeniorManager = builder.hideSeniorManager;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Any type other than the department type gets the employee layout.
        return viewType == viewTypeDept ? R.layout.sift_dept_item_base : R.layout.sift_empl_item_base;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int viewType, ViewGroup parent) {
        return viewType == viewTypeDept ? new DeptViewHolder(convertView) : new EmpViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int viewType) {
        // Listeners set below capture this position and item for the row being bound.
        final MenuItem item = getItems().get(position);
        if (holder instanceof DeptViewHolder) {
            final DeptViewHolder deptHolder = (DeptViewHolder) holder;
            deptHolder.nameText.setText(item.getName());
            // The department checkbox needs both flags; showDeptCheckbox defaults to true, so a
            // checkable adapter shows it unless it is turned off.
            if (checkable && showDeptCheckbox) {
                deptHolder.dividerLine.setVisibility(View.GONE);
                // A partly-selected department is shown through the activated flag with checked
                // kept false; otherwise activated is cleared and checked mirrors the item.
                if (item.isHasCheckedPart()) {
                    deptHolder.checkBox.setChecked(false);
                    deptHolder.checkBox.setActivated(true);
                } else {
                    deptHolder.checkBox.setActivated(false);
                    deptHolder.checkBox.setChecked(item.isHasChecked());
                }
                deptHolder.checkBox.setVisibility(View.VISIBLE);
                // A fresh listener is set on every bind so it refers to this row's position and
                // item rather than those of an earlier row the holder showed.
                deptHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this) {
                    @Override
                    public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                        // Any user toggle ends the partly-selected look, whichever way the box
                        // goes.
                        deptHolder.checkBox.setActivated(false);
                        if (selectListener != null) {
                            selectListener.onItemCheckChanged(holder.itemView, position, item, isChecked);
                        } else {
                            item.setHasChecked(isChecked);
                        }
                    }
                });
            } else {
                deptHolder.dividerLine.setVisibility(View.VISIBLE);
                deptHolder.checkBox.setVisibility(View.GONE);
            }

            if (showChildCount) {
                // When checkable, the count reads selected/total, e.g. 3 of 10 children selected
                // shows 3/10; otherwise it shows just 10.
                String child_str = checkable ? (item.getSelectedChildCount() + "/" + item.getChildCount()) : String.valueOf(item.getChildCount());
                deptHolder.numText.setText(child_str);
                deptHolder.numText.setVisibility(View.VISIBLE);
            } else {
                deptHolder.numText.setVisibility(View.GONE);
            }
            // Department rows always have children, so this reduces to: the last row, or a
            // department directly followed by an employee, gets the fill divider. Example: for
            // Dept A, Dept B, Emp 1, Dept B at position 1 gets the fill divider and Dept A the top
            // divider.
            if (position == count() - 1 || (position < count() - 1 && item.isHasChild() && !getItems().get(position + 1).isHasChild())) {
                deptHolder.dividerTop.setVisibility(View.GONE);
                deptHolder.dividerFill.setVisibility(View.VISIBLE);
            } else {
                deptHolder.dividerTop.setVisibility(View.VISIBLE);
                deptHolder.dividerFill.setVisibility(View.GONE);
            }
        } else if (holder instanceof EmpViewHolder) {
            final EmpViewHolder empHolder = (EmpViewHolder) holder;
            empHolder.nameText.setText(item.getName());
            // emp is null when no employee has this code as user code.
            Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
            if (showAvatar) {
                // Without an employee record, the item code is used as both the image path and the
                // placeholder key.
                String imageUrl = emp == null ? item.getCode() : emp.getImage();
                ImageLoader.with(context)
                        .load(ApiUrls.resolveServerUrl(imageUrl))
                        .circle()
                        .dontAnimate()
                        .placeholder(ConversationUtils.getChatHeadIcon(emp == null ? item.getCode() : emp.getUid()))
                        .into(empHolder.avatarImage);
                empHolder.avatarImage.setVisibility(View.VISIBLE);
            } else {
                empHolder.avatarImage.setVisibility(View.GONE);
            }
            if (showTitle) {
                // The title line shows only for a found employee with a non-empty title.
                if (emp == null) {
                    empHolder.descText.setVisibility(View.GONE);
                } else {
                    String title = emp.getTitle();
                    if (TextUtils.isEmpty(title)) {
                        empHolder.descText.setVisibility(View.GONE);
                    } else {
                        empHolder.descText.setVisibility(View.VISIBLE);
                        empHolder.descText.setText(title);
                    }
                }
            } else {
                empHolder.descText.setVisibility(View.GONE);
            }
            if (checkable) {
                empHolder.divideView.setVisibility(View.GONE);
                // Whether the signed-in user is a senior manager; false when their own employee
                // record is not found.
                boolean currentIsSenior = false;
                Employee curEmp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, UserInfo.getUserInfo().getEmpCode());
                if (curEmp != null) {
                    currentIsSenior = curEmp.isSeniorManager();
                }
                // Restricted rows hide the real checkbox with INVISIBLE, which keeps its layout
                // space, and show the disabled checkbox in its place; no check listener is set in
                // this branch.
                if (hideSeniorManager && !currentIsSenior && emp.isSeniorManager()) {
                    //当前用户不是高管时,高管不可选择
                    empHolder.checkBox.setVisibility(View.INVISIBLE);
                    empHolder.checkBox.setChecked(false);
                    empHolder.checkBox.setActivated(false);
                    empHolder.disabledCheckBox.setVisibility(View.VISIBLE);

                } else {
                    empHolder.disabledCheckBox.setVisibility(View.INVISIBLE);
                    // Same partial and checked rules as department rows.
                    if (item.isHasCheckedPart()) {
                        empHolder.checkBox.setChecked(false);
                        empHolder.checkBox.setActivated(true);
                    } else {
                        empHolder.checkBox.setActivated(false);
                        empHolder.checkBox.setChecked(item.isHasChecked());
                    }
                    empHolder.checkBox.setVisibility(View.VISIBLE);
                    // As with departments, the listener is set anew so it refers to this row's
                    // position and item.
                    empHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this) {
                        @Override
                        public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                            empHolder.checkBox.setActivated(false);
                            if (selectListener != null) {
                                selectListener.onItemCheckChanged(holder.itemView, position, item, isChecked);
                            } else {
                                item.setHasChecked(isChecked);
                            }
                        }
                    });
                }


            } else {
                // Not checkable: the separate divide view shows and both checkboxes are taken out
                // of layout with GONE.
                empHolder.divideView.setVisibility(View.VISIBLE);
                empHolder.checkBox.setVisibility(View.GONE);
                // Guarded because findViewById gives null when the row layout has no such id.
                if (empHolder.disabledCheckBox != null) {
                    empHolder.disabledCheckBox.setVisibility(View.GONE);
                }
            }
            // Styling is chosen by the first match in this order: contains the all-admin name,
            // equals the sub-admin name exactly, contains the owner-yes name; text that matches
            // none gets no style change here.
            if (showRightValue && !TextUtils.isEmpty(item.getValueRightOfName())) {
                empHolder.valueText.setText(item.getValueRightOfName());
                if (item.getValueRightOfName().contains(MenuItem.getIssysadminAllName())) {
                    empHolder.valueText.setTextColor(getContext().getResources().getColor(R.color.name_right_value_warden));
                    empHolder.valueText.setBackgroundResource(R.drawable.bg_ver_item_value_warden);
                } else if (MenuItem.getIssysadminSubName().equals(item.getValueRightOfName())) {
                    empHolder.valueText.setTextColor(getContext().getResources().getColor(R.color.name_right_value_sub));
                    empHolder.valueText.setBackgroundResource(R.drawable.bg_ver_item_value_sub);
                } else if (item.getValueRightOfName().contains(MenuItem.getIsownerYesName())) {
                    empHolder.valueText.setTextColor(getContext().getResources().getColor(R.color.name_right_value_owner));
                    empHolder.valueText.setBackgroundResource(R.drawable.bg_ver_item_value_owner);
                }
                empHolder.valueText.setVisibility(View.VISIBLE);
            } else {
                empHolder.valueText.setVisibility(View.GONE);
            }
            // An employee row directly under a department row shows the divider layout, e.g. Dept
            // B then Emp 1 gives Emp 1 the divider.
            if (position > 0 && getItems().get(position - 1).isHasChild()) {
                empHolder.dividerLayout.setVisibility(View.VISIBLE);
            } else {
                empHolder.dividerLayout.setVisibility(View.GONE);
            }
            // Only the last row swaps its line divider for the fill divider.
            if (position == count() - 1) {
                empHolder.dividerLine.setVisibility(View.GONE);
                empHolder.fillDivider.setVisibility(View.VISIBLE);
            } else {
                empHolder.dividerLine.setVisibility(View.VISIBLE);
                empHolder.fillDivider.setVisibility(View.GONE);
            }
            // The senior icon needs hideSeniorManager and a senior employee; the view may be
            // absent from the layout, hence the null check.
            if (null != empHolder.seniorIcon) {
                if (hideSeniorManager && emp.isSeniorManager()) {
                    empHolder.seniorIcon.setVisibility(View.VISIBLE);
                } else {
                    empHolder.seniorIcon.setVisibility(View.GONE);
                }
            }
        }
        // Clicks go to the itemClickListener inherited from BaseListAdapter, checked for null at
        // click time, so a listener set after binding still receives them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position, item);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Row type depends only on whether the item has children.
        return getItems().get(position).isHasChild() ? viewTypeDept : viewTypeEmp;
    }

    /**
     * Collects display flags and data for SiftAdapter; every setter returns the builder for
     * chaining. All flags start false except showDeptCheckbox, which starts true.
     */
    public static class Builder {
        private boolean checkable;        // 是否可选择
        private boolean showChildCount;   // 是否显示子人数
        private boolean showAvatar;       // 是否显示头像
        private boolean showTitle;        // 是否显示职位名称,仅在员工类型显示
        private boolean showRightValue;   // 是否显示右面的值,仅在员工类型显示
        private boolean showDeptCheckbox = true; // 是否显示部门选择框,仅在可选择下生效
        private boolean hideSeniorManager = false;//是否限制选择高管并显示高管标识
        private Context context;
        private List<MenuItem> items;

        /**
         * Both arguments are annotated non-null; the items list reference is passed on to the
         * adapter's base class at build.
         */
        public Builder(@NonNull Context context, @NonNull List<MenuItem> items) {
            this.context = context;
            this.items = items;
        }

        public Builder setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        public Builder setShowAvatar(boolean showAvatar) {
            this.showAvatar = showAvatar;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setShowChildCount(boolean showChildCount) {
            this.showChildCount = showChildCount;
            return this;
        }

        public Builder setShowRightValue(boolean showRightValue) {
            this.showRightValue = showRightValue;
            return this;
        }

        public Builder setShowDeptCheckbox(boolean showDeptCheckbox) {
            this.showDeptCheckbox = showDeptCheckbox;
            return this;
        }

        public Builder setHideSeniorManager(boolean hideSeniorManager) {
            this.hideSeniorManager = hideSeniorManager;
            return this;
        }

        /**
         * Each call makes a new adapter from the current flag values.
         */
        public SiftAdapter build() {
            return new SiftAdapter(this);
        }
    }

    /**
     * Looks up each department row view once when the holder is created, so binding only sets
     * their state.
     */
    public static class DeptViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView nameText;
        private final TextView numText;
        private final ImageView arrowIcon;
        private final View dividerTop;
        private final View dividerLine;
        private final View dividerFill;

        public DeptViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_to);
            dividerTop = itemView.findViewById(R.id.fuck_divider);
            dividerLine = itemView.findViewById(R.id.v_divide);
            dividerFill = itemView.findViewById(R.id.fuck_fill_divider);
        }
    }

    /**
     * Employee row views are found once per holder, so binding only changes their state.
     */
    public static class EmpViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final CheckBox disabledCheckBox;
        private final RelativeLayout dividerLayout;
        private final TextView nameText;
        private final TextView descText;
        private final TextView valueText;
        private final ImageView avatarImage;
        private final View divideView;
        private final View dividerLine;
        private final View fillDivider;
        private final ImageView seniorIcon;

        public EmpViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            disabledCheckBox = (CheckBox) itemView.findViewById(R.id.cb_select_disable);
            dividerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sift_fuuuck_divider);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            valueText = (TextView) itemView.findViewById(R.id.tv_item_value);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_headicon);
            divideView = itemView.findViewById(R.id.v_divide);
            dividerLine = itemView.findViewById(R.id.fuck_divider);
            fillDivider = itemView.findViewById(R.id.fuck_fill_divider);
            seniorIcon = (ImageView) itemView.findViewById(R.id.tv_gaoguan);
        }
    }
}
