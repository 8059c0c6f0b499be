/*
 * Updates and displays the signed-in user's avatar. uploadHeadPhoto first records the new image on
 * the shared UserInfo, on the user-detail presenter and on the matching Employee record. Then,
 * outside the sales edition, postHeadPhoto uploads the file, repeats the same three updates with
 * the URL the server returns, and calls the AvatarCallback. The showSelfAvatar methods read those
 * stores in a fixed order: the UserInfo header URL, then the Employee image, then a local default
 * drawable chosen from the uid.
 */
package com.talnodex.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.usercenter.common.UserDetailPresenter;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Locale;

public class AvatarUtils {

    /**
     * Reports the result of the server upload; it is only invoked from postHeadPhoto, so when the
     * sales-edition branch skips the upload neither method runs.
     */
    public interface AvatarCallback {
        void onUploadSuccess();

        void onUploadFailure();
    }

    public void uploadHeadPhoto(String resultPath, Context context, AvatarCallback callback) {
        UserInfo info = UserInfo.getUserInfo();
        // 更新用户自己的头像
        String uid = info.getUid();
        UserDetailPresenter presenter = new UserDetailPresenter();
        // Keeps only the part after the last slash as the header value, e.g. "/sdcard/a/b.jpg"
        // gives "b.jpg"; a path with no slash has lastIndexOf -1 and is kept whole.
        String imageUrl = resultPath.substring(resultPath.lastIndexOf("/") + 1, resultPath.length());
        info.setHeaderUrl(imageUrl);
        presenter.updateUserInfo(imageUrl, "flag_type_head_url");

        // 更新员工信息中的头像
        String imLoginId = (info.getEntCode() + "__" + uid).toLowerCase(Locale.ENGLISH);
        // The login id is entCode + "__" + uid, lower-cased with Locale.ENGLISH so the result does
        // not depend on the device locale, e.g. "ABC" and "U1" give "abc__u1".
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, imLoginId);
        if (employee != null) {
            // Unlike the header value, the employee record gets the full local path; the in-memory
            // object is only updated when the store reports success.
            boolean ret = EmployeeManager.getInstance().setEmployeeImage(employee, resultPath);
            if (ret) {
                employee.setImage(resultPath);
                Logs.info("Test", "friend's head img is modified");
            } else {
                Logs.info("Test", "friend's head img modified failed");
            }
        } else {
            Logs.info("Test", "friend: " + imLoginId + " not exist");
        }

        // The upload, and with it the callback, only happens outside the sales edition.
        if (!ApiUrls.isSalesEdition()) {
            postHeadPhoto(resultPath, context, callback);
        }
    }

    /**
     * Any exception while building or sending the request is printed and reported through
     * onUploadFailure.
     */
    private void postHeadPhoto(String imageUrl, final Context context, final AvatarCallback callback) {
        try {
            RequestParams params = new RequestParams();
            // A missing file makes RequestParams.put throw, which ends in the catch below and in
            // onUploadFailure.
            params.put("file", new File(imageUrl));
            String uploadUrl = ApiUrls.getUploadEmplPhotoUrl();
            SOSApplication.getInstance().getHttpClient().post(context, uploadUrl, params,
                    new ApiResponseHandler<JsonElement>() {
                        @Override
                        protected void onSuccess(ApiResponse<JsonElement> responseObject, String message) {
                            handleUploadSuccess(responseObject, message);
                        }

                        protected void handleUploadSuccess(ApiResponse<JsonElement> responseObject, String message) {
                            Logs.error("image", "UploadEmplPhoto onSuccess, entity=" + responseObject
                                    + ", result=" + responseObject.getResult());
                            JsonObject json = responseObject.getConvertedData().getAsJsonObject();
                            // The imageUrls field of the server reply replaces the local filename
                            // that uploadHeadPhoto stored earlier in both UserInfo and the
                            // presenter.
                            String resultPath = json.get("imageUrls").getAsString();

                            // 更新用户自己的头像
                            UserInfo.getUserInfo().setHeaderUrl(resultPath);
                            new UserDetailPresenter().updateUserInfo(resultPath, "flag_type_head_url");

                            // 更新员工信息中的头像
                            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID,
                                    UserInfo.getUserInfo().getUid());
                            // This lookup is by UID, while uploadHeadPhoto looked the employee up
                            // by the built login id; a missing employee or a failed store update
                            // is skipped silently and success is still reported.
                            if (employee != null) {
                                boolean ret = EmployeeManager.getInstance().setEmployeeImage(employee, resultPath);
                                if (ret) {
                                    employee.setImage(resultPath);
                                    Logs.debug("IM", "friend's head img is modified");
                                }
                            }

                            callback.onUploadSuccess();
                        }

                        @Override
                        protected void onFailure(int statusCode, boolean isIOException, String content) {
                            // Any HTTP failure reported by the handler is passed on as
                            // onUploadFailure; the status code is only logged.
                            Logs.error("image", "UploadEmplPhoto onFailure,statusCode=" + statusCode);
                            callback.onUploadFailure();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUploadFailure();
        }
    }

    /**
     * Uses a 90 dp size converted to pixels for the current display.
     */
    public static void showSelfAvatar(Context context, ImageView headIcon) {
        showSelfAvatar(context, headIcon, CommonUtils.dp2px(context, 90));
    }

    public static void showSelfAvatar(Context context, ImageView headIcon, int size) {
        // A null view returns before any lookup or image load.
        if (headIcon == null) {
            return;
        }

        UserInfo info = UserInfo.getUserInfo();
        String uid = info.getUid();
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, info.getImLoginId());

        // First choice: the header URL kept on UserInfo, resolved against the server, with the
        // uid's chat head icon shown as placeholder while it loads.
        String avatarUrl = ApiUrls.resolveServerUrl(info.getHeaderUrl());
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.with(context)
                    .load(avatarUrl)
                    .placeholder(ConversationUtils.getChatHeadIcon(uid))
                    .into(headIcon);
            return;
        }

        // Second choice: the employee image; with no employee the empty string sends control to
        // the default branch.
        String url = employee == null ? "" : ApiUrls.resolveServerUrl(employee.getImage());
        if (!TextUtils.isEmpty(url)) {
            Logs.info("IM", "self info head 2: " + url);
            ImageLoader.with(context)
                    .load(url)
                    .placeholder(ConversationUtils.getChatHeadIcon(uid))
                    .into(headIcon);
        } else {
            Logs.info("IM", "fetch user info fail1");
            // 找不到合适的头像, 则找一个本地的默认头像图片;
            int resId = ConversationUtils.getChatHeadIcon(uid);
            String defaultUrl = "drawable://" + resId;
            ImageLoader.with(context)
                    .load(defaultUrl)
                    .placeholder(resId)
                    .into(headIcon);
        }
    }

    /**
     * Same three-step order as showSelfAvatar, but with no null check on headIcon, and the login
     * id is read through a second UserInfo.getUserInfo() call.
     */
    public static void showSelfAvatarFallback(Context context, ImageView headIcon) {
        UserInfo info = UserInfo.getUserInfo();
        String uid = info.getUid();
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, UserInfo.getUserInfo().getImLoginId());

        String headUrl = ApiUrls.resolveServerUrl(info.getHeaderUrl());
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.with(context)
                    .load(headUrl)
                    .placeholder(ConversationUtils.getChatHeadIcon(uid))
                    .into(headIcon);
            return;
        }

        String url = employee == null ? "" : ApiUrls.resolveServerUrl(employee.getImage());
        if (!TextUtils.isEmpty(url)) {
            Logs.info("IM", "self info head 2: " + url);
            ImageLoader.with(context)
                    .load(url)
                    .placeholder(ConversationUtils.getChatHeadIcon(uid))
                    .into(headIcon);
        } else {
            Logs.info("IM", "fetch user info fail2");
            // 找不到合适的头像, 则找一个本地的默认头像图片;
            int resId = ConversationUtils.getChatHeadIcon(uid);
            String defaultUrl = "drawable://" + resId;
            ImageLoader.with(context)
                    .load(defaultUrl)
                    .placeholder(resId)
                    .into(headIcon);
        }
    }
}
