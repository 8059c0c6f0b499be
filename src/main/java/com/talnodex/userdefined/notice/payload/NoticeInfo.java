package com.talnodex.userdefined.notice.payload;

/**
 * A notice as the server and NoticeLogicManager hand it on; it is the payload Notice under the
 * name those callers use.
 */
public class NoticeInfo extends Notice {
}
