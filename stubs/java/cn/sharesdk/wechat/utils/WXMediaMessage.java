// Stand-in for ShareSDK's WXMediaMessage (service not served): a message that WeChat hands to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
