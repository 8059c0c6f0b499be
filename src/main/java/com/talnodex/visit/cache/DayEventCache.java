/*
 * Contract for saving and reading day event lists, keyed by a timestamp and an isMonth flag.
 */
package com.talnodex.visit.cache;

import com.talnodex.visit.entity.DayEventInfo;

import java.util.List;

public interface DayEventCache {
    void saveEvents(boolean isMonth, long timeInMilli, List<DayEventInfo> events);
    List<DayEventInfo> getEvents(boolean isMonth, long timeInMilli);
}
