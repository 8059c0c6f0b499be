/*
 * Lists reward types, each pairing a numeric code with a localized description. The codes are not
 * contiguous: five types use 3001 to 3005 and the others use 6 and 7, so lookups go by getCode
 * rather than ordinal. enumCode and enumName label the enum as a whole.
 */
package com.talnodex.rank;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * 功能描述：积分奖励类型
 */

public enum IntegralReward {
    CONTINUOUS_USE(3001, ResourceHelper.getString2(R.string.lianxushiyong)),//连续使用
    VISITING_CUSTOMER(3002, ResourceHelper.getString2(R.string.baifangkehu)),//拜访客户
    COMPLETE_TODAY_PLAN(3003, ResourceHelper.getString2(R.string.wanchengjinrijihua)),//完成今日计划
    PUBLISH_PERSONAL_DYNAMIC(3004, ResourceHelper.getString2(R.string.fabugerendongtai)),//发布个人动态
    ATTENDANCE(3005, ResourceHelper.getString2(R.string.kaoqin)),//考勤
    ACHIEVEMENT(6, ResourceHelper.getString2(R.string.chengjiujiangli)),//成就奖励
    OTHER(7, ResourceHelper.getString2(R.string.qita1));//其它

    private int code;
    private String desc;

    /**
     * Descriptions are fetched once when the enum class initializes and then kept as fixed
     * strings.
     */
    IntegralReward(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getCode() {
        return code;
    }

    public static final String enumCode = "IntegralRewardEnum";
    public static final String enumName = ResourceHelper.getString2(R.string.zizhufuwudebiaoshi);

}
