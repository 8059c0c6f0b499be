// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/** A line under the selected title that slides with the pager. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float yOffset;
    private List<Integer> colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            // This stub paints the current position's colour for the whole scroll, while the
            // library's LinePagerIndicator blends it toward the next position's colour by
            // positionOffset.
            paint.setColor(colors.get(Math.abs(position) % colors.size()));
        }
        // Out-of-range positions are clamped to the first or last title here, while the library
        // extrapolates an imitated position beyond the ends.
        PositionData current = positions.get(Math.min(positions.size() - 1, Math.max(0, position)));
        PositionData next = positions.get(Math.min(positions.size() - 1, Math.max(0, position + 1)));
        float[] a = edges(current);
        float[] b = edges(next);
        lineRect.left = a[0] + (b[0] - a[0]) * positionOffset;
        lineRect.right = a[1] + (b[1] - a[1]) * positionOffset;
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    private float[] edges(PositionData p) {
        if (mode == MODE_WRAP_CONTENT) {
            return new float[]{p.mContentLeft, p.mContentRight};
        } else if (mode == MODE_EXACTLY) {
            return new float[]{p.horizontalCenter() - lineWidth / 2, p.horizontalCenter() + lineWidth / 2};
        }
        return new float[]{p.mLeft, p.mRight};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }
}
