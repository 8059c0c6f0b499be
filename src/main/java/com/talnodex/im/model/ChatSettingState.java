/*
 * Exposes two boolean flags of a chat setting: top and block.
 */
package com.talnodex.im.model;

public interface ChatSettingState {
    boolean isTop();

    boolean isBlock();
}
