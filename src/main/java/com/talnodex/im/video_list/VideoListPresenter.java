/*
 * Loads the device's videos for the list view and then fills in their thumbnails. loadVideos
 * starts two jobs on the io scheduler. The first queries the media store and posts the list to the
 * main thread. The second waits on a shared lock until that query has finished, then computes a
 * thumbnail path for each item in turn and posts its index. Because the view holds the same
 * VideoItem objects, each posted index only needs a rebind to show the new thumbnail.
 */
package com.talnodex.im.video_list;

import android.database.Cursor;
import android.provider.MediaStore;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.video_list.model.VideoItem;
import com.talnodex.im.video_list.thumbnail.VideoThumbnailUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter extends BasePresenter<VideoListContract.View2> {

    /**
     * Written by the query job and read by the thumbnail job; lock and loaded order that handoff.
     */
    private List<VideoItem> videos = new ArrayList<>();
    private Object lock = new Object();
    private boolean loaded = false;

    public void loadVideos() {
        // onComplete makes the view show its loading indicator; both consumers below call onCancel
        // to hide it again.
        getView().onComplete();
        Observable.create(new ObservableOnSubscribe<List<VideoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoItem>> e) throws Exception {
                // videos and loaded are set under the lock so the waiting thumbnail job sees both
                // before notifyAll wakes it. A failed query still wakes it, with the empty list.
                synchronized (lock) {
                    try {
                        videos = queryVideos();
                    } finally {
                        loaded = true;
                        lock.notifyAll();
                    }
                }
                // Emitted outside the lock. If queryVideos threw, the exception skips this line
                // and reaches the error consumer instead.
                e.onNext(videos);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoItem>>() {
            @Override
            public void accept(List<VideoItem> videoItems) throws Exception {
                getView().onCancel();
                getView().onVideosLoaded(videoItems);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().onCancel();
            }
        });

        // Thumbnails are generated only after the video list has been queried
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                synchronized (lock) {
                    // Loops rather than waiting once, so a wake-up that comes before loaded is set
                    // goes back to waiting.
                    while (!loaded){
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Read after leaving the lock. The query job assigned videos before setting
                // loaded, so this sees the queried list.
                int size = videos.size();
                for (int i = 0;i < size;i++) {
                    VideoItem item = videos.get(i);
                    // Runs on the io thread for every item, the placeholder at index 0 included.
                    // Each emitted index equals the adapter position to refresh.
                    String p = VideoThumbnailUtils.getThumbnailPath(item.getFilePath());
                    item.setThumbnailPath(p);
                    emitter.onNext(i);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                getView().onThumbnailReady(integer);
            }
        });
    }

    private List<VideoItem> queryVideos() {
        List<VideoItem> list = new ArrayList<>();
        // The empty placeholder goes first so list indexes match adapter positions, where 0 is the
        // camera tile. With a null or empty cursor, the list holds only this entry.
        list.add(new VideoItem());
        Cursor cursor = null;
        try {
            // All columns are requested, with rows sorted by display name.
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DISPLAY_NAME);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    // The size column is read as a long and narrowed to int for VideoItem.
                    int size = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    VideoItem item = new VideoItem();
                    item.setID(id);
                    item.setTitle(title);
                    item.setFilePath(path);
                    item.setDuration(duration);
                    item.setSize(size);
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closes the cursor even if a column lookup throws, for instance when a column is
            // missing.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
