/*
 * Full-screen pager over local image files passed under "imgs". The user can delete the current
 * image and hide the title bar with a double tap. The pager adapter shares the activity's
 * imagePaths list, so a deletion removes the file from disk, drops its path and rebuilds the
 * pages. Leaving by the back button or the system back key returns the remaining paths to the
 * caller with result code 2.
 */
package com.talnodex.userdefined.photomsgs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图浏览
 */
public class PhotoViewsActivity extends UserTrackActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView backButton;
    private ImageView deleteButton;
    /**
     * onCreate replaces this with the intent's list, and the pager adapter then holds that list by
     * reference.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private PhotoPagerAdapter pagerAdapter;
    private boolean titleHidden;
    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_views);
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        imagePaths = this.getIntent().getStringArrayListExtra("imgs");
        // With no images, the pager and title layout are never set up.
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new PhotoPagerAdapter(this, imagePaths);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                if (imagePaths == null || imagePaths.isEmpty()) {
                    return;
                }
                // Deletes the file on disk at the current page's path, then drops the path.
                // Because the list is shared, notifyDataSetChanged sees the new count.
                int position = viewPager.getCurrentItem();
                String path = imagePaths.get(position);
                File file = new File(path);
                file.delete();
                imagePaths.remove(position);
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.back:
                returnResult();
                break;
        }
    }

    private void animateTitle(boolean hide) {
        // The title slides by 80 dp converted to pixels. Hiding also requests fullscreen; showing
        // restores a stable layout.
        float offset = 80.0F;
        int offsetPx = TimeUtils.dpToPx(this, offset);
        if (hide) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            ObjectAnimator.ofFloat(titleLayout, "translationY", 0.0F, -offsetPx).start();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ObjectAnimator.ofFloat(titleLayout, "translationY", -offsetPx, 0.0F).start();
        }
    }

    private long lastClickTime;

    // 双击切换标题栏的显示与隐藏
    public void onImageTapped() {
        // Toggles only on a second tap within 300 ms of the previous one. Taps at 1000 and 1200 ms
        // differ by 200 and toggle; taps at 1000 and 1400 ms differ by 400 and only record the new
        // time.
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastClickTime;
        if (diff > 300) {
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = currentTime;
        titleHidden = !titleHidden;
        animateTitle(titleHidden);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> imagePaths;

        public PhotoPagerAdapter(Context context, ArrayList<String> imagePaths) {
            this.context = context;
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.with(PhotoViewsActivity.this.getApplicationContext())
                    .load("file://" + imagePaths.get(position))
                    .into(imageView);
            container.addView(imageView, layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageTapped();
                }
            });
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and recreate every page after
            // notifyDataSetChanged, so a deleted image does not linger.
            return POSITION_NONE;
        }

    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imgs", imagePaths);
        // Result code 2, with the surviving paths under imgs.
        setResult(2, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same result path as the back button.
        returnResult();
    }

}
