/*
 * Contract for a group-settings screen: progress display, closing, refresh, two switch states,
 * members with a count, and an operation result.
 */
package com.talnodex.im.group.view;

import com.talnodex.im.model.entity.MemberInfo;
import com.talnodex.im.utils.OperationCallback;

import java.util.List;

public interface ChatGroupSettingView extends OperationCallback {
    void dismissProgress();

    void finishView();

    void refreshView();

    void setSwitchState(boolean firstState, boolean secondState);

    void showGroupMembers(List<MemberInfo> members, int count);

    void showProgress();

    void showResult(boolean success, String message);
}
