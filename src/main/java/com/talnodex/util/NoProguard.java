package com.talnodex.util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class or member whose name must survive code shrinking, e.g. one read by reflection. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NoProguard {
}
