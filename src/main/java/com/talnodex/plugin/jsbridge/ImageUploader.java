package com.talnodex.plugin.jsbridge;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponseHandler;

import java.util.Collections;
import java.util.List;

/**
 * Posts local images to the attachment upload url. The server answers with the stored paths,
 * joined by ";", to the caller's handler.
 */
public final class ImageUploader {

    private ImageUploader() {
    }

    public static void uploadFile(String path, ApiResponseHandler handler) {
        uploadFiles(Collections.singletonList(path), handler);
    }

    public static void uploadFiles(List<String> paths, ApiResponseHandler handler) {
        RequestBuilder builder = new RequestBuilder();
        builder.addFiles(paths, true);
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getAttachmentUploadUrl(), builder.buildParams(), handler);
    }
}
