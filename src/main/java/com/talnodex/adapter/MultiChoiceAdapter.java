/*
 * Shows multi-select options as rows, each with a checkbox and the option value. The option list
 * is held by reference and replaced by setOptions without a refresh; a null list counts as empty.
 * The checkbox shows isChecked at bind time; this class sets no listener, so toggling it does not
 * write back to the option.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.MultiSelectData;

import java.util.List;

/**
 * @desc 多选适配器
 */
public class MultiChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<MultiSelectData.SelectOption> options;

    public MultiChoiceAdapter(Context context, List<MultiSelectData.SelectOption> options) {
        this.context = context;
        this.options = options;
    }

    public void setOptions(List<MultiSelectData.SelectOption> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return null != options ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    public MultiSelectData.SelectOption getOption(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            MultiChoiceViewHolder viewHolder;
            // A recycled view without a tag is inflated anew, so only views that carry a holder
            // are reused.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new MultiChoiceViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.multi_chosen_item, parent, false);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_item);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textview_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MultiChoiceViewHolder) convertView.getTag();
            }
            // Any exception during inflation or binding is printed, and the view as it stands at
            // that point is returned.
            MultiSelectData.SelectOption option = options.get(position);

            viewHolder.textView.setText(option.getValue());
            viewHolder.checkBox.setChecked(option.isChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class MultiChoiceViewHolder {
        /**
         * Private, yet the enclosing adapter can reach it because it is a nested class.
         */
        private CheckBox checkBox;
        public TextView textView;
    }
}
