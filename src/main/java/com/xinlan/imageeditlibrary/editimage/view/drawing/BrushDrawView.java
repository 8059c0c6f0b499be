/*
 * Paints a smudge layer over a bitmap by stamping a brush image, tinted with the source pixel
 * under each stamp, along recorded touch strokes. Touches are mapped into bitmap coordinates with
 * the inverse of drawMatrix. Each stroke becomes a BrushRecord with its own matrix. While a finger
 * moves, only the newest segment is stamped into the off-screen layerBitmap. Undo and setBitmap
 * clear that layer and replay every record through drawAllRecords, drawSegment and drawBrushStamp.
 * drawLayer shows the cached layer, and drawContent replays all records straight onto a given
 * canvas.
 */
package com.xinlan.imageeditlibrary.editimage.view.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.ResourceIds;
import com.xinlan.imageeditlibrary.editimage.EditImageManager;
import com.xinlan.imageeditlibrary.editimage.utils.GeometryUtils;
import com.xinlan.imageeditlibrary.editimage.view.BaseDrawView;
import com.xinlan.imageeditlibrary.editimage.view.entity.BrushRecord;

import java.util.LinkedList;
import java.util.List;

/**
 * 涂抹View
 */
public class BrushDrawView extends BaseDrawView<BrushRecord> {
  private static final String className = BrushDrawView.class.getSimpleName();

  private float lastX, lastY;
  private BrushRecord currentRecord;
  private final Bitmap brushBitmap = BitmapFactory.decodeResource(getViewResources(),
          ResourceIds.drawable.cover100);
  /**
   * Spacing between stamps along a segment, a quarter of the brush image width. For a
   * 100-pixel-wide brush image the stamps fall 25 px apart.
   */
  private final int stepSize = brushBitmap.getWidth() / 4;
  /**
   * A new point is kept only when the touch has moved more than half the brush width from the last
   * kept point, so a 100-pixel brush needs a move of over 50 px.
   */
  private final int maxDistance = brushBitmap.getWidth() / 2;//控制颜料密度
  private LinkedList<BrushRecord> records = new LinkedList<>();
  private Bitmap sourceBitmap;
  private Bitmap layerBitmap;


  public BrushDrawView(View parentView) {
    super(parentView);
  }

  /**
   * The matrix zeroes the incoming RGB, sets each output channel to the given constant (0–255) and
   * passes alpha through, so the brush keeps its shape but takes one flat colour.
   */
  private ColorMatrixColorFilter createColorFilter(int red, int green, int blue) {
    float colorMatrix[] = {
            0, 0, 0, 0, red,
            0, 0, 0, 0, green,
            0, 0, 0, 0, blue,
            0, 0, 0, 1, 0};
    return new ColorMatrixColorFilter(colorMatrix);
  }

  //绘制位图所有笔刷操作效果
  public void drawLayer(Canvas canvas) {
    // layerBitmap is created only once a source bitmap has been set.
    if (this.sourceBitmap != null) {//原始位图未创建画布无效
      canvas.save();
      {
        canvas.concat(drawMatrix);//应用画布变换
        canvas.drawBitmap(this.layerBitmap, 0, 0, null);//绘制位图笔刷变化内容
      }
      canvas.restore();
    }
  }

  @Override
  public void setBitmap(Bitmap baseBitmap) {
    // resetLayer reads this bitmap's size, so the field must be set first.
    this.sourceBitmap = baseBitmap;
    this.resetLayer();
    this.invalidateView();
  }

  /**
   * reset color layer,with paint to draw
   */
  private void resetLayer() {
    // The old layer is recycled before being replaced, so the view holds only one layer bitmap at
    // a time.
    if (this.layerBitmap != null) {
      this.layerBitmap.recycle();
    }
    this.layerBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(),
            Bitmap.Config.ARGB_8888);//创建内存中的位图
    this.redrawLayer();//重绘图层
  }

  public void addRecords(List<BrushRecord> records) {
    this.records.addAll(records);
  }

  public LinkedList<BrushRecord> getRecords() {
    return this.records;
  }

  /**
   * Only the per-record matrices change here. The layer bitmap is not redrawn, so the cached layer
   * keeps the old placement until the next redrawLayer.
   */
  public void applyMatrix(RectF bounds, Matrix matrix, float currentScale) {
    for (BrushRecord record : records) {
      record.transform(matrix);
    }
    this.invalidateView();
  }

  public void setMatrix(Matrix matrix) {
    this.drawMatrix = matrix;
    this.invalidateView();
  }


  //绘制所有笔刷效果
  public void drawContent(Canvas canvas) {
    if (sourceBitmap != null) {
      canvas.save();
      //绘制所有笔刷记录
      this.drawAllRecords(canvas);
      canvas.restore();
    }
  }

  public void undo() {
    // Removing a stroke cannot be undone on the bitmap itself, so the whole layer is cleared and
    // replayed without it.
    if (records != null && !records.isEmpty()) {
      records.removeLast();
      this.redrawLayer();
      this.invalidateView();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (this.touchDisabled) {
      return false;
    }

    //反向矩阵转换触点坐标
    Matrix reversedMatrix = invertMatrix(drawMatrix);
    float[] matPoints = {event.getX(), event.getY()};
    reversedMatrix.mapPoints(matPoints);
    float curX = matPoints[0];
    float curY = matPoints[1];

    boolean handled = false;//此触控事件处理状态
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The record keeps the matrix in force when the stroke starts, and drawRecord and
        // drawAllRecords draw the stroke's points through it.
        this.currentRecord = new BrushRecord(drawMatrix);//创建涂抹笔刷 当前应用矩阵变化
        this.records.addLast(currentRecord);//添加到记录
        this.currentRecord.addPoint(curX, curY);//在当前点坐标创建一个笔刷
        handled = true;
        break;
      case MotionEvent.ACTION_MOVE:
        // lastX and lastY are updated only when a point is kept, so this distance is measured from
        // the last kept point rather than the previous event.
        float distance = GeometryUtils.distance(curX, curY, lastX, lastY);
        if (distance > this.maxDistance) {//过于密集不绘制
          this.currentRecord.addPoint(curX, curY);//添加一个点到当前笔刷
          // Only the newest segment is painted into the layer, so a move costs one segment instead
          // of a full replay.
          this.drawRecord(currentRecord);//绘制当前笔刷
          handled = true;
        }

        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // There is no break, so up and cancel also fall into default and mark the event handled.
        this.currentRecord = null;
      default:
        handled = true;//处理过触控事件
        break;
    }

    if (handled) {
      lastX = curX;
      lastY = curY;
    }
    this.invalidateView();

    if (stateListener != null) {
      if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
        // The listener gets 0 when a gesture ends and 1 for every other event.
        stateListener.onStateChanged(0);
      } else {
        stateListener.onStateChanged(1);
      }
    }
    return true;
  }

  private void redrawLayer() {
    if (this.layerBitmap != null) {
      Paint maskPaint = new Paint();
      maskPaint.setColor(Color.BLUE);
      // CLEAR mode wipes every pixel to transparent whatever the paint colour is, so the replay
      // starts from an empty layer.
      maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      Canvas maskCanvas = new Canvas(this.layerBitmap);
      maskCanvas.drawRect(new Rect(0, 0, this.layerBitmap.getWidth(), this.layerBitmap.getHeight()), maskPaint);

      this.drawAllRecords(maskCanvas);
    }
  }


  private void drawRecord(BrushRecord mBrushRecord) {
    if (mBrushRecord != null && this.layerBitmap != null) {
      Canvas canvas = new Canvas(this.layerBitmap);
      canvas.concat(mBrushRecord.getMatrix());//使用笔刷对应的画布矩阵绘制内容点

      Paint paint = new Paint();
      List<PointF> points = mBrushRecord.getPoints();
      //绘制最后以为的内容
      for (int i = points.size() - 2; i < points.size() - 1; i++) {
        PointF p1 = points.get(i);
        PointF p2 = points.get(i + 1);
        drawSegment(canvas, paint, p1, p2, mBrushRecord.getScaleX(), mBrushRecord.getScaleY());
      }
    }
  }

  //重新绘制所有笔刷内容
  private void drawAllRecords(Canvas maskCanvas) {
    // The clip uses the image size from EditImageManager rather than the layer size, so stamps
    // outside those bounds are dropped.
    float width = EditImageManager.getInstance().getImageBounds().width();
    float height = EditImageManager.getInstance().getImageBounds().height();

    maskCanvas.clipRect(new RectF(0, 0, width, height));

    Paint paint = new Paint();
    for (int i = 0; i < records.size(); i++) {
      BrushRecord mBrushRecord = records.get(i);
      maskCanvas.save();
      {
        maskCanvas.concat(mBrushRecord.getMatrix());//设置笔刷变换矩阵
        List<PointF> points = mBrushRecord.getPoints();
        //遍历笔刷点生成线段
        for (int pointIndex = 0; pointIndex < points.size() - 1; pointIndex++) {
          PointF p1 = points.get(pointIndex);
          PointF p2 = points.get(pointIndex + 1);
          drawSegment(maskCanvas, paint, p1, p2, mBrushRecord.getScaleX(), mBrushRecord.getScaleY());
        }
      }
      maskCanvas.restore();
    }
  }

  //两点绘画
  private void drawSegment(Canvas canvas, Paint paint, PointF start, PointF end, float scaleX, float scaleY) {
    float x1 = start.x, y1 = start.y;
    float x2 = end.x, y2 = end.y;

    float brushAngle = GeometryUtils.angle(x1, y1, x2, y2);

    float distance = GeometryUtils.distance(x1, y1, x2, y2);
    // The count includes the start point. A 60 px segment with stepSize 25 gives floor(60/25 + 1)
    // = 3 stamps, at offsets 0, 25 and 50.
    int stamps = (int) Math.floor(distance / stepSize + 1.0F);

    // The cos and sin are taken as absolute values, and the direction comes from the coordinate
    // signs, so the offsets point from start toward end whatever range the angle is in.
    double signX = Math.signum(x2 - x1);
    double signY = Math.signum(y2 - y1);

    //绘制笔刷
    for (int i = 0; i < stamps; i++) {
      float offX = (float) (i * stepSize * Math.abs(Math.cos(Math.toRadians(brushAngle))) * signX);
      float offY = (float) (i * stepSize * Math.abs(Math.sin(Math.toRadians(brushAngle))) * signY);
      float curX = x1 + offX, curY = y1 + offY;
      // getPixel in drawBrushStamp needs coordinates inside the source bitmap, so stamps that fall
      // outside are skipped.
      if (isInside(curX, curY)) {
        drawBrushStamp(canvas, paint, curX, curY, brushAngle, scaleX, scaleY);//使用分配给此笔刷的比例绘制笔刷
      }
    }
  }

  private boolean isInside(float curX, float curY) {
    if (curX < 0 || curX >= this.sourceBitmap.getWidth() || curY < 0 || curY >= this.sourceBitmap.getHeight())
      return false;
    return true;
  }

  private void drawBrushStamp(Canvas canvas, Paint paint, float x, float y, float brushAngle, float scaleX, float scaleY) {
    canvas.save();
    {
      canvas.translate(x, y);//移动矩阵
      canvas.rotate(brushAngle);//旋转矩阵
      canvas.scale(scaleX, scaleY);
      //按原图当前像素颜色着色笔刷
      int targetColor = sourceBitmap.getPixel((int) x, (int) y);

      paint.setColorFilter(createColorFilter(Color.red(targetColor), Color.green(targetColor), Color.blue(targetColor)));
      // Unary minus binds before the shift, so a 100-pixel width gives -50, which centres the
      // image on the translated origin.
      float left = -brushBitmap.getWidth() >> 1;
      float top = -brushBitmap.getHeight() >> 1;
      canvas.drawBitmap(brushBitmap, left, top, paint);

    }
    canvas.restore();
  }

}
