/*
 * Receives callbacks from WeChat through ShareSDK's handler activity. A request that carries a
 * message opens this app via its launcher intent. A show request whose media object is an
 * app-extend object displays that object's extInfo in a short toast.
 */
package com.talnodex.mgm.jdy.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(final WXMediaMessage message) {
        if (message != null) {
            PackageManager packageManager = getPackageManager();
            Intent it = packageManager.getLaunchIntentForPackage(getPackageName());
            startActivity(it);
        }
    }

    @Override
    public void onShowMessageFromWXReq(final WXMediaMessage message) {
        if (message != null && message.mediaObject != null && (message.mediaObject instanceof WXAppExtendObject)) {
            final WXAppExtendObject myObj = (WXAppExtendObject) message.mediaObject;
            Toast toast = Toast.makeText(this, myObj.extInfo, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}
