/*
 * Load progress; isFinished holds for SUCCESS and FAILURE, not LOADING.
 */
package com.talnodex.im.state;

public enum LoadState {

    LOADING,

    SUCCESS,

    FAILURE;

    public boolean isFinished() {
        return this == SUCCESS || this == FAILURE;
    }
}
