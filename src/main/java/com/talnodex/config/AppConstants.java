/*
 * Holds app-wide mutable defaults and the group chat name, which is resolved once when the class
 * loads.
 */
package com.talnodex.config;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class AppConstants {

    public static int defaultMode = 1;
    public static String appType = "2";
    /** 群聊名称 */
    public static final String qunliaoName = ResourceHelper.getString2(R.string.qunliao);

}
