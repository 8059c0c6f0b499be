/*
 * Edits the ordered items of a work report. The items come from the intent extra listTemplate or,
 * without it, from VisitFactorPresenter, whose result arrives in onVisitsLoaded. They are shown in
 * a RecyclerView whose rows can be dragged through an ItemTouchHelper. The list, its adapter and
 * the report type are static so the static applyPluginData, getReportList and getReportTypeName
 * can reach the open screen, and onDestroy clears them. Leaving by back returns the list and the
 * switch state to the caller.
 */
package com.talnodex.visit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.WorkReportItem;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.bridge.entity.WorkReportData;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.drag.ItemTouchCallback;
import com.talnodex.visit.adapter.WorkReportAdapter;
import com.talnodex.visit.callback.VisitListCallback;
import com.talnodex.visit.entity.ReportFactorEntity;
import com.talnodex.visit.presenter.VisitFactorPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkReportContentActivity extends BaseActivity implements View.OnClickListener, VisitListCallback {
    private Dialog selectDialog;
    /**
     * Static and shared with the static helpers below; null before initLayout and after onDestroy.
     */
    private static List<WorkReportItem> reportList;
    private static WorkReportAdapter reportAdapter;
    private LinearLayout emptyView;
    /**
     * Switch value returned to the caller; starts from the switchIsCheck extra and follows the
     * checkbox only when the checkbox is enabled.
     */
    private boolean switchChecked;
    private boolean pluginEnabled; //插件开关是否开启
    /**
     * 1 visit, 2 task, 3 meet, 4 train, as mapped in getReportTypeName; 0 when the extra is
     * missing or after onDestroy.
     */
    private static int reportType;
    private CheckBox switchCheckBox;
    private TextView emptyDescText;
    private TextView bottomText;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_work_report_content);

        TextView topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText(ResourceHelper.getString2(R.string.gongzuohuibaoneirong));

        TextView topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setOnClickListener(this);

        TextView topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setVisibility(View.GONE);
        topRightText.setOnClickListener(this);

        RelativeLayout selectTemplateRL = (RelativeLayout) findViewById(R.id.report_template_rl);
        selectTemplateRL.setOnClickListener(this);

        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);

        switchCheckBox = (CheckBox) findViewById(R.id.switch_cb);
        bottomText = (TextView) findViewById(R.id.bottom_tv);
        emptyDescText = (TextView) findViewById(R.id.empty_desc);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportList = new ArrayList<>();
        // The adapter gets emptyView and the same list object the activity appends to.
        reportAdapter = new WorkReportAdapter(this, reportList, emptyView);
        recyclerView.setAdapter(reportAdapter);

        // ItemTouchCallback acts on reportAdapter, and the helper is also passed back to the
        // adapter through setTouchHelper.
        ItemTouchCallback callback = new ItemTouchCallback(reportAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        reportAdapter.setTouchHelper(touchHelper);

        // When ApiUrls.isNotSysAdmin() returns false the switch is disabled and has no listener,
        // so switchChecked keeps the intent value; otherwise each toggle updates it.
        if (!ApiUrls.isNotSysAdmin()) {
            switchCheckBox.setEnabled(false);
        } else {
            switchCheckBox.setEnabled(true);
            switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchChecked = isChecked;
                }
            });

        }

        // Must run after the adapter and views exist, since it fills reportList, updates the
        // adapter and sets the checkbox and the empty text.
        loadIntentData();
    }

    private void loadIntentData() {
        pluginEnabled = PluginSwitch.isEnabled(); //插件开关是否开启
        Intent intent = getIntent();
        switchChecked = intent.getBooleanExtra("switchIsCheck", false);
        reportType = intent.getIntExtra("type", 0);
        // Unchecked cast of a Serializable extra; when a list is given, no factors are loaded.
        List<WorkReportItem> listTemplate = (List<WorkReportItem>) intent.getSerializableExtra("listTemplate");
        if (listTemplate != null) {
            reportList.addAll(listTemplate);
            reportAdapter.updateData(listTemplate);
        } else {
            // Factors for reportType are loaded and delivered to onVisitsLoaded, with this
            // activity acting as the VisitListCallback.
            VisitFactorPresenter visitFactorPresenter = new VisitFactorPresenter(this);
            visitFactorPresenter.loadFactors(this, reportType);
        }
        // Runs after the listener is set, so on an enabled switch the listener stores the same
        // value again.
        switchCheckBox.setChecked(switchChecked);


        // A type outside 1 to 4 leaves the empty description as the layout defines it.
        if (reportType==1){
            setEmptyDesc(ResourceHelper.getString2(R.string.baifang));
        } else if (reportType==2){
            setEmptyDesc(ResourceHelper.getString2(R.string.renwu));
        } else if (reportType==3){
            setEmptyDesc(ResourceHelper.getString2(R.string.huiyi));
        } else if (reportType==4){
            setEmptyDesc(ResourceHelper.getString2(R.string.peixun));
        }
    }

    private void setEmptyDesc(String typeName){
        // empty_title_desc is a format string whose placeholder takes the type name.
        emptyDescText.setText(String.format(ResourceHelper.getString2(R.string.empty_title_desc),typeName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                onBackPressed();
                break;
            case R.id.report_template_rl:
                // Same check as in initLayout: when isNotSysAdmin() returns false the user only
                // gets a toast.
                if (!ApiUrls.isNotSysAdmin()) {
                    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.feiqiyeguanliyuanwuquanbianji));
                } else {
                    /**
                     * 1.有业务插件开关时  弹框选择模板
                     * 2.无业务插件开关时  跳转选择模板
                     */
                    if (pluginEnabled) {
                        showSelectDialog();
                    } else {
                        openSelectPage(true);
                    }
                }
                break;
            // These three cases come from the dialog built in showSelectDialog, so selectDialog
            // exists whenever they run.
            case R.id.select_plugin_tv:
                selectDialog.dismiss();
                openSelectPage(false);
                break;
            case R.id.select_template_tv:
                selectDialog.dismiss();
                openSelectPage(true);
                break;
            case R.id.tv_cancel:
                selectDialog.dismiss();
                break;
        }
    }

    private void openSelectPage(boolean mode) {
        // Appends the query to the base page URL: mode true gives base?type=template and false
        // gives base?type=plugIn.
        StringBuilder urlBuilder = new StringBuilder(ApiUrls.getSelectTemplate2NativePageUrl());
        urlBuilder.append("?");
        if (!mode) {
            urlBuilder.append("type=plugIn");
        } else {
            urlBuilder.append("type=template");
        }

        PluginManager.openUrl(this, urlBuilder.toString());
    }

    /**
     * Replaces the open screen's items with the plugin data; needs reportList and reportAdapter
     * set by initLayout and not yet cleared by onDestroy.
     */
    public static void applyPluginData(WorkReportData plugin) {
        List<WorkReportItem> dataList = plugin.getData();
        reportList.clear();
        reportList.addAll(dataList);
        reportAdapter.updateData(reportList);
    }

    /**
     * Returns the static list itself, so callers see later edits, and null after onDestroy.
     */
    public static List<WorkReportItem> getReportList() {
        return reportList;
    }

    public static String getReportTypeName() {
        // Returns null for any type other than 1 to 4.
        String name = null;
        switch (reportType) {
            case 1:
                name = "visit";
                break;
            case 2:
                name = "task";
                break;
            case 3:
                name = "meet";
                break;
            case 4:
                name = "train";
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics so the static helpers no longer reach this destroyed screen's list
        // and adapter.
        reportList = null;
        reportAdapter = null;
        reportType = 0;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The list is cast to Serializable for the extra; the caller reads reportList and
        // switchIsCheck under result code 0.
        intent.putExtra("reportList", (Serializable) reportList);
        intent.putExtra("switchIsCheck", switchChecked);
        setResult(0, intent);
        finish();
    }

    @Override
    public void onVisitsLoaded(List<ReportFactorEntity> visits) {
        // Type p becomes a plugIn item with a numeric serviceId, and any other type becomes a
        // template item with serviceId 0. For example, id "12" of type p gives serviceId 12, while
        // a non-numeric id throws NumberFormatException.
        List<WorkReportItem> dataList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(visits)) {
            for (ReportFactorEntity entity : visits) {
                WorkReportItem reportItem = new WorkReportItem();
                if (TextUtils.equals(entity.getType(), "p")) {
                    reportItem.setServiceName(entity.getEntranceName());
                    reportItem.setRangeDesc(entity.getScope());
                    reportItem.setIsNotNull(entity.getIsNotNull());
                    reportItem.setTemplateType("plugIn");
                    reportItem.setServiceId(Long.parseLong(entity.getId()));
                    reportItem.setShortDesc(entity.getDesc());
                } else {
                    reportItem.setTemplateName(entity.getName());
                    reportItem.setOrgName(entity.getScope());
                    reportItem.setIsNotNull(entity.getIsNotNull());
                    reportItem.setTemplateType("template");
                    reportItem.setTemplateId(entity.getId());
                    reportItem.setServiceId(0L);
                    reportItem.setTemplateDesc(entity.getDesc());
                }
                dataList.add(reportItem);
            }
        }
        // A null or empty result still calls updateData with an empty list; new items are appended
        // after any already in reportList.
        reportList.addAll(dataList);
        reportAdapter.updateData(dataList);
    }

    private void showSelectDialog() {
        // Built once and reused; its three buttons call back into onClick.
        if (selectDialog == null) {
            selectDialog = new Dialog(this, R.style.DialogNoTitle);
            View selectView = LayoutInflater.from(this).inflate(R.layout.dialog_select_template, null);
            TextView mCancel = (TextView) selectView.findViewById(R.id.tv_cancel);
            TextView mSelectPlugin = (TextView) selectView.findViewById(R.id.select_plugin_tv);
            TextView mSelectTemplate = (TextView) selectView.findViewById(R.id.select_template_tv);
            mSelectPlugin.setOnClickListener(this);
            mSelectTemplate.setOnClickListener(this);
            mCancel.setOnClickListener(this);
            selectDialog.setContentView(selectView);
        }

        selectDialog.show();
    }
}
