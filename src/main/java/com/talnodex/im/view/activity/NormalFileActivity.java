/*
 * Downloads and opens the file attached to a chat message. `start` passes the message body as a
 * parcelable extra. `initData` reads its remote URL, its local path and an optional secret, sent
 * as a "share-secret" header. `initListeners` starts the download and needs those fields already
 * set. Progress drives the bar; on success the file is opened and the screen closes, and on error
 * any file at the local path is deleted, a short toast is shown and the screen closes.
 */
package com.talnodex.im.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.FileDownloader;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NormalFileActivity extends BaseActivity {
    private EMFileMessageBody messageBody;
    private ProgressBar progressBar;
    private String remoteUrl;
    private String localPath;
    private Map<String,String> headers;

    public static void start(Activity context, EMFileMessageBody messageBody){
        Intent intent = new Intent(context,NormalFileActivity.class);
        intent.putExtra("msgbody",messageBody);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        messageBody  = getIntent().getParcelableExtra("msgbody");
        remoteUrl = messageBody.getRemoteUrl();
        headers = new HashMap<>();
        // With no secret, the header map is sent empty.
        if(!TextUtils.isEmpty(messageBody.getSecret())){
            headers.put("share-secret",messageBody.getSecret());
        }
        localPath = messageBody.getLocalUrl();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_normal_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void initListeners() {
        downloadFile(remoteUrl,headers,localPath);
    }

    private void downloadFile(final String remoteUrl,final Map<String, String> headers,final String localPath) {
        final File file = new File(localPath);
        // Each callback switches to the UI thread with `runOnUiThread` before touching views or
        // finishing.
        FileDownloader.downloadFile(this.getApplicationContext(), remoteUrl, localPath, headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.openFile(file, NormalFileActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(final int i, String s) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setProgress(i);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes whatever was written at the local path, so a failed download
                        // leaves no file behind.
                        if (file != null && file.exists() && file.isFile())
                            file.delete();
                        Toast toast = Toast.makeText(NormalFileActivity.this, "下载文件失败", Toast.LENGTH_SHORT);
                        toast.show();
                        finish();
                    }
                });
            }
        });
    }
}
