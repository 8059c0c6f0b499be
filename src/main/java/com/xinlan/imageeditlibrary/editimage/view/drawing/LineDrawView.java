/*
 * Draws freehand lines from single-finger touches as smoothed cubic paths, keeps finished lines on
 * a stack for undo, and draws them under the view matrix. A line in progress is held in view
 * coordinates. When it finishes, the line is converted with the inverse of baseMatrix and pushed
 * as a LineRecord. The stroke scale for new lines comes from a background thread, started in
 * setBaseBitmap, that waits on a latch. The latch opens the first time setMatrix receives a matrix
 * with nonzero scales. The stage listener is registered in attachListener and removed in
 * detachListener. On gesture end, the listener is told whether the newest line is shorter than the
 * touch slop.
 */
package com.xinlan.imageeditlibrary.editimage.view.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.xinlan.imageeditlibrary.editimage.EditColors;
import com.xinlan.imageeditlibrary.editimage.EditImageManager;
import com.xinlan.imageeditlibrary.editimage.view.BaseDrawView;
import com.xinlan.imageeditlibrary.editimage.view.LinePanelView;
import com.xinlan.imageeditlibrary.editimage.view.entity.LineRecord;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

/**
 * 线条视图
 */
public class LineDrawView extends BaseDrawView<LineRecord> implements EditImageManager.StageListener {
  private static final String className = LinePanelView.class.getSimpleName();

  /**
   * Finished lines in drawing order. The top of the stack is the most recent, which undo pops.
   */
  private Stack<LineRecord> lines = new Stack<>();
  private Matrix baseMatrix;//基本变化

  private LineRecord currentLine;
  private Paint linePaint;
  private RectF bounds;

  float downX, downY;
  private int color;
  private float strokeWidth;
  /**
   * Written by the background thread in setBaseBitmap and read on the UI thread in startLine,
   * hence volatile.
   */
  volatile float currentScale;//当前缩放系数
  /**
   * Count of one, so only the first matrix with nonzero scale releases the waiting thread. Later
   * matrices do not open it again.
   */
  volatile CountDownLatch matrixReadyLatch;
  volatile boolean hasBackground;

  private boolean locked = false;

  public LineDrawView(View parentView) {
    super(parentView);
    this.initPaint();
  }


  @Override
  public void attachListener() {
    super.attachListener();
    EditImageManager.getInstance().addStageListener(this);
  }

  @Override
  public void detachListener() {
    super.detachListener();
    EditImageManager.getInstance().removeStageListener(this);
  }

  public List<LineRecord> getRecords() {
    return this.lines;
  }

  public void addRecords(List<LineRecord> records) {
    this.lines.addAll(records);
    this.invalidateView();
  }

  private void initPaint() {
    this.linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStyle(Paint.Style.STROKE);
    setColor(EditColors.DEFAULT_LINE_COLOR);
    // This also sets the stroke width given to new lines.
    setStrokeWidth(10);

    baseMatrix = new Matrix();
    baseMatrix.reset();

    matrixReadyLatch = new CountDownLatch(1);
  }

  public void setColor(int paintColor) {
    this.color = paintColor;
    this.linePaint.setColor(color);
  }

  public void setStrokeWidth(float width) {
    this.strokeWidth = width;
    this.linePaint.setStrokeWidth(width);
  }

  @Override
  public void setBaseBitmap(RectF bounds, Bitmap bitmap) {
    hasBackground = true;
    this.bounds = new RectF(bounds);

    //等待矩阵就绪后读取缩放系数
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          matrixReadyLatch.await();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        currentScale = getMatrixScale(baseMatrix);
      }
    }).start();

    this.invalidateView();


  }

  public void applyMatrix(RectF newBounds, Matrix matrix, float currentScale) {
    this.bounds = new RectF(newBounds);
    //更新所有线条的变化矩阵
    for (LineRecord record : lines) {
      record.transform(matrix);
    }
    this.postInvalidateView();

  }

  public void setMatrix(Matrix matrix) {

    baseMatrix = matrix;
    checkMatrixReady(baseMatrix);

    this.invalidateView();
  }

  private void checkMatrixReady(Matrix matrix) {
    float[] values = new float[9];
    matrix.getValues(values);
    // A zero scale means the matrix is not yet set up, so the latch stays closed and currentScale
    // keeps its default of 0.
    if (Float.compare(values[Matrix.MSCALE_X], 0) == 0 ||
            Float.compare(values[Matrix.MSCALE_Y], 0) == 0) {
      return;
    }

    if (matrixReadyLatch != null && matrixReadyLatch.getCount() != 0)
      matrixReadyLatch.countDown();

  }

  @Override
  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void drawLayer(Canvas canvas) {//绘制线条内容
    if (hasBackground) {//已加载基准背景
      canvas.save();
      // Finished lines are drawn under baseMatrix, so they follow the current view transform.
      canvas.concat(this.baseMatrix);
      drawLines(canvas);
      canvas.restore();
    }
  }

  public void drawContent(Canvas canvas) {
    canvas.save();
    drawLines(canvas);
    canvas.restore();
  }

  private void drawLines(Canvas canvas) {
    // bounds must have been set by setBaseBitmap or applyMatrix before any draw, and only its
    // width and height are used, from the origin.
    float width = bounds.width(), height = bounds.height();
    canvas.clipRect(new RectF(0, 0, width, height));
    for (int i = 0; i < lines.size(); i++) {
      LineRecord record = lines.get(i);
      canvas.save();
      canvas.concat(record.getMatrix());
      // The shared paint is reset for each record, so each line keeps the colour and width it was
      // created with. The drawn width is the record's scale times its base stroke width.
      linePaint.setColor(record.getColor());
      linePaint.setStrokeWidth(record.getScale() * record.getStrokeWidth());
      canvas.drawPath(record.getPath(), linePaint);
      canvas.restore();
    }

    if (currentLine != null && currentLine.getPath() != null) {
      linePaint.setColor(currentLine.getColor());
      linePaint.setStrokeWidth(currentLine.getScale() * currentLine.getStrokeWidth());
      Path transPath = new Path();
      // The line in progress is stored in view coordinates, so it is converted with the inverse
      // base matrix here to match the finished lines.
      currentLine.getPath().transform(invertMatrix(baseMatrix), transPath);
      canvas.drawPath(transPath, linePaint);
    }


  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      return false;
    }
    if (event.getPointerCount() > 1)
      return false;

    // Raw view coordinates are stored, and conversion to image space waits until finishLine.
    float curX = event.getX();
    float curY = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startLine(curX, curY);
        this.invalidateView();
        break;
      case MotionEvent.ACTION_MOVE:
        extendLine(curX, curY);
        this.invalidateView();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        finishLine();
        this.invalidateView();
        break;
    }
    if (stateListener != null) {
      if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
        boolean needRedo = false;
        //线条过短时通知移除
        if (!lines.empty()) {
          LineRecord last = lines.peek();
          if (last != null) {
            PathMeasure pm = new PathMeasure(last.getPath(), false);
            float pathLength = pm.getLength();
            if (pathLength < ViewConfiguration.get(getViewContext()).getScaledTouchSlop()) {
              needRedo = true;
              stateListener.onStateChanged(2);
            }
          }
        }
        if (!needRedo)
          stateListener.onStateChanged(0);
      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        stateListener.onStateChanged(1);
      }
    }
    return true;
  }

  private void startLine(float curX, float curY) {
    currentLine = new LineRecord(new Path(), this.color, this.strokeWidth);//创建线条
    // The line takes whatever currentScale holds now, which is 0 until the latch thread has run.
    currentLine.setScale(this.currentScale);
    currentLine.moveTo(curX, curY);

    this.downX = curX;
    this.downY = curY;
  }

  private void extendLine(float curX, float curY) {
    if (currentLine != null) {
      float distanceX = Math.abs(curX - downX);
      float distanceY = Math.abs(curY - downY);
      // Moves under 4 px on both axes are ignored and do not advance downX and downY.
      if (distanceX >= 4.0F || distanceY >= 4.0F) {
        // Each cubic ends two-thirds of the way to the touch. From (0,0) to (12,0), the controls
        // are (0,0) and (4,0) and the end is (8,0), and the next segment starts there.
        currentLine.cubicTo(downX, downY,//贝塞尔曲线光滑处理线条
                (curX - downX) / 3 + downX, (curY - downY) / 3 + downY,
                (curX - downX) * 2 / 3 + downX, (curY - downY) * 2 / 3 + downY);
        downX = curX;
        downY = curY;
      }

    }
  }

  private void finishLine() {
    if (currentLine != null) {
      // This closes the gap left by the two-thirds endpoint, bringing the path to the last
      // accepted touch point.
      currentLine.lineTo(downX, downY);
      // The path is moved into image coordinates, and the same inverse is handed to the record as
      // its matrix.
      currentLine.getPath().transform(invertMatrix(baseMatrix));
      currentLine.setRecordMatrix(invertMatrix(baseMatrix));
      this.lines.push(currentLine);
      currentLine = null;
    }
  }

  public void undo() {
    if (!lines.empty()) {
      lines.pop();
      this.invalidateView();
    }
  }


}
