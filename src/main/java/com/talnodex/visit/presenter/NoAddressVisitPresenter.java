/*
 * Loads the schedules for one day, keyed by the "daystamp" extra of the launching intent, and
 * hands them to a visit detail view. The constructor passes itself to the view through onResult,
 * attaches the view, and builds the route loader. start() sends the load to a cached thread pool.
 * Both outcomes are posted to the main thread: success goes to showDaySchedules, and failure sets
 * a page index from a string resource.
 */
package com.talnodex.visit.presenter;

import android.content.Intent;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.contract.VisitViewContract;
import com.talnodex.visit.entity.DaySchedulesResult;
import com.talnodex.visit.schedule.RouteLoaderImpl;

public class NoAddressVisitPresenter extends WeakViewPresenter<VisitViewContract.VisitDetailView> implements VisitViewContract.Back {

    private String daystamp;

    private VisitViewContract.VisitDetailView view;

    private final RouteLoaderImpl visitRepository;

    public NoAddressVisitPresenter(VisitViewContract.VisitDetailView view, Intent intentData) {
        // With no intent, daystamp stays null and start() never loads anything.
        if (intentData != null) {
            daystamp = intentData.getStringExtra("daystamp");
        }
        if (view != null) {
            this.view = view;
            // Hands this presenter to the view before attaching it, so the view can call start()
            // and back().
            view.onResult(this);
            attachView(view);
        }
        // The loader is built from the application context even when no view was given.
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
        // A missing or empty day key skips the request entirely, and the view gets no callback.
        if (daystamp == null || daystamp.equals("")) {
            return;
        }

        // The loader call starts on a pooled background thread instead of the caller's thread.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitRepository.loadCustomerRoutes(daystamp, new DataCallback<DaySchedulesResult>() {
                    @Override
                    public void onSuccess(final DaySchedulesResult result) {
                        Log.i("VisitNacNoAddrP", "onSuccess");
                        // View updates are posted to the main thread, whichever thread the
                        // callback arrives on.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showDaySchedules(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Log.i("VisitNacNoAddrP", "onFailure");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure shows a fixed string resource; the error code and
                                // message are only used for logging.
                                getView().setPageIndex(R.string.jiazaishibai);
                            }
                        });
                    }
                });
            }
        });
    }
}
