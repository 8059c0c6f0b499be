/*
 * Keeps per-month calendar day counts in CacheManager, keyed by the month start of a timestamp
 * plus the isMonth flag, with a five-minute lifetime enforced on reads. saveEvents reduces the
 * incoming list to days that have events, wraps it in a time-stamped CalendarMonthCache and
 * replaces any stored entry; a null list deletes the key instead. getEvents consults CacheManager
 * only for keys held in the in-memory cachedKeys list and evicts entries older than five minutes.
 * The two nested classes are the Parcelable records handed to CacheManager.
 */
package com.talnodex.visit.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.data.CacheManager;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.DayEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of per-day event counts, stored in CacheManager under one key per month and
 * isMonth flag.
 */
public class CalendarDayCountCache implements DayEventCache {
    /**
     * In-memory list of keys. It is not persisted, so it starts empty for each new instance.
     */
    private List<String> cachedKeys = new ArrayList<>();

    private CalendarDayCountCache(){
    }

    private static CalendarDayCountCache instance;
    /**
     * Creates the instance on the first call, checking again inside the class lock before
     * constructing.
     */
    public static CalendarDayCountCache getInstance(){
        if(instance == null){
            synchronized (CalendarDayCountCache.class){
                if(instance == null){
                    instance = new CalendarDayCountCache();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveEvents(boolean isMonth, long timeInMilli, List<DayEventInfo> events) {
        String key = buildKey(isMonth, timeInMilli);
        // A null list removes both the key record and the stored entry. An empty list is stored as
        // an empty month.
        if (events == null) {
            cachedKeys.remove(key);
            CacheManager.getInstance().remove(key);
        } else {
            List<CalendarDayCacheEntity> db = new ArrayList<>();

            for (DayEventInfo event : events) {
                // Days with a zero or negative count are dropped, so a stored month lists only
                // days that have events.
                if (event.getEventCount() > 0) {
                    db.add(new CalendarDayCacheEntity(event.getEventCount(), event.getCurrentDayTime()));
                }
            }

            // The constructor stamps cacheTime with the current time, which getEvents uses for
            // expiry.
            CalendarMonthCache cache = new CalendarMonthCache();
            cache.setData(db);

            CacheManager.getInstance().remove(key);
            CacheManager.getInstance().put(key, cache);
        }
    }

    @Override
    public List<DayEventInfo> getEvents(boolean isMonth, long timeInMilli) {
        List<DayEventInfo> cache = null;
        String key = buildKey(isMonth, timeInMilli);
        // Keys not listed in cachedKeys are treated as misses without consulting CacheManager.
        if(cachedKeys.contains(key)) {
            CalendarMonthCache calendarMonthCache = (CalendarMonthCache) CacheManager.getInstance().get(key);
            if (calendarMonthCache != null) {
                long currentTime = System.currentTimeMillis();
                // The expiry is 5 * 60 * 1000 = 300000 ms. An entry saved 301 seconds ago is
                // evicted here from both cachedKeys and CacheManager, and null is returned.
                if (currentTime - calendarMonthCache.getCacheTime() > 5 * 60 * 1000) {
                    cachedKeys.remove(key);
                    CacheManager.getInstance().remove(key);
                } else {
                    cache = new ArrayList<>();
                }
            }else {
                // A listed key with nothing in CacheManager is a miss, but the key stays in
                // cachedKeys.
                cache = null;
            }
        }
        return cache;
    }

    private static String buildKey(boolean isMonth, long timeInMilli) {
        // Every timestamp in the same month maps to one key, with the boolean appended as text.
        // For example, a month start of M with isMonth true gives "calendar_day_event_Mtrue".
        return "calendar_day_event_" + TimeUtils.getMonthStartMillis(timeInMilli) + isMonth;
    }

    /**
     * One day's event count, stored against that day's timestamp.
     */
    public static class CalendarDayCacheEntity implements Parcelable, DayEventInfo {
        private long day;
        private int count;

        public CalendarDayCacheEntity(int eventCount, long currentDayTime) {
            count = eventCount;
            day = currentDayTime;
        }

        @Override
        public long getCurrentDayTime() {
            return day;
        }

        @Override
        public int getEventCount() {
            return count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order, a long and then an int, must match the Parcel constructor, which reads
         * them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(day);
            dest.writeInt(count);
        }

        @Override
        public void setEventCount(int count) {
            this.count = count;
        }

        protected CalendarDayCacheEntity(Parcel src) {
            day = src.readLong();
            count = src.readInt();
        }

        public static final Parcelable.Creator<CalendarDayCacheEntity> CREATOR = new Parcelable.Creator<CalendarDayCacheEntity>() {
            @Override
            public CalendarDayCacheEntity createFromParcel(Parcel src) {
                return new CalendarDayCacheEntity(src);
            }

            @Override
            public CalendarDayCacheEntity[] newArray(int size) {
                return new CalendarDayCacheEntity[size];
            }
        };
    }

    /**
     * A month's day list plus the time it was built. cacheTime is written first and the list
     * second, and the Parcel constructor reads them back in that order.
     */
    public static class CalendarMonthCache implements Parcelable {
        private List<CalendarDayCacheEntity> data;
        private long cacheTime;

        public CalendarMonthCache() {
            cacheTime = System.currentTimeMillis();
        }

        public long getCacheTime() {
            return cacheTime;
        }

        public void setData(List<CalendarDayCacheEntity> data) {
            this.data = data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(cacheTime);
            dest.writeTypedList(data);
        }

        /**
         * Restores cacheTime from the parcel rather than the current time, so an entry's age
         * survives a round trip.
         */
        protected CalendarMonthCache(Parcel src) {
            cacheTime = src.readLong();
            data = src.createTypedArrayList(CalendarDayCacheEntity.CREATOR);
        }

        public static final Parcelable.Creator<CalendarMonthCache> CREATOR = new Parcelable.Creator<CalendarMonthCache>() {
            @Override
            public CalendarMonthCache createFromParcel(Parcel src) {
                return new CalendarMonthCache(src);
            }

            @Override
            public CalendarMonthCache[] newArray(int size) {
                return new CalendarMonthCache[size];
            }
        };
    }
}
