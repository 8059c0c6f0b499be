/*
 * Binds DailyItem rows into a list, one template record per row. For each row, convert reads the
 * item's TemplateItem and fills in the author name, the formatted creation time, the template
 * name, a draft badge, the avatar, up to four form fields and a comment count. It then attaches a
 * click listener that holds that record. A record whose detailId is empty counts as a draft: it
 * shows the draft badge, and a click opens the template editor by URL instead of
 * DailyDetailActivity. listType and showNavigation are read when a row is clicked, not when it is
 * bound, so setter calls made after binding still affect later clicks.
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
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.DailyDetailActivity;
import com.talnodex.userdefined.daily.entity.DailyItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailyListAdapter extends BaseListAdapter<DailyItem> {

    /**
     * Passed unchanged as the "type" extra to DailyDetailActivity; it stays null until setListType
     * is called.
     */
    private String listType;
    /**
     * Starts true and is forwarded as the "isShowNextOrPre" extra when a submitted record is
     * opened.
     */
    private boolean showNavigation = true;

    /**
     * layoutId is the row layout inflated by BaseListAdapter; it must contain every view id that
     * convert and bindTemplateForms look up.
     */
    public DailyListAdapter(Context context, List<DailyItem> items, int layoutId) {
        super(context, items, layoutId);
    }

    public void setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
    }

    public void setListType(String type) {
        this.listType = type;
    }

    @Override
    public void convert(ViewHolder holder, DailyItem dailyItem) {
        // The record is used without a null check, so every item given to this adapter needs a
        // template record, and that record needs a non-null summary and summary.template.
        TemplateItem record = dailyItem.getTemplateRecord();
        // 显示模板创建人名字和创建时间
        if (TextUtils.isEmpty(record.detailId)) {
            // For a draft with no employee name, the logged-in user's name from UserInfo is shown;
            // a submitted record shows empName as it is, even when empty.
            holder.setText2(R.id.daily_item_username, TextUtils.isEmpty(record.empName) ? UserInfo.getUserInfo().getName() : record.empName);
        } else {
            holder.setText2(R.id.daily_item_username, record.empName);
        }

        // createTime is parsed as epoch milliseconds and shown as month, day, hour and minute.
        // When it is empty, the time view is cleared.
        if (!TextUtils.isEmpty(record.createTime)) {
            // Long.valueOf throws on a non-numeric createTime, and nothing here catches it.
            Date curDate = new Date(Long.valueOf(record.createTime));
            // A new formatter is built on each bind, using the device's default locale and time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            String strTime = sdf.format(curDate);
            holder.setText2(R.id.daily_item_createTime, strTime);
        } else {
            holder.setText2(R.id.daily_item_createTime, "");
        }

        holder.setText2(R.id.daily_item_templateName, record.summary.template.getTemplateName());

        // Uses the same empty-detailId test as the click listener, so a row with the draft badge
        // always opens the editor.
        holder.setVisible(R.id.daily_item_draft, TextUtils.isEmpty(record.detailId));
        // 显示头像信息
        if (TextUtils.isEmpty(dailyItem.getHeadUrl())) {
            // DailyItem leaves headUrl empty for deleted or unknown employees, so their row loads
            // the int default resource as both image and placeholder.
            ImageLoader.with(context).load(dailyItem.getDefaultHeadUrl()).centerCrop().placeholder(dailyItem.getDefaultHeadUrl()).into((ImageView) holder.findView(R.id.img_url));

        } else {
            ImageLoader.with(context).load(dailyItem.getHeadUrl()).centerCrop().placeholder(dailyItem.getDefaultHeadUrl()).into((ImageView) holder.findView(R.id.img_url));
        }

        // Called on every bind, because recycled rows would otherwise keep the form fields of an
        // earlier record.
        bindTemplateForms(holder, record);

        // A fresh listener is made per bind so that a recycled view opens the record it currently
        // shows.
        holder.getItemView().setOnClickListener(new DailyItemClickListener(record));

        if (record.summary.view != null) {
            holder.setVisible(R.id.daily_comment_count, true);
            // Shown even when the count is zero; for example, a commentCount of 3 is displayed as
            // "3" followed by the pinglun string.
            holder.setText2(R.id.daily_comment_count, record.summary.view.commentCount + ResourceHelper.getString2(R.string.pinglun));
        } else {
            holder.setVisible(R.id.daily_comment_count, false);
        }
    }

    /**
     * Fills at most the first four form fields into the fixed slots item1, item2, item3 and
     * itemlast, and ignores fields from index 4 on. All four slots are hidden first, so a forms
     * list of size 2 shows item1 and item2 while item3 and itemlast stay hidden.
     */
    private void bindTemplateForms(ViewHolder holder, TemplateItem item) {
        holder.setVisible(R.id.item1, false);
        holder.setVisible(R.id.item2, false);
        holder.setVisible(R.id.item3, false);
        holder.setVisible(R.id.itemlast, false);
        if (item.summary.view != null && item.summary.view.forms != null) {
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
                    // item_last_hasmore is set only in this branch, so it is updated only when
                    // forms has at least four entries.
                    if (item.summary.view != null && item.summary.view.isMore) {
                        holder.setVisible(R.id.item_last_hasmore, true);
                    } else {
                        holder.setVisible(R.id.item_last_hasmore, false);
                    }

                }

            }
        }
    }

    /**
     * An inner class, so it reads the adapter's context, listType and showNavigation at the moment
     * of the click.
     */
    class DailyItemClickListener implements View.OnClickListener {
        private TemplateItem templateRecord;

        public DailyItemClickListener(TemplateItem templateRecord) {
            this.templateRecord = templateRecord;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(templateRecord.detailId)) {
                // A draft reopens in the editor, keyed by its template id and its own id, since
                // its detailId is empty.
                String url = ApiUrls.getTemplateEditWithSelectUrl("log", templateRecord.templateId, templateRecord.id, false);
                PluginManager.openUrl(context, url);
            } else {
                ApiUrls.getTemplateViewPageUrl("log", templateRecord.detailId, templateRecord.templateId, null);
                Intent intent = new Intent();
                intent.setClass(context, DailyDetailActivity.class);
                intent.putExtra("detailId", templateRecord.detailId);
                intent.putExtra("type", listType);
                // This list always sends templateId "-1" and an empty employeeCode, whereas
                // DailyTimelineAdapter forwards its own fields; "-1" is also the template id that
                // DailyFilter.createDefault uses.
                intent.putExtra("templateId", "-1");
                intent.putExtra("employeeCode", "");
                intent.putExtra("isShowNextOrPre", showNavigation);
                context.startActivity(intent);
            }
        }
    }

}
