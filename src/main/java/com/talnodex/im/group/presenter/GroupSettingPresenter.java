/*
 * Drives a group settings screen. It loads the member grid and decides, from the group's type and
 * whether the current user manages it, whether the name can be edited and which actions are
 * enabled. It also transfers ownership and uploads a group image through GroupRepository. Work
 * runs on a pool thread or in HTTP callbacks, and every view update goes through a helper that
 * checks the view's type and posts to the main thread; the helper does nothing when the view is
 * absent or of another type. A successful transfer also updates the local owner store, posts a
 * GroupChangeEvent and adds a group notice.
 */
package com.talnodex.im.group.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.AppConstants;
import com.talnodex.data.UserInfo;
import com.talnodex.im.group.data.GroupRepository;
import com.talnodex.im.group.entity.GroupImageResult;
import com.talnodex.im.group.view.ChatGroupSettingView;
import com.talnodex.im.model.GroupOwnerModel;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.MemberInfo;
import com.talnodex.im.utils.GroupNoticeBuilder;
import com.talnodex.im.utils.OperationCallback;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.messages.GroupChangeEvent;
import com.talnodex.util.ConversationUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupSettingPresenter extends WeakViewPresenter {

    private static final String TAG = GroupSettingPresenter.class.getSimpleName();

    private final Context context;
    private GroupOwnerModel ownerStore;
    private GroupRepository repository;

    public GroupSettingPresenter(Context context) {
        this.context = context;
        ownerStore = new GroupOwnerModel();
        repository = new GroupRepository();
    }

    /**
     * Name editing is allowed only when the current user manages the group and it is not a
     * default, department or project group.
     */
    private boolean isManageable(String groupCode) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupCode);

        boolean isDefaultGroup = group.isDefaultGroup();
        boolean isProjectGroup = group.isProjectGroup();
        boolean isDepartmentAuthority = group.isDepartmentGroup();
        boolean isOwner = group.isManager(UserInfo.getUserInfo().getImLoginId());

        return !isDefaultGroup
                && !isDepartmentAuthority
                && !isProjectGroup
                && isOwner;
    }

    /**
     * Runs entirely on a pool thread and pushes the members, then the name state, then the action
     * buttons to the view.
     */
    public void loadMembers(final String groupId) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<MemberInfo> members = repository.getMemberList(groupId);
                int originMemberCount = members.size();

                boolean[] memberPermissions = getMemberPermissions(groupId);
                // At most 18 cells are shown, one fewer for each add or remove tile. For example,
                // 20 members with both tiles allowed are cut to 16, and the 2 tiles bring the grid
                // to 18, while the count passed to the view stays 20.
                int maxVisibleSize = 18
                        - (memberPermissions[0] ? 1 : 0) - (memberPermissions[1] ? 1 : 0);
                if (originMemberCount > maxVisibleSize) {
                    members = members.subList(0, maxVisibleSize);
                }
                // The tiles are appended after the cut, so they always end the list; they are
                // marked only by their special user ids.
                if (memberPermissions[0]) {
                    MemberInfo addMember = new MemberInfo();
                    addMember.setUserId("code_add_member");
                    members.add(addMember);
                }
                if (memberPermissions[1]) {
                    MemberInfo removeMember = new MemberInfo();
                    removeMember.setUserId("code_remove_member");
                    members.add(removeMember);
                }
                showMembers(members, originMemberCount);
                String groupName = getGroupName(groupId);
                boolean enableUpdate = isManageable(groupId);
                showGroupName(enableUpdate, groupName);
                refreshActions(groupId);
            }
        });
    }

    /**
     * 获取数组的表格信息：0代表加号，1代表减号
     */
    private boolean[] getMemberPermissions(String groupId) {
        // Index 0 is the add tile and index 1 the remove tile, and by default only adding is
        // allowed. A default group disables both even for its manager, because that check comes
        // first. A manager of any other group gets both, and a non-manager of a project group gets
        // neither.
        boolean[] ret = new boolean[]{true, false};
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        boolean isDefaultGroup = group.isDefaultGroup();
        boolean isProjectGroup = group.isProjectGroup();
        boolean isOwner = group.isManager(UserInfo.getUserInfo().getImLoginId());
        if (isDefaultGroup) {
            ret[0] = false;
            ret[1] = false;
        } else if (isOwner) {
            ret[0] = true;
            ret[1] = true;
        } else if (isProjectGroup) {
            ret[0] = false;
            ret[1] = false;
        }
        return ret;
    }

    /**
     * Only ordinary groups (not default, project or part groups) enable anything. A manager there
     * can transfer ownership, and anyone else gets the other action instead. A VIP customer group
     * never allows transfer.
     */
    private void refreshActions(String groupId) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            return;
        }
        boolean deliverable = false;
        boolean enable = false;
        if (!group.isDefaultGroup() && !group.isProjectGroup() && !group.isPartGroup()) {
            boolean isOwner = group.isManager(UserInfo.getUserInfo().getImLoginId());
            enable = !isOwner;
            deliverable = isOwner;
        }
        boolean isVipCustomerGroup = group.isVipCustomerGroup();
        if (isVipCustomerGroup) {
            deliverable = false;
        }
        showActionButtons(enable, deliverable);
    }

    /**
     * Returns null for an unknown group or when the name equals AppConstants.qunliaoName, so the
     * view gets no name in either case.
     */
    public String getGroupName(String groupId) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group != null && !AppConstants.qunliaoName.equals(group.getGroupName())) {
            return group.getGroupName();
        } else {
            return null;
        }
    }

    /**
     * The loading helper is posted before the request is sent. Both the success and failure paths
     * post the hiding helper before reporting the edit state.
     */
    public void transferOwner(final String groupId, final String deliverOwnerId) {
        showLoading();

        repository.updateOwner(groupId, deliverOwnerId, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> result, String resultMsg) {
                handleOwnerResult(result, resultMsg);
            }

            @Override
            protected void onFailure(int failState, boolean netProblem, String msg) {
                hideLoading();
                showEditState(false);
            }

            protected void handleOwnerResult(ApiResponse<String> ares, String resultMsg) {
                hideLoading();
                if (ares.isSuccess()) {
                    // The current user is recorded as the outgoing owner. The local store changes
                    // before the event is posted and before the notice, stamped with the current
                    // time, is built.
                    String layOwnerId = UserInfo.getUserInfo().getImLoginId();
                    ownerStore.changeGroupOwner(context, groupId, layOwnerId, deliverOwnerId);
                    EventBus.getDefault().post(new GroupChangeEvent().groupId(groupId).deliverOwner(deliverOwnerId));
                    GroupNoticeBuilder.notifyOwnerChanged(groupId, deliverOwnerId, System.currentTimeMillis());
                    showEditState(true);
                } else {
                    showEditState(false);
                }
            }
        });
    }

    public void uploadGroupImage(final String groupId, final String imagePath) {
        // An empty or null path skips the request and reports failure straight away.
        if (!TextUtils.isEmpty(imagePath)) {
            showLoading();
            repository.uploadImage(groupId, imagePath, new ApiResponseHandler<GroupImageResult>() {
                @Override
                protected void onSuccess(ApiResponse<GroupImageResult> result, String resultMsg) {
                    handleUploadResult(result, resultMsg);
                }

                protected void handleUploadResult(ApiResponse<GroupImageResult> result, String resultMsg) {
                    hideLoading();
                    //更新本地IMGroup
                    if (result.isSuccess()) {
                        // The server's image URL is saved locally only when the response reports
                        // success; otherwise the failure path runs with the server's message.
                        String avatar = result.getConvertedData().getImageUrl();
                        saveGroupImage(groupId, avatar);
                    } else {
                        onUploadError(resultMsg);
                    }
                }

                @Override
                protected void onFailure(int failType, boolean error, String msg) {
                    hideLoading();
                    onUploadError(msg);
                }
            });
        } else {
            onUploadError("File not exist");
        }
    }

    /**
     * Sets the image on the group returned by ConversationUtils and writes that group to the
     * database. It then sets the image on the cached map entry, stores the entry back, and finally
     * reports success to the view.
     */
    private void saveGroupImage(String groupId, String avatar) {
        IMGroup group = ConversationUtils.getGroup(groupId);
        group.setGroupImage(avatar);
        //保存到本地数据库
        group.writeDB();
        //保存到内存缓存
        IMGroup value = SOSApplication.getInstance().getGroupMap().get(groupId);
        value.setGroupImage(avatar);
        SOSApplication.getInstance().getGroupMap().put(groupId, value);
        showImageState(true);
    }

    /**
     * Every upload failure, local or remote, ends in the same failed image state, and the reason
     * text is not passed to the view.
     */
    private void onUploadError(String reason) {
        showImageState(false);
    }


    /**
     * Posts OperationCallback.onComplete to the main thread when the view implements that
     * interface.
     */
    private void showLoading() {
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback callback = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        }
    }

    /**
     * Posts OperationCallback.onCancel to the main thread and is called on each path that
     * showLoading starts.
     */
    private void hideLoading() {
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback callback = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    }

    private void showGroupName(final boolean enable, final String name) {
        if (getView() != null && getView() instanceof ChatGroupSettingView) {
            final ChatGroupSettingView targetView = (ChatGroupSettingView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    targetView.showResult(enable, name);
                }
            });
        }
    }

    private void showActionButtons(final boolean enable, final boolean deliverable) {
        if (getView() != null && getView() instanceof ChatGroupSettingView) {
            final ChatGroupSettingView targetView = (ChatGroupSettingView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    targetView.setSwitchState(enable, deliverable);
                }
            });
        }
    }

    private void showMembers(final List<MemberInfo> members, final int originSize) {
        if (getView() != null && getView() instanceof ChatGroupSettingView) {
            final ChatGroupSettingView targetView = (ChatGroupSettingView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    targetView.showGroupMembers(members, originSize);
                }
            });
        }
    }

    /**
     * True shows the view's progress and false dismisses it, both on the main thread.
     */
    private void showEditState(final boolean operationSuccess) {
        if (getView() != null && getView() instanceof ChatGroupSettingView) {
            final ChatGroupSettingView targetView = (ChatGroupSettingView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (operationSuccess) {
                        targetView.showProgress();
                    } else {
                        targetView.dismissProgress();
                    }
                }
            });
        }
    }

    /**
     * Success finishes the view, while failure only refreshes it.
     */
    private void showImageState(final boolean success) {
        if (getView() != null && getView() instanceof ChatGroupSettingView) {
            final ChatGroupSettingView targetView = (ChatGroupSettingView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        targetView.finishView();
                    } else {
                        targetView.refreshView();
                    }
                }
            });
        }
    }


}
