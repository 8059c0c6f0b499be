package com.talnodex.im.message_chatting.chatting.interact.function_column.action;

/**
 * The EXECUTE_ values are posted as send events by the work, schedule, approve and daily report
 * actions.
 */
public enum InteractionType {
    /**
     * 发送图片
     */
    IMAGE,
    /**
     * 发送文本
     */
    TEXT,
    /**
     * 发送视频
     */
    VIDEO,
    /**
     * 发送语音
     */
    VOICE,
    /**
     * 发送文件
     */
    FILE,
    /**
     * 发送地理位置
     */
    LOCATION,
    /**
     * 发送拍摄内容
     */
    CAMERA,
    URL,
    /**
     * 发送表情
     */
    EMOJI,
    /**
     * 工作
     */
    EXECUTE_WORK,
    /**
     * 日程
     */
    EXECUTE_SHEDULE,
    /**
     * 审批
     */
    EXECUTE_APPROVE,
    /**
     * 日报
     */
    EXECUTE_DAILY;

}
