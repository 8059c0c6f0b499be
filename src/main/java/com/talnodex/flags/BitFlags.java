/*
 * Keeps a set of integer bit flags by OR-ing each added mask into one field.
 */
package com.talnodex.flags;

public class BitFlags {

    private int flags = 0;

    /**
     * 添加标志
     */
    public void addFlags(int kv) {
        flags |= kv;
    }
}
