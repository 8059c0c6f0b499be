/*
 * Sync task that refreshes the phone recognition table through PhoneRecognizeSyncer and only logs
 * the outcome.
 */
package com.talnodex.phonerecognize.task;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.support.NetworkUtils;
import com.talnodex.log.Logs;
import com.talnodex.phonerecognize.sync.PhoneRecognizeSyncer;
import com.talnodex.sync.SyncTask;

public class ContactPhoneSyncTask extends SyncTask {

    public static String TASK_NAME = "ContactPhoneTask";

    public ContactPhoneSyncTask(String message) {
        super(message);
    }

    public void syncPhones(){
        PhoneRecognizeSyncer syncer = new PhoneRecognizeSyncer();
        // The force flag is the negation of network availability: true when no network is
        // available, false otherwise.
        syncer.syncFromServer(!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext()), new SimpleCallback() {
            @Override
            public void onDone() {
                Logs.info(TASK_NAME,"同步号码识别信息成功");
            }

            @Override
            public void onFailure(int errorCode, String error) {
                Logs.info(TASK_NAME,"同步号码识别信息失败" + error);
            }
        });
        // Marked finished once syncFromServer returns, regardless of which callback ran.
        setFinished(true);
    }

    @Override
    public void run() {
        syncPhones();
    }
}
