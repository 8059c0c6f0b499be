/*
 * Developer screen for inspecting and driving Tinker hot patches. Its buttons load a patch from a
 * fixed file on external storage, clean the installed patch together with the bad-patch list, kill
 * the app's other processes and exit, print the install status, and start a network patch check
 * through TinkerCheckManager. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and MessageEvent2 messages posted in between are appended to the log view. Started
 * with the INSTALL_LOCAL_PATCH extra, it opens a choice dialog that forwards to the load or
 * download button. onResume and onPause keep PauseState in step with visibility.
 */
package com.talnodex.tinker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.tinker.update.TinkerCheckManager;
import com.talnodex.tinker.update.patch.MessageEvent2;
import com.talnodex.tinker.update.utils.PatchUtils;
import com.talnodex.util.ActivityStack;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import de.greenrobot.event.EventBus;

import foreground.app.lifecycle.state.PauseState;

import java.util.Iterator;

public class MainActivity extends AppCompatActivity {

    private TextView infoView;
    private TextView logView;
    private Button loadPatchButton;
    private Button downloadPatchButton;

    private boolean installLocalPatch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tinker);

        infoView = (TextView) findViewById(R.id.textView);
        logView = (TextView) findViewById(R.id.logTextView);
        // Shows the version that PatchUtils reports at creation; infoView is not updated anywhere
        // else.
        infoView.setText("当前版本:" + PatchUtils.getPatchVersion(getApplicationContext()));
        Log.d("Tinker.MainActivity","i am on onCreate classloader:"+MainActivity.class.getClassLoader().toString());
        loadPatchButton = (Button) findViewById(R.id.loadPatch);
        loadPatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false replaces the log rather than appending to it.
                appendLog("正在加载sd卡下的补丁包 " + "patch_signed_7zip.apk，稍候...\n", false);
                // This only hands the path to Tinker; installation happens asynchronously, and a
                // missing file is not checked here.
                TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/patch_signed_7zip.apk");
            }
        });

        Button cleanPatchButton = (Button) findViewById(R.id.cleanPatch);
        cleanPatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tinker.with(getApplicationContext()).cleanPatch();
                // The bad-patch list is cleared as well, so the status printed next shows an empty
                // list.
                TinkerCheckManager.getInstance().clearBadPatches();
                showTinkerStatus();
            }
        });

        Button killSelfButton = (Button) findViewById(R.id.killSelf);
        killSelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All other processes of the app are killed first, then ActivityStack exits the
                // current one.
                TinkerServiceInternals.killAllOtherProcess(getApplicationContext());
                ActivityStack.getInstance().exitApp();
            }
        });

        Button showInfo = (Button) findViewById(R.id.showInfo);
        showInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTinkerStatus();
            }
        });

        downloadPatchButton = (Button) findViewById(R.id.downloadPatch);
        downloadPatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendLog("正在安装=====\n", false);
                TinkerCheckManager.getInstance().checkUpgradeManually();
            }
        });

        // Registration lets EventBus call onEventMainThread below; it is matched by the unregister
        // in onDestroy, without which the bus would keep this activity reachable.
        EventBus.getDefault().register(this);

        //获取intent参数
        Intent intent = getIntent();
        if (intent != null) {
            // This local shadows the field; the field is set only when the extra is true.
            boolean installLocalPatch = intent.getBooleanExtra("INSTALL_LOCAL_PATCH", false);
            if (installLocalPatch) {
                this.installLocalPatch = true;
                showInstallChoice();
            }
        }
    }

    private void showInstallChoice() {
        // The dialog is not cancelable, so it closes only through one of its three items.
        new AlertDialog.Builder(this)
                .setTitle("选择你要从哪安装?")
                .setItems(new String[]{"从SD卡安装", "刷新网络补丁包", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 loads from the SD card, 1 checks the network,
                        // and 2 (cancel) falls to default.
                        switch (which) {
                            case 0:
                                // performClick runs the same listener as a tap, including its log
                                // message.
                                loadPatchButton.performClick();
                                break;
                            case 1:
                                downloadPatchButton.performClick();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create().show();
    }


    public void showTinkerStatus() {
        StringBuilder sb = new StringBuilder();
        Tinker tinker = Tinker.with(getApplicationContext());
        sb.append("---------- Tinker安装状态  -----------" + "\n");
        if (tinker.isTinkerLoaded()) {
            sb.append(String.format("[patch is loaded] \n"));
            // The load result is read only in this branch, where a patch is known to be loaded.
            sb.append(String.format("[TINKER_ID] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID")));
            sb.append(String.format("[packageConfig patchVersion] %s \n", PatchUtils.loadPatchInfo(MainActivity.this).patchVersion));
            sb.append(String.format("[packageConfig patchMessage] %s \n", PatchUtils.loadPatchInfo(MainActivity.this).patchMessage));
            // The ROM space is printed with a k suffix for kilobytes.
            sb.append(String.format("[TINKER_ID Rom Space] %d k \n", tinker.getTinkerRomSpace()));

        } else {
            sb.append(String.format("[patch is not loaded] \n"));
            // Without a loaded patch, the TINKER_ID comes from the base APK's manifest.
            sb.append(String.format("[TINKER_ID] %s \n", ShareTinkerInternals.getManifestTinkerID(getApplicationContext())));
        }
        sb.append("\n---------- 禁用的补丁列表  -----------" + "\n");
        Iterator<String> patchesInfo = TinkerCheckManager.getInstance().getBadPatches().iterator();
        while (patchesInfo.hasNext()) {
            sb.append("禁用:" + patchesInfo.next() + "\n");
        }
        sb.append("\n---------- 当前用户信息  -----------" + "\n");
        sb.append(PatchUtils.getPatchInfoJson() + "\n");
        appendLog(sb.toString(), false);
    }

    @Override
    protected void onResume() {
        Log.e("Tinker.MainActivity","i am on onResume");
        super.onResume();
        PauseState.setPaused(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PauseState.setPaused(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With append true the new text goes after the current log on a new line; with false it
     * replaces the log.
     */
    private void appendLog(String msg, boolean append) {
        if (append) {
            msg = logView.getText() + "\n" + msg;
        }
        logView.setText(msg);
    }


    /**
     * EventBus delivers MessageEvent2 here on the main thread because of the onEventMainThread
     * name, so views can be updated directly.
     */
    public void onEventMainThread(MessageEvent2 msg) {
        appendLog(msg.getMessage(), true);
    }
}
