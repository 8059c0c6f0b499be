/*
 * Runs the start-visit flow from a customer screen for a host Activity, and handles the end-visit
 * prompt that follows. checkVisitingSchedule first asks, on a pool thread, for the current day's
 * schedules with status "6" and blocks only when one belongs to another customer. startVisitFlow
 * then checks the customer, location, map mark and cache before loading that customer's schedules.
 * With no schedules a temporary visit starts through the location screen or the template chooser;
 * otherwise a bottom dialog lists them. The host must forward onActivityResult, onEvent and
 * saveState/restoreState, because picker results re-enter here and customerDetail and
 * tempVisitSchedule must survive recreation.
 */
package com.talnodex.visit.schedule3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.attendance.data.source.VisitAttendanceDataSource;
import com.talnodex.attendance.data.source.VisitAttendanceRepository;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.data.CacheManager;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.dao.PointInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.location.VirtualLocationChecker;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.remote.ScheduleShareHelper;
import com.talnodex.schedule.report.view.SelectReportTypeActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.activity.StartOrEndVisitLocationActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.CalendarDayScheduleList;
import com.talnodex.visit.entity.RouteInfo;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleVisitLocInfo;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import com.talnodex.visit.entity.VisitStartEndResult;
import com.talnodex.visit.schedule.ScheduleApi;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Holds no threads of its own: background work goes to the shared cached executor, and UI work
 * goes back through the host Activity, so every dialog and startActivity call depends on that
 * Activity still being alive.
 */
public class CustomerVisitHelper {
    private Activity activity;
    private List<ScheduleDraft> draftSchedules = new ArrayList<>();
    private CustomerRepository customerSource;
    /**
     * Filled by startTempVisit from the clock-permission reply and read only when the user picks
     * "visit and clock" in askClockForAttendance, so it always comes from the latest permission
     * check.
     */
    private ClockPermission attendanceClock;
    /**
     * Set by showAskFinishDialog and restored from the Bundle; the end-visit button and the
     * request-103 result both read it to know which schedule to end.
     */
    private ScheduleEntity tempVisitSchedule;
    /**
     * Start time of tempVisitSchedule's recorded start info, or 0 when the record has none; unlike
     * tempVisitSchedule it is not written to the Bundle in saveState.
     */
    private long tempVisitStartTime = 0l;
    /**
     * The cached user settings singleton; only its mark-visit-position flag is read here, to
     * choose between the location screen and the template chooser.
     */
    private final UserSetting dataCache;
    private CustomerDetail customerDetail;
    private VisitAttendanceDataSource visitDataSource;

    /**
     * Created lazily by askMarkCustomerLocation and reused on later calls, so its listeners are
     * attached only once.
     */
    private ConfirmDialog visitDialog;
    private BottomSlideDialog askFinishDialog;
    private BottomSlideDialog locationDialog;
    /**
     * Re-entry guard for startVisitFlow. It is cleared on each early exit, after startTempVisit in
     * the no-schedule branch, or once the selection dialog is shown, so a second tap while checks
     * run is ignored.
     */
    private boolean visiting = false;

    public void setDraftSchedules(List<ScheduleDraft> draftSchedules) {
        this.draftSchedules = draftSchedules;
    }

    public void setCustomerSource(CustomerRepository customerSource) {
        this.customerSource = customerSource;
    }

    private VisitHelperListener listener;

    public void setListener(VisitHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Closes only the three dialogs kept in fields; the schedule-selection dialog and the
     * unfinished-visit ConfirmDialog are local and stay open.
     */
    public void dismissDialogs() {
        if (visitDialog != null) {
            visitDialog.dismiss();
        }
        if (locationDialog != null) {
            locationDialog.dismissIfShowing();
        }
        if (askFinishDialog != null) {
            askFinishDialog.dismissIfShowing();
        }
    }

    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
    }

    /**
     * Callbacks to the host screen. showLoading is invoked from a pool thread in
     * loadSchedulesToExecute, and onLocationUpdated and onError run in whatever thread the
     * customer repository calls back on.
     */
    public interface VisitHelperListener {
        void onVisitDialogDismiss();

        void onLocationUpdated();

        void onError(String s);

        void showLoading();

        void onConfirm();
    }


    /**
     * customerSource is not set here; it must be given through setCustomerSource before a
     * map-picker result reaches updateCustomerLocation, which calls it.
     */
    public CustomerVisitHelper(Activity activity) {
        this.activity = activity;
        this.dataCache = CachedUserSetting.getInstance();
        this.visitDataSource = new VisitAttendanceRepository();
    }

    /**
     * A null Bundle means a fresh start and leaves the fields as constructed; the keys must match
     * those written in saveState.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            customerDetail = (CustomerDetail) savedInstanceState.getSerializable("mCustomerDetail");
            tempVisitSchedule = (ScheduleEntity) savedInstanceState.getSerializable("tempVisitSchedule");
        }

    }

    /**
     * Both objects are stored as Serializable, so they come back as copies and not as the same
     * instances after recreation.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable("mCustomerDetail", customerDetail);
        outState.putSerializable("tempVisitSchedule", tempVisitSchedule);
    }

    /**
     * Reacts only to events of type 1022 whose payload is a ScheduleEntity; the instanceof test
     * already rules out null. An unvisited schedule raises the ask-finish prompt, a visited one
     * closes any showing prompt, and the schedule is shared in both cases.
     */
    public void onEvent(EventBusObject object) {
        if (object != null && 1022 == object.getType()) {
            if (object.getObj() instanceof ScheduleEntity && object.getObj() != null) {
                ScheduleEntity scheduleEntity = (ScheduleEntity) object.getObj();
                if (!scheduleEntity.isStatusVisited()) {
                    showAskFinishDialog(scheduleEntity);
                } else {
                    if (askFinishDialog != null && askFinishDialog.isShowing()) {
                        askFinishDialog.dismissIfShowing();
                    }
                }
                ScheduleShareHelper.shareSchedule(activity, scheduleEntity);
            }
        }
    }

    /**
     * Acts only when the mark-visit-position setting is on. The schedule and its recorded start
     * time are kept in fields because the end-visit button reads them later. If the record has no
     * start info, tempVisitStartTime is reset to 0.
     */
    private void showAskFinishDialog(final ScheduleEntity scheduleEntity) {
        // Does nothing when the mark-visit-position setting is off, so in that mode a 1022 event
        // only triggers sharing.
        if (scheduleEntity != null && CachedUserSetting.getInstance().isMarkVisitPositionTime()) {
            tempVisitSchedule = scheduleEntity;
            tempVisitStartTime = 0l;
            if (scheduleEntity != null) {
                ScheduleVisitRecord visitRecord = scheduleEntity.getVisitRecord();
                if (visitRecord != null) {
                    ScheduleVisitLocInfo scheduleVisitLocInfo = visitRecord.getStartInfo();
                    if (scheduleVisitLocInfo != null) {
                        tempVisitStartTime = scheduleVisitLocInfo.getHappenTime();
                    }
                }
            }
            // The dialog is built on the UI thread because the event may arrive on another thread;
            // any prompt still showing is closed first so the field always refers to the one on
            // screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (askFinishDialog != null && askFinishDialog.isShowing()) {
                        askFinishDialog.dismissIfShowing();
                    }
                    askFinishDialog = new BottomSlideDialog(activity, R.layout.dialog_temp_visit_ask_finish, true);
                    askFinishDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askFinishDialog.dismissIfShowing();
                        }
                    });
                    askFinishDialog.findContentView(R.id.btn_end_visit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askFinishDialog.dismissIfShowing();
                            // Opens the location screen in end mode (flag false) for the stored
                            // schedule. It passes tempVisitStartTime, for example the start info's
                            // happen time, or 0 when no start was recorded.
                            StartOrEndVisitLocationActivity.start(activity, ResourceHelper.getString(R.string.jieshubaifang), false, "", customerDetail, tempVisitSchedule, tempVisitStartTime);
                        }
                    });
                    askFinishDialog.findContentView(R.id.btn_open_schedule).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the schedule's detail screen and keeps the prompt's state, so
                            // the user can end the visit from there instead.
                            askFinishDialog.dismissIfShowing();
                            Intent intent = new Intent(activity, VisitDetailActivityNew.class);
                            intent.putExtra("param_key_entity", tempVisitSchedule);
                            activity.startActivity(intent);
                        }
                    });
                    askFinishDialog.show();
                }
            });

        }
    }

    /**
     * The lookup runs off the UI thread; every result comes back through runOnUiThread. Empty
     * lists, onEmpty and onFailure all fall through to startVisitFlow, so a failed query never
     * stops a visit from starting.
     */
    public void checkVisitingSchedule() {
        Logs.info("CustomerVisitHelper", "checkVisitingScheduleExist: " + System.currentTimeMillis());
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ScheduleQuery query = new ScheduleQuery();
                // Only schedules with this status value are fetched, and the call uses the current
                // time as the day to load.
                query.setStatus("6");
                new ScheduleVisitDelegate(activity).loadCalendarDayDelayed(false, System.currentTimeMillis(), query, true, new ScheduleApi.CalendarDayCallback() {
                    @Override
                    public void onLoaded(final CalendarDayScheduleList calendarDayScheduleList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (calendarDayScheduleList == null || CollectionUtils.isEmpty(calendarDayScheduleList.getItem())) {
                                    startVisitFlow();
                                } else {
                                    // Only the first returned schedule is compared with the
                                    // current customer; any further items are ignored.
                                    final ScheduleEntity scheduleEntity = calendarDayScheduleList.getItem().get(0);
                                    // Proceeds when no customer is loaded, when the schedule lists
                                    // no customer, or when the first customer's code matches.
                                    // Example: open visit for code "A", detail code "A" →
                                    // startVisitFlow; detail code "B" → conflict dialog.
                                    if (customerDetail == null || CollectionUtils.isEmpty(scheduleEntity.getCustomer()) || TextUtils.equals(customerDetail.getCode(), scheduleEntity.getCustomer().get(0).getCustCode())) {//有正在拜访的行程,并且拜访客户和详情客户相同，也可以继续拜访
                                        startVisitFlow();
                                    } else {
                                        // The host is told the visit dialog flow is over before
                                        // the conflict dialog appears, since startVisitFlow will
                                        // not run on this path.
                                        listener.onVisitDialogDismiss();
                                        ConfirmDialog dialog = new ConfirmDialog(activity)
                                                .setTitleText(ResourceHelper.getStringWithArgs(R.string.shangweijieshubaifang, scheduleEntity.getCustomer().get(0).getName()))//尚未结束拜访
                                                .setContentText(ResourceHelper.getString(R.string.jieshuzhengzaijinxingdebaifang))//结束正在进行的拜访
                                                .setLeftButtonText(R.string.quxiao)//"取消"
                                                .setRightButtonText(R.string.qujieshu)//"去结束"
                                                .setOnLeftClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                })
                                                .setOnRightClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // "Go to end" opens the in-progress schedule's
                                                        // detail screen, where that visit can be finished
                                                        // before a new one starts.
                                                        VisitDetailActivityNew.start(activity, scheduleEntity);
                                                    }
                                                });
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onEmpty() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startVisitFlow();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startVisitFlow();
                            }
                        });
                    }

                });
            }
        });
    }

    /**
     * The check order matters. checkCustomerInfo must pass before isCustomerMarked, which
     * dereferences customerDetail. Each failing check clears visiting. When the customer is
     * unmarked, the map-picker result later resumes at updateCustomerLocation, which skips the
     * earlier checks.
     */
    public void startVisitFlow() {
        Logs.info("CustomerVisitHelper", "visit: " + System.currentTimeMillis());
        if (visiting) return;
        visiting = true;
        if (!checkCustomerInfo()) {
            visiting = false;
            return;
        }
        if (!checkLocationPermission()) {
            visiting = false;
            return;
        }
        if (!isCustomerMarked()) {
            // Shows the mark-location dialog and stops here; the flow resumes only if the user
            // marks a location and the upload succeeds.
            askMarkCustomerLocation();
            visiting = false;
            return;
        }
        if (!cacheCustomerDetail()) {
            visiting = false;
            return;
        }
        // visiting stays true here; loadSchedulesToExecute or showScheduleSelection clears it once
        // the next step is under way.
        loadSchedulesToExecute();
    }


    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread, and posts it
     * otherwise, so callers can use this from any thread.
     */
    private void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }


    /**
     * Public entry that opens the template chooser for a given schedule; the chosen template
     * returns through onActivityResult under REQUEST_CODE_FOR_TEMP_VISIT.
     */
    public void visitStepTemplateCheck(final Activity activity, final boolean needCommitAfterChoose, final ScheduleEntity scheduleEntity) {
        Logs.info("CustomerVisitHelper", "visitStep14TempVisitTemplateCheck: " + System.currentTimeMillis());
        selectTemplate(scheduleEntity, needCommitAfterChoose);
    }

    private void selectTemplate(final ScheduleEntity scheduleEntity, final boolean needCommitAfterChoose) {
        Logs.info("CustomerVisitHelper", "selectTemplate: " + System.currentTimeMillis());
        List<TemplateEntity> templateEntities = TemplateManager.getInstance().queryTemplates("visit");
        // Blocks only when there are no visit templates and the user also lacks the "M_PSI"
        // authority; with that authority the chooser opens even for an empty template list.
        if ((templateEntities == null || templateEntities.size() == 0) && !AuthorityManager.getInstance().isAllowed("M_PSI")) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The alert uses the application context and its button does nothing, so the
                    // flow simply ends here without any host callback.
                    DialogManager.getInstance(activity.getApplicationContext()).showAlert(
                            ResourceHelper.getString(R.string.no_report_templete),
                            ResourceHelper.getString(R.string.please_add_report_templete),
                            ResourceHelper.getString(R.string.zhidaole),
                            new DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {
                                    // Nothing to do
                                }
                            });
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onTemplateSelected reads these same keys, plus templateId, from the result
                    // intent, so the flag and schedule passed here decide how the choice is
                    // committed.
                    Intent intent = new Intent(activity, SelectReportTypeActivity.class);
                    intent.putExtra("templateType", "visit");
                    intent.putExtra("scheduleEntity", scheduleEntity);
                    intent.putExtra("needCommitTempVisitAfterChoose", needCommitAfterChoose);
                    intent.putExtra("comefrom", "CustomerVisitHelper");
                    activity.startActivityForResult(intent, REQUEST_CODE_FOR_TEMP_VISIT);
                }
            });
        }
    }


    /**
     * Start mode (flag true) with no schedule and a start time of 0, since a temporary visit has
     * no existing record yet.
     */
    private void startVisitLocation() {
        StartOrEndVisitLocationActivity.start(
                activity, ResourceHelper.getString(R.string.kaishibaifang), true, "customer_detail",
                customerDetail, null, 0);
    }

    /**
     * Not dismissible, so the user must choose. "Visit only" opens the plain start screen; "visit
     * and clock" passes attendanceClock so the start time and place can also serve as the
     * clock-in.
     */
    private void askClockForAttendance() {
        Logs.info("CustomerVisitHelper", "reportStep6toAskClockForAttendance2018:" + System.currentTimeMillis());
        new TwoButtonDialog(activity)
                .setDismissible(false)
                .setContentText(ResourceHelper.getString(R.string.yongkaishibaifangdeshijianhedidiandashangbanka))//"用开始拜访的时间和地点打上班卡？"
                .setLeftButtonText(R.string.jinbaifang)//"仅拜访"
                .setRightButtonText(R.string.baifangqiedaka)//"拜访且打卡"
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logs.info("CustomerVisitHelper", "visitAndClock = false : " + System.currentTimeMillis());
                        startVisitLocation();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logs.info("CustomerVisitHelper", "visitAndClock = true : " + System.currentTimeMillis());
                        StartOrEndVisitLocationActivity.start(
                                activity, ResourceHelper.getString(R.string.kaishibaifang), true, "customer_detail",
                                customerDetail, null, 0, attendanceClock);
                    }
                }).show();
    }

    /**
     * With mark-visit-position on: attendance open and clocking permitted → ask about clocking;
     * not permitted, query failed, or attendance closed → start screen directly. With the setting
     * off, the template chooser opens and must commit after the choice, with no schedule.
     */
    private void startTempVisit() {
        Logs.info("CustomerVisitHelper", "visitStepStartTempVisit: " + System.currentTimeMillis());
        if (dataCache.isMarkVisitPositionTime()) {
            if (AttendanceRemoteService.isAttendOpen()) {
                // The current time is sent as the moment to check; the reply is kept in
                // attendanceClock before branching so the clock dialog can pass it on.
                visitDataSource.isPermitClockForVisit(System.currentTimeMillis(), true, new DataCallback<ClockPermission>() {
                    @Override
                    public void onSuccess(ClockPermission clockPermission) {
                        attendanceClock = clockPermission;
                        if (clockPermission.isPermitAttendanceClock()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    askClockForAttendance();
                                }
                            });
                        } else {
                            startVisitLocation();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errDesc) {
                        startVisitLocation();
                    }
                });
            } else {
                startVisitLocation();
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // needCommitAfterChoose is true, so after a template is picked commitTempVisit
                    // saves and uploads a draft before navigating.
                    visitStepTemplateCheck(activity, true, null);
                }
            });
        }
    }

    /**
     * The schedule lookup runs on a pool thread and reads customerDetail's code; startVisitFlow
     * and updateCustomerLocation call this only after cacheCustomerDetail returned true, which
     * means the detail is non-null.
     */
    private void loadSchedulesToExecute() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ScheduleEntity> schedules = VisitScheduleHelper.getInstance().getSchedulesForCustomer(customerDetail.getCode());
                if (listener != null) {
                    listener.showLoading();
                }
                // No schedules for this customer → a temporary visit starts at once and the guard
                // is cleared; otherwise clearing waits until the dialog is shown.
                if (CollectionUtils.isEmpty(schedules)) {
                    startTempVisit();
                    visiting = false;
                } else {
                    showScheduleSelection(schedules);
                }
            }
        });
    }

    /**
     * Each row opens its schedule's detail screen; the schedule rides in the view tag so the
     * shared click logic reads it back. A "new temporary visit" row is appended only when no
     * listed schedule is both a visit and visiting.
     */
    private void showScheduleSelection(final List<ScheduleEntity> scheduleList) {
        Logs.info("CustomerVisitHelper", "visitStepSelectScheduleToExecute: " + System.currentTimeMillis());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BottomSlideDialog dialog = new BottomSlideDialog(activity, R.layout.dialog_customer_select_visit, true);
                dialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissIfShowing();
                    }
                });
                boolean hasVisiting = false;
                for (final ScheduleEntity scheduleEntity : scheduleList) {
                    // Rows are inflated with the application context and no parent, then added to
                    // the dialog's linear container in list order.
                    View itemView = LayoutInflater.from(SOSApplication.getAppContext()).inflate(R.layout.list_item_single_title, null);
                    TextView itemTextView = (TextView) itemView.findViewById(R.id.tv_name);
                    itemTextView.setText(buildScheduleTitle(scheduleEntity));
                    itemView.setTag(scheduleEntity);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScheduleEntity scheduleEntity = (ScheduleEntity) v.getTag();
                            Intent intent = new Intent(activity, VisitDetailActivityNew.class);
                            intent.putExtra("param_key_entity", scheduleEntity);
                            activity.startActivity(intent);
                            dialog.dismissIfShowing();
                        }
                    });
                    ((LinearLayout) dialog.findContentView(R.id.ll_layout)).addView(itemView);
                    // Example: three schedules where the second is a visit with isVisiting true →
                    // hasVisiting becomes true and stays true, so no temporary-visit row is added.
                    hasVisiting = hasVisiting || (scheduleEntity.isVisit() && scheduleEntity.isVisiting());
                }
                if (!hasVisiting) {
                    View itemView = LayoutInflater.from(SOSApplication.getAppContext()).inflate(R.layout.list_item_single_title, null);
                    TextView itemTextView = (TextView) itemView.findViewById(R.id.tv_name);
                    itemTextView.setText(ResourceHelper.getString(R.string.xinjianlinshibaifang));
                    itemView.setTag(null);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startTempVisit();
                            dialog.dismissIfShowing();
                        }
                    });
                    ((LinearLayout) dialog.findContentView(R.id.ll_layout)).addView(itemView);
                }
                dialog.show();
                // Cleared once the dialog is on screen, so another visit tap can start a fresh
                // flow while this dialog is still open.
                visiting = false;
            }
        });
    }

    /**
     * Builds "[temp] [route] <date> (<status>)". The date part is, in order: a range for multi-day
     * spans, the today label plus all-day or HH:mm, a bare date for all-day, otherwise date and
     * time. Example: a timed schedule today at 09:30 gives today's label then "09:30".
     */
    private static String buildScheduleTitle(ScheduleEntity scheduleEntity) {
        StringBuilder sb = new StringBuilder();
        boolean isTempVisit = scheduleEntity.isTempVisit();
        if (isTempVisit) {
            sb.append(ResourceHelper.getString(R.string.linshibaifang));
            sb.append(" ");
        }

        if (null != scheduleEntity.getRouteInfo()) {
            sb.append(ResourceHelper.getString(R.string.xianlubaifang));
            sb.append(" ");
        }

        long startTime = scheduleEntity.getStartTime();
        long endTime = scheduleEntity.getEndTime();
        // A positive day count between start and end marks a multi-day schedule and takes priority
        // over the today check.
        int days = ScheduleUtils.TimeUtils.countDaysBetween(startTime, endTime);
        boolean isToday = VisitScheduleHelper.isToday(scheduleEntity);

        if (days > 0) {//跨天
            sb.append(TimeUtils.formatTimestamp(startTime, "MM月dd日"));
            sb.append("-");
            sb.append(TimeUtils.formatTimestamp(endTime, "MM月dd日"));
        } else if (isToday) {
            sb.append(ResourceHelper.getString(R.string.jintian));
            if ("1".equals(scheduleEntity.getIsAllday())) {
                sb.append(ResourceHelper.getString(R.string.quantian));
            } else {
                sb.append(TimeUtils.formatTimestamp(startTime, "HH:mm"));
            }
        } else if ("1".equals(scheduleEntity.getIsAllday())) {
            sb.append(TimeUtils.formatTimestamp(startTime, "MM月dd日"));
        } else {
            sb.append(TimeUtils.formatTimestamp(startTime, "MM月dd日 HH:mm"));
        }

        sb.append(" ");


        sb.append("(");
        // The locked label needs route info whose lock order is "1", whose order type is not none,
        // and which reports isLocked; all other routes fall through to the status checks.
        if (null != scheduleEntity.getRouteInfo() && null != scheduleEntity.getRouteInfo().getLockOrder()
                && !scheduleEntity.getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_NONE)
                && scheduleEntity.getRouteInfo().getLockOrder().equals("1")
                && scheduleEntity.getRouteInfo().isLocked()) {
            sb.append(ResourceHelper.getString(R.string.yisuoding));
        } else if (scheduleEntity.isVisiting()) {
            sb.append(ResourceHelper.getString(R.string.baifangzhong));
        } else if (scheduleEntity.isAgendaRevoke()) {
            sb.append(ResourceHelper.getString(R.string.yichexiao));
        } else if (scheduleEntity.isAgendaComplete()) {
            sb.append(ResourceHelper.getString(R.string.schedule_complete));
        } else if (VisitScheduleHelper.getInstance().hasTemplatedDraft(scheduleEntity)) {
            sb.append(ResourceHelper.getString(R.string.caogao));
        } else if (scheduleEntity.isInProgress()) {
            sb.append(ResourceHelper.getString(R.string.youjinzhan));
        } else if (scheduleEntity.isVisited()) {
            sb.append(ResourceHelper.getString(R.string.yibaifang));
        } else if (scheduleEntity.isNoProgress() && !scheduleEntity.isFuture()) {
            sb.append(ResourceHelper.getString(R.string.wujinzhan));
        } else if (scheduleEntity.isNoProgress() && scheduleEntity.isFuture()) {
            sb.append(ResourceHelper.getString(R.string.weikaishi));
        } else if (scheduleEntity.isStatusNull()) {
            sb.append(ResourceHelper.getString(R.string.weizhi));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Request codes that the host's onActivityResult must pass through; 3301 is the map picker for
     * the customer location and 3303 the template chooser.
     */
    private static final int REQUEST_CODE_FOR_UPDATE_CUSTOMER_LOCATION = 3301;
    private static final int REQUEST_CODE_FOR_TEMP_VISIT = 3303;

    /**
     * resultCode is not checked, so dispatch depends only on the request code and a non-null
     * intent. Code 103 carries a PointInfo from the location screen and ends tempVisitSchedule
     * with it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (REQUEST_CODE_FOR_UPDATE_CUSTOMER_LOCATION == requestCode) {
            if (intent != null) {
                Poi poi = intent.getParcelableExtra("result_poi");
                // The chosen point is converted to WGS84, whatever coordinate system the picker
                // returned, before the latitude and longitude are uploaded.
                MapPoint mapPoint = poi.getMapPoint().copy(CoordinateType.WGS84);
                updateCustomerLocation(mapPoint.getLatitude(), mapPoint.getLongitude(), poi.getName(), poi.getAddress());
            }
        } else if (requestCode == REQUEST_CODE_FOR_TEMP_VISIT) {
            if (intent != null) {
                onTemplateSelected(intent);
            }
        } else if (requestCode == 103) {
            PointInfo pointInfo = intent != null ? (PointInfo) intent.getParcelableExtra("pointInfo") : null;
            if (pointInfo != null) {
                submitTempVisitLocation(tempVisitSchedule, customerDetail, pointInfo);
            }
        }
    }

    /**
     * The template type and id are written onto the returned schedule, if any, and the commit
     * always runs with finishing enabled, so a hosting location screen closes on success.
     */
    public void onTemplateSelected(Intent data) {
        Logs.info("CustomerVisitHelper", "onTemplateSelected: " + System.currentTimeMillis());
        String templateId = data.getStringExtra("templateId");
        String templateType = data.getStringExtra("templateType");
        ScheduleEntity schedule = (ScheduleEntity) data.getSerializableExtra("scheduleEntity");
        boolean needCommitAfterChoose = data.getBooleanExtra("needCommitTempVisitAfterChoose", false);
        if (schedule != null) {
            schedule.setTempType(templateType);
            schedule.setTempId(templateId);
        }
        commitTempVisitWithFinish(templateType, templateId, schedule, needCommitAfterChoose);
    }

    /**
     * Nothing happens without a templateId. With needCommitAfterChoose, a fresh local draft is
     * saved and uploaded, and navigation waits for the upload's success callback. Without it,
     * navigation happens at once using the given schedule.
     */
    private void commitTempVisit(final String templateType, final String templateId, final ScheduleEntity scheduleEntity, boolean needCommitAfterChoose, final boolean finishActivity) {
        Logs.info("CustomerVisitHelper", "commitTempVisitAfterChooseTemplate: " + System.currentTimeMillis());
        if (!TextUtils.isEmpty(templateId)) {
            if (needCommitAfterChoose) {
                if (customerDetail != null) {
                    final VisitScheduleHelper visitHelper = VisitScheduleHelper.getInstance();
                    // The draft must exist before the upload call, because the upload passes no
                    // template itself and relies on the stored draft.
                    saveDraft(customerDetail.getCode(), templateType);
                    // the template is passed as null; the draft saved above carries it
                    visitHelper.uploadDraftWithCallback(activity,
                            customerDetail.getCode(), null, new VisitScheduleHelper.ScheduleCallback() {
                                @Override
                                public void onSuccess(ScheduleEntity scheduleEntity) {
                                    if (!TextUtils.isEmpty(templateId) || (scheduleEntity != null)) {
                                        ScheduleNavigator.startVisitFromCustomer(
                                                activity,
                                                customerDetail.getCode(),
                                                customerDetail.getName(),
                                                templateType,
                                                templateId,
                                                customerDetail.getLocLongitude(),
                                                customerDetail.getLocLatitude(),
                                                scheduleEntity);
                                        // Only a StartOrEndVisitLocationActivity host is closed; a
                                        // customer detail host stays open under the new visit
                                        // screen.
                                        if (finishActivity && activity instanceof StartOrEndVisitLocationActivity) {
                                            activity.finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // The failure callback may not be on the UI thread, so the
                                    // toast is posted to it.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(
                                                            activity,
                                                            ResourceHelper.getString(R.string.tijiaoshibai),
                                                            Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }, true);
                }
            } else {
                if (!TextUtils.isEmpty(templateId)) {
                    ScheduleNavigator.startVisitFromCustomer(
                            activity,
                            customerDetail.getCode(),
                            customerDetail.getName(),
                            templateType,
                            templateId,
                            customerDetail.getLocLongitude(),
                            customerDetail.getLocLatitude(),
                            scheduleEntity);
                    if (finishActivity) {
                        if (activity instanceof StartOrEndVisitLocationActivity) {
                            activity.finish();
                        }
                    }

                }
            }
        }
    }

    private void commitTempVisitWithFinish(String templateType, String templateId, final ScheduleEntity scheduleEntity, boolean needCommitAfterChoose) {
        commitTempVisit(templateType, templateId, scheduleEntity, needCommitAfterChoose, true);
    }

    /**
     * Returns silently if the schedule, customer or point is missing, for example when the helper
     * was recreated without tempVisitSchedule. Otherwise visitEnd runs on a pool thread.
     */
    private void submitTempVisitLocation(final ScheduleEntity schedule, final CustomerDetail customerDetail, final PointInfo pointInfo) {
        if (schedule == null || customerDetail == null || pointInfo == null) {
            return;
        }
        // The point's distance to the customer's stored coordinates is set before upload, using
        // getLongitude/getLatitude rather than the marked loc values; the double result is
        // narrowed to float.
        pointInfo.setDistance((float) CoordinateUtil.getDistance(customerDetail.getLongitude(), customerDetail.getLatitude(),
                pointInfo.getLongitude(), pointInfo.getLatitude()));
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Posting VisitFlagHolder on success lets other subscribers refresh their visit
                // state; the try/catch keeps an exception there from reaching the data source
                // callback.
                visitDataSource.visitEnd(schedule, pointInfo, null, false, null, null, new DataCallback<VisitStartEndResult>() {
                    @Override
                    public void onSuccess(VisitStartEndResult visitStartEndResult) {
                        try {
                            EventBus.getDefault().post(new VisitFlagHolder());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                                    activity,
                                                    ResourceHelper.getString(R.string.caozuochenggong),
                                                    Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(final int errCode, final String errDesc) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For error code 1001 the server's description is shown as is; any
                                // other code gets the generic failure text.
                                if (1001 == errCode) {
                                    Toast.makeText(
                                                    activity,
                                                    errDesc,
                                                    Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                                    activity,
                                                    ResourceHelper.getString(R.string.caozuoshibai),
                                                    Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Uploads the picked location for the customer. On success it updates the in-memory detail
     * (address plus loc latitude and longitude as strings), tells the host, re-caches the detail
     * and resumes the visit flow at loading schedules.
     */
    private void updateCustomerLocation(final double lat, final double lon, final String name, final String address) {
        if (customerDetail != null) {
            customerDetail.getName();
            // The code is read before going to the pool thread, so the upload targets the customer
            // shown when the location was picked.
            final String customerCode = customerDetail.getCode();
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    customerSource.loadCustomerLocation(customerCode, lat, lon, name, address, new DataCallback<UpdateCustomerPoiResult>() {
                        @Override
                        public void onSuccess(UpdateCustomerPoiResult updateCustomerPoiResult) {
                            if (customerDetail != null) {
                                customerDetail.setAddress(address);
                                customerDetail.setLocLatitude(String.valueOf(lat));
                                customerDetail.setLocLongitude(String.valueOf(lon));
                            }
                            if (listener != null) {
                                listener.onLocationUpdated();
                            }
                            // The flow restarts from the cache step, not from startVisitFlow, so
                            // the customer, virtual-location and mark checks are not repeated
                            // after marking.
                            if (cacheCustomerDetail()) {
                                loadSchedulesToExecute();
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errDesc) {
                            if (listener != null) {
                                listener.onError(errDesc);
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * The dialog is built once. Later calls dismiss and reshow the same instance. "Mark now" opens
     * the map picker, whose result returns through onActivityResult with
     * REQUEST_CODE_FOR_UPDATE_CUSTOMER_LOCATION.
     */
    private void askMarkCustomerLocation() {
        Logs.info("CustomerVisitHelper", "visitStep6AskToMarkCustomer: " + System.currentTimeMillis());
        if (visitDialog == null) {
            visitDialog = new ConfirmDialog(activity).setTitleText(R.string.qingbiaozhukehudituweizhi)//"请标注客户地图位置"
                    .setContentText(R.string.biaohzuhoukekaishibaifang)//"标注后可开始拜访"
                    .setLeftButtonText(R.string.shaohouzaishuo)//稍后再说
                    .setRightButtonText(R.string.lijibiaozhu)//"立即标注"
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rechecked on click because customerDetail can be replaced through
                            // setCustomerDetail while the dialog is open.
                            if (checkCustomerInfo()) {
                                CustomerMapActivity.startFromActivityFull(activity, REQUEST_CODE_FOR_UPDATE_CUSTOMER_LOCATION, null, null, customerDetail.getCity(),
                                        customerDetail.getName(), customerDetail.getAddress(), false);
                            }

                        }
                    })
                    .setOnLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both "later" and any dismissal report onVisitDialogDismiss to the
                            // host.
                            if (listener != null) {
                                listener.onVisitDialogDismiss();
                            }
                        }
                    });
            visitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onVisitDialogDismiss();
                    }
                }
            });
        } else {
            visitDialog.dismiss();
        }
        visitDialog.show();

    }

    /**
     * Returns false only when no customer detail is set, and also shows an alert whose OK button
     * calls the listener's onConfirm.
     */
    private boolean checkCustomerInfo() {
        boolean isCustomerExist = true;
        if (customerDetail == null) {
            isCustomerExist = false;
            DialogManager.getInstance(activity).showAlert(
                    ResourceHelper.getString(R.string.wenxintishi),
                    ResourceHelper.getString(R.string.wufahuoqukehuxinxi),
                    ResourceHelper.getString(R.string.queding),
                    new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    });
        }
        return isCustomerExist;
    }

    /**
     * Passes only when VirtualLocationChecker reports that no virtual location is in use for this
     * activity.
     */
    private boolean checkLocationPermission() {
        return VirtualLocationChecker.isVirtualLocationAbsent(activity);
    }


    /**
     * Dereferences customerDetail without a null check, so it must run only after
     * checkCustomerInfo has passed.
     */
    private boolean isCustomerMarked() {
        return customerDetail.isMark();
    }

    /**
     * Caches a simpleClone under a fixed key so later report screens read a snapshot that later
     * edits here do not change; returns false only when no detail is loaded.
     */
    private boolean cacheCustomerDetail() {
        boolean success = false;
        if (customerDetail != null) {
            CustomerDetail customerDetailCache = customerDetail.simpleClone();
            CacheManager.getInstance().put("schedule_report_cache_customer_detail", customerDetailCache);
            success = true;
        }
        return success;
    }

    /**
     * Shorthand that saves a draft with the "visit" template type.
     */
    public void saveVisitDraft(String customerCode) {
        saveDraft(customerCode, "visit");
    }

    /**
     * Builds the schedule id from the customer code alone. It deletes every draft whose scheduleId
     * and exeScheduleId both equal that id, from the database and the helper's cache, then inserts
     * one new draft. Example: two matching drafts → both removed, one inserted.
     */
    public void saveDraft(String customerCode, String draftType) {
        String scheduleId = ScheduleNavigator.buildScheduleId(customerCode, null);
        ScheduleDraftDao dao = DaoManager.getInstance().getScheduleDraftDao();
        List<ScheduleDraft> list = dao.queryBuilder().where(ScheduleDraftDao.Properties.scheduleId.eq(scheduleId), ScheduleDraftDao.Properties.exeScheduleId.eq(scheduleId)).list();
        VisitScheduleHelper helper = VisitScheduleHelper.getInstance();
        for (ScheduleDraft scheduleDraft : list) {
            dao.delete(scheduleDraft);
            helper.removeDraftCache(scheduleDraft);
        }

        // Start and end are both set to the same current time, stored as decimal millisecond
        // strings, with visit type "1".
        final Calendar calendar = Calendar.getInstance();
        ScheduleDraft scheduleDraft = new ScheduleDraft();//拜访草稿默认开始时间与结束时间为当前时间
        scheduleDraft.setCustomCode(customerCode);
        final long nowTimeInMillis = calendar.getTimeInMillis();
        scheduleDraft.setStartTime(Long.toString(nowTimeInMillis));
        scheduleDraft.setEndTime(Long.toString(nowTimeInMillis));
        scheduleDraft.setScheduleId(scheduleId);
        scheduleDraft.setExeScheduleId(scheduleId);
        scheduleDraft.setTemplateType(draftType);
        scheduleDraft.setVisitType("1");
        dao.insertOrReplace(scheduleDraft);
    }
}
