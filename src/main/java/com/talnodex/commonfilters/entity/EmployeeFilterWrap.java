/*
 * Renders one employee filter row in a filter panel and turns the user's choice into a result map
 * keyed by the filter's index. generateViews inflates the row, fills it from the shared
 * EmployeeFilterData, and wires the selector to open an org-tree picker whose result is read back
 * in onActivityResult. The check box toggles a select-all state that empties any picked items and
 * greys out the selector. clear resets the data and the row. complete splits the picked codes into
 * department and employee lists, or sends "-1" when the check box is on. generateViews must run
 * before clear or onActivityResult, because both use mViewHolder.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeFilterWrap implements FilterView {
    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Holds the texts, the checked flag and the selected codes and names; every handler below
     * reads it and several write it.
     */
    private final EmployeeFilterData mFilterData;
    /**
     * Stays null until generateViews runs, and clear and onActivityResult dereference it.
     */
    private ViewHolder mViewHolder;

    public EmployeeFilterWrap(Context context, EmployeeFilterData filterData) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFilterData = filterData;
    }

    @Override
    public void generateViews(final LinearLayout container) {
        // Inflated without attaching, so the row is fully filled before container.addView at the
        // end.
        View view = mInflater.inflate(R.layout.view_employee_filter, container, false);

        mViewHolder = new ViewHolder(view);

        mViewHolder.tvTitle.setText(mFilterData.getTitle());
        mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());
        mViewHolder.tvSelectorName.setText(mFilterData.getSelectText());
        // Posted so the text is computed again after the TextView is laid out; ellipsizeListToView
        // gets the view itself, and the deng_ren string formatted with the selected count serves
        // as the suffix.
        mViewHolder.tvSelector.post(new Runnable() {
            @Override
            public void run() {
                mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListToView(
                        mFilterData.getSelectedNames(),
                        ",",
                        String.format(ResourceHelper.getString(R.string.deng_ren),
                                String.valueOf(mFilterData.getSelectedEmployeeCount())),
                        mViewHolder.tvSelector));
            }
        });
        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is passed as preselected codes, and the parent code is the
                // common department of the filter's scopes. The picker is multi-select and may
                // select departments, and its result is read by onActivityResult.
                PickerState state = DataPickerBuilder.create()
                        .setSelectCodes(mFilterData.getSelectedCodes())
                        .setParentCode(AuthorityUtils.getCommonDeptCode(mFilterData.getScopes()))
                        .setStyle(1)
                        .setCanSelectDept(true)
                        .setType("0")
                        .setScopeList(mFilterData.getScopes())
                        .setMultiple(true)
                        .setBizCode(39)
                        .build();

                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException on click.
                DataPickerLauncher.launch((Activity) mContext, getRequestCode(), state);
            }
        });

        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the check box on empties the picked items, so select-all and a specific
                // pick never coexist; turning it off leaves the list empty rather than restoring
                // it.
                boolean checked = !mFilterData.isChecked();
                mFilterData.setChecked(checked);
                if (checked) {
                    mFilterData.clearSelectedItems();
                }
                mViewHolder.setChecked(checked);
                // The selector is disabled while checked, so no pick can be made under select-all.
                mViewHolder.setEnabled(!checked);
                mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListToView(
                        mFilterData.getSelectedNames(),
                        ",",
                        String.format(ResourceHelper.getString(R.string.deng_ren),
                                String.valueOf(mFilterData.getSelectedEmployeeCount())),
                        mViewHolder.tvSelector));

            }
        });

        if (mFilterData.isCheckBoxEnable()) {
            mViewHolder.tvCheckBoxText.setVisibility(View.VISIBLE);
            mViewHolder.ivCheckBox.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvCheckBoxText.setVisibility(View.GONE);
            mViewHolder.ivCheckBox.setVisibility(View.GONE);
        }

        // The starting state mirrors the data, so a row built from already-checked data starts
        // checked with the selector disabled.
        mViewHolder.setChecked(mFilterData.isChecked());
        mViewHolder.setEnabled(!mFilterData.isChecked());
        mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListToView(
                mFilterData.getSelectedNames(),
                ",",
                String.format(ResourceHelper.getString(R.string.deng_ren), String.valueOf(mFilterData.getSelectedEmployeeCount())),
                mViewHolder.tvSelector));

        container.addView(view);
    }

    /**
     * The filter index doubles as the picker request code, so two filters on one screen with the
     * same index would receive each other's results.
     */
    public int getRequestCode() {
        return mFilterData.getIndex();
    }

    @Override
    public void clear() {
        // After reset, the names, count and enabled state are read back from the data, while the
        // check box image is set unchecked directly.
        mFilterData.reset();
        mViewHolder.setChecked(false);
        mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListToView(
                mFilterData.getSelectedNames(),
                ",",
                String.format(ResourceHelper.getString(R.string.deng_ren), String.valueOf(mFilterData.getSelectedEmployeeCount())),
                mViewHolder.tvSelector));
        mViewHolder.setEnabled(!mFilterData.isChecked());
    }

    @Override
    public Map complete() {
        List<String> empCodes = new ArrayList<>();
        List<String> deptCodes = new ArrayList<>();
        // Example: when checked, the result is {index: {empCodes: ["-1"], deptCodes: []}}. When
        // unchecked with codes D1 (a department) and E1 (an employee), it is empCodes [E1] and
        // deptCodes [D1]. Codes known to neither OrgUtils lookup are dropped.
        if (mFilterData.isChecked()) {
            empCodes.add("-1");
        }
        else {
            for (String code : mFilterData.getSelectedCodes()) {
                // Departments are tested first, so a code that matches both lookups is counted
                // only as a department.
                if (OrgUtils.isDepartmentExists(code)) {
                    deptCodes.add(code);
                } else if (OrgUtils.isEmployeeExists(code)) {
                    empCodes.add(code);
                }
            }
        }

        // The outer key is the Integer filter index, so each filter's entry stays separate when
        // maps from several filters are combined.
        HashMap ret = new HashMap();
        HashMap data = new HashMap();
        data.put("empCodes", empCodes);
        data.put("deptCodes", deptCodes);
        ret.put(mFilterData.getIndex(), data);
        return ret;
    }

    /**
     * Does nothing; selections are already held in mFilterData.
     */
    @Override
    public void save() {

    }

    public void onActivityResult(Intent data) {
        // A null intent leaves the selection and text unchanged.
        if (data != null) {
            // Each OrgNode in the result becomes an EmployeeOption with the same code and name,
            // and the list replaces the previous selection as a whole.
            ArrayList<OrgNode> result = (ArrayList<OrgNode>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            List<EmployeeFilterData.EmployeeOption> options = CollectionUtils.map(result, new CollectionUtils.Converter<OrgNode, EmployeeFilterData.EmployeeOption>() {
                @Override
                public EmployeeFilterData.EmployeeOption convert(int index, OrgNode orgNode) {
                    EmployeeFilterData.EmployeeOption employeeOption = new EmployeeFilterData.EmployeeOption(orgNode.getCode(), orgNode.getName());
                    return employeeOption;
                }
            });

            mFilterData.setSelectedItems(options);
            mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListToView(
                    mFilterData.getSelectedNames(),
                    ",",
                    String.format(ResourceHelper.getString(R.string.deng_ren), String.valueOf(mFilterData.getSelectedEmployeeCount())),
                    mViewHolder.tvSelector));
        }
    }


    /**
     * Bound to the inflated row by ButterKnife.bind; its two setters change only appearance and
     * clickability, never mFilterData.
     */
    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_check_box)
        ImageView ivCheckBox;
        @BindView(R.id.tv_check_box_text)
        TextView tvCheckBoxText;
        @BindView(R.id.tv_selector_name)
        TextView tvSelectorName;
        @BindView(R.id.tv_selector)
        TextView tvSelector;
        @BindView(R.id.rl_selector)
        RelativeLayout rlSelector;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setChecked(boolean checked) {
            ivCheckBox.setImageResource(checked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }

        public void setEnabled(boolean enabled) {
            rlSelector.setEnabled(enabled);
            // Enabled labels use common_content and common_text, and disabled ones share
            // hint_color.
            tvSelectorName.setTextColor(ResourceHelper.getColorValue(enabled ? R.color.common_content : R.color.hint_color));
            tvSelector.setTextColor(ResourceHelper.getColorValue(enabled ? R.color.common_text : R.color.hint_color));
        }
    }
}
