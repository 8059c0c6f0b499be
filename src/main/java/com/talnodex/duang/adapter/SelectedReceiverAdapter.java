/*
 * Backs a ListView of selected receivers, each a MenuItem that is either a department (it has
 * children) or a single person. getView reuses rows through a holder kept in the view tag and
 * draws an alphabetic section header on the first row of each section. Taps on the row layout are
 * reported through OnCheckChangeListener with the toggled state. After the standard binding,
 * bindItem lets an OnItemBindListener or a subclass adjust the row.
 */
package com.talnodex.duang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.BaseListAdapter;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class SelectedReceiverAdapter extends BaseListAdapter<MenuItem> {

    private OnCheckChangeListener checkListener;
    private OnItemBindListener bindListener;

    public SelectedReceiverAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItem item = getItem(position);
        SelectedReceiverHolder holder;
        // A fresh row is inflated and its views are cached in a holder stored as the tag; recycled
        // rows take the holder back from the tag.
        if (convertView == null) {
            holder = new SelectedReceiverHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_selected_receivers, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_press);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_sift_select);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_head_img);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_phone);
            convertView.setTag(holder);
        } else {
            holder = (SelectedReceiverHolder) convertView.getTag();
        }

        // Cleared so setChecked below cannot fire a listener left on a recycled checkbox; no new
        // one is attached, so state changes are reported only through the row click.
        holder.checkBox.setOnCheckedChangeListener(null);
        int section = getFirstCharAt(position);
        // A header shows only on the first row of its section: for first chars A, A, B at
        // positions 0 to 2, positions 0 and 2 match getPositionForSection and show the letter,
        // while position 1 shows the top divider instead.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(item.getSortLetter());
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.catalogView.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        holder.checkBox.setChecked(item.isHasChecked());
        holder.nameView.setText(item.getName());
        // Departments show their member count with the ren string and a fixed department icon;
        // people are looked up by user code.
        if (item.isHasChild()) {
            holder.descView.setText(item.getChildCount() + ResourceHelper.getString(R.string.ren));
            holder.descView.setVisibility(View.VISIBLE);
            holder.avatarView.setImageResource(R.drawable.dept_icon);
        } else {
            Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
            // Without a matching employee, the user code is passed as both the load source and the
            // chat head key.
            ImageLoader.with(context).load(emp == null ? item.getCode() : emp.getImage())
                    .placeholder(ConversationUtils.getChatHeadIcon(emp != null ? emp.getUid() : item.getCode()))
                    .circleCrop().centerCrop()
                    .into(holder.avatarView);

            if (emp == null) {
                holder.descView.setVisibility(View.GONE);
            } else {
                // The description line is the job title, hidden when there is no employee or the
                // title is empty.
                String title = emp.getTitle();
                if (TextUtils.isEmpty(title)) {
                    holder.descView.setVisibility(View.GONE);
                } else {
                    holder.descView.setText(title);
                    holder.descView.setVisibility(View.VISIBLE);
                }
            }
        }
        final SelectedReceiverHolder finalHolder = holder;
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before toggling, so the listener receives the new state; a box
                // that was checked reports false.
                boolean current = finalHolder.checkBox.isChecked();
                finalHolder.checkBox.toggle();

                if (checkListener != null) {
                    checkListener.onCheckChanged(item, position, !current);
                }
            }
        });

        bindItem(holder, item, position);
        return convertView;
    }

    /**
     * Runs last in getView, so the listener or an override can change anything the standard
     * binding set.
     */
    protected void bindItem(SelectedReceiverHolder holder, MenuItem item, int position) {
        if (bindListener != null) {
            bindListener.onBindItem(holder, position, item);
        }
    }

    public int getFirstCharAt(int position) {
        return getItems().get(position).getFirstChar();
    }

    // First position whose first char or sort letter matches the section, or -1
    public int getPositionForSection(int section) {
        // Scans from the top on every call, so each getView costs more as the list grows; the
        // first row matching either test wins.
        for (int i = 0; i < getCount(); i++) {
            MenuItem item = getItems().get(i);
            int firstChar = item.getFirstChar();
            if (firstChar == section) {
                return i;
            }

            if (section == item.getSortLetter().charAt(0)) {
                return i;
            }
        }

        return -1;
    }

    public void setCheckListener(OnCheckChangeListener listener) {
        this.checkListener = listener;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(MenuItem item, int position, boolean checked);
    }


    public interface OnItemBindListener {
        void onBindItem(SelectedReceiverHolder holder, int position, MenuItem item);
    }

    /**
     * Public fields let a bind listener or a subclass reach every view of the row; phoneIcon is
     * found in getView but never set there.
     */
    public static final class SelectedReceiverHolder {
        public RelativeLayout layout;
        public CheckBox checkBox;
        public TextView catalogView;
        public View topDivider;
        public TextView nameView;
        public ImageView avatarView;
        public TextView descView;
        public ImageView phoneIcon;
    }
}
