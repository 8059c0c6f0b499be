// Stand-in for ShareSDK's Platform (service not served): no platform client is installed here, so
// authorising or sharing reports "not installed" (WeChat, QQ, QZone) or a cancel (others).
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Always false here; ShareSDK reports whether the platform's client app is installed.
     */
    public boolean isClientValid() {
        return false;
    }

    /**
     * Always false here, so every platform looks signed out; ShareSDK checks the saved
     * authorisation.
     */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    /**
     * The params are ignored.
     */
    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    private void answer(int action) {
        if (listener == null) {
            return;
        }
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            listener.onError(this, action, new WechatClientNotExistException());
        } else if (QQ.NAME.equals(name)) {
            listener.onError(this, action, new cn.sharesdk.tencent.qq.QQClientNotExistException());
        } else if (QZone.NAME.equals(name)) {
            listener.onError(this, action, new cn.sharesdk.tencent.qzone.QQClientNotExistException());
        } else {
            listener.onCancel(this, action);
        }
    }

    /** What a share carries. */
    public static class ShareParams extends java.util.HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }
}
