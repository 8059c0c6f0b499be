/*
 * Shows one image from a URL in a zoomable view, with a progress bar while it loads. newInstance
 * puts the URL and a tap-to-close flag into the arguments, and onCreate reads them back.
 * onCreateView attaches a PhotoViewAttacher to the image view and onActivityCreated then starts
 * the load, so the views and attacher exist before any load callback touches them.
 */
package com.talnodex.work.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.talnodex.lib.image.ImageLoadListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ForegroundTracker;

public class MyProjectFileImageDetailFragment extends Fragment {

    private String url;

    private ProgressBar progressBar;

    private PhotoViewAttacher photoAttacher;
    private ImageView imageView;

    private Bitmap bitmap;

    /**
     * When true, a tap on the photo finishes the hosting activity; it is false when no arguments
     * were given.
     */
    private boolean canDismissOnClick;

    public static MyProjectFileImageDetailFragment newInstance(String imageUrl, boolean isCancel) {
        final MyProjectFileImageDetailFragment f = new MyProjectFileImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putBoolean("one_click_can_dismiss", isCancel);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL falls back to an empty string and tap-to-close stays off.
        url = getArguments() != null ? getArguments().getString("url") : "";
        canDismissOnClick = getArguments() != null && getArguments().getBoolean("one_click_can_dismiss");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        photoAttacher = new PhotoViewAttacher(imageView);
        // The tap listener is set only when the flag is true; otherwise no tap listener is
        // attached at all.
        if (canDismissOnClick) {
            photoAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    getActivity().finish();
                }
            });
        }
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ImageLoader is bound to this fragment through with(this). The listener shows the
        // progress bar on start and hides it on both failure and success, so it does not stay
        // visible after a finished load.
        ImageLoader.with(this)
                .load(url, false)
                .into(imageView, new ImageLoadListener<Drawable>() {
                    @Override
                    public void onLoadStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadSuccess(Drawable resource) {
                        progressBar.setVisibility(View.GONE);
                        // The drawable is kept as a bitmap, and update() is called only once the image
                        // is ready, never after an error.
                        bitmap = ForegroundTracker.toBitmap(resource);
                        photoAttacher.update();
                    }
                });
    }






}
