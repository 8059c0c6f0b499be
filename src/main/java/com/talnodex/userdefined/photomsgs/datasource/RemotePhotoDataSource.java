/*
 * Fetches photo records from the enterprise API over synchronous HTTP, so callers must run it off
 * the main thread, as PhotoPresenter does. Each successful response has its type defaulted to
 * "photo" and is passed to LocalPhotoDataSource.cacheTemplate. It is then unpacked into
 * TemplateItem objects. Any failure yields null rather than an empty list, and PhotoPresenter
 * reads that null as the signal to report an error and query the local source.
 */
package com.talnodex.userdefined.photomsgs.datasource;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.photomsgs.presenter.PhotoPresenter;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 图片远程数据源
 */
public class RemotePhotoDataSource implements PhotoPresenter.PhotoDataSource {

    @Override
    public List<TemplateItem> queryPhotos(String templateId, long sysTime, int pageSize, String customerCode, String userCode) {
        List<TemplateItem> result = null;
        RequestBuilder builder = new RequestBuilder();

        builder.put("templateId", templateId);
        // The cursor and page size are sent as boxed values. On a refresh a sysTime of 0 is sent
        // unchanged.
        builder.put("sysTime", Long.valueOf(sysTime));
        builder.put("pageSize", Integer.valueOf(pageSize));
        builder.put("customerCode", customerCode);
        builder.put("userCode", userCode);

        RequestParams params = builder.buildParams();
        String url = ApiUrls.getEntApiBaseUrl() + "photo/list.do";
        // Blocks the calling thread until the request finishes; the TypeToken names
        // TemplateChangeMessage as the payload type.
        HttpResult response = SOSApplication.getInstance().getSyncHttpClient().request(url, params, new TypeToken<TemplateChangeMessage>() {
        });
        if (response != null && response.isSuccess() && response.data != null) {
            // The type is filled in before caching, so the message dispatched to TemplateManager
            // is marked as a photo message even when the server left the type empty.
            if (TextUtils.isEmpty(((TemplateChangeMessage) response.data.getConvertedData()).type)) {
                ((TemplateChangeMessage) response.data.getConvertedData()).type = "photo";
            }
            LocalPhotoDataSource.cacheTemplate(response.data);
            result = ((TemplateChangeMessage) response.data.getConvertedData()).getAsList(TemplateItem.class);
        }
        return result;
    }

    @Override
    public List<TemplateItem> queryPhoto(String detailId, String templateId) {
        List<TemplateItem> result = null;
        RequestBuilder builder = new RequestBuilder();

        builder.put("templateId", templateId);
        builder.put("detailId", detailId);

        RequestParams params = builder.buildParams();
        // Follows the same flow as queryPhotos, against the single-record endpoint keyed by
        // template and detail id.
        String url = ApiUrls.getEntApiBaseUrl() + "photo/get.do";
        HttpResult response = SOSApplication.getInstance().getSyncHttpClient().request(url, params, new TypeToken<TemplateChangeMessage>() {
        });
        if (response != null && response.isSuccess() && response.data != null) {
            if (TextUtils.isEmpty(((TemplateChangeMessage) response.data.getConvertedData()).type)) {
                ((TemplateChangeMessage) response.data.getConvertedData()).type = "photo";
            }
            LocalPhotoDataSource.cacheTemplate(response.data);
            result = ((TemplateChangeMessage) response.data.getConvertedData()).getAsList(TemplateItem.class);
        }

        return result;
    }
}
