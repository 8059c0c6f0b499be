/*
 * Loads a customer's schedules one day at a time around a selected date and hands them to a
 * ScheduleListView. loadFutureSchedules and loadPastSchedules each check the network, cancel
 * running tasks through cancelTasks, then start a background task with customerCode. The next-day
 * task queries the store at nextDayStart, and the previous-day task queries one day earlier. Each
 * task merges the response into the view's own schedule map while holding a lock on that map,
 * groups it with groupSchedulesByDate, and posts showSchedules to the main thread, with an empty
 * map and list when there is nothing to show. resetToToday and setSelectedDate only move
 * nextDayStart and set needsReload, and the store's onDestroy and onPause then run on the next
 * load, before its task starts.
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
import com.talnodex.visit.schedule.ScheduleRepository;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule4.ScheduleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DailyScheduleLoader extends ScheduleListPresenter
{
    /**
     * One reference per direction; cancelTasks cancels the last task started in each direction
     * before any new task starts.
     */
    private NextDayLoadTask nextDayTask = null;

    private PreviousDayLoadTask previousDayTask = null;

    /**
     * Start of the day after the selected one: the value startOfDay returns plus 86,400,000 ms (24
     * h). If startOfDay returns T, the next-day task queries at T + 86,400,000 and the
     * previous-day task queries at T.
     */
    private long nextDayStart;

    private ScheduleRepository scheduleStore;

    public DailyScheduleLoader(Context context, ScheduleListView parent)
    {
        super(context, parent);

        nextDayStart = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis())
                + 24 * 60 * 60 * 1000;

        scheduleStore = new ScheduleVisitDelegate(context);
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

        // Tags the saved state with 1 under "used_in" after the base class has written its
        // entries; the sibling loaders write 5 and -1.
        outState.putInt("used_in", 1);
    }

    @Override
    public void resetToToday()
    {
        // Only moves the date and flags a reload; nothing is fetched until loadFutureSchedules or
        // loadPastSchedules runs, and the flag makes that call run the store calls in cancelTasks
        // first.
        nextDayStart = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis())
                + 24 * 60 * 60 * 1000;

        needsReload = true;
    }

    @Override
    public void setSelectedDate(long date)
    {
        // The passed time goes through startOfDay before one day is added, the same rule the
        // constructor applies to the current time.
        nextDayStart = ScheduleUtils.TimeUtils.startOfDay(date) + 24 * 60 * 60 * 1000;

        needsReload = true;
    }

    @Override
    public void loadFutureSchedules()
    {
        // With no network only the error is posted; running tasks are neither cancelled nor
        // replaced.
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
            // Cancelling first leaves only the newest task uncancelled and runs any pending store
            // calls before the new query.
            cancelTasks();

            nextDayTask = new NextDayLoadTask();
            // customerCode is the task's only parameter; a null or empty array makes the task
            // return null and show an empty list.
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
            // Same order as loadFutureSchedules: cancel and run store calls first, then start the
            // previous-day task.
            cancelTasks();

            previousDayTask = new PreviousDayLoadTask();
            previousDayTask.executeOnExecutor(ThreadPools.getCachedExecutor(), new String[] { customerCode });
        }
    }

    private void cancelTasks()
    {
        // needsReload is set by resetToToday and setSelectedDate; onDestroy then onPause run once,
        // and clearing the flag makes later loads for the same date skip them.
        if (needsReload)
        {
            scheduleStore.onDestroy();
            scheduleStore.onPause();
            needsReload = false;
        }

        if (previousDayTask != null)
        {
            // The tasks check isCancelled after the fetch, after merging and in onPostExecute, so
            // a cancelled task's response is not shown.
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
            // Progress is shown only while pendingLoads is above zero; onPostExecute then hides it
            // and resets the counter.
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

            ScheduleListResult result = null;
            // A missing customer code returns null, which onPostExecute turns into an empty list
            // on screen.
            if (params == null || params.length < 1)
            {
                return result;
            }

            // Blocking fetch on the executor thread; the cancel check right after it drops the
            // response if another load started meanwhile.
            RelatedScheduleResult relatedResult = scheduleStore.getEmployeeSchedules(nextDayStart, params[0]);
            if (isCancelled())
            {
                return null;
            }

            if (relatedResult == null)
            {
                return null;
            }

            // A detached view yields null, so nothing is merged into it.
            if (!isViewAttached())
            {
                return null;
            }

            HashMap<Long, ArrayList<ScheduleEntity>> map = getView().getScheduleMap();

            // The view's own map is changed in place, so both load tasks lock it for the whole
            // merge and grouping; putAll lets later items replace earlier lists that share a key.
            synchronized (map)
            {
                if (relatedResult != null && relatedResult.getItems() != null)
                {
                    for (HashMap<Long, ArrayList<ScheduleEntity>> i : relatedResult.getItems())
                    {
                        map.putAll(i);
                    }
                }
                result = groupSchedulesByDate(map);
            }
            if (isCancelled())
            {
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final ScheduleListResult result)
        {
            // With pendingLoads above zero, a cancelled task only decrements it and leaves
            // progress shown, while a finished one sets it to zero and hides progress. Example:
            // from 2, one cancelled task leaves 1, and the next finished task sets 0.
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

            // A null result from any early return still reaches the view as an empty map and date
            // list.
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

            // Unlike the next-day task, progress is shown on every run with a valid parameter,
            // whatever pendingLoads holds.
            postToMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getView().showProgress();
                }
            });

            // Queries one day before nextDayStart, which is the startOfDay value the date was
            // derived from, through a different store method than the next-day task.
            RelatedScheduleResult relatedResult = scheduleStore.getProjectSchedules(nextDayStart - 24 * 60 * 60
                    * 1000, params[0]);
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

            HashMap<Long, ArrayList<ScheduleEntity>> map = getView().getScheduleMap();

            synchronized (map)
            {
                if (relatedResult != null && relatedResult.getItems() != null)
                {
                    for (HashMap<Long, ArrayList<ScheduleEntity>> i : relatedResult.getItems())
                    {
                        map.putAll(i);
                    }
                }
                result = groupSchedulesByDate(map);
            }
            if (isCancelled())
            {
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final ScheduleListResult result)
        {
            // hideProgress is posted before the cancel check. pendingLoads is not changed by
            // previous-day loads.
            postToMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getView().hideProgress();
                }

            });
            // Hiding first means a cancelled load still clears the progress its doInBackground
            // showed.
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
}
