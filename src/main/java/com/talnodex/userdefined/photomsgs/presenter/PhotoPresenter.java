/*
 * Loads photo posts on a background thread and reports them to a PhotoView2. Each load asks the
 * remote source first. A null result triggers onError and a retry against the local database, and
 * whatever list comes back is wrapped in PhotoMessage objects. Paging runs through lastCreateTime:
 * a refresh resets it to 0, and after each non-empty page it becomes the createTime of that page's
 * last item, which the next call passes as sysTime. All view callbacks run on the worker thread.
 */
package com.talnodex.userdefined.photomsgs.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.photomsgs.datasource.LocalPhotoDataSource;
import com.talnodex.userdefined.photomsgs.datasource.RemotePhotoDataSource;
import com.talnodex.userdefined.photomsgs.model.PhotoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片相关
 */
public class PhotoPresenter {
    private PhotoView2 view;

    private PhotoDataSource remoteSource;
    private PhotoDataSource localSource;

    /**
     * Paging cursor shared by successive loadPhotos calls; it is read and written only inside the
     * synchronized block.
     */
    private long lastCreateTime;

    public interface PhotoView2{
        void onError(String message,boolean refresh);
        void onPhotosLoaded(List<PhotoMessage> photos);
        void onMorePhotosLoaded(List<PhotoMessage> photos);
    }

    public PhotoPresenter(PhotoView2 view) {
        this.view = view;
        remoteSource = new RemotePhotoDataSource();
        localSource = new LocalPhotoDataSource();
    }

    public void loadPhotos(final String templateId,
                           final String customerCode,
                           final String userCode,
                           final boolean refresh) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // Serialises loads on this presenter, so two page requests cannot read the same
                // cursor and fetch the same page twice.
                synchronized (PhotoPresenter.this) {
                    if (refresh) {
                        lastCreateTime = 0L;
                    }

                    List<PhotoMessage> photos = new ArrayList<>();

                    List<TemplateItem> list = remoteSource.queryPhotos(templateId, lastCreateTime, 20,customerCode,userCode);

                    if(list==null){
                        view.onError("获取数据失败",refresh);
                        // The error is reported before the fallback, so for a single request the
                        // view may receive onError and then a loaded list.
                        list = localSource.queryPhotos(templateId, lastCreateTime, 20,customerCode,userCode);
                    }

                    if(list!=null){
                        for (TemplateItem record:list) {
                            photos.add(new PhotoMessage(record));
                        }

                        if (refresh) {
                            view.onPhotosLoaded(photos);
                        } else {
                            view.onMorePhotosLoaded(photos);
                        }

                        if(!photos.isEmpty()) {
                            // If the page's last item has createTime 1000, the next non-refresh
                            // call passes 1000 as sysTime. An empty page leaves the cursor
                            // unchanged.
                            lastCreateTime = Long.parseLong(photos.get(photos.size() - 1).getTemplateRecord().createTime);
                        }

                    }
                }

            }
        });
    }

    /**
     * Runs without synchronisation and never touches the paging cursor; results always go to
     * onPhotosLoaded.
     */
    public void loadPhotoDetail(final String detailId,final String templateId) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<PhotoMessage> photos = new ArrayList<>();

                List<TemplateItem> list = remoteSource.queryPhoto(detailId, templateId);

                if(list==null){
                    view.onError("获取数据失败",true);
                    list = localSource.queryPhoto(detailId,templateId);
                }

                if(list!=null){
                    for (TemplateItem record:list) {
                        photos.add(new PhotoMessage(record));
                    }
                    view.onPhotosLoaded(photos);
                }
            }
        });
    }

    /**
     * Implementations return null to signal failure. LocalPhotoDataSource returns an empty list
     * when nothing matches, whereas RemotePhotoDataSource returns null whenever its request fails.
     */
    public interface PhotoDataSource {
        List<TemplateItem> queryPhotos(String templateId,long sysTime, int pageSize,String customerCode,String userCode);

        List<TemplateItem> queryPhoto(String detailId,String templateId);
    }
}
