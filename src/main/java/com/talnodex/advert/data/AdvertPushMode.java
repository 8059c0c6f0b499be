/*
 * Declares PushMode, a memberless annotation kept only in source and dropped at compile time.
 */
package com.talnodex.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AdvertPushMode {

    @Retention(RetentionPolicy.SOURCE)
    @interface PushMode {
    }
}
