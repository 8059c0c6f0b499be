/*
 * Shows one day's attendance for the logged-in employee and lets them clock in, re-clock or view a
 * record's remark. Loading and clocking go to an AttendanceSignPresenter, which calls back through
 * the AttendanceSignView methods. initData creates the presenter and a minute-step timer, initView
 * binds the list, its header and the approval list, and loadData asks for the day at server time.
 * showDayDetail then fills the header and remembers selectedDate, which later reloads reuse.
 * Broadcasts, WiFi and network changes, and GPS/WiFi changes noticed across pause and resume lead
 * to presenter refreshes when the presenter says clocking is possible. What onViewCreated
 * registers is released in onDestroyView.
 */
package com.talnodex.attendance.fragment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.activity.AttendanceLocationActivity;
import com.talnodex.attendance.adapter.ApproveAdapter;
import com.talnodex.attendance.adapter.AttendanceSignAdapter;
import com.talnodex.attendance.data.entity.AttendaceItem;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.data.entity.SimpleClassWrapperInfo;
import com.talnodex.attendance.data.event.AttendanceEvent;
import com.talnodex.attendance.data.source.DailyAttendanceViewModel;
import com.talnodex.attendance.dialog.AttendanceRemarkDialog;
import com.talnodex.attendance.dialog.AttendanceWifiAdapter;
import com.talnodex.attendance.dialog.SelectClassDialog;
import com.talnodex.attendance.presenter.AttendanceSignCantract;
import com.talnodex.attendance.presenter.AttendanceSignPresenter;
import com.talnodex.base.Event;
import com.talnodex.base.NetReceiver;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.broadcast.BroadcastEvent;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.dialog.MessageWithTwoButtonDialog;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.approve.entity.ExamineListData;
import com.talnodex.servertime.ServerTimeManager;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialogfragment.TitleListButtonDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到/签退界面
 *
 */
public class AttendanceSignFragment extends BaseFragment implements AttendanceSignCantract.AttendanceSignView, CountDownTimer.CountDownListener {

    /**
     * Holds the ButterKnife binding made in initView; onDestroyView unbinds it, which nulls
     * recyclerView.
     */
    Unbinder binding;
    private DailyAttendanceViewModel viewModel;

    /**
     * Request code for AttendanceLocationActivity; it is also stamped on the AttendanceEvent sent
     * from showSignResult and matched in onEventMainThread(AttendanceEvent).
     */
    private static final int REQUEST_CODE_LOCATION = 1111;

    private ImageView photoView;
    private TextView calendarText;
    private TextView nameText;
    private TextView groupText;
    private ConstraintLayout baseInfoRoot;
    private ConstraintLayout approvalRoot;
    private RecyclerView approvalRecyclerView;
    private TextView elasticText;
    private TextView extraDescText;
    /**
     * Day shown, copied from dayInfo.getAttendDate() in showDayDetail; it stays 0 until the first
     * day arrives, which onCalendarClick treats as "use server time".
     */
    private long selectedDate;

    private ApproveAdapter approveAdapter;


    private AttendanceSignPresenter presenter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AttendanceSignAdapter attendAdapter;
    private View header;

    private BroadcastReceiver wifiReceiver;

    /**
     * Host activity, set in onAttach and cleared in onDetach; showSignResult reports every clock
     * result through it.
     */
    private OnAttendanceEventListener listener;

    /**
     * 弹性班次用，显示当前页面时显示弹性时间和当前工作时间
     */
    private CountDownTimer timer;
    /**
     * Snapshots taken in onPause as "open" or "close"; both are null until the first pause, so the
     * first onResume triggers no refresh from them.
     */
    private String gpsState;
    private String wifiState;
    /**
     * Formatted planned flexible duration, kept so showWorkDuration can put it before each
     * elapsed-time update.
     */
    private String elasticDuration;
    /**
     * Pending first update of the live work-duration text; removed from handler when a day other
     * than today is shown.
     */
    private Runnable elapsedTask;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than at the first clock result, since showSignResult calls
        // the listener on every result.
        if (context instanceof OnAttendanceEventListener) {
            listener = (OnAttendanceEventListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBus.getDefault().register(this);

        registerWifiReceiver();
    }

    @Override
    public void onDestroyView() {
        // Teardown runs before super.onDestroyView(): the adapter animation, presenter, view
        // bindings, timer, EventBus and WiFi receiver are released while the fields are still
        // usable.
        if (attendAdapter != null) {
            attendAdapter.cancelAnimation();
        }
        presenter.onBack();
        binding.unbind();
        if (timer != null) {
            timer.release();
        }
        EventBus.getDefault().unregister(this);

        unregisterWifiReceiver();
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_attendance_fragment;
    }

    /**
     * 点击无排班页面的底部按钮
     */
    final void onRefreshClick(View button) {
        presenter.loadClassList();
    }

    /**
     * 点击日历按钮
     */
    final void onCalendarClick(View button) {
        // 防止过快点击按钮，弹出多个dialog
        calendarText.setClickable(false);
        // Clicks come back after 1.5 s; the runnable is posted on the view itself, so it runs on
        // the main thread.
        calendarText.postDelayed(() -> calendarText.setClickable(true), 1500);

        // Opens the picker on the day shown, or on server time before any day has been shown
        // (selectedDate 0).
        long date = selectedDate == 0 ? ServerTimeManager.getInstance().getServerTime().longValue() : selectedDate;
        DatePickerDialogs.showDateTimePickerDialog(getActivity(), date, true, false, true, true, new CompletableCallback<Long>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Long result) {
                // A picked date reloads through the presenter; cancel and failure leave the page
                // unchanged.
                presenter.loadAttendance(result, true);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void onEventMainThread(BroadcastEvent event) {
        refreshIfVisible();
    }

    /**
     * 收到考勤事件后，当天的页面重新加载
     *
     * @param event
     */
    public void onEventMainThread(AttendanceEvent event) {
        // Reloads only for an event with the location request code and the speed source, and only
        // on today's page; the event built in showSignResult carries the common source and does
        // not pass this test.
        if (REQUEST_CODE_LOCATION == event.getRequestCode() && "event_source_speed" == event.getSource() && presenter.isToday()) {
            presenter.loadAttendance(selectedDate, true);
        }
    }

    /**
     * 网络发生变化时
     */
    public void onNetChanged(NetReceiver.NetworkType type) {
        // Only a switch to WiFi triggers a refresh; changes to other network types are ignored.
        if (NetReceiver.NetworkType.NET_WIFI == type) {
            refreshIfVisible();
        }
    }

    /**
     * WiFi开关状态变化时刷新打卡状态
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The receiver object is created once and reused, while registration happens on every
        // call, matching the single unregister in onDestroyView.
        if (wifiReceiver == null) {
            wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                        // A missing extra defaults to UNKNOWN. Only the settled DISABLED and
                        // ENABLED states refresh; the transitional states wait for the broadcast
                        // of their settled state.
                        switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                            case WifiManager.WIFI_STATE_DISABLED:
                                //wifi关闭
                                refreshIfVisible();
                                break;
                            case WifiManager.WIFI_STATE_DISABLING:
                                //wifi正在关闭
                                break;
                            case WifiManager.WIFI_STATE_ENABLED:
                                //wifi已打开
                                refreshIfVisible();
                                break;
                            case WifiManager.WIFI_STATE_ENABLING:
                                //wifi正在打开
                                break;
                            case WifiManager.WIFI_STATE_UNKNOWN:
                                //未知
                                break;
                        }
                    }
                }
            };
        }
        getContext().registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered; the
            // catch lets the rest of teardown continue in that case.
            try {
                getContext().unregisterReceiver(wifiReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshIfVisible() {
        // Shared gate for broadcast, network and WiFi triggers: no refresh while the fragment is
        // not resumed or while the presenter says clocking is not possible.
        if (isResumed() && presenter.canClock()) {
            presenter.refreshAttendance();
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // initView passes this presenter to AttendanceSignAdapter, so initData must run before
        // initView.
        presenter = new AttendanceSignPresenter(this);
        // Open-ended timer (end Long.MAX_VALUE) that adds 60 000 ms every 60 000 ms and reports
        // through onTick; showDayDetail sets its start and starts or stops it.
        timer = new CountDownTimer(100003)
                .setEnd(Long.MAX_VALUE)
                .setInterval(60 * 1000)
                .setStep(60 * 1000)
                .setListener(this);
    }

    @Override
    protected void initView(View rootView) {
        // Must come before the recyclerView calls below, since ButterKnife sets that field here.
        binding = ButterKnife.bind(this, rootView);
        viewModel = ViewModelProviders.of(this).get(DailyAttendanceViewModel.class);

        attendAdapter = new AttendanceSignAdapter(presenter);
        // Lets the header stay visible together with the empty views that setLoading and the
        // status methods install later.
        attendAdapter.setHeaderAndEmpty(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(attendAdapter);

        // Inflated against recyclerView for its layout params but not attached (false);
        // addHeaderView attaches it through the adapter.
        header = getLayoutInflater().inflate(R.layout.daily_attendance_fragment_header, recyclerView, false);
        attendAdapter.addHeaderView(header);

        attendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child view id picks the action: ll_sign_door clocks in directly, tv_resign
                // asks for confirmation first, and tv_remark shows the stored record.
                AttendaceItem item = (AttendaceItem) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_sign_door:
                        presenter.clockIn(item);
                        break;
                    case R.id.tv_resign:
                        // A re-clock that comes too soon is dropped before any dialog opens.
                        if (presenter.isTooFrequent()) {
                            break;
                        }
                        MessageWithTwoButtonDialog dialog = MessageWithTwoButtonDialog.newInstance(ResourceHelper.getString2(R.string.gengxindaka_tip),
                                ResourceHelper.getString2(R.string.cancel),
                                ResourceHelper.getString2(R.string.gengxin));
                        dialog.setRightListener(v -> presenter.locateAndClockIn(item));
                        dialog.show(getChildFragmentManager(), "MessageWithTwoButtonDialog");
                        break;
                    case R.id.tv_remark:
                        // Builds the remark dialog from the clicked item's record: formatted clock
                        // time, address, remark and first photo.
                        AttendanceRemarkDialog dialog1 = AttendanceRemarkDialog.newInstance(DateUtils2.formatTime(item.record.getClockOn()),
                                item.record.getClockAreaAddress(),
                                "wifi",
                                item.record.getClockRmk(),
                                item.record.getClockPhoto1());
                        dialog1.show(getChildFragmentManager(), "AttendanceRemarkDialog");
                        break;
                }
            }
        });

        bindViews(header);
    }

    @Override
    protected void loadData() {
        // The first load always starts on today by server time, not by the device clock.
        presenter.loadAttendance(ServerTimeManager.getInstance().getServerTime().longValue(), true);
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public void showDayDetail(AttendanceDayInfo dayInfo) {
        //头像，名字，所在组, 时间，审批流程
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, UserInfo.getUserInfo().getEmpCode());

        ImageLoader.with(this)
                .load(employee.getImage())
                .circle()
                .dontAnimate()
                .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                .into(photoView);
        nameText.setText(dayInfo.getEmpName());
        // Attend type 7 shows a fixed text instead of a group; other types show the label followed
        // by getGroupName().
        groupText.setText(7 == dayInfo.getAttendType()?
                ResourceHelper.getString2(R.string.weijiarukaoqinzu):
                ResourceHelper.getString2(R.string.kaoqinzu_) + dayInfo.getGroupName());
        calendarText.setText(DateUtils2.formatDate(dayInfo.getAttendDate()));
        // Reused later by onActivityResult, the AttendanceEvent handler, the calendar picker and
        // showSignResult.
        selectedDate = dayInfo.getAttendDate();

        List<ExamineListData> examineList = dayInfo.getExamineList();
        // The approval section is hidden for a null or empty list and refilled otherwise.
        if (CollectionUtils.isEmpty(examineList)) {
            approvalRoot.setVisibility(View.GONE);
        } else {
            approvalRoot.setVisibility(View.VISIBLE);
            approveAdapter.setNewData(examineList);
        }

        // Any day other than today cancels a pending first tick and stops the live counter left
        // over from today.
        if (!presenter.isToday()) {
            handler.removeCallbacks(elapsedTask);
            timer.stop();
        }
        // 弹性班次
        if (4 == dayInfo.getAttendType()) {
            elasticText.setVisibility(View.VISIBLE);
            long totalWork = dayInfo.getAttendEmpCalender().getClazz().getClassDetail().getTotalWork();
            // totalWork is split with /60 and %60 into the two string arguments, e.g. 510 gives 8
            // and 30.
            elasticDuration = ResourceHelper.getStringWithArgs(R.string.flexible_attendance_duration, totalWork / 60, totalWork % 60);
            elasticText.setText(elasticDuration);

            // Record 0 is taken as the start and record 1 as the finish. No records or a zero
            // start stops the timer and shows 0, and a single record with a start also shows 0. A
            // finished pair shows the fixed difference, and a start with a zero finish counts
            // live.
            if (presenter.isToday()) {
                long duration = 0;
                List<AttendanceRecord> records = dayInfo.getAttendEmpRecordList();
                if (CollectionUtils.isEmpty(records)) {
                    timer.stop();
                } else {
                    AttendanceRecord record = records.get(0);
                    if (0 == record.getClockOn()) {
                        timer.stop();
                    } else if (records.size() > 1) {
                        long finishWork = records.get(1).getClockOn();
                        if (finishWork != 0) {
                            duration = finishWork - record.getClockOn();
                            timer.stop();
                        } else {
                            // Live case: time elapsed since the start, measured by server time.
                            duration = ServerTimeManager.getInstance().getServerTime() - record.getClockOn();
                            /**
                             * 为了第一次time callback在一分钟后，返回的duration是分钟向上取整
                             */
                            final long extra = (60 * 1000) - (duration % (60 * 1000));
                            // E.g. 150 000 ms elapsed gives extra 30 000 and temp 180 000. The raw
                            // duration shows now, 180 000 shows after 30 s, and then the timer
                            // adds a minute every minute. An exact multiple of a minute still
                            // waits a full 60 000 ms.
                            final long temp = duration + extra;
                            elapsedTask = () -> {
                                showWorkDuration(temp);
                                timer.setStart(temp).start();
                            };
                            handler.postDelayed(elapsedTask, extra);
                        }
                    }
                }
                // Runs in every today case, so the second line is redrawn even when duration stays
                // 0.
                showWorkDuration(duration);
            }
        } else {
            elasticText.setVisibility(View.GONE);
        }

        // Type 5 gets an extra note, but only on today's page.
        if (5 == dayInfo.getAttendType() && presenter.isToday()) {
            extraDescText.setVisibility(View.VISIBLE);
            extraDescText.setText(R.string.nijintianxiuxi);
        } else {
            extraDescText.setVisibility(View.GONE);
        }
    }

    private void showWorkDuration(long duration) {
        // Appends the formatted elapsed time to the planned duration on a second line, so
        // elasticDuration must already be set.
        elasticText.setText(elasticDuration + "\n" + ResourceHelper.getString2(R.string.dangqianyigongzuo) + DateUtils2.formatDuration(duration));
    }

    @Override
    public void showAttendItems(List<AttendaceItem> items) {
        attendAdapter.setNewData(items);
    }

    @Override
    public void refreshAttendance() {
        // Only today's page reacts here; stopRefresh() below calls notifyDataSetChanged() on every page.
        if (presenter.isToday()) {
            attendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefresh() {
        attendAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAddress(String message, String buttonText) {
        MessageWithOneButtonDialog.newInstance(message, buttonText, true).showDialog(getChildFragmentManager(), "MessageWithOneButtonDialog");
    }

    @Override
    public void showSelectClassDialog(List<SimpleClassWrapperInfo> list) {
        /**
         * 点击后选择班组回调
         */
        SelectClassDialog dialog = SelectClassDialog.newInstance(new ArrayList<>(list));
        // The presenter receives the dialog along with the chosen class.
        dialog.setOnClassSelectListener(new SelectClassDialog.OnClassSelectListener() {
            @Override
            public void onClassSelected(SimpleClassWrapperInfo info) {
                presenter.selectClass(info, dialog);
            }
        });
        dialog.show(getChildFragmentManager(), "SelectClassDialog");
    }

    @Override
    public void onTimeSelected(long time, AttendaceItem attendaceItem) {
        //跳转到地点传递时间和班组
        AttendanceLocationActivity.start(this, REQUEST_CODE_LOCATION, time, attendaceItem);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // tv_bottom in this view reloads the class list through onRefreshClick(). Both
            // branches also clear the items with setNewData(null).
            View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_attendance_no_arrange, recyclerView, false);
            view.findViewById(R.id.tv_bottom).setOnClickListener(this::onRefreshClick);
            attendAdapter.setEmptyView(view);
            attendAdapter.setNewData((List<AttendaceItem>)null);
        } else {
            View status = LayoutInflater.from(getContext()).inflate(R.layout.layout_page_status_no_duty, recyclerView, false);
            attendAdapter.setEmptyView(status);
            attendAdapter.setNewData((List<AttendaceItem>)null);
        }
    }

    @Override
    public void showNoDutyView() {
        // Replaces only the empty view and keeps the current items, so it shows once the list is
        // empty; showNoDutyState clears the items as well.
        View statusNoduty = LayoutInflater.from(getContext()).inflate(R.layout.layout_page_status_no_duty, recyclerView, false);
        attendAdapter.setEmptyView(statusNoduty);
    }

    @Override
    public void showNoDutyState() {
        showNoDutyView();
        attendAdapter.setNewData((List<AttendaceItem>)null);
    }

    @Override
    public void showRestDayView() {
        View restDayView = LayoutInflater.from(getContext()).inflate(R.layout.layout_page_status_rest_day, recyclerView, false);
        attendAdapter.setEmptyView(restDayView);
        attendAdapter.setNewData((List<AttendaceItem>)null);
    }

    @Override
    public void showLocations(List<AttendanceLocationInfo> wifis) {
        // The locations are copied into a new ArrayList for the dialog and rendered with
        // AttendanceWifiAdapter.
        TitleListButtonDialog dialog = TitleListButtonDialog.newInstance(getString(R.string.chakanwifi_title), new ArrayList<>(wifis));
        dialog.setAdapter(new AttendanceWifiAdapter());
        dialog.show(getChildFragmentManager(), "TitleListButtonDialog");
    }

    @Override
    public void onTick(long duration, boolean force) {
        // Timer callback; each tick's duration already includes the minute steps added since
        // setStart.
        showWorkDuration(duration);
    }

    public void bindViews(View view) {
        // These views live in the adapter header rather than the fragment root, so they are looked
        // up here instead of through ButterKnife.
        photoView = view.findViewById(R.id.iv_photo);
        calendarText = view.findViewById(R.id.tv_calendar);
        nameText = view.findViewById(R.id.tv_name);
        groupText = view.findViewById(R.id.tv_group);
        baseInfoRoot = view.findViewById(R.id.cl_base_info_root);
        approvalRecyclerView = view.findViewById(R.id.rl_approval);
        approvalRoot = view.findViewById(R.id.cl_approval_root);
        elasticText = view.findViewById(R.id.tv_elastic);
        extraDescText = view.findViewById(R.id.tv_extra_desc);

        approveAdapter = new ApproveAdapter(null);
        approvalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        approvalRecyclerView.setAdapter(approveAdapter);

        approveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExamineListData data = (ExamineListData) adapter.getItem(position);
                // Opens the approval detail, passing its examine id as a string.
                ApprovesDetailActivity.startFromFragment(AttendanceSignFragment.this, Long.toString(data.getExamineId()));
            }
        });

        // Clicking the date text opens the picker through onCalendarClick.
        calendarText.setOnClickListener(this::onCalendarClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, cancel included, leaves the page as it is.
        if (REQUEST_CODE_LOCATION == requestCode && Activity.RESULT_OK == resultCode) {
            presenter.loadAttendance(selectedDate, true);
        }
    }

    @Override
    public void showSignResult(ClockResult clockResult) {
        // An empty or null invalid message means success and shows a toast; otherwise the message
        // appears in a one-button dialog.
        if (TextUtils.isEmpty(clockResult.getInvalidResultMessage())) {
            showToast(ResourceHelper.getString2(R.string.dakachenggong));
        } else {
            showAddress(clockResult.getInvalidResultMessage(), ResourceHelper.getString2(R.string.i_know));
        }
        // The host is notified after every result, valid or not, with this request code and the
        // day shown.
        listener.onAttendanceEvent(new AttendanceEvent(
                "event_source_common",
                Event.EventType.UPDATE,
                "\u666e\u901a\u6253\u5361\u66f4\u65b0",
                REQUEST_CODE_LOCATION,
                selectedDate
        ));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the GPS and WiFi state on leaving, so onResume can tell whether the user turned
        // either one on in the meantime.
        gpsState = CommonUtils.isGpsEnabled(SOSApplication.getAppContext()) ? "open" : "close";
        wifiState = NetReceiver.NetworkType.NET_WIFI == NetReceiver.getInstance().getCurrentType() ? "open" : "close";
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 从系统设置打开GPS或WiFi后返回时刷新打卡状态
         */
        if (TextUtils.equals("close", gpsState) && CommonUtils.isGpsEnabled(SOSApplication.getAppContext())
                && presenter.canClock() && !presenter.isLocationReady()) {
            presenter.refreshAttendance();
        } else if (TextUtils.equals("close", wifiState) && presenter.canClock() && NetReceiver.NetworkType.NET_WIFI == NetReceiver.getInstance().getCurrentType()) {
            presenter.refreshAttendance();
        }
    }

    @Override
    public boolean isFragmentHidden() {
        // Reports the fragment's own hidden flag.
        return super.isHidden();
    }

    /**
     * The host activity must implement this, and onAttach enforces it.
     */
    public interface OnAttendanceEventListener {
        void onAttendanceEvent(AttendanceEvent event);
    }

}
