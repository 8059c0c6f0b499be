/*
 * Declares the callbacks the presenter drives on the video list view: the whole list first, then
 * one position per thumbnail.
 */
package com.talnodex.im.video_list;

import com.talnodex.im.utils.OperationCallback;
import com.talnodex.im.video_list.model.VideoItem;

import java.util.List;

public class VideoListContract {

    interface View2 extends OperationCallback {
        void onVideosLoaded(List<VideoItem> videos);

        void onThumbnailReady(int position);
    }
}
