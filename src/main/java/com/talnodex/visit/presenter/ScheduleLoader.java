/*
 * Loads schedules from a ScheduleDataSource supplied through onFilterChanged and merges them into
 * the view's schedule map. loadFutureSchedules starts a ScheduleLoadTask and loadPastSchedules a
 * ScheduleReloadTask, each after a network check and cancelTasks. The two tasks differ only in the
 * third argument to queryScheduleMap: false for the load task, true for the reload task. The ready
 * flag is true after construction and after resetToToday, and each task copies it when created, so
 * only the first task started after either of those passes true as the last argument. Each task
 * copies the returned lists into the view's map while holding a lock on it, groups them with
 * groupSchedulesByDate and posts showSchedules on the main thread.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.os.Bundle;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.ScheduleDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleLoader extends ScheduleListPresenter
{
    /**
     * True until a task starts, and again after resetToToday; each task reads it once, when it is
     * created.
     */
    private boolean ready = true;

    /**
     * Passed unchanged to every queryScheduleMap call.
     */
    private int scheduleType;

    private ScheduleDataSource scheduleSource;

    private ScheduleLoadTask loadTask = null;

    private ScheduleReloadTask reloadTask = null;

    public ScheduleLoader(Context context, ScheduleListView parent, int type)
    {
        super(context, parent);
        this.scheduleType = type;
    }

    @Override
    public void stopLoading()
    {
        cancelTasks();
    }

    @Override
    public void onFilterChanged(ScheduleDataSource source)
    {
        super.onFilterChanged(source);
        // scheduleSource stays null until onFilterChanged runs. onBack and resetToToday check for null
        // before using it.
        this.scheduleSource = source;
    }

    @Override
    public void saveState(Bundle outState)
    {
        super.saveState(outState);

        // Tag -1 under "used_in", written after the base class state.
        outState.putInt("used_in", -1);
    }

    @Override
    public void onBack()
    {
        // Clears the data source before the base class handles back.
        if (scheduleSource != null)
        {
            scheduleSource.clear();
        }

        super.onBack();
    }

    @Override
    public void resetToToday()
    {
        // Refreshes the data source if one is set, and rearms ready so the next task started
        // passes true as its last query argument.
        if (scheduleSource != null)
        {
            scheduleSource.refresh();
        }

        ready = true;
    }

    @Override
    public void setSelectedDate(long date)
    {
        // The date is ignored; selecting any date resets the same way resetToToday does.
        resetToToday();
    }

    @Override
    public void loadFutureSchedules()
    {
        // With no network only the error is posted, and ready keeps its value.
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
            cancelTasks();

            // The task copies ready into readyAtStart when it is constructed, before ready is set
            // to false two steps later.
            loadTask = new ScheduleLoadTask();
            loadTask.executeOnExecutor(ThreadPools.getCachedExecutor(), new String[] { customerCode });

            // Set only after a task has started, so a failed network check leaves the next load
            // still seeing true.
            ready = false;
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
            cancelTasks();

            reloadTask = new ScheduleReloadTask();
            reloadTask.executeOnExecutor(ThreadPools.getCachedExecutor(), new String[] { customerCode });

            ready = false;
        }
    }

    private void cancelTasks()
    {
        // Only cancels; this loader has no store calls here, since resetToToday and onBack act on
        // the data source instead.
        if (reloadTask != null)
        {
            reloadTask.cancel(true);
        }

        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
    }

    private class ScheduleLoadTask extends BaseAsyncTask<String, Integer, ScheduleListResult>
    {
        /**
         * Initialised when the task is constructed, so it keeps the ready value from before
         * loadFutureSchedules sets ready to false.
         */
        private final boolean readyAtStart = ready;

        @Override
        protected ScheduleListResult doInBackground(String... params)
        {
            // params only guards against a missing argument; the query below reads the
            // customerCode field directly.
            if (params == null || params.length < 1)
            {
                return null;
            }

            ScheduleListResult result = null;

            // Blocking query with false as the third argument; the reload task passes true
            // instead.
            HashMap<Long, List<ScheduleEntity>> scheduleMap = scheduleSource.queryScheduleMap(customerCode,
                    scheduleType, false, readyAtStart);
            if (isCancelled())
            {
                return null;
            }

            if (scheduleMap == null)
            {
                return null;
            }

            if (!isViewAttached())
            {
                return null;
            }

            HashMap<Long, ArrayList<ScheduleEntity>> map = getView().getScheduleMap();

            // Each returned list is copied into a new ArrayList and replaces the view's entry for
            // that key, under a lock on the view's map that the reload task also takes.
            synchronized (map)
            {
                if (scheduleMap != null)
                {
                    for (Map.Entry<Long, List<ScheduleEntity>> entry : scheduleMap.entrySet())
                    {
                        map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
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
            // A cancelled task posts nothing, and this class has no progress handling.
            if (isCancelled())
            {
                return;
            }

            // Any early null return shows an empty map and date list.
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

    private class ScheduleReloadTask extends BaseAsyncTask<String, Integer, ScheduleListResult>
    {
        private final boolean readyAtStart = ready;

        @Override
        protected ScheduleListResult doInBackground(String... params)
        {
            if (params == null || params.length < 1)
            {
                return null;
            }

            ScheduleListResult result = null;

            // Same query as the load task except for true as the third argument.
            HashMap<Long, List<ScheduleEntity>> scheduleMap = scheduleSource.queryScheduleMap(customerCode,
                    scheduleType, true, readyAtStart);
            if (isCancelled())
            {
                return null;
            }

            if (scheduleMap == null)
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
                if (scheduleMap != null)
                {
                    for (Map.Entry<Long, List<ScheduleEntity>> entry : scheduleMap.entrySet())
                    {
                        map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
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
