/*
 * Shows the schedule management menu: a title, a back text that closes the page and two rows. The
 * schedule-type row opens ScheduleTypeManagerActivity, and the report-template row opens the
 * schedule template page URL through PluginManager. The right title text is hidden.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;

public class ScheduleManageNewActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_schedule_manage_new);

        ((TextView) this.findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.richengguanli));
        ((TextView) this.findViewById(R.id.top_left_text)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.top_right_text)).setVisibility(View.GONE);

        RelativeLayout rlScheduleType = (RelativeLayout) this.findViewById(R.id.schedule_type_rl);
        RelativeLayout rlReportTemplate = (RelativeLayout) this.findViewById(R.id.report_template_rl);

        rlScheduleType.setOnClickListener(this);
        rlReportTemplate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back text and the two rows register this listener, so other ids never arrive.
        switch (v.getId()) {
            case R.id.top_left_text:
                this.finish();
                break;
            case R.id.schedule_type_rl:
                Intent intent = new Intent(this, ScheduleTypeManagerActivity.class);
                this.startActivity(intent);
                break;
            case R.id.report_template_rl:
                PluginManager.openUrl(this, ApiUrls.getScheduleTemplateIndexPageUrl());
                break;
        }
    }
}
