/*
 * Maps each local video's absolute path to the path of a generated thumbnail image, kept in a
 * named JsonDiskCache subclass. A lookup reads the stored path under the read lock and returns it
 * only if that file still exists. Otherwise the thumbnail is generated through
 * VideoThumbnailUtils.saveVideoThumbnail outside any lock, and the result is stored under the
 * write lock. The single enum instance shares one store and one lock pair with every caller.
 */
package com.talnodex.im.video_list.thumbnail;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.cache.JsonDiskCache;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Description :本地视频的缩略图 缓存存储位置
 */
public enum VideoThumbnailCache {

    /**
     * Enum singleton, so the constructor and its store and locks are created once and shared by
     * all threads.
     */
    INSTANCE;

    private final static String TAG = VideoThumbnailCache.class.getSimpleName();

    private ThumbnailPathStore videoThumbnailPathCache;

    /**
     * Both locks come from one ReentrantReadWriteLock, so lookups may overlap each other but never
     * a put.
     */
    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;

    VideoThumbnailCache() {
        videoThumbnailPathCache = new ThumbnailPathStore();

        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        writeLock = reentrantReadWriteLock.writeLock();
        readLock = reentrantReadWriteLock.readLock();

    }

    /**
     * 根据视频 absolutelyPath 获取视频缩略图
     * 1.先从缓存中获取
     * 2.如果本地文件有 就直接返回，否则立即生成 在返回结果
     */

    public String getOrCreateThumbnail(String videoAbsolutelyPath) {
        // An empty string is the result for every case with no usable thumbnail.
        String thumbnailPath = "";
        if (TextUtils.isEmpty(videoAbsolutelyPath)) {
            return thumbnailPath;
        }
        try {
            readLock.lock();
            thumbnailPath = videoThumbnailPathCache.hashKey(videoAbsolutelyPath);
        } finally {
            readLock.unlock();
        }

        // A stored path counts only while its file is on disk, so a deleted thumbnail falls
        // through to regeneration.
        if(!TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists()){
            //本地有 就直接返回本地路径
            return thumbnailPath;
        }

        // Cleared so a stale stored path is not returned when the video itself is gone.
        thumbnailPath = "";
        File videoFile = new File(videoAbsolutelyPath);
        if(videoFile.exists()){
            //本地没有缓存，立即生成缩略图
            thumbnailPath = VideoThumbnailUtils.saveVideoThumbnail(videoAbsolutelyPath);
            try {
                writeLock.lock();

                if(!TextUtils.isEmpty(videoAbsolutelyPath)){
                    // An empty result (no frame decoded) is stored too, and it fails the isEmpty
                    // check on the next lookup, which then generates again.
                    videoThumbnailPathCache.put(videoAbsolutelyPath, thumbnailPath);
                }

            } finally {
                writeLock.unlock();
            }
        }
        return thumbnailPath;

    }

    /**
     * Inner store fixing the disk cache name and reporting version 1 to the superclass.
     */
    private class ThumbnailPathStore extends JsonDiskCache<String> {

        @Override
        protected String getCacheName() {
            return "video_thumbnail";
        }

        @Override
        protected int getAppVersion(Context context) {
            return 1;
        }

        /**
         * Reads the stored thumbnail path for a video path as a String.
         */
        protected String hashKey(String absolutelyPath) {
            return get(absolutelyPath,String.class);
        }

        @Override
        public void put(String key, String value) {
            super.put(key,value);
        }

    }
}
