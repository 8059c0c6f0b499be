package com.talnodex.visit.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.dao.PointInfo;

public class VisitPlace implements Comparable<VisitPlace> {
    private PointInfo pointInfo;
    private String place;

    public VisitPlace() {
    }

    public VisitPlace(String place) {
        this.place = place;
    }

    public VisitPlace(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    /**
     * Compares place text when both sides have it, otherwise PointInfo when both have it,
     * otherwise places text before PointInfo-only before neither. For a consistent sort every element needs the
     * same field filled.
     */
    @Override
    public int compareTo(@NonNull VisitPlace vp) {
        if (!TextUtils.isEmpty(place) && !TextUtils.isEmpty(vp.getPlace()))
            return place.compareTo(vp.getPlace());
        if (pointInfo != null && vp.getPointInfo() != null)
            return pointInfo.compareTo(vp.getPointInfo());
        return Integer.compare(rank(this), rank(vp));
    }

    private static int rank(VisitPlace v) {
        if (!TextUtils.isEmpty(v.getPlace()))
            return 0;
        return v.getPointInfo() != null ? 1 : 2;
    }
}
