package com.talnodex.hqcrm.repo;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.presenter.ProjectSearchPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Searches CRM projects online, through the remote repository that the application's object
 * graph provides.
 */
public class OnlineSelectProjectRepoImpl implements ProjectSearchPresenter.ProjectRepo {

    @Inject
    OnlineSelectRemoteRepo remoteRepo;

    public OnlineSelectProjectRepoImpl() {
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public List<ProjectOnlineBean> queryProjects(String keyword) {
        return remoteRepo.queryProjects(keyword);
    }

    @Override
    public ArrayList<ProjectOnlineBean> queryProjectList(String keyword) {
        return new ArrayList<>(remoteRepo.queryProjects(keyword));
    }

    /** The server side of the project search. */
    public interface OnlineSelectRemoteRepo {
        List<ProjectOnlineBean> queryProjects(String keyword);
    }
}
