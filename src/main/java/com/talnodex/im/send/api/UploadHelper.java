/*
 * Groups upload helpers: a text lookup for upload error codes, an uploader that takes local file
 * paths, and the callback that receives remote paths or an error code.
 */
package com.talnodex.im.send.api;

import java.util.List;

public interface UploadHelper {

    public class ErrorMessages {

        /**
         * -1000 gives a file-not-found text, -2000 a server-error text, and any other code a
         * generic error text.
         */
        public static String getErrorMessage(int errorCode) {
            String msg = "";
            switch (errorCode) {
                case -1000:
                    msg = "文件不存在";
                    break;
                case -2000:
                    msg = "服务器异常";
                    break;
                default:
                    msg = "出错了";
                    break;
            }
            return msg;
        }
    }

    /**
     * 定义文件上传接口。把不同文件上传给服务器，然后返回服务器端的地址。
     */
    public interface Uploader {

        void upload(List<String> imagePaths, UploadCallback callback);
    }

    /**
     * 上传的回调
     */
    public interface UploadCallback {

        void onUploadSuccess(List<String> remotePath);

        void onUploadFailed(int what);

        void onUploadFailedWithMessage(int what, String message);
    }
}
