package com.talnodex.scan.view;

import com.talnodex.scan.result.ScanResultAddFriend;
import com.talnodex.scan.result.ScanResultLoginInfo;

import java.net.URL;

/**
 * The scanner page: what a scanned code turned out to be, or a message when it held nothing known.
 */
public interface ScanLoginInfoView {

    void showToast(String toast);

    void showAuthorizePage(ScanResultLoginInfo.LoginInfo loginInfo);

    void onScanFailed(ScanResultAddFriend.FriendInfo friendInfo);

    void openUrl(URL url);
}
