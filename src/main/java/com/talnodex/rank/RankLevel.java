/*
 * Maps thirty ranks, LV1 to LV30, to localized titles and converts between experience points and
 * level. Moving from level n−1 to n costs (n−1) × 140 points, and the cumulative total to reach
 * level n is the sum of those steps. totalExpForLevel computes that total, and levelForExp inverts
 * it. ofLevel turns a level number back into its constant.
 */
package com.talnodex.rank;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum RankLevel {

    LV1(1, ResourceHelper.getString2(R.string.xinbing)),
    LV2(2, ResourceHelper.getString2(R.string.sandengbing)),
    LV3(3, ResourceHelper.getString2(R.string.erdengbing)),
    LV4(4, ResourceHelper.getString2(R.string.yidengbing)),
    LV5(5, ResourceHelper.getString2(R.string.junshizhang)),
    LV6(6, ResourceHelper.getString2(R.string.xiashi)),
    LV7(7, ResourceHelper.getString2(R.string.zhongshi1)),
    LV8(8, ResourceHelper.getString2(R.string.shangshi)),
    LV9(9, ResourceHelper.getString2(R.string.shiguanzhang)),
    LV10(10, ResourceHelper.getString2(R.string.shaowei)),
    LV11(11, ResourceHelper.getString2(R.string.zhongwei)),
    LV12(12, ResourceHelper.getString2(R.string.shangwei)),
    LV13(13, ResourceHelper.getString2(R.string.shaoxiao)),
    LV14(14, ResourceHelper.getString2(R.string.zhongxiao)),
    LV15(15, ResourceHelper.getString2(R.string.shangxiao)),
    LV16(16, ResourceHelper.getString2(R.string.daxiao1)),
    LV17(17, ResourceHelper.getString2(R.string.zhunjiang)),
    LV18(18, ResourceHelper.getString2(R.string.shaojiangyiji)),
    LV19(19, ResourceHelper.getString2(R.string.shaojiangerji)),
    LV20(20, ResourceHelper.getString2(R.string.shaojiangsanji)),
    LV21(21, ResourceHelper.getString2(R.string.zhongjiangyiji)),
    LV22(22, ResourceHelper.getString2(R.string.zhongjiangerji)),
    LV23(23, ResourceHelper.getString2(R.string.zhongjiangsanji)),
    LV24(24, ResourceHelper.getString2(R.string.shangjiangyiji)),
    LV25(25, ResourceHelper.getString2(R.string.shangjiangerji)),
    LV26(26, ResourceHelper.getString2(R.string.shangjiangsanji)),
    LV27(27, ResourceHelper.getString2(R.string.yixingyuanshuai)),
    LV28(28, ResourceHelper.getString2(R.string.erxingyuanshuai)),
    LV29(29, ResourceHelper.getString2(R.string.sanxingyuanshuai)),
    LV30(30, ResourceHelper.getString2(R.string.datongshuai)),

    ;

    public static int expForLevel(int level) {
        if (level > 0) {
            // Level 1 costs 0, so LV1 starts at 0 experience; level 2 costs 140 and level 3 costs
            // 280.
            return (level - 1) * 140;
        }

        return 0;
    }

    /**
     * Trace for exp = 140: the running total goes 0, 0, 140, 420 while level climbs to 3. Since
     * 420 exceeds 140, the loop stops and the result is 2. Negative exp skips the loop and returns
     * 0, and the result has no upper bound at 30.
     */
    public static int levelForExp(int exp) {
        int level = 0;
        // accumulate the exp needed for each level until it exceeds the given exp
        for (int expForNextLevel = 0; expForNextLevel <= exp; expForNextLevel += expForLevel(level)) {
            level++;
        }

        // The loop ends one level past the last total that fits, so one is taken back.
        if (level > 0) {
            level = level - 1;
        }

        return level;
    }

    public static int totalExpForLevel(int level) {
        int totalExp = 0;
        // Equals 140 × n(n−1)/2. For example, level 3 gives 0 + 140 + 280 = 420, the same
        // threshold levelForExp uses.
        for (int i = 1; i <= level; i++) {
            totalExp += (i - 1) * 140;
        }
        return totalExp;
    }

    private int level;
    private String rank;

    RankLevel(int level, String rank) {
        this.level = level;
        this.rank = rank;
    }

    public static RankLevel ofLevel(int level) {
        for (RankLevel rankLevel : values()) {
            if (rankLevel.getLevel() == level) {
                return rankLevel;
            }
        }
        // Any number with no matching constant, such as 0 or 31, yields LV1.
        return RankLevel.LV1;
    }

    public int getLevel() {
        return level;
    }

    public String getRank() {
        return rank;
    }
}
