/*
 * Carries a schedule search result: an int has-data flag, the search start and end times, and a
 * list of maps from Long keys to ScheduleEntity lists. Data moves through a Parcel, with the list
 * sent by Java serialization. getItemAsList folds that list into one map with copied List values.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchScheduleResult implements Parcelable {
    /**
     * hasData() treats only HAS_DATA_YES as true, so any other stored int counts as no data.
     */
    public static final int HAS_DATA_NONE = 0;
    public static final int HAS_DATA_YES = 1;

    private int hasData;
    private long searchStartTime;// 获取日程列表搜索起始
    private long searchEndTime;//获取日程列表搜索结束
    private ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> item;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasData);
        dest.writeLong(this.searchStartTime);
        dest.writeLong(this.searchEndTime);
        dest.writeSerializable(this.item);
    }

    public SearchScheduleResult() {
    }

    protected SearchScheduleResult(Parcel in) {
        this.hasData = in.readInt();
        this.searchStartTime = in.readLong();
        this.searchEndTime = in.readLong();
        this.item = (ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>>) in.readSerializable();
    }

    public static final Parcelable.Creator<SearchScheduleResult> CREATOR = new Parcelable
            .Creator<SearchScheduleResult>() {
        @Override
        public SearchScheduleResult createFromParcel(Parcel source) {
            return new SearchScheduleResult(source);
        }

        @Override
        public SearchScheduleResult[] newArray(int size) {
            return new SearchScheduleResult[size];
        }
    };

    public int getHasData() {
        return hasData;
    }

    public boolean hasData() {
        return HAS_DATA_YES == hasData;
    }

    /**
     * The boolean form stores 1 or 0, matching the constants; the int setter below stores any
     * value as given, so setHasData(2) makes hasData() false.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData ? 1 : 0;
    }

    public void setHasData(int hasData) {
        this.hasData = hasData;
    }

    public ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> getItem() {
        return item;
    }

    /**
     * Merges every map of the list into one map, and a key found in several maps keeps the last
     * map's list, e.g. [{5:[a]}, {5:[b], 7:[c]}] gives {5:[b], 7:[c]}. Returns null when item is
     * null and an empty map when item is empty.
     */
    public HashMap<Long, List<ScheduleEntity>> getItemAsList() {
        if (item == null) {
            return null;
        } else {
            HashMap<Long, List<ScheduleEntity>> itemRet = new HashMap<>();
            for (HashMap<Long, ArrayList<ScheduleEntity>> itemTemp : item) {
                for (Map.Entry<Long, ArrayList<ScheduleEntity>> entityEntry : itemTemp.entrySet()) {
                    List<ScheduleEntity> entities = entityEntry.getValue();
                    // Each value list is copied, so changing a returned list leaves item
                    // untouched, though the ScheduleEntity objects are shared; a null map or null
                    // value list inside item throws.
                    List<ScheduleEntity> entitiesRet = new ArrayList<>();
                    entitiesRet.addAll(entities);
                    itemRet.put(entityEntry.getKey(), entitiesRet);
                }
            }
            return itemRet;
        }
    }


    public void setItem(ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> item) {
        this.item = item;
    }

    public long getSearchEndTime() {
        return searchEndTime;
    }

    public void setSearchEndTime(long searchEndTime) {
        this.searchEndTime = searchEndTime;
    }

    public long getSearchStartTime() {
        return searchStartTime;
    }

    public void setSearchStartTime(long searchStartTime) {
        this.searchStartTime = searchStartTime;
    }
}
