/*
 * Hosts a tabbed screen for choosing report content, driven by the launching intent and EventBus
 * events. initLayout reads the template type and an optional schedule from the intent and asks the
 * presenter to load factors. setupTabs, given three availability flags, then builds up to three
 * pages in the pager. Events from elsewhere are passed on to every page implementing
 * ScheduleFragmentView, and the locked flag stops schedule and template selections from being
 * forwarded. Submission, cancel and finished events close the activity; a finished event with an
 * intent first sets it as the result.
 */
package com.talnodex.schedule.report.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.datareport.ReportManager;
import com.talnodex.datareport.template.ReportFinishedEvent;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.TemplateParams;
import com.talnodex.schedule.report.presenter.ReportFactorPresenter;
import com.talnodex.schedule.report.view.adapter.ReportPagerAdapter;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.LegacyIntentHolder;
import com.talnodex.visit.state.VisitNoticeHolder;
import com.talnodex.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SelectReportTypeActivity extends BaseActivity implements AllPluginFragment.OnFragmentInteractionListener, AllScheduleTemplateFragment.OnFragmentInteractionListener, AssignReportTypeFragment.OnFragmentInteractionListener, ReportTypeTabsView{
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_pages)
    IndexViewPager vpPages;
    private ReportFactorPresenter presenter;
    private String templateType;
    private ReportPagerAdapter adapter;
    /**
     * When true, schedule events are ignored and submitted templates are not forwarded as
     * selections, but execution schedule changes still reach the pages.
     */
    private boolean locked;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initLayout calls loadFactors on this presenter, so it has to exist before initLayout
        // runs.
        this.presenter = new ReportFactorPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_report_type);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        templateType = intent.getStringExtra("templateType");
        ScheduleEntity scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        // Stays null when no schedule entity was passed, so factors are loaded without a parent
        // plan id.
        String parentPlanId = null;
        if(scheduleEntity != null) {
            parentPlanId = scheduleEntity.getExeScheduleId();
        }
        presenter.loadFactors(parentPlanId, templateType);

        topRightText.setVisibility(View.GONE);
        topActivityName.setText(ResourceHelper.getString2(R.string.xuanzehuibaoneirong));
    }

    @Override
    public void setupTabs(boolean hasAssignData, boolean hasAllScheduleData, boolean hasAllPluginData) {
        List<String> labels = new ArrayList<>();
        // The assign tab also appears without assign data when the template type is visit and the
        // M_PSI permission is granted.
        if (hasAssignData || ("visit".equals(templateType) && AuthorityManager.getInstance().isAllowed("M_PSI"))) {
            labels.add("assign");
        }
        if (hasAllScheduleData) {
            labels.add("allschedule");
        }
        if (hasAllPluginData) {
            labels.add("allplugin");
        }
        // Label order fixes page order as assign, allschedule, allplugin, each present only if its
        // condition holds; for example schedule and plugin data alone give two pages.
        adapter = new ReportPagerAdapter(getSupportFragmentManager(), labels);
        vpPages.setAdapter(adapter);
        vpPages.setScanScroll(true);
        // A limit of 3 keeps all pages, at most three, alive, which the three-slot loops in the
        // event handlers rely on to reach every page.
        vpPages.setOffscreenPageLimit(3);
        tlTab.setupWithViewPager(vpPages);

        // With one page or none the tab strip is hidden, since there is nothing to switch between.
        if(adapter.getCount() <= 1) {
            tlTab.setVisibility(View.GONE);
        }else{
            tlTab.setVisibility(View.VISIBLE);
        }
        // Hides the loading indicator that onBack shows.
        reloadReports();
    }

    @Override
    public void onBack() {
        showLoading3();
    }

    public void reloadReports() {
        hideLoading3();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; the onEventMainThread methods below receive
        // their events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.top_left_text)
    public void onClick() {
        finish();
    }

    @Override
    public Intent getReturnIntent() {
        return getIntent();
    }

    @Override
    public void setResultIntent(Intent intent) {
        setResult(RESULT_OK, intent);
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void selectTemplate(String templateId) {
        // Walks slots 0 to 2 and passes the template, with saveDraft false, to each page that is a
        // ScheduleFragmentView.
        for (int i = 0; i < 3; i++) {
            Fragment item = adapter.getItem(i);
            if(item != null && item instanceof ScheduleFragmentView) {
                ((ScheduleFragmentView) item).onTemplateSelected(templateId,false);
            }
        }
    }

    /**
     * Only the page currently shown is told: a carried schedule entity is forwarded to it,
     * otherwise it resets its template. The event is skipped while locked or when that page is not
     * a ScheduleFragmentView.
     */
    public void onEventMainThread(LegacyIntentHolder event) {
        Log.i("SelectTemplateActivity", "receive - onTemplateSelectedResponse");

        if (locked) {
            return;
        }
        if(!(adapter.getItem(vpPages.getCurrentItem()) instanceof ScheduleFragmentView)){
            return;
        }
        if (event.getIntent() != null && event.getIntent().getSerializableExtra("scheduleEntity") != null) {
            ScheduleEntity scheduleEntity = (ScheduleEntity) event.getIntent().getSerializableExtra("scheduleEntity");
            ((ScheduleFragmentView) adapter.getItem(vpPages.getCurrentItem())).onScheduleSelected(scheduleEntity);
        } else {
            ((ScheduleFragmentView) adapter.getItem(vpPages.getCurrentItem())).resetTemplate();
        }
    }

    public void onEventMainThread(VisitNoticeHolder event) {
        Log.i("SelectTemplateActivity", "receive - onTemplateDataChangedMsg");

        // Puts every ScheduleFragmentView page into its loading state after template data changes.
        for (int i = 0; i < 3; i++) {
            Fragment item = adapter.getItem(i);
            if(item != null && item instanceof ScheduleFragmentView) {
                ((ScheduleFragmentView) item).showLoading2();
            }
        }
    }

    public void onEventMainThread(TemplateParams event) {
        Log.i("SelectTemplateActivity", "receive - onH5OperateSuccessEvent");

        // A null event, a non-submit event or a draft save closes the screen. A non-draft submit
        // forwards the template to each page as a selection unless locked, and forwards the new
        // execution schedule id in every case.
        if (event != null && event.isSubmit()) {
            if (event.isSaveDraft()) {
                finish();
            } else {
                for (int i = 0; i < 3; i++) {
                    Fragment item = adapter.getItem(i);
                    if(item != null && item instanceof ScheduleFragmentView) {
                        if(!locked) {
                            ((ScheduleFragmentView) item).onTemplateSelected(event.getTemplateId(), event.isSaveDraft());
                        }
                        ((ScheduleFragmentView) item).onExeScheduleChanged(event.getExeScheduleId());
                    }
                }
            }
        } else {
            finish();
        }
    }

    //接收finished事件
    public void onEventMainThread(ReportFinishedEvent event) {
        Log.i("SelectTemplateActivity", "receive - DismissEvent");
        final Intent schedule = event.getIntent();

        // Without an intent the activity finishes without setting a result here.
        if (schedule != null) {
            setResultIntent(schedule);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stored report id each time the screen comes back to the foreground.
        ReportManager.getInstance().clearReportId();
    }
}
