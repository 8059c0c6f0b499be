/*
 * Shows or hides the required-field marker inside an already bound field view, according to the
 * field's settings item. The layout id picks which child view is the marker. The customer layout
 * uses task_customer_mask, the other listed layouts use not_null_mark, and any unlisted layout has
 * no marker. The marker becomes VISIBLE when the field is required and INVISIBLE otherwise.
 */
package com.talnodex.schedule.add.binding;

import android.view.View;

import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.api.model.ScheduleSettingItem;
import com.talnodex.schedule.add.api.model.ScheduleSettingView;

public class NotNullMarkBinder {
    /**
     * Call this after ScheduleSettingView.bind(). Before that the target view is null and the
     * method returns without doing anything. Calling it again only sets the visibility again.
     */
    public static void bindNotNullMark(ScheduleSettingView scheduleSettingView){
        ScheduleSettingItem scheduleSettingItem = scheduleSettingView.getScheduleSettingItem();
        // With no settings item the marker keeps whatever visibility the layout gives it. By
        // contrast, isVisibility treats a missing item as visible.
        if (scheduleSettingItem == null){
            return;
        }
        // 非空视图
        View notNullMaskView = null;
        // 有可能还没绑定呢
        View targetView = scheduleSettingView.getTargetView();

        if (targetView == null){
            return;
        }

        // 是否非空
        boolean isNotNull = "1".equals(scheduleSettingItem.getIsNotnull()) || "1".equals(scheduleSettingItem.getDefaultNotnull());

        // The layout ids are checked in order. Only the customer branch looks up a different id. A
        // layout not listed here leaves notNullMaskView null, so a new field layout must be added
        // as a branch to get a marker.
        if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_customer){
            // 客户mask
            notNullMaskView = targetView.findViewById(R.id.task_customer_mask);

        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_customercontacts){
            // 联系人mask
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_executor){
            // 执行人mask
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_startendtime){
            // 开始时间
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_visit_description){
            // 任务描述
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_attachment){
            // 附件
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_project){
            // 项目
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_template){
            // 模板
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_taskname){
            // 任务名称
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if(scheduleSettingView.getLayoutId() == R.layout.schedule_setting_task_place) {
            // 任务地点
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if(scheduleSettingView.getLayoutId() == R.layout.schedule_setting_execute_time) {
            // 执行时间
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if(scheduleSettingView.getLayoutId() == R.layout.schedule_setting_location) {
            // 地点
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if(scheduleSettingView.getLayoutId() == R.layout.schedule_setting_relation_customer) {
            // 关联客户
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }else if(scheduleSettingView.getLayoutId() == R.layout.schedule_setting_relation_customercontacts) {
            // 关联联系人
            notNullMaskView = targetView.findViewById(R.id.not_null_mark);
        }

        // The lookup is also null when the inflated layout lacks that id. INVISIBLE rather than
        // GONE keeps the marker's space in the layout.
        if (notNullMaskView != null){
            notNullMaskView.setVisibility(isNotNull?View.VISIBLE:View.INVISIBLE);
        }
    }
}
