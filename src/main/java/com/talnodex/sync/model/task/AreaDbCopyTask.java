/*
 * Copies the area database file bundled in the app's assets into the app's database directory,
 * under the same name taken from SOSApplication. Success or failure of the copy is reported
 * through setFinished.
 */
package com.talnodex.sync.model.task;

import android.content.Context;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * description：拷贝区域数据库的任务
 */

public class AreaDbCopyTask extends SyncTask {

    private static final String TAG = "AreaDbTask";
    private Context mContext;

    public AreaDbCopyTask(Context context, String taskName) {
        super(taskName);
        mContext = context;
    }

    @Override
    public void run() {

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            // The asset name and the database file name are the same string, so the copy lands
            // where the database is looked up by that name.
            myInput = mContext.getAssets().
                    open(SOSApplication.getInstance().areaTableNameString);
            // Path to the just created empty dataBase
            File file = mContext.getDatabasePath(SOSApplication.getInstance().areaTableNameString);
            // Open the empty dataBase as the output stream
            myOutput = new FileOutputStream(file);
            // transfer bytes from the inputFile to the outputFile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024
            // bytes is written with its actual length, so a short final read is not padded.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
            Logs.info(TAG, "copy area dataBase success");
            // Completion is only reported after both streams are closed, so a close failure goes
            // to the catch and reports false instead.
            setFinished(true);
        } catch (IOException e) {
            // Any IOException, whether from opening the asset, creating the file or copying,
            // reports the task as not finished successfully.
            setFinished(false);
            Logs.info(TAG, "copy area dataBase fail:" + Log.getStackTraceString(e));
        } finally {
            // Runs on every path, so streams left open when an exception skipped the explicit
            // closes are still released.
            FileUtils2.closeQuietly(myOutput, myInput);
        }

    }
}
