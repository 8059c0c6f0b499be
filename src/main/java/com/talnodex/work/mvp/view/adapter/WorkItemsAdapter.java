/*
 * Binds WorkItem entries to grid cells of homepage_work_item_layout, setting a name, an icon drawn
 * by the item itself, and a count badge.
 */
package com.talnodex.work.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

/**
 * Description :
 * <p>
 * 常用功能条目适配器
 * </p>
 */

public class WorkItemsAdapter extends BaseQuickAdapter<WorkItem, BaseViewHolder> {

    public WorkItemsAdapter(List<WorkItem> list) {
        super(R.layout.homepage_work_item_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkItem item) {
        setTextOrHide((TextView) helper.getView(R.id.icon_desc), item.getName());
        item.showIcon((ImageView) helper.getView(R.id.icon_img));

        int numTips = item.getNum();
        TextView tvNum = (TextView)helper.getView(R.id.icon_tips);
        tvNum.setVisibility(View.VISIBLE);
        // 99 or more shows a resource string, 1 to 98 shows the number, 0 or below hides the
        // badge: 5 shows "5", 150 the string.
        if (numTips >= 99) {
            setTextOrHide(tvNum, mContext.getString(R.string.personal_center_more_then_99));
        } else if (numTips > 0 && numTips < 99) {
            setTextOrHide(tvNum, String.valueOf(numTips));
        } else {
            tvNum.setVisibility(View.GONE);
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        // Null or empty text is written as "" so a recycled cell does not keep an earlier label.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

}
