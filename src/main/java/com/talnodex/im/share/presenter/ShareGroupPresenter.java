/*
 * Loads groups on a cached background executor and turns each into a group
 * ReceiverConversationInfo. Those already in the given receivers list are marked checked, and the
 * result is posted to the main thread for an EntityListView to show.
 */
package com.talnodex.im.share.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.group.data.GroupListRepository;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.EntityListView;
import com.talnodex.lib.common.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupPresenter extends BasePresenter<EntityListView> {

    private GroupListRepository groupModel = new GroupListRepository();

    public void loadGroups(final List<ReceiverConversationInfo> receivers) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<IMGroup> groups = groupModel.getGroups(true);
                // The sort runs on the same list the loop then walks, so items are shown in
                // whatever order it leaves.
                groupModel.sortGroups(groups);
                final List<ReceiverConversationInfo> infos = new ArrayList<>();
                for (IMGroup group:
                     groups) {
                    ReceiverConversationInfo info = ReceiverConversationInfo.create(group.getImGroupId(), true);
                    // Only matches are set checked; the others keep the false default, and a null
                    // or empty receivers list checks none.
                    if (ObjectUtils.isNotEmpty(receivers) && receivers.contains(info)) {
                        info.setChecked(true);
                    }
                    infos.add(info);
                }

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //noinspection unchecked
                        getView().showItems(infos);
                    }
                });
            }
        });
    }

}
