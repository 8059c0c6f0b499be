/*
 * Holds a visit route as plain public fields: identity, name, picture URL, and lists of customer
 * and employee participants, with audit fields for who last updated it and when. It is
 * Serializable, and RouteParticipant is too, so the whole route, participants included, can be
 * serialized. isValid treats a route as usable as long as its id is non-empty. Participants feed
 * AutoEllipsisTextView with their name.
 */
package com.talnodex.visit.entity;

import android.text.TextUtils;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.List;

public class VisitRoute implements Serializable {
    public String id;
    public String name;
    public String picURL;
    public List<RouteParticipant> customerArray;
    public List<RouteParticipant> employeeArray;
    public String lastupdateby;
    public long lastupdateon;


    @Override
    public String toString() {
        return "VisitRoute{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", picURL='" + picURL + '\'' +
                ", customerArray=" + customerArray +
                ", employeeArray=" + employeeArray +
                ", lastupdateby='" + lastupdateby + '\'' +
                ", lastupdateon=" + lastupdateon +
                '}';
    }

    /**
     * Only the id is checked; a route with an id but no name or participants still counts as
     * valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    public static class RouteParticipant implements AutoEllipsisTextView.EllipsisDataProvider, Serializable {
        public String code;
        public String name;

        /**
         * Returns the name whatever the flag says, so the same text is shown either way.
         */
        @Override
        public String getEllipsisDataString(boolean isChinapeseCharject) {
            return name;
        }
    }
}
