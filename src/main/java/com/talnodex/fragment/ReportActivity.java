/*
 * Hosts ReportFragment in the fl_container view, and on each creation starts a one-off background
 * task that calls addFunctionMenus on a department service.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.mgm.jdy.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportActivity extends UserTrackActivity {

    private final String fragmentTag = "REPORT_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstpage_report_activity_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment is found again by its tag and reused instead of adding a
        // second one.
        ReportFragment fragment = (ReportFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new ReportFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.fl_container, fragment, fragmentTag).commit();
        preloadData();
    }

    private void preloadData() {
        // Runs the preload once on a background thread
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new PreloadTask());
        // Each call makes a new single-thread executor; shutdown lets the queued task finish and
        // then ends the thread.
        executorService.shutdown();
    }

    /**
     * A static nested class, so the task holds no reference to the activity while it runs.
     */
    private static class PreloadTask implements Runnable {
        @Override
        public void run() {
            DepartmentProviderFactory.createDepartmentService().addFunctionMenus();
        }
    }
}
