package com.talnodex.location.page.newattendance.sign.entity;

/**
 * EventBus事件：一次考勤签到完成。
 */
public class SignFinishEvent {
}
