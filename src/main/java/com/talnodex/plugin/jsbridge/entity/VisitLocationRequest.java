package com.talnodex.plugin.jsbridge.entity;

/**
 * Params of biz.map.openMap; the handler reads none of them, the visit comes from the cache.
 */
public class VisitLocationRequest {

}
