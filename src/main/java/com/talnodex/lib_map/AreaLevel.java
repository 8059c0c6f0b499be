package com.talnodex.lib_map;

/**
 * Declared from country down to street, so the ordinal grows as the area narrows.
 */
public enum  AreaLevel {
    COUNTRY,    //国
    PROVINCE,   //省
    CITY,       //市
    DISTRICT,   //区
    STREET;     //街道(镇)
}
