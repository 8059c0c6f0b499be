/*
 * Renders the rows of a picker list in a RecyclerView. Items with children become department rows
 * (view type 1), and all other items become employee rows (view type 2). getItemSpan supplies the
 * type, getItemViewType turns it into a layout, and createViewHolder builds the matching holder.
 * bindViewHolder reads the MenuItem at the position from the SelectionAdapterView adapter and uses
 * the adapter's flags to decide which checkboxes, counts, avatars, titles, value chips and
 * dividers to show. Its click listeners report back to the adapter. setAdapter must be called
 * before any binding; the binder is optional and null-checked.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.treesift.datapicker.contract.RecyclerAdapterDelegate;
import com.talnodex.treesift.datapicker.contract.SelectionAdapterView;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

public class SiftItemProvider implements RecyclerAdapterDelegate {

    /**
     * Optional. When present and its tag is "1", department rows without direct child departments
     * lose their arrow and their click listener.
     */
    private PickerFragmentView binder;
    /**
     * Supplies the items, the count, the Context and every display flag. Binding dereferences it
     * without a null check, so it must be set first.
     */
    private SelectionAdapterView adapter;

    public void setAdapter(SelectionAdapterView adapter) {
        this.adapter = adapter;
    }

    public void setBinder(PickerFragmentView binder) {
        this.binder = binder;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType, ViewGroup parent) {
        // Type 1 gets a DeptHolder; any other value gets an EmployeeHolder, for example 2, which
        // getItemSpan returns for an item without children.
        return viewType == 1 ? new DeptHolder(v) : new EmployeeHolder(v);
    }

    @Override
    public int getItemViewType(int viewType) {
        // Returns a layout resource id rather than a type: 1 maps to the department layout and any
        // other value to the employee layout.
        return viewType == 1 ? R.layout.sift_dept_item_base : R.layout.sift_empl_item_fordatapicker;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        // Looked up once and captured, along with the bind-time position, by every click listener
        // created below.
        final MenuItem item = getItemAt(position);
        if (viewType == 1) {
            final DeptHolder deptHolder = (DeptHolder) viewHolder;
            deptHolder.nameView.setText(item.getName());
            // The department checkbox appears only when both flags are true. In SiftTreeAdapter
            // these are callback.isSelectAllEnabled and isUnselectAllEnabled.
            if (adapter.isSelectionEnabled()
                    && adapter.isItemChecked()) {
                deptHolder.topDivider.setVisibility(View.GONE);
                // Shows three states. A partly checked item shows unchecked but activated.
                // Otherwise the activated state is cleared and checked mirrors isHasChecked, so a
                // recycled holder does not keep the partial look.
                if (item.isHasCheckedPart()) {
                    deptHolder.checkBox.setChecked(false);
                    deptHolder.checkBox.setActivated(true);
                } else {
                    deptHolder.checkBox.setActivated(false);
                    deptHolder.checkBox.setChecked(item.isHasChecked());
                }
                deptHolder.checkBox.setVisibility(View.VISIBLE);
                deptHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CompoundButton toggles its checked state before onClick runs, so
                        // isChecked() here is the new value. Clearing activated drops the partial
                        // look once the user taps.
                        deptHolder.checkBox.setActivated(false);
                        // With an adapter, the change goes to it; without one, only the item's own
                        // flag is updated.
                        if (adapter != null) {
                            adapter.onItemCheckChanged(deptHolder.itemView,position, item,
                                    deptHolder.checkBox.isChecked());
                        } else {
                            item.setHasChecked(deptHolder.checkBox.isChecked());
                        }
                    }
                });
            } else {
                // Outside selection mode, the top divider takes the place of the checkbox.
                deptHolder.topDivider.setVisibility(View.VISIBLE);
                deptHolder.checkBox.setVisibility(View.GONE);
            }

            if (adapter.isMultiChoice()) {
                // For example, 3 of 10 children selected shows "3/10" in selection mode and "10"
                // otherwise.
                String numStr = adapter.isSelectionEnabled() ? item.getSelectedChildCount() + "/" + item.getChildCount() : String.valueOf(item.getChildCount());
                deptHolder.numView.setText(numStr);
                deptHolder.numView.setVisibility(View.VISIBLE);
            } else {
                deptHolder.numView.setVisibility(View.GONE);
            }

            // The same condition is used again below to drop the click listener, so a row without
            // direct child departments neither looks nor acts navigable under tag "1".
            if (binder != null && "1".equals(binder.getTag()) && item.getDirectChildDeptCount() == 0) {
                deptHolder.arrowView.setVisibility(View.GONE);
            } else {
                deptHolder.arrowView.setVisibility(View.VISIBLE);
            }

            // The fill divider marks the last row, or the last department before a row without
            // children. For [deptA, deptB, emp1], deptB gets the fill divider and deptA the line
            // divider. The bound check keeps getItemAt(position + 1) in range.
            if (position == getTotalCount() - 1
                    || (position < getTotalCount() - 1
                    && item.isHasChild()
                    && !getItemAt(position + 1).isHasChild())) {
                deptHolder.lineDivider.setVisibility(View.GONE);
                deptHolder.fillDivider.setVisibility(View.VISIBLE);
            } else {
                deptHolder.lineDivider.setVisibility(View.VISIBLE);
                deptHolder.fillDivider.setVisibility(View.GONE);
            }

            if (binder != null && "1".equals(binder.getTag()) && item.getDirectChildDeptCount() == 0) {
                // Passing null also clears a listener left on a recycled holder.
                viewHolder.itemView.setOnClickListener(null);
            } else {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            adapter.onItemClick(viewHolder.itemView,position, item);
                        }
                    }
                });
            }
        } else if (viewType == 2) {
            final EmployeeHolder employeeHolder = (EmployeeHolder) viewHolder;
            employeeHolder.nameView.setText(item.getName());

            // May be null; each use below handles a missing record.
            Employee employee = EmployeeManager
                    .getInstance()
                    .findEmployee(EmployeeField.USER_CODE, item.getCode());

            // The avatar is governed by isDividerVisible. With no matching employee, the item code
            // stands in for both the image path and the placeholder key.
            if (adapter.isDividerVisible()) {
                String imagePath = (employee == null) ? item.getCode() : employee.getImage();
                ImageLoader.with(getContext())
                        .load(ApiUrls.resolveServerUrl(imagePath))
                        .prepare()
                        .configure()
                        .placeholder(ConversationUtils.getChatHeadIcon(employee == null ? item.getCode() : employee.getUid()))
                        .into(employeeHolder.avatarView);
                employeeHolder.avatarView.setVisibility(View.VISIBLE);
            } else {
                employeeHolder.avatarView.setVisibility(View.GONE);
            }

            // The description shows the employee's title only when the flag is set, a record was
            // found and the title is non-empty.
            if (adapter.isHeaderVisible()) {
                if (employee == null) {
                    employeeHolder.descView.setVisibility(View.GONE);
                } else {
                    String title = employee.getTitle();
                    if (TextUtils.isEmpty(title)) {
                        employeeHolder.descView.setVisibility(View.GONE);
                    } else {
                        employeeHolder.descView.setVisibility(View.VISIBLE);
                        employeeHolder.descView.setText(title);
                    }
                }
            } else {
                employeeHolder.descView.setVisibility(View.GONE);
            }

            if (adapter.isSelectionEnabled()) {

                employeeHolder.topDivider.setVisibility(View.GONE);

                // Looked up on every bind from the logged-in user's employee code; a missing
                // record counts as not senior.
                Employee currentEmployee = EmployeeManager.getInstance()
                        .findEmployee(EmployeeField.USER_CODE, UserInfo.getUserInfo().getEmpCode());
                boolean currentIsSenior = false;
                if (currentEmployee != null) {
                    currentIsSenior = currentEmployee.isSeniorManager();
                }

                // With this flag on, a senior current user gets an active checkbox on every row. A
                // non-senior user gets the disabled checkbox on rows for senior employees. With
                // the flag off, every row gets the active checkbox.
                if (adapter.isFooterVisible()) {
                    if (currentIsSenior) {
                        // INVISIBLE rather than GONE keeps the view's layout space.
                        employeeHolder.disabledCheckBox.setVisibility(View.INVISIBLE);
                        if (item.isHasCheckedPart()) {
                            employeeHolder.checkBox.setChecked(false);
                            employeeHolder.checkBox.setActivated(true);
                        } else {
                            employeeHolder.checkBox.setActivated(false);
                            employeeHolder.checkBox.setChecked(item.isHasChecked());
                        }
                        employeeHolder.checkBox.setVisibility(View.VISIBLE);
                        employeeHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                employeeHolder.checkBox.setActivated(false);
                                if (adapter != null) {
                                    adapter.onItemCheckChanged(employeeHolder.itemView,position, item,
                                            employeeHolder.checkBox.isChecked());
                                } else {
                                    item.setHasChecked(employeeHolder.checkBox.isChecked());
                                }
                            }
                        });
                    } else if (employee != null && employee.isSeniorManager()) {
                        // The active box is hidden and reset so a recycled holder shows no
                        // leftover checked or partial state; the disabled box is shown in its
                        // place.
                        employeeHolder.checkBox.setVisibility(View.INVISIBLE);
                        employeeHolder.checkBox.setChecked(false);
                        employeeHolder.checkBox.setActivated(false);
                        employeeHolder.disabledCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        employeeHolder.disabledCheckBox.setVisibility(View.INVISIBLE);
                        if (item.isHasCheckedPart()) {
                            employeeHolder.checkBox.setChecked(false);
                            employeeHolder.checkBox.setActivated(true);
                        } else {
                            employeeHolder.checkBox.setActivated(false);
                            employeeHolder.checkBox.setChecked(item.isHasChecked());
                        }
                        employeeHolder.checkBox.setVisibility(View.VISIBLE);
                        employeeHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                employeeHolder.checkBox.setActivated(false);
                                if (adapter != null) {
                                    adapter.onItemCheckChanged(employeeHolder.itemView,position, item,
                                            employeeHolder.checkBox.isChecked());
                                } else {
                                    item.setHasChecked(employeeHolder.checkBox.isChecked());
                                }
                            }
                        });
                    }
                } else {
                    employeeHolder.disabledCheckBox.setVisibility(View.INVISIBLE);
                    if (item.isHasCheckedPart()) {
                        employeeHolder.checkBox.setChecked(false);
                        employeeHolder.checkBox.setActivated(true);
                    } else {
                        employeeHolder.checkBox.setActivated(false);
                        employeeHolder.checkBox.setChecked(item.isHasChecked());
                    }
                    employeeHolder.checkBox.setVisibility(View.VISIBLE);
                    employeeHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            employeeHolder.checkBox.setActivated(false);
                            if (adapter != null) {
                                adapter.onItemCheckChanged(employeeHolder.itemView,position, item,
                                        employeeHolder.checkBox.isChecked());
                            } else {
                                item.setHasChecked(employeeHolder.checkBox.isChecked());
                            }
                        }
                    });
                }
            } else {
                // disabledCheckBox is null-checked here because findViewById returns null when the
                // layout has no such view.
                employeeHolder.topDivider.setVisibility(View.VISIBLE);
                employeeHolder.checkBox.setVisibility(View.GONE);
                if (employeeHolder.disabledCheckBox != null) {
                    employeeHolder.disabledCheckBox.setVisibility(View.GONE);
                }
            }

            // Chips are built only when isEmptyShown is true and the value is non-empty. The value
            // is split on commas and empty pieces are skipped, so "A,,B" gives two chips.
            if (adapter.isEmptyShown()
                    && !TextUtils.isEmpty(item.getValueRightOfName())) {

                // Clearing first stops a recycled row from appending to its old chips.
                employeeHolder.valueLayout.removeAllViews();
                for (String str : item.getValueRightOfName().split(",")) {
                    if (!TextUtils.isEmpty(str)) {
                        TextView textView = createValueView(getContext());
                        textView.setText(str);
                        // The first matching rule wins: containing the all-admin name, then
                        // exactly equal to the sub-admin name, then containing the owner name. Any
                        // other chip keeps the default background from createValueView.
                        if (str.contains(MenuItem.getIssysadminAllName())) {
                            textView.setTextColor(getContext().getResources().getColor(R.color.name_right_value_warden));
                            textView.setBackgroundResource(R.drawable.bg_ver_item_value_warden);
                        } else if (MenuItem.getIssysadminSubName().equals(str)) {
                            textView.setTextColor(getContext().getResources().getColor(R.color.name_right_value_sub));
                            textView.setBackgroundResource(R.drawable.bg_ver_item_value_sub);
                        } else if (str.contains(MenuItem.getIsownerYesName())) {
                            textView.setTextColor(getContext().getResources().getColor(R.color.name_right_value_owner));
                            textView.setBackgroundResource(R.drawable.bg_ver_item_value_owner);
                        }
                        employeeHolder.valueLayout.addView(textView);
                    }
                }
                employeeHolder.valueLayout.setVisibility(View.VISIBLE);
            } else {
                employeeHolder.valueLayout.removeAllViews();
                employeeHolder.valueLayout.clearAnimation();
                employeeHolder.valueLayout.setVisibility(View.GONE);
            }

            // Shown on the first row that follows a row with children. For [deptA, emp1, emp2],
            // emp1 shows it and emp2 does not.
            if (position > 0
                    && getItemAt(position - 1).isHasChild()) {
                employeeHolder.dividerLayout.setVisibility(View.VISIBLE);
            } else {
                employeeHolder.dividerLayout.setVisibility(View.GONE);
            }

            // Only the last row swaps the line divider for the fill divider.
            if (position == getTotalCount() - 1) {
                employeeHolder.lineDivider.setVisibility(View.GONE);
                employeeHolder.fillDivider.setVisibility(View.VISIBLE);
            } else {
                employeeHolder.lineDivider.setVisibility(View.VISIBLE);
                employeeHolder.fillDivider.setVisibility(View.GONE);
            }

            // Null-checked because a layout may lack the icon. It shows only when isFooterVisible
            // is true and the row's employee is senior.
            if (employeeHolder.seniorIcon != null) {
                if (adapter.isFooterVisible() && employee != null && employee.isSeniorManager()) {//显示高管标志
                    employeeHolder.seniorIcon.setVisibility(View.VISIBLE);
                } else {
                    employeeHolder.seniorIcon.setVisibility(View.GONE);
                }
            }

            // Employee rows always get a click listener, unlike department rows under tag "1".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onItemClick(viewHolder.itemView,position, item);
                    }
                }
            });

        }
    }

    /**
     * Goes through the adapter, so it fails if setAdapter was not called.
     */
    private Context getContext() {
        return adapter.getContext();
    }

    private int getTotalCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemSpan(int position) {
        // 1 for items with children and 2 otherwise. SiftTreeAdapter uses this as the view type,
        // which selects the department or employee layout and holder.
        return getItemAt(position).isHasChild() ? 1 : 2;
    }

    public MenuItem getItemAt(int position) {
        return adapter.getItemAt(position);
    }

    /**
     * Builds one value chip. The 5dp left margin is converted to pixels. Converting 10 with
     * COMPLEX_UNIT_PX returns 10 unchanged, and setTextSize(float) reads it as sp, so the text is
     * 10sp.
     */
    private TextView createValueView(Context context) {
        TextView textValue = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建布局参数
        layoutParams.setMargins((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())), 0, 0, 0);
        textValue.setLayoutParams(layoutParams);
        textValue.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, context.getResources().getDisplayMetrics()));
        textValue.setIncludeFontPadding(false);
        textValue.setSingleLine(true);
        textValue.setBackgroundResource(R.drawable.bg_ver_item_value);
        textValue.setVisibility(View.VISIBLE);
        return textValue;
    }

    /**
     * Caches the employee row's views once per holder. Any id missing from the layout leaves its
     * field null.
     */
    protected static class EmployeeHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkBox;//选择框

        private final TextView nameView;
        private final TextView descView;
        private final LinearLayout valueLayout;
        private final ImageView avatarView;

        private final RelativeLayout dividerLayout;
        private final CheckBox disabledCheckBox;
        private final View topDivider;
        private final View lineDivider;
        private final View fillDivider;
        private final ImageView seniorIcon;

        public EmployeeHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            disabledCheckBox = (CheckBox) itemView.findViewById(R.id.cb_select_disable);
            dividerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sift_fuuuck_divider);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            valueLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_value);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_headicon);
            topDivider = itemView.findViewById(R.id.v_divide);
            lineDivider = itemView.findViewById(R.id.fuck_divider);
            fillDivider = itemView.findViewById(R.id.fuck_fill_divider);
            seniorIcon = (ImageView) itemView.findViewById(R.id.tv_gaoguan);
        }
    }

    /**
     * Caches the department row's views once per holder for reuse by bindViewHolder.
     */
    protected static class DeptHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkBox;//选择框

        private final TextView nameView;
        private final TextView numView;
        private final ImageView arrowView;
        private final View lineDivider;
        private final View topDivider;
        private final View fillDivider;

        public DeptHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_to);
            lineDivider = itemView.findViewById(R.id.fuck_divider);
            topDivider = itemView.findViewById(R.id.v_divide);
            fillDivider = itemView.findViewById(R.id.fuck_fill_divider);
        }
    }
}
