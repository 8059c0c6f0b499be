/*
 * Pages through the current user's execution-work plugin records by keyword, 20 per page.
 * loadExeWork sets the page counter before the search: back to 1 for a new search, or up by one
 * for loading more. It then queries on a pool thread and passes the results to the view with the
 * loadMore flag, so the view can replace or append. A failed load-more steps the counter back.
 */
package com.talnodex.schedule.report.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.api.PluginDataSource;
import com.talnodex.ent_plugin.data.entity.EmployeePlugin;
import com.talnodex.schedule.report.view.PluginListView;

import java.util.List;

public class ExeWorkPresenter extends BasePresenter<PluginListView> {
    private PluginDataSource dataSource;
    /**
     * The page counter is 1-based and shared across calls; it is read on the pool thread when the
     * search runs.
     */
    private int pageIndex = 1;

    public ExeWorkPresenter(PluginListView view) {
        attachView(view);
        dataSource = new CompositePluginApi(getActivity());
    }

    public void loadExeWork(final String keyword, final boolean loadMore, final String address) {
        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The page size of 20 is fixed.
                dataSource.searchRecords("SCHEDULE_EXE_WORK", UserInfo.getUserInfo().getEmpCode(), keyword, 20, pageIndex, new DataCallback<List<EmployeePlugin>>() {
                    @Override
                    public void onSuccess(final List<EmployeePlugin> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showPlugins(data, loadMore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadMore) {
                                    // Example: a load-more from page 2 moves to 3; if it fails,
                                    // the counter returns to 2, so the next load-more asks for
                                    // page 3 again. A failed first-page load leaves it at 1.
                                    pageIndex--;
                                }
                                getView().showError(message);
                            }
                        });
                    }
                });
            }
        });
    }
}
