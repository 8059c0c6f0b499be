/*
 * Handles a web page's request to end a customer visit. When attendance is open, it first asks the
 * attendance source on a pooled thread whether a clock-in is allowed now; if it is, a dialog lets
 * the user either end the visit only or end it and clock in. Either way the location screen opens
 * with request code 54, using the customer detail and visit record held in the shared cache.
 * onActivityResult takes the picked point, fills in its distance, sends the visit end, and replies
 * to the page with the new record. The fields clockPermission and clockAfterVisit carry the
 * check's result and the dialog choice forward to the optional clock-in.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.attendance.data.source.VisitAttendanceDataSource;
import com.talnodex.attendance.data.source.VisitAttendanceRepository;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.data.CacheManager;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.dao.PointInfo;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.CloseVisitRequest;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.visit.activity.StartOrEndVisitLocationActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import com.talnodex.visit.entity.VisitStartEndResult;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget.dialog.TwoButtonDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseVisitHandler extends BaseJsHandler {

    /**
     * One instance serves the permission check, the visit end and the clock-in, and each of these
     * calls is started from a pooled thread.
     */
    private VisitAttendanceDataSource attendanceSource = new VisitAttendanceRepository();
    /**
     * Holds the result of the most recent successful permission check; clockIn passes it to
     * clockForVisit as is and does not check it again.
     */
    private ClockPermission clockPermission;

    /**
     * True only after the dialog's right button is pressed. It is reset to false whenever the
     * dialog is prepared and read when the visit end succeeds, to decide whether clockIn runs
     * before the reply.
     */
    private boolean clockAfterVisit;

    public CloseVisitHandler(String tag, WebViewFragment fragment) {
        super(tag, fragment);
    }

    @Override
    protected void initCallback() {
        Logs.info("CloseVisitHandler", "init: " + System.currentTimeMillis());
        callback = new JsBridge.JsCallback<CloseVisitRequest>(false) {
            @Override
            protected JSONObject handle(final CloseVisitRequest data) {
                Logs.info("CloseVisitHandler", "onJsCall: " + System.currentTimeMillis());
                // 先判断是否打开考勤,只有打开才进行进行以下流程
                if(AttendanceRemoteService.isAttendOpen()) {
                    // 判断是否要打卡
                    ThreadPools.getCachedExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The check uses the current time. A permit leads to the dialog, while
                            // no permit or a failed check goes straight to the location screen, so
                            // ending a visit never depends on the check succeeding.
                            attendanceSource.isPermitClockForVisit(System.currentTimeMillis(), false, new DataCallback<ClockPermission>() {
                                @Override
                                public void onSuccess(final ClockPermission clockPermission) {
                                    CloseVisitHandler.this.clockPermission = clockPermission;

                                    boolean isClockPermit = clockPermission.isPermitAttendanceClock();

                                    if (isClockPermit) {
                                        CloseVisitHandler.this.askClockForAttendance(data);
                                    } else  {
                                        CloseVisitHandler.this.startLocationVisit(data);
                                    }
                                }

                                @Override
                                public void onFailure(int errorType, String errDesc) {
                                    CloseVisitHandler.this.startLocationVisit(data);
                                }
                            });
                        }
                    });
                } else {
                    // With attendance closed there is nothing to clock, so both the permission
                    // check and the dialog are skipped.
                    startLocationVisit(data);
                }

                // Returning null leaves the request open; the page's answer is sent later through
                // callback, from onActivityResult or from the visit-end and clock-in callbacks.
                return null;
            }
        };
    }

    /**
     * 询问是否要打卡签到
     */
    private void askClockForAttendance(final CloseVisitRequest data) {
        Logs.info("CloseVisitHandler", "toAskClockForAttendance2018: " + System.currentTimeMillis());
        // Reset before the dialog appears, so a choice left over from an earlier request cannot
        // carry into this one.
        clockAfterVisit = false;
        // Reached from the permission callback, which is started on a pooled thread, so the dialog
        // is built and shown on the UI thread.
        fragment.getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwoButtonDialog dialog = new TwoButtonDialog(fragment.getContext());
                // Not dismissible, so the user has to pick a button. Both buttons open the
                // location screen and differ only in the flag they leave behind.
                dialog.setDismissible(false)
                        .setContentText(ResourceHelper.getString(R.string.yongjieshubaifangdeshijianhedidiandaxiabanka))
                        .setLeftButtonText(R.string.jinjieshu)
                        .setRightButtonText(R.string.jieshuqiedaka)
                        .setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clockAfterVisit = false;
                                Logs.info("CloseVisitHandler", "visitAndClock = true : " + System.currentTimeMillis());
                                startLocationVisit(data);
                            }
                        }).setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clockAfterVisit = true;
                        Logs.info("CloseVisitHandler", "visitAndClock = true : " + System.currentTimeMillis());
                        startLocationVisit(data);
                    }
                }).show();
            }
        });
    }

    /**
     * Opens the location screen only when the cache holds a CustomerDetail and a
     * ScheduleVisitRecord whose start info is set. If either is missing, it returns without
     * opening anything and without replying to the page.
     */
    private void startLocationVisit(final CloseVisitRequest data) {
        Logs.info("CloseVisitHandler", "toLocation: " + System.currentTimeMillis());
        Object customer = CacheManager.getInstance().get("schedule_report_cache_customer_detail");

        if(null != customer && customer instanceof CustomerDetail) {

            CustomerDetail customerDetail = (CustomerDetail) customer;

            Object visitRecordObject = CacheManager.getInstance().get("schedule_report_cache_visit_record_detail");
            if(visitRecordObject != null && visitRecordObject instanceof ScheduleVisitRecord) {
                ScheduleVisitRecord record = (ScheduleVisitRecord) visitRecordObject;

                if(record.getStartInfo() != null) {
                    // The detail id is passed as text, request code 54 is the one onActivityResult
                    // matches, and the visit's start time comes from the cached record.
                    StartOrEndVisitLocationActivity.startFromFragment(fragment, ResourceHelper.getString(R.string.jieshubaifang), false, data.getDetailId()+"", 54, customerDetail, record.getStartInfo().getHappenTime());
                }
            }
        }
    }

    /**
     * Only request code 54 is handled. A null intent means the screen closed without a result and
     * is reported as a user cancel; a missing point or an empty extra becomes an unknown error.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 54) {
            if (data == null) {
                callback.error("ERROR_USER_CANCELLED");
            } else {
                final PointInfo pointInfo = data.getParcelableExtra("pointInfo");
                final String extraData = data.getStringExtra("param_extra");
                if (pointInfo == null || TextUtils.isEmpty(extraData)) {
                    callback.error("ERROR_UNKOWN_ERROR");
                } else {
                    try {
                        // Kept inside the try so that a failure on this thread, such as a cache
                        // entry of another type failing the cast, ends as an unknown error instead
                        // of leaving the page waiting.
                        final ScheduleEntity schedule = (ScheduleEntity) CacheManager.getInstance().get("schedule_report_catche_scheduleentity");
                        // The visit end goes ahead when the schedule has no customers or its first
                        // customer has a non-empty code. For example, a schedule whose first
                        // customer has an empty code falls to the final else and is reported as an
                        // unknown error.
                        if (schedule == null) {
                            callback.error("ERROR_UNKOWN_ERROR");
                        } else if (CollectionUtils.isEmpty(schedule.getCustomer()) || !TextUtils.isEmpty(schedule.getCustomer().get(0).getCustCode())) {
                            // 计算距离
                            Object customer = CacheManager.getInstance().get("schedule_report_cache_customer_detail");
                            if (null != customer && customer instanceof CustomerDetail) {
                                CustomerDetail customerDetail = (CustomerDetail) customer;
                                // Distance from the cached customer's coordinates to the picked
                                // point, narrowed to float. Without a cached CustomerDetail the
                                // point keeps the distance it already had.
                                pointInfo.setDistance((float) CoordinateUtil.getDistance(customerDetail.getLongitude(), customerDetail.getLatitude(), pointInfo.getLongitude(), pointInfo.getLatitude()));
                            }

                            ThreadPools.getCachedExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Ends the visit on a pooled thread with the cached schedule
                                    // and the picked point; the remaining arguments are null or
                                    // false.
                                    attendanceSource.visitEnd(schedule, pointInfo, null, false, null, null, new DataCallback<VisitStartEndResult>() {
                                        @Override
                                        public void onSuccess(VisitStartEndResult result) {
                                            // The returned record replaces the cached one, or
                                            // clears it when absent, so a later startLocationVisit
                                            // reads the record from this result.
                                            CacheManager.getInstance().put("schedule_report_cache_visit_record_detail", result == null ? null : result.getVisitRecord());
                                            if (result == null || result.getVisitRecord() == null) {
                                                callback.error("ERROR_UNKOWN_ERROR");
                                            } else {
                                                ScheduleVisitRecord visitRecord = result.getVisitRecord();
                                                JSONObject responseObj = new JSONObject();
                                                try {
                                                    JSONObject dataObj = new JSONObject();
                                                    // Gson turns the record into text, which is parsed
                                                    // back into a JSONObject, giving the reply
                                                    // {"data":{"visitRecord":{...}}}.
                                                    dataObj.put("visitRecord", new JSONObject(new Gson().toJson(visitRecord)));
                                                    responseObj.put("data", dataObj);

                                                    // When a clock-in was chosen and the result has a
                                                    // customer, clockIn sends the reply. It needs the
                                                    // first customer code from the result.
                                                    if (clockAfterVisit) {
                                                        // With no customer in the result there is no code to
                                                        // clock in with, so the visit reply is sent straight
                                                        // away.
                                                        if (!CollectionUtils.isEmpty(result.getCustomer())) {
                                                            clockIn(pointInfo, responseObj, result.getCustomer().get(0).getCustCode());
                                                        } else {
                                                            callback.success(responseObj);
                                                        }
                                                    } else {
                                                        callback.success(responseObj);
                                                    }

                                                    // Posted only after the reply has been sent or
                                                    // handed to clockIn. A JSONException while building
                                                    // the reply skips both events.
                                                    EventBus.getDefault().post(new VisitFlagHolder());
                                                    EventBus.getDefault().post(new VisitDetailActivityNew.FinishEvent());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    callback.error("ERROR_UNKOWN_ERROR");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorType, final String errDesc) {
                                            // Error type 1001 only shows errDesc as a toast on the
                                            // UI thread and sends no reply to the page; any other
                                            // type is reported as an unknown error.
                                            if (1001 == errorType) {
                                                fragment.getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(fragment.getContext(), errDesc, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else {
                                                callback.error("ERROR_UNKOWN_ERROR");
                                            }
                                        }
                                    });
                                }
                            });

                        } else {
                            callback.error("ERROR_UNKOWN_ERROR");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.error("ERROR_UNKOWN_ERROR");
                    }
                }
            }
        }
    }

    /**
     * 签到
     *
     * @param pointInfo 签到点信息
     */
    private void clockIn(final PointInfo pointInfo, final JSONObject result, final String custCode) {
        // Runs clockForVisit on a pooled thread with the saved permission and the result's first
        // customer code. Both outcomes end in callback.success with the prepared visit reply.
        Logs.info("CloseVisitHandler", "clock: " + System.currentTimeMillis());
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                attendanceSource.clockForVisit(clockPermission, pointInfo, false, custCode, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        callback.success(result);
                    }

                    @Override
                    public void onFailure(int errorType, String errDesc) {
                        // 打卡失败，不阻塞拜访流程，显示提示
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Toasts need the UI thread, while this callback is started from a
                                // pooled thread.
                                Toast.makeText(fragment.getContext(), R.string.dakashibai, Toast.LENGTH_SHORT).show();

                            }
                        });

                        // The reply carries the same visit result as on success, so the page
                        // cannot tell from it that the clock-in failed.
                        callback.success(result);
                    }
                });
            }
        });
    }
}
