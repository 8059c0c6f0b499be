/*
 * Renders a receiver row, either a department or an employee, with a checkbox, letter header,
 * avatar and description. It turns row taps into setItemChecked calls on the attached
 * MenuDataSource, so attachDataSource must run before binding. The first bind with a non-null
 * fragment view reads needU8 and u8Codes once from the view's resolved text. After that, rows
 * whose code is in the set show disabled with a mark and ignore taps. A letter header appears only
 * on the first row whose letter matches, found by scanning the data source.
 */
package com.talnodex.treesift.datapicker;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.ItemRenderer;
import com.talnodex.treesift.datapicker.contract.ItemViewHolder;
import com.talnodex.treesift.datapicker.contract.MenuDataSource;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.HashSet;
import java.util.List;

public class ReceiverAdapter implements ItemRenderer<MenuItem> {

    /**
     * Makes loadU8Config read the fragment view's settings at most once per adapter.
     */
    private boolean initialized;

    /**
     * 为true时，u8Codes中的条目不可选并显示U8标记
     */
    private boolean needU8;

    /**
     * Filled from the comma-split "u8Codes" text; duplicate codes collapse into one entry in the
     * set.
     */
    private HashSet<String> u8Codes = new HashSet<>();

    private MenuDataSource listener;

    @Override
    public void attachDataSource(MenuDataSource listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_selected_receivers;
    }

    @Override
    public ItemViewHolder createHolder(View convertView) {
        ReceiverViewHolder holder = new ReceiverViewHolder();
        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_press);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_sift_select);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
        holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
        holder.divider = convertView.findViewById(R.id.top_divider);
        holder.avatar = (ImageView) convertView.findViewById(R.id.contact_head_img);
        holder.u8Mark = (ImageView) convertView.findViewById(R.id.u8_mark);
        return holder;
    }

    @Override
    public void bindHolder(final PickerFragmentView fragmentView, ItemViewHolder itemViewHolder, final int position, final MenuItem item) {

        loadU8Config(fragmentView);

        final ReceiverViewHolder holder = (ReceiverViewHolder) itemViewHolder;

        // Clears any checked-change listener so the setChecked call below fires no callback.
        holder.checkBox.setOnCheckedChangeListener(null);
        // 根据item获取分类的首字母的Char ascii值
        int section = firstCharOf(item);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == this.getPositionForSection(section)) {
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.catalogText.setText(item.getSortLetter());
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.catalogText.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.checkBox.setChecked(item.isHasChecked());
        holder.nameText.setText(item.getName());

        if (item.isHasChild()) {
            holder.descText.setVisibility(View.VISIBLE);
            // A department shows its child count followed by a string resource, plus a fixed
            // department icon.
            holder.descText.setText(item.getChildCount() + ResourceHelper.getString(R.string.ren));
            holder.avatar.setImageResource(R.drawable.dept_icon);
        } else {
            // When no employee matches the code, the avatar loads from the item code, the
            // placeholder is keyed on that code too, and the description is hidden.
            Employee empByCode = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
            ImageLoader.with(SOSApplication.getAppContext())
                    .load(empByCode == null ? item.getCode() : empByCode.getImage())
                    .placeholder(ConversationUtils.getChatHeadIcon(empByCode != null ? empByCode.getUid() : item.getCode()))
                    .circleCrop().dontAnimate().into(holder.avatar);
            if (empByCode != null) {
                String title = empByCode.getTitle();
                if (TextUtils.isEmpty(title)) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(title);
                }
            } else {
                holder.descText.setVisibility(View.GONE);
            }
        }
        holder.rootLayout.setTag(holder);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReceiverViewHolder tag = (ReceiverViewHolder) view.getTag();
                if (tag != null) {
                    // setItemChecked gets the opposite of this state before any toggle, and it is
                    // called whether or not the toggle below runs.
                    boolean isChecked = tag.checkBox.isChecked();
                    if (fragmentView == null || fragmentView.isMultiSelectMode()) {
                        tag.checkBox.toggle();
                    } else {
                        // In single-select mode the logged-in user's own row is not toggled; an
                        // item with a null code always toggles.
                        if (item.getCode() == null || !item.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                            tag.checkBox.toggle();
                        }
                    }
                    if (listener != null) {
                        listener.setItemChecked(item, position, !isChecked);
                    }
                }
            }
        });

        // When needU8 is false, neither branch runs, so checkbox enablement and the mark keep
        // their layout state.
        if (needU8) {
            if (u8Codes.contains(item.getCode())) {
                holder.checkBox.setEnabled(false);
                holder.u8Mark.setVisibility(View.VISIBLE);
                // U8 rows ignore taps; the listener is set again on every bind above, so a
                // recycled row regains taps when it shows another item.
                holder.rootLayout.setOnClickListener(null);
            } else {
                holder.checkBox.setEnabled(true);
                holder.u8Mark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取catalog的char
     */
    public int firstCharOf(MenuItem item) {
        return item.getFirstChar();
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan on every bind, so binding cost grows with list size; -1 never equals a
        // valid position, so an unmatched letter shows no header.
        for (int i = 0; i < listener.getCount(); i++) {
            MenuItem item = listener.getMenuItem(i);
            if (item.getFirstChar() == section || section == item.getSortLetter().charAt(0)) {
                return i;
            }
        }
        return -1;
    }

    private void loadU8Config(PickerFragmentView fragmentView) {
        if (fragmentView != null && !initialized) {
            // Only the exact text "true" turns on the U8 handling.
            needU8 = "true".equals(fragmentView.resolveText("needU8"));
            final List<String> strings = StringUtils.splitToStrings(fragmentView.resolveText("u8Codes"));
            for (String code : strings) {
                u8Codes.add(code);
            }
            initialized = true;
        }
    }

    public static final class ReceiverViewHolder implements ItemViewHolder {
        public RelativeLayout rootLayout;
        public CheckBox checkBox;
        public TextView catalogText;
        public View divider;
        public TextView nameText;
        public ImageView avatar;
        public TextView descText;
        public ImageView u8Mark;
    }
}
