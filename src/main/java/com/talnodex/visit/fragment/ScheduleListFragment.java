/*
 * Shows a date-grouped list of schedules whose loading, filtering and state are driven by a
 * ScheduleListPresenter, with this fragment acting as the presenter's view. Factory methods put a
 * usedIn mode into the arguments, onCreate builds the presenter for that mode and forwards filter
 * values set before it existed, and onActivityCreated starts the first load for most modes. Pulls,
 * load-more, activity results and EventBus events end in presenter load calls, and the presenter
 * answers through showSchedules, showNetworkError and the progress methods. Per-mode server-state
 * flags from VisitPermissions decide whether the empty view or the no-service layout shows.
 */
package com.talnodex.visit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.log.Logs;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.visit.adapter.ScheduleHeaderAdapter;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.schedule3.ScheduleDataSource;
import com.talnodex.visit.presenter.ScheduleListPresenter;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshable;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.layout.RefreshEmptyView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.NestedClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class ScheduleListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        ScheduleListPresenter.ScheduleListView, SwipeRefreshable, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {
    /**
     * Argument keys; onCreate reads only USED_IN itself, and the whole bundle is also handed to
     * presenter.restoreState.
     */
    private static final String PARAM_KEY = "PARAM_KEY";
    private static final String HAS_FOOTER = "hasFooter";
    private static final String USED_IN = "used_in";

    /**
     * Main-looper handler that moves background EventBus deliveries onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Values stored under USED_IN; elsewhere the literals 0, 4 and 5 are compared with usedIn and
     * match S_SCHEDULE, S_SCHEDULE_ALL and USED_FOR_VISIT.
     */
    private static final int S_SCHEDULE = 0;
    private static final int S_SCHEDULE_CUSTOMER = 1;
    private static final int S_SCHEDULE_PROJECT = 2;
    private static final int S_SCHEDULE_USER = 3;
    private static final int S_SCHEDULE_ALL = 4;
    private static final int USED_FOR_VISIT = 5;

    /**
     * Keyword value that, on the S_SCHEDULE list, skips the server-state checks in checkAndLoad,
     * showSchedules, onResume and the ServerStateEvent handler.
     */
    private static final String ALL = "0";
    private PtrClassicDefaultFrameLayout mSwipeToLoadLayout;
    private ScheduleHeaderAdapter adapter;
    /**
     * Kept so enableEditing can run before the adapter exists; onCreateView applies it.
     */
    private boolean loadLocal = false;
    private NestedClassicLoadMoreListView listView;
    private String customerId;
    private String keyword;
    /**
     * Pull and load-more switches remembered while the views are absent and applied in
     * onCreateView.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int usedIn = -1;
    /**
     * The load paths set this true in the reset and then false right after, so it stays true only
     * until the first load; onRefresh uses it to choose between loading later and earlier
     * schedules.
     */
    private boolean hasData = true;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * 1 means the last load appended later entries, 2 means it prepended earlier ones;
     * showSchedules uses it to keep the scroll position.
     */
    private int loadDirection = 2;

    @Inject
    public ScheduleDataSource dataSource;
    /**
     * Adapter row count after the last showSchedules; 0 marks a fresh list, for which no
     * repositioning is done.
     */
    public int listCount;
    private LinearLayout todayLayout;
    private View emptyView;
    private RelativeLayout progressLayout;
    private String projectId;
    private ServerUpdatingView serverUpdatingView;
    private RelativeLayout noServiceLayout;
    private ScheduleQuery filter;

    private ScheduleListPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SOSApplication.getInstance().inject(this);

        // Arguments must be set, as every factory method does; a fragment built with the bare
        // constructor would fail on this bundle.
        Bundle bundle = getArguments();
        usedIn = bundle.getInt(USED_IN, -1);

        presenter = ScheduleListPresenter.createPresenter(getContext(), usedIn, this);
        presenter.onFilterChanged(dataSource);
        presenter.restoreState(savedInstanceState, getArguments());
        // The setters may have run before onCreate and stored their values in fields; these blocks
        // forward them once the presenter exists, skipping empty strings and a null filter.
        if (!TextUtils.isEmpty(projectId)) {
            presenter.setCustomerCode(projectId);
        }

        if (!TextUtils.isEmpty(keyword)) {
            presenter.onKeywordChanged(keyword);
        }

        if (!TextUtils.isEmpty(customerId)) {
            presenter.onKeywordSubmitted(customerId);
        }

        if (filter != null) {
            presenter.onEventChanged(filter);
        }

        // Registered until onDestroy unregisters; the onEvent methods below receive the events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the presenter disables load-more, only the failure layout is built and every view
        // field stays null; onResume checks the same flag and showProgress checks listView for
        // that reason.
        if (!presenter.isLoadMoreEnabled()) {
            return createFailedView(inflater, container, savedInstanceState);
        }

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_schedulelist, null);
        FrameLayout scheduleListLayout = (FrameLayout) rootView.findViewById(R.id.schedule_list);
        // Leaves room at the bottom for the footer menu so the last rows are not covered.
        if (presenter.isHasFooter()) {
            scheduleListLayout.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.main_menu_height));
        }

        listView = (NestedClassicLoadMoreListView) rootView.findViewById(R.id.swipe_target);
        todayLayout = (LinearLayout) rootView.findViewById(R.id.tv_totoday);
        todayLayout.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.nodata_schedule);
        emptyImage = (ImageView) emptyView.findViewById(R.id.noimage);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_notip);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progross);

        // Outside MainFragmentActivity the today button gets a 30 dp bottom margin; the cast
        // requires the button to sit in a FrameLayout.
        if (getActivity() != null && !(getActivity() instanceof MainFragmentActivity)) {
            ViewGroup.LayoutParams layoutParams = todayLayout.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            int marginStart = params.leftMargin;
            int marginTop = params.topMargin;
            int marginEnd = params.rightMargin;
            int marginBottom = DensityUtils.dpToPx(getActivity(), 30.f);
            params.setMargins(marginStart, marginTop, marginEnd, marginBottom);
        }
        boolean refreshable = presenter.isRefreshable();
        if (!refreshable) {
            todayLayout.setVisibility(View.GONE);
        } else {
            todayLayout.setVisibility(View.VISIBLE);
        }

        // The adapter starts empty; showSchedules later replaces its groups and headers.
        HashMap<Long, ArrayList<ScheduleEntity>> groups = new HashMap<>();
        ArrayList<DateLabel> headers = new ArrayList<>();
        adapter = new ScheduleHeaderAdapter(getActivity(), groups, headers);
        listView.setAdapter(adapter);

        adapter.setEditable(loadLocal);
        listView.setOnItemClickListener(adapter);

        mSwipeToLoadLayout = (PtrClassicDefaultFrameLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setBackgroundDrawable(new WatermarkDrawable(0xFFFFFFFF));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        listView.setOnMoreRefreshListener(this);
        listView.setOuterScrollListener(this);
        // Applies states that setLoadMoreVisible and setRefreshing may have recorded before the
        // views existed.
        listView.setPullLoadEnable(loadMoreEnabled);
        mSwipeToLoadLayout.setPullRefreshEnable(refreshEnabled);

        noServiceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_service);
        serverUpdatingView = (ServerUpdatingView) rootView.findViewById(R.id.no_service_view);
        // Only the S_SCHEDULE mode lets the no-service view retry, and a retry reloads the first
        // page.
        if (usedIn == 0) {
            serverUpdatingView.setRefreshEnable(true);
            serverUpdatingView.setRefreshListener(new RefreshEmptyView.RefreshListener() {
                @Override
                public void onRefresh(View view) {
                    loadFirstPage();
                }
            });
        } else {
            serverUpdatingView.setRefreshEnable(false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Visit mode loads only when the presenter allows adding schedules, the all mode waits for
        // an explicit load, and every other mode goes through the server-state check.
        if (usedIn == 5) {
            boolean canAddSchedule = presenter.canAddSchedule();
            if (canAddSchedule) {
                loadLatestPage();
            }
        } else {
            if (usedIn != 4) {
                checkAndLoad();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Event delivery stops before the presenter's onBack runs.
        EventBus.getDefault().unregister(this);
        presenter.onBack();
        super.onDestroy();
    }

    @Override
    public void setPullEnabledState(boolean enabled) {
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setPullRefreshEnable(enabled);
        }
    }

    public void enableEditing() {
        loadLocal = true;
        if (adapter != null) {
            adapter.setEditable(true);
        }
    }

    /**
     * The keyword is stored even when the presenter exists, because the ALL checks read this
     * field; the other setters store only while there is no presenter yet.
     */
    public void setKeyword(String keyword) {
        if (presenter != null) {
            presenter.onKeywordChanged(keyword);
        }
        this.keyword = keyword;
    }

    public void setCustomerId(String customerId) {
        if (presenter != null) {
            presenter.onKeywordSubmitted(customerId);
        } else {
            this.customerId = customerId;
        }
    }

    public void setFilter(ScheduleQuery event) {
        if (presenter != null) {
            presenter.onEventChanged(event);
        } else {
            this.filter = event;
        }
    }

    public void setProjectId(String projectId) {
        if (presenter != null) {
            presenter.setCustomerCode(projectId);
        } else {
            this.projectId = projectId;
        }
    }

    /**
     * Passes an empty customer id and a null filter; if the presenter is absent, onCreate later
     * forwards neither, since it skips empty and null values.
     */
    public void resetFilter() {
        setCustomerId("");
        setFilter((ScheduleQuery) null);
    }

    /**
     * Each factory puts its mode under USED_IN; the customer, project and user ones also put an id
     * under PARAM_KEY, and only the first two set HAS_FOOTER.
     */
    public static ScheduleListFragment createWithFooter() {
        ScheduleListFragment fragment = newFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(USED_IN, S_SCHEDULE);
        bundle.putBoolean(HAS_FOOTER, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ScheduleListFragment createWithoutFooter() {
        ScheduleListFragment fragment = newFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(USED_IN, USED_FOR_VISIT);
        bundle.putBoolean(HAS_FOOTER, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ScheduleListFragment createForCustomer(String customerId) {
        ScheduleListFragment fragment = newFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(USED_IN, S_SCHEDULE_CUSTOMER);
        bundle.putString(PARAM_KEY, customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ScheduleListFragment createForProject(String projectCode) {
        ScheduleListFragment fragment = newFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(USED_IN, S_SCHEDULE_PROJECT);
        bundle.putString(PARAM_KEY, projectCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ScheduleListFragment createForUser(String userCode) {
        ScheduleListFragment fragment = newFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(USED_IN, S_SCHEDULE_USER);
        bundle.putString(PARAM_KEY, userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ScheduleListFragment createForAll() {
        ScheduleListFragment fragment = newFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(USED_IN, S_SCHEDULE_ALL);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static ScheduleListFragment newFragment() {
        return new ScheduleListFragment();
    }

    @Override
    protected View createFailedView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        return inflater.inflate(R.layout.layout_fragment_contact_info_authorized_failed, null);
    }

    @UiThread
    public void checkAndLoad() {
        // Loads only while the service behind this list is available; the "all" main list skips the check.
        boolean canLoad = usedIn == S_SCHEDULE && ALL.equals(keyword)
                || (usedIn != S_SCHEDULE || VisitPermissions.isDaysListServerDown())
                && (usedIn != S_SCHEDULE_USER && usedIn != USED_FOR_VISIT || VisitPermissions.isSearchByUserServerDown())
                && (usedIn != S_SCHEDULE_ALL || VisitPermissions.isSearchByNameServerDown())
                && (usedIn != S_SCHEDULE_PROJECT || VisitPermissions.isSearchByCustomerServerDown())
                && (usedIn != S_SCHEDULE_CUSTOMER || VisitPermissions.isSearchByProjectServerDown());
        // canLoad holds for the main list with keyword ALL; otherwise each term is true unless
        // usedIn is that term's mode, so only the flag tied to the current mode decides. Example:
        // S_SCHEDULE_ALL loads only when isSearchByNameServerDown returns true, and a mode with no
        // term, such as -1, always loads.
        if (canLoad) {
            loadFirstPage();
        } else {
            // Otherwise the list is emptied and the no-service layout shown.
            showDefaultEmpty();
            updateNoServiceState(true);
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter. Clears the rows, resets the date to
     * today, hides load-more and cancels any running load before asking for future schedules.
     */
    private void loadFirstPage() {
        if (resetListData()) {
            hasData = false;
            setLoadMoreVisible(false);
            presenter.stopLoading();
            presenter.loadFutureSchedules();
        }
    }

    /**
     * A positive time clears the list and reloads from that date without the server-state check;
     * zero or less falls back to checkAndLoad. loadDirection keeps its last value.
     */
    public void onSyncTimeUpdated(long updateTime) {
        if (updateTime <= 0) {
            checkAndLoad();
        } else {
            if (clearCacheAt(updateTime)) {
                hasData = false;
                presenter.stopLoading();
                presenter.loadFutureSchedules();
            }
        }
    }

    /**
     * Unlike loadFirstPage it neither cancels a running load nor hides load-more, and it marks the
     * load as appending.
     */
    public void loadLatestPage() {
        if (resetListData()) {
            hasData = false;
            loadDirection = 1;
            presenter.loadFutureSchedules();
        }
    }

    /**
     * Returns false and does nothing before the adapter exists; it differs from resetListData only
     * in starting the presenter at updateTime instead of today.
     */
    private boolean clearCacheAt(long updateTime) {
        boolean success = false;
        if (adapter != null) {
            presenter.setSelectedDate(updateTime);
            todayLayout.setVisibility(View.GONE);
            adapter.clearData();
            listCount = 0;
            hasData = true;
            success = true;
        }
        return success;
    }

    private boolean resetListData() {
        boolean success = false;
        if (adapter != null) {
            presenter.resetToToday();
            todayLayout.setVisibility(View.GONE);
            adapter.clearData();
            listCount = 0;
            hasData = true;
            success = true;
        }
        return success;
    }

    /**
     * The today button shows whenever the empty view is hidden; onScroll hides it again if today's
     * header is on screen.
     */
    private void updateEmptyState(boolean show) {
        if (show) {
            showEmptyView(true);
            todayLayout.setVisibility(View.GONE);
        } else {
            showEmptyView(false);
            todayLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView(boolean show) {
        if (show) {
            // Falls back to a fixed string when the presenter has no empty text.
            String tip = presenter.getEmptyText();
            if (!TextUtils.isEmpty(tip)) {
                emptyText.setText(presenter.getEmptyText());
            } else {
                emptyText.setText(R.string.ninhaimeiyouricheng);
            }
            emptyImage.setImageResource(R.drawable.android_novisit);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair reloads; a missing intent or extra gives 0, which
        // goes through checkAndLoad.
        if (requestCode == 10005 && resultCode == 1005) {
            long updateTime = 0;
            if (data != null) {
                updateTime = data.getLongExtra("updateTime", 0);
            }
            onSyncTimeUpdated(updateTime);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_totoday) {
            scrollToToday();
        }
    }

    /**
     * Finds the header nearest today's start, then turns it into a flat list position by adding
     * one header row plus its group size for each earlier header. Example: earlier headers with 2
     * and 3 entries give (1+2)+(1+3)=7. With no headers the position is 0.
     */
    private void scrollToToday() {
        int index = 0;
        ArrayList<DateLabel> headers = adapter.getHeaders();
        HashMap<Long, ArrayList<ScheduleEntity>> groups = adapter.getGroups();

        if (headers != null && headers.size() > 0) {
            Long startMillis = DateUtils3.getDayStartMillis(Calendar.getInstance());
            int len = headers.size();
            long min = Long.MAX_VALUE;
            long index1 = 0;
            for (int i = 0; i < len; i++) {
                long time = headers.get(i).time;
                long interval = Math.abs(time - startMillis);
                if (interval < min) {
                    min = interval;
                    index1 = time;
                }
            }
            for (int i = 0; i < len; i++) {
                long time = headers.get(i).time;
                // A header without a group counts as a single row.
                ArrayList<ScheduleEntity> list = groups.get(time);
                if (time == index1) {
                    break;
                }
                int count = list == null ? 0 : list.size();
                index += (1 + count);
            }
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Scrolls only when the target row is outside the visible range.
        if (index < firstVisiblePosition || index > lastVisiblePosition) {
            scrollToPosition(index);
        }
    }

    private void scrollToPosition(int position) {
        listView.setSelection(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onLoadMore() {
        // Load-more always appends later schedules.
        updateEmptyState(false);
        loadDirection = 1;
        presenter.loadFutureSchedules();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {
    }

    /**
     * Before the first load hasData is true, so the pull loads later schedules instead; afterwards
     * each pull prepends earlier ones.
     */
    @Override
    public void onRefresh(PtrFrameLayout frame) {
        updateEmptyState(false);
        if (hasData) {
            hasData = false;
            presenter.stopLoading();
            // Only the main list hides its footer while this forward load runs.
            if (usedIn == S_SCHEDULE) {
                listView.hideFooter();
            }
            onLoadMore();
        } else {
            loadDirection = 2;
            presenter.loadPastSchedules();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    /**
     * EventBus calls this off the main thread; the 100 ms delayed post runs checkAndLoad on the
     * main looper, as its UiThread mark requires.
     */
    public void onEventBackgroundThread(ScheduleEntity event) {
        Logs.info("ScheduleListFragment", "onEventBackgroundThread>>>>" + event);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAndLoad();
            }
        }, 100);
    }

    /**
     * Repeats scrollToToday's nearest-header search, then walks the visible positions looking for
     * that header. The today button shows only when that header is off screen and the list is
     * longer than the screen; with no headers todayDate stays 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        ArrayList<DateLabel> headers = adapter.getHeaders();
        boolean isVisible = false;
        Long startMillis = DateUtils3.getDayStartMillis(Calendar.getInstance());
        int len = headers.size();
        long min = Long.MAX_VALUE;
        long todayDate = 0;
        for (int i = 0; i < len; i++) {
            long time = headers.get(i).time;
            long interval = Math.abs(time - startMillis);
            if (interval < min) {
                min = interval;
                todayDate = time;
            }
        }

        while (firstVisiblePosition <= lastVisiblePosition) {
            int index = adapter.getItemIndex(firstVisiblePosition);
            Object item = adapter.getItemAt(index);
            // Compared by day rather than by exact millis.
            if (item instanceof DateLabel && DateUtils3.isSameDay(((DateLabel) item).time, todayDate)) {
                isVisible = true;
                break;
            }
            firstVisiblePosition++;
        }
        if (!isVisible && visibleItemCount < totalItemCount) {
            todayLayout.setVisibility(View.VISIBLE);
        } else {
            todayLayout.setVisibility(View.GONE);
        }
    }

    public void setProjectIdWithLog(String project) {
        Log.i("TAG", "project id = " + project);
        if (presenter != null) {
            presenter.setCustomerCode(project);
        } else {
            this.projectId = project;
        }
    }

    public void cancelLoading() {
        if (presenter != null) {
            presenter.stopLoading();
        }
    }

    public void onEventMainThread(ScheduleChangedEvent event) {
        checkAndLoad();
    }

    /**
     * Only the listed schedule modules are handled, and not for the main list with keyword ALL.
     * Code -902 empties the list and shows the no-service layout; any other code hides it.
     */
    public void onEventMainThread(ServerStateEvent event) {
        if (event == null) {
            return;
        }

        if ("M_SCHEDULE_DAYS_LIST".equals(event.getModule()) ||
                "M_SCHEDULE_SEARCH_BY_CUSTOMER".equals(event.getModule()) ||
                "M_SCHEDULE_SEARCH_BY_NAME".equals(event.getModule()) ||
                "M_SCHEDULE_SEARCH_BY_PROJECT".equals(event.getModule()) ||
                "M_SCHEDULE_SEARCH_BY_USER".equals(event.getModule())) {
            if (usedIn == S_SCHEDULE && ALL.equals(keyword)) {
                return;
            }
            if (-902 == event.getCode()) {
                showDefaultEmpty();
                updateNoServiceState(true);
            } else {
                updateNoServiceState(false);
            }
        }
    }

    @Override
    public HashMap<Long, ArrayList<ScheduleEntity>> getScheduleMap() {
        HashMap<Long, ArrayList<ScheduleEntity>> map = adapter.getGroups();
        return map != null ? map : new HashMap<Long, ArrayList<ScheduleEntity>>();
    }

    @Override
    public ArrayList<DateLabel> getDateList() {
        return adapter.getHeaders();
    }

    /**
     * Does nothing before the adapter exists; otherwise it runs the whole showSchedules path with
     * no data.
     */
    private void showDefaultEmpty() {
        if (adapter == null) {
            return;
        }
        showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(), new ArrayList<DateLabel>());
    }

    @Override
    public void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> schedules, ArrayList<DateLabel> headers) {
        adapter.setData(schedules, headers);

        // After a prepend, count is the number of added rows, so selecting count - 1 keeps the old
        // top row near the top: 10 rows growing to 25 gives count 15 and selection 14. When the
        // count did not grow, the selection is count, which is then 0 or less.
        if (loadDirection == 2 && listCount != 0) {
            int index = adapter.getCount();
            int count = index - listCount;
            if (count > 0) {
                listView.setSelectionFromTop(count - 1, 0);
            } else {
                listView.setSelection(count);
            }

        } else if (loadDirection == 1 && listCount != 0) {
            // For an append, first is the visible span in rows. Example: 20 old rows, a span of 6
            // and 30 new rows give selection 20 - 6 + 1 = 15; an unchanged count selects
            // listCount, and a list shorter than the span goes to the top.
            int first = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
            if (listCount >= first) {
                int index = adapter.getCount();
                if (index == listCount) {
                    listView.setSelection(listCount);
                } else {
                    listView.setSelectionFromTop(listCount - first + 1, 0);
                }
            } else {
                listView.setSelection(0);
            }
        }

        // Recorded after repositioning so the next load compares against it; then both the pull
        // and load-more indicators stop.
        listCount = adapter.getCount();
        mSwipeToLoadLayout.refreshComplete();
        listView.onLoadComplete();

        int size = headers.size();
        if (size > 0) {
            updateEmptyState(false);

            updateNoServiceState(false);
            // With data the views return to the normal state first; then, outside the ALL main
            // list, a false flag for this mode discards the data through showDefaultEmpty, which
            // calls back here with no headers and lands in the else branch.
            if (!(usedIn == S_SCHEDULE && ALL.equals(keyword)) &&
                    (usedIn == S_SCHEDULE && !VisitPermissions.isDaysListServerDown()
                            || (usedIn == S_SCHEDULE_USER || usedIn == USED_FOR_VISIT) && !VisitPermissions.isSearchByUserServerDown()
                            || usedIn == S_SCHEDULE_ALL && !VisitPermissions.isSearchByNameServerDown()
                            || usedIn == S_SCHEDULE_PROJECT && !VisitPermissions.isSearchByCustomerServerDown()
                            || usedIn == S_SCHEDULE_CUSTOMER && !VisitPermissions.isSearchByProjectServerDown())) {
                showDefaultEmpty();
            }
        } else {
            listView.setHasMore(false);
            // Same test as checkAndLoad: when it holds the empty view shows, otherwise the
            // no-service layout.
            if (usedIn == S_SCHEDULE && ALL.equals(keyword)
                    || (usedIn != S_SCHEDULE || VisitPermissions.isDaysListServerDown())
                    && (usedIn != S_SCHEDULE_USER && usedIn != USED_FOR_VISIT || VisitPermissions.isSearchByUserServerDown())
                    && (usedIn != S_SCHEDULE_ALL || VisitPermissions.isSearchByNameServerDown())
                    && (usedIn != S_SCHEDULE_PROJECT || VisitPermissions.isSearchByCustomerServerDown())
                    && (usedIn != S_SCHEDULE_CUSTOMER || VisitPermissions.isSearchByProjectServerDown())) {
                updateEmptyState(true);
                updateNoServiceState(false);
            } else {
                updateEmptyState(false);
                updateNoServiceState(true);
            }
            // Customer, project, user and visit lists also drop the footer when empty.
            if (usedIn == S_SCHEDULE_PROJECT || usedIn == S_SCHEDULE_CUSTOMER ||
                    usedIn == S_SCHEDULE_USER || usedIn == USED_FOR_VISIT) {
                listView.hideFooter();
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The state is recorded even without views, so onCreateView can apply it.
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setPullRefreshEnable(refreshing);
        }
        refreshEnabled = refreshing;
    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        // Guards on mSwipeToLoadLayout but touches listView; onCreateView sets both, so the one
        // null check covers the other.
        if (mSwipeToLoadLayout != null) {
            listView.setPullLoadEnable(visible);
            if (visible) {
                listView.setHasMore(true);
            } else {
                listView.setHasMore(false);
            }
        }
        loadMoreEnabled = visible;
    }

    @Override
    public void showErrorMessage(String message) {
        // The message itself is not shown; only the empty view appears, with the presenter's empty
        // text.
        updateEmptyState(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped when onCreateView built only the failure layout. The branches mirror
        // showSchedules: the ALL main list and a true flag for the mode hide the no-service
        // layout, while a false flag empties the list and shows it.
        if(presenter.isLoadMoreEnabled()) {
            if (usedIn == S_SCHEDULE && ALL
                    .equals(keyword)) {
                updateNoServiceState(false);
                // An empty view already on screen also turns load-more off.
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    listView.setHasMore(false);
                }
            } else if (usedIn == S_SCHEDULE && !VisitPermissions.isDaysListServerDown()
                    || (usedIn == S_SCHEDULE_USER || usedIn == USED_FOR_VISIT) && !VisitPermissions.isSearchByUserServerDown()
                    || usedIn == S_SCHEDULE_ALL && !VisitPermissions.isSearchByNameServerDown()
                    || usedIn == S_SCHEDULE_PROJECT && !VisitPermissions.isSearchByCustomerServerDown()
                    || usedIn == S_SCHEDULE_CUSTOMER && !VisitPermissions.isSearchByProjectServerDown()) {
                showDefaultEmpty();
                updateNoServiceState(true);
            } else {
                updateNoServiceState(false);
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    listView.setHasMore(false);
                }
            }
        }
    }

    @Override
    public void showNetworkError() {
        mSwipeToLoadLayout.refreshComplete();
        // Existing rows are kept and only a toast appears; with no rows the list is cleared and
        // the empty view shows, its default image and text then replaced by the network-error
        // ones.
        if (adapter.getHeaders() != null && adapter.getHeaders().size() > 0) {
            listView.setHasMore(false);
            ToastUtils.showToast(getActivity(), ResourceHelper.getString(R.string.net_error));
        } else {
            adapter.setData(new HashMap<Long, ArrayList<ScheduleEntity>>(), new ArrayList<DateLabel>());
            listView.setHasMore(false);
            updateEmptyState(true);
            emptyImage.setImageResource(R.drawable.empty_net);
            emptyText.setText(R.string.net_error);
        }
    }

    /**
     * The null checks let checkAndLoad and the event handlers call this before the views exist or
     * when only the failure layout was built. Showing the layout also stops the retry view's
     * spinner and turns load-more off; hiding it turns load-more back on.
     */
    private void updateNoServiceState(boolean show) {
        if (show) {
            if (noServiceLayout != null) {
                noServiceLayout.setVisibility(View.VISIBLE);
            }
            if (serverUpdatingView != null) {
                serverUpdatingView.setRefreshing(false);
            }
            if (listView != null) {
                listView.setHasMore(false);
            }
        } else {
            if (noServiceLayout != null) {
                noServiceLayout.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setHasMore(true);
            }
        }
    }

    @Override
    public void showProgress() {
        // FollowersScheduleActivity calls this as it adds the fragment, before its views exist
        if (listView == null) {
            return;
        }
        showEmptyView(false);
        progressLayout.setVisibility(View.VISIBLE);
        listView.setHasMore(false);
    }

    @Override
    public void hideProgress() {
        // Unlike showProgress this has no null guard, so it needs the views to exist.
        progressLayout.setVisibility(View.GONE);
        listView.setHasMore(true);
    }

}
