/*
 * Lists the report templates of an activity and passes the user's pick back to the caller. The
 * presenter fills the list, which is shared with the adapter, through showModules. In the schedule
 * flow, a click posts a started VisitIntentState. The template is then returned 100 ms later,
 * unless a LegacyIntentHolder event without schedule data arrives first. Outside that flow, a
 * click opens the template editor page. Events from the editor store the report id and mark
 * submitted templates as reported. Each exit path here ends in finishWithResult, which reports
 * whether every template is reported.
 */
package com.talnodex.datareport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.ReportManager;
import com.talnodex.datareport.adapter.DataReportTemplateAdapter;
import com.talnodex.datareport.presenter.ReportDetailPresenter;
import com.talnodex.datareport.template.DataReportEvent;
import com.talnodex.datareport.template.ReportFinishedEvent;
import com.talnodex.datareport.template.ReportItem;
import com.talnodex.datareport.view.ReportView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.params.TemplateParams;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.LegacyIntentHolder;
import com.talnodex.visit.state.VisitIntentState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataReportTemplateListActivity extends BaseActivity implements ReportView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.templatelist)
    RecyclerView templatelist;
    private DataReportTemplateAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled in place,
     * never reassigned.
     */
    private List<ReportItem> templates = new ArrayList<>();
    private String templateType;
    private ReportDetailPresenter presenter;
    private String reportId;
    private String activityId;
    private String execScheduleId;
    private String activityName;
    private ScheduleEntity scheduleEntity;
    private boolean needCommitTempVisitAfterChoose;
    private String comeFrom;
    /**
     * Set by the LegacyIntentHolder handler and read by the delayed runnable in onTemplateChosen.
     * Nothing resets it, so once it is set, later delayed returns from this screen are skipped.
     */
    private boolean skipVisitCallback;
    private boolean underSchedule;
    /**
     * Last clicked template. The LegacyIntentHolder handler reads it to build the selection it
     * posts.
     */
    private ReportItem selectedTemplate;


    /**
     * start writes only activityName, activityId, underSchedule and execScheduleId. The other
     * extras (templateType, scheduleEntity, needCommitTempVisitAfterChoose, comefrom) are present
     * only if the caller put them into the Intent it passed to start.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        activityName = intent.getStringExtra("activityName");
        activityId = intent.getStringExtra("activityId");
        execScheduleId = intent.getStringExtra("execScheduleId");
        underSchedule = intent.getBooleanExtra("underSchedule", false);
        presenter = new ReportDetailPresenter(this);
        templateType = intent.getStringExtra("templateType");

        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        needCommitTempVisitAfterChoose = intent.getBooleanExtra("needCommitTempVisitAfterChoose",false);
        comeFrom = intent.getStringExtra("comefrom");
        // With no id from the Intent, the presenter's execute id can still be filled in later by
        // the first submitted TemplateParams event.
        if(!TextUtils.isEmpty(execScheduleId)){
            presenter.setExecuteId(execScheduleId);
        }
    }

    /**
     * Convenience overload that starts the screen in schedule mode (underSchedule true).
     */
    public static void start(Fragment fragment, Intent intent, String activityName, String activityId, String execScheduleId, int code){
        start( fragment, intent, activityName, activityId, execScheduleId, true, code);
    }
    public static void start(Fragment fragment, Intent intent, String activityName, String activityId, String execScheduleId,boolean underSchedule, int code) {
        // A caller-supplied Intent keeps its own extras, but setClass replaces its target. Because
        // the launch goes through the fragment, the fragment's onActivityResult receives the
        // result under the given code.
        if (intent == null)
            intent = new Intent();
        intent.setClass(fragment.getActivity(), DataReportTemplateListActivity.class);
        intent.putExtra("activityName", activityName);
        intent.putExtra("activityId", activityId);
        intent.putExtra("underSchedule", underSchedule);
        intent.putExtra("execScheduleId", execScheduleId);
        fragment.startActivityForResult(intent,code);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_data_report_template_list);

        ButterKnife.bind(this);

        topRightText.setVisibility(View.GONE);
        // The title is the activityName that initData read from the Intent.
        topActivityName.setText(activityName);

        adapter = new DataReportTemplateAdapter(this, templates);
        adapter.setItemClickListener(new ItemClickListener<ReportItem>() {
            @Override
            public void onItemClick(int position, ReportItem item) {
                selectTemplate(position,item);
            }

            public void selectTemplate(int position, ReportItem item){
                selectedTemplate = item;
                onTemplateChosen(item);
            }
        });
        templatelist.setLayoutManager(new LinearLayoutManager(this));
        templatelist.setAdapter(adapter);
        // Enables the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Asks the presenter for the templates of activityId. The presenter answers through the
        // ReportView methods below.
        presenter.loadDetail(activityId);
    }

    @Override
    public void showLoading() {
        showLoading3();
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showModules(List<ReportItem> items) {
        templates.clear();
        templates.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Schedule mode stores activityId as the weak report id and announces a started visit. If a
     * LegacyIntentHolder without schedule data arrives within 100 ms, that handler posts the
     * selection and the runnable does nothing. Otherwise the runnable finishes with the template.
     * Outside schedule mode the editor URL carries reportId, which stays null until a
     * DataReportEvent arrives.
     */
    private void onTemplateChosen(final ReportItem item) {
        if (underSchedule) {
            ReportManager.getInstance().setReportId(activityId);
            VisitIntentState visitIntentState = new VisitIntentState();
            visitIntentState.setStarted(true);
            visitIntentState.setTitle(comeFrom);
            EventBus.getDefault().post(visitIntentState);
            // 若在延迟期间已收到回调事件，则不再返回结果
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!skipVisitCallback) returnTemplateResult(item);
                }
            }, 100);
        }else{
            PluginManager.openUrl(this, ApiUrls.getTemplateEditWithReportUrl(item.getTemplateId(),templateType,1,activityId,reportId));
        }
    }

    /**
     * Acts only when the event has no Intent, or its Intent has no scheduleEntity. In that case
     * the selection goes out as a VisitIntentState event, and the activity stays open.
     */
    public void onEventMainThread(LegacyIntentHolder event) {
        Log.i("DataReportTemplateList", "receive - onTemplateSelectedResponse");

        final Intent intent = event.getIntent();
        if (intent == null || intent.getSerializableExtra("scheduleEntity") == null) {
            skipVisitCallback = true;
            postSelectedEvent(selectedTemplate);
        }
    }

    /**
     * 选中模板，将模板 id、模板类型、模板名称、日程实体等放入 Intent 后结束页面
     * @param item 选中的模板
     */
    private void returnTemplateResult(ReportItem item) {
        Intent intent = new Intent();
        intent.putExtra("templateId", item.getTemplateId());
        intent.putExtra("templateType", templateType);
        intent.putExtra("templateName",item.getTemplateName());
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("needCommitTempVisitAfterChoose",needCommitTempVisitAfterChoose);
        // The Intent travels inside a sticky ReportFinishedEvent. The activity result itself, set
        // by finishWithResult, carries only allFinished and activityId.
        finishWithIntent(intent);
    }

    /**
     * Builds the same extras as returnTemplateResult, but delivers them on the event bus and does
     * not finish.
     */
    private void postSelectedEvent(ReportItem item) {
        Intent intent = new Intent();
        intent.putExtra("templateId", item.getTemplateId());
        intent.putExtra("templateType", templateType);
        intent.putExtra("templateName",item.getTemplateName());
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("needCommitTempVisitAfterChoose",needCommitTempVisitAfterChoose);
        VisitIntentState visitIntentState = new VisitIntentState();
        visitIntentState.setIntent(intent);
        visitIntentState.setTitle(comeFrom);
        EventBus.getDefault().post(visitIntentState);
    }

    public void onEventMainThread(TemplateParams event){
        Log.i("DataReportTemplateList", "receive - onH5OperateSuccessEvent");

        // A null event, a non-submit event or a draft save closes the screen with a null-Intent
        // ReportFinishedEvent. Only a real submit keeps the screen open and updates the list.
        if(event != null && event.isSubmit()){

            if (!event.isSaveDraft()) {//保存为草稿时不会将模板设置为已完成模板，只有提交的才标记为已完成模板
                if(TextUtils.isEmpty(execScheduleId)) {
                    execScheduleId = event.getExeScheduleId();
                    presenter.setExecuteId(event.getExeScheduleId());
                }
                String templateId = event.getTemplateId();
                for (ReportItem item : templates) {
                    // Only the first template whose id equals the event's id is marked. If no id
                    // matches, nothing changes, but the list is still refreshed.
                    if (item.getTemplateId().equals(templateId)) {
                        item.setReported(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();//提交成功后在local先做标记
            }else{
                finishWithoutResult();
            }
        }else{
            finishWithoutResult();
        }
    }

    public void onEventMainThread(DataReportEvent event) {
        Log.i("DataReportH5CallBack", "receive - DataReportH5CallBackEvent");
        // Keeps the latest report id so the next editor URL opened outside schedule mode includes
        // it.
        if(event != null) reportId = event.getReportId();
    }

    private void finishWithIntent(Intent intent) {
        ReportFinishedEvent event=new ReportFinishedEvent();
        event.setIntent(intent);
        // Posted sticky, so a subscriber that registers after this screen closes still receives
        // the last event.
        EventBus.getDefault().postSticky(event);
        finishWithResult();
    }

    private void finishWithoutResult() {
        finishWithIntent(null);
    }

    @OnClick(R.id.top_left_text)
    public void onClick() {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(underSchedule) {
            // Drops the report id stored on selection in schedule mode. After a user switch,
            // getInstance returns a new manager, for which clearing changes nothing.
            ReportManager.getInstance().clearReportId();
        }
    }

    /**
     * 处于执行计划或非处于执行计划下均返回
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // Starts true, so an empty template list reports allFinished = true. For reported values
        // 1, 0, 1 the result is false. The loop always visits every item.
        boolean allIsReport = true;
        Iterator<ReportItem> iterator = templates.iterator();
        while (iterator.hasNext()) {
            ReportItem item = iterator.next();
            allIsReport &= (item.getReported() == 1 ? true : false);
        }
        intent.putExtra("allFinished", allIsReport);
        intent.putExtra("activityId", activityId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same result path as the close button, so the caller always
        // receives allFinished and activityId.
        finishWithResult();
    }

}
