package com.talnodex.camera;

import android.view.View;

/**
 * "Save this picture" of the picture pager's menu: closes the menu and saves the current page.
 */
class ImagePagerClickListener implements View.OnClickListener {

    private final ImagePagerActivity activity;

    ImagePagerClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDismissClick(v);
    }
}
