/*
 * Sources of a position fix. MapPoint parcels these by ordinal, so reordering them changes the
 * meaning of parcelled data.
 */
package com.talnodex.lib_map.entity;

/**
 * 定位方式。
 */
public enum LocaleType {
    GPS,
    WIFI,
    BASESTATION,
    OFFLINE
}
