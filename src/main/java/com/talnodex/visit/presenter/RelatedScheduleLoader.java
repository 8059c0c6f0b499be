/*
 * Loads related schedules around a selected date and merges each response into copies of the
 * view's data rather than into the view's map itself. loadFutureSchedules and loadPastSchedules
 * check the network, call cancelTasks and start a task with customerCode. The next-day task calls
 * getDaySchedules at nextDayStart, and the previous-day task calls getWeekSchedules one day
 * earlier. Both tasks pass the response to mergeRelatedResult, whose sorted result is posted to
 * showSchedules on the main thread. resetToToday and setSelectedDate move nextDayStart and set
 * needsReload; canAddSchedule reports that flag, and the next cancelTasks clears it after calling
 * relatedStore.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.os.Bundle;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule4.ScheduleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public class RelatedScheduleLoader extends ScheduleListPresenter
{
    private NextDayLoadTask nextDayTask = null;

    private PreviousDayLoadTask previousDayTask = null;

    /**
     * Start of the day after the selected one: startOfDay's result plus 86,400,000 ms; the
     * previous-day task subtracts that day back out.
     */
    private long nextDayStart;

    private ScheduleVisitDelegate relatedStore;

    public RelatedScheduleLoader(Context context, ScheduleListView parent)
    {
        super(context, parent);

        nextDayStart = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis())
                + 24 * 60 * 60 * 1000;

        relatedStore = new ScheduleVisitDelegate(context);
    }

    @Override
    public void stopLoading()
    {
        cancelTasks();
    }

    @Override
    public void saveState(Bundle outState)
    {
        super.saveState(outState);

        // Tag 5 under "used_in", written after the base class state.
        outState.putInt("used_in", 5);
    }

    @Override
    public boolean canAddSchedule()
    {
        // Returns true only between a date change (resetToToday or setSelectedDate) and the next
        // load, whose cancelTasks clears the flag.
        return needsReload;
    }

    @Override
    public void resetToToday()
    {
        nextDayStart = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis())
                + 24 * 60 * 60 * 1000;

        needsReload = true;
    }

    @Override
    public void loadFutureSchedules()
    {
        // With no network only the error is posted; tasks already running are left alone.
        if (!TimeUtils.isNetworkAvailable(getActivity2()))
        {
            postToMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getView().showNetworkError();
                }
            });
        }
        else
        {
            // Cancels older tasks and runs any pending store calls before the new query starts.
            cancelTasks();

            nextDayTask = new NextDayLoadTask();
            nextDayTask.executeOnExecutor(ThreadPools.getCachedExecutor(), new String[] { customerCode });
        }
    }

    @Override
    public void loadPastSchedules()
    {
        if (!TimeUtils.isNetworkAvailable(getActivity2()))
        {
            postToMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getView().showNetworkError();
                }
            });
        }
        else
        {
            // Same order as loadFutureSchedules, then the previous-day task starts.
            cancelTasks();

            previousDayTask = new PreviousDayLoadTask();
            previousDayTask.executeOnExecutor(ThreadPools.getCachedExecutor(), new String[] { customerCode });
        }
    }

    @Override
    public void setSelectedDate(long date)
    {
        // Same rule as the constructor: the date goes through startOfDay and one day is added.
        // Nothing loads until the next load call.
        nextDayStart = ScheduleUtils.TimeUtils.startOfDay(date) + 24 * 60 * 60 * 1000;

        needsReload = true;
    }

    private void cancelTasks()
    {
        // Runs once per date change: onLoadMore then onRefresh on relatedStore, then the flag is
        // cleared, which also makes canAddSchedule return false.
        if (needsReload)
        {
            relatedStore.onLoadMore();
            relatedStore.onRefresh();
            needsReload = false;
        }

        if (previousDayTask != null)
        {
            previousDayTask.cancel(true);
        }

        if (nextDayTask != null)
        {
            nextDayTask.cancel(true);
        }
    }

    private class NextDayLoadTask extends BaseAsyncTask<String, Integer, ScheduleListResult>
    {
        @Override
        protected ScheduleListResult doInBackground(String... params)
        {
            ScheduleListResult result = null;

            // Progress is shown only while pendingLoads is above zero; this class shows no
            // progress for previous-day loads.
            if (pendingLoads > 0)
            {
                postToMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getView().showProgress();
                    }
                });
            }

            if (params == null || params.length < 1)
            {
                return result;
            }

            // Blocking call on the executor thread; the result is dropped if the task was
            // cancelled while it ran.
            RelatedScheduleResult relatedResult = relatedStore.getDaySchedules(nextDayStart, params[0]);
            if (isCancelled())
            {
                return null;
            }

            if (relatedResult == null)
            {
                return null;
            }

            // mergeRelatedResult reads the view's map and date list, so it is skipped when the
            // view is detached.
            if (!isViewAttached())
            {
                return null;
            }

            // No lock is taken here because mergeRelatedResult writes only to its own copies,
            // never into the view's map.
            result = mergeRelatedResult(relatedResult);
            if (isCancelled())
            {
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final ScheduleListResult result)
        {
            // With pendingLoads above zero, a cancelled task decrements it and returns, leaving
            // progress shown; a finished one zeroes it and hides progress. Example: from 1, a
            // finished task sets 0 and posts hideProgress.
            if (pendingLoads > 0)
            {
                if (isCancelled())
                {
                    pendingLoads = pendingLoads - 1;
                    return;
                }
                pendingLoads = 0;
                postToMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getView().hideProgress();
                    }
                });
            }

            if (isCancelled())
            {
                return;
            }

            // Null from any early return is shown as an empty map and date list.
            if (result == null)
            {
                postToMainThread(new Runnable()
                {
                    public void run()
                    {
                        getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(),
                                new ArrayList<DateLabel>());
                    }
                });
            }
            else
            {
                postToMainThread(new Runnable()
                {
                    public void run()
                    {
                        getView().showSchedules(result.groupedEntities, result.dateList);
                    }
                });
            }
        }
    }

    private class PreviousDayLoadTask extends BaseAsyncTask<String, Integer, ScheduleListResult>
    {
        @Override
        protected ScheduleListResult doInBackground(String... params)
        {
            ScheduleListResult result = null;
            if (params == null || params.length < 1)
            {
                return result;
            }

            // Queries at nextDayStart minus one day, the startOfDay value of the selected date,
            // with getWeekSchedules instead of getDaySchedules.
            RelatedScheduleResult relatedResult = relatedStore.getWeekSchedules(nextDayStart
                    - 24 * 60 * 60 * 1000, params[0]);
            if (isCancelled())
            {
                return null;
            }

            if (relatedResult == null)
            {
                return null;
            }

            if (!isViewAttached())
            {
                return null;
            }

            result = mergeRelatedResult(relatedResult);
            if (isCancelled())
            {
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final ScheduleListResult result)
        {
            // No progress handling here: this task neither shows nor hides progress and leaves
            // pendingLoads untouched.
            if (isCancelled())
            {
                return;
            }

            if (result == null)
            {
                postToMainThread(new Runnable()
                {
                    public void run()
                    {
                        getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(),
                                new ArrayList<DateLabel>());
                    }
                });
            }
            else
            {
                postToMainThread(new Runnable()
                {
                    public void run()
                    {
                        getView().showSchedules(result.groupedEntities, result.dateList);
                    }
                });
            }
        }
    }

    /**
     * Linear search by compareTo rather than equals, so two labels count as the same date whenever
     * compareTo returns 0; an empty list gives false.
     */
    private static boolean containsDate(ArrayList<DateLabel> dateList, DateLabel label)
    {
        for (DateLabel listed : dateList)
        {
            if (listed.compareTo(label) == 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges one response into copies of the view's map and date list and returns them sorted:
     * this runs off the main thread, and the list's adapter gets the copies through showSchedules.
     * A null or empty response still sorts and returns the view's current data.
     */
    private ScheduleListResult mergeRelatedResult(RelatedScheduleResult entity)
    {
        ScheduleListResult result = new ScheduleListResult();

        // The copy is shallow: it holds the same list objects as the view's map, but replacing
        // entries below leaves the view's map itself unchanged.
        HashMap<Long, ArrayList<ScheduleEntity>> groupedMap = new HashMap<>(getView().getScheduleMap());

        ArrayList<DateLabel> dateList = new ArrayList<>(getView().getDateList());
        if (entity == null)
        {
            Collections.sort(dateList);

            result.groupedEntities = groupedMap;
            result.dateList = dateList;

            return result;
        }

        ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> items = entity.getItems();
        // A list holding only null or empty maps passes this check; the loop skips each of them,
        // so nothing new is merged.
        if (items == null || items.size() <= 0)
        {
            Collections.sort(dateList);

            result.groupedEntities = groupedMap;
            result.dateList = dateList;

            return result;
        }

        HashMap<Long, ArrayList<ScheduleEntity>> lists = new HashMap<Long, ArrayList<ScheduleEntity>>();
        for (HashMap<Long, ArrayList<ScheduleEntity>> i : items)
        {
            if (i == null || i.size() <= 0)
            {
                continue;
            }

            // Maps are combined in order, so when two items hold the same key, the later item's
            // list wins.
            lists.putAll(i);
        }

        // Grouping runs only on the response, not on the copied map, so tempResult holds just the
        // new entries and their dates.
        ScheduleListResult tempResult = groupSchedulesByDate(lists);

        // Entries from the response replace copied entries with the same key.
        groupedMap.putAll(tempResult.groupedEntities);

        // New dates are appended only when no date already listed compares equal to them. The sort
        // then puts the list in ascending order.
        for (DateLabel label : tempResult.dateList)
        {
            // Example: copied dates A and C plus response dates B and C append only B, since C
            // compares equal; sorting A, C, B then gives A, B, C.
            if (!containsDate(dateList, label))
            {
                dateList.add(label);
            }
        }

        Collections.sort(dateList);

        result.groupedEntities = groupedMap;
        result.dateList = dateList;

        return result;
    }
}
