/*
 * Fills ListView rows with MenuItem entries. It uses the same row layout and the same checkbox and
 * arrow rules as the RecyclerView area list. Views are found once per inflated row and kept in a
 * ListItemHolder stored as the view's tag, so recycled rows skip the lookups. User toggles of the
 * checkbox are passed to the ItemCheckedCallback with the item and its position, and this adapter
 * does not change the item itself.
 */
package com.talnodex.basechoose.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.adapter.BaseListAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.callback.ItemCheckedCallback;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class ListAreaChooseAdapter extends BaseListAdapter<MenuItem> {

    static class ListItemHolder {
        CheckBox checkBox;
        TextView nameText;
        ImageView arrowIcon;
    }


    private ItemCheckedCallback checkListener;

    public void setCheckListener(ItemCheckedCallback checkListener) {
        this.checkListener = checkListener;
    }

    public ListAreaChooseAdapter(Context context, List<MenuItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            holder = new ListItemHolder();
            convertView = getInflater().inflate(R.layout.area_choose_content_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_to);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // Removing the old listener first stops the state restored below, on a recycled row, from
        // firing the callback for this item or for the previous one.
        holder.checkBox.setOnCheckedChangeListener(null);
        final MenuItem item = getItems().get(position);
        holder.nameText.setText(item.getName());
        // A partly checked item shows as unchecked but activated, never as both checked and
        // activated.
        if (item.isHasCheckedPart()) {
            holder.checkBox.setChecked(false);
            holder.checkBox.setActivated(true);
        } else {
            holder.checkBox.setActivated(false);
            holder.checkBox.setChecked(item.isHasChecked());
        }
        if (item.isHasChild()) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }
        // The listener is attached only after the row state is set, so only later changes such as
        // user taps reach the callback. Nothing is reported when no callback is set.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkListener != null){
                    checkListener.setItemChecked(item, position, isChecked);
                }
            }
        });

        return convertView;
    }
}
