/*
 * Full-screen forced-upgrade prompt that shows an update description and starts an APK download
 * when the update button is tapped. start() packs the download URL and description into intent
 * extras, and onCreate reads them back, inflates the layout and fills the description. initViews
 * must run before showDesc, because descView stays null until the layout is set. The first
 * back-key press is consumed, so the screen cannot be dismissed that way.
 */
package com.talnodex.userdefined.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;

public class UpgradeForceActivity extends Activity implements View.OnClickListener{

    private String downloadUrl;

    private TextView descView;
    private String downloadDesc;

    public static void start(Context context, String downloadUrl, String downloadDesc) {
        Intent starter = new Intent(context, UpgradeForceActivity.class);
        starter.putExtra("extra_download_url", downloadUrl);
        starter.putExtra("extra_download_desc", downloadDesc);
        // NEW_TASK lets callers start this screen from a non-Activity context such as the
        // application context, which Android otherwise rejects.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        showDesc();
    }

    private void showDesc(){
        // An empty or missing description leaves whatever text the layout already shows.
        if (descView!= null && ObjectUtils.isNotEmpty(downloadDesc)){
            descView.setText(downloadDesc);
        }
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            downloadUrl = intent.getStringExtra("extra_download_url");
            downloadDesc = intent.getStringExtra("extra_download_desc");
        }
    }

    private void initViews(){
        setContentView(R.layout.activity_force_upgrade);
        findViewById(R.id.update).setOnClickListener(this);
        descView = (TextView) findViewById(R.id.desc);
    }

    @Override
    public void onClick(View v) {
        // Only the update button has this listener, so any other id is ignored.
        switch (v.getId()){
            case R.id.update:
                startDownload();
                break;
        }
    }

    public void startDownload(){
        // downloadUrl is null when the extra was absent, and it is passed on as is.
        ApkDownloader.download(getApplicationContext(), downloadUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial back press (repeat count 0) is swallowed; auto-repeat events and all
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
