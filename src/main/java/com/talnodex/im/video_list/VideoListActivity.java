/*
 * Hosts the video picker screen. It sets a layout with a content container and places a
 * VideoListFragment there under the tag "tag_fragment_content", reusing the instance the fragment
 * manager already holds after recreation.
 */
package com.talnodex.im.video_list;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talnodex.mgm.jdy.R;

public class VideoListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        VideoListFragment videoListFragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_content");
        if (videoListFragment == null) {
            videoListFragment = VideoListFragment.newInstance(VideoListFragment.class);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, videoListFragment, "tag_fragment_content").commitAllowingStateLoss();
    }
}
