// Stand-in for ShareSDK's WechatClientNotExistException (service not served): the WeChat client is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends RuntimeException {
}
