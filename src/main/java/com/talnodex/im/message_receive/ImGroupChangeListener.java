/*
 * Reacts to SDK group events for the signed-in user, keeping the in-memory group map, the local
 * group table and EventBus subscribers in step. An invitation from someone else triggers a group
 * info fetch, and NewGroupMessage is posted only if that fetch succeeds. Removal from a group, or
 * its dissolution, drops the group from SOSApplication's map and the local table and posts
 * DestroyGroupMessage, but only for group ids the app already knows. The remaining callbacks are
 * empty or only log.
 */
package com.talnodex.im.message_receive;

import android.content.Context;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.log.Logs;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMessage;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMMucSharedFile;

import java.util.List;

import de.greenrobot.event.EventBus;

// 群聊变动的监听
public class ImGroupChangeListener implements EMGroupChangeListener {
    private static final String TAG = ImGroupChangeListener.class.getSimpleName();
    /**
     * Used for the DAO and GroupOperationHandler calls; GroupChangeRegistrar passes in the context
     * it was built with.
     */
    private Context context;

    public ImGroupChangeListener(Context context) {
        this.context = context;
    }

    // 收到群邀请
    @Override
    public void onInvitationReceived(final String groupId, final String groupName, String inviter, String reason) {
        Logs.info(TAG, "onInvitationReceived:" + groupId + "," + groupName + "," + inviter + "," + reason);
        Logs.flush();
        // Invitations whose inviter is the user's own IM login id are ignored, so only invitations
        // from others can raise a new-group event.
        final String loginId = UserInfo.getUserInfo().getImLoginId();
        if(loginId.equals(inviter)) {
            return ;
        }
        // NewGroupMessage is posted from the success callback, after GroupOperationHandler has
        // fetched the group info; a failed fetch is dropped without any event.
        GroupOperationHandler.getGroupInfo(context, groupId, new GroupOperationHandler.Callback() {

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new NewGroupMessage(groupId));
            }

            @Override
            public void onFail() {

            }
        });

    }

    // 收到入群申请
    @Override
    public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {

    }

    @Override
    public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {

    }

    @Override
    public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {

    }

    // 群邀请被接受
    @Override
    public void onInvitationAccepted(String groupId, String inviter, String reason) {
        Logs.debug(TAG, "onInvitationAccpted id="+groupId+"  name="+inviter+"   reason="+reason);
    }


    // 被移出群
    @Override
    public void onUserRemoved(String groupId, String groupName) {
        // Unknown group ids are skipped entirely; for them only the closing debug line runs.
        if (SOSApplication.getInstance().getAllGroupId().contains(groupId)) {
            try {
                SOSApplication.getInstance().getGroupMap().remove(groupId);
                // Subscribers are told before the local row is deleted; the DAO result only
                // decides whether the extra debug line is written.
                EventBus.getDefault().post(new DestroyGroupMessage(groupId, 1));
                if (new IMGroup.GroupDao(context).deleteGroup(groupId)) {
                    Logs.debug(TAG, "onUserRemoved: ");
                }

            } catch (Exception e) {
                // An exception stops the steps after it, so a failure in the post, for example,
                // leaves the table row in place; the trace is logged rather than rethrown.
                Logs.debug(TAG, "onUserRemoved exception, " + Log.getStackTraceString(e));
            }

        }
        Logs.debug(TAG, "onUserRemoved id="+groupId+"  name="+groupName);
    }

    // 群被解散
    @Override
    public void onGroupDestroyed(String groupId, String groupName) {
        if (SOSApplication.getInstance().getAllGroupId().contains(groupId)) {
            try {
                SOSApplication.getInstance().getGroupMap().remove(groupId);
                // Unlike onUserRemoved, the table row is deleted before DestroyGroupMessage goes
                // out.
                new IMGroup.GroupDao(context).deleteGroup(groupId);
                EventBus.getDefault().post(new DestroyGroupMessage(groupId, 1));

                Logs.debug(TAG, "onGroupDestroy: ");
            } catch (Exception e) {
               e.printStackTrace();
                Logs.debug(TAG, "onGroupDestroy: fail");
            }
        }
        Logs.debug(TAG, "onGroupDestroy(rcv from easemob) id="+groupId+"  name="+groupName);

    }

    // 群邀请自动接受
    @Override
    public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

    }

    @Override
    public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {

    }

    @Override
    public void onMuteListRemoved(String groupId, List<String> mutes) {

    }

    @Override
    public void onAdminAdded(String groupId, String administrator) {

    }

    @Override
    public void onAdminRemoved(String groupId, String administrator) {

    }

    @Override
    public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {

    }

    @Override
    public void onMemberJoined(String groupId, String member) {

    }

    @Override
    public void onMemberExited(String groupId, String member) {

    }

    @Override
    public void onAnnouncementChanged(String groupId, String announcement) {

    }

    @Override
    public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {

    }

    @Override
    public void onSharedFileDeleted(String groupId, String fileId) {

    }

	@Override
	public void onInvitationDeclined(String groupId, String ivitee,
								   String reason) {
		// Declined invitations are only logged; no state changes.
		Logs.debug(TAG, "onInvitationDeclined:"+groupId+","+ivitee+","+reason);
	}





}
