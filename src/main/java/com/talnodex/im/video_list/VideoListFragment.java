/*
 * Shows the video grid and returns the user's choice to the hosting activity. It creates a
 * VideoListPresenter, attaches itself as the view, asks the presenter to load in loadData, and
 * refreshes the adapter as the list and then each thumbnail arrive. Tapping position 0 launches
 * the system video recorder instead. That recorder's result comes back through onActivityResult
 * with request code 1 and also finishes the activity, returning the recorded file's path. Results
 * go into the activity's own intent as extra "path" and, for picked videos, "dur".
 */
package com.talnodex.im.video_list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.im.video_list.model.VideoItem;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoListFragment extends BaseFragment implements VideoListContract.View2 {

    private static final String TAG = VideoListFragment.class.getSimpleName();
    /**
     * One list instance is shared with the adapter for the fragment's lifetime; onVideosLoaded
     * refills it in place instead of replacing it.
     */
    private List<VideoItem> videos;
    private VideoListPresenter presenter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private VideoListAdapter adapter;

    /**
     * Set in openCamera and read in onActivityResult; because it is static, it is shared by every
     * instance of this fragment.
     */
    private static Uri captureUri;

    private ClickableAdapter.DefaultItemClickListener itemClickListener = new ClickableAdapter.DefaultItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            // Position 0 is the camera tile. Other positions index straight into videos, whose
            // entry 0 is a placeholder.
            if (position == 0) {
                openCamera();
            } else {
                VideoItem item = videos.get(position);
                // The extras are added to the intent that started the activity, and that same
                // intent is sent back as the result.
                Intent intent = getActivity().getIntent().putExtra("path", item.getFilePath())
                        .putExtra("dur", item.getDuration());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The grid column comes from position modulo 3. Positions 0, 3 and 6 sit in the first
            // column with no left gap, while position 4 (column 1) gets a 5 dp left gap. Every
            // tile gets 5 dp below.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            } else {
                outRect.left = (int) DensityUtils.dpToPx(5.0F);
            }
            outRect.bottom = (int) DensityUtils.dpToPx(5.0F);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        videos = new ArrayList<>();
        presenter = new VideoListPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_grid_fragment;
    }

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
        // The adapter keeps the list created in initData, so initData must already have run.
        adapter = new VideoListAdapter(getActivity(), videos);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void loadData() {
        presenter.loadVideos();
    }

    @Override
    public void onVideosLoaded(List<VideoItem> videos) {
        // Clearing and refilling keeps the adapter's reference valid. A null or empty result
        // leaves the grid empty, camera tile included.
        VideoListFragment.this.videos.clear();
        if (ObjectUtils.isNotEmpty(videos)) {
            VideoListFragment.this.videos.addAll(videos);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThumbnailReady(int position) {
        // Item objects are shared with the presenter, which has already set this item's thumbnail
        // path, so rebinding the position picks it up.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onComplete() {
        // The presenter calls this as loading starts, so it shows the loading indicator; onCancel
        // hides it when the list arrives or the query fails.
        showLoading();
    }

    @Override
    public void onCancel() {
        hideLoading();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onBack();
            presenter = null;
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            captureUri = Uri.fromFile(createVideoFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // Quality 1 asks the recorder for high quality. Request code 1 is matched in
        // onActivityResult.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 1);
    }

    private File createVideoFile() throws IOException {
        // Create a video file name
        File storageDir = CommonUtils.getVideoDir();
        // The file is named VID_ plus the current time formatted as yyyyMMdd_HHmmss, with an .mp4
        // extension, inside the directory CommonUtils.getVideoDir returns.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "VID_" + timeStamp;
        return new File(storageDir + File.separator + imageFileName + ".mp4");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Only the path is returned for a recording, with no duration extra. The media
                // scan then registers the new file with the media store.
                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtra("path", captureUri.getPath()));
                CommonUtils.scanMediaFile(captureUri.getPath());
                getActivity().finish();
            }
        }
    }
}
