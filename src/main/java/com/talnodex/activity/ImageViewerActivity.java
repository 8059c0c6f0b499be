/*
 * Shows an activity whose layout is activity_image_viewer, together with a nested fragment that
 * only inflates fragment_imageviewer. Neither adds behaviour beyond its layout, and the fragment
 * is static so the framework can recreate it without an outer activity instance.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;

public class ImageViewerActivity extends UserTrackActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
    }

    public static class ImageViewerFragment extends BaseFragment
    {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // Inflating with a null parent means the root's layout_* attributes are not resolved
            // against container. The view is returned for the fragment manager to attach.
            View view = inflater.inflate(R.layout.fragment_imageviewer, null);
            return view;
        }
    }
}
