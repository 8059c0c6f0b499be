/*
 * Holds a list item's name TextView, looked up once by id from the item's root view, so setName
 * only sets its text.
 */
package com.talnodex.fromcrm.holder;

import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

/**
 * 显示名称view holder, 适用于需要显示名称的item listview item
 */
public class NameViewHolder {

    private TextView nameView;

    public NameViewHolder(View root) {
        nameView = (TextView) root.findViewById(R.id.tv_Name);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
