/*
 * Binds each ApprovalRecord into a list row with a template icon, a title made of a submitter name
 * and the template name, and a creation date. convert reads all of these from the record's ext, so
 * ext, ext.summary and its template must be non-null. formatEmpName shortens or fills in the name,
 * and setTextOrEmpty keeps null out of the TextViews.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.homepage.data.entity.ApprovalRecord;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @描述 我发起的
 */
public class ApproveSendByMeAdapter extends BaseQuickAdapter<ApprovalRecord, BaseViewHolder> {
    public ApproveSendByMeAdapter(List<ApprovalRecord> data) {
        super(R.layout.homepage_approve_sendbyme_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalRecord item) {
        TemplateItem ext = item.getExt();

        // The template icon path is appended to the image host from ApiUrls, and
        // CommonUtils.formatWithPrecision is then applied with 40. The leave-approval drawable
        // shows until the image loads.
        String icon = ApiUrls.getImageHost() + ext.summary.template.getTemplateIcon();
        icon = CommonUtils.formatWithPrecision(icon, 40);

        ImageLoader.with(mContext)
                .load(icon)
                .dontAnimate()
                .placeholder(R.drawable.work_approval_leave)
                .into((ImageView) helper.getView(R.id.icon));

        String templateName = ext.summary.template.getTemplateName();

        // The title is the shortened name, then the R.string.de text, then the template name.
        String text = formatEmpName(ext.empName) + ResourceHelper.getString2(R.string.de) + templateName;
        setTextOrEmpty((TextView) helper.getView(R.id.templateName), text);

        if (!TextUtils.isEmpty(ext.createTime)) {
            // createTime must be a decimal string of epoch milliseconds, because Long.valueOf
            // throws NumberFormatException on anything else. An empty or null value takes the else
            // branch and clears the date.
            long dateTime = Long.valueOf(ext.createTime).longValue();
            Date date = new Date(dateTime);
            text = new SimpleDateFormat("yyyy.MM.dd").format(date);
            setTextOrEmpty((TextView) helper.getView(R.id.date), text);
        } else {
            setTextOrEmpty((TextView) helper.getView(R.id.date), "");
        }
    }

    /**
     * A name longer than 8 characters keeps only its first 8, so a 10-character name loses its
     * last 2. A null or empty name falls back to the logged-in user's name from UserInfo.
     */
    private String formatEmpName(String empName) {
        String finalName = "";
        if (!TextUtils.isEmpty(empName)) {
            if (empName.length() > 8) {
                empName = empName.substring(0, 8);
            }
            finalName = empName;
        } else {
            finalName = UserInfo.getUserInfo().getName();
        }
        return finalName;
    }


    /**
     * Null and empty both become "", so a recycled row never keeps the previous row's text.
     */
    private void setTextOrEmpty(TextView tv, String value) {
        if (TextUtils.isEmpty(value)) {
            tv.setText("");
        } else {
            tv.setText(value);
        }
    }
}
