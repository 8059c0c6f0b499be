/*
 * Lets the user take a picture with a camera screen or choose one through the system image picker,
 * then hands it to a head-setting screen and passes that screen's result back to its own caller.
 * The launch extras SETTING_HEADER and HAS_RETURN_VALUE are forwarded unchanged to the
 * head-setting screen. Request codes link the steps: 12560 for the camera, 12561 for the picker
 * and 12562 for head setting; a final result code of 12563 carries the cutPic string.
 */
package com.talnodex.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.camera.CameraActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.HeadSettingActivity;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {

    private TextView takePhotoButton;
    private TextView pickPhotoButton;
    private TextView cancelButton;
    private String settingHeader;
    private boolean hasReturnValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch extras during onCreate, so settingHeader and hasReturnValue are set
        // before any click can forward them.
        onSyncPrepare();
    }

    @Override
    public void onSyncPrepare() {
        Intent intent = getIntent();
        // settingHeader is null when the extra is absent, and hasReturnValue falls back to false.
        settingHeader = intent.getStringExtra("SETTING_HEADER");
        hasReturnValue = intent.getBooleanExtra("HAS_RETURN_VALUE",false);
    }

    @Override
    public void initView() {
        takePhotoButton = (TextView) findViewById(R.id.btn_take_photo);
        pickPhotoButton = (TextView) findViewById(R.id.btn_pick_photo);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_photo_alert_dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes without calling setResult, so the caller receives no cutPic.
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, 12560);
        } else if (id == R.id.btn_pick_photo) {
            Intent innerIntent = new Intent(Intent.ACTION_PICK);
            innerIntent.setType("image/*");
            innerIntent.putExtra("return-data", true);
            startActivityForResult(innerIntent, 12561);
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch is chosen by request code and requires non-null data; when any of the three
        // screens returns null data, nothing is forwarded and this activity stays open.
        if (12560 == requestCode && data != null) {
            String path = data.getExtras().getString("imgfilepath");
            Logs.info("Test", "imgfilepath:" + path);
            startHeadSettingWithPath(path);
        } else if (12561 == requestCode) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Logs.info("Test", "resultCode:" + resultCode + "    uri:" + uri);
                    // Concatenating with "" turns the Uri into its string form, because the
                    // head-setting screen receives the URI as a String extra.
                    startHeadSettingWithUri(uri + "");
                }
            }
        } else if (12562 == requestCode && data != null) {
            // The cutPic string from the head-setting screen is copied into a new intent and
            // returned under result code 12563, then this activity closes.
            String cutPic = data.getStringExtra("cutPic");
            Logs.info("Test", ResourceHelper.getString2(R.string.xuanzepaizhaoyemian_) + cutPic);
            Intent intent = new Intent();
            intent.putExtra("cutPic", cutPic);
            setResult(12563, intent);
            finish();
        }
    }

    /**
     * The two launchers differ only in the extra key: INTENT_PIC_PATH for a camera file path,
     * INTENT_PIC_URI for a picker URI. Both use request code 12562, so a single branch in
     * onActivityResult handles either reply.
     */
    private void startHeadSettingWithPath(String path) {
        Intent intent = new Intent(this, HeadSettingActivity.class);
        intent.putExtra("INTENT_PIC_PATH", path);
        intent.putExtra("SETTING_HEADER", settingHeader);
        intent.putExtra("HAS_RETURN_VALUE",hasReturnValue);
        startActivityForResult(intent, 12562);
    }

    private void startHeadSettingWithUri(String uri) {
        Intent intent = new Intent(this, HeadSettingActivity.class);
        intent.putExtra("INTENT_PIC_URI", uri);
        intent.putExtra("SETTING_HEADER", settingHeader);
        intent.putExtra("HAS_RETURN_VALUE",hasReturnValue);
        startActivityForResult(intent, 12562);
    }
}
