/*
 * Shows one image from a URL in a zoomable PhotoView, with a spinner while it loads. newInstance
 * stores the URL and a flag in the arguments, onCreate reads them back, onCreateView puts a
 * PhotoView in place of the layout's ImageView, and onActivityCreated starts the load through
 * ImageLoader. Taps on the photo toggle the host's bars, but only when the host is a
 * PhotoViewerActivity.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.PhotoViewerActivity;
import com.talnodex.lib.image.ImageLoadListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

public class PhotoViewerDetailFragment extends Fragment {

    private String url;
    private PhotoView photoView;
    private ProgressBar loadingBar;
    private boolean oneClickCanDismiss;
    private PhotoViewerActivity activity;

    /**
     * The values go into the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static PhotoViewerDetailFragment newInstance(String url, boolean oneClickCanDismiss) {
        Logs.verbose("PhotoViewerDetailFragment","nova---> newInstance()");
        PhotoViewerDetailFragment fragment = new PhotoViewerDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("one_click_can_dismiss", oneClickCanDismiss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.verbose("PhotoViewerDetailFragment","nova---> onCreate()");
        // Without arguments the URL is empty and the flag false.
        url = getArguments() != null ? getArguments().getString("url") : "";
        oneClickCanDismiss = getArguments() != null && getArguments().getBoolean("one_click_can_dismiss");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host activity stays null and photo taps do nothing.
        if (context instanceof PhotoViewerActivity) {
            activity = (PhotoViewerActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logs.verbose("PhotoViewerDetailFragment","nova---> onCreateView()");

        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        ImageView oldImageView = (ImageView) v.findViewById(R.id.image);

        ((ViewGroup)v).removeView(oldImageView);
        // The layout's ImageView has just been removed; this PhotoView takes its place and adds
        // zoom and tap handling.
        photoView = new PhotoView(getActivity());
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (activity != null) {
                    activity.toggleBars();
                }
            }
        });
        // Adding at index 0 of the root's first child, which must be a FrameLayout, puts the photo
        // beneath that frame's other children in drawing order.
        FrameLayout.LayoutParams FLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout)((ViewGroup) v).getChildAt(0)).addView(photoView, 0, FLP);
        // Looked up in the whole layout, not only in the frame.
        loadingBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logs.verbose("PhotoViewerDetailFragment","nova---> onCreateView()");

        // Loading starts here, after onCreateView has created photoView and loadingBar.
        ImageLoader.with(this)
                .load(url, false)
                .into(photoView, new ImageLoadListener<Drawable>() {
                    @Override
                    public void onLoadStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        // If the fragment is already detached when loading fails, no toast is
                        // shown and the spinner is left as it is.
                        FragmentActivity currentActivity = getActivity();
                        if (currentActivity != null) {
                            Toast toast = Toast.makeText(currentActivity, ResourceHelper.getString2(R.string.weizhidecuowu),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                            loadingBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadSuccess(Drawable resource) {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }

}
