/*
 * Shows the about screen with the installed version, the upgrade status, and rows that open web
 * pages, other activities, a share action or a device-info dialog. initView sends every tappable
 * row to this activity's onClick, which branches on the view id. getMapType2 redraws the upgrade
 * status on each resume and whenever an AppUpgradeHelper.UpgradeEvent arrives through EventBus.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy. getMapType2
 * relies on the three fields that initView assigns, so those views must already be looked up
 * before it runs.
 */
package com.talnodex.userdefined.about;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.ContactCustermServiceActivity;
import com.talnodex.activity.UploadLogActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.tinker.update.AppUpgradeHelper;
import com.talnodex.tinker.update.utils.PatchUtils;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.ResourceHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the upgrade version string, written only when an upgrade has been notified and the
     * version is non-empty.
     */
    private TextView labelText;

    /**
     * Row that is shown only when an upgrade version is known; tapping it starts the upgrade
     * download, like updateStateText.
     */
    private LinearLayout versionLayout;

    private TextView updateStateText;


    @Override
    public void initView() {
        TextView versionText = (TextView) findViewById(R.id.version_text);

        TextView topLeftImgBtn = (TextView) findViewById(R.id.top_left_imgBtn);
        topLeftImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        TextView topNameText = (TextView) findViewById(R.id.top_activity_name);
        topNameText.setText(ResourceHelper.getString2(R.string.guanyuwomen));

        // Every row below uses this activity as its listener, so adding a row means adding its id
        // here and a branch in onClick.
        findViewById(R.id.top_right_btn).setOnClickListener(this);
        findViewById(R.id.about_us_version_update).setOnClickListener(this);
        findViewById(R.id.about_us_service_clause).setOnClickListener(this);
        findViewById(R.id.about_us_research_team).setOnClickListener(this);
        findViewById(R.id.about_us_contact_cs).setOnClickListener(this);
        findViewById(R.id.about_us_update).setOnClickListener(this);
        findViewById(R.id.about_us_upload_log).setOnClickListener(this);
        findViewById(R.id.about_us_user_feedback).setOnClickListener(this);
        findViewById(R.id.about_us_device_info).setOnClickListener(this);
        updateStateText = (TextView) findViewById(R.id.tv_update_state);
        ImageView updateIcon = (ImageView) findViewById(R.id.iv_update_icon);
        updateStateText.setOnClickListener(this);
        versionLayout = (LinearLayout) findViewById(R.id.version);
        versionLayout.setOnClickListener(this);
        labelText = (TextView) findViewById(R.id.label);
        // Shows the installed app's version name, while labelText shows the offered upgrade
        // version.
        versionText.setText(AppInfoUtils.getVersionName(this));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the status is correct again after returning from the upgrade
        // page or the download.
        getMapType2();
        super.onResume();
    }

    /**
     * Sets the status text and version row from AppUpgradeHelper's notified flag and upgrade
     * version.
     */
    private void getMapType2() {
        if (AppUpgradeHelper.isUpgradeNotified()) {
            updateStateText.setText(ResourceHelper.getString2(R.string.yiyouxinbanben_dianjixiazai));
            String upgradeVersion = AppUpgradeHelper.getUpgradeVersion();
            // With an upgrade notified but no version string, the method returns before touching
            // versionLayout, so the row keeps whatever visibility it already had.
            if (TextUtils.isEmpty(upgradeVersion)) {
                return;
            }
            versionLayout.setVisibility(View.VISIBLE);
            labelText.setText(upgradeVersion);
        } else {
            versionLayout.setVisibility(View.GONE);
            updateStateText.setText(ResourceHelper.getString2(R.string.yishizuixinbanben));
        }
    }

    @Override
    public void onSyncPrepare() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.about;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_right_btn) {

            CommonUtils.share(getApplicationContext(), null, null, null, null, null, null, null, null);

        } else if (id == R.id.about_us_update) {
            // The update page depends on the product flavour, and the CRM check wins if more than
            // one check would match.
            if (ProductUtils.isCrmProduct()) {
                PluginManager.openUrlFullAccelerated(this, ApiUrls.getCrmUpdatePageUrl(), null, false, true, null, true);
            } else if (ProductUtils.isWqProduct()) {
                // Same page as the default branch, but with an appType query parameter added.
                PluginManager.openUrlFullAccelerated(this, ApiUrls.getUpdateJdPageUrl() + "?appType=3", null, false, true, null, true);
            } else {
                PluginManager.openUrlFullAccelerated(this, ApiUrls.getUpdateJdPageUrl(), null, false, true, null, true);
            }
        } else if (id == R.id.about_us_device_info) {
            // Each entry becomes one line in the form "key : value", so an entry ("model", "X")
            // adds "model : X" and a newline; line order follows the iteration order of the
            // returned map.
            Map<String, String> collectDeviceInfo = PatchUtils.collectDeviceInfo();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : collectDeviceInfo.entrySet()) {
                sb.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
            }

            View rv_dialog = getLayoutInflater().inflate(R.layout.dialog_device_info, null);
            final TextView infoText = (TextView) rv_dialog.findViewById(R.id.info);
            TextView titleText = (TextView) rv_dialog.findViewById(R.id.title);
            TextView confirmText = (TextView) rv_dialog.findViewById(R.id.ok);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.about_us_device)
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm_txt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            final AlertDialog dialog = builder.show();
            // This replaces the dialog window's content with the custom layout after show(), so
            // the builder's title and positive button are not what the user sees. The custom title
            // and confirm views are therefore filled in here instead.
            dialog.setContentView(rv_dialog);
            titleText.setText(ResourceHelper.getString2(R.string.about_us_device));
            infoText.setText(sb.toString());
            infoText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(infoText.getText());
                    Toast.makeText(AboutActivity.this, "已经复制到剪切板", Toast.LENGTH_LONG).show();
                    // Returning false leaves the long press unconsumed, so the TextView's own
                    // long-click handling can still run after the copy.
                    return false;
                }
            });
            confirmText.setText(ResourceHelper.getString2(R.string.queding));
            // The layout's own confirm view does the dismissing, because the builder's positive
            // button is covered by the custom content.
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.about_us_service_clause) {
            PluginManager.openUrl(this, "http://h5.vendor.example/h5mobile/static/indexJD.html");

        } else if (id == R.id.about_us_upload_log) {
            Intent intent = new Intent(this, UploadLogActivity.class);
            startActivity(intent);

        } else if (id == R.id.about_us_contact_cs) {
            Intent intent = new Intent(this, ContactCustermServiceActivity.class);
            startActivity(intent);

        } else if (id == R.id.about_us_research_team) {
            PluginManager.openUrl(this, "https://h5.vendor.example/h5mobile/lyrics/index.html");

        } else if (id == R.id.tv_update_state || id == R.id.version) {
            // The status text and the version row both start the same download.
            AppUpgradeHelper.startUpgradeDownload(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets onEventMainThread receive UpgradeEvent posts for as long as the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus finds this method by its name and parameter type and calls it on the main thread,
     * which makes it safe to update views from here.
     */
    public void onEventMainThread(AppUpgradeHelper.UpgradeEvent obj) {
        getMapType2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with the register call in onCreate, so EventBus holds no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
