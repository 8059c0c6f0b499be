/*
 * Fluent wrapper over one Glide DrawableTypeRequest: each option forwards to the request and
 * returns this, and the chain ends in into or downloadOnly, which starts the load. Construction
 * already applies no animation and full disk caching. Two transforms are created once and shared
 * across all builders through static fields, and many methods are aliases that end in
 * applyDefaults, circleCrop, centerCrop, noAnimation, setPlaceholders or roundedCorners.
 */
package com.talnodex.lib.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.lib.image.target.FileDownloadTarget;
import com.talnodex.lib.image.target.ImageViewTarget;

import java.io.File;

public class ImageRequestBuilder<ModelType> {

    private DrawableTypeRequest<ModelType> request;
    /**
     * Shared with the creating ImageLoader2 unless this builder came from copy.
     */
    ImageConfig config;

    ImageRequestBuilder(DrawableTypeRequest<ModelType> request, ImageConfig config) {
        this.request = request;
        this.config = config;

        // Every builder, copies included, starts from these defaults, so later calls override
        // them.
        applyDefaults();
    }

    /**
     * No animation and the full disk cache.
     */
    public ImageRequestBuilder<ModelType> applyDefaults() {
        noAnimation();
        diskCacheStrategy(DiskCacheStrategy2.ALL);
        return this;
    }

    /**
     * Built lazily once per process from the application context, since the one instance is reused
     * by every builder.
     */
    private static BitmapTransformation defaultTransform;

    private void initDefaultTransform() {
        if (null == defaultTransform) {
            // Double-checked locking on the class keeps concurrent first callers from building two
            // instances.
            synchronized (ImageRequestBuilder.class) {
                if (null == defaultTransform) {
                    defaultTransform = new BitmapTransformation(config.context.getApplicationContext());
                }
            }
        }
    }

    /**
     * Same lazy one-time setup as the default transform, used only by blurTransform.
     */
    private static CenterCrop centerCropTransform;

    private void initCenterCrop() {
        if (null == centerCropTransform) {
            synchronized (ImageRequestBuilder.class) {
                if (null == centerCropTransform) {
                    centerCropTransform = new CenterCrop(config.context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 添加交叉淡入
     */
    public final ImageRequestBuilder<ModelType> crossFade() {
        request.crossFade();
        return this;
    }

    public ImageRequestBuilder<ModelType> transform(BaseImageTransformation... transformations) {
        request.transform(transformations);
        return this;
    }

    public ImageRequestBuilder<ModelType> centerCrop() {
        request.centerCrop();
        return this;
    }

    public ImageRequestBuilder<ModelType> circleCrop() {
        // Margin 0 selects the shared default transform; the radius argument is then unused.
        return roundedCorners(0, DimensionUnit.PIXEL, 0);
    }

    // The names that callers use for the requests above.

    public ImageRequestBuilder<ModelType> circle() {
        return circleCrop();
    }

    public ImageRequestBuilder<ModelType> asCircle() {
        return circleCrop();
    }

    public ImageRequestBuilder<ModelType> dontAnimate() {
        return noAnimation();
    }

    public ImageRequestBuilder<ModelType> defaultImage(int resourceId) {
        return setPlaceholders(resourceId);
    }

    public ImageRequestBuilder<ModelType> border(int radiusDegrees, DimensionUnit unit, int margin) {
        return roundedCorners(radiusDegrees, unit, margin);
    }

    public ImageRequestBuilder<ModelType> configure() {
        return applyDefaults();
    }

    public ImageRequestBuilder<ModelType> defaults() {
        return applyDefaults();
    }

    public ImageRequestBuilder<ModelType> defaultOptions() {
        return defaults();
    }

    /**
     * Keeps the image out of the memory cache.
     */
    public ImageRequestBuilder<ModelType> noMemoryCache() {
        request.skipMemoryCache(true);
        return this;
    }

    public ImageRequestBuilder<ModelType> prepare() {
        return defaults();
    }

    public ImageRequestBuilder<ModelType> crop() {
        return centerCrop();
    }

    /**
     * The disk cache strategy by its position in {@link DiskCacheStrategy2}.
     */
    public ImageRequestBuilder<ModelType> cacheMode(int mode) {
        // Indexes by enum position: cacheMode(0) picks the first constant, and a negative or
        // too-large mode throws ArrayIndexOutOfBoundsException.
        return diskCacheStrategy(DiskCacheStrategy2.values()[mode]);
    }

    public ImageRequestBuilder<ModelType> useDefaults() {
        return defaults();
    }

    /**
     * Only re-applies the defaults; nothing loads until into or downloadOnly.
     */
    public ImageRequestBuilder<ModelType> build() {
        return defaults();
    }

    public ImageRequestBuilder<ModelType> asBitmap() {
        request.asBitmap();
        return this;
    }

    /**
     * 设置图片圆角
     *
     * @param unit          dp or px
     * @param radiusDegrees 圆角的大小
     * @param margin        边框大小, 0表示使用共享的默认变换，大于0时按 unit 换算后设置
     */
    public ImageRequestBuilder<ModelType> roundedCorners(int radiusDegrees, DimensionUnit unit, int margin) {
        // Three cases: margin 0 uses the shared default transform, margin above 0 builds a new
        // transform with radius and margin, and a negative margin builds one with nothing set.
        if (margin == 0) {
            initDefaultTransform();
            request.bitmapTransform(defaultTransform);
        } else {
            BitmapTransformation transformation = new BitmapTransformation(config.context);
            if (margin > 0) {
                // Only margin is converted: roundedCorners(8, DIP, 2) passes radius 8 unchanged
                // and margin as dpToPx of 2.
                transformation.setRadiusAndMargin(radiusDegrees, toPixels(unit, margin));
            }
            request.bitmapTransform(transformation);
        }

        return this;
    }

    /**
     * Only DIP is converted; any other unit, including PIXEL, returns the value as is.
     */
    private int toPixels(DimensionUnit unit, int margin) {
        if (unit == DimensionUnit.DIP) {
            margin = dipToPx(margin);
        }
        return margin;
    }

    private int dipToPx(int px) {
        // Zero skips the density lookup and stays zero.
        if (px == 0) {
            return 0;
        }
        return DensityUtils.dpToPx(config.context, px);
    }

    /**
     * 先 centerCrop，再按 radius 和 margin 做变换
     *
     * @param unit   dp or px
     * @param radius 半径，不能小于0
     * @param degree 不能小于0
     */
    public ImageRequestBuilder<ModelType> blurTransform(DimensionUnit unit, int radius, int degree) {
        // Checked before any conversion, so negative input throws before the request changes.
        if (radius < 0 || degree < 0) {
            throw new IllegalArgumentException("radius 和 margin 不能小于0");
        }

        jp.wasabeef.glide.transformations.RoundedCornersTransformation transformation = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(config.context, toPixels(unit, radius), toPixels(unit, degree));
        // Center crop runs before the rounded corners, so corners are cut on the cropped image;
        // both values were already converted to pixels for DIP.
        initCenterCrop();
        request.bitmapTransform(centerCropTransform, transformation);

        return this;
    }

    /**
     * Example: roundedCornersDip(6) crops, then rounds corners at 6 dp with margin 0.
     */
    public ImageRequestBuilder<ModelType> roundedCornersDip(int radiusDegrees) {
        return blurTransform(DimensionUnit.DIP, radiusDegrees, 0);
    }

    /**
     * Loads the image at a square size of the given pixels.
     */
    public ImageRequestBuilder<ModelType> override(int size) {
        // Width and height both get size, so override(100) asks Glide for 100 by 100 pixels.
        request.override(size, size);
        return this;
    }

    public ImageRequestBuilder<ModelType> crossFadeDuration(int duration) {
        request.crossFade(duration);
        return this;
    }

    /**
     * 去掉渐变
     */
    public ImageRequestBuilder<ModelType> noAnimation() {
        request.dontAnimate();
        return this;
    }

    public ImageRequestBuilder<ModelType> setPlaceholders(int resourceId) {
        // One resource serves while loading, for a null model and on failure.
        placeholder(resourceId);
        fallback(resourceId);
        error(resourceId);

        return this;
    }

    public ImageRequestBuilder<ModelType> placeholder(int resourceId) {
        request.placeholder(resourceId);
        return this;
    }

    public ImageRequestBuilder<ModelType> fallback(int resourceId) {
        request.fallback(resourceId);
        return this;
    }

    public ImageRequestBuilder<ModelType> error(int resourceId) {
        request.error(resourceId);
        return this;
    }

    public ImageRequestBuilder<ModelType> diskCacheStrategy(DiskCacheStrategy2 diskCacheStrategy) {
        // getStrategy maps the wrapper constant to Glide's own DiskCacheStrategy.
        request.diskCacheStrategy(diskCacheStrategy.getStrategy());
        return this;
    }

    /**
     * 克隆一个builder,注意：ImageView不克隆
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    protected ImageRequestBuilder<ModelType> copy() {
        // The cloned request and copied config go through the constructor, which re-applies the
        // defaults, so a copy starts with no animation and ALL disk caching even if this builder
        // was set otherwise.
        DrawableTypeRequest<ModelType> newRequest = (DrawableTypeRequest<ModelType>) this.request.clone();
        return new ImageRequestBuilder<ModelType>(newRequest, this.config.copy());
    }

    public void downloadOnly(FileCallback<File> callback) {
        request.downloadOnly(new FileDownloadTarget(callback));
    }

    public void downloadOnly(ImageLoadListener<File> loadListener) {
        request.downloadOnly(new FileDownloadTarget(loadListener));
    }

    public void into(ImageView imageView, final FileCallback<Drawable> callback) {
        // Adapts the callback: only success reaches it; load start and failure are dropped.
        into(imageView, new ImageLoadListener<Drawable>() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadFailed(Exception e) {
            }

            @Override
            public void onLoadSuccess(Drawable resource) {
                callback.onSuccess(resource);
            }
        });
    }

    public void into(ImageView imageView) {
        into(imageView, (ImageLoadListener<Drawable>) null);
    }

    public void into(ImageView imageView, ImageLoadListener<Drawable> loadListener) {
        // A null listener uses Glide's plain ImageView target; otherwise ImageViewTarget reports
        // to the listener.
        if (loadListener == null) {
            request.into(imageView);
        } else {
            request.into(new ImageViewTarget(imageView, loadListener));
        }
    }

}
