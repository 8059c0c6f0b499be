/*
 * Binds logistics trace rows into item_timeline views. The first row's text gets the common_title
 * colour and its line_top view is hidden. The last row's line view is hidden, and a single row
 * hides both. The time field shows blank when it is empty.
 */
package com.talnodex.im.view.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.entity.LogisticsInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

class TimelineAdapter extends BaseQuickAdapter<LogisticsInfo.LogisticsTrace, BaseViewHolder> {
    public TimelineAdapter() {
        super(R.layout.item_timeline);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsInfo.LogisticsTrace item) {

        // Row position is found with indexOf on the data list, so it follows LogisticsTrace
        // equality rather than the holder's position.
        boolean bottom = getData().indexOf(item) == getData().size() - 1;
        boolean top = getData().indexOf(item) == 0;

        ClickableLinksTextView tvDesc = helper.getView(R.id.tv_desc);
        tvDesc.setTextColor(ResourceHelper.getColorValue(top ? R.color.common_title : R.color.common_text));
        tvDesc.setLinkText(item.getStatus(), 15, true);
        TextView tvTime = helper.getView(R.id.tv_time);
        setTimeText(tvTime, item.getTime());

        helper.setGone(R.id.line, !bottom);
        helper.setGone(R.id.line_top, !top);
    }

    /**
     * Null and empty times both show as an empty string.
     */
    private void setTimeText(TextView tv, String time) {
        if (TextUtils.isEmpty(time)) {
            tv.setText("");
        } else {
            tv.setText(time);
        }
    }
}
