/*
 * Pages through the presenter's pager images in a ViewPager above a bar holding a check box and a
 * confirm button, all built in code. The check box mirrors and edits the presenter's selection for
 * the current page, and its text shows the page as "n/total". Selection lives only in the shared
 * ImagePickerPresenter, so this screen reads and writes it there, and confirming returns the
 * presenter's selected paths under "all_path".
 */
package com.talnodex.picselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * Shows the picker's pictures one by one, from the "position" extra, each with a box to select
 * it. Confirming returns the selected paths under "all_path".
 */
public class ImagePagerSelectorActivity extends Activity {

    private ImagePickerPresenter presenter;
    private List<ImageItem> images;
    private CheckBox selectBox;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ImagePickerPresenter.getInstance();
        // The list is read once; the adapter, the listeners and showSelection all index into this
        // same reference.
        images = presenter.getPagerImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height the bar leaves.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        selectBox = new CheckBox(this);
        bar.addView(selectBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText(ResourceHelper.getString2(R.string.queding));
        bar.addView(confirm);
        root.addView(bar);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page decodes its bitmap on the main thread when the pager creates it,
                // downsampled by decode.
                view.setImageBitmap(decode(images.get(position).path));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelection(position);
            }
        });
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = pager.getCurrentItem();
                // The guard skips the call when the box already matches the presenter, as when
                // showSelection sets it from code, so only a change made by a tap reaches
                // onItemChecked.
                if (position < images.size() && isChecked != presenter.isSelected(images.get(position))) {
                    presenter.onItemChecked(buttonView, images.get(position), isChecked);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("all_path", presenter.getSelectedPaths()));
                finish();
            }
        });
        // The extra is clamped into 0..size-1: 7 with 5 images starts at 4, and with no images min
        // gives -1, which max lifts to 0.
        int start = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), images.size() - 1));
        pager.setCurrentItem(start, false);
        showSelection(start);
    }

    private void showSelection(int position) {
        // The size check keeps an empty list from being indexed; the box is then unchecked and
        // reads "1/0".
        selectBox.setChecked(position < images.size() && presenter.isSelected(images.get(position)));
        selectBox.setText((position + 1) + "/" + images.size());
    }

    /** Decodes the picture at no more than about 1024 pixels a side. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the longer side divided by it is at most 1024: for 4000x3000,
        // 4000 and 2000 are too large, 1000 is not, so the sample is 4 and the bitmap is about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
