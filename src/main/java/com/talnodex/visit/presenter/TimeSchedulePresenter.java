/*
 * Drives a screen for choosing a visit time against several people's daily timelines, all held in
 * one VisitTimeModel. Static helpers pack people, an excluded id and a time range into an Intent.
 * The presenter restores these from that intent or a saved Bundle. refresh() builds one timeline
 * per person. loadDay() posts the day's range and all person codes and then fills those timelines
 * from the response. Each state change rebuilds the model and posts renderState to the main
 * thread, so restore, then refresh, then loadDay is the expected order.
 */
package com.talnodex.visit.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.activity.CustomerSelectListener;
import com.talnodex.visit.entity.DayTimeline;
import com.talnodex.visit.entity.ExecutorTimeRegion;
import com.talnodex.visit.entity.TimeParticle;
import com.talnodex.visit.entity.TimeRegion;
import com.talnodex.visit.entity.VisitDuration;
import com.talnodex.visit.entity.VisitTimeModel;
import com.talnodex.visit.widget.TimeSelectView;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TimeSchedulePresenter extends BasePresenter<CustomerSelectListener> {

    /**
     * These keys are shared by the intent extras, the saved-state bundle and restore.
     */
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_LASTED_TIME = "lasted_time";
    private static final String KEY_PEOPLES = "peoples";
    private static final String KEY_NOT_INCLUDE_CODE = "notIncludeId";

    private long startTime;
    private long endTime;
    private long durationMillis;
    private ArrayList<PeopleItem> people;
    private String notIncludeId;

    /**
     * Turns each menu item into a serializable code/name pair. Returns null for a null intent;
     * items must be non-null.
     */
    public static Intent putPeoples(Intent intent, List<MenuItem> items) {
        if (null == intent) {
            return null;
        }
        ArrayList<PeopleItem> peopleItems = new ArrayList<>();
        for (MenuItem item : items) {
            peopleItems.add(new PeopleItem(item.getCode(), item.getName()));
        }
        intent.putExtra(KEY_PEOPLES, peopleItems);
        return intent;
    }

    /**
     * The intent must be non-null here; the id is stored as given, even when empty.
     */
    public static Intent putNotIncludeId(Intent intent, String notIncludeId) {
        intent.putExtra(KEY_NOT_INCLUDE_CODE, notIncludeId);
        return intent;
    }

    /**
     * Only the part of lastedTime within one day is kept. For example, 90000000 ms (25 h) becomes
     * 3600000 ms (1 h). The end time is not written here; buildTimeline derives it.
     */
    public static Intent putTimeRange(Intent intent, long lastedTime, long startTime) {
        intent.putExtra(KEY_LASTED_TIME, lastedTime % 86400000L);
        intent.putExtra(KEY_START_TIME, startTime);
        return intent;
    }

    /**
     * Stores a single person; note that the arguments come as name then code, while PeopleItem
     * takes code then name.
     */
    public static Intent putPeople(Intent intent, String name, String code) {
        if (null == intent) {
            return null;
        }
        ArrayList<PeopleItem> peopleItems = new ArrayList<>();
        peopleItems.add(new PeopleItem(code, name));
        intent.putExtra(KEY_PEOPLES, peopleItems);
        return intent;
    }

    /**
     * One mutable model that all setters change and notifyView hands to the view as is.
     */
    private VisitTimeModel timeSelectModel;
    /**
     * True until the first successful load; that load does not reselect the region, and later
     * loads do. The flag is not saved in the bundle.
     */
    private boolean scrollToInitPos = true;

    public TimeSchedulePresenter(CustomerSelectListener view) {
        super();
        attachView(view);
        timeSelectModel = new VisitTimeModel();
    }

    /**
     * When no start is set it defaults to now. A positive duration becomes the wanted minutes, for
     * example 5400000 ms gives 90. A zero duration falls back to one hour and leaves the model's
     * wanted duration unchanged. It then clears the timelines and adds an empty one per person,
     * keyed by code.
     */
    private void buildTimeline() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }

        if (durationMillis > 0) {
            VisitDuration duration = timeSelectModel.getTimeDurationWanted();
            duration.setTimeWanted((int) (durationMillis / 60000L));
            timeSelectModel.setTimeDurationWanted(duration);
        } else {
            durationMillis = 3600000L;
        }

        endTime = startTime + durationMillis;

        timeSelectModel
                .setTimeParticleSizeOfDraw(TimeParticle.PARTICLE_SIZE_5)
                .setSelectDay(startTime)
                .clearTimeLine();

        // Guarantees a non-null list, which buildRequestParams later relies on.
        if (people == null) {
            people = new ArrayList<>();
        }
        for (PeopleItem p : people) {
            timeSelectModel.addTimeLine(
                    new DayTimeline(timeSelectModel.getTimeParticleSizeOfShow(), p.getName())
                            .setCode(p.getCode())
                            .build());
        }

        timeSelectModel.build();
    }

    /**
     * Missing extras read as 0 or null. Since no helper writes the end time, endTime stays 0 until
     * buildTimeline sets it.
     */
    public void restoreFromIntent(Intent intent) {
        people = (ArrayList<PeopleItem>) intent.getSerializableExtra(KEY_PEOPLES);
        startTime = intent.getLongExtra(KEY_START_TIME, 0L);
        endTime = intent.getLongExtra(KEY_END_TIME, 0L);
        durationMillis = intent.getLongExtra(KEY_LASTED_TIME, 0L);
        notIncludeId = intent.getStringExtra(KEY_NOT_INCLUDE_CODE);
    }

    public void restoreFromBundle(Bundle savedInstanceState) {
        // Missing longs read as 0, so buildTimeline applies the same defaults as for a fresh
        // intent.
        people = (ArrayList) savedInstanceState.getSerializable(KEY_PEOPLES);
        startTime = savedInstanceState.getLong(KEY_START_TIME);
        endTime = savedInstanceState.getLong(KEY_END_TIME);
        durationMillis = savedInstanceState.getLong(KEY_LASTED_TIME);
        notIncludeId = savedInstanceState.getString(KEY_NOT_INCLUDE_CODE, null);
    }

    /**
     * Must run before loadDay, because the request iterates the list of people that this call
     * makes non-null.
     */
    public void refresh() {
        buildTimeline();
        notifyView();
    }

    public void saveState(Bundle outState) {
        outState.putSerializable(KEY_PEOPLES, people);
        outState.putLong(KEY_START_TIME, startTime);
        outState.putLong(KEY_END_TIME, endTime);
        outState.putLong(KEY_LASTED_TIME, durationMillis);
        outState.putString(KEY_NOT_INCLUDE_CODE, notIncludeId);
    }

    /**
     * Ignores a value equal to the current one or shorter than PARTICLE_SIZE_15. The cast to long
     * keeps minute * 60000 from overflowing int. It neither rebuilds nor notifies, so callers
     * follow with rebuild().
     */
    public void setDurationMinutes(int minute) {
        VisitDuration timeDurationWanted = timeSelectModel.getTimeDurationWanted();
        if (minute != timeDurationWanted.getTimeWanted() &&
                (long) minute * 60000L >= TimeParticle.PARTICLE_SIZE_15.getTimeMillis()) {
            timeDurationWanted.setTimeWanted(minute);
            timeSelectModel.setTimeDurationWanted(timeDurationWanted);
        }
    }

    /**
     * Takes any total with no minimum, for example 1 h 30 gives 90 minutes, and asks the model to
     * reselect a region on its next build.
     */
    public void setDurationHourMinute(int hour, int minute) {
        VisitDuration timeDurationWanted = timeSelectModel.getTimeDurationWanted();
        timeDurationWanted.setTimeWanted(hour * 60 + minute);
        timeSelectModel.setTimeDurationWanted(timeDurationWanted);
        timeSelectModel.setReSelectTimeRegion();
    }

    /**
     * A null region is ignored and the current selection is kept.
     */
    public void selectRegion(TimeRegion region) {
        if (region == null) {
            return;
        }
        timeSelectModel.setRegionSelected(region);
    }

    public void setScrollToInitPos(boolean scollToInitPosEnable) {
        timeSelectModel.setScrollToInitPosEnable(scollToInitPosEnable);
    }

    public void setScrolledY(int scolledY) {
        timeSelectModel.setScrolledY(scolledY);
    }

    public void setLeftSelectAreaPos(int pos) {
        timeSelectModel.setLeftSelectAreaPos(pos);
    }

    /**
     * Applies changes from the setters above, which do not build or notify by themselves.
     */
    public void rebuild() {
        timeSelectModel.build();
        notifyView();
    }

    /**
     * Asks about the whole calendar day that contains dayTime. The end sent is one minute before
     * the next day starts; for a day starting at 0, that is 86340000. All person codes go in list
     * order, and notIncludeId is sent only when it is non-empty.
     */
    private RequestParams buildRequestParams(long dayTime) {
        JSONArray empCodes = new JSONArray();
        for (int i = 0; i < people.size(); i++) {
            empCodes.put(people.get(i).getCode());
        }
        long startTime = TimeUtils.getDayStartMillis(dayTime);
        long endTime = startTime + 86400000L; // end of day

        RequestBuilder requestBuilder = RequestBuilder.create()
                .put("startTime", startTime)
                .put("endTime", endTime - 60000L)
                .put("empCodes", empCodes);
        if (!TextUtils.isEmpty(notIncludeId)) {
            requestBuilder.put("notIncludeId", notIncludeId);
        }
        return requestBuilder.buildParams();
    }

    /**
     * A start of 0 means no day is known yet, so nothing is requested.
     */
    public void reloadIfDayChosen() {
        if (startTime > 0) {
            loadDay(startTime);
        }
    }

    public void loadDay(long chooseDay) {
        startTime = chooseDay;
        // Before the request, the old data is cleared and the model is set to loading and pushed
        // to the view.
        timeSelectModel.setSelectDay(startTime)
                .setLoading()
                .setScrollToInitPosEnable(false)
                .clearTimeLineDatas()
                .build();
        notifyView();

        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getExecutorTimeUrl(),
                buildRequestParams(chooseDay), new ApiResponseHandler<ArrayList<ExecutorTimeRegion>>() {
                    @Override
                    protected void onSuccess(ApiResponse<ArrayList<ExecutorTimeRegion>> response,
                                             String rawResponse) {
                        if (response.isSuccess()) {
                            ArrayList<ExecutorTimeRegion> executorTimeList = response.getConvertedData();
                            // People missing from the response keep empty timelines; a null or
                            // empty list still ends in the success state.
                            if (executorTimeList != null && executorTimeList.size() > 0) {
                                for (ExecutorTimeRegion executorTime : executorTimeList) {
                                    timeSelectModel.setTimeLine(executorTime.getCode(), executorTime.getTimeList());
                                }
                            }
                            // The first success keeps the current scroll and selection. Later
                            // successes allow scrolling to the initial position and reselect the
                            // region.
                            if (scrollToInitPos) {
                                scrollToInitPos = false;
                                timeSelectModel.setSucess()
                                        .setAdjustScrolling(true)
                                        .setScrollToInitPosEnable(false)
                                        .setReSelectTimeRegion(false)
                                        .build();
                            } else {
                                timeSelectModel.setSucess()
                                        .setAdjustScrolling(true)
                                        .setScrollToInitPosEnable(true)
                                        .setReSelectTimeRegion()
                                        .build();
                            }
                        } else {
                            // The request reached the server but was rejected, so the server's
                            // description is shown.
                            timeSelectModel.setFailed(response.getDesc()).build();
                        }
                        notifyView();
                    }

                    @Override
                    protected void onFailure(int errorCode, boolean isError, String response) {
                        // A transport-level failure shows a fixed resource string instead of any
                        // response text.
                        timeSelectModel.setFailed(ResourceHelper.getString2(R.string.get_failed_please_check)).build();
                        notifyView();
                    }
                });
    }

    public void zoomIn() {
        timeSelectModel
                .setAdjustScrolling(true)
                .setScrollToInitPosEnable(false)
                .setZoom(TimeSelectView.ZoomLevel.zoomIn(timeSelectModel.getZoom())).build();

        notifyView();
    }

    /**
     * Scales the current zoom by a factor. Unlike zoomIn and zoomOut, it does not turn on scroll
     * adjustment.
     */
    public void zoomBy(double by) {
        timeSelectModel
                .setScrollToInitPosEnable(false)
                .setZoom(TimeSelectView.ZoomLevel.scaleZoom(timeSelectModel.getZoom(), by))
                .build();
        notifyView();
    }

    public void zoomOut() {
        timeSelectModel
                .setAdjustScrolling(true)
                .setScrollToInitPosEnable(false)
                .setZoom(TimeSelectView.ZoomLevel.zoomOut(timeSelectModel.getZoom())).build();

        notifyView();
    }

    /**
     * Always posts to the main thread, so background HTTP callbacks can call this safely.
     */
    private void notifyView() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().renderState(timeSelectModel);
            }
        });
    }


    /**
     * Serializable so that the list can travel as an Intent extra and in the saved-state bundle.
     */
    public static class PeopleItem implements Serializable {
        private String code;
        private String name;

        public PeopleItem(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
