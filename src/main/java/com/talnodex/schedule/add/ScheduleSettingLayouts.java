/*
 * Maps the field keys of a schedule form config to layout resource ids, using two tables chosen by
 * form type, and lists the fixed layouts used when no config is fetched. getLayoutId picks the
 * table by type and returns -1 for a key it does not know, which callers treat as a field to skip.
 */
package com.talnodex.schedule.add;

import com.talnodex.mgm.jdy.R;

import java.util.HashMap;
import java.util.Map;

public class ScheduleSettingLayouts {

    // 表单布局
    public static Map<String, Integer> layoutIdsByKey = new HashMap() {{
        // Table used for type 1; its keys match the first property name of each column object in
        // the server config.
        put("customer", R.layout.schedule_setting_customer);// 客户
        put("contacts", R.layout.schedule_setting_customercontacts);// 客户联系人
        put("executor", R.layout.schedule_setting_executor);// 执行人
        put("startEndTime", R.layout.schedule_setting_startendtime);// 起始时间
        put("describe", R.layout.schedule_setting_visit_description);// 拜访说明
        put("attachment", R.layout.schedule_setting_attachment);// 附件
        put("project", R.layout.schedule_setting_project);// 所属项目
        put("tempId", R.layout.schedule_setting_template);// 任务模板
        put("repeat", R.layout.schedule_setting_repeat);// 重复规则
        put("remind", R.layout.schedule_setting_notice);// 提醒
    }};

    // 表单布局
    public static Map<String, Integer> relationLayoutIdsByKey = new HashMap() {{
        // Table for every type other than 1. It adds the name and place keys, and it maps customer
        // and contacts to the relation layouts instead.
        put("name", R.layout.schedule_setting_taskname);// 任务名称
        put("place", R.layout.schedule_setting_task_place);// 地点
        put("executor", R.layout.schedule_setting_executor);// 执行人
        put("startEndTime", R.layout.schedule_setting_startendtime);// 起始时间
        put("describe", R.layout.schedule_setting_visit_description);// 描述
        put("attachment", R.layout.schedule_setting_attachment);// 附件
        put("", R.layout.schedule_setting_location);// 定位
        put("customer", R.layout.schedule_setting_relation_customer);// 客户
        put("contacts", R.layout.schedule_setting_relation_customercontacts);// 客户联系人
        put("project", R.layout.schedule_setting_project);// 所属项目
        put("tempId", R.layout.schedule_setting_template);// 任务模板
        put("repeat", R.layout.schedule_setting_repeat);// 重复规则
        put("remind", R.layout.schedule_setting_notice);// 提醒
    }};

    /**
     * Empty, so the presenter creates no fixed items and its list of extra hidden items stays
     * empty.
     */
    public static final int[] hiddenLayouts = new int[]{};

    /**
     * buildDefaultItems creates items in this order, so this is also the order the rows are laid
     * out.
     */
    public static final int[] defaultLayouts = new int[]{
            R.layout.schedule_setting_route,// 路线
            R.layout.schedule_setting_executor,// 执行人
            R.layout.schedule_setting_execute_time,// 执行时间
            R.layout.schedule_setting_visit_description,// 拜访说明
            R.layout.schedule_setting_project,// 所属项目
            R.layout.schedule_setting_template// 模板
    };

    // type为1时取layoutIdsByKey，否则取relationLayoutIdsByKey；未找到返回-1
    public static int getLayoutId(String key, int type) {
        // Example: ("remind", 2) returns the notice layout, while ("name", 1) returns -1 because
        // only the second table has that key.
        int layoutId = -1;
        if(type == 1){
            if (layoutIdsByKey.containsKey(key)) {
                layoutId = layoutIdsByKey.get(key);
            }
        }else {
            if (relationLayoutIdsByKey.containsKey(key)) {
                layoutId = relationLayoutIdsByKey.get(key);
            }
        }
        return layoutId;
    }

}
