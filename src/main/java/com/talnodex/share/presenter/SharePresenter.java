/*
 * Connects a BrowserView to the ShareSDK social platforms, the clipboard and the system browser.
 * Each shareTo method passes a platform name and the caller's params string to
 * ShareHelper.shareToPlatform, together with one shared listener. That listener reports the result
 * back to the view as a toast. initShare and releaseShare wrap SDK setup and teardown around the
 * sharing calls. The remaining methods forward to the view: showProgress calls view.close,
 * hideProgress opens the share dialog and showMessage hands its text to view.shareToApp.
 */
package com.talnodex.share.presenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.share.view.BrowserView;
import com.talnodex.user.helper.ShareHelper;

import java.util.HashMap;

public class SharePresenter  {

    BrowserView view;

    public SharePresenter(BrowserView view) {
        this.view = view;
    }

    /**
     * A single listener is shared by all five platforms, so the toast shows whichever share
     * reports last; a cancelled share shows nothing.
     */
    PlatformActionListener listener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            view.showToast(ResourceHelper.getString2(R.string.fenxiangchenggong));
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // The qq and qzone packages each define their own QQClientNotExistException, and both
            // lead to the install-QQ message; any other error shows the generic failure toast.
            if (throwable instanceof WechatClientNotExistException) {
                view.showToast(ResourceHelper.getString2(R.string.qingxiananzhuangweixinzajinxingfenxiang));
            } else if(throwable instanceof QQClientNotExistException) {
                view.showToast(ResourceHelper.getString2(R.string.qingxiananzhuangqqzaijinxingfenxiang));
            } else if(throwable instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
                view.showToast(ResourceHelper.getString2(R.string.qingxiananzhuangqqzaijinxingfenxiang));
            } else {
                view.showToast(ResourceHelper.getString2(R.string.fenxiangshibai));
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }

    };

    /**
     * Sets up the SDK through ShareHelper; releaseShare tears it down again.
     */
    public void initShare(Context context) {
        ShareHelper.initSDK();
    }

    public void releaseShare() {
        ShareHelper.stopSDK();
    }

    public void showProgress() {
        view.close();
    }

    public void hideProgress() {
        view.showShareDialog();
    }

    public void showMessage(String massage) {
        view.shareToApp(massage);
    }

    public void openUrl(Activity context, String url) {
        // The URL is parsed as given, and if no installed app handles ACTION_VIEW for the URI,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /**
     * The params string is passed on unchanged; ShareHelper decides how to read it for each
     * platform.
     */
    public void shareToWechat(String params) {
        ShareHelper.shareToPlatform(Wechat.NAME, params, listener);
    }

    public void shareToQq(String params) {
        ShareHelper.shareToPlatform(QQ.NAME, params, listener);
    }

    public void shareToWeibo(String params) {
        ShareHelper.shareToPlatform(SinaWeibo.NAME, params, listener);
    }

    public void shareToMoments(String params) {
        ShareHelper.shareToPlatform(WechatMoments.NAME, params, listener);
    }

    public void shareToQzone(String params) {
        ShareHelper.shareToPlatform(QZone.NAME, params, listener);
    }


    public void copyToClipboard(Context context, String parameter) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard contents with the text, then confirms with a toast.
        clipboard.setText(parameter);

        view.showToast(ResourceHelper.getString2(R.string.fuzhichenggong));
    }

    public void back() {
        view.back();
    }
}
