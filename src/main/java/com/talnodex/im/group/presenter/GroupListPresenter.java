/*
 * Loads groups from GroupListRepository on a pooled background thread, sorts them by pin state and
 * activity, and hands the result to the view.
 */
package com.talnodex.im.group.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.group.data.GroupListRepository;
import com.talnodex.im.group.view.MemberListView;
import com.talnodex.im.model.dao.IMGroup;

import java.util.List;

public class GroupListPresenter extends BasePresenter<MemberListView> {

    private GroupListRepository repository;

    public GroupListPresenter() {
        repository = new GroupListRepository();
    }

    public void loadGroupList(final boolean excludeVip) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<IMGroup> groupList = repository.getGroups(excludeVip);
                repository.sortGroups(groupList);
                // setItems runs on the pool thread, and nothing here switches to the main thread
                // first.
                getView().setItems(groupList);
            }
        });
    }
}
