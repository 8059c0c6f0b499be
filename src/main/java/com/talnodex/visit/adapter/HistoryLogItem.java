/*
 * Draws one entry of a vertical visit-history timeline from a HistoryLog: the date and time, the
 * name and title, and optional content. The connector lines above and below each entry are hidden
 * at the two ends of the list.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.mgm.jdy.R;

/**
 * 拜访记录
 */
public class HistoryLogItem extends BaseHolder<HistoryLog> {

    private View lineUp;
    private View lineDown;
    private TextView nameTitle;
    private TextView timeText;
    private TextView contentText;

    public HistoryLogItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_visit_plan_history_log;
    }

    @Override
    public void initViews() {
        lineUp = findView(R.id.v_line_up);
        lineDown = findView(R.id.v_line_down);
        timeText = (TextView) findView(R.id.tv_time);
        nameTitle = (TextView) findView(R.id.tv_name_title);
        contentText = (TextView) findView(R.id.tv_content);
    }

    @Override
    public void bindData(HistoryLog data, int position, int dataSize) {
        // The upper line is hidden on the first row and the lower line on the last, so a list with
        // a single entry shows neither.
        if (position == 0){
            lineUp.setVisibility(View.INVISIBLE);
        }else{
            lineUp.setVisibility(View.VISIBLE);
        }
        if (position == dataSize - 1){
            lineDown.setVisibility(View.INVISIBLE);
        }else{
            lineDown.setVisibility(View.VISIBLE);
        }
        // Date and time, and name and title, are each joined with a space; a null part prints as
        // null.
        timeText.setText(data.getDate()+" "+data.getTime());
        nameTitle.setText(data.getName()+" "+data.getTitle());
        String content = data.getContent();
        // Empty or null content removes the content view from the layout instead of leaving a
        // blank gap.
        if (TextUtils.isEmpty(content)){
            contentText.setVisibility(View.GONE);
        }else{
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
    }
}
