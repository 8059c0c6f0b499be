/*
 * Drives the wish editing screen's two server calls: saving a wish and uploading an image.
 * submitWish shows loading and posts code, content and images as a JSON userStr field. On either
 * outcome it switches to the main thread to hide loading and report save success or failure to the
 * view. uploadImage leaves result handling to the caller's handler and keeps the request handle so
 * cancelRequest can abort the upload.
 */
package com.talnodex.birthday.presenter;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.birthday.BirthdayWishesContract;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayWishEditPresenter extends WeakViewPresenter<BirthdayWishesContract.BirthdayView> {
    /**
     * Holds only the latest upload; a second uploadImage replaces it, so cancelRequest can then
     * abort only the newer request.
     */
    private RequestHandle requestHandle;

    public void submitWish(String code, String content, String images) {
        getView().showLoading();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("code", code);
            jsonParams.put("content", content);
            jsonParams.put("images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("userStr", jsonParams.toString());
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getSaveWishRemarkUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String rawJson) {
                handleSuccess((ApiResponse) response, rawJson);
            }

            protected void handleSuccess(ApiResponse<JsonElement> response, String rawJson) {
                postToMainThread(new Runnable() {
                    @Override public void run() {
                        getView().hideLoading();
                        getView().onSaveSuccess();
                    }
                });
            }

            @Override
            protected void onFailure(int httpStatusCode, boolean isLocalError, String errorMessage) {
                postToMainThread(new Runnable() {
                    @Override public void run() {
                        getView().hideLoading();
                        getView().onSaveFailure();
                    }
                });
            }
        });
    }

    public void uploadImage(String code, ApiResponseHandler ahander) {
        List<String> fileUrls = new ArrayList<>();
        // The single path in code becomes a one-element list because addFiles takes a list.
        fileUrls.add(code);
        RequestBuilder builder = new RequestBuilder();
        builder.addFiles(fileUrls, true);
        requestHandle = SOSApplication.getInstance().getHttpClient().post(ApiUrls.getAttachmentUploadUrl(), builder.buildParams(), ahander);
    }

    public void cancelRequest() {
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
        // Cleared even when the request was already cancelled or finished, so a repeat call does
        // nothing until the next upload.
        requestHandle = null;
    }
}
