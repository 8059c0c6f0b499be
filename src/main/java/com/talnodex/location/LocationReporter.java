package com.talnodex.location;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.location.locators.HcLocation;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.ixnofen.api.LocationUploader;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * Sends one location record as a JSON body to the location-save URL and reports the outcome
 * through the callback.
 */
public class LocationReporter implements LocationUploader {

    @Override
    public void upload(final HcLocation location, final LocationUploader.UploadCallback callback, boolean localToServer) {
        StringEntity entity = null;
        try {
            // The flag is set before serialising so that it appears in the JSON. It is "1" when
            // localToServer is true, otherwise "0".
            location.setLocalToServer(localToServer ? "1" : "0");
            entity = new StringEntity(location.toJson().toString(), "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            entity.setContentEncoding(new BasicHeader("; charset=", "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SOSApplication.getInstance().getHttpClient()
                .post(SOSApplication.getAppContext(), ApiUrls.getLocationSaveUrl(), entity,
                        "application/json", new ApiResponseHandler<JsonElement>() {
                            @Override
                            protected void onSuccess(ApiResponse<JsonElement> o, String s) {
                                // The handler's result is cast to ApiResponse<JsonElement> without
                                // a check.
                                handleResponse((ApiResponse<JsonElement>) o, s);
                            }

                            protected void handleResponse(ApiResponse<JsonElement> response, String errorDetail) {
                                // Only an ApiResponse that reports success counts. A delivered
                                // reply carrying a failure still goes to onUploadFailure.
                                if (response.isSuccess()) {
                                    callback.onUploadSuccess(location);
                                } else {
                                    callback.onUploadFailure(location);
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean connectFailed, String errorDetail) {
                                // Connection and status-code failures end in the same callback as
                                // a rejected response, so the caller cannot tell them apart.
                                callback.onUploadFailure(location);
                            }
                        });
    }

}
