/*
 * Binds project history records for a RecyclerView through BaseQuickAdapter, one
 * project_record_recycle_item row per record: month-day over hour-minute, name joined to title, an
 * optional description and a timeline point.
 */
package com.talnodex.work.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;
import com.talnodex.work.ui.entity.ProjectRecord;

public class ProjectRecordAdapter extends BaseQuickAdapter<ProjectRecord, BaseViewHolder> {
    public ProjectRecordAdapter() {
        super(R.layout.project_record_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectRecord item) {
        helper.setText(R.id.tv_date, DateUtils3.formatMillis(item.getTimestamp(),"MM-dd")+"\n"+DateUtils3.formatMillis(item.getTimestamp(),"HH:mm"));
        helper.setText(R.id.tv_title, item.getName() + item.getTitle());
        helper.setText(R.id.tv_desc,item.getContent());
        // setGone shows the view when its second argument is true, so the description appears only
        // for non-empty content.
        helper.setGone(R.id.tv_desc,!TextUtils.isEmpty(item.getContent()));
        // the first (latest) record gets the highlighted point
        if (item == mData.get(0)){
            helper.setImageResource(R.id.iv_point,R.drawable.green_point_on_line);
        }else{
            helper.setImageResource(R.id.iv_point,R.drawable.gray_point_on_line);

        }
    }
}
