/*
 * Binds class entries into rows with a checked state, a name and a time description. A rest entry
 * shows a fixed rest label at 15sp in the title color with no time line. Any other entry shows its
 * class name and detail description at 13sp in the content color. Empty texts hide their view.
 */
package com.talnodex.attendance.dialog;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.attendance.data.entity.SimpleClassWrapperInfo;
import com.talnodex.mgm.jdy.R;

class SelectClassAdapter extends BaseQuickAdapter<SimpleClassWrapperInfo, BaseViewHolder> {

    public SelectClassAdapter() {
        super(R.layout.item_select_class);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleClassWrapperInfo item) {
        // The checked state comes from the item's own selected flag, which SelectClassDialog sets
        // before redrawing the list.
        helper.setChecked(R.id.rb_btn, item.isSelected());

        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);

        boolean isRest = item.isRest();
        tvName.setTextColor(ResourceHelper.getColorValue(isRest ? R.color.common_title : R.color.common_content));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, isRest ? 15 : 13);

        if (isRest) {
            setTextOrHide(tvName, ResourceHelper.getString(R.string.xiuxi));
            setTextOrHide(tvTime, "");
        } else {
            setTextOrHide(tvName, item.getAttendClass().getName());
            setTextOrHide(tvTime, item.getAttendClass().getDetailListFormatDesc());
        }
    }

    /**
     * Sets visibility in both branches because rows are reused; hiding alone would leave a row
     * hidden for a later item that has text.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
