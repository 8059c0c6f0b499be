/*
 * Searches projects by keyword off the main thread and hands the results to the attached view. It
 * shows a progress dialog, queries the repository on the IO executor, then posts the list back to
 * the main thread to hide the dialog and show the items.
 */
package com.talnodex.hqcrm.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.hqcrm.bean.BaseOnlineBean;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl;
import com.talnodex.hqcrm.ui.OnlineSelectView;

import java.util.ArrayList;
import java.util.List;

public class ProjectSearchPresenter extends BasePresenter<OnlineSelectView> {

    private final ProjectRepo repo = new OnlineSelectProjectRepoImpl();

    public void search(final String keyword) {
        getView().showProgressDialog();
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<? extends BaseOnlineBean> list = repo.queryProjects(keyword);
                // The view is updated on the main thread, so the result is posted there rather
                // than shown from the worker.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(list);
                    }
                });
            }
        });
    }

    private void showResults(List<? extends BaseOnlineBean> list) {
        getView().hideProgressDialog();
        // The raw List cast drops the wildcard type; the elements are passed on unchanged.
        getView().showItems((List) list);
    }

    /**
     * Unlike search, this queries synchronously on the caller's thread.
     */
    public ArrayList<? extends BaseOnlineBean> queryProjectList(String keyword){
        return repo.queryProjectList(keyword);
    }

    public interface ProjectRepo {
        public List<ProjectOnlineBean> queryProjects(String keyword);
        ArrayList<ProjectOnlineBean> queryProjectList(String keyword);
    }
}
