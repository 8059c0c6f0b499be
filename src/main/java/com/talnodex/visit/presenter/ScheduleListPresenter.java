/*
 * Base for the schedule list presenters. It holds the customer code, footer flag and load counters
 * they share, saves and restores them, and picks a concrete subclass by id. Subclasses supply date
 * selection and the future, past and stop steps. groupSchedulesByDate turns a day-keyed map into
 * sorted days and labels for the view, while the filter, keyword and event hooks are empty here.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.ScheduleDataSource;
import com.talnodex.visit.schedule3.VisitScheduleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ScheduleListPresenter extends BasePresenter<ScheduleListPresenter.ScheduleListView> {

    private boolean hasFooter = false;
    /**
     * Set when the date or customer changes; subclasses check and clear it before their next
     * query.
     */
    protected boolean needsReload = false;
    /**
     * notifies the loader that when to stop the progress bar
     */
    protected int pendingLoads = 0;

    protected Context context;
    protected String customerCode;

    public ScheduleListPresenter(Context context, ScheduleListView view) {
        super();
        attachView(view);
        this.context = context;
    }

    /**
     * 设置客户code
     *
     * @param customerCode
     */
    public void setCustomerCode(String customerCode) {
        // Counts this change as a load still waiting to hide its progress; needsReload lets a
        // subclass reset its data source first.
        pendingLoads++;
        this.customerCode = customerCode;
        needsReload = true;
        updateViewState();
    }

    /**
     * 初始化时显示loading
     */
    protected void updateViewState() {
        getView().setLoadMoreVisible(true);
        getView().setRefreshing(true);
    }

    /**
     * 根据filter等信息创建不同的presenter
     *
     * @param context
     * @param id      一般为filter
     * @param view
     * @return
     */
    public static ScheduleListPresenter createPresenter(Context context, int id, ScheduleListView view) {
        ScheduleListPresenter presenter = null;
        // Ids 0 to 5 pick fixed subclasses; any other id goes to ScheduleLoader, which receives
        // the id itself.
        switch (id) {
            case 0:
                presenter = new SchedulePresenter(context, view);
                break;
            case 1:
                presenter = new DailyScheduleLoader(context, view);
                break;
            case 2:
                presenter = new CustomerScheduleListPresenter(context, view);
                break;
            case 3:
                presenter = new DaySchedulePresenter(context, view);
                break;
            case 4:
                presenter = new SearchSchedulePresenter(context, view);
                break;
            case 5:
                presenter = new RelatedScheduleLoader(context, view);
                break;
            default:
                presenter = new ScheduleLoader(context, view, id);
                break;
        }
        return presenter;
    }

    public abstract void setSelectedDate(long millis);

    public abstract void resetToToday();

    public abstract void loadFutureSchedules();

    public abstract void loadPastSchedules();


    public boolean canAddSchedule() {
        return false;
    }


    public boolean isRefreshable() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public String getEmptyText() {
        return ResourceHelper.getString2(R.string.zanwurichengjihua);
    }

    public boolean isHasFooter() {
        return hasFooter;
    }


    public void restoreState(Bundle savedInstanceState, Bundle arguments) {
        // Saved state is preferred over arguments, for both the footer flag and the customer code.
        if (savedInstanceState != null) {
            hasFooter = savedInstanceState.getBoolean("hasFooter", false);
        } else if (arguments != null) {
            hasFooter = arguments.getBoolean("hasFooter", false);
        }
        if (savedInstanceState != null) {
            String code = savedInstanceState.getString("PARAM_KEY");
            // An empty code keeps whatever customerCode already held.
            if (!TextUtils.isEmpty(code)) {
                customerCode = code;
            }
        } else if (arguments != null) {
            String code = arguments.getString("PARAM_KEY");
            if (!TextUtils.isEmpty(code)) {
                customerCode = code;
            }
        }
        // Each restore counts one pending load for the progress logic.
        pendingLoads++;
    }

    public void saveState(Bundle bundle) {
        // Writes the keys restoreState reads; customerCode may be null here.
        bundle.putBoolean("hasFooter", hasFooter);
        bundle.putString("PARAM_KEY", customerCode);
    }


    public ScheduleListResult groupSchedulesByDate(HashMap<Long, ArrayList<ScheduleEntity>> originalList) {
        ScheduleListResult scheduleResult = new ScheduleListResult();
        VisitScheduleHelper.ScheduleComparator comparator = new VisitScheduleHelper.ScheduleComparator();

        // dateArray copies the keys, so empty days can be dropped from the labels while staying in
        // the map.
        Set<Long> keys = originalList.keySet();
        List<Long> dateArray = new ArrayList<>(keys);
        Iterator<Map.Entry<Long, ArrayList<ScheduleEntity>>> iterator = originalList.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, ArrayList<ScheduleEntity>> entry = iterator.next();
            if (null == entry.getValue() || entry.getValue().size() <= 0) {
                // The key is a Long, so this calls remove(Object) and deletes by value, not by
                // index.
                dateArray.remove(entry.getKey());
            }
        }
        // Newest day first. Example: days 3, 1 and 2 with day 2 empty give labels [3, 1], and day
        // 2 stays in the returned map.
        Collections.sort(dateArray, Collections.reverseOrder());
        ArrayList<DateLabel> dateList = new ArrayList<>();
        for (Long date : dateArray) {
            ArrayList<ScheduleEntity> oneDayList = originalList.get(date);
            // Sorts each day's list in place; the returned map is the same object that was passed
            // in.
            Collections.sort(oneDayList, comparator);
            originalList.put(date, oneDayList);
            dateList.add(new DateLabel(date));
        }
        scheduleResult.groupedEntities = originalList;
        scheduleResult.dateList = dateList;

        return scheduleResult;
    }


    public void onFilterChanged(ScheduleDataSource dataSource) {
        // the default is of no use
    }

    public void onKeywordChanged(String newText) {
        // the default is of no use

    }

    public void onKeywordSubmitted(String query) {
        // the default is of no use
    }

    public void onEventChanged(ScheduleQuery scheduleEvent) {
        // the default is of no use
    }

    public abstract void stopLoading();

    //---------------------------------------------- 自定义 -------------------------------------------------------

    /**
     * 日程View
     */
    public interface ScheduleListView {

        void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities, ArrayList<DateLabel> dateList);

        void setRefreshing(boolean refreshing);

        void setLoadMoreVisible(boolean visible);

        void showProgress();

        void hideProgress();

        void showNetworkError();

        void showErrorMessage(String message);

        /**
         * Returns the map the load tasks merge fetched days into while holding its lock; the
         * results they show are built on this same map.
         */
        HashMap<Long, ArrayList<ScheduleEntity>> getScheduleMap();

        ArrayList<DateLabel> getDateList();
    }

    public static class ScheduleListResult {
        public HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities;
        public ArrayList<DateLabel> dateList;
        /**
         * Both flags default to true; groupSchedulesByDate does not set them.
         */
        public boolean showFooter = true;
        public boolean showEmptyView = true;
    }

}
