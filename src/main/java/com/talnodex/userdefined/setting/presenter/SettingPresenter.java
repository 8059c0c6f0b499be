/*
 * Connects a SettingView to a SettingRequest: onAction code 100 starts a settings load whose
 * result is posted to the UI thread as onDataLoaded or onDataError on the attached view, and code
 * 200 starts a save with no reply. One SettingRequest and one callback object are created per
 * presenter and reused for every action.
 */
package com.talnodex.userdefined.setting.presenter;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.userdefined.setting.SettingView;
import com.talnodex.userdefined.setting.model.SettingRequest;

public class SettingPresenter extends BasePresenter<SettingView> {

    /**
     * 请求对象
     */
    private SettingRequest request;

    public SettingPresenter() {
        request = new SettingRequest();
    }

    /**
     * 业务回调函数
     */
    private SettingRequest.ResultCallback callback = new SettingRequest.ResultCallback() {
        @Override
        public void onSuccess() {
            // getActivity() is read when the reply arrives, not when the load starts, and
            // getView() only once the Runnable runs on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().onDataLoaded();
                }
            });
        }

        @Override
        public void onFailure() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().onDataError();
                }
            });
        }
    };

    public void onAction(int actionCode) {
        // Any code other than 100 or 200 is ignored.
        if (100 == actionCode) {
            request.loadSettings(callback);
        } else if (200 == actionCode) {
            request.saveSettings();
        }
    }
}
