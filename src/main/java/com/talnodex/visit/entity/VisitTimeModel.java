/*
 * Holds a time-planning model for a single day, built from a list of DayTimeline rows that are
 * combined into free slots. build() re-slices every timeline at the draw particle size, adds their
 * per-slice values, and collects runs of zero-valued slices into timeCanBeUsedRegions. It then
 * fits regionSelected to the wanted visit duration and, if requested, moves that selection into
 * the nearest suitable free region. Loading state, zoom, scroll offset and similar view values are
 * also kept here, and chained setters return this so calls can be strung together before build().
 */
package com.talnodex.visit.entity;

import android.text.TextUtils;

import com.talnodex.util.TimeUtils;
import com.talnodex.visit.widget.TimeSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按天的时间计划数据模型
 */
public class VisitTimeModel {
    /**
     * Three loading states; a new model starts as loading, and only the
     * setLoading/setSucess/setFailed methods move it between states.
     */
    private final static int LOADING_STATUS_LOADING = 0;
    private final static int LOADING_STATUS_RESULT_FAILED = 1;
    private final static int LOADING_STATUS_RESULT_SUCESS = 2;
    /**
     * Minimum length a computed free region must have to be kept by addTimeCanBeUsedRegion.
     */
    private final static TimeParticle timeRegionFilter = TimeParticle.PARTICLE_SIZE_15;

    private List<DayTimeline> timeLines;
    private List<TimeRegion> timeCanBeUsedRegions;

    private int loadingStatus = LOADING_STATUS_LOADING;
    private String failedReason;
    /** 选择的日期 */
    private long selectDay = 0;

    private VisitDuration timeDurationWanted;
    /**
     * Slice size used to rebuild every timeline and to measure free regions in build(); defaults
     * to PARTICLE_SIZE_5.
     */
    private TimeParticle timeParticleSizeOfDraw = TimeParticle.PARTICLE_SIZE_5;
    // 设置为true在计算model的时候会整理已选择的时间段
    private boolean reSelectTimeRegion = false;

    /**
     * Zoom, scroll offset, left select area position and the two scrolling flags are stored for
     * the view; the model's own logic never reads them, apart from build() giving zoom a default.
     */
    private TimeSelectView.ZoomLevel zoom;
    private int scrolledY = 0;
    private int leftSelectAreaPos = 5;
    private boolean adjustScrolling = false;
    private boolean scrollToInitPosEnable = false;

    /**
     * Created lazily by initRegionSelect; always shaped in day-relative milliseconds between 0 and
     * 86400000.
     */
    private TimeRegion regionSelected;

    public VisitTimeModel() {
        this.loadingStatus = VisitTimeModel.LOADING_STATUS_LOADING;
    }

    public boolean isScrollToInitPosEnable() {
        return scrollToInitPosEnable;
    }

    public VisitTimeModel setScrollToInitPosEnable(boolean scrollToInitPosEnable) {
        this.scrollToInitPosEnable = scrollToInitPosEnable;
        return this;
    }

    public boolean isAdjustScrolling() {
        return adjustScrolling;
    }

    public VisitTimeModel setAdjustScrolling(boolean adjustScrolling) {
        this.adjustScrolling = adjustScrolling;
        return this;
    }

    public String getFailedReason() {
        // Replaces a null reason with an empty string, so this never returns null.
        if (failedReason == null) {
            failedReason = "";
        }
        return failedReason;
    }

    public VisitTimeModel setFailedReason(String failedReason) {
        this.failedReason = failedReason;
        return this;
    }

    public int getScrolledY() {
        return scrolledY;
    }

    public VisitTimeModel setScrolledY(int scrolledY) {
        this.scrolledY = scrolledY;
        return this;
    }

    public int getLeftSelectAreaPos() {
        return leftSelectAreaPos;
    }

    public VisitTimeModel setLeftSelectAreaPos(int leftSelectAreaPos) {
        this.leftSelectAreaPos = leftSelectAreaPos;
        return this;
    }

    /**
     * Arms a one-shot request: the next build() clears the flag and runs autoSelectRegion once.
     */
    public VisitTimeModel setReSelectTimeRegion() {
        this.reSelectTimeRegion = true;
        return this;
    }

    public VisitTimeModel setReSelectTimeRegion(boolean reSelectTimeRegion) {
        this.reSelectTimeRegion = reSelectTimeRegion;
        return this;
    }

    public boolean isLoading() {
        return this.loadingStatus == LOADING_STATUS_LOADING;
    }
    public boolean isFailed() {
        return this.loadingStatus == LOADING_STATUS_RESULT_FAILED;
    }

    public boolean isSucess() {
        return this.loadingStatus == LOADING_STATUS_RESULT_SUCESS;
    }

    public VisitTimeModel setLoading() {
        this.loadingStatus = LOADING_STATUS_LOADING;
        return this;
    }

    public VisitTimeModel setSucess() {
        this.loadingStatus = LOADING_STATUS_RESULT_SUCESS;
        return this;
    }

    public VisitTimeModel setFailed() {
        this.loadingStatus = LOADING_STATUS_RESULT_FAILED;
        return this;
    }

    public VisitTimeModel setFailed(String failedReason) {
        this.loadingStatus = LOADING_STATUS_RESULT_FAILED;
        this.failedReason = failedReason;
        return this;
    }

    /**
     * Empties and rebuilds every timeline but keeps the list itself; the timeline list must
     * already exist.
     */
    public VisitTimeModel clearTimeLineDatas() {
        for (DayTimeline dayTimeline : timeLines) {
            dayTimeline.clearTimeRegions().build();
        }
        return this;
    }

    public TimeRegion getRegionSelected() {
        return regionSelected;
    }

    /**
     * 将已选时间段调整到给定区域内
     */
    public VisitTimeModel setRegionSelected(TimeRegion objTimeRegion) {
        initRegionSelect();
        if (regionSelected.getEndMillisInDay() < objTimeRegion.getStartMillisInDay()) {// 当前选择点在有效区域的下面
            resetRegionSelect(objTimeRegion.getStartMillisInDay(), timeDurationWanted.getTimeWantedMillis());
        } else if (regionSelected.getStartMillisInDay() > objTimeRegion.getEndMillisInDay()) {// 当前选择点在有效区域的上面
            resetRegionSelect(objTimeRegion.getEndMillisInDay() - timeDurationWanted.getTimeWantedMillis(), timeDurationWanted.getTimeWantedMillis());
        } else if (regionSelected.getStartMillisInDay() < objTimeRegion.getStartMillisInDay()
                || regionSelected.getEndMillisInDay() > objTimeRegion.getEndMillisInDay()) {
            // 半有效，调整到从头开始
            resetRegionSelect(objTimeRegion.getStartMillisInDay(), timeDurationWanted.getTimeWantedMillis());
        }
        return this;
    }

    public long getSelectDay() {
        return selectDay;
    }

    public boolean isSelectCurrentDay() {
        // Compares day starts, so any moment within today counts as the current day.
        return (TimeUtils.getTodayStartMillis() == TimeUtils.getDayStartMillis(selectDay));
    }

    /**
     * Also makes sure the timeline list exists and pushes the new day into every timeline already
     * present; timelines added later through addTimeLine(s) do not get it.
     */
    public VisitTimeModel setSelectDay(long selectDay) {
        this.selectDay = selectDay;
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }
        for (DayTimeline dayTimeline : timeLines) {
            dayTimeline.setTargetDay(this.selectDay);
        }
        return this;
    }

    public TimeSelectView.ZoomLevel getZoom() {
        return zoom;
    }

    public VisitTimeModel setZoom(TimeSelectView.ZoomLevel zoom) {
        this.zoom = zoom;
        return this;
    }

    public List<DayTimeline> getTimeLines() {
        return this.timeLines;
    }

    /**
     * A null list is replaced by an empty one, and every timeline gets the current selectDay.
     */
    public VisitTimeModel setTimeLines(List<DayTimeline> timeLines) {
        this.timeLines = timeLines;
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }
        for (DayTimeline dayTimeline : this.timeLines) {
            dayTimeline.setTargetDay(selectDay);
        }
        return this;
    }

    /**
     * Only the first timeline whose code matches gets the new regions and is rebuilt; an empty
     * code or no match changes nothing.
     */
    public VisitTimeModel setTimeLine(String targetCode, List<TimeRegion> timeRegions) {
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(targetCode)) {
            for (DayTimeline timeline : this.timeLines) {
                if (timeline.getCode().equals(targetCode)) {
                    timeline.setTimeRegions(timeRegions).build();
                    break;
                }
            }
        }
        return this;
    }

    /**
     * Copies the regions of the given timeline into the stored timeline with the same code; the
     * passed object itself is not added.
     */
    public VisitTimeModel setTimeLine(DayTimeline dayTimeline) {
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }
        if (dayTimeline != null) {
            for (DayTimeline timeline : this.timeLines) {
                if (timeline.getCode().equals(dayTimeline.getCode())) {
                    timeline.setTimeRegions(dayTimeline.getTimeRegions()).build();
                    break;
                }
            }
        }
        return this;
    }

    public VisitTimeModel addTimeLines(List<DayTimeline> timeLines) {
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }
        this.timeLines.addAll(timeLines);
        return this;
    }

    public VisitTimeModel addTimeLine(DayTimeline dayTimeline) {
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }
        this.timeLines.add(dayTimeline);
        return this;
    }

    public VisitTimeModel clearTimeLine() {
        if (this.timeLines == null) {
            this.timeLines = new ArrayList<>();
        }
        this.timeLines.clear();
        return this;
    }

    public TimeParticle getTimeParticleSizeOfTimeRange() {
        // Chooses the coarser particle only when the wanted duration, after removing whole hours,
        // divides evenly by PARTICLE_SIZE_15; otherwise PARTICLE_SIZE_5. Requires
        // timeDurationWanted to be set.
        return (this.timeDurationWanted.getTimeWantedMillis() % (60 * 60 * 1000) % TimeParticle.PARTICLE_SIZE_15.getTimeMillis()) == 0
                ?
                TimeParticle.PARTICLE_SIZE_15 : TimeParticle.PARTICLE_SIZE_5;
    }

    public TimeParticle getTimeParticleSizeOfShow() {
        return timeParticleSizeOfDraw;
    }

    public VisitTimeModel setTimeParticleSizeOfDraw(TimeParticle timeParticleSizeOfDraw) {
        this.timeParticleSizeOfDraw = timeParticleSizeOfDraw;
        return this;
    }

    public List<TimeRegion> getTimeCanBeUsedRegions() {
        return timeCanBeUsedRegions;
    }

    public VisitTimeModel setTimeCanBeUsedRegions(List<TimeRegion> timeCanBeUsedRegions) {
        this.timeCanBeUsedRegions = timeCanBeUsedRegions;
        return this;
    }

    public VisitTimeModel addTimeCanBeUsedRegions(List<TimeRegion> timeCanBeUsedRegions) {
        if (this.timeCanBeUsedRegions == null) {
            this.timeCanBeUsedRegions = new ArrayList<>();
        }
        this.timeCanBeUsedRegions.addAll(timeCanBeUsedRegions);
        return this;
    }

    /**
     * Private so that only build() resets the free regions before computing them again.
     */
    private void clearTimeCanBeUsedRegions() {
        if (this.timeCanBeUsedRegions == null) {
            this.timeCanBeUsedRegions = new ArrayList<>();
        }
        this.timeCanBeUsedRegions.clear();
    }

    public VisitTimeModel addTimeCanBeUsedRegion(TimeRegion timeRegion) {
        if (this.timeCanBeUsedRegions == null) {
            this.timeCanBeUsedRegions = new ArrayList<>();
        }
        if (timeRegion != null) {
            // Keeps regions at least as long as the filter particle, and zero-length ones too;
            // shorter non-empty regions and null are dropped.
            if (timeRegionFilter.getTimeMillis() <= timeRegion.getLastedTime()) {
                this.timeCanBeUsedRegions.add(timeRegion);
            }else if (timeRegion.getLastedTime() == 0) {
                this.timeCanBeUsedRegions.add(timeRegion);
            }
        }
        return this;
    }

    public VisitDuration getTimeDurationWanted() {
        // Lazily creates a default duration, so this never returns null.
        if (timeDurationWanted == null) {
            this.timeDurationWanted = new VisitDuration();
        }
        return timeDurationWanted;
    }

    public VisitTimeModel setTimeDurationWanted(VisitDuration timeDurationWanted) {
        this.timeDurationWanted = timeDurationWanted;
        return this;
    }

    /**
     * Precondition: the timeline list must already exist, for example after setSelectDay,
     * setTimeLines or an add/clear method.
     */
    public VisitTimeModel build() {
        if (this.timeDurationWanted == null) {
            this.timeDurationWanted = new VisitDuration();
        }
        if (this.zoom == null) {
            this.zoom = TimeSelectView.ZoomLevel.DEFAULT;
        }
        // Scratch timeline holding the sum of every row's value per slice; a slice whose sum is 0
        // is free on every timeline.
        DayTimeline temp = new DayTimeline(timeParticleSizeOfDraw, "free").build();

        for (DayTimeline timeLine : timeLines) {
            timeLine.setTimeParticleSize(timeParticleSizeOfDraw).build();
            for (int i = 0; i < timeParticleSizeOfDraw.getSliceCount(); i++) {
                temp.setLineSetValue(i, temp.getLineSetValue(i) + timeLine.getLineSetValue(i));
            }
        }

        // Free regions are rebuilt from scratch on each build, starting at the first slice still
        // ahead of now when the day is today.
        clearTimeCanBeUsedRegions();
        int i = getStartSliceCheckOfDay();
        TimeRegion tempRegion = null;
        // Each run of zero-sum slices becomes one region: it opens at the first free slice and
        // closes at the first busy one. With slices [busy, free, free, busy] it runs from 1 to 3
        // particles.
        for (; i < timeParticleSizeOfDraw.getSliceCount(); i++) {
            if (temp.getLineSetValue(i) == 0) {
                if (tempRegion == null) {
                    tempRegion = new TimeRegion().setCurrentStartTimeOfday(i * timeParticleSizeOfDraw.getTimeMillis());
                }
            } else if (tempRegion != null) {
                tempRegion.setCurrentEndTimeOfday(i * timeParticleSizeOfDraw.getTimeMillis());
                addTimeCanBeUsedRegion(tempRegion);
                tempRegion = null;
            }
        }

        // 如果tempRegion已经放到timeCanBeUsedRegions了，就会是null了
        if (tempRegion != null) {
            // A run still open at the last slice closes at the end of the sliced day.
            tempRegion.setCurrentEndTimeOfday(timeParticleSizeOfDraw.getSliceCount() * timeParticleSizeOfDraw.getTimeMillis());
            addTimeCanBeUsedRegion(tempRegion);
        }
        if (timeDurationWanted == null) {
            timeDurationWanted = new VisitDuration();
        }
        initRegionSelect();
        // Resizes an existing selection to the wanted duration, keeping its start unless that
        // would pass 86400000, in which case it ends at day end. Example: start 23:30 with a
        // one-hour duration gives 23:00-24:00.
        if (regionSelected.getLastedTime() != timeDurationWanted.getTimeWantedMillis()) {
            if (regionSelected.getStartMillisInDay() +  timeDurationWanted.getTimeWantedMillis() >= 86400000L) {
                regionSelected.setCurrentEndTimeOfday(86400000L);
                regionSelected.setCurrentStartTimeOfday(86400000L - timeDurationWanted.getTimeWantedMillis());
            } else {
                regionSelected.setCurrentEndTimeOfday(regionSelected.getStartMillisInDay() +  timeDurationWanted.getTimeWantedMillis());
            }
        }
        // The flag is cleared before selecting, so one setReSelectTimeRegion call affects only one
        // build.
        if (reSelectTimeRegion) {
            reSelectTimeRegion = false;
            autoSelectRegion();
        }
        return this;
    }

    /**
     * Returns 0 for any day other than today. For today it counts whole PARTICLE_SIZE_15 particles
     * elapsed since midnight, adds one and multiplies by 3, so slices already past are never
     * offered as free.
     */
    private int getStartSliceCheckOfDay() {
        long todayStamp = TimeUtils.getTodayStartMillis();
        if (todayStamp != TimeUtils.getDayStartMillis(selectDay)) {
            return 0;
        } else {
            return (int)((System.currentTimeMillis() - todayStamp) / TimeParticle.PARTICLE_SIZE_15.getTimeMillis() + 1) * 3;
        }
    }

    private void autoSelectRegion() {
        initRegionSelect();
        // With no free regions the selection goes to 08:00, unless the day is today and it is
        // already later than one PARTICLE_SIZE_15 particle before 08:00. In that case it goes to
        // the next PARTICLE_SIZE_15 boundary after now: if that particle is 15 minutes, 09:07
        // gives 09:15.
        if (timeCanBeUsedRegions == null || timeCanBeUsedRegions.size() == 0) {
            if (TimeUtils.getDayStartMillis(selectDay) != TimeUtils.getTodayStartMillis()) {
                resetRegionSelect(8 * 3600 * 1000, timeDurationWanted.getTimeWantedMillis());
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                if ((currentTimeMillis - TimeUtils.getDayStartMillis(currentTimeMillis)) < 8 * 3600 * 1000 - TimeParticle.PARTICLE_SIZE_15.getTimeMillis()) {
                    resetRegionSelect(8 * 3600 * 1000, timeDurationWanted.getTimeWantedMillis());
                } else {
                    resetRegionSelect(((currentTimeMillis - TimeUtils.getDayStartMillis(currentTimeMillis)) / TimeParticle.PARTICLE_SIZE_15.getTimeMillis() + 1 ) * TimeParticle.PARTICLE_SIZE_15.getTimeMillis(), timeDurationWanted.getTimeWantedMillis());
                }
            }
            return;
        }

        long diff = 86400000L;
        long tempDiff;
        int tempIndex = -1;
        // Only regions long enough for the wanted duration are considered. One that already
        // contains the selection ends the method unchanged. Otherwise it keeps the smallest
        // distance, measured from region end to selection end for regions lying earlier, or from
        // selection start to region start for regions lying later.
        for (int i = 0; i < timeCanBeUsedRegions.size(); i++) {
            TimeRegion item = timeCanBeUsedRegions.get(i);
            if (item.getLastedTime() < timeDurationWanted.getTimeWantedMillis()) {
                continue;
            }
            if (item.getStartMillisInDay() <= regionSelected.getStartMillisInDay() && item.getEndMillisInDay() >= regionSelected.getEndMillisInDay()) {// 当前选择点在有效区域内
                return;
            } else if (item.getStartMillisInDay() <= regionSelected.getStartMillisInDay() && item.getEndMillisInDay() <= regionSelected.getEndMillisInDay()) {
                tempDiff = regionSelected.getEndMillisInDay() - item.getEndMillisInDay();
                if (tempDiff < diff) {
                    diff = tempDiff;
                    tempIndex = i;
                }
            } else if (item.getStartMillisInDay() >= regionSelected.getStartMillisInDay() && item.getEndMillisInDay() >= regionSelected.getEndMillisInDay()) {
                tempDiff = item.getStartMillisInDay() - regionSelected.getStartMillisInDay();
                if (tempDiff < diff) {
                    diff = tempDiff;
                    tempIndex = i;
                }
            }
        }
        // 选择一个最接近的区域
        if (tempIndex < 0) {
            diff = 86400000L;
            tempIndex = 0;
            for (int i = 0; i < timeCanBeUsedRegions.size(); i++) {
                tempDiff = Math.abs(timeCanBeUsedRegions.get(i).getLastedTime() - timeDurationWanted.getTimeWantedMillis());
                if (tempDiff < diff) {
                    diff = tempDiff;
                    tempIndex = i;
                }
            }
        }
        TimeRegion temp = timeCanBeUsedRegions.get(tempIndex);
        // Moves the selection into the chosen region: a selection below it snaps to its start, one
        // above it ends at its end, one inside it is left alone, a region starting later aligns to
        // its start, and any other overlap aligns to its end.
        if (regionSelected.getEndMillisInDay() < temp.getStartMillisInDay()) {// 当前选择点在有效区域的下面
            resetRegionSelect(temp.getStartMillisInDay(), timeDurationWanted.getTimeWantedMillis());
        } else if (regionSelected.getStartMillisInDay() > temp.getEndMillisInDay()) {// 当前选择点在有效区域的上面
            resetRegionSelect(temp.getEndMillisInDay() - timeDurationWanted.getTimeWantedMillis(), timeDurationWanted.getTimeWantedMillis());
        } else if (regionSelected.getStartMillisInDay() >= temp.getStartMillisInDay()
                && regionSelected.getEndMillisInDay() <= temp.getEndMillisInDay()) {// 当前选择点在有效区域内
            return;
        } else if (temp.getStartMillisInDay() >= regionSelected.getStartMillisInDay() && temp.getEndMillisInDay() >= regionSelected.getEndMillisInDay()) {
            // 半有效，右有效。调整到右下角
            resetRegionSelect(temp.getStartMillisInDay(), timeDurationWanted.getTimeWantedMillis());
        } else {
            resetRegionSelect(temp.getEndMillisInDay()- timeDurationWanted.getTimeWantedMillis(), timeDurationWanted.getTimeWantedMillis());
        }
    }

    /**
     * Runs only once; later calls keep the existing selection. It seeds the region from selectDay,
     * then gives it the wanted duration, shifted back to end at 86400000 if it would otherwise
     * reach past day end. Requires timeDurationWanted to be non-null.
     */
    private void initRegionSelect() {
        if (regionSelected == null) {
            regionSelected = new TimeRegion();
            regionSelected.setStartTime(selectDay);
            if (regionSelected.getStartMillisInDay() + timeDurationWanted.getTimeWantedMillis() >= 86400000L) {
                regionSelected.setCurrentEndTimeOfday(86400000L);
                regionSelected.setCurrentStartTimeOfday(86400000L - timeDurationWanted.getTimeWantedMillis());
            } else {
                regionSelected.setCurrentEndTimeOfday(regionSelected.getStartMillisInDay() + timeDurationWanted.getTimeWantedMillis());
            }
        }
    }

    /**
     * Places a region of the given length at startPosition, or ends it at day end when it would
     * run past it. Example: start 23:30 for 1 hour gives 23:00-24:00, while a span ending exactly
     * at 86400000 is kept as given.
     */
    private void resetRegionSelect(long startPosition, long lastedTime) {
        initRegionSelect();
        if (startPosition + lastedTime > 86400000L) {
            regionSelected.setCurrentEndTimeOfday(86400000L)
                    .setCurrentStartTimeOfday(regionSelected.getEndMillisInDay() - lastedTime);
        } else {
            regionSelected.setCurrentStartTimeOfday(startPosition)
                    .setCurrentEndTimeOfday(startPosition + lastedTime);
        }
    }

}
