/*
 * Debug screen that shows details of the first stored plugin record and toggles a tar-cache flag
 * kept in DebugSettingCache. initView inflates, binds and fills the text from PlugRecordHandler;
 * initListeners reads the saved flag on a pooled thread, and each switch tap flips and saves it
 * there too. Both tasks hold tarCacheLock while reading or writing, then post the value to the UI
 * thread, where updateSwitch sets the icon.
 */
package com.talnodex.debugsetting.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.ThreadPools;
import com.talnodex.debugsetting.data.DebugSettingCache;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.localdb.PlugRecordHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginApp;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class TarCacheSettingActivity extends DebugSettingBaseActivity {

    @BindView(R.id.iv_tar_switch)
    ImageView ivTarSwitch;

    @BindView(R.id.tar_info)
    TextView tar_info;
    /**
     * Last value read or written by a background task; only touched while holding tarCacheLock.
     */
    private boolean tarCacheEnabled;
    private final Object tarCacheLock = new Object();
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_server_url_setting);
        ButterKnife.bind(this);
        PlugRecordHandler plugRecordHandler = new PlugRecordHandler(this);
       // Only the first record in the list is shown, even when several are stored.
       List<PluginApp> pluginAppList = plugRecordHandler.getAllPlugs();
       // When the list is empty, a not-found message is shown instead of the details.
       if (CollectionUtils.isEmpty(pluginAppList)){
           tar_info.setText("没发现tar包信息");
       }else {
           PluginApp pluginApp = pluginAppList.get(0);
           String vers = "版本号: "+pluginApp.getVers()+"\n";
           String isCacheFileDownload = "是否下载: "+pluginApp.isCacheFileDownload()+"\n";
           String checksum = "md5: "+pluginApp.getChecksum()+"\n";
           String dlurl = "CacheFileURL: "+pluginApp.getDlurl()+"\n";
           String urlpre = "CacheFileURLPrefix: "+pluginApp.getUrlpre();
           tar_info.setText("tar包信息：\n"+vers+isCacheFileDownload+checksum+dlurl+urlpre);
       }
    }

    @Override
    protected void initListeners() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The lock keeps this read from interleaving with a toggle, so reads and toggles
                // run one at a time and post their values in that order.
                synchronized (tarCacheLock) {
                    tarCacheEnabled = DebugSettingCache.getInstance().isTarCacheEnable();
                    // Copied to a final local so the UI task shows this value even if a later
                    // toggle changes the field first.
                    final boolean enabled = tarCacheEnabled;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSwitch(enabled);
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.fl_tar_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.fl_tar_switch:
                toggleTarCache();
                break;
        }
    }

    private void toggleTarCache() {
        // The pooled task flips the stored value under the lock, saves it, then redraws the icon
        // on the UI thread.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (tarCacheLock) {
                    // The new value negates what is stored, not the field, so rapid taps each flip
                    // the saved state in turn: stored false gives true, the next tap false.
                    tarCacheEnabled = !DebugSettingCache.getInstance().isTarCacheEnable();
                    final boolean enabled = tarCacheEnabled;
                    DebugSettingCache.getInstance().saveTarCacheEnable(enabled);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSwitch(enabled);
                        }
                    });
                }
            }
        });
    }

    /**
     * Touches a view, so it must run on the UI thread; true shows the open icon, false the closed
     * one.
     */
    public void updateSwitch(boolean open) {
        ivTarSwitch.setImageResource(open ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
    }

}
