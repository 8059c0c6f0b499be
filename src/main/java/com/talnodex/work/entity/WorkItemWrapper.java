/*
 * Holds one page of work items as a Parcelable list, and WrapperWorkIem splits a flat item list
 * into such pages of at most maxCount items, keeping the original order.
 */
package com.talnodex.work.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class WorkItemWrapper implements Parcelable {

    private ArrayList<WorkItem> workItemList;

    public WorkItemWrapper(ArrayList<WorkItem> workItemList) {
        this.workItemList = workItemList;
    }

    public WorkItemWrapper() {

    }

    public List<WorkItem> getWorkItemList() {
        return workItemList;
    }

    public void setWorkItemList(ArrayList<WorkItem> workItemList) {
        this.workItemList = workItemList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each WorkItem as a Parcelable; the Parcel constructor reads them back
        // into a fresh list.
        dest.writeList(this.workItemList);
    }

    protected WorkItemWrapper(Parcel in) {
        this.workItemList = new ArrayList<>();
        in.readList(this.workItemList, WorkItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<WorkItemWrapper> CREATOR = new Parcelable.Creator<WorkItemWrapper>() {
        @Override
        public WorkItemWrapper createFromParcel(Parcel source) {
            return new WorkItemWrapper(source);
        }

        @Override
        public WorkItemWrapper[] newArray(int size) {
            return new WorkItemWrapper[size];
        }
    };

    /**
     * Splits srcList into pages of maxCount items, and the last page holds the remainder. Example:
     * 10 items with maxCount 4 give groups 2 and mod 2, so pages [0,4), [4,8) and [8,10). An empty
     * source returns null, and maxCount 0 throws ArithmeticException.
     */
    public static ArrayList<WorkItemWrapper> WrapperWorkIem(@NonNull List<WorkItem> srcList, int maxCount) {
        if (srcList.size() < 1) return null;
        ArrayList<WorkItemWrapper> items = new ArrayList<>();
        int groups = srcList.size() / maxCount;
        int mod = srcList.size() % maxCount;
        if (groups > 0) {
            for (int i = 1; i <= groups; i++) {
                // Each page copies its sublist into a new ArrayList, so no page stays a view of
                // srcList.
                ArrayList<WorkItem> workItems = new ArrayList<>(srcList.subList((i - 1) * maxCount, i * maxCount));
                WorkItemWrapper itemWrapper = new WorkItemWrapper(workItems);
                items.add(itemWrapper);
            }
        }
        if (mod > 0) {
            ArrayList<WorkItem> workItems = new ArrayList<>(srcList.subList(srcList.size() - mod, srcList.size()));
            WorkItemWrapper itemWrapper = new WorkItemWrapper(workItems);
            items.add(itemWrapper);
        }
        return items;
    }
}
