/*
 * Exposes a single yes-or-no check, canLeave, for implementers to answer.
 */
package com.talnodex.im.share.view;

public interface SelectionGuard {

    boolean canLeave();

}
