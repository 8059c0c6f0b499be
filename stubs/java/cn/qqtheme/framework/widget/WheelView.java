// Stand-in for AndroidPicker (cn.qqtheme.framework.widget.WheelView), written from its callers: a wheel of text items
// that scrolls by dragging and settles on one item.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private int offset = 3;
    private float textSize;
    private int textColorNormal = 0xFFBBBBBB;
    private int textColorFocus = 0xFF0288CE;
    private float lineSpaceMultiplier = 2.0f;
    private boolean cycleDisable = true;
    private int gravity = Gravity.CENTER;
    private int textPadding;
    private DividerConfig dividerConfig = new DividerConfig();
    private float scrollY;
    private float lastY = -1;
    private OnItemSelectListener listener;

    public WheelView(Context context) {
        super(context);
        textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setItems(List<String> newItems) {
        items.clear();
        items.addAll(newItems);
        setSelectedIndex(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        scrollY = 0;
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setTextSize(float sp) {
        textSize = sp * getResources().getDisplayMetrics().scaledDensity;
        requestLayout();
    }

    public void setTextColor(int normal, int focus) {
        textColorNormal = normal;
        textColorFocus = focus;
        invalidate();
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
        requestLayout();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setTextPadding(int padding) {
        textPadding = padding;
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config == null ? new DividerConfig().setVisible(false) : config;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return textSize * lineSpaceMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (offset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = selectedIndex + i;
            if (cycleDisable && (index < 0 || index >= items.size())) {
                continue;
            }
            if (items.isEmpty()) {
                break;
            }
            String text = items.get(((index % items.size()) + items.size()) % items.size());
            float y = centerY + i * h + scrollY;
            paint.setColor(i == 0 ? textColorFocus : textColorNormal);
            float width = paint.measureText(text);
            float x;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                x = textPadding;
            } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x = getWidth() - width - textPadding;
            } else {
                x = (getWidth() - width) / 2;
            }
            canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (dividerConfig.visible) {
            paint.setColor(dividerConfig.color);
            paint.setAlpha(dividerConfig.alpha);
            paint.setStrokeWidth(dividerConfig.thick);
            float inset = getWidth() * (1 - dividerConfig.ratio) / 2;
            canvas.drawLine(inset, centerY - h / 2, getWidth() - inset, centerY - h / 2, paint);
            canvas.drawLine(inset, centerY + h / 2, getWidth() - inset, centerY + h / 2, paint);
        }
    }

    /**
     * Dragging moves the wheel only while the finger is down. There is no fling, and on release
     * the offset snaps back to 0 at once before the listener gets the index. AndroidPicker's
     * wheel, by contrast, keeps scrolling after a fling and animates the settle onto an item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                while (scrollY > h / 2 && (canMove(-1))) {
                    selectedIndex = wrap(selectedIndex - 1);
                    scrollY -= h;
                }
                while (scrollY < -h / 2 && canMove(1)) {
                    selectedIndex = wrap(selectedIndex + 1);
                    scrollY += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollY = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelected(selectedIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canMove(int step) {
        if (items.isEmpty()) {
            return false;
        }
        int next = selectedIndex + step;
        return !cycleDisable || (next >= 0 && next < items.size());
    }

    private int wrap(int index) {
        return ((index % items.size()) + items.size()) % items.size();
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /** The two lines around the selected item. */
    public static class DividerConfig {
        boolean visible = true;
        int color = 0xFF83CDE6;
        int alpha = 220;
        float ratio = 0.1f;
        float thick = 2f;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /** The share of the width that the lines span, 0..1. */
        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }
}
