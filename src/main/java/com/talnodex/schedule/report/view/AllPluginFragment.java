/*
 * Shows a searchable, paged list of employee plugins and opens the chosen plugin's mobile page
 * with the current schedule's details added as query parameters. The host activity, required by
 * onAttach, supplies the launch intent that initViews reads for template type, schedule,
 * used-template ids and caller title. Search text, pull-to-refresh and load-more all go to
 * ExeWorkPresenter.loadExeWork, which answers through showPlugins or showError. Each reload is
 * started by posting autoRefresh on the refresh layout 100 ms later, and this fragment is that
 * layout's refresh listener, so the refresh reaches onRefresh. Template choices are published as
 * VisitIntentState events on the default EventBus.
 */
package com.talnodex.schedule.report.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.talnodex.ent_plugin.data.entity.EmployeePlugin;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.schedule.report.presenter.ExeWorkPresenter;
import com.talnodex.schedule.report.view.adapter.PluginListAdapter;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.VisitIntentState;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllPluginFragment extends Fragment implements PluginListView, ScheduleFragmentView, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    @BindView(value = R.id.cet_search)
    ClearEditText cetSearch;
    @BindView(value = R.id.empty_view)
    View emptyView;
    @BindView(value = R.id.template_listview)
    ClassicLoadMoreListView templateListview;
    @BindView(value = R.id.listview_ptr)
    PtrClassicDefaultFrameLayout listviewPtr;
    /**
     * Created in onCreate with this fragment as its view, so it exists before any view callback
     * can reach the presenter.
     */
    private ExeWorkPresenter presenter;
    /**
     * Bound to the main looper so the delayed autoRefresh runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler;
    private OnFragmentInteractionListener listener;
    private boolean templateSelected;
    private ScheduleEntity scheduleEntity;
    /**
     * Backing list shared with the adapter; showPlugins changes it in place rather than replacing
     * it, so the adapter keeps seeing the same list.
     */
    private List<EmployeePlugin> templates = new ArrayList<>();
    private PluginListAdapter adapter;
    private int selectedPosition;
    private String templateType;
    private boolean needCommitAfterChoose;
    /**
     * The adapter receives this list at construction; onTemplateSelected appends to this same list
     * and passes it to the adapter again.
     */
    private ArrayList<String> usedTemplates = new ArrayList<>();
    private String comefrom;
    /**
     * Starts as an empty string so a refresh before any typing passes "" rather than null, and
     * keeps the last text so refresh and load-more use the same filter as the search box.
     */
    private String searchText = "";

    public AllPluginFragment() {
    }

    public static AllPluginFragment newInstance(String param1, String param2) {
        AllPluginFragment fragment = new AllPluginFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ExeWorkPresenter(this);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_all_plugin, container, false);
        // Binding must come before initViews, which uses the bound list, refresh layout and search
        // box.
        ButterKnife.bind(this, view);
        initViews(view);

        // Schedules the first load: 100 ms later the refresh layout starts refreshing and reaches
        // onRefresh.
        postRefreshStop();
        return view;
    }

    private void initViews(View view) {
        // listener is set in onAttach, which runs before onCreateView, so it is non-null here; the
        // extras below come from the host's launch intent.
        Intent intent = listener.getReturnIntent();

        templateType = intent.getStringExtra("templateType");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        needCommitAfterChoose = intent.getBooleanExtra("needCommitTempVisitAfterChoose", false);
        // A missing extra leaves the field's empty list in place; a present one is copied into it,
        // so the adapter holds the field's list, not the intent's.
        ArrayList<String> usedTemplates = intent.getStringArrayListExtra("usedTemplates");
        if (usedTemplates != null) {
            this.usedTemplates.addAll(usedTemplates);
        }
        comefrom = intent.getStringExtra("comefrom");
        listviewPtr.setOnRefreshListener(this);
        templateListview.setOnMoreRefreshListener(this);
        // Load-more stays off until showPlugins receives a full page.
        templateListview.setHasMore(false);
        // The cast holds because onAttach only accepts a Context that implements the listener
        // interface.
        adapter = new PluginListAdapter((Context) listener, this, templates, R.layout.all_plugin_item, this.usedTemplates);
        templateListview.setAdapter(adapter);
        templateListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // scheduleEntity comes from the intent or from onScheduleSelected; without one the
                // page opens with no schedule parameters.
                EmployeePlugin dd = adapter.getItem(position);
                Uri uri = Uri.parse(dd.getMobileUrl());
                Uri.Builder builder = uri.buildUpon();
                // ft is always 2; cd, vt, st and ed are added only when a schedule is known. For a
                // temporary visit cd is the execution schedule id and vt is 1, otherwise cd is the
                // schedule id and vt is 0; st and ed are added only for repeat schedules and carry
                // the start and end times as text.
                builder.appendQueryParameter("ft", "2");
                if (scheduleEntity != null) {
                    builder.appendQueryParameter("cd", scheduleEntity.isTempVisit() ? scheduleEntity.getExeScheduleId() : scheduleEntity.getScheduleId());
                    builder.appendQueryParameter("vt", scheduleEntity.isTempVisit() ? "1" : "0");
                    if (scheduleEntity.isRepeatSchedule()) {
                        builder.appendQueryParameter("st", scheduleEntity.getStartTime() + "");
                        builder.appendQueryParameter("ed", scheduleEntity.getEndTime() + "");
                    }
                }
                String url = builder.build().toString();
                PluginManager.openUrl(getActivity(), url);

            }
        });
        cetSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the key event unhandled, so the edit box still processes
                // Enter; the keyboard is hidden on any Enter event, key down and key up alike.
                return false;
            }
        });
    }

    /**
     * Packs the plugin's id and name with the launch state into an intent and publishes it on
     * EventBus, with comefrom as the event title.
     */
    private void sendTemplateSelected(EmployeePlugin item) {
        Intent intent = new Intent();
        intent.putExtra("templateId", item.getPluginId());
        intent.putExtra("templateType", templateType);
        intent.putExtra("templateName", item.getPluginName());
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("needCommitTempVisitAfterChoose", needCommitAfterChoose);

        VisitIntentState visitIntentState = new VisitIntentState();
        visitIntentState.setIntent(intent);
        visitIntentState.setTitle(comefrom);
        EventBus.getDefault().post(visitIntentState);
    }

    /**
     * Waits 100 ms before autoRefresh; the null check skips the call if unbind has cleared the
     * view fields in the meantime.
     */
    private void postRefreshStop() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listviewPtr != null) {
                    listviewPtr.autoRefresh();
                }
            }
        }, 100);
    }

    /**
     * The presenter's loading request reloads by way of the same delayed autoRefresh.
     */
    @Override
    public void showLoading2() {
        postRefreshStop();
    }

    /**
     * Only the first non-null schedule is taken, and only if none came from the intent;
     * needCommitAfterChoose is cleared so results sent after that carry false.
     */
    @Override
    public void onScheduleSelected(ScheduleEntity scheduleEntity) {
        if (this.scheduleEntity == null && scheduleEntity != null) {
            this.scheduleEntity = scheduleEntity;
            this.needCommitAfterChoose = false;
        }
    }

    @Override
    public void onExeScheduleChanged(String exeScheduleId) {

    }

    /**
     * Each edit reloads from the first page with the new text; the items loaded earlier are
     * cleared when the answer arrives in showPlugins.
     */
    @OnTextChanged(value = R.id.cet_search)
    public void onTextChanged(CharSequence src, int start, int before, int count) {
        searchText = src.toString();
        presenter.loadExeWork(searchText, false, templateType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the listener fails here, before any view is created.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Asks for the next page with the same search text and type; showPlugins appends the result.
     */
    @Override
    public void onLoadMore() {
        presenter.loadExeWork(searchText, true, templateType);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        presenter.loadExeWork(searchText, false, templateType);
    }

    /**
     * Ends the refresh animation, then replaces the list for a fresh load or appends for
     * load-more. Load-more stays enabled only when exactly 20 items arrive: a batch of 20 allows
     * another page, a batch of 19 ends paging. The empty view follows the whole list, not just
     * this batch.
     */
    @Override
    public void showPlugins(List<EmployeePlugin> pTemplates, boolean isLoadMore) {
        listviewPtr.refreshComplete();
        if (!isLoadMore) {
            templates.clear();
        }
        templates.addAll(pTemplates);
        templateListview.setHasMore(pTemplates.size() == 20);
        updateEmptyView(templates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // Empty messages are dropped, and so are messages arriving after the fragment has left its
        // activity.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    private void updateEmptyView(List<EmployeePlugin> templates) {
        if (templates.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks a template as selected and publishes the adapter item at selectedPosition.
     */
    @Override
    public void resetTemplate() {
        templateSelected = true;
        sendTemplateSelected(adapter.getItem(selectedPosition));
    }

    @Override
    public void onTemplateSelected(String templateId, boolean selected) {
        // Only an unselected result does anything: a non-empty id is added to the used ids and
        // pushed to the adapter, and in either case the list is reloaded through the delayed
        // autoRefresh.
        if (!selected) {
            if (!TextUtils.isEmpty(templateId)) {
                if (usedTemplates == null) {
                    usedTemplates = new ArrayList<>();
                }
                usedTemplates.add(templateId);
                adapter.updateSelectedIds(usedTemplates);
            }
            postRefreshStop();
        }
    }






    /**
     * Host contract with nothing of its own; every host method comes from ActivityHost.
     */
    public interface OnFragmentInteractionListener extends ActivityHost {

    }
}
