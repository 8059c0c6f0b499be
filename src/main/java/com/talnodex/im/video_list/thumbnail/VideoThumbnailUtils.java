/*
 * Plays a local video in the system viewer and writes video thumbnails to disk. getThumbnailPath
 * goes through VideoThumbnailCache, which calls saveVideoThumbnail here when it has no usable
 * stored thumbnail.
 */
package com.talnodex.im.video_list.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbnailUtils {

    public static void openLocalVideo(Context ctx, String path) {
        // An empty path or missing file makes this a silent no-op.
        if (!TextUtils.isEmpty(path)) {
            File videoFile = new File(path);
            if (videoFile.exists()) {
                Uri videoUri = Uri.fromFile(videoFile);
                openVideo(ctx, videoUri);
            }
        }

    }


    public static void openVideo(Context ctx, Uri videoUri) {
        //调用系统自带的播放器
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is always video/mp4 whatever the file's real container is.
        intent.setDataAndType(videoUri, "video/mp4");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. As
        // written, any Activity context skips the flag.
        if(!(ctx instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // If no installed app handles the intent, Android throws ActivityNotFoundException, and it
        // reaches the caller.
        ctx.startActivity(intent);
    }


    /**
     * 根据视频的absolutelyPath路径获取视频的缩略图path
     * */
    public static String getThumbnailPath(String absolutelyPath) {
        return VideoThumbnailCache.INSTANCE.getOrCreateThumbnail(absolutelyPath);
    }


    /**
     * Decodes a MINI_KIND frame, saves it as a quality-100 JPEG, and returns the file's absolute
     * path, or "" when no frame could be decoded.
     */
    public static String saveVideoThumbnail(String videoPath) {
        FileOutputStream fos = null;
        // The name is "thvideo" plus the current millisecond count with no extension, so a new
        // file is made on each call.
        File thumbFile = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
        Bitmap bitmap = null;
        try {
            // Parent folders are created first so FileOutputStream can open the file.
            if (!thumbFile.getParentFile().exists())
                thumbFile.getParentFile().mkdirs();
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            // This return still runs the finally block, where fos and bitmap are both null and
            // nothing is released.
            if (bitmap == null) return "";
            fos = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Frees the bitmap's pixel memory once it has been compressed to the file, since
                // the bitmap is not used again.
                bitmap.recycle();
            }
        }

        return thumbFile.getAbsolutePath();

    }


}
