/*
 * Keeps a list of named agenda filters in step between a FilterView and a FilterRepository.
 * Repository work runs on the shared cached executor, and results reach the view through the
 * view's Handler. In applyFilter, applyFilterWithCallback and deleteFilter, the view is changed
 * first on the caller's thread and the repository afterwards. Filters are addressed by their int
 * code, which is also the index passed to the view and the repository. A new filter is checked,
 * numbered and inserted under one static lock.
 */
package com.talnodex.visit.presenter;

import android.os.Handler;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubAgendaFilterPresenter {

    private FilterView view;
    private FilterRepository repository;
    /**
     * The lock is static, so the name check and the insert in saveNewFilter are serialised across
     * all presenter instances, and two saves of the same name cannot both pass hasFilterName.
     */
    private static final Object SAVE_LOCK = new Object();

    public SubAgendaFilterPresenter(FilterView view, FilterRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadFilters(final int uid) {
        // showLoading is posted before the query starts, and showFilters follows on the same
        // Handler.
        view.getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showLoading();
            }
        });

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, and the list is handed to the view exactly as
                // returned, null included.
                final List<SubAgendaFiltersActivity.AgendaFilter> filters = repository.queryFilters(uid);

                view.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showFilters(filters);
                    }
                });
            }
        });
    }

    public void saveNewFilter(final String filterName, final ArrayList<MenuItem> items) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                synchronized (SAVE_LOCK) {
                    boolean filterExist = repository.hasFilterName(filterName);
                    // A duplicate name only shows the resource toast; nothing is inserted and the
                    // view gets no new filter.
                    if (filterExist) {
                        view.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(
                                        SOSApplication.getAppContext(),
                                        ResourceHelper.getString2(R.string.yijingcunzaicibiaoqianmingcheng_));
                            }
                        });
                        return;
                    }
                    // userIds keeps the raw item codes for storage, while the JSON array of the
                    // same codes is resolved into display codes for the view.
                    final List<String > userIds = new ArrayList<>();
                    JSONArray array = new JSONArray();
                    for (MenuItem item : items) {
                        array.put(item.getCode());
                        userIds.add(item.getCode());
                    }

                    final List<String> codes = VisitFilterHelper.resolveFilterCodesByOrg(array);
                    // The new filter's code is one above nextOrder: if nextOrder returns 4, the
                    // view gets a filter with code 5.
                    final int order = repository.nextOrder();

                    // The post is queued while the lock is held but runs later on the Handler, so
                    // addFilter may run before or after insertFilter completes.
                    view.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            SubAgendaFiltersActivity.AgendaFilter agendaFilterNew
                                    = new SubAgendaFiltersActivity.AgendaFilter();
                            agendaFilterNew.setCode(order + 1);
                            agendaFilterNew.setName(filterName);
                            agendaFilterNew.setDefault(false);
                            agendaFilterNew.setFixed(false);
                            agendaFilterNew.setUserItems(codes);
                            view.addFilter(agendaFilterNew);
                        }
                    });

                    // Still inside SAVE_LOCK, so the next save's hasFilterName sees this name.
                    repository.insertFilter(filterName, userIds);
                }
            }
        });
    }

    public void updateFilterItems(final int index, final ArrayList<MenuItem> items) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                JSONObject filterJson = repository.findFilter(index);
                // An index the repository does not know is ignored, with no view update.
                if (filterJson != null) {
                    JSONArray array = new JSONArray();
                    for (MenuItem item : items) {
                        array.put(item.getCode());
                    }
                    // Index 1 resolves its codes with resolveFilterCodes; every other index uses
                    // resolveFilterCodesByOrg, the same resolver as new filters.
                    if (index == 1) {
                        final List<String> codes = VisitFilterHelper.resolveFilterCodes(array);
                        view.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.showCodes(index, codes);
                            }
                        });
                    } else {
                        final List<String> codes = VisitFilterHelper.resolveFilterCodesByOrg(array);

                        view.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.showCodes(index, codes);
                            }
                        });
                    }

                    // The stored items are replaced after the view update is posted, using the
                    // MenuItem list rather than the resolved codes.
                    repository.replaceItems(index, items);
                }
            }
        });
    }

    public void applyFilter(final SubAgendaFiltersActivity.AgendaFilter filter) {
        // The first call while the first-use flag is set only swaps the filter in the view and
        // clears the flag, and no order is written. Later calls clear the view by code and persist
        // the order in the background.
        if (PreferenceHelper.isSubagendaFirstUseDefault()) {
            PreferenceHelper.setSubagendaFirstUseDefault(false);
            view.replaceFilter(filter);
        } else {
            view.clearFilters(filter.getCode());
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    repository.updateOrder(filter.getCode());
                }
            });
        }
    }

    /**
     * Same flow as applyFilter, but callback.onSaved runs on the view's Handler once updateOrder
     * returns. In the first-use branch, the callback is not called.
     */
    public void applyFilterWithCallback(final SubAgendaFiltersActivity.AgendaFilter filter, final FilterSaveCallback callback) {
        if (PreferenceHelper.isSubagendaFirstUseDefault()) {
            PreferenceHelper.setSubagendaFirstUseDefault(false);
            view.replaceFilter(filter);
        } else {
            view.clearFilters(filter.getCode());
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    repository.updateOrder(filter.getCode());

                    view.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved();
                        }
                    });
                }
            });
        }
    }

    public void deleteFilter(final SubAgendaFiltersActivity.AgendaFilter filter) {
        // The view drops the filter immediately, and the repository delete follows on the executor
        // with no result reported.
        view.removeFilterAt(filter.getCode());
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                repository.deleteFilterAt(filter.getCode());
            }
        });
    }

    /**
     * Calls made through getHandler run on that Handler's thread. removeFilterAt, clearFilters and
     * replaceFilter are called directly on the presenter caller's thread.
     */
    public interface FilterView {
        void showFilters(List<SubAgendaFiltersActivity.AgendaFilter> filters);
        void showCodes(int index, List<String> codes);
        void addFilter(SubAgendaFiltersActivity.AgendaFilter filter);
        void removeFilterAt(int index);
        void showLoading();

        void clearFilters(int filterIndex);
        void replaceFilter(SubAgendaFiltersActivity.AgendaFilter filter);

        Handler getHandler();
    }

    public interface FilterSaveCallback {
        void onSaved();
    }

    /**
     * Every call this presenter makes on the repository runs on an executor thread, so
     * implementations may block.
     */
    public interface FilterRepository {
        JSONObject findFilter(int index);
        void replaceItems(int index, List<MenuItem> items);

        void updateOrder(int filterIndex);
        void deleteFilterAt(int index);

        int nextOrder();
        boolean hasFilterName(String name);
        void insertFilter(String name, List<String> codes);

        List<SubAgendaFiltersActivity.AgendaFilter> queryFilters(int uid);
        void saveAllFilters(List<SubAgendaFiltersActivity.AgendaFilter> filters);
    }
}
