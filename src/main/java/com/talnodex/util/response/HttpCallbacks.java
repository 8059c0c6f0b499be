/*
 * Turns an HttpResult into exactly one callback call, using the same ladder of checks in every
 * handler. A null result, a failed transport, a null ApiResponse and an unsuccessful ApiResponse
 * each end in onFailure, and only after all four pass is the payload read. The handlers differ
 * only in that last step: they pass the data through, pull a list out with a RecordsGetter,
 * convert it with a Converter, check raw JSON with a Boolean Converter, or ignore the data. Every
 * branch makes one callback call and returns, and no state is kept between calls.
 */
package com.talnodex.util.response;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * Http Request处理模板
 * 用{@link DataCallback}或{@link SimpleCallback}，来区分有没有返回data
 * if data !=null , use DataCallback
 * else use SimpleCallback
 *
 * 通过{@link Converter},可以返回不同的数据类型
 *
 */


public class HttpCallbacks {

    /**
     * 有data返回, 只需传入{@link DataCallback}
     * 例如，{@link ApiResponse}的data不为空，且为List
     */
    public static <T> void handleList(HttpResult<List<T>> result, DataCallback<List<T>> callback) {
        // With no result object at all there is no server code, so the fixed code -256 is reported
        // with the wangluolianjieshibai string.
        if(result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }

        // A transport-level failure reports the HttpResult statusCode, with the same message as
        // the null case.
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<List<T>> responseApi = result.data;
        // The transport succeeded but there is no parsed body, so -256 is used again, now with the
        // return_erro string.
        if(responseApi == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }

        // The server's desc becomes the message for every later failure. When it is null or empty,
        // TextUtils.isEmpty is true and return_erro is used instead.
        String errorMsg = responseApi.getDesc();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ResourceHelper.getString2(R.string.return_erro);
        }

        // errorCode is read before the success test so the later data-null failure can reuse it.
        // That failure therefore carries the code of a response the server marked successful.
        int errorCode = responseApi.getResultCode();
        if (!responseApi.isSuccess()) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }


        // A successful response with null data still fails, with the server's own code and message
        // rather than -256.
        List<T> itemList = responseApi.getConvertedData();
        if(itemList == null) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }
        
        // Because of the check above, this method never passes null to onSuccess.
        callback.onSuccess(itemList);
    }

    /**
     * Convert {@code T} to a list of {@code E}, and callback the result list
     */
    public static <T,E> void handleListWithConverter(HttpResult<T> result,
                                                     DataCallback<List<E>> callback,
                                                     RecordsGetter<T, E> converter) {
        if(result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }

        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<T> responseApi = result.data;
        if(responseApi == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }

        String errorMsg = responseApi.getDesc();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ResourceHelper.getString2(R.string.return_erro);
        }

        int errorCode = responseApi.getResultCode();
        if (!responseApi.isSuccess()) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }


        // Only the wrapper is null-checked. A missing or empty list inside it is left for the
        // getter to handle.
        T wrapper = responseApi.getConvertedData();
        if(wrapper == null) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }

        // The result of convertToList is not checked, so a getter that returns null, which
        // RecordsGetter allows, delivers null to onSuccess.
        List<E> targetList = converter.convertToList(wrapper);

        callback.onSuccess(targetList);
    }

    /**
     * 有data返回, 只需传入{@link DataCallback}
     * 例如，{@link ApiResponse}的data不为空，且为单个的业务数据
     */
    public static <T> void handleObject(HttpResult<T> result, DataCallback<T> callback) {
        if(result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }

        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<T> responseApi = result.data;
        if(responseApi == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }

        String errorMsg = responseApi.getDesc();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ResourceHelper.getString2(R.string.return_erro);
        }

        int errorCode = responseApi.getResultCode();
        if (!responseApi.isSuccess()) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }


        // Despite its name, this variable holds one object of type T, and a null value fails with
        // the server's code and message.
        T itemList = responseApi.getConvertedData();
        if(itemList == null) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }

        callback.onSuccess(itemList);
    }

    /**
     * Convert {@code T} to {@code E}
     */
    public static <T,E> void handleWithConverter(HttpResult<T> result,
                                                     DataCallback<E> callback,
                                                     Converter<T,E> converter) {
        if(result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }

        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<T> responseApi = result.data;
        if(responseApi == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }

        String errorMsg = responseApi.getDesc();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ResourceHelper.getString2(R.string.return_erro);
        }

        int errorCode = responseApi.getResultCode();
        if (!responseApi.isSuccess()) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }


        // The converter is only ever called with a non-null wrapper, which matches its @NonNull
        // parameter.
        T wrapper = responseApi.getConvertedData();
        if(wrapper == null) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }

        // A null from convert is delivered through onFailure, not onSuccess.
        E targetData = converter.convert(wrapper);
        if(targetData == null) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }

        callback.onSuccess(targetData);
    }


    /**
     * 没data返回，只需传入{@link SimpleCallback}
     * 例如，{@link ApiResponse}的data为空
     */
    public static void handleJson(HttpResult<JsonElement> result, SimpleCallback callback) {
        // Passing a null validator skips the data check, so any successful ApiResponse ends in
        // onDone whatever its data holds.
        handleJsonWithCheck(result, callback, null);
    }

    /**
     * Runs the same checks as the data handlers but reports to a SimpleCallback. The optional
     * validator decides from the raw JsonElement whether a successful response counts.
     */
    public static void handleJsonWithCheck(HttpResult<JsonElement> result, SimpleCallback callback,
                                                  Converter<JsonElement, Boolean> validConverter) {
        if(result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }

        ApiResponse<JsonElement> responseApi = result.data;
        if(responseApi == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }

        String errorMsg = responseApi.getDesc();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ResourceHelper.getString2(R.string.return_erro);
        }

        int errorCode = responseApi.getResultCode();
        if (!responseApi.isSuccess()) {
            callback.onFailure(errorCode, errorMsg);
            return;
        }

        if(validConverter != null) {
            // The data is handed to the validator without a null check, so the validator may
            // receive null here.
            JsonElement data = responseApi.getConvertedData();
            Boolean pass = validConverter.convert(data);
            // Boolean.FALSE fails exactly like null, with the server's code and message. Only
            // Boolean.TRUE reaches onDone.
            if(pass == null || !pass) {
                callback.onFailure(errorCode, errorMsg);
                return;
            }
        }
        callback.onDone();
    }

    /**
     * 没data返回，只需传入{@link DataCallback}
     * 例如，{@link ApiResponse}的data为空
     *
     * 如果这个方法不想使用，请使用{@link HttpCallbacks#handleJson(HttpResult, SimpleCallback)}
     */
    public static <T> void handleEmptySuccess(HttpResult<T> result, DataCallback<T> callback) {
        // Unlike the other handlers, this one never reads the payload, and success depends on the
        // ApiResponse flag alone.
        if(result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        else if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }

        ApiResponse<T> responseApi = result.data;
        if(responseApi == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }

        String errorMsg = responseApi.getDesc();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ResourceHelper.getString2(R.string.return_erro);
        }

        int errorCode = responseApi.getResultCode();

        if (responseApi.isSuccess()) {
            // onSuccess is always given null, so any DataCallback used with this method must
            // accept a null value.
            callback.onSuccess(null);
        } else {
            callback.onFailure(errorCode, errorMsg);
        }

    }

}
