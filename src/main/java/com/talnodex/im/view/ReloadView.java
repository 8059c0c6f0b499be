/*
 * A single callback that tells a view to reload.
 */
package com.talnodex.im.view;

public interface ReloadView {

    void reload();
}
