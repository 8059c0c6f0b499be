/*
 * Lets the user paint a mosaic over a source bitmap. Touch strokes are recorded as paths in bitmap
 * coordinates, and drawing composites them as a mask. setBitmap sizes the brush from the bitmap's
 * dimensions and builds the mosaic bitmap from the source. Touches are mapped through the inverse
 * of baseMatrix and are kept only while they fall on the image. drawMosaic clears the image area,
 * draws the stroke paths, then draws the mosaic bitmap only over them, with the original
 * underneath.
 */
package com.xinlan.imageeditlibrary.editimage.view.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.utils.DensityUtils;
import com.xinlan.imageeditlibrary.editimage.view.BaseDrawView;
import com.xinlan.imageeditlibrary.editimage.view.entity.MosaicRecord;

import java.util.LinkedList;
import java.util.List;

/**
 * 马赛克绘制视图
 */
public class MosaicDrawView extends BaseDrawView<MosaicRecord> {

  private LinkedList<MosaicRecord> records = new LinkedList<>();
  private MosaicRecord currentRecord;
  private Bitmap sourceBitmap;
  private Bitmap mosaicBitmap;
  private int brushWidth;

  private Matrix baseMatrix = new Matrix();
  private Context context;

  private RectF bounds;


  public MosaicDrawView(View parentView) {
    super(parentView);
    this.initContext();
  }

  private void initContext() {
    context = this.getViewContext();

  }

  @Override
  public void setBitmap(Bitmap sourceBitmap) {
    Log.d("life", "MosaicView-->>setBitmap");
    // Brush and mosaic sizes are computed only when a different bitmap object arrives, so setting
    // the same bitmap again just redraws.
    if (sourceBitmap != this.sourceBitmap) {
      this.sourceBitmap = sourceBitmap;
      this.bounds = new RectF(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());

      float wpercent = ((float) sourceBitmap.getWidth() / (float) 1280);
      float hpercent = ((float) sourceBitmap.getHeight() / (float) 960);
      // Scale is the diagonal of the size relative to 1280x960. At 1280x960, it is sqrt(1+1) ≈
      // 1.41. At 2560x1920, it is sqrt(4+4) ≈ 2.83, so the brush is about 2.83 times 20 dp in
      // pixels.
      double scale = Math.sqrt(wpercent * wpercent + hpercent * hpercent);
      brushWidth = (int) Math.ceil(scale * DensityUtils.dp2px(context, 20));

      int mosaicWidth = (int) Math.ceil(scale * DensityUtils.dp2px(context, 12));

      //生成马赛克位图
      mosaicBitmap = BitmapUtils.scaleBitmap(this.sourceBitmap, mosaicWidth);
    }

    this.postInvalidateView();//重绘
  }


  public void addRecords(List<MosaicRecord> records) {
    this.records.addAll(records);
  }

  public LinkedList<MosaicRecord> getRecords() {
    return records;
  }

  public void applyMatrix(RectF newBounds, Matrix matrix, float currentScale) {
    for (MosaicRecord record : records) {
      record.applyTransform(matrix);
    }
    this.postInvalidateView();
  }

  public void setMatrix(Matrix matrix) {
    this.baseMatrix.set(matrix);
    this.postInvalidateView();
  }

  public void drawLayer(Canvas canvas) {
    drawMosaic(canvas);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (this.touchDisabled || sourceBitmap == null || event.getPointerCount() > 1)
      return false;

    // The listener is told about every accepted event before the image check, so it still hears
    // about touches that miss the image.
    if (stateListener != null) {
      if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
        stateListener.onStateChanged(0);
      } else {
        stateListener.onStateChanged(1);
      }
    }

    // This holds the action code, not a pointer index, and the switch below uses it that way.
    int pointerIndex = event.getAction();
    float[] ps = new float[]{event.getX(), event.getY()};
    invertMatrix(baseMatrix).mapPoints(ps);
    float curX = ps[0];
    float curY = ps[1];

    boolean isOnImage = false;

    if (bounds.contains(curX, curY)) {
      isOnImage = true;
    }

    // Leaving the image ends the current stroke. Later moves are ignored until a new down starts
    // another record.
    if (!isOnImage) {
      currentRecord = null;
      return true;
    }

    switch (pointerIndex) {
      case MotionEvent.ACTION_DOWN:
        currentRecord = new MosaicRecord(new Path());
        currentRecord.startAt(curX, curY);
        // A record is added on down, so a tap with no move still adds an entry that undo removes.
        records.add(currentRecord);
        break;
      case MotionEvent.ACTION_MOVE: {
        if (currentRecord != null) {
          currentRecord.extendTo(curX, curY);
          postInvalidateView();
        }
      }
      break;
      default: {
        currentRecord = null;
      }
      break;
    }
    return true;
  }

  public void drawContent(Canvas canvas) {
    canvas.save();
    canvas.concat(baseMatrix);
    drawMosaic(canvas);
    canvas.restore();
  }


  //绘制马赛克
  public void drawMosaic(Canvas canvas) {
    // Nothing is drawn until there is at least one record, so an untouched view does not cover the
    // image.
    if (this.mosaicBitmap != null && this.bounds != null && !records.isEmpty()) {
      Paint maskPaint = new Paint();
      maskPaint.setColor(Color.BLUE);
      maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        //Layer 1 alpha Mask
        canvas.clipRect(this.bounds);//设置显示区域
        // The image area is cleared to transparent, so the later SRC_IN and DST_OVER steps see
        // only the stroke pixels as existing content.
        canvas.drawRect(this.bounds, maskPaint);

        //Layer 2  stroke Mask
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        strokePaint.setPathEffect(new CornerPathEffect(10));
        strokePaint.setStrokeWidth(brushWidth);
        strokePaint.setColor(Color.BLUE);

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Each path is drawn through its own transform, so strokes follow applyMatrix changes.
        for (MosaicRecord record : records) {//绘制所有笔刷
          canvas.save();
          canvas.concat(record.getTransform());//加入画布矩阵变化
          canvas.drawPath(record.getTrackPath(), strokePaint);
          canvas.restore();
        }

        //Layer 3  Draw Mosaic
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        // SRC_IN keeps the mosaic only where the stroke paths left pixels, so it shows only under
        // the brush.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mosaicBitmap, 0, 0, strokePaint);

        //Layer 4 DRAW original Bitmap
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(sourceBitmap, 0, 0, strokePaint);


    }
  }


  public void undo() {
    if (!records.isEmpty()) {
      records.remove(records.size() - 1);
      this.postInvalidateView();
    }
  }
}
