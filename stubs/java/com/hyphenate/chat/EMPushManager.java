// Stand-in for the Hyphenate IM SDK (in-process replacement): push settings; the nickname shown in pushes is kept.
package com.hyphenate.chat;

public class EMPushManager {
    private volatile String pushNickname;

    public boolean updatePushNickname(String nickname) {
        pushNickname = nickname;
        return true;
    }
}
