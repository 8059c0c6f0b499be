/*
 * Renders an employee filter row backed by ShowCheckedEmployeeFilterData and reports the check box
 * state and the picked employee codes as they are, without splitting them by type. When the data
 * hides the checked module, the check box text turns into a clear link. The link empties the
 * selection and hides itself, and it reappears once a picker result brings items. The list codes
 * mirrors the picked codes: generateViews seeds it from the data, onActivityResult replaces it,
 * and clear, clearSelection and the check box empty it, and it is passed to the picker as the
 * preselection. parse reads back one entry of the map that complete builds.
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
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.treeselect.TreeSelectFilterResult;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeWithoutOrgnizationFilterWrap implements FilterView {
    /**
     * These keys name the inner map entries written by complete and read by parse, so both must
     * use the same constants.
     */
    public static final String KEY_SELECT = "select";
    public static final String KEY_EMP_CODES = "empCodes";
    private final Context mContext;
    private final LayoutInflater mInflater;

    private final ShowCheckedEmployeeFilterData mFilterData;
    private ViewHolder mViewHolder;
    /**
     * The picker's preselection, kept in step with the data's selected codes by each handler below
     * that changes the selection.
     */
    private List<String> codes = new ArrayList<>();

    public EmployeeWithoutOrgnizationFilterWrap(Context context, ShowCheckedEmployeeFilterData filterData) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFilterData = filterData;
    }

    @Override
    public void generateViews(final LinearLayout container) {
        View view = mInflater.inflate(R.layout.view_employee_filter, container, false);

        mViewHolder = new ViewHolder(view);

        mViewHolder.tvTitle.setText(mFilterData.getTitle());
        // With the checked module shown, the text labels the check box. Otherwise the check box is
        // hidden and the same TextView becomes a clear link, shown only while items are selected.
        if (mFilterData.isShowCheckedModule()) {
            mViewHolder.tvCheckBoxText.setVisibility(View.VISIBLE);
            mViewHolder.ivCheckBox.setVisibility(View.VISIBLE);
            mViewHolder.tvCheckBoxText.setVisibility(View.VISIBLE);
            mViewHolder.tvCheckBoxText.setText(mFilterData.getCheckBoxText());
        } else {
            mViewHolder.ivCheckBox.setVisibility(View.GONE);
            mViewHolder.tvCheckBoxText.setVisibility(CollectionUtils.isEmpty(mFilterData.getSelectedItems()) ? View.GONE : View.VISIBLE);
            mViewHolder.tvCheckBoxText.setText(R.string.qingkongyixuan);
            mViewHolder.tvCheckBoxText.setOnClickListener(new GenerateViewsClickListener());
        }
        mViewHolder.tvSelectorName.setText(mFilterData.getSelectText());
        // Runs after the block above and can override it. checkBoxEnable true shows both views
        // even in clear-link mode. false hides the text only when the checked module is on,
        // leaving the clear link's visibility alone.
        if (mFilterData.isCheckBoxEnable()) {
            mViewHolder.ivCheckBox.setVisibility(View.VISIBLE);
            mViewHolder.tvCheckBoxText.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivCheckBox.setVisibility(View.GONE);
            if (mFilterData.isShowCheckedModule()) {
                mViewHolder.tvCheckBoxText.setVisibility(View.GONE);
            }
        }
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
        // Seeds the preselection from the data before the picker can be opened.
        codes.addAll(mFilterData.getSelectedCodes());
        mViewHolder.rlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the data has no scopes, the user's F_CONTACT scopes from AuthorityManager
                // are used instead; either way a fresh list is handed to the picker.
                List<DeptScope> scops = new ArrayList<>();
                if (mFilterData.getScopes() == null) {
                    scops.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
                } else {
                    scops.addAll(mFilterData.getScopes());
                }
                // The picker title is xuanze followed by the filter title, with a choose-org
                // button, style 0 and biz code 40. No parent code or department option is set
                // here.
                PickerState state = DataPickerBuilder.create()
                        .setTitle(ResourceHelper.getString(R.string.xuanze) + mFilterData.getTitle())
                        .setSelectCodes(codes)
                        .setNeedChooseOrgButton(true)
                        .setMultiple(true)
                        .setStyle(0)
                        .setBizCode(40)
                        .setScopeList(scops)
                        .build();
                // Requires mContext to be an Activity, and the result comes back under the filter
                // index as request code.
                DataPickerLauncher.launch((Activity) mContext, getRequestCode(), state);
            }
        });

        mViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the check box on empties both codes and the data's items so they stay
                // aligned; turning it off leaves them empty.
                boolean checked = !mFilterData.isChecked();
                mFilterData.setChecked(checked);
                if (checked) {
                    codes.clear();
                    mFilterData.clearSelectedItems();
                }
                mViewHolder.setChecked(checked);
                mViewHolder.setEnabled(!checked);
                mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListToView(
                        mFilterData.getSelectedNames(),
                        ",",
                        String.format(ResourceHelper.getString(R.string.deng_ren),
                                String.valueOf(mFilterData.getSelectedEmployeeCount())),
                        mViewHolder.tvSelector));

            }
        });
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
     * Run by the clear link with the link itself as view. It shows the default select text instead
     * of ellipsized names, empties codes and the data's selection, and hides the link until a new
     * non-empty pick.
     */
    final void clearSelection(View view) {
        mViewHolder.tvSelector.setText(mFilterData.getDefaultSelectText());
        codes.clear();
        mFilterData.setSelectedItems(null);
        view.setVisibility(View.GONE);
    }

    public int getRequestCode() {
        return mFilterData.getIndex();
    }

    /**
     * Unlike clearSelection, this leaves the clear link's visibility as it is and rebuilds the
     * selector text from the reset data.
     */
    @Override
    public void clear() {
        mFilterData.reset();
        codes.clear();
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
        // Example: index 3, unchecked, codes [E1, E2] gives {3: {select: false, empCodes: [E1,
        // E2]}}. The select value is a Boolean, and the codes are passed as the data returns them.
        HashMap ret = new HashMap();
        HashMap data = new HashMap();
        data.put(KEY_SELECT, mFilterData.isChecked());
        data.put(KEY_EMP_CODES, mFilterData.getSelectedCodes());
        ret.put(mFilterData.getIndex(), data);
        return ret;
    }

    /**
     * Reverses complete for one filter: select becomes includeSub and empCodes the code list. The
     * int index is boxed to Integer, which matches the key complete used. If the map has no entry
     * for index, employeeResult is null and the next line throws NullPointerException.
     */
    public static TreeSelectFilterResult parse(Map result, int index) {
        Map employeeResult = (Map) result.get(index);
        TreeSelectFilterResult ret = new TreeSelectFilterResult();
        ret.setIncludeSub((Boolean) employeeResult.get(KEY_SELECT));
        ret.setCodes((List<String>) employeeResult.get(KEY_EMP_CODES));
        return ret;
    }

    @Override
    public void save() {

    }

    public void onActivityResult(Intent data) {
        if (data != null) {
            // Here the picker result is read as MenuItem, and codes and the data's items are
            // rebuilt from the same list, so they stay aligned in order and length.
            ArrayList<MenuItem> result = (ArrayList<MenuItem>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            codes = CollectionUtils.map(result, new CollectionUtils.Converter<MenuItem, String>() {
                @Override
                public String convert(int index, MenuItem menuItem) {
                    return menuItem.getCode();
                }
            });
            List<ShowCheckedEmployeeFilterData.EmployeeChoice> options = CollectionUtils.map(result, new CollectionUtils.Converter<MenuItem, ShowCheckedEmployeeFilterData.EmployeeChoice>() {
                @Override
                public ShowCheckedEmployeeFilterData.EmployeeChoice convert(int index, MenuItem menuItem) {
                    ShowCheckedEmployeeFilterData.EmployeeChoice employeeChoice = new ShowCheckedEmployeeFilterData.EmployeeChoice(menuItem.getCode(), menuItem.getName());
                    return employeeChoice;
                }
            });

            mFilterData.setSelectedItems(options);
            mViewHolder.tvSelector.setText(ViewUtils.ellipsizeListToView(
                    mFilterData.getSelectedNames(),
                    ",",
                    String.format(ResourceHelper.getString(R.string.deng_ren), String.valueOf(mFilterData.getSelectedEmployeeCount())),
                    mViewHolder.tvSelector));
            // A non-empty pick shows the clear link again in clear-link mode; an empty pick leaves
            // its visibility unchanged.
            if (!CollectionUtils.isEmpty(options) && !mFilterData.isShowCheckedModule()) {
                mViewHolder.tvCheckBoxText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the clicked link to clearSelection so it can hide that same view.
     */
    class GenerateViewsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clearSelection(v);
        }
    }

    /**
     * Filled by ButterKnife.bind from the inflated row; setChecked and setEnabled only change how
     * the row looks and whether the selector is clickable.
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

        /**
         * Disabling greys both selector labels with hint_color and blocks clicks on rlSelector,
         * which stops the picker from opening.
         */
        public void setEnabled(boolean enabled) {
            rlSelector.setEnabled(enabled);
            tvSelectorName.setTextColor(ResourceHelper.getColorValue(enabled ? R.color.common_content : R.color.hint_color));
            tvSelector.setTextColor(ResourceHelper.getColorValue(enabled ? R.color.common_text : R.color.hint_color));
        }
    }
}
