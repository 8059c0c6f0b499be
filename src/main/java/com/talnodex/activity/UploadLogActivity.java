/*
 * Uploads all logs through ZipUtils when the upload button is tapped, and shows the result on
 * screen. Each upload callback only logs and posts a numbered Message to a Handler on the main
 * looper, and that Handler is the only place the views are touched. The Handler shows a toast for
 * the empty, success and failure outcomes. It also drives the progress bar and re-enables the
 * button.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.log.upload.UploadCallback;
import com.talnodex.log.upload.ZipUtils;
import com.talnodex.mgm.jdy.R;

public class UploadLogActivity extends UserTrackActivity implements View.OnClickListener {

    private static String logTag = "UploadLogActivity";

    private ProgressBar progressBar;
    private TextView uploadButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_upload_log);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        ((TextView) findViewById(R.id.go_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadLogActivity.this.finish();
            }
        });

        uploadButton = (TextView) findViewById(R.id.upload);
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays disabled until the handler gets any message other than a progress update, including
        // the one sent on cancel.
        uploadButton.setEnabled(false);
        ZipUtils.uploadAllLogs(this, new UploadCallback() {
            @Override
            public void onSuccess() {
                Logs.debug(logTag, ResourceHelper.getString(R.string.shangchuanrizhichenggong));
                // Message codes: 0 no logs, 1 success, 2 failure, 3 progress, 4 cancelled.
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                messageHandler.sendMessage(message);

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Computed in double arithmetic, so 512 of 2048 logs 0.25, and a zero total yields
                // NaN or Infinity rather than an exception.
                Logs.debug(logTag, ResourceHelper.getString(R.string.shangchuanbaifenbi_) + bytesWritten * 1.0 / totalSize);
                Message message = messageHandler.obtainMessage();
                message.what = 3;
                // Packed as {written, total}; handleMessage reads index 0 as progress and index 1
                // as max.
                message.obj = new long[]{bytesWritten, totalSize};
                messageHandler.sendMessage(message);

            }

            @Override
            public void onEmpty() {
                Logs.debug(logTag, ResourceHelper.getString(R.string.meiyourizhi));
                Message message = messageHandler.obtainMessage();
                message.what = 0;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onFailure() {
                Logs.debug(logTag, ResourceHelper.getString(R.string.shangchuanrizhishibai));
                Message message = messageHandler.obtainMessage();
                message.what = 2;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onCancel() {
                Logs.debug(logTag, ResourceHelper.getString(R.string.rizhishangchuanbeiquxiao));
                Message message = messageHandler.obtainMessage();
                message.what = 4;
                messageHandler.sendMessage(message);
            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage updates views on the UI thread whatever thread
     * the upload callbacks come from.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 3) {
                uploadButton.setEnabled(true);
            }
            // Code 4 has no case, so a cancel only re-enables the button and leaves the progress
            // bar as it was.
            switch (msg.what) {
                case 0:
                    Toast toast = Toast.makeText(UploadLogActivity.this, ResourceHelper.getString(R.string.meiyourizhixuyaoshangchuan), Toast.LENGTH_SHORT);
                    toast.show();
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    toast = Toast.makeText(UploadLogActivity.this, ResourceHelper.getString(R.string.shangchuanrizhichenggong), Toast.LENGTH_SHORT);
                    toast.show();
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    toast = Toast.makeText(UploadLogActivity.this, ResourceHelper.getString(R.string.shangchuanrizhishibai), Toast.LENGTH_SHORT);
                    toast.show();
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    long[] result = (long[]) msg.obj;
                    // The bar takes int values, so both longs are cast, and the max is reset on
                    // every progress message.
                    progressBar.setMax((int) result[1]);
                    progressBar.setProgress((int) result[0]);
                    // The percentage is computed as a float and then truncated: 1 of 3 gives 33.
                    int percent = (int) (progressBar.getProgress() / (float) progressBar.getMax() * 100);
                    System.out.println("--------------------result:" + (percent));
                    System.out.println("mProgressBar.getProgress()=======" + progressBar.getProgress());
                    // The bar hides once progress reaches max, for example on 2048 of 2048, even
                    // before the success message arrives.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };
}
