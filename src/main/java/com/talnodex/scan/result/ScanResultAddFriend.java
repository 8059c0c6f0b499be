/*
 * Scan result for a friend code: it carries a FriendInfo and fixes its type as ADD_FRIEND through
 * the base constructor.
 */
package com.talnodex.scan.result;

import java.io.Serializable;

public class ScanResultAddFriend extends ScanResultData {
    private FriendInfo friendInfo;

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public ScanResultAddFriend() {
        super(ScanResultType.ADD_FRIEND);
    }

    public ScanResultAddFriend(FriendInfo friendInfo) {
        this();
        this.friendInfo = friendInfo;
    }

    @Override
    public String toString() {
        return "ScanResultAddFriend{" +
                "friendInfo=" + friendInfo +
                "}";
    }

    /**
     * Declares no fields, so Gson deserializes any JSON object into it.
     */
    public static class FriendInfo implements Serializable {
    }

}
