/*
 * Single-instance enum that builds the chat screen's actions. Each method takes the chat user and
 * host and returns a new action bound to them, so every call yields a fresh object and nothing is
 * shared between callers. Some methods declare the data type the action expects, such as
 * EMMessage, String, VoiceData, TextData, EmojiData or TemplateChangeMessage; the others return
 * the raw ChatInteraction type.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.EmojiData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.TextData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.VoiceData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.ApproveAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.CallPhoneAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.CameraFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.DailyReportAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.ExpressionFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.FileFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.ImageFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.LocationFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.ScheduleAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.ScreenshotFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.TextFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.UrlFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.VideoFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.VoiceFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.ApprovalLogAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.WorkListAction;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.hyphenate.chat.EMMessage;

public enum ChatInteractionFactory {

    INSTANCE;

    /**
     * The pairing between a method name and the class it builds exists only in these bodies: for
     * example, createForwardAction yields an ImageFunction and createTaskAction a
     * LocationFunction, so callers get whatever class the body names.
     */
    public ChatInteraction createForwardAction(ChatUser user, ChatHost container) {
        return new ImageFunction(user, container);
    }

    public ChatInteraction createSelectAction(ChatUser user, ChatHost container) {
        return new VideoFunction(user, container);
    }

    public ChatInteraction createReplyAction(ChatUser user, ChatHost container) {
        return new FileFunction(user, container);
    }

    public ChatInteraction createTaskAction(ChatUser user, ChatHost container) {
        return new LocationFunction(user, container);
    }

    public ChatInteraction createPhotoAction(ChatUser user, ChatHost container) {
        return new CameraFunction(user, container);
    }

    public ChatInteraction createShareAction(ChatUser user, ChatHost container) {
        return new UrlFunction(user, container);
    }
    /**
     * 工作
     */
    public ChatInteraction createWorkListAction(ChatUser user, ChatHost container) {
        // The work, approval and daily-report actions take Object data and never read it in run;
        // each one opens a screen and then posts a send event.
        return new WorkListAction(user, container);
    }
    /**
     * 日程
     */
    public ChatInteraction<EMMessage> createScheduleAction(ChatUser user, ChatHost container) {
        // Typed to EMMessage so the caller can pass a message, or null, through setData;
        // ScheduleAction turns a text message into the schedule note.
        return new ScheduleAction(user, container);
    }
    /**
     * 审批
     */
    public ChatInteraction createApproveAction(ChatUser user, ChatHost container) {
        return new ApproveAction(user, container);
    }
    /**
     * 日报
     */
    public ChatInteraction createDailyReportAction(ChatUser user, ChatHost container) {
        return new DailyReportAction(user, container);
    }

    /**
     * 录音
     */
    public ChatInteraction<VoiceData> createCollectAction(ChatUser user, ChatHost container) {
        // The VoiceData passed through setData carries a file path and a duration.
        return new VoiceFunction(user, container);
    }
    /**
     * 文本
     */
    public ChatInteraction<TextData> createNoticeAction(ChatUser user, ChatHost container) {
        return new TextFunction(user, container);
    }

    /**
     * 表情
     */
    public ChatInteraction<EmojiData> createTemplateAction(ChatUser user,
                                                           ChatHost container) {
        // The EmojiData passed through setData carries a uid and an index.
        return new ExpressionFunction(user, container);
    }

    public ChatInteraction<TemplateChangeMessage> createFileAction(ChatUser user,
                                                                   ChatHost container) {
        return new ApprovalLogAction(user, container);
    }

    public ChatInteraction createLocationAction(ChatUser user, ChatHost container) {
        return new ScreenshotFunction(user, container);
    }

    /**
     * 语音通话
     */
    public ChatInteraction<String> createCallAction(final ChatUser user,
                                            ChatHost container) {
        // The String set through setData is dialled as a tel: URI by CallPhoneAction once the call
        // permission is granted.
        return new CallPhoneAction(user, container);
    }


}
