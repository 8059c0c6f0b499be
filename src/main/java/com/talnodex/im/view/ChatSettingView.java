/*
 * Callbacks for a chat settings screen to switch notifications and clear the cache.
 */
package com.talnodex.im.view;

public interface ChatSettingView{

    void setNotifyEnabled(boolean enabled);

    void clearCache();
}
