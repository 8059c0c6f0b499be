/*
 * Shows up to nine image URLs as ImageViews placed inside an AbsoluteLayout of imageWidth by
 * imageHeight. Each setter copies the list, cut to nine, into datas and calls refresh, which runs
 * updateLayout, updateChildViews and loadImages in that order. The container must exist and be
 * sized before children are added, and the child count must match datas before each child gets its
 * URL. Child positions come from GroupLayoutCalculator for the current size and count.
 */
package com.talnodex.widget.groupview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.groupview.layout.ImageLayoutParams;
import com.talnodex.widget.groupview.layout.GroupLayoutCalculator;

import java.util.ArrayList;
import java.util.List;

public class GroupImageView extends FrameLayout {

    // 暂时用来放置孩子
    protected AbsoluteLayout layout;
    // 原始图片列表(占位)
    protected List<String> datas = new ArrayList<String>();
    /**
     * Placeholder drawable used while loading; 0 makes loadImage fall back to
     * R.drawable.defaultimg.
     */
    protected int defaultImageResId;

    // 自身尺寸
    protected int imageWidth = 300;
    /**
     * Size of the inner container in pixels; both start at 300, and setDatasWithSize sets both to
     * the same value.
     */
    protected int imageHeight = 300;

    public GroupImageView(Context context) {
        super(context);
    }

    public GroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public GroupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDatas(List<String> datas) {
        this.datas.clear();
        if (datas == null || datas.isEmpty()) {
            refresh();
            return;
        }

        // A list of 12 URLs keeps only the first 9 through subList(0, 9).
        if (datas.size() > 9) {
            this.datas.addAll(datas.subList(0, 9));
        } else {
            this.datas.addAll(datas);
        }
        refresh();
    }

    /**
     * Works like setDatas but also sets the placeholder and a size-by-size container; these are
     * assigned before refresh because updateLayout and the calculator read them.
     */
    public void setDatasWithSize(List<String> datas, int defaultImageResId, int size) {
        this.defaultImageResId = defaultImageResId;
        this.imageWidth = size;
        this.imageHeight = size;
        this.datas.clear();
        if (datas == null || datas.size() == 0) {
            refresh();
            return;
        }

        if (datas.size() > 9) {
            this.datas.addAll(datas.subList(0, 9));
        } else {
            this.datas.addAll(datas);
        }
        refresh();
    }


    /**
     * 设置默认加载图片
     *
     * @param resID
     */
    private void setDefaultImageResId(int resID) {
        defaultImageResId = resID;
    }

    private void refresh() {
        updateLayout();
        updateChildViews();
        loadImages();
    }

    /**
     * 更新自身的layout
     */
    private void updateLayout() {
        // The AbsoluteLayout is created only once, after removeAllViews clears the frame; later
        // calls only change its size.
        if (layout == null) {
            removeAllViews();
            layout = new AbsoluteLayout(getContext());
            addView(layout);
        }

        LayoutParams lp = new LayoutParams(imageWidth, imageHeight);
        layout.setLayoutParams(lp);
    }

    private void updateChildViews() {
        if (datas == null) {
            return;
        }

        int newSize = datas.size();
        int oldSize = layout.getChildCount();
        // With no images now and none before, the calculator is skipped.
        if (newSize == oldSize && newSize == 0) {
            return;
        }

        // For example, 5 old children and 3 URLs give removeCount 2, which removes index 4 and
        // then index 3, so the views at the front are reused.
        if (newSize < oldSize) {
            // 移除多余的孩子
            int removeCount = oldSize - newSize;
            for (int i = 0; i < removeCount; i++) {
                layout.removeViewAt(oldSize - 1 - i);
            }
        } else {
            int addCount = newSize - oldSize;
            // 添加不足的孩子
            for (int i = 0; i < addCount; i++) {
                ImageView child = getChildImageView();
                layout.addView(child);
            }
        }

        // 更新孩子的尺寸坐标
        GroupLayoutCalculator calculator = GroupLayoutCalculator.getInstance();
        // The loop below reads one entry per child in index order, so the result needs at least
        // newSize entries.
        List<ImageLayoutParams> paramses = calculator.calculate(imageWidth, imageHeight, newSize);
        int index = 0;

        // 遍历layout重新设置layout参数
        for (; index < newSize; index++) {
            ImageLayoutParams ilp = paramses.get(index);
            layout.getChildAt(index).setLayoutParams(createLayoutParams(ilp));
        }
    }

    /**
     * 根据当前显示的size加载图片
     */
    private void loadImages() {
        // Relies on updateChildViews having made the child count equal to datas.size(), so every
        // index has a URL.
        int childSize = layout.getChildCount();
        for (int index = 0; index < childSize; index++) {
            ImageView iv = (ImageView) layout.getChildAt(index);
            loadImage(iv, index, datas.get(index));
        }
    }

    public void loadImage(ImageView imageView, int position, String contentUrl) {

        ImageLoader.with(getContext())
                .load(contentUrl)
                .setPlaceholders(defaultImageResId != 0 ? defaultImageResId : R.drawable.defaultimg)
                .into(imageView);
    }

    private AbsoluteLayout.LayoutParams createLayoutParams(ImageLayoutParams ilp) {
        // intValue truncates, so a width of 99.8 becomes 99 pixels.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(Float.valueOf(ilp.width).intValue(),
                Float.valueOf(ilp.height).intValue(),
                Float.valueOf(ilp.x).intValue(),
                Float.valueOf(ilp.y).intValue()
        );

        return lp;
    }

    private ImageView getChildImageView() {
        ImageView iv = new ImageView(getContext());
        // FIT_XY stretches each image to fill its cell, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }
}
