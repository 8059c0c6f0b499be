/*
 * Crop view: a ScaleImageView with a CropMaskDrawable frame laid over it, both filling this
 * FrameLayout. Image matrix changes shrink the frame to the displayed picture, and frame changes
 * become the image's limit region. autoFitRunnable is posted after setup and after each gesture;
 * it scales and centres frame and picture together to fill the view. Touches inside the crop area
 * go to the frame and all others to the image, and the frame is kept across recreation as a
 * CropRecord in untransformed image coordinates plus base rotation.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.xinlan.imageeditlibrary.editimage.view.entity.CropRecord;
import com.xinlan.imageeditlibrary.editimage.view.widget.CropMaskDrawable;
import com.xinlan.imageeditlibrary.editimage.view.widget.ScaleImageView;

/**
 * 剪切模式 view
 */
public class CropPanelView extends FrameLayout {

    private static final String TAG = CropPanelView.class.getSimpleName();
    private CropMaskDrawable maskDrawable;//剪切区域层
    private ScaleImageView imageView;

    public CropPanelView(Context context) {
        this(context, null);
    }

    public CropPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The image is added first, so the mask draws above it.
        imageView = new ScaleImageView(getContext());
        maskDrawable = new CropMaskDrawable(getContext());
        addView(imageView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(maskDrawable,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        imageView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                //每当图片旋转或者缩放后进行操作
                //裁剪框比图片显示区域大时 收缩到图片显示区域
                RectF cropRect = getCropRect();
                // Each axis is handled on its own. For example, a 900-wide frame over a 700-wide
                // picture takes the picture's left and right, while its height is kept if it fits.
                RectF imageRect = imageView.getDisplayRect();
                if(cropRect.width()>imageRect.width()) {
                    cropRect.left = imageRect.left;
                    cropRect.right = imageRect.right;
                }
                if(cropRect.height()>imageRect.height()) {
                    cropRect.top = imageRect.top;
                    cropRect.bottom = imageRect.bottom;
                }
                maskDrawable.updateCropRegion(cropRect, imageView.getDisplayRect());
            }
        });
        maskDrawable.setCropRegionChangeListener(new CropMaskDrawable.CropRegionListener() {
            @Override
            public void onCropRegionChanged(RectF rectF) {
                // Keeps the image's allowed region equal to the user's frame.
                imageView.setLimitRegion(rectF);
            }
        });
    }

    /**
     * A new rotation resets the frame to the whole displayed picture and schedules an auto-fit.
     */
    public void setBaseRotation(int rotation) {
        imageView.setBaseRotation(rotation);
        refreshCropRegion();
    }

    private void refreshCropRegion() {
        imageView.setLimitRegion(imageView.getDisplayRect());
        maskDrawable.updateCropRegion(imageView.getDisplayRect(), imageView.getDisplayRect());
        // The fit runs 100 ms later on the UI thread; a touch-down cancels it.
        postDelayed(autoFitRunnable, 100);//localRect auto fit
    }

    public CropRecord getCropRecord() {
        RectF cropRect = getCropRect();

        Matrix displayMatrix = getDisplayMatrix();
        // The inverse takes the frame out of view space, so the record stays valid when the
        // display matrix differs after recreation.
        Matrix reverseDisplayMatrix = new Matrix();
        displayMatrix.invert(reverseDisplayMatrix);//displayMatrix的逆
        reverseDisplayMatrix.mapRect(cropRect);//经过变换到displayMatrix未变换的初始坐标系
        float rotation = imageView.getBaseRotation();
        return new CropRecord(cropRect, rotation);
    }

    public RectF getCropRect() {
        return maskDrawable.getCropRect();
    }

    public Matrix getDisplayMatrix() {
        Matrix matrix = new Matrix();
        imageView.getAttacher().b(matrix);
        return matrix;
    }

    private CropRecord savedRecord;//保存的剪切画面的矩形框和旋转角度

    /**
     * The next setImageBitmap then starts at rotation 0 with the frame over the whole picture.
     */
    public void clearRecord() {
        savedRecord = null;
    }

    public void setImageBitmap(final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        applyRecord();
    }

    //加载剪切界面时 恢复保存的剪切记录
    private void applyRecord() {
        RectF cropRect = null;
        // Without a record, the frame covers the picture's display rect. With one, base rotation
        // is restored and the stored rect is mapped forward through the display matrix, reversing
        // getCropRecord.
        if (savedRecord == null) {
            imageView.setBaseRotation(0);
            cropRect = imageView.getDisplayRect();//根据图片原始大小会变化 匹配当前大小
        } else {
            cropRect = savedRecord.getCropRect();
            imageView.setBaseRotation(savedRecord.getBaseRotation());
            Matrix matrix = getDisplayMatrix();
            matrix.mapRect(cropRect);
        }
        imageView.setLimitRegion(cropRect);
        maskDrawable.updateCropRegion(cropRect, imageView.getDisplayRect());
        postDelayed(autoFitRunnable, 100);//localRect auto fit
    }

    private Runnable autoFitRunnable = new Runnable() {
        @Override
        public void run() {//moveToCenter
            RectF cropRect = getCropRect();
            RectF imageRect = imageView.getDisplayRect();
            // Frame and picture rects are mapped by the same fit matrix, so they stay aligned.
            Matrix matrix = buildFitMatrix(cropRect);
            Matrix displayMatrix = new Matrix();
            imageView.getAttacher().c(displayMatrix);
            displayMatrix.postConcat(matrix);
            matrix.mapRect(cropRect);//将cropRect映射到center
            matrix.mapRect(imageRect);
            maskDrawable.updateCropRegion(cropRect, imageRect);
            imageView.setDisplayMatrix(displayMatrix);
        }

        private Matrix buildFitMatrix(RectF r) {//在原rect上构建变换
            Matrix matrix = new Matrix();
            // Example: in a 1000x800 view, a 200x100 frame centred at (300, 300) moves by (200,
            // 100) and scales by min(5, 8) = 5 about (500, 400). It ends 1000x500, touching the
            // left and right edges; getWidth()/2 is integer division.
            matrix.postTranslate(getWidth() / 2 - r.centerX(), getHeight() / 2 - r.centerY());
            float scale = Math.min(getWidth() / r.width(), getHeight() / r.height());//宽高取较小值做缩放
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            return matrix;
        }
    };

    //剪切层的view和图片层view的事件分发
    //当剪切框框中心框区域有滑动时 剪切层接受
    //当剪切框框区域外存在滑动时 图片层接受
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending fit so the view does not jump mid-gesture; lifting
                // the finger schedules one 1 s later.
                removeCallbacks(autoFitRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                postDelayed(autoFitRunnable, 1000);//localRect auto fit
                break;
        }
        // The mask's isInCropArea decides the routing for each event.
        if (maskDrawable.isInCropArea(event)) {
            return maskDrawable.dispatchTouchEvent(event);
        } else {
            return imageView.dispatchTouchEvent(event);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        // Saves the frame in image coordinates plus the rotation.
        bundle.putParcelable("record_data", getCropRecord());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super_data"));
        CropRecord record = bundle.getParcelable("record_data");
        // Only stored here; applyRecord applies it on the next setImageBitmap.
        savedRecord = record;
    }
}
