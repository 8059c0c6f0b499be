// Stand-in for ShareSDK's QQClientNotExistException (service not served): the QQ client is not installed.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends RuntimeException {
}
