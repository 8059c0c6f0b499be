/*
 * Debug screen that lists remote test images at varied sizes. onCreate runs initAdapter,
 * setupViews and loadImages in that order: the adapter must exist before setupViews attaches it to
 * rv_list, and the views must be bound before images arrive. loadImages builds the entries on a
 * cached-pool thread and posts the finished list back to the UI thread, where the adapter copies
 * it in.
 */
package com.talnodex.debugsetting.pages.img_list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.debugsetting.TestImageUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.IdUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgTestActivity extends UserTrackActivity {


    private ImageListAdapter adapter;


    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        setupViews();
        loadImages();
    }

    private void initAdapter() {
        adapter = new ImageListAdapter(this);
    }

    private void setupViews() {
        setContentView(R.layout.activity_img_test);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }


    private void loadImages() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<RemoteImage> images = new ArrayList<>();
                // Three identical passes over TestImageUrls.urls, so every URL appears three
                // times, each with its own random size; with 10 URLs the list holds 30 entries.
                // Multiplying by 200 keeps each side a multiple of 200 pixels, so a draw of 3
                // gives 600.
                for (String url : TestImageUrls.urls) {
                    int width = IdUtil.randomInt(1, 5) * 200;
                    int height = IdUtil.randomInt(1, 5) * 200;
                    images.add(new RemoteImage(width, height, url));
                }


                for (String url : TestImageUrls.urls) {
                    int width = IdUtil.randomInt(1, 5) * 200;
                    int height = IdUtil.randomInt(1, 5) * 200;
                    images.add(new RemoteImage(width, height, url));
                }


                for (String url : TestImageUrls.urls) {
                    int width = IdUtil.randomInt(1, 5) * 200;
                    int height = IdUtil.randomInt(1, 5) * 200;
                    images.add(new RemoteImage(width, height, url));
                }

                // Adapter changes must happen on the main thread; this worker does not touch the
                // list after posting it, so from here on the UI thread is its only user.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImgTestActivity.this.adapter.updateImages(images);
                    }
                });
            }
        });
    }


}
