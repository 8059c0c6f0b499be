/*
 * Collects static helpers for an Android app: unit and screen conversion, photo orientation and
 * recompression, notifications, sharing, permission and location checks, storage path building,
 * and calendar range arithmetic. Many helpers read global state rather than parameters: the
 * current user from UserInfo, the user key from ApiUrls, the application context from
 * SOSApplication, and the product variant from ProductUtils. Photo capture starts in
 * createImageFileName, which puts a timestamped name inside the directory from ensureImageDir.
 * buildImageKey later parses that same name format into a remote storage key, so the two must stay
 * in step. The time helpers follow one rule: a range starts at 00:00:00.000 and ends at
 * 23:59:59.999 in the default time zone.
 */
package com.talnodex.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.PhotoLocationChecker;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.image.aliyun.AliyunUrlUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.common.WorkUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Static initializers run in textual order, so the defaultShareUrl initializer runs before the
     * static block below assigns this field. getDefaultShareUrl must therefore not read
     * appHomeUrl, which would still be null at that point. This value is the prefix that
     * getUserShareUrl appends the user query to.
     */
    public static final String appHomeUrl;

    /**
     * Fixed once when the class loads; a later change in the product variant does not update it.
     */
    public static final String defaultShareUrl = getDefaultShareUrl();

    static {
        // The CRM product gets its own home page and every other variant shares the second
        // address.
        appHomeUrl = ProductUtils.isCrmProduct() ? "https://gg.company.example/h5mobile/app/crm/index.php" : "http://gg.company.example/h5mobile/app/indexJD.php";
    }

    /**
     * 用户数据存储文件名，可以向存储路径区分用户
     */
    public static String getAppKey(Context context) {
        // The context argument is ignored. The key comes only from ApiUrls' current user, so the
        // result changes when the signed-in user changes.
        return ApiUrls.getCurrentUserKey();
    }

    /**
     * px and dp transform
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取图片旋转角度，如果失败或无角度返回0
     *
     * @param filePath 文件路径
     * @return 图片旋转角度（顺时针）
     */
    private static int getExifRotation(String filePath) {
        // A read failure leaves exif null and falls through to return 0, so callers never see the
        // IOException.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException ioe) {
            Logs.errorWithThrowable("tools", "cannot read exif", ioe);
        }
        int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;
        if (exif != null) {
            // -1 marks a missing tag. Mirrored or transposed orientations also reach the default
            // branch and give 0, so only the three pure rotations are corrected.
            exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            if (exifOrientation != -1) {
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        break;
                }
            }

        }
        return 0;
    }

    /**
     * Rewrites a photo in place as JPEG when it is larger than the size limit for the current
     * user's save rank. Nothing happens for a missing file, an undecodable file, or a file under
     * the limit.
     */
    public static void compressImageIfNeeded(String filePath) {
        File oldFile = new File(filePath);
        if (!oldFile.exists()) {
            return;
        }
        long fileLength = oldFile.length();
        boolean shouldCompress = false;
        int zipTO = 0;
        UserInfo userInfo = UserInfo.getUserInfo();
        // Rank 1 compresses above 1 MiB at quality 85, rank 2 above 200 KiB at 70, and rank 3
        // above 100 KiB at 50. Any other rank leaves the file untouched. Example: rank 2 with a
        // 300 KiB file (307200 > 204800 bytes) is rewritten at quality 70.
        int picSaveRank = userInfo.getPicSaveRank();
        if (picSaveRank == 1 && fileLength > 1024 * 1024) {
            shouldCompress = true;
            zipTO = 85;
        } else if (picSaveRank == 2 && fileLength > 1024 * 200) {
            shouldCompress = true;
            zipTO = 70;
        } else if (picSaveRank == 3 && fileLength > 1024 * 100) {
            shouldCompress = true;
            zipTO = 50;
        }
        if (!shouldCompress) {
            Logs.verbose("Tools", "shouldCompress=false");
            return;
        } else {
            Logs.verbose("Tools", "shouldCompress=" + shouldCompress
                    + ", zipTO=" + zipTO+", fileLenght="+fileLength);
        }
        // Decoding through decodeRotatedBitmap bakes the EXIF rotation into the pixels, so the
        // rewritten JPEG displays upright. A null result returns before the original file is
        // opened.
        Bitmap b = decodeRotatedBitmap(filePath);
        if (b == null) {
            return;
        }
        // Opening the stream truncates the source file. This works only because the pixels are
        // already held in memory above. The finally block recycles the bitmap whether or not
        // writing succeeds, since it is not returned.
        try (FileOutputStream out = new FileOutputStream(oldFile)) {
            b.compress(Bitmap.CompressFormat.JPEG, zipTO, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b.recycle();
        }
    }

    /**
     * Returns a full-resolution bitmap rotated clockwise by the EXIF angle. For example, a
     * 4000x3000 decode tagged ROTATE_90 comes back as 3000x4000.
     */
    public static Bitmap decodeRotatedBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // false is the default and asks for a full pixel decode rather than bounds only. No sample
        // size is set, so memory use grows with the image's full resolution.
        options.inJustDecodeBounds = false;
        Bitmap croppedBitmap = BitmapFactory.decodeFile(filePath, options);
        int exifRotation = getExifRotation(filePath);
        if (exifRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(exifRotation);
            // filter=true smooths the rotated pixels. The unrotated bitmap is replaced and no
            // longer referenced here.
            croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
                    croppedBitmap.getWidth(), croppedBitmap.getHeight(),
                    matrix, true);
        }
        return croppedBitmap;
    }

    /**
     * 获取屏幕寬高
     *
     * @param context
     * @return array[0] 为宽度，array[1]为高度
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // Both values are in pixels for the current orientation, so they swap when the device
        // rotates.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 快捷方式
     *
     * @param context
     * @param str     输出的文字内容
     */
    public static void showToast(Context context, String str) {
        // Toast.makeText needs a thread with a Looper, usually the main thread.
        Toast t = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        t.show();

    }

    /**
     * 获取设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The Android telephony API needs the phone-state permission for this call and may return
        // null on devices without telephony.
        String deviceID = tm.getDeviceId();
        return deviceID;
    }

    /**
     * 判断是否有网络连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Only space, tab, CR and LF count as blank. Any other character, including other Unicode
     * whitespace, makes the string non-blank. Null and "" are blank.
     */
    public static boolean isBlank(String string) {
        if (string == null) {
            return true;
        }
        if ("".equals(string)) {
            return true;
        }
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (!(c == ' ' || c == '\t' || c == '\r' || c == '\n')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 使用PendingIntent弹出通知栏信息
     *
     * @param context
     * @param ticker
     * @param title
     * @param content
     * @param intent
     * @param id
     */
    public static void showNotification(Context context, String ticker,
                                        String title, String content, PendingIntent intent,
                                        int icon, int id, Uri uri, int priority) {

        // A null context makes the call a no-op.
        if (context == null)
            return;

        // Empty or null text fields become "" so the builder always gets non-null strings.
        if (TextUtils.isEmpty(ticker))
            ticker = "";
        if (TextUtils.isEmpty(title))
            title = "";
        if (TextUtils.isEmpty(content))
            content = "";

        try {
            // -1 is a sentinel meaning "no id" and maps to 0x10000 (65536). All such calls share
            // that one slot, so each one replaces the previous notification.
            if (id == -1)
                id = 0x10000;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setSmallIcon(icon);
            builder.setTicker(ticker);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setAutoCancel(true);
            // A custom sound URI replaces the defaults. Without one, only the default lights flag
            // is set, so there is no default sound or vibration.
            if (null != uri) {
                builder.setSound(uri);
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            builder.setPriority(priority);
            if (intent != null)
                builder.setContentIntent(intent);
            // Any exception while building or posting is caught and printed, so the caller gets no
            // sign that nothing was shown.
            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the nine-argument overload but with no empty-text normalization, sound or priority.
     * It always sets default lights and keeps the builder's default priority.
     */
    public static void showNotification(Context context, String ticker, String title, String content,
                                        PendingIntent intent, int icon, int id) {

        if (context == null) {
            return;
        }
        try {
            if (id == -1) {
                id = 0x10000;
            }
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(icon);
            builder.setTicker(ticker);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            if (intent != null) {
                builder.setContentIntent(intent);
            }
            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the OnekeyShare panel, filling every empty argument with a default: resource strings
     * for the texts, the user-specific link for the URLs, a fixed logo image and the app name as
     * the site.
     */
    public static void share(final Context ctx, String title, String titleUrl,
                             String text, String url, String imageUrl, String comment,
                             String site, String siteUrl) {
        // The application context is used so the share UI does not hold on to the caller.
        final Context appContext = ctx.getApplicationContext();
        ShareSDK.initSDK(appContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);
        if (TextUtils.isEmpty(title)) {
            title = ResourceHelper.getString2(R.string.hongquantong_zuidongxiaoshou);
        }
        if (TextUtils.isEmpty(titleUrl)) {
            // Each empty link falls back to getUserShareUrl. One call can build that URL up to
            // three times, and each build reads the current UserInfo.
            titleUrl = getUserShareUrl();
        }

        if (TextUtils.isEmpty(url)) {
            url = getUserShareUrl();
        }
        if (TextUtils.isEmpty(text)) {
            text = ResourceHelper.getString2(R.string.zhuanzhujiejueninzaixiaoshouguanli);
        }
        // text and url are joined with no separator, so "Hi" becomes "Hi" followed directly by the
        // link. The bare url is also set on its own below.
        String fullText = text + url;
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://gg.company.example/h5mobile/app/img/logo60.png";
        }
        if (TextUtils.isEmpty(comment)) {
            comment = ResourceHelper.getString2(R.string.hongquantong_zhongguopaimingdiyi);
        }
        if (TextUtils.isEmpty(site)) {
            site = appContext.getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(siteUrl)) {
            siteUrl = getUserShareUrl();
        }
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);

        oks.setText(fullText);
        oks.setUrl(url);
        oks.setImageUrl(imageUrl);

        oks.setComment(comment);
        oks.setSite(site);
        oks.setSiteUrl(siteUrl);
        // The extra "more" button appears only when the user holds the M_CHAT_CONTACT right. It
        // passes the unjoined text and url to shareText, which joins them itself.
        if (WorkUtils.isAuthorized("M_CHAT_CONTACT")) {
            final String shareContent = text;
            final String shareUrl = url;
            oks.setCustomerLogo(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.share_more), ResourceHelper.getString2(R.string.gengduo), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareText(appContext, shareContent, shareUrl);
                }
            });
        }

        // 启动分享GUI
        oks.show(appContext);
    }

    /**
     * Shares content followed by url as plain text through the system chooser. createChooser shows
     * the list every time. FLAG_ACTIVITY_NEW_TASK is required because the activity starts from an
     * application context, not an Activity.
     */
    private static void shareText(Context context, String content, String url) {
        Context appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(content)) {
            content = ResourceHelper.getString2(R.string.zhuanzhujiejueninzaixiaoshouguanli1);
        }
        if (TextUtils.isEmpty(url)) {
            url = getUserShareUrl();
        }
        // Same no-separator join as in share.
        content += url;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        // 设置分享列表的标题，并且每次都显示分享列表
        appContext.startActivity(Intent.createChooser(shareIntent, ResourceHelper.getString2(R.string.fenxiangdao)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 获取默认的分享链接
     *
     * @return
     */
    private static String getDefaultShareUrl() {
        // The WQ variant is checked before CRM, so if both report true the WQ link wins. Any other
        // variant gets the short link.
        if (ProductUtils.isWqProduct()) {
            return "https://app.company.example/wq";
        }
        if (ProductUtils.isCrmProduct()) {
            return "https://app.company.example/crm/";
        }
        return "https://t.company.example/z9etyk";
    }

    /**
     * 获取跟此用户关联的用户分享链接
     *
     * @return
     */
    private static String getUserShareUrl() {
        UserInfo userInfo = UserInfo.getUserInfo();
        // Starts as the bare home URL, so an encoding failure still returns a usable link without
        // user parameters.
        String url = appHomeUrl;
        try {
            // Only name and entName are URL-encoded, with a space becoming '+'; uid and entCode
            // are inserted raw. Example: uid 7, entCode E1, name "A B" gives
            // ...?uid=7&entCode=E1&name=A+B&entName=...
            url = appHomeUrl + "?uid=" + userInfo.getUid() + "&entCode=" + userInfo.getUserEntCode() + "&name=" + URLEncoder.encode(userInfo.getName(), "UTF-8")
                    + "&entName=" + URLEncoder.encode(userInfo.getEntName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isDigits(String str) {
        // Null and empty are rejected first because "[0-9]*" also matches the empty string.
        // matches() then requires every character to be an ASCII digit, so "-1", "1.5" and " 1"
        // all fail.
        if (str == null || str.equals(""))
            return false;
        final String number = "[0-9]*";
        Pattern p = Pattern.compile(number);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 获取app包名
     *
     * @param context
     * @return
     */
    public static String getAppPackageName(Context context) {
        // Returns "" if the lookup throws; hasPermission passes that value on to checkPermission.
        PackageManager pm = context.getApplicationContext().getPackageManager();
        String packageName = "";
        try {
            packageName = pm
                    .getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    // 判断某权限
    public static boolean hasPermission(Context context, String permission) {
        boolean retValue = false;
        try {
            PackageManager pm = context.getPackageManager();
            int result = pm.checkPermission(permission,
                    getAppPackageName(context));
            // Any result other than PERMISSION_DENIED counts as granted. Any exception leaves the
            // false default.
            if (result != PackageManager.PERMISSION_DENIED)
                retValue = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * 判断应用是否处于前台。
     *
     * @param context 上下文
     * @return true：应用处于前台，false：应用处于后台。
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(android.content.Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            // Only the single top task is checked: the result is true when its top activity
            // belongs to this package. A SecurityException gives false.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (topActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a unique-per-millisecond photo path "<dir><crmEntCode>_<timestamp>.jpg" and makes
     * sure its directory exists. It does not create the file.
     */
    public static String createImageFileName(String crmEntCode, String dirPath) {
        // A 17-digit local timestamp in the order year, month, day, hour, minute, second,
        // millisecond. buildImageKey reads the six digits after the first '_' as year and month,
        // so this format and the separator must not change independently.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        String imageFileName = ensureImageDir(dirPath) + crmEntCode + "_" + timeStamp + ".jpg";
        // Media scanning is scheduled only in the PhotoLocationChecker layout. It is delayed
        // because the name is returned before any file exists at that path.
        if (PhotoLocationChecker.canUsePhotoLocation()) {
            final String path = imageFileName;
            scanMediaFile(path);
        }
        return imageFileName;
    }

    public static void scanMediaFile(final String path) {
        // Posting to the main looper lets this be called from any thread. The broadcast fires once
        // after 5000 ms, whether or not the file has been written by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SOSApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            }
        }, 5000);
    }

    /**
     * AUTO and EXTERNAL behave the same in getBaseStorageDir. buildDirPath, however, treats AUTO
     * as external only while media is mounted.
     */
    enum StorageType {
        /**
         * 自动：外置优先
         */
        AUTO,

        /**
         * 外置
         */
        EXTERNAL,

        /**
         * 内置
         */
        INTERNAL
    }

    /**
     * For AUTO and EXTERNAL, the fallback to the internal files directory depends only on whether
     * the external root path exists, not on its mount state.
     */
    private static File getBaseStorageDir(Context context, StorageType type) {
        File baseDir;
        if (type == StorageType.INTERNAL) { // 内部存储
            baseDir = context.getFilesDir();
        } else { // 外部存储
            baseDir = Environment.getExternalStorageDirectory();
            if (!baseDir.exists()) {
                baseDir = context.getFilesDir();
            }
        }
        return baseDir;
    }

    /**
     * Layout is <base>/Android/data/<package>/<userKey>/image/, plus "<dirPath>/" when dirPath is
     * given (for example "visit" adds "visit/"). Both forms end in '/' so callers can append a
     * file name directly.
     */
    private static String getImageDir(String dirPath, StorageType type) {
        if (TextUtils.isEmpty(dirPath)) {
            return getBaseStorageDir(SOSApplication.getAppContext(), type).getAbsolutePath()
                    + "/" + "Android/data/" + SOSApplication.getAppContext().getPackageName()
                    + "/" + ApiUrls.getCurrentUserKey() + "/image/"; // 保存相机照片的命名空间
        } else {
            return getBaseStorageDir(SOSApplication.getAppContext(), type).getAbsolutePath()
                    + "/" + "Android/data/" + SOSApplication.getAppContext().getPackageName()
                    + "/" + ApiUrls.getCurrentUserKey() + "/image/" + dirPath + "/"; // 保存相机照片的命名空间
        }
    }

    /**
     * Turns a local photo path into a remote key
     * "image_domain_key/filemanage/photoFiles/<year>/<month>/<entCode>/<uid>/<base><ext>". Null or
     * empty input is returned unchanged.
     */
    public static String buildImageKey(String localFilePath) {
        if (!TextUtils.isEmpty(localFilePath)) {
            String fileBaseName = localFilePath;
            String fileExtName = "";

            // 文件名
            String strLast = "/";
            // A trailing '/' means there is no file name and throws IllegalArgumentException. With
            // no '/', the whole input is treated as the file name.
            int nIndex = localFilePath.lastIndexOf(strLast);
            if (nIndex >= 0) {
                if (nIndex == localFilePath.length() - 1)
                    throw new IllegalArgumentException("localFilePath不能以"
                            + strLast + "结束");
                fileBaseName = localFilePath.substring(nIndex
                        + strLast.length());
            }

            // 扩展名（没带.）
            strLast = ".";
            // Splits at the last dot, so "a.b.jpg" gives base "a.b" and extension "jpg".
            nIndex = fileBaseName.lastIndexOf(strLast);
            if (nIndex >= 0) {
                fileExtName = fileBaseName.substring(nIndex + strLast.length());
                fileBaseName = fileBaseName.substring(0, nIndex);
            }

            String timePrefix = "";
            String userKeyPrefix = "";
            UserInfo userInfo = UserInfo.getUserInfo();
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            if (fileExtName == null) {
                fileExtName = "";
            } else {
                fileExtName = "." + fileExtName;
            }
            Logs.verbose("Tools", "fileBaseName:" + fileBaseName
                    + ",fileExtName:" + fileExtName);

            boolean useTimePrefix = true;

            if (useTimePrefix) {
                // 从文件名中的时间戳取年和月
                String[] result = fileBaseName.split("_");
                String time = result[1];
                String year = time.substring(0, 4);
                String month = time.substring(4, 6);
                if (month.startsWith("0")) {
                    month = month.substring(1);
                }
                timePrefix = year + "/" + month;
            } else {
                timePrefix = "" + cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1);
            }
            // Keys are grouped by the user's enterprise code and uid read at call time, not by
            // whoever took the photo.
            userKeyPrefix = userInfo.getEntCode() + "/" + userInfo.getUid();
            String newFileName = fileBaseName;
            localFilePath = "image_domain_key/filemanage/photoFiles/" + timePrefix
                    + "/" + userKeyPrefix + "/" + newFileName + fileExtName;
        }
        return localFilePath;
    }

    /**
     * Picks the talnodex layout or the per-user Android/data layout depending on
     * PhotoLocationChecker, and creates the directory on first use. The returned path ends in '/'
     * in both layouts, which createImageFileName relies on when appending the name.
     */
    public static String ensureImageDir(String dirPath) {
        String dir;
        if (PhotoLocationChecker.canUsePhotoLocation()) {
            dir = getTalnodexDir(dirPath, StorageType.AUTO);
        } else {
            dir = getImageDir(dirPath, StorageType.AUTO);
        }

        File filesDir = new File(dir);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return dir;
    }

    /**
     * Searches four locations, putting the layout that ensureImageDir currently writes to first,
     * then trying external before internal. If none exist, the last candidate is returned anyway,
     * so callers must check exists().
     */
    public static File findExistingFile(String dir, String crop_file_name) {
        File f;
        if (PhotoLocationChecker.canUsePhotoLocation()) {
            f = new File(getTalnodexDir(dir, StorageType.AUTO), crop_file_name);
            if (!f.exists()) {
                f = new File(getImageDir(dir, StorageType.AUTO), crop_file_name);
            }
            if (!f.exists()) {
                f = new File(getTalnodexDir(dir, StorageType.INTERNAL), crop_file_name);
            }
            if (!f.exists()) {
                f = new File(getImageDir(dir, StorageType.INTERNAL), crop_file_name);
            }
        } else {
            f = new File(getImageDir(dir, StorageType.AUTO), crop_file_name);
            if (!f.exists()) {
                f = new File(getTalnodexDir(dir, StorageType.AUTO), crop_file_name);
            }
            if (!f.exists()) {
                f = new File(getImageDir(dir, StorageType.INTERNAL), crop_file_name);
            }
            if (!f.exists()) {
                f = new File(getTalnodexDir(dir, StorageType.INTERNAL), crop_file_name);
            }
        }
        return f;
    }

    /**
     * Resolves to "<base>/talnodex/video/" and creates it if missing. The empty dirPath adds no
     * extra segment.
     */
    public static String getVideoDirPath() {
        String dirPath = buildDirPath("", StorageType.AUTO, "talnodex/video/");
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * Same path as getVideoDirPath, returned as a File.
     */
    public static File getVideoDir() {
        String dirPath = buildDirPath("", StorageType.AUTO, "talnodex/video/");
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Resolves to "<base>/talnodex/" and creates it if missing.
     */
    public static String getPicDirPath() {
        String dirPath = getTalnodexDir("", StorageType.AUTO);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Shorthand for buildDirPath under the "talnodex/" root; an empty dirPath gives the root
     * itself.
     */
    @NonNull
    private static String getTalnodexDir(String dirPath, StorageType type) {
        return buildDirPath(dirPath, type, "talnodex/");
    }

    /**
     * AUTO uses external storage only while it is mounted; otherwise it uses the app's files
     * directory. rootDirCode must end with "/" because none is added after it. Example: base
     * "/sdcard", root "talnodex/", dirPath "a" gives "/sdcard/talnodex/a/".
     */
    @NonNull
    private static String buildDirPath(String dirPath, StorageType type, String rootDirCode) {
        String baseDir;
        if (type == StorageType.EXTERNAL) {
            baseDir = Environment.getExternalStorageDirectory().getPath();
        } else if (type == StorageType.INTERNAL) {
            baseDir = SOSApplication.getAppContext().getFilesDir().getPath();
        } else if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            baseDir = Environment.getExternalStorageDirectory().getPath();
        } else {
            baseDir = SOSApplication.getAppContext().getFilesDir().getPath();
        }
        // Example with INTERNAL, root "talnodex/video/" and dirPath "":
        // "<filesDir>/talnodex/video/". An empty dirPath is skipped, so no doubled slash appears.
        StringBuilder sb = new StringBuilder();
        sb.append(baseDir).append("/");
        if (!TextUtils.isEmpty(rootDirCode)) {
            sb.append(rootDirCode);
        }
        if (!TextUtils.isEmpty(dirPath)) {
            sb.append(dirPath).append("/");
        }
        return sb.toString();
    }

    public static long getCurrentMillis() {

        // Same instant as System.currentTimeMillis(), reached through a Calendar.
        Calendar now = Calendar.getInstance();

        return now.getTimeInMillis();
    }

    public static long getTodayStart() {

        // Locale.CHINA changes calendar rules such as the first day of the week, not the time
        // zone. The default time zone still decides where midnight falls.
        Calendar todayStart = Calendar.getInstance(Locale.CHINA);

        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        return todayStart.getTime().getTime();
    }

    public static long getLastYearEnd() {
        // 364 × 86,400,000 = 31,449,600,000 ms. The int count is multiplied by a long, so there is
        // no overflow. The window from that point to today's end spans 365 days counting today.
        // Because it uses fixed-length days, a DST change inside the window shifts the result by
        // the offset.
        return CommonUtils.getTodayEnd() - (365 - 1) * CommonUtils.getDayMillis();
    }

    public static long getTodayEnd() {

        Calendar todayEnd = Calendar.getInstance(Locale.CHINA);

        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);

        return todayEnd.getTime().getTime();
    }

    public static long getWeekStart() {
        Calendar weekStart = Calendar.getInstance();

        // Sunday is moved back to Saturday first. On a Sunday- or Monday-first calendar, setting
        // DAY_OF_WEEK to MONDAY then lands on the preceding Monday, so weeks run Monday to Sunday.
        if (weekStart.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            weekStart.add(Calendar.DATE, -1); // 得到前一天
        }

        // 这里要设置一周是从周一到周日
        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // 一天的开始，零点
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);

        return weekStart.getTime().getTime();
    }

    public static long getLastWeekStart() {
        Calendar weekStart = Calendar.getInstance();

        if (weekStart.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            weekStart.add(Calendar.DATE, -1); // 得到前一天
        }

        // 这里要设置一周是从周一到周日
        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // 一天的开始，零点
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);

        // Moves this week's Monday back 7 days. The Sunday handling above is repeated because this
        // method works out its own week start.
        weekStart.add(Calendar.DATE, -7);

        return weekStart.getTime().getTime();
    }

    public static long getWeekEnd() {

        Calendar weekEnd = Calendar.getInstance();

        weekEnd.setTime(new Date(getWeekStart()));

        // Monday 00:00 plus 7 days minus 1 ms is Sunday 23:59:59.999. Adding DATE keeps wall-clock
        // time across DST changes.
        weekEnd.add(Calendar.DATE, 7);
        weekEnd.add(Calendar.MILLISECOND, -1);

        return weekEnd.getTime().getTime();
    }

    public static long getLastWeekEnd() {

        Calendar weekEnd = Calendar.getInstance();

        weekEnd.setTime(new Date(getWeekStart()));

        // One millisecond before this week's Monday is the previous Sunday at 23:59:59.999.
        weekEnd.add(Calendar.MILLISECOND, -1);

        return weekEnd.getTime().getTime();
    }

    public static long getDayStart(long currentMillis) {
        Calendar monthStart = Calendar.getInstance();

        monthStart.setTimeInMillis(currentMillis);

        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);

        monthStart.set(Calendar.DAY_OF_MONTH,
                monthStart.getActualMinimum(Calendar.DAY_OF_MONTH));

        return monthStart.getTime().getTime();
    }

    public static long getDayEnd(long currentMillis) {
        Calendar monthEnd = Calendar.getInstance();

        monthEnd.setTimeInMillis(currentMillis);

        monthEnd.set(Calendar.HOUR_OF_DAY, 23);
        monthEnd.set(Calendar.MINUTE, 59);
        monthEnd.set(Calendar.SECOND, 59);
        monthEnd.set(Calendar.MILLISECOND, 999);

        monthEnd.set(Calendar.DAY_OF_MONTH,
                monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

        return monthEnd.getTime().getTime();
    }

    public static long getMonthStart() {
        Calendar monthStart = Calendar.getInstance();

        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);

        // The actual minimum of DAY_OF_MONTH is 1.
        monthStart.set(Calendar.DAY_OF_MONTH,
                monthStart.getActualMinimum(Calendar.DAY_OF_MONTH));

        return monthStart.getTime().getTime();
    }

    public static long getMonthEnd() {
        Calendar monthEnd = Calendar.getInstance();

        monthEnd.set(Calendar.HOUR_OF_DAY, 23);
        monthEnd.set(Calendar.MINUTE, 59);
        monthEnd.set(Calendar.SECOND, 59);
        monthEnd.set(Calendar.MILLISECOND, 999);

        // getActualMaximum gives 28 to 31 for the current month, so February in a leap year ends
        // on day 29.
        monthEnd.set(Calendar.DAY_OF_MONTH,
                monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

        return monthEnd.getTime().getTime();
    }

    public static long getLastMonthStart() {

        Calendar lastMonthStart = Calendar.getInstance();

        lastMonthStart.setTime(new Date(getMonthStart()));

        // The start is always day 1, which every month has, so subtracting a month never clamps
        // the day.
        lastMonthStart.add(Calendar.MONTH, -1);

        return lastMonthStart.getTime().getTime();
    }

    public static long getLastMonthEnd() {

        Calendar lastMonthEnd = Calendar.getInstance();

        lastMonthEnd.setTime(new Date(getMonthStart()));

        // One millisecond before this month's start is the last instant of the previous month,
        // whatever its length.
        lastMonthEnd.add(Calendar.MILLISECOND, -1);

        return lastMonthEnd.getTime().getTime();
    }

    public static long getYearStart() {

        Calendar yearStart = Calendar.getInstance();

        yearStart.set(Calendar.HOUR_OF_DAY, 0);
        yearStart.set(Calendar.MINUTE, 0);
        yearStart.set(Calendar.SECOND, 0);
        yearStart.set(Calendar.MILLISECOND, 0);

        // The minimum DAY_OF_YEAR is 1, which gives January 1 at midnight.
        yearStart.set(Calendar.DAY_OF_YEAR,
                yearStart.getActualMinimum(Calendar.DAY_OF_YEAR));

        return yearStart.getTime().getTime();
    }

    public static long getYearEnd() {

        Calendar yearEnd = Calendar.getInstance();

        yearEnd.set(Calendar.HOUR_OF_DAY, 23);
        yearEnd.set(Calendar.MINUTE, 59);
        yearEnd.set(Calendar.SECOND, 59);
        yearEnd.set(Calendar.MILLISECOND, 999);

        // The maximum DAY_OF_YEAR is 365, or 366 in a leap year.
        yearEnd.set(Calendar.DAY_OF_YEAR,
                yearEnd.getActualMaximum(Calendar.DAY_OF_YEAR));

        return yearEnd.getTime().getTime();
    }

    public static long getLastYearStart() {

        Calendar lastYearStart = Calendar.getInstance();

        lastYearStart.set(Calendar.HOUR_OF_DAY, 0);
        lastYearStart.set(Calendar.MINUTE, 0);
        lastYearStart.set(Calendar.SECOND, 0);
        lastYearStart.set(Calendar.MILLISECOND, 0);

        lastYearStart.set(Calendar.DAY_OF_YEAR,
                lastYearStart.getActualMinimum(Calendar.DAY_OF_YEAR));

        // Moving January 1 back one year keeps day 1 and midnight.
        lastYearStart.add(Calendar.YEAR, -1);

        return lastYearStart.getTime().getTime();
    }

    /**
     * Goes to January 1 of this year, back one year, then to the last day of that year, giving the
     * previous year's final day at 23:59:59.999. The maximum is read after the year change, so a
     * leap previous year correctly uses 366.
     */
    public static long getLastYearEndOfWeek() {

        Calendar lastYearEnd = Calendar.getInstance();

        lastYearEnd.set(Calendar.HOUR_OF_DAY, 23);
        lastYearEnd.set(Calendar.MINUTE, 59);
        lastYearEnd.set(Calendar.SECOND, 59);
        lastYearEnd.set(Calendar.MILLISECOND, 999);

        lastYearEnd.set(Calendar.DAY_OF_YEAR,
                lastYearEnd.getActualMinimum(Calendar.DAY_OF_YEAR));

        lastYearEnd.add(Calendar.YEAR, -1);

        lastYearEnd.set(Calendar.DAY_OF_YEAR,
                lastYearEnd.getActualMaximum(Calendar.DAY_OF_YEAR));

        return lastYearEnd.getTime().getTime();
    }

    public static long getDayStart(Date date) {

        // Uses the passed date's own day in the default time zone; the locale does not move
        // midnight.
        Calendar todayStart = Calendar.getInstance(Locale.CHINA);
        todayStart.setTime(date);

        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        return todayStart.getTime().getTime();
    }

    public static long getDayEnd(Date date) {

        Calendar todayEnd = Calendar.getInstance(Locale.CHINA);
        todayEnd.setTime(date);

        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);

        return todayEnd.getTime().getTime();
    }

    /**
     * Returns 0 when parsing fails, so callers must treat 0 as failure rather than the epoch. A
     * new SimpleDateFormat is made per call, so no instance is shared between threads.
     */
    public static long parseDayStart(String dateString, String pattern) {

        long parsedDate = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            parsedDate = getDayStart(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    /**
     * Same as parseDayStart but gives 23:59:59.999 of the parsed day, with 0 on failure.
     */
    public static long parseDayEnd(String dateString, String pattern) {

        long parsedDate = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            parsedDate = getDayEnd(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    public static long getDayMillis() {
        // 86,400,000 fits in an int and is widened to long on return.
        return 24 * 60 * 60 * 1000;
    }

    /**
     * For another calendar year the format is year-month-day HH:mm with month and day unpadded.
     * For the current year it is month, the month resource string, day, the day resource string,
     * then HH:mm. Hour 9 and minute 5 always render as "09:05".
     */
    public static String formatTime(long currentMillis) {

        Calendar tempCalendar = Calendar.getInstance(Locale.CHINA);

        Calendar inCalendar = Calendar.getInstance(Locale.CHINA);
        inCalendar.setTimeInMillis(currentMillis);

        // 如果不是同一年
        if (inCalendar.get(Calendar.YEAR) != tempCalendar.get(Calendar.YEAR)) {

            int year = inCalendar.get(Calendar.YEAR);
            int month = inCalendar.get(Calendar.MONTH) + 1;
            int day = inCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = inCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = inCalendar.get(Calendar.MINUTE);

            return year + "-" + month + "-" + day + " " + padTwoDigits(hour) + ":"
                    + padTwoDigits(minute);
        } else {
            int month = inCalendar.get(Calendar.MONTH) + 1;
            int day = inCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = inCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = inCalendar.get(Calendar.MINUTE);
            return month + ResourceHelper.getString2(R.string.yue) + day + ResourceHelper.getString2(R.string.ri_) + padTwoDigits(hour) + ":" + padTwoDigits(minute);
        }
    }

    public static String padTwoDigits(int b) {

        // Pads single digits only: 5 gives "05", and 12 or 100 stay unchanged.
        return (b < 10) ? "0" + b : Integer.toString(b);

    }

    public static String getLastFiveChars(String string) {
        // Precondition: the length must be at least 5, or substring throws. "abcdefg" gives
        // "cdefg".
        return string.substring(string.length() - 5);
    }

    /**
     * Without fine-location permission this returns false without querying the provider.
     * Exceptions are reported to crash reporting under a crashPosition tag and also give false.
     */
    public static boolean isGpsEnabled(Context context) {
        boolean isRoleCheck = false;
        // 判断权限
        if (!CommonUtils.hasPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        LocationManager alm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            isRoleCheck = alm
                    .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            CrashReport.putUserData(SOSApplication.getAppContext(), "crashPosition", ResourceHelper.getString2(R.string.shifoukaiqidingwei));
            CrashReport.postCatchedException(e);
        }
        return isRoleCheck;
    }

    public static boolean isLocationReady(Context context) {
        boolean isReady = false;
        // 判断权限
        if (!CommonUtils.hasPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        LocationManager alm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            // Both GPS and network providers must be enabled. && skips the network check when GPS
            // is off.
            isReady = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) &&
                    alm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            CrashReport.putUserData(SOSApplication.getAppContext(), "crashPosition", ResourceHelper.getString2(R.string.shifoukaiqidingwei));
            CrashReport.postCatchedException(e);
        }
        return isReady;
    }

    /**
     * A null key or a missing or null value gives "". Values that parse as a Double are truncated
     * to a whole number, and anything else is returned as its toString().
     */
    public static String getSimpleValue(Map data, Object key) {
        if (key == null) {
            return "";
        }
        if (data.get(key) == null) {
            return "";
        }
        String result = data.get(key).toString();
        try {
            // Examples: "12.7" gives "12", "-3.9" gives "-3", "1e3" gives "1000", and "NaN" gives
            // "0". Non-numeric text stays as is after a debug log.
            Double temp = Double.valueOf(result);
            result = "" + temp.longValue();
        } catch (Exception e) {
            Logs.debug("getSimplyValue4Approve", ResourceHelper.getString2(R.string.huoquvalueshibai));
        }
        return result;
    }

    public static boolean isValidEmail(String email) {
        try {
            if (TextUtils.isEmpty(email))
                return false;
            Pattern compile = Pattern
                    .compile("^[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$");
            Matcher matcher = compile.matcher(email);
            return matcher.matches();
        } catch (Exception e) {
        }
        return false;
    }

    public static String formatWithPrecision(String rawUrl, int precision) {
        // Delegates to AliyunUrlUtils, which applies the precision to the raw URL.
        return AliyunUrlUtils.from(rawUrl).withPrecision(precision).build();
    }

    /**
     * Below API 23 this always returns true, since permissions are granted at install time there.
     */
    public static boolean checkPermissionGranted(String permission) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            Context appContext = SOSApplication.getAppContext();
            int targetSdkVersion = 0;
            try {
                final PackageInfo info = appContext.getPackageManager().getPackageInfo(
                        appContext.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Apps targeting M or later use the context's runtime check. Older targets, or a
            // failed lookup that leaves targetSdkVersion at 0, go through PermissionChecker, which
            // also takes app-op state into account.
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                if (appContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        return granted;
    }
}
