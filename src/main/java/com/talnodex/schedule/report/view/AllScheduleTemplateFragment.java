/*
 * Lets the user pick a schedule template in one of two modes chosen by templateType. For "visit",
 * templates are loaded page by page through TemplateListPresenter, driven by pull-to-refresh,
 * load-more and the search box; otherwise onResume reads the templates of the type from
 * TemplateManager and the search box filters inside the adapter. Tapping an "activity" template
 * opens DataReportTemplateListActivity for a result; tapping any other template announces the
 * start on EventBus and, 100 ms later, returns the template to the host and finishes it unless
 * resetTemplate has handled the choice first. The host must implement the listener interface,
 * which onAttach checks.
 */
package com.talnodex.schedule.report.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.talnodex.adapter.TemplateAdapter;
import com.talnodex.datareport.activity.DataReportTemplateListActivity;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.presenter.TemplateListPresenter;
import com.talnodex.plugin.template.view.TemplateListView;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.VisitIntentState;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllScheduleTemplateFragment extends Fragment implements TemplateListView, ScheduleFragmentView, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    private TemplateAdapter adapter;
    private TemplateListPresenter presenter;
    private Handler handler;
    private OnFragmentInteractionListener listener;
    /**
     * Set by resetTemplate; once true, the delayed return scheduled by a click is skipped.
     */
    private boolean templateSelected;
    private ScheduleEntity scheduleEntity;
    /**
     * Replaced as a whole by onResume outside visit mode; onTemplateSelected searches this list.
     */
    private List<TemplateEntity> templates = new ArrayList<>();
    /**
     * Stored on each item click so resetTemplate can find the tapped template later.
     */
    private int selectedPosition;
    private RelativeLayout noDataView;
    private ClassicLoadMoreListView listView;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private String templateType;
    private boolean needCommitAfterChoose;
    /**
     * Cleared by the first item click, so in visit mode later resumes, such as coming back from an
     * opened activity, don't reload.
     */
    private boolean firstResume = true;
    private String comefrom;
    /**
     * Starts null, so refreshes before any typing pass null as the search text.
     */
    private String searchText;//模糊搜索的条件


    public AllScheduleTemplateFragment() {
    }

    public static AllScheduleTemplateFragment newInstance(String param1, String param2) {
        AllScheduleTemplateFragment fragment = new AllScheduleTemplateFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visit mode loads from the presenter only on the first resume; other modes re-read the
        // stored templates on every resume and give them to the adapter both as the shown list and
        // through setAllTemplates.
        if (isVisitType()) {
            if (firstResume) {
                postRefreshStop();
            }
        } else {

            templates = TemplateManager.getInstance().queryTemplates(templateType);
            adapter.addTemplates(templates, true);
            adapter.setAllTemplates(templates);
            updateEmptyView(templates);
        }

    }

    /**
     * After 100 ms starts the refresh layout's refresh, which reaches onRefresh and the presenter.
     */
    private void postRefreshStop() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void showLoading2() {
        postRefreshStop();
    }

    /**
     * Only the first non-null schedule is adopted, and only if none came from the intent;
     * needCommitAfterChoose is cleared so later results carry false.
     */
    @Override
    public void onScheduleSelected(ScheduleEntity scheduleEntity) {
        if (this.scheduleEntity == null && scheduleEntity != null) {
            this.scheduleEntity = scheduleEntity;
            this.needCommitAfterChoose = false;
        }
    }

    /**
     * Fills in a missing execution id on both the presenter and the schedule and leaves existing
     * ids alone; before onCreateView the presenter is still null and is skipped.
     */
    @Override
    public void onExeScheduleChanged(String exeScheduleId) {
        if (presenter != null && TextUtils.isEmpty(presenter.getExecuteId())) {
            presenter.setExecuteId(exeScheduleId);
        }
        if (scheduleEntity != null && TextUtils.isEmpty(scheduleEntity.getExeScheduleId())) {
            scheduleEntity.setExeScheduleId(exeScheduleId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_all_schedule_template, container, false);
        ButterKnife.bind(this, view);
        // readIntent runs after binding and stores templateType before building the views and the
        // presenter, since both branch on isVisitType.
        readIntent(view);
        return view;
    }

    private void readIntent(View view) {
        Intent intent = listener.getReturnIntent();

        templateType = intent.getStringExtra("templateType");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        needCommitAfterChoose = intent.getBooleanExtra("needCommitTempVisitAfterChoose", false);
        comefrom = intent.getStringExtra("comefrom");
        noDataView = (RelativeLayout) view.findViewById(R.id.nodata);
        initViews(view);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TemplateListPresenter(this, false, isVisitType());
        // With no schedule the presenter starts with a null execution id, which
        // onExeScheduleChanged can fill in later.
        presenter.setExecuteId(scheduleEntity == null ? null : scheduleEntity.getExeScheduleId());
    }

    @OnTextChanged(value = R.id.cet_search)
    public void onTextChanged(CharSequence src, int start, int before, int count) {
        if (isVisitType()) {
            searchText = src.toString();
            presenter.loadTemplates(searchText, false, templateType);
        } else {
            adapter.filter(src);
        }
    }

    private void initViews(View view) {
        refreshLayout = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) view.findViewById(R.id.template_listview);
        // Outside visit mode pull-to-refresh is turned off.
        if(isVisitType()){
            refreshLayout.setOnRefreshListener(this);
            listView.setOnMoreRefreshListener(this);
        }else{
            refreshLayout.setPullRefreshEnable(false);
        }
        refreshLayout.setOnRefreshListener(this);
        listView.setOnMoreRefreshListener(this);
        listView.setHasMore(false);
        // The cast holds because onAttach only accepts a listener that is a Context.
        adapter = new TemplateAdapter((Context) listener, templates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Stored first so resetTemplate, if it is called, resolves the same template.
                selectedPosition = position;
                firstResume = false;
                TemplateEntity profile = adapter.getTemplate(position);
                // Request code 1 here is the one onActivityResult checks; the host is locked while
                // that activity is open and unlocked for every other type.
                if ("activity".equals(profile.getTemplateType())) {
                    DataReportTemplateListActivity.start(AllScheduleTemplateFragment.this,
                            listener.getReturnIntent(), profile.getTemplateName(), profile.getTemplateId(),
                            scheduleEntity == null ? null : scheduleEntity.getExeScheduleId(), 1);
                    listener.setLocked(true);
                } else {
                    listener.setLocked(false);
                    VisitIntentState visitIntentState = new VisitIntentState();
                    visitIntentState.setStarted(true);
                    visitIntentState.setTitle(comefrom);
                    EventBus.getDefault().post(visitIntentState);

                    // Return the chosen template after a short delay unless a selection response came first
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable captures position, so it returns whatever template sits
                            // at the tapped position when the 100 ms elapse.
                            if (!templateSelected) {
                                returnTemplateResult(adapter.getTemplate(position));
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Exact, case-sensitive match; a missing templateType counts as not visit.
     */
    private boolean isVisitType() {
        boolean b = "visit".equals(templateType);
        return b;
    }


    private void updateEmptyView(List<TemplateEntity> templates) {
        if (templates.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Packs the template and launch state into an intent and publishes it on EventBus with
     * comefrom as the title; unlike returnTemplateResult it does not finish the host.
     */
    private void sendTemplateSelected(TemplateEntity template) {
        Intent intent = new Intent();
        intent.putExtra("templateId", template.getTemplateId());
        intent.putExtra("templateType", template.getTemplateType());
        intent.putExtra("templateName", template.getTemplateName());
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("needCommitTempVisitAfterChoose", needCommitAfterChoose);

        VisitIntentState visitIntentState = new VisitIntentState();
        visitIntentState.setIntent(intent);
        visitIntentState.setTitle(comefrom);
        EventBus.getDefault().post(visitIntentState);
    }

    /**
     * Hands the same extras straight to the host as its result, then finishes it.
     */
    private void returnTemplateResult(TemplateEntity template) {
        Intent result = new Intent();
        result.putExtra("templateId", template.getTemplateId());
        result.putExtra("templateType", template.getTemplateType());
        result.putExtra("templateName", template.getTemplateName());
        result.putExtra("scheduleEntity", scheduleEntity);
        result.putExtra("needCommitTempVisitAfterChoose", needCommitAfterChoose);
        listener.setResultIntent(result);
        listener.finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadTemplates(searchText, true, templateType);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        presenter.loadTemplates(searchText, false, templateType);
    }

    /**
     * Ends the refresh animation, passes the batch to the adapter with the load-more flag, and
     * keeps load-more on only after exactly 20 items. The empty view follows the adapter's own
     * list.
     */
    @Override
    public void showTemplates(List<TemplateEntity> pTemplates, boolean isLoadMore) {
        refreshLayout.refreshComplete();
        adapter.addTemplates(pTemplates, isLoadMore);
        listView.setHasMore(pTemplates.size() == 20);
        updateEmptyView(adapter.templates);
    }

    /**
     * Ends the refresh, then shows the toast through the main-looper handler so it appears on the
     * UI thread.
     */
    @Override
    public void showMessage(final String msg) {
        refreshLayout.refreshComplete();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(((Activity) listener), msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Marks the choice as handled, which cancels the pending delayed return, and publishes the
     * template at selectedPosition instead.
     */
    @Override
    public void resetTemplate() {
        Log.i("SelectTemplateActivity", "receive - onTemplateSelectedResponse");
        templateSelected = true;
        sendTemplateSelected(adapter.getTemplate(selectedPosition));
    }

    /**
     * Only a failed result with an id changes anything: the first template with a matching id is
     * marked as reported with "1", then the list is redrawn.
     */
    @Override
    public void onTemplateSelected(String templateId, boolean success) {
        if (success || TextUtils.isEmpty(templateId)) {
            return;
        }
        for (TemplateEntity entity : templates) {
            if (!TextUtils.isEmpty(entity.getTemplateId()) && entity.getTemplateId().equals(templateId)) {
                entity.setIsReport("1");
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 1 that carry data count; the host selects the activity id
        // only when all were finished and the id is not empty.
        if (requestCode == 1 && data != null) {
            boolean allFinished = data.getBooleanExtra("allFinished", false);
            String activityId = data.getStringExtra("activityId");
            if (allFinished && !TextUtils.isEmpty(activityId)) {
                listener.selectTemplate(activityId);
            }
        }
    }





    /**
     * Host contract with nothing of its own; every host method comes from ActivityHost.
     */
    public interface OnFragmentInteractionListener extends ActivityHost {

    }
}
