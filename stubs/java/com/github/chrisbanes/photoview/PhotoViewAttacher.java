// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoViewAttacher), written from its callers: zoom
// (pinch, double tap), drag and photo taps on an ImageView through its image matrix.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private float minScale = 1.0f;
    private float midScale = 1.75f;
    private float maxScale = 3.0f;
    private boolean zoomable = true;

    private OnPhotoTapListener photoTapListener;
    private OnScaleChangedListener scaleChangeListener;
    private OnMatrixChangedListener matrixChangeListener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                onScaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // This stub has no onFling, so the image stops where the finger lifts; PhotoView keeps
            // the image gliding after a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(PhotoViewAttacher.this.imageView);
                }
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // This stub jumps to the next scale at once, while PhotoView animates the zoom
                // toward it around the tap.
                setScale(scale < midScale ? midScale : scale < maxScale ? maxScale : minScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /** Must stay above the medium scale, as in PhotoView. */
    public void setMaximumScale(float maximumScale) {
        if (maximumScale <= midScale) {
            throw new IllegalArgumentException("Maximum zoom has to be greater than medium zoom");
        }
        maxScale = maximumScale;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, imageView.getRight() / 2f, imageView.getBottom() / 2f);
    }

    public void setScale(float scale, float focalX, float focalY) {
        if (scale < minScale || scale > maxScale) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        applyMatrix();
    }

    /** The displayed image's bounds in view coordinates; null without a drawable. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        currentMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** Copies the matrix the image is drawn with (base fit, then zoom and pan) into matrix. */
    public void b(Matrix matrix) {
        matrix.set(currentMatrix());
    }

    /** Copies the zoom and pan matrix, applied after the base fit, into matrix. */
    public void c(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    /** Replaces the zoom and pan matrix. */
    public void setDisplayMatrix(Matrix matrix) {
        // A null matrix resets zoom and pan here, since Matrix.set treats null as identity;
        // PhotoView throws IllegalArgumentException on null instead.
        suppMatrix.set(matrix);
        applyMatrix();
    }

    /** Turns the image by the given degrees about the view centre. */
    public void setRotationBy(float degrees) {
        suppMatrix.postRotate(degrees % 360, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        applyMatrix();
    }

    /** Moves the image by dx, dy, kept within the view where it is larger than the view. */
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void onScaleBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChange(factor, focusX, focusY);
            }
            suppMatrix.postScale(factor, factor, focusX, focusY);
            applyMatrix();
        }
    }

    /** Fits the drawable into the view again and resets the zoom; call it after the drawable changes. */
    public void update() {
        if (zoomable) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            updateBaseMatrix();
        } else {
            // With zoom off, this stub resets the matrices but does not push them to the view, so
            // the view keeps drawing its last matrix until another call applies one; PhotoView
            // reapplies the reset matrix at once.
            baseMatrix.reset();
            suppMatrix.reset();
        }
    }

    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (viewWidth > 0 && viewHeight > 0 && w > 0 && h > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, w, h), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private Matrix currentMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void applyMatrix() {
        checkBounds();
        imageView.setImageMatrix(currentMatrix());
        if (matrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                matrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    private void checkBounds() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        currentMatrix().mapRect(rect);
        // These bounds use the full view size, while updateBaseMatrix fits the image into the size
        // less padding. With padding, the image is therefore centred differently than in
        // PhotoView, which subtracts padding here too.
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomable || imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // This stub never hands the gesture back to the parent. PhotoView lets the parent
            // intercept again once a drag reaches the image edge, so a surrounding pager can still
            // swipe.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // This stub snaps back to the minimum scale instantly, where PhotoView animates the
        // return.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < minScale) {
            setScale(minScale);
        }
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix();
        }
    }
}
