/*
 * Builds the list of function-column entries for one chat and gives it to the callback before
 * loadFunctions returns. Photo, video, camera and URL-link entries always come first. Work,
 * schedule, approval and log entries each appear only when their check passes at load time, and
 * file and location always close the list, so it holds 6 to 10 items. Every entry gets a drawable,
 * a title looked up through ResourceHelper, and a handler made by ChatInteractionFactory from the
 * same chat user and host.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractionFactory;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.work.common.WorkUtils;

import java.util.ArrayList;
import java.util.List;

public class FunctionItemsProvider implements FunctionColumnContract.FunctionLoader {

    @Override
    public void loadFunctions(ChatUser chatUser, ChatHost chatHost, FunctionLoadCallback callback) {
        // Insertion order is display order. With the presenter's eight-item pages, the first eight
        // entries fill page one and the rest go to page two; for example, 10 entries give pages of
        // 8 and 2.
        List<FunctionItem> items = new ArrayList<>();
        items.add(createPhotoItem(chatUser, chatHost));
        items.add(createVideoItem(chatUser, chatHost));
        items.add(createCameraItem(chatUser, chatHost));
        items.add(createUrlLinkItem(chatUser, chatHost));
        //执行工作
        if (PluginSwitch.isEnabled()) {
            items.add(createWorkItem(chatUser, chatHost));
        }
        //新增日程
        if (VisitPermissions.canCreateSchedule()) {
            items.add(createScheduleItem(chatUser, chatHost));
        }
        //审批
        if (WorkUtils.canCreate("F_APPROVAL")) {
            items.add(createApprovalItem(chatUser, chatHost));
        }
        //日志
        if (WorkUtils.canCreate("F_JOURNEL")) {
            items.add(createLogItem(chatUser, chatHost));
        }
        // File and location come after the conditional entries, so their positions shift for each
        // check that fails; with all four failing, file is fifth and location sixth.
        items.add(createFileItem(chatUser, chatHost));
        items.add(createLocationItem(chatUser, chatHost));
        // The callback runs synchronously, on the thread that called loadFunctions.
        callback.onFunctionsLoaded(items);
    }

    /**
     * 照片
     */
    private FunctionItem createPhotoItem(ChatUser user, ChatHost chatHost) {
        // The handler is built now, at load time, and kept by the item; it runs only when the
        // entry is clicked in FunctionColumnFragment.
        FunctionItem fromAlbum = FunctionItem.create(
                R.drawable.chat_image_selector,
                ResourceHelper.getString2(R.string.zhaopian),
                ChatInteractionFactory.INSTANCE.createForwardAction(user, chatHost));
        return fromAlbum;
    }

    /**
     * 视频
     */
    private FunctionItem createVideoItem(ChatUser user, ChatHost chatHost) {
        FunctionItem fromVideo = FunctionItem.create(
                R.drawable.chat_video_selector,
                ResourceHelper.getString2(R.string.shipin),
                ChatInteractionFactory.INSTANCE.createSelectAction(user, chatHost));
        return fromVideo;
    }

    /**
     * 文件
     */
    private FunctionItem createFileItem(ChatUser user, ChatHost chatHost) {
        FunctionItem fromDoc = FunctionItem.create(R.drawable.chat_file_selector,
                ResourceHelper.getString2(R.string.wenjian),
                ChatInteractionFactory.INSTANCE.createReplyAction(user, chatHost));
        return fromDoc;
    }

    /**
     * 位置
     */
    private FunctionItem createLocationItem(ChatUser user, ChatHost chatHost) {
        // Always the last entry in the list.
        FunctionItem fromLoc = FunctionItem.create(R.drawable.chat_location_selector,
                ResourceHelper.getString2(R.string.weizhi),
                ChatInteractionFactory.INSTANCE.createTaskAction(user, chatHost));
        return fromLoc;
    }


    /**
     * 照相
     */
    private FunctionItem createCameraItem(ChatUser user, ChatHost chatHost) {
        FunctionItem camera = FunctionItem.create(R.drawable.chat_takepic_selector,
                ResourceHelper.getString2(R.string.paizhao),
                ChatInteractionFactory.INSTANCE.createPhotoAction(user, chatHost));
        return camera;
    }

    /**
     * URL链接
     */
    private FunctionItem createUrlLinkItem(ChatUser user, ChatHost chatHost) {
        FunctionItem share = FunctionItem.create(R.drawable.add_url_link,
                ResourceHelper.getString2(R.string.urllianjie),
                ChatInteractionFactory.INSTANCE.createShareAction(user, chatHost));
        return share;
    }

    /**
     * 执行工作
     */
    private FunctionItem createWorkItem(ChatUser user, ChatHost chatHost) {
        // Reached only when PluginSwitch.isEnabled() returns true.
        FunctionItem execute = FunctionItem.create(R.drawable.im_add_work_btn,
                ResourceHelper.getString2(R.string.zhixinggongzuo),
                ChatInteractionFactory.INSTANCE.createWorkListAction(user, chatHost));
        return execute;
    }

    /**
     * 新增日程
     */
    private FunctionItem createScheduleItem(ChatUser user, ChatHost chatHost) {
        // Reached only when VisitPermissions.canCreateSchedule() returns true.
        FunctionItem schedule = FunctionItem.create(R.drawable.im_add_visit_btn,
                ResourceHelper.getString2(R.string.xinzengricheng),
                ChatInteractionFactory.INSTANCE.createScheduleAction(user, chatHost));
        return schedule;
    }

    /**
     * 审批
     */
    private FunctionItem createApprovalItem(ChatUser user, ChatHost chatHost) {
        // Reached only when WorkUtils.canCreate returns true for "F_APPROVAL".
        FunctionItem approve = FunctionItem.create(R.drawable.im_add_approve_btn,
                ResourceHelper.getString2(R.string.faqishenpi),
                ChatInteractionFactory.INSTANCE.createApproveAction(user, chatHost));
        return approve;
    }


    /**
     * 日志
     */
    private FunctionItem createLogItem(ChatUser user, ChatHost chatHost) {
        // Reached only when WorkUtils.canCreate returns true for "F_JOURNEL".
        FunctionItem log = FunctionItem.create(R.drawable.im_add_log_btn,
                ResourceHelper.getString2(R.string.faqirizhi),
                ChatInteractionFactory.INSTANCE.createDailyReportAction(user, chatHost));
        return log;
    }
}
