/*
 * Parses replies in two stages: first the whole body into an ApiResponse envelope, then the
 * envelope's raw data into ENTITY using the type resolved by GsonResponseHandler or passed in.
 * Listeners receive the envelope between the two stages.
 */
package com.talnodex.lib.http.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.dispatch.HttpListenerManager;

import java.lang.reflect.Type;

public abstract class ApiResponseHandler<ENTITY> extends GsonResponseHandler<ApiResponse<ENTITY>> {

    protected Gson mGson;

    public ApiResponseHandler() {
        this("UTF-8");
    }

    public ApiResponseHandler(String encoding) {
        super(encoding);
    }

    public ApiResponseHandler(Gson gson) {
        super();
        mGson = gson;
    }

    public ApiResponseHandler(Gson gson, Type type) {
        this(gson);
        // Replaces the type reflected from the subclass with the one given.
        this.type = type;
    }

    protected Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    protected ENTITY parseData(JsonElement data) {
        ENTITY entity = null;
        if (data != null) {
            try {
                entity = getGson().fromJson(data, type);
            } catch (RuntimeException e) {
                Logs.error("RemoteHandler", "parseResponse gson parse error, rawJsonData=" + data);
                e.printStackTrace();
            }
        }
        return entity;
    }

    @Override
    protected ApiResponse<ENTITY> parseResponse(String responseData, boolean isFailure)
            throws Throwable {
        ApiResponse<ENTITY> response = getGson().fromJson(responseData, ApiResponse.class);
        // Runs before setConvertedData, so listeners see convertedData still null.
        HttpListenerManager.getInstance().notifyResultParsed(response);
        response.setConvertedData(parseData(response.getData()));
        return response;
    }
}
