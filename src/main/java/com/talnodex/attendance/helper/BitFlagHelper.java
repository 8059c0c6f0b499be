/*
 * Builds and tests int flag sets in which each flag is a bit position. highestBitIndex ignores bit
 * 30.
 */
package com.talnodex.attendance.helper;

/**
 * flags
 * 以二进制位存储，按位或合并、按位与判断
 */

public class BitFlagHelper
{

    /**
     * 合并位
     */
    public static int combineBits(int bit1, int bit2)
    {
        // Position 0 counts as no flag, so combineBits(0, 3) is 8 and combineBits(2, 3) is 12.
        // Equal positions give a single bit.
        int big = bit1 != 0 ? 1 << bit1 : 0;
        int small = bit2 != 0 ? 1 << bit2 : 0;
        return big | small;
    }

    /**
     * 是否没有任何位为1
     */
    public static boolean isEmptyFlags(int flags)
    {
        return (flags | 0) == 0;
    }

    /**
     * 第1、2、3位是否有任一为1
     */
    public static boolean isTypeOneToThree(int type)
    {
        return hasBit(type, 1) || hasBit(type, 2) || hasBit(type, 3);
    }

    /**
     * 第4位是否为1
     */
    public static boolean hasBit4(int flags)
    {
        return hasBit(flags, 4);
    }

    /**
     * 第5位是否为1
     */
    public static boolean hasBit5(int flags)
    {
        return hasBit(flags, 5);
    }

    /**
     * 第6位是否为1
     */
    public static boolean hasBit6(int flags)
    {
        return hasBit(flags, 6);
    }

    /**
     * 第30位是否为1
     */
    public static boolean hasBit30(int flags)
    {
        return hasBit(flags, 30);
    }

    /**
     * 某一位是否为1（按位与运算）
     */
    private static boolean hasBit(int flags, int term)
    {
        int mask = 1 << term;
        return (flags & mask) == mask;
    }

    /**
     * 查找最高位（忽略第30位）
     */
    public static int highestBitIndex(int flags)
    {
        flags = flags & ~(1 << 30);
        // Bit 30 is cleared first, and the result is the floor of log2. For example, 10 (binary
        // 1010) gives 3. When no bits remain the result is 0, the same as for bit 0 alone.
        return flags == 0 ? 0 : (int) (Math.log(flags) / Math.log(2));
    }


}
