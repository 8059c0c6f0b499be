/*
 * Fetches one employee's sign records for a day through AttendHttpClient and pushes the outcome to
 * a SignManageView that WeakViewPresenter holds. loadData signals loading start, then the response
 * handler signals stop and either converts the SignConfig into a SignDetail list and delivers its
 * description and list, or asks for the empty state. A transport failure instead asks the view for
 * the network-failure panel. Each notify helper checks for a view when called and posts the view
 * call to the main thread.
 */
package com.talnodex.report.module.sign.map;

import com.talnodex.im.utils.OperationCallback;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.report.module.sign.attend.AttendHttpClient;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.report.module.sign.entity.SignDetail;
import com.talnodex.report.module.sign.view.SignManageView;

import java.util.List;

/**
 * 签到管理 Presenter
 */
public class SignManagerMapPresenter extends WeakViewPresenter<SignManageView> {

    private AttendHttpClient client;

    /**
     * The view is attached before the client exists, so every later notify call finds it.
     */
    public SignManagerMapPresenter(SignManageView view) {
        attachView(view);
        initClient();
    }

    private void initClient() {
        client = new AttendHttpClient();
    }

    public void loadData(String empCode, String day) {

        // Views that implement OperationCallback get onComplete here as the start signal.
        notifyLoadingStart();

        client.fetchAttendDetail(empCode, day, new ApiResponseHandler<SignConfig>() {

            @Override
            protected void onSuccess(ApiResponse<SignConfig> data, String originJson) {
                ApiResponse<SignConfig> response = data;
                handleResponse(response, originJson);
            }

            // A null response or one whose isSuccess is false leads to the empty state;
            // setLoading(false) is called directly on the callback's thread, not posted.
            protected void handleResponse(ApiResponse<SignConfig> response, String originJson) {
                notifyLoadingStop();
                if (getView() != null) {
                    getView().setLoading(false);
                }

                if (response != null && response.isSuccess()) {
                    SignConfig detailList = response.getConvertedData();

                    // The description comes from the SignConfig itself, the list from the client's
                    // conversion.
                    List<SignDetail> list = client.toSignMapInfos(detailList);

                    notifyShowError(detailList.getDescription());
                    notifyShowList(list);

                } else {
                    notifyShowEmpty();
                }
            }

            @Override
            protected void onFailure(int errorCode, boolean httpSuccess, String reasonPhrase) {
                notifyLoadingStop();
                if (getView() != null) {
                    getView().setLoading(false);
                }
                notifyShowContent();
            }
        });
    }

    private void notifyLoadingStart() {
        // getView() is read again inside the posted Runnable, so it uses whichever view is
        // attached when it runs.
        if (getView() != null && getView() instanceof OperationCallback) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ((OperationCallback) getView()).onComplete();
                }
            });
        }
    }

    private void notifyLoadingStop() {
        if (getView() != null && getView() instanceof OperationCallback) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ((OperationCallback) getView()).onCancel();
                }
            });
        }
    }

    private void notifyShowList(final List<SignDetail> list) {
        if (getView() != null && getView() instanceof SignManageView) {
            // The view is captured before posting, so the Runnable calls the view that was present
            // when the notice was queued.
            final SignManageView signView = getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    signView.showList(list);
                }
            });
        }
    }

    private void notifyShowError(final String str) {
        if (getView() != null && getView() instanceof SignManageView) {
            final SignManageView signView = getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    signView.showError(str);
                }
            });
        }
    }

    private void notifyShowContent() {
        if (getView() != null && getView() instanceof SignManageView) {
            final SignManageView signView = getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    signView.showContent();
                }
            });
        }
    }

    private void notifyShowEmpty() {
        if (getView() != null && getView() instanceof SignManageView) {
            final SignManageView signView = getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    signView.showEmpty();
                }
            });
        }
    }

}
