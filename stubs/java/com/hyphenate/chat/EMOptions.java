// Stand-in for the Hyphenate IM SDK (in-process replacement): the client settings, kept as given.
package com.hyphenate.chat;

/**
 * Settings are only stored and never read; in the SDK they change its behaviour.
 */
public class EMOptions {
    private String appKey;
    private boolean acceptInvitationAlways = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck;
    private boolean sortMessageByServerTime = true;
    private String miPushAppId;
    private String miPushAppKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAcceptInvitationAlways(boolean accept) {
        this.acceptInvitationAlways = accept;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setSortMessageByServerTime(boolean sort) {
        this.sortMessageByServerTime = sort;
    }

    public void setMipushConfig(String appId, String appKey) {
        this.miPushAppId = appId;
        this.miPushAppKey = appKey;
    }
}
