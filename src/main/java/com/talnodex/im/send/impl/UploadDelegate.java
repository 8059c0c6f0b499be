/*
 * Forwards uploads to an AttachmentUploader built with the plain URL, so the security zone flag is
 * never appended here.
 */
package com.talnodex.im.send.impl;

import com.talnodex.im.send.api.UploadHelper;

import java.util.List;

public class UploadDelegate implements UploadHelper.Uploader {

    private UploadHelper.Uploader uploader = new AttachmentUploader();

    @Override
    public void upload(List<String> paths, UploadHelper.UploadCallback callback) {
        uploader.upload(paths, callback);
    }
}
