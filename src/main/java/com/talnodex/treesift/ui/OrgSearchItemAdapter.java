/*
 * Builds search-result rows for an adapter-backed list, one MenuItem per row, showing an avatar,
 * the name with an optional highlighted part, the employee's title and a checkbox. getView reuses
 * a recycled row through the holder stored in its tag. It looks up the employee whose user code
 * equals the item's code and uses that record for the avatar and title. Checkbox changes are sent
 * to the ItemCheckedCallback given to setListener, together with the item and its position.
 */
package com.talnodex.treesift.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.adapter.BaseListAdapter;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.callback.ItemCheckedCallback;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class OrgSearchItemAdapter extends BaseListAdapter<MenuItem> {

    /**
     * Colour applied to the part of the name given by getNameDescSpannable.
     */
    private int highlightColor = Color.parseColor("#e15151");
    private ItemCheckedCallback listener;

    public void setListener(ItemCheckedCallback listener) {
        this.listener = listener;
    }

    public OrgSearchItemAdapter(Context c, List<MenuItem> data) {
        super(c, data);
    }

    /**
     * Kept in the row's tag so the findViewById lookups run once for each inflated row rather than
     * on every bind.
     */
    static class OrgSearchItemViewHolder {
        ImageView icon;
        TextView nameView;
        CheckBox checkBox;
        TextView orgView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrgSearchItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OrgSearchItemViewHolder();
            convertView = getInflater().inflate(R.layout.org_serach_item, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_sift_org_select);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.orgView = (TextView) convertView.findViewById(R.id.tv_org);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrgSearchItemViewHolder) convertView.getTag();
        }
        // The old listener is removed before setChecked below, because a recycled row still holds
        // the previous item's listener, and changing the checked state would report that item with
        // the new value.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        final MenuItem item = getItems().get(position);
        if (item != null) {
            Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
            // When no employee matches, the item's code is used both as the image URL and as the
            // key for the placeholder head icon. Otherwise the employee's image and uid are used.
            String url = emp == null ? item.getCode() : emp.getImage();
            ImageLoader.with(context).load(ApiUrls.resolveImageUrl(url)).circleCrop().dontAnimate().placeholder(ConversationUtils.getChatHeadIcon(emp == null ? item.getCode() : emp.getUid())).into(viewHolder.icon);
            // The title line is shown only for a known employee with a non-empty title. Otherwise
            // it is hidden, so a recycled row does not keep an earlier title.
            if (emp == null) {
                viewHolder.orgView.setVisibility(View.GONE);
            } else {
                String title = emp.getTitle();
                if (TextUtils.isEmpty(title)) {
                    viewHolder.orgView.setVisibility(View.GONE);
                } else {
                    viewHolder.orgView.setVisibility(View.VISIBLE);
                    viewHolder.orgView.setText(title);
                }
            }

            if (item.getNameDescSpannable() != null) {
                String src = item.getName();
                String color = item.getNameDescSpannable();
                SpannableString spannableString = new SpannableString(src);
                // from is where the highlight text first appears in the name. For example, the
                // name "Zhang Wei" with "Wei" gives from 6 and colours characters 6 up to 9.
                int from = src.indexOf(color);
                spannableString.setSpan(new ForegroundColorSpan(highlightColor), from, from + color.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.nameView.setText(spannableString);
            } else {
                viewHolder.nameView.setText(item.getName());
            }
            viewHolder.checkBox.setChecked(item.isHasChecked());
            // A new listener is attached on every bind, so it always carries the item and position
            // of the current row.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.setItemChecked(item, position, isChecked);
                    }
                }
            });
        }

        return convertView;
    }
}
