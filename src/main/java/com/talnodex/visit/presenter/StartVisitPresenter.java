/*
 * Starts a visit on a background thread and reports the outcome. On success, the view's
 * onPointSelected receives the schedule, reloaded through VisitScheduleHelper when that works; on
 * failure, the user sees a toast. Before the request, the point's distance to the customer is
 * filled in when a CustomerDetail is cached under "schedule_report_cache_customer_detail". The
 * context is used only for the failure toasts.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.widget.Toast;

import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.attendance.data.source.VisitAttendanceDataSource;
import com.talnodex.attendance.data.source.VisitAttendanceRepository;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.CacheManager;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.visit.callback.VisitPointCallback;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.VisitStartEndResult;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.state.VisitFlagHolder;

import de.greenrobot.event.EventBus;

/**
 * Starts a visit at the chosen point, reloads the schedule, and only then reports the point
 * to the view.
 */
public class StartVisitPresenter extends BasePresenter<VisitPointCallback> {

    /**
     * Created once per presenter, and every startVisit call goes through it.
     */
    private VisitAttendanceDataSource attendanceRepository;

    public StartVisitPresenter(VisitPointCallback visitPointCallback) {

        // The callback is attached as the view first, so getView in the async callbacks below
        // returns it.
        attachView(visitPointCallback);
        attendanceRepository = new VisitAttendanceRepository();
    }

    public void startVisit(final Context context, final PointInfo point, final ScheduleEntity schedule, final ClockPermission permission) {
        // With no schedule or no point, nothing happens at all, not even a toast.
        if (schedule == null || point == null) {
            return;
        }

        Object obj = CacheManager.getInstance().get("schedule_report_cache_customer_detail");
        // If the cache holds something else or nothing, the point's distance is left as it was.
        if (null != obj && obj instanceof CustomerDetail) {
            // CoordinateUtil.getDistance takes longitude before latitude for both ends, with the
            // customer first; the double result is narrowed to float.
            CustomerDetail mCustomerDetail = (CustomerDetail) obj;
            // 计算距离
            point.setDistance((float) CoordinateUtil.getDistance(mCustomerDetail.getLongitude(),
                    mCustomerDetail.getLatitude(), point.getLongitude(), point.getLatitude()));
        }

        // The request runs off the calling thread, and every view update and toast below is posted
        // back to the main thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // false and null are passed to visitStart unchanged. Each callback branch posts
                // its UI work, so the callbacks may arrive on any thread.
                attendanceRepository.visitStart(schedule, point, false, null, new DataCallback<VisitStartEndResult>() {
                    @Override
                    public void onSuccess(VisitStartEndResult item) {

                        // Posted before the reload, so subscribers see the visit as started
                        // even if the reload then fails.
                        EventBus.getDefault().post(new VisitFlagHolder());
                        VisitScheduleHelper helper = VisitScheduleHelper.getInstance();
                        // The view is told only after the schedule is reloaded. On onFailure the view
                        // is told with the schedule that was passed in.
                        helper.loadScheduleInfo(schedule, new VisitScheduleHelper.ScheduleCallback() {
                            @Override
                            public void onSuccess(final ScheduleEntity entity) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().onPointSelected(entity, permission, point);
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().onPointSelected(schedule, permission, point);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String desc) {

                        // Error code 1001 shows the server's own description; every other code
                        // shows a fixed failure text.
                        if (1001 == errCode) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(context, desc, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(context, "开始拜访失败", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                        }
                    }
                });
            }
        });

    }

}
