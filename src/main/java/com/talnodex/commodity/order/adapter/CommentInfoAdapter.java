/*
 * Shows each OperationLog2 entry as one item_comment_info row, filling in its content, operator
 * name and creation time.
 */
package com.talnodex.commodity.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.commodity.entity.OperationLog2;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentInfoAdapter extends BaseQuickAdapter<OperationLog2,BaseViewHolder> {

    private SimpleDateFormat dateFormat;

    public CommentInfoAdapter(List<OperationLog2> data) {
        super(R.layout.item_comment_info,data);
        // One formatter serves every row, giving minute precision with no seconds; a null creation
        // time makes format throw, so every entry needs one.
        dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationLog2 item) {
        helper.setText(R.id.comment_name_tv,item.getContent());
        helper.setText(R.id.comment_people_tv,item.getOperatorName());
        helper.setText(R.id.comment_time_tv,dateFormat.format(item.getCreatedOn()));
    }
}
