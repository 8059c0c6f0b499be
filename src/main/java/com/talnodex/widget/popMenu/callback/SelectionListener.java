/*
 * Receives a chosen set either as names plus a description, or as integer ids.
 */
package com.talnodex.widget.popMenu.callback;

import java.util.List;

public interface SelectionListener {
    void onNameSelected(List names, String desc, int type);

    void onIdsSelected(List<Integer> ids,int type);

}
