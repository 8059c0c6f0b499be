/*
 * Routes one scanned QR text to the screen that handles it. ScanLoginManager parses the text, and
 * the result type picks the next step: the authorize page for login codes, the view's onScanFailed
 * for friend codes, or link handling for URLs. Text that cannot be parsed shows a toast.
 */
package com.talnodex.scan.presenter;

import android.app.Activity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.login.ScanLoginManager;
import com.talnodex.scan.result.ScanResultAddFriend;
import com.talnodex.scan.result.ScanResultData;
import com.talnodex.scan.result.ScanResultLoginInfo;
import com.talnodex.scan.login.result.ScanResultUrl;
import com.talnodex.scan.view.ScanLoginInfoView;
import com.talnodex.util.AppLinkHandler;

import java.net.URL;

public class ScanResultPresenter  {
    private ScanLoginInfoView view;
    private ScanLoginManager loginManager;

    public ScanResultPresenter(ScanLoginInfoView view) {
        this.view = view;
        loginManager = new ScanLoginManager();
    }



    public void handleScanResult(String textFromQrCode) {
        ScanResultData scanResultData = loginManager.parseScanResult(textFromQrCode);
        if (null == scanResultData) {
            view.showToast(ResourceHelper.getString2(R.string.wufasaomiaochuxinxi));
        } else {
            ScanResultData.ScanResultType type = scanResultData.getType();
            // Each of the three ScanResultType values has its own case.
            switch (type) {
                case LOGIN_INFO:
                    ScanResultLoginInfo.LoginInfo loginInfo = ((ScanResultLoginInfo) scanResultData).getLoginInfo();
                    // The authorize page is shown first, then the PC key and OS name are stored
                    // for PcLoginPresenter to send.
                    view.showAuthorizePage(loginInfo);
                    loginManager.saveLoginInfo(loginInfo);
                    break;
                case ADD_FRIEND:
                    ScanResultAddFriend.FriendInfo friendInfo = ((ScanResultAddFriend) scanResultData).getFriendInfo();
                    view.onScanFailed(friendInfo);
                    break;
                case URL:
                    URL url = ((ScanResultUrl) scanResultData).getUrl();
                    // The view is cast to Activity, so this presenter must be built with an
                    // Activity that implements ScanLoginInfoView. When AppLinkHandler reports that
                    // it handled the link nothing more happens; otherwise the view opens the URL.
                    if (AppLinkHandler.handleAppLink(url, (Activity) view)) {
                    } else {
                        view.openUrl(url);
                    }
                    break;
            }

        }
    }


}
