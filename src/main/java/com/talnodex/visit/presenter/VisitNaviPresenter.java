/*
 * Loads the schedules for one day, keyed by the "daystamp" extra of the launching intent, and
 * hands them to a visit list view. The constructor passes itself to the view through onResult,
 * attaches the view, and builds a route loader from the application context. start() sends the
 * load to a cached thread pool. The result is posted to the main thread: success goes to
 * showVisit, and failure sets a page size from a string resource.
 */
package com.talnodex.visit.presenter;

import android.content.Intent;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.contract.VisitListContract;
import com.talnodex.visit.entity.DaySchedulesResult;
import com.talnodex.visit.schedule.RouteLoaderImpl;

public class VisitNaviPresenter extends WeakViewPresenter<VisitListContract.VisitListView> implements VisitListContract.ListNavigation {

    private String daystamp;

    private VisitListContract.VisitListView view;

    private final RouteLoaderImpl visitRepository;

    public VisitNaviPresenter(VisitListContract.VisitListView view, Intent intentData) {
        // A null intent leaves daystamp null, so start() does nothing.
        if (intentData != null) {
            daystamp = intentData.getStringExtra("daystamp");
        }
        if (view != null) {
            this.view = view;
            // The view receives this presenter as its navigation handler before it is attached.
            view.onResult(this);
            attachView(view);
        }
        visitRepository = new RouteLoaderImpl(SOSApplication.getAppContext());
    }

    @Override
    public void start() {
        loadVisit();
    }

    @Override
    public void back() {

    }

    private void loadVisit() {
        // A missing or empty day key skips the load, and the view is never called.
        if (daystamp == null || daystamp.equals("")) {
            return;
        }

        // The loader runs on a pooled thread so the caller is not blocked.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitRepository.loadCustomerRoutes(daystamp, new DataCallback<DaySchedulesResult>() {
                    @Override
                    public void onSuccess(final DaySchedulesResult result) {
                        Log.i("VisitNaviPresenter", "onSuccess");
                        // Updates to the view go through postToMainThread, whatever thread
                        // delivers the callback.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showVisit(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Log.i("VisitNaviPresenter", "onFailure");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure uses a fixed string resource; the error code and message
                                // are only logged.
                                getView().setPageSize(R.string.jiazaishibai);
                            }
                        });
                    }
                });
            }
        });
    }

}
