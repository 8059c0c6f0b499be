package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of biz.util.usertrack; the handler reads none of them.
 */
public class UserTrackRequest {

}
