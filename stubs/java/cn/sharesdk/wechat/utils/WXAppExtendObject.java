// Stand-in for ShareSDK's WXAppExtendObject (service not served): app data carried by a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
