/*
 * Background IntentService that reads an action code from each incoming intent and, for the
 * location action, has a RestartOperator restart the location service; other codes do nothing.
 */
package com.talnodex.tinker.update.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.talnodex.log.Logs;

/**
 * 用于在后台执行重启相关操作的服务
 */

public class RestartService extends IntentService {
    /**
     * Intent extra key whose int value selects the action.
     */
    public static final String KEY_ACTION = "key_action";

    /**
     * 重启 location 服务
     */
    public static final int ACTION_START_LOCATION_SERVICE = 1;
    public static final int ACTION_UNKNOW = 0;

    private static final String TAG = "RestartService";

    private RestartOperator mOperateHandler;
    private Context mContext;

    public RestartService() {
        super("RestartService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the operator before any intent is handled, since onHandleIntent uses it without
        // a null check.
        init();
    }

    private void init() {
        mContext = getApplicationContext();
        mOperateHandler = new RestartOperator(mContext);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra yields ACTION_UNKNOW, which, like any unlisted code, is ignored.
        int action = intent.getIntExtra(KEY_ACTION, ACTION_UNKNOW);
        switch (action) {
            case ACTION_START_LOCATION_SERVICE:
                Logs.info(TAG, "重启定位服务");
                mOperateHandler.restartLocationService();
                break;
            case ACTION_UNKNOW:
                break;
            default:
                break;
        }
    }

}
