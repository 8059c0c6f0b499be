/*
 * Builds a list filter section with an extra checkbox beside the title and adds the checkbox state
 * to the filter result. generateViews inflates a layout containing the checkbox and shows the
 * checkbox only when the data has a value key. It then builds the item grid through the inherited
 * makeLayout and attaches the listeners. clear() resets the items through the superclass and
 * unticks the box. complete() returns the selected items under the filter's index plus the box
 * state under its key, and copies that state back into the data.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckBoxFilterView extends ListFilterView2 {

    private CheckBox boxView;

    public CheckBoxFilterView(Activity context, CheckBoxFilterData listFilterData) {
        super(context, listFilterData);
    }

    @Override
    public void generateViews(LinearLayout rootLayout) {
        if (!listFilterData.isEmpty()) {
            View rootView = View.inflate(mContext, R.layout.activity_common_filter_with_checkbox_list_item, null);
            final TextView titleView = (TextView) rootView.findViewById(R.id.title);
            titleView.setText(listFilterData.getTitle());
            rootView
                    .findViewById(R.id.bottom_line)
                    .setVisibility(listFilterData.isShowBottomLine() ? View.VISIBLE : View.GONE);
            // boxView is kept so that clear() and complete() can read and reset the checkbox after
            // inflation.
            boxView = (CheckBox) rootView.findViewById(R.id.cb_box);
            // An empty value key hides the checkbox. Otherwise the checkbox shows the stored title
            // and checked state, so a view rebuilt after complete() starts from the last saved
            // state.
            if (TextUtils.isEmpty(((CheckBoxFilterData) listFilterData).getBoxValueKey())){
                boxView.setVisibility(View.GONE);
            }else {
                boxView.setVisibility(View.VISIBLE);
                boxView.setText(((CheckBoxFilterData) listFilterData).getBoxTitle());
                boxView.setChecked(((CheckBoxFilterData) listFilterData).isBoxChecked());
            }
            List<ListFilterData.FilterItem> filterItems = listFilterData.getItems();
            ViewGroup container = (ViewGroup) rootView.findViewById(R.id.item_container);
            makeLayout(container, filterItems, CommonUtils.dp2px(mContext, 8f), CommonUtils.dp2px(mContext, 8f), views, listFilterData.getItemsPerline());
            for (View view : views) {
                view.setOnClickListener(getListener());
            }
            rootLayout.addView(rootView);
        }
    }

    @Override
    public void clear(){
        // The superclass resets the items first. The null check covers clear() being called before
        // generateViews, or when the data was empty.
        super.clear();
        if (boxView != null) {
            boxView.setChecked(false);
        }
    }

    @Override
    public Map complete() {
        Map result = null;
        if (!listFilterData.isEmpty()) {
            result = new HashMap();
            result.put(listFilterData.getIndex(), getSelectedItems());
            // The box state is written back to the data and added under its own key only when a
            // key is set.
            if (!TextUtils.isEmpty(((CheckBoxFilterData) listFilterData).getBoxValueKey())) {
                ((CheckBoxFilterData) listFilterData).setBoxChecked(boxView.isChecked());
                result.put(((CheckBoxFilterData) listFilterData).getBoxValueKey(), boxView.isChecked());
            }
        }else if(boxView != null && boxView.isChecked() && !TextUtils.isEmpty(((CheckBoxFilterData) listFilterData).getBoxValueKey())){
            result = new HashMap();
            ((CheckBoxFilterData) listFilterData).setBoxChecked(boxView.isChecked());
            result.put(((CheckBoxFilterData) listFilterData).getBoxValueKey(), boxView.isChecked());

        }
        return result;
    }
}
