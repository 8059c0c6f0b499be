/*
 * Source-retained location codes: NONEED is -1, GPS is 1 and each next one adds one, so OTHER is
 * 4.
 */
package com.talnodex.attendance.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 1.gps，2.wifi，3.基站，-1不需要定位
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LocationType {
    int NONEED = -1;
    int GPS = 1;
    int WIFI = GPS + 1;
    int BASESTAION = WIFI + 1;
    int OTHER = BASESTAION + 1;
}
