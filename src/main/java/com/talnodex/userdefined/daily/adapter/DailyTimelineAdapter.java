/*
 * Binds DailyItems as a timeline grouped by their daily_time date string. A row shows the date
 * header only when its date differs from the previous item's; otherwise it shows the linked
 * connector. This grouping depends on the list being ordered so that items with the same date sit
 * next to each other. An item with no template record is drawn as a "no commit" placeholder, while
 * other items show name, time, template name, draft badge, a circular avatar, up to four form
 * fields and a nonzero comment count. A click opens the editor for a draft or DailyDetailActivity
 * for a submitted record, forwards the templateId, employeeCode and listType set through the
 * setters, and then marks the record read through CardManager.
 */
package com.talnodex.userdefined.daily.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.DailyDetailActivity;
import com.talnodex.userdefined.daily.entity.DailyItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailyTimelineAdapter extends BaseListAdapter<DailyItem> {

    /**
     * Forwarded as the "type" extra when a submitted record is opened; it is null until
     * setListType is called.
     */
    private String listType;

    /**
     * Forwarded as the "templateId" extra instead of a fixed value; it is null if setTemplateId is
     * never called.
     */
    private String templateId;
    /**
     * Forwarded as the "employeeCode" extra; it is null until setEmployeeCode is called.
     */
    private String employeeCode;

    public DailyTimelineAdapter(Context context, List<DailyItem> items, int layoutId) {
        super(context, items, layoutId);
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setListType(String type) {
        this.listType = type;
    }

    public void setEmployeeCode(String code) { this.employeeCode = code;}

    @Override
    public void convert(ViewHolder holder, DailyItem dailyItem) {
        TemplateItem record = dailyItem.getTemplateRecord();
        // The first row always starts a date group, because there is no earlier item to compare
        // with.
        if (holder.getPosition() == 0) {
            holder.setVisible(R.id.daily_time, true);//日期
            holder.setText2(R.id.daily_time, dailyItem.getDaily_time());
            holder.setVisible(R.id.linked_separate, true);
            holder.setVisible(R.id.linked, false);
        } else {
            // Compares this date string with the previous item's, so the previous item's
            // daily_time must be non-null; both DailyItem constructors set it, using "" when
            // parsing fails. For example, dates A, A, B give a header on row 0, the linked
            // connector on row 1 and a header again on row 2.
            if (items.get(holder.getPosition() - 1).getDaily_time().equals(dailyItem.getDaily_time())) {
                holder.setVisible(R.id.daily_time, false);//日期
                holder.setText2(R.id.daily_time, dailyItem.getDaily_time());
                holder.setVisible(R.id.linked_separate, false);
                holder.setVisible(R.id.linked, true);
            } else {
                holder.setVisible(R.id.daily_time, true);//日期
                holder.setText2(R.id.daily_time, dailyItem.getDaily_time());
                holder.setVisible(R.id.linked_separate, true);
                holder.setVisible(R.id.linked, false);
            }
        }

        // A null record marks a day without a report; the no-arg DailyItem constructor makes such
        // an item, dated today.
        if (record == null) {
            holder.setVisible(R.id.no_commit, true);
            holder.setVisible(R.id.daily_detail, false);
        } else {

            holder.setVisible(R.id.no_commit, false);
            holder.setVisible(R.id.daily_detail, true);
            // 显示模板创建人名字和创建时间
            if (TextUtils.isEmpty(record.detailId)) {
                // Same rule as the list adapter: a draft with no empName falls back to the
                // logged-in user's name.
                holder.setText2(R.id.daily_item_username, TextUtils.isEmpty(record.empName) ? UserInfo.getUserInfo().getName() : record.empName);
            } else {
                holder.setText2(R.id.daily_item_username, record.empName);
            }

            if (!TextUtils.isEmpty(record.createTime)) {
                // A non-numeric createTime makes Long.valueOf throw, and it is not caught in this
                // method.
                Date curDate = new Date(Long.valueOf(record.createTime));
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                String strTime = sdf.format(curDate);
                holder.setText2(R.id.daily_item_createTime, strTime);
            } else {
                holder.setText2(R.id.daily_item_createTime, "");
            }

            holder.setText2(R.id.daily_item_templateName, record.summary.template.getTemplateName());

            holder.setVisible(R.id.daily_item_draft, TextUtils.isEmpty(record.detailId));
            // 显示头像信息
            ImageLoader.with(context).load(dailyItem.getHeadUrl()).centerCrop().circleCrop().placeholder(dailyItem.getDefaultHeadUrl()).into((ImageView) holder.findView(R.id.img_url));
            bindTemplateForms(holder, record);

            if (record.summary.view != null) {
                // A zero count hides the view here, while DailyListAdapter shows "0".
                if(record.summary.view.commentCount == 0){
                    holder.setVisible(R.id.daily_comment_count, false);
                }else{
                    holder.setVisible(R.id.daily_comment_count, true);
                    holder.setText2(R.id.daily_comment_count, record.summary.view.commentCount + ResourceHelper.getString2(R.string.pinglun));
                }
            }else{
                holder.setVisible(R.id.daily_comment_count, false);
            }
        }

        // The listener is attached even when record is null; onClick then does nothing.
        holder.getItemView().setOnClickListener(new DailyTimelineAdapter.DailyTimelineClickListener(record));

    }

    /**
     * Same four-slot layout as in DailyListAdapter: the slots are hidden first, and fields after
     * the fourth are ignored. The method returns early when there is no view or no forms, leaving
     * all four slots hidden.
     */
    private void bindTemplateForms(ViewHolder holder, TemplateItem item) {
        holder.setVisible(R.id.item1, false);
        holder.setVisible(R.id.item2, false);
        holder.setVisible(R.id.item3, false);
        holder.setVisible(R.id.itemlast, false);
        if (item.summary.view == null || item.summary.view.forms == null) {
            return;
        }
        for (int i = 0; i < item.summary.view.forms.size(); i++) {
            TemplateItem.TemplateFormField field = item.summary.view.forms.get(i);
            if (i == 0) {
                holder.setVisible(R.id.item1, true);
                holder.setText2(R.id.item1_key, field.key);
                holder.setText2(R.id.item1_value, field.value);
            } else if (i == 1) {
                holder.setVisible(R.id.item2, true);
                holder.setText2(R.id.item2_key, field.key);
                holder.setText2(R.id.item2_value, field.value);
            } else if (i == 2) {
                holder.setVisible(R.id.item3, true);
                holder.setText2(R.id.item3_key, field.key);
                holder.setText2(R.id.item3_value, field.value);
            } else if (i == 3) {
                holder.setVisible(R.id.itemlast, true);
                holder.setText2(R.id.itemlast_key, field.key);
                holder.setText2(R.id.itemlast_value, field.value);
                if (item.summary.view != null && item.summary.view.isMore) {
                    holder.setVisible(R.id.item_last_hasmore, true);
                } else {
                    holder.setVisible(R.id.item_last_hasmore, false);
                }

            }

        }
    }

    /**
     * An inner class, so listType, templateId and employeeCode are read from the adapter when the
     * row is clicked.
     */
    class DailyTimelineClickListener implements View.OnClickListener {
        private TemplateItem templateRecord;

        public DailyTimelineClickListener(TemplateItem templateRecord) {
            this.templateRecord = templateRecord;
        }

        @Override
        public void onClick(View v) {
            // Placeholder rows built without a record ignore clicks.
            if(templateRecord != null){
                if (TextUtils.isEmpty(templateRecord.detailId)) {
                    String url = ApiUrls.getTemplateEditWithSelectUrl("log", templateRecord.templateId, templateRecord.id, false);
                    PluginManager.openUrl(context, url);
                } else {
                    ApiUrls.getTemplateViewPageUrl("log", templateRecord.detailId, templateRecord.templateId, null);
                    Intent intent = new Intent();
                    intent.setClass(context, DailyDetailActivity.class);
                    intent.putExtra("detailId", templateRecord.detailId);
                    intent.putExtra("type", listType);
                    intent.putExtra("templateId", templateId);
                    intent.putExtra("employeeCode", employeeCode);
                    context.startActivity(intent);
                }
                // Runs for drafts as well as submitted records; for a draft the detailId passed is
                // empty.
                CardManager.markReadByTemplate(templateRecord.detailId, templateRecord.templateId);
            }


        }
    }

}
