/*
 * Names the connection events the state machine handles; each carries a fixed int code that
 * toString maps to a readable label.
 */
package com.talnodex.im.state.connect;

/**
 * 说明： 连接状态
 */
public enum ConnectEvent {
    /**
     * 事件
     */
    LOGIN(0), LOGOUT(1), CONNECT_STATE_CHNAGED(2),COMPLETE(3);

    int value;

    ConnectEvent(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        String s = super.toString();
        // The switch keys on value, not the constant, so a code with no case prints the enum name
        // from super.toString.
        switch (value) {
            case 0:
                s = "Login";
                break;
            case 1:
                s = "Logout";
                break;
            case 2:
                s = "ConnectStateChanged";
                break;
            case 3:
                s = "Complete";
                break;
            default:
                break;
        }
        return s;
    }
}
