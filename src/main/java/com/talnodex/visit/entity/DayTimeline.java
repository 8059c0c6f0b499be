/*
 * Builds a per-day occupancy strip from time regions. build flattens every region overlapping
 * targetDay into minute counts, then marks each TimeParticle slice that holds a busy minute.
 * Setters return this for chaining. lineSet exists only after build, so build must run before
 * getLineSetValue or setLineSetValue, and again after regions, targetDay or particle size change.
 */
package com.talnodex.visit.entity;

import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DayTimeline {
    private static final int DAY_TIME = 24 * 60;

    private List<TimeRegion> timeRegions;
    private TimeParticle timeParticleSize = TimeParticle.PARTICLE_SIZE_5;

    private long targetDay;
    private String title;
    private String code;


    private int[] lineSet;


    /**
     * A null particle size falls back to PARTICLE_SIZE_5; setTimeParticleSize has no such
     * fallback.
     */
    public DayTimeline(TimeParticle timeParticleSize, String title) {
        this.timeParticleSize = timeParticleSize;
        if (this.timeParticleSize == null){
            this.timeParticleSize = TimeParticle.PARTICLE_SIZE_5;
        }
        this.title = title;

    }


    public long getTargetDay() {
        return targetDay;
    }

    public DayTimeline setTargetDay(long targetDay) {
        this.targetDay = targetDay;
        return this;
    }

    public String getCode() {
        return code;
    }

    public DayTimeline setCode(String code) {
        this.code = code;
        return this;
    }

    public TimeParticle getTimeParticleSize() {
        return timeParticleSize;
    }

    public int getLineSetValue(int p){
        return lineSet[p];
    }

    public DayTimeline setLineSetValue(int p,int v){
        lineSet[p] = v;
        return this;
    }

    public DayTimeline setTimeParticleSize(TimeParticle timeParticleSize) {
        this.timeParticleSize = timeParticleSize;
        return this;
    }

    public List<TimeRegion> getTimeRegions() {
        return timeRegions;
    }

    /**
     * Keeps the caller's list itself, so later clear or add calls change that list.
     */
    public DayTimeline setTimeRegions(List<TimeRegion> timeRegions) {
        this.timeRegions = timeRegions;
        return this;
    }

    public DayTimeline clearTimeRegions(){
        if (this.timeRegions != null){
            this.timeRegions.clear();
        }else{
            this.timeRegions = new ArrayList<>();
        }
        return this;
    }

    public DayTimeline addTimeRegin(TimeRegion timeRegion){
        if (this.timeRegions == null){
            this.timeRegions = new ArrayList<>();
        }
        this.timeRegions.add(timeRegion);
        return this;
    }

    public DayTimeline addTimeRegins(List<TimeRegion> timeRegions){
        if (this.timeRegions == null){
            this.timeRegions = new ArrayList<>();
        }
        this.timeRegions.addAll(timeRegions);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DayTimeline setTitle(String title) {
        this.title = title;
        return this;
    }

    public DayTimeline build(){
        int[] origin = new int[DAY_TIME];
        if (timeRegions != null) {
            for (TimeRegion r : timeRegions) {
                long sd = TimeUtils.getDayStartMillis(r.getStartTime());
                long ed = TimeUtils.getDayStartMillis(r.getEndTime());
                long td = TimeUtils.getDayStartMillis(targetDay);
                // Keeps regions whose start day is on or before the target day and whose end day
                // is on or after it, that is, any region overlapping the target day.
                if (sd <= td && ed >= td) {
                    // The start minute is taken within its own day and clamped to 0 when the
                    // region began on an earlier day; the end is handled the same way and becomes
                    // 1440 when the region runs past the target day.
                    long _s = (r.getStartTime() - TimeUtils.getDayStartMillis(r.getStartTime())) / (60 * 1000L);
                    if (TimeUtils.getDayStartMillis(r.getStartTime()) < TimeUtils.getDayStartMillis(targetDay))
                        _s = 0;
                    long _e = (r.getEndTime() - TimeUtils.getDayStartMillis(r.getEndTime())) / (60 * 1000L);
                    if (TimeUtils.getDayStartMillis(r.getEndTime()) > TimeUtils.getDayStartMillis(targetDay))
                        _e = DAY_TIME;

                    // The end minute is exclusive: a region from 09:30 to 11:00 on the target day
                    // gives _s 570 and _e 660, marking minutes 570 through 659.
                    for (int i = (int) _s; i < _e; i++) {
                        origin[i]++;
                    }
                }
            }
        }
        // Overlap counts collapse to a 0/1 flag per slice; each busy minute i sets slice i /
        // getValue(), so with a getValue() of 5, minute 572 marks slice 114.
        lineSet = new int[timeParticleSize.getSliceCount()];
        for (int i = 0;i < DAY_TIME;i++){
            if (origin[i] > 0){
                int p = i / (timeParticleSize.getValue());
                lineSet[p] = 1;
            }
        }
        return this;
    }
}
