/*
 * Source-retained int constants for the param_purpose extra; ShareActivity falls back to SHARE.
 */
package com.talnodex.im.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 选择联系人的目的
 *
 */

@Retention(RetentionPolicy.SOURCE)
public @interface SelectPurpose {
    int SHARE = 1;//目的是从分享
    int SELECT_RESULT = 2;//目的是选择到最后的数据
}
