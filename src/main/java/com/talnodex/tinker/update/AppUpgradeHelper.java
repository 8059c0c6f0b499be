/*
 * Turns a server upgrade response into an UpgradeEvent, stores it and posts it on the EventBus,
 * and lets the UI show an upgrade dialog and start the APK download. handleUpgrade first clears
 * the shared static state (notified flag, pending event, download URL), and sendUpgradeEvent fills
 * it again. showUpdateTips and startUpgradeDownload read that state, so both do nothing until an
 * upgrade has been handled. A forced entry in the response wins over a package entry. Only the
 * package path records a version and applies the once-per-day tip check.
 */
package com.talnodex.tinker.update;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.tinker.update.patch.UpgradeResponse;
import com.talnodex.userdefined.upgrade.ApkDownloader;
import com.talnodex.util.NetworkUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUpgradeHelper {

    /**
     * Payload posted to subscribers and kept as the pending event; sendUpgradeEvent overwrites
     * every field, so the defaults here only show on instances built elsewhere.
     */
    public static class UpgradeEvent {
        // 是否显示更新提示，每日一次
        public boolean showTip = false;
        public boolean forced = false;

        public String title = "新版本升级";
        public String description = "修复了bug,\n 提高了性能";
        public String url = null;

        public UpgradeEvent() {
        }

    }

    /**
     * Static state shared by all callers: upgradeNotified and downloadUrl gate
     * startUpgradeDownload, and pendingEvent feeds showUpdateTips.
     */
    private static boolean upgradeNotified = false;
    /**
     * Only the package path sets this, and handleUpgrade does not reset it, so it keeps the last
     * package version across later forced upgrades.
     */
    private static String upgradeVersion = "";
    private static String downloadUrl;

    private static UpgradeEvent pendingEvent = null;

    /**
     * Because state is cleared first, a response with neither a forced nor a package entry leaves
     * nothing pending, and later dialog or download calls return early.
     */
    public static void handleUpgrade(UpgradeResponse upgradeResponse) {
        Logs.debug("AppUpgrade", "onUpgrade");
        upgradeNotified = false;
        pendingEvent = null;
        downloadUrl = null;
        // 强制升级
        UpgradeResponse.ForceUpgrade forceUpgrade = upgradeResponse.getForce();
        UpgradeResponse.PackageUpgrade packageUpgrade = upgradeResponse.getPackageX();
        if (forceUpgrade != null){
            // Forced upgrades skip the daily check entirely: showTip is false and forced is true.
            sendUpgradeEvent(forceUpgrade.getDownloadUrl(), forceUpgrade.getMessage().getTitle(), forceUpgrade.getMessage().getDesc(), false, true);
        } else if (packageUpgrade != null){
            // 非强制升级
            String upgradeVersion = packageUpgrade.getVersion();
            AppUpgradeHelper.upgradeVersion = upgradeVersion;
            // shouldShowTip is evaluated here and stores today's key as a side effect, so this
            // call itself counts as the day's showing.
            sendUpgradeEvent(packageUpgrade.getDownloadUrl(), packageUpgrade.getMessage().getTitle(), packageUpgrade.getMessage().getDesc(),
                    shouldShowTip(upgradeVersion), false);
        }

    }

    private static void sendUpgradeEvent(String url, String title, String description, boolean showTip, boolean force) {
        Logs.debug("AppUpgrade", "sendUpgradeEvent");
        UpgradeEvent event = new UpgradeEvent();
        event.forced = force;
        event.url = url;
        event.title = title;
        event.description = description;
        event.showTip = showTip;

        // State is updated before posting so that subscribers running during post already see
        // isUpgradeNotified true and a pending event.
        upgradeNotified = true;
        downloadUrl = url;
        AppUpgradeHelper.pendingEvent = event;
        EventBus.getDefault().post(event);
    }

    /**
     * 同一版本每天只显示一次升级提示
     *
     * @return 今天是否需要显示升级提示
     */
    private static boolean shouldShowTip(String upgradeVersion) {
        // The stored key is today's yyyy-MM-dd date, an underscore and the version. A second call
        // on the same day with the same version matches it and returns false. A different version
        // or a new day does not match, so the key is overwritten and the call returns true.
        String lastShowTip = PreferenceHelper.getDefaultPrefs().getString("upgrade_show_tip_time", "");
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String currentTip = ft.format(new Date()) + "_" + upgradeVersion;
        if (currentTip.equals(lastShowTip)) {
            return false;
        } else {
            // commit writes synchronously, so a call right after this one already sees the new
            // key.
            PreferenceHelper.getDefaultPrefs().edit().putString("upgrade_show_tip_time", currentTip).commit();
            return true;
        }
    }

    public static boolean isUpgradeNotified() {
        return upgradeNotified;
    }

    public static String getUpgradeVersion() {
        return upgradeVersion;
    }

    /**
     * Downloads from the static downloadUrl set by the last sendUpgradeEvent, not from anything
     * passed in.
     */
    private static void openDownloadLink(Context context) {
        Logs.debug("AppUpgrade", "openDownloadLink");
        ApkDownloader.download(context, downloadUrl);
    }

    public static void startUpgradeDownload(final Context context) {
        // Returns silently when no upgrade has been handled or its URL is empty.
        if (isUpgradeNotified() && !TextUtils.isEmpty(downloadUrl)) {
            int ret = NetworkUtil.getNetworkType(context);
            // Network type below 2 shows a toast and stops. Types 2 through 4 ask for confirmation
            // first, and anything higher downloads at once; for example, type 3 opens the dialog
            // and downloads only when the confirm button is pressed.
            if (ret < 2) {
                ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingjianchawangluo));
                return;
            } else if (ret >= 2 && ret <= 4) {
                DialogManager.getInstance(context).showAlertWithButtons(
                        ResourceHelper.getString2(R.string.xiazaiqueren),
                        ResourceHelper.getString2(R.string.querenshiyongliuliangxiazaime_),
                        ResourceHelper.getString2(R.string.queding),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                Logs.info("AppUpgrade", "2G下载更新，$$$$");
                                openDownloadLink(context);
                            }
                        }, ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                            }
                        });
                return;
            } else {
                openDownloadLink(context);
            }
        }
    }

    public static void showUpdateTips(final Context context) {
        // Needs a prior handleUpgrade; otherwise no dialog is built.
        if(!upgradeNotified || pendingEvent == null){
            return;
        }
        try {
            Logs.info("AppUpgrade", "showUpdateTips");
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.upgrade_window, null);

            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView cancel = (TextView) layout.findViewById(R.id.delay);
            ClickableLinksTextView content = (ClickableLinksTextView) layout.findViewById(R.id.content);
            TextView upgradeBttn = (TextView) layout.findViewById(R.id.install);

            // Lets a long description scroll inside the fixed dialog layout.
            content.setMovementMethod(ScrollingMovementMethod.getInstance());
            content.setLinkText(pendingEvent.description, 15, true);
            title.setText(pendingEvent.title);
            upgradeBttn.setText(ResourceHelper.getString2(R.string.lijigengxin));

            // Not cancelable, so the back key cannot close it and the user must press install or
            // delay.
            final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout)
                    .setCancelable(false).create();
            upgradeBttn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The install button reuses startUpgradeDownload, so the same URL and
                    // network-type checks apply.
                    dialog.dismiss();
                    startUpgradeDownload(context);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
