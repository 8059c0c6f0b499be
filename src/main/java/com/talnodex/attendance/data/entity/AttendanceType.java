/*
 * Groups attendance type ints 1 to 8 as constants; the annotation is kept only in source, so it
 * has no runtime effect.
 */
package com.talnodex.attendance.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttendanceType {
    int FIX = 1;
    int ARRANGE = 2;
    int FREE = 3;
    int ELASTIC = 4;
    int REST = 5;
    int NO_ARRANGE = 6;
    int NO_GROUP = 7;
    int NO_ARRANGE_FREE = 8;
}
