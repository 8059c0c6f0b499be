/*
 * Keeps a list of text records, draws them through a display matrix, and lets the user drag,
 * pinch-scale, rotate or delete them by touch. Touch points are mapped through the inverse of
 * displayMatrix into record coordinates, and each record's borderRectF (recomputed on every draw)
 * is used for hit tests and delete checks. Touch handling works as a small state machine in
 * editState: a down on a record starts a drag, a second pointer switches to rotate/scale, and a
 * release either removes the record or animates it back to where it was. Nothing is drawn until
 * setImageBounds has supplied the stage rectangle.
 */
package com.xinlan.imageeditlibrary.editimage.view.drawing;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.EditColors;
import com.xinlan.imageeditlibrary.editimage.EditImageManager;
import com.xinlan.imageeditlibrary.editimage.utils.DensityUtils;
import com.xinlan.imageeditlibrary.editimage.utils.GeometryUtils;
import com.xinlan.imageeditlibrary.editimage.utils.SimpleAnimatorListener;
import com.xinlan.imageeditlibrary.editimage.utils.TextLayoutUtils;
import com.xinlan.imageeditlibrary.editimage.utils.TouchGeometry;
import com.xinlan.imageeditlibrary.editimage.view.BaseDrawView;
import com.xinlan.imageeditlibrary.editimage.view.TextPanelView;
import com.xinlan.imageeditlibrary.editimage.view.entity.TextRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TextStageView extends BaseDrawView<TextRecord> implements
        EditImageManager.StageListener {
    private TextPaint textPaint = new TextPaint();
    private Paint deleteBgPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint menuPaint = new Paint();
    private Paint deleteTextPaint = new Paint();
    /**
     * Icon drawn in the delete strip while a record is dragged but not yet over it; iconBounds
     * holds its full source size.
     */
    private Bitmap deleteIcon;
    /**
     * Shown instead of deleteIcon while the dragged record overlaps the delete strip (editState
     * 3).
     */
    private Bitmap deleteIconPressed;
    private Rect iconBounds = new Rect();
    // 0 idle, 1 dragging, 2 rotating/scaling, 3 dragging over the delete area
    private int editState = 0;
    private float lastTouchX = 0F;
    private float lastTouchY = 0F;
    /**
     * Record centre captured on touch down by saveOrigin; TextBackAnimator returns the record here
     * if it is dropped outside stageRect.
     */
    private float originX;
    private float originY;
    private boolean moved = false;
    /**
     * Holds a record's index field, not its position in the list; -1 means no record is under the
     * touch.
     */
    private int activeIndex;
    /**
     * Highest index handed out so far; addRecord pre-increments it so each new record gets a
     * fresh, larger index.
     */
    private int maxIndex;
    private LinkedList<TextRecord> records = new LinkedList<TextRecord>();
    PointF midPoint = new PointF();
    /**
     * Holds the previous distance between the two pointers, not a scale factor; rotateAndScale
     * divides the new distance by it.
     */
    float lastScale = 1F;
    float lastRotation = 0F;
    private Context context;
    /**
     * Maps record coordinates to view coordinates; its inverse turns touch points back into record
     * space.
     */
    private Matrix displayMatrix;
    private boolean stageReady;
    /**
     * Stage bounds that transformRecords culls against and animateBackIfOutside tests the record
     * centre against.
     */
    private RectF stageRect;

    public TextStageView(View canvasView) {
        super(canvasView);
        initPaints();
    }

    private void initPaints() {
        context = getContext();
        deleteBgPaint.setColor(Color.parseColor("#66ff0000"));
        deleteIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.delete_icon_normal);
        deleteIconPressed = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.delete_icon_pressed);
        iconBounds.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        // prepare draw text paint
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(80);
        textPaint.setColor(EditColors.DEFAULT_TEXT_COLOR);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.LEFT);
        // border paint
        borderPaint.setColor(Color.parseColor("#ffffffff"));
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
        // menu paint
        menuPaint.setColor(getResources()
                .getColor(R.color.main_backgroud));
        menuPaint.setStyle(Style.FILL);
        menuPaint.setAntiAlias(true);
        // delete text paint
        deleteTextPaint.setAntiAlias(true);
        deleteTextPaint.setTextAlign(Align.LEFT);
        deleteTextPaint.setTextSize(DensityUtils.dpToPx(context, 10));

        // Starting at -1 means the first addRecord gives index 0.
        maxIndex = -1; // 最大的index
        displayMatrix = new Matrix();
        displayMatrix.reset();
        stageReady = false;
    }

    @Override
    public void setImageBounds(RectF imageBounds, Bitmap imageBitmap) {
        // Copied so later changes to the caller's rectangle do not move the stage; setting
        // stageReady here is what lets drawContent start drawing.
        stageRect = new RectF(imageBounds);
        stageReady = true;
        refresh();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Registers while attached; onDetached removes the same registration.
        EditImageManager.getInstance().addStageListener(this);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        EditImageManager.getInstance().removeStageListener(this);
    }

    /**
     * Applies one transform to all records: each border rect and centre is mapped by matrix and
     * rotInc is added to the angle. Records whose mapped border no longer meets the new stage are
     * dropped through the iterator, which avoids concurrent modification. The border rect is
     * mapped in place, but drawRecord rebuilds it on the next draw.
     */
    public void transformRecords(RectF newStageRect, Matrix matrix, float rotInc) {
        stageRect = new RectF(newStageRect);
        Iterator<TextRecord> iterator = records.iterator();
        TextRecord record = null;
        while (iterator.hasNext()) {
            record = iterator.next();
            RectF rect = record.borderRectF;
            matrix.mapRect(rect);
            if (!RectF.intersects(stageRect, rect)) {
                iterator.remove();
                continue;
            }
            float[] values = new float[] { record.layout_x, record.layout_y, };
            matrix.mapPoints(values);
            // Centres are truncated to whole pixels, so repeated transforms can drift a record by
            // up to a pixel each time.
            record.layout_x = (int) values[0];
            record.layout_y = (int) values[1];
            record.rotateAngle += rotInc;
        }
        refresh();
    }

    public void addRecords(List<TextRecord> records) {
        this.records.addAll(records);
        if (!this.records.isEmpty()) {
            // maxIndex is taken from the last record in the list, so later addRecord calls
            // continue numbering after it.
            maxIndex = this.records.getLast().index;
        }

        refresh();
    }

    public List<TextRecord> getRecords() {
        return records;
    }

    public void setMatrix(Matrix displayMatrix) {
        this.displayMatrix = displayMatrix;
        refresh();
    }

    /**
     * 添加文字
     */
    public void addRecord(String text, int textColor, float textSize) {
        // The record is placed at the centre of the view, mapped into record space. For a
        // 1080x1920 view with an identity matrix, that puts it at (540, 960).
        TextRecord textri = new TextRecord(displayMatrix);
        textri.content = text;
        textri.textColor = textColor;
        // The size argument is in dp and is stored in pixels.
        textri.textSize = DensityUtils.dpToPx(context, textSize);
        textri.index = ++maxIndex;

        float[] values = new float[] { getWidth() / 2, getHeight() / 2, };
        getInverse(displayMatrix).mapPoints(values);

        textri.layout_x = (int) values[0];
        textri.layout_y = (int) values[1];

        records.addLast(textri);
        invalidate();
    }

    /**
     * The delete strip is drawn first, in plain view coordinates. The records are then drawn
     * through displayMatrix, with the selection border.
     */
    public void drawContent(Canvas canvas) {
        if (!stageReady) {
            return;
        }
        if (isInDeleteState()) {
            drawDeleteArea(canvas);
        }
        canvas.save();
        canvas.concat(displayMatrix);
        drawRecords(canvas, true);
        canvas.restore();
    }

    private boolean isInDeleteState() {
        return editState == 1
                || editState == 3;
    }

    /**
     * 绘画删除按钮区域
     */
    private void drawDeleteArea(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The strip fills the bottom menu_height pixels of the view, the same rectangle that
        // getDeleteArea uses for the overlap test.
        float startY = height
                - getResources().getDimension(
                R.dimen.menu_height);
        canvas.drawLine(0, startY, 0+width, startY, borderPaint);
        RectF menuRF = new RectF();
        menuRF.set(0, startY, width, height);
        canvas.drawRect(menuRF, menuPaint);

        RectF iconRF = new RectF();
        // iconBounds starts at 0,0, so its centerX is half the icon width and the icon ends up
        // centred horizontally.
        iconRF.left = ((width / 2) - iconBounds.centerX());
        iconRF.right = iconRF.left + iconBounds.width();
        iconRF.top = height
                - getResources().getDimension(R.dimen.menu_height)
                + DensityUtils.dpToPx(context, 10);
        iconRF.bottom = iconRF.top + iconBounds.height();

        if (editState == 3) {
            canvas.drawBitmap(deleteIconPressed, iconBounds, iconRF, null);
        } else {
            canvas.drawBitmap(deleteIcon, iconBounds, iconRF, null);
        }

        String deleteTipText = null;
        if (editState == 3) {
            deleteTipText = getResources().getString(R.string.delete_tip_press);
            deleteTextPaint.setColor(Color.parseColor("#ffef4d48"));
        } else {
            deleteTipText = getResources().getString(R.string.delete_tip_normal);
            deleteTextPaint.setColor(Color.parseColor("#ffffffff"));
        }
        Rect deleteTextRect = new Rect();
        deleteTextPaint.getTextBounds(deleteTipText, 0, deleteTipText.length(),
                deleteTextRect);
        FontMetrics fm = deleteTextPaint.getFontMetrics();

        float deTextRHeight = deleteTextRect.height();
        float deTextRWidth = deleteTextRect.width();
        float deltaX = deTextRWidth / 2f;
        // Baseline offset that centres the text vertically: half the glyph-bounds height, plus
        // half the font's ascent-to-descent span, minus the descent.
        float deltaY = deTextRHeight / 2f + (fm.descent - fm.ascent) / 2
                - fm.descent;
        int newY = (int) deltaY;
        int newX = DensityUtils.dpToPx(context, 7);
        // The tip text is centred horizontally and placed below the icon bottom by that offset
        // plus a 7dp gap.
        canvas.drawText(deleteTipText, width / 2 - deltaX, iconRF.bottom + newY
                + newX, deleteTextPaint);
    }

    /**
     * Draws records in their own coordinates, with no displayMatrix and no selection border.
     */
    public void drawAll(Canvas canvas) {
        canvas.save();
        drawRecords(canvas, false);
        canvas.restore();
    }

    /**
     * 绘画文字
     */
    private void drawRecords(Canvas canvas, boolean drawBorder) {
        // Records are drawn in list order, so later records paint over earlier ones. The border
        // appears only on the active record, and only while an edit state is set.
        if (!records.isEmpty()) {
            TextRecord record = null;
            for (int i = 0; i < records.size(); i++) {
                record = records.get(i);
                drawRecord(canvas, record);
                if (drawBorder && editState != 0) {
                    if (record.index == activeIndex) {
                        drawSelectionBorder(canvas, record);
                    }
                }
            }
        }
    }

    private void drawSelectionBorder(Canvas canvas, TextRecord record) {
        if (record == null) {
            return;
        }
        RectF borderRectF = record.borderRectF;
        canvas.save();
        // Rotates about the record centre so the border follows the rotated text. The rect itself
        // already carries the record's scale from drawRecord.
        canvas.rotate(record.rotateAngle, record.layout_x, record.layout_y);
        canvas.drawRoundRect(borderRectF, 10, 10, borderPaint);
        canvas.restore();
    }

    /**
     * Measures every line, builds the padded border rect that hit tests rely on, then draws the
     * lines centred on (layout_x, layout_y) under the record's scale and rotation.
     */
    private void drawRecord(Canvas canvas, TextRecord record) {
        int ctrX = (int) record.layout_x;
        int ctrY = (int) record.layout_y;
        Rect totalBounds = new Rect();
        totalBounds.set(0, 0, 0, 0);

        Rect paragraphBounds = new Rect();
        String[] paragraphs = record.content.split("\n");
        List<String> texts = new ArrayList<String>();
        for (String s : paragraphs) {
            texts.add(s);
        }
        textPaint.setTextSize(record.textSize);
        int textHeight = 0;
        for (int i = 0; i < texts.size(); ++i) {
            String text = texts.get(i);
            textPaint.getTextBounds(text, 0, text.length(), paragraphBounds);
            // each line is at least 60 pixels high
            textHeight = Math.max(60, paragraphBounds.height());

            if (paragraphBounds.height() <= 0) {
                paragraphBounds.set(0, 0, 0, textHeight);
            }
            // Every line except the last is passed a 10-pixel spacing, the same gap that is added
            // between baselines below.
            TextLayoutUtils.appendLine(totalBounds, paragraphBounds,
                    i == texts.size() - 1 ? 0 : 10);
        }
        totalBounds.offset(ctrX, ctrY);
        RectF borderRectF = record.borderRectF;
        // The border is the text block centred on the record, with 20 pixels of padding on each
        // side. A 200x100 block centred at (300, 400) gives left 180, right 420, top 330, bottom
        // 470, which scaleRect then scales.
        borderRectF.left = ctrX - totalBounds.width() / 2 - 20;
        borderRectF.right = ctrX + totalBounds.width() / 2 + 20;
        borderRectF.top = ctrY - totalBounds.height() / 2 - 20;
        borderRectF.bottom = ctrY + totalBounds.height() / 2 + 20;
        float scale = record.scale;
        float rotation = record.rotateAngle;
        TextLayoutUtils.scaleRect(borderRectF, scale);
        canvas.save();
        canvas.scale(scale, scale, ctrX, ctrY);
        canvas.rotate(rotation, ctrX, ctrY);

        // After the loop, textHeight holds the height measured for the last line, and that value
        // sets the baseline step for every line.
        int baseMoveY = textHeight;
        // The first baseline sits one line height below the top of the block, and each following
        // line moves down by that height plus 10.
        int newY = ctrY + baseMoveY - totalBounds.height() / 2;

        textPaint.setColor(record.textColor);
        // The size is set before measuring, above. Colour and centre alignment are only applied
        // here, per record, before drawing.
        textPaint.setTextAlign(Align.CENTER);
        for (int i = 0; i < texts.size(); ++i) {
            String text = texts.get(i);
            canvas.drawText(text, ctrX, newY, textPaint);
            newY += baseMoveY + 10;
        }

        canvas.restore();
    }

    @Override
    public boolean hitTest(MotionEvent event) {
        return findTouchedIndex(event) != -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Gestures with three or more pointers are ignored completely and leave the state as it
        // is.
        if (event.getPointerCount() > 2) {
            return handled;
        }
        int action = event.getAction();
        int pureAction = action & MotionEvent.ACTION_MASK;
        float touchX = event.getX();
        float touchY = event.getY();

        switch (pureAction) {
            case MotionEvent.ACTION_DOWN:
                activeIndex = findRecordAt(touchX, touchY);
                if (activeIndex != -1) {
                    moved = true;
                    editState = 1;
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    // Saves the centre at touch down so an invalid drop can animate back to it.
                    saveOrigin(activeIndex);
                    handled = true;
                } else {
                    moved = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release over the delete strip the record is removed. A plain drag is checked
                // against the stage bounds instead. Every release path resets the state to idle.
                if (editState == 3) {
                    removeRecord(activeIndex);
                } else if (editState == 1) {
                    animateBackIfOutside(activeIndex);
                }
                editState = 0;
                moved = false;
                invalidate();
                handled = true;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (activeIndex != -1) {
                    if (editState == 2
                            && event.getPointerCount() == 2) {
                        rotateAndScale(event);
                        invalidate();
                    } else if (editState == 1
                            || editState == 3) {
                        // The overlap test uses the record's border from the last draw, that is,
                        // its position before this move's delta is applied.
                        boolean intersected = intersectsDeleteArea(activeIndex);
                        if (intersected) {
                            editState = 3;
                        } else {
                            editState = 1;
                        }
                        dragRecord(touchX, touchY);
                        invalidate();
                    }
                    handled = true;
                }
            }
            break;
            case 5: {
                // POINTER_DOWN
                if (activeIndex == -1) {
                    // If the first finger missed every record, the second pointer can still select
                    // one, but only when exactly one record is touched by the two points.
                    activeIndex = findTouchedIndex(event);
                }
                if (activeIndex != -1) {
                    // These capture the starting finger distance and angle, so the first
                    // rotateAndScale step applies a change relative to this moment.
                    lastScale = GeometryUtils.distance(event);
                    lastRotation = GeometryUtils.rotation(event);
                    GeometryUtils.midPoint(midPoint, event);
                    editState = 2;
                    handled = true;
                }
            }
            break;
        }
        // The listener hears about every event handled here, with the current state and the active
        // record's text, or null when there is none.
        if (listener != null) {
            TextRecord record = null;
            if (activeIndex != -1) {
                record = findRecordByIndex(activeIndex);
            }
            ((TextPanelView.TextActionListener) listener).onTextEvent(
                    editState, (null == record ? null : record.content));
        }
        return handled;
    }

    /**
     * 根据文字记录中心点坐标，判断点坐标是否处于文字记录内部，矩形记录和旋转的方向无关
     */
    private int findRecordAt(float x, float y) {
        // The touch point is mapped into record space and tested against each unrotated border
        // rect. The first record in list order that contains it wins.
        int index = -1;
        float values[] = new float[]{x, y};
        getInverse(displayMatrix).mapPoints(values);
        float x1 = values[0];
        float y1 = values[1];
        for (TextRecord record : records) {
            if (record.borderRectF != null && record.borderRectF.contains(x1, y1)) {
                index = record.index;
                break;
            }
        }
        return index;
    }

    private void dragRecord(float x, float y) {
        // mapVectors ignores translation, so only the screen delta is converted. If displayMatrix
        // scales by 2, a 10-pixel finger move shifts the record 5 units.
        float[] vector = {x - lastTouchX, y - lastTouchY,};
        getInverse(displayMatrix).mapVectors(vector);
        TextRecord record = findRecordByIndex(activeIndex);
        record.layout_x += vector[0];
        record.layout_y += vector[1];
        lastTouchX = x;
        lastTouchY = y;
    }

    private void rotateAndScale(MotionEvent event) {
        float rotation = GeometryUtils.rotation(event);
        float scale = GeometryUtils.distance(event);
        float rotateADD = rotation - lastRotation;
        // This is the ratio of the new finger distance to the previous one. Going from 100 to 110
        // gives 1.1, which scaleRecord limits to 1.01 for this event.
        float scaleADD = scale / lastScale;
        Log.d("EditManagerStageLayout", "rotation:" + rotateADD + ";scale:"
                + scaleADD);

        TextRecord record = findRecordByIndex(activeIndex);
        scaleRecord(record, scaleADD);
        rotateRecord(record, rotateADD);
        // The baselines are updated every event, so each step applies only the change since the
        // last move.
        lastScale = scale;
        lastRotation = rotation;
        moved = true;
    }

    private int findTouchedIndex(MotionEvent event) {
        int index = -1;
        // Both pointers are mapped into record space and each record border is tested against
        // them. An index is returned only if exactly one record matches; two or more matches, or
        // none, give -1.
        if (event.getPointerCount() >= 2) {
            TouchGeometry.TwoTouchPoints point = new TouchGeometry.TwoTouchPoints();
            float[] values = new float[]{event.getX(0), event.getY(0),
                    event.getX(1), event.getY(1)};
            getInverse(displayMatrix).mapPoints(values);
            point.setFirst(new Point((int) values[0], (int) values[1]));
            point.setSecond(new Point((int) values[2], (int) values[3]));

            int size = 0;
            int tempIndex = -1;
            for (TextRecord record : records) {
                if (record.borderRectF != null) {
                    if (TouchGeometry.intersects(point, record.borderRectF)) {
                        ++size;
                        tempIndex = record.index;
                    }
                    if (size > 1) {
                        break;
                    }
                }
            }
            index = size > 1 ? -1 : tempIndex;
        }
        return index;
    }

    /**
     * 旋转文字
     */
    private void rotateRecord(TextRecord record, float rotation) {
        // The change in angle is limited to between -1 and 1 per move event, so a fast twist
        // rotates the text gradually.
        if (Float.compare(rotation, 1.0F) > 0) {
            rotation = 1.0F;
        }
        if (Float.compare(rotation, -1.0F) < 0) {
            rotation = -1.0F;
        }
        record.rotateAngle += rotation;
    }

    /**
     * 缩放文字
     *
     * @param scale 缩放比例
     */
    private void scaleRecord(TextRecord record, float scale) {
        // Each event can scale by at most 1% either way. The result is then kept between 0.2 and
        // 5, so a scale of 4.98 times 1.01 stops at 5.0.
        if (Float.compare(scale, 1.01F) > 0) {
            scale = 1.01F;
        }
        if (Float.compare(scale, 0.99F) < 0) {
            scale = 0.99F;
        }
        record.scale *= scale;

        if (Float.compare(record.scale, 0.2F) < 0) {
            record.scale = 0.2F;
        } else if (Float.compare(record.scale, 5.0F) > 0) {
            record.scale = 5.0F;
        }
    }

    private boolean intersectsDeleteArea(int index) {
        RectF deleteArea = getDeleteArea();
        // The strip is mapped into record space before comparing it with the record's border.
        // intersect changes only this freshly built rect.
        getInverse(displayMatrix).mapRect(deleteArea);
        boolean intersected = deleteArea.intersect(findRecordByIndex(index).borderRectF);
        return intersected;
    }

    /**
     * 找到删除区域
     */
    private RectF getDeleteArea() {
        RectF deleteArea = new RectF();
        deleteArea
                .set(0,
                        getHeight()
                                - getResources()
                                .getDimension(R.dimen.menu_height),
                        getWidth(), getHeight());
        return deleteArea;
    }

    /**
     * 删除对应文字记录
     *
     * @param index 要删除记录的对应index
     */
    private void removeRecord(int index) {
        // Every record carrying this index is removed.
        Iterator<TextRecord> iterator = records.iterator();
        TextRecord record = null;
        while (iterator.hasNext()) {
            record = iterator.next();
            if (record.index == index) {
                iterator.remove();
            }
        }
    }

    private void animateBackIfOutside(int index) {
        final TextRecord record = findRecordByIndex(index);
        // Only the centre is checked: a record that is partly off the stage stays where it is as
        // long as its centre is inside.
        if (!stageRect.contains(record.layout_x, record.layout_y)) {
            // animate back to prev pos if outside
            Runnable run = new TextBackAnimator(originX, originY, record);
            // Posted so the animation starts after the current touch event has finished.
            post(run);
        }
    }

    /**
     * 记录按下时文字的原始位置
     */
    private void saveOrigin(int index) {
        final TextRecord record = findRecordByIndex(index);
        originX = record.layout_x;
        originY = record.layout_y;
    }

    /**
     * Searches by the record's index field and returns null when no record has it.
     */
    private TextRecord findRecordByIndex(int index) {
        Iterator<TextRecord> iterator = records.iterator();
        TextRecord record = null;
        while (iterator.hasNext()) {
            record = iterator.next();
            if (record.index == index) {
                return record;
            }
        }
        return null;
    }

    /**
     * Moves a record from its position at construction time back to a target point over 200 ms,
     * redrawing on each frame.
     */
    private class TextBackAnimator implements Runnable {
        float startXTarget;
        float startYTarget;
        TextRecord record;
        float startX;
        float startY;

        TextBackAnimator(float startX, float startY, TextRecord record) {
            this.startXTarget = startX;
            this.startYTarget = startY;
            this.record = record;
            // The start point is captured now, when the record is dropped, rather than when run()
            // is called.
            this.startX = record.layout_x;
            this.startY = record.layout_y;
        }

        @Override
        public void run() {
            final float dx = startXTarget - startX;
            final float dy = startYTarget - startY;

            ValueAnimator p = ValueAnimator.ofFloat(0f, 1f);
            p.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float per = (Float) (animation.getAnimatedValue());
                    // Each frame interpolates linearly from start toward target by the animated
                    // fraction between 0 and 1.
                    record.layout_x = startX + per * (dx);
                    record.layout_y = startY + per * (dy);
                    redraw();
                }
            });
            p.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the record is set exactly to the target, so it finishes at the
                    // saved origin rather than at whatever the last frame produced.
                    record.layout_x = startXTarget;
                    record.layout_y = startYTarget;
                    redraw();
                }
            });
            p.setDuration(200);
            p.setInterpolator(new AccelerateDecelerateInterpolator());
            p.start();
        }

        private void redraw() {
            refresh();
        }
    }

}
