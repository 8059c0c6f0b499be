/*
 * Renders approval records, one row of item_order_approval each, with a title line, a status line
 * and a time line. convert builds the title from the employee and template names and takes the
 * status from buildStatusText. For a pending record whose next approver in extend.nextFlow is the
 * signed-in user, it replaces that status with another string and colour. The time line then shows
 * a draft label, a formatted creation date, or nothing.
 */
package com.talnodex.commodity.order.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderApprovalAdapter extends BaseQuickAdapter<TemplateRecord, BaseViewHolder> {

    public OrderApprovalAdapter(@Nullable List<TemplateRecord> data) {
        // BaseQuickAdapter inflates this layout per row and calls convert with each record.
        super(R.layout.item_order_approval, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateRecord item) {
        String templateName = item.summary.template.getTemplateName();
        // Joins employee name, a fixed string resource and template name with no spaces added.
        String content = item.empName + ResourceHelper.getString2(R.string.de) + templateName;
        TextView nameView = helper.getView(R.id.tv_approval_name);
        TextView descView = helper.getView(R.id.tv_approval_desc);
        TextView timeView = helper.getView(R.id.tv_approval_time);
        nameView.setText(content);
        // Set first so the pending branch below can overwrite it.
        descView.setText(buildStatusText(item));

        //轮到我审批
        if ("0".equals(item.status)) {
            // Each lookup is null-checked, so a missing nextFlow or code leaves this empty.
            String nextFlowEmployeeCode = "";
            if (null != item.extend) {
                JsonObject jsonObject = item.extend.getAsJsonObject().getAsJsonObject("nextFlow");
                if (null != jsonObject) {
                    JsonElement empcode = jsonObject.get("code");
                    if (null != empcode) {
                        nextFlowEmployeeCode = empcode.getAsString();
                    }
                }
            }
            // Only a match with the signed-in user's employee code replaces the status text and
            // draws it in #E15E15; other pending records keep their built text in #999999.
            if (UserInfo.getUserInfo().getEmpCode().equals(nextFlowEmployeeCode)) {
                descView.setText(ResourceHelper.getString2(R.string.dengdaiwoshenpi));
                descView.setTextColor(Color.parseColor("#E15E15"));
            } else {
                descView.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            // Records that are not pending always draw the status in #999999.
            descView.setTextColor(Color.parseColor("#999999"));
        }


        // An empty detailId marks a draft and wins over the date. With detailId set and createTime
        // empty, the time view is cleared.
        if (TextUtils.isEmpty(item.detailId)) {
            timeView.setText(ResourceHelper.getString2(R.string.caogao));
            timeView.setTextColor(Color.parseColor("#E15E15"));
        } else if (!TextUtils.isEmpty(item.createTime)) {
            // createTime is epoch milliseconds as text, formatted in the default time zone;
            // "86400000" gives 1970.01.02 under UTC, and a non-numeric value makes Long.valueOf
            // throw.
            Date d = new Date(Long.valueOf(item.createTime));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            String data = sdf.format(d);
            timeView.setTextColor(Color.parseColor("#999999"));
            timeView.setText(data);
        } else {
            timeView.setTextColor(Color.parseColor("#999999"));
            timeView.setText("");
        }
    }

    /**
     * Maps status codes "0", "1", "2", "-1" and "3" to display strings; any other code yields an
     * empty string.
     */
    private String buildStatusText(TemplateRecord item) {
        String text = "";
        try {
            switch (item.status) {
                // The pending text wraps the next approver's name between two string resources;
                // with extend null the name is empty and only the two resources remain.
                case "0":
                    String nextFlowName = "";
                    if (null != item.extend) {
                        // This chain has no null checks: a missing nextFlow or name throws before
                        // text is assigned, and after the catch the method returns an empty
                        // string.
                        nextFlowName = item.extend.getAsJsonObject().getAsJsonObject("nextFlow").get("name").getAsString();
                    }
                    text = ResourceHelper.getString2(R.string.dengdai) + nextFlowName + ResourceHelper.getString2(R.string.shenpi);
                    break;
                case "1":
                    text = ResourceHelper.getString2(R.string.shenpiwancheng_tongyi_shenpi);
                    break;
                case "2":
                    text = ResourceHelper.getString2(R.string.shenpiwancheng_butongyi_shen);
                    break;
                case "-1":
                    text = ResourceHelper.getString2(R.string.yichexiao);
                    break;
                case "3":
                    text = ResourceHelper.getString2(R.string.yizuofei);
                    break;
            }
        } catch (Exception e) {
            // Also reached when status is null, since a string switch throws NullPointerException;
            // text then stays empty.
            e.printStackTrace();
        }
        return text;
    }
}
