/*
 * Builds the display title, icon and time range for one approval list entry from its type, status
 * and timestamps.
 */
package com.talnodex.attendance.helper;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.approve.entity.ExamineListData;
import com.talnodex.util.TimeUtils;

public class ExamineListHelper {
    /**
     * 获取审批标题（显示审批类型和状态）
     */
    public static String getExamineTitle(ExamineListData data) {
        StringBuilder result = new StringBuilder();
        // Only types 13, 14 and 15 add a label. Any other type adds nothing, so the title can be
        // empty or just the status suffix.
        if(13 == data.getType()) {
            result.append(ResourceHelper.getString2(R.string.qingjia));
        }else if(14 == data.getType()) {
            result.append(ResourceHelper.getString2(R.string.chuchai));
        }else if(15 == data.getType()) {
            result.append(ResourceHelper.getString2(R.string.waichu));
        }

        // Status 0 appends the localized status text in parentheses; any other status adds
        // nothing.
        if(data.getExamineStatus()==0) {
            result.append("(");
            result.append(ResourceHelper.getString2(R.string.shenpizhong));
            result.append(")");
        }

        return result.toString();
    }

    /**
     * 获取审批类型对应图标
     */
    public static int getExamineIcon(ExamineListData data) {
        // Unknown types fall back to the type-13 icon.
        int iconId = R.drawable.icon_qingjia;
        if(13 == data.getType()) {
            iconId = R.drawable.icon_qingjia;
        }else if(14 == data.getType()) {
            iconId = R.drawable.icon_chuchai;
        }else if(15 == data.getType()) {
            iconId = R.drawable.icon_waichu;
        }
        return iconId;
    }

    /**
     * 获取审批显示时间范围
     */
    public static String getExamineTimeRange(ExamineListData data) {
        // Both ends are formatted with the same full date-time pattern and joined by a hyphen.
        return TimeUtils.formatTimestamp(data.getStartTime(), "yyyy-MM-dd HH:mm:ss") +
                "-" +
                TimeUtils.formatTimestamp(data.getEndTime(), "yyyy-MM-dd HH:mm:ss");
    }
}
