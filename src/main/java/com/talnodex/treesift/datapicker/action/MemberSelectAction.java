/*
 * Member picker that keeps all inherited behaviour; isListEmpty returns false, as in its parent.
 */
package com.talnodex.treesift.datapicker.action;

public class MemberSelectAction extends MemberPickerAction {
    @Override
    public boolean isListEmpty() {
        return false;
    }
}
