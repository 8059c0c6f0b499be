/*
 * Stacks a text bubble above a ProgressView in a vertical LinearLayout and keeps the bubble pinned
 * to the progress indicator. setMainData passes the value to the progress view, writes it with a
 * percent sign into the bubble, and requests a layout. onLayout first runs the normal vertical
 * layout, then moves the bubble to progressView.getIndicatorX(). It picks the bubble's side and
 * background by whether the progress length is shorter than the bubble width.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ViewUtils;

/**
 * 纵向的带指示文字的进度条
 */

public class IndicatorProgressView extends LinearLayout {

  private final ProgressView progressView;
  private final TextView indicatorText;
  private final int popWidth;//指示气泡宽度
  private final int popHeight;//指示气泡高度
  private int textColor;
  private float textSize;
  private Context context;

  public IndicatorProgressView(Context context) {
    this(context, null, -1);
  }

  public IndicatorProgressView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public IndicatorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // Only indexes 3 and 4 are read. If an attribute is absent, its field keeps its Java default
    // of 0, because the in-loop defaults apply only to attributes that are present.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talnodex.mgm.R.styleable.IndicatorProgressView, defStyleAttr, 0);
    int n = typedArray.getIndexCount();
    for (int i = 0; i < n; i++) {
      int attr = typedArray.getIndex(i);
      if (attr == 3) {
        // text color
        textColor = typedArray.getColor(attr, 0xffffffff);
      } else if (attr == 4) {
        // text size
        textSize = typedArray.getDimensionPixelSize(attr, (int) ViewUtils.dpToPx(context, 25));
      }
    }
    typedArray.recycle();
    // The same attrs are handed to ProgressView so it can read its own attributes from the same
    // XML.
    progressView = new ProgressView(context, attrs);
    LinearLayout.LayoutParams params = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    params.setMargins(0, (int) ViewUtils.dpToPx(context, 5), 0, 0);
    progressView.setLayoutParams(params);
    setOrientation(VERTICAL);

    indicatorText = new TextView(context);
    // The bubble has a fixed size, and popWidth is also the threshold onLayout uses to choose a
    // side.
    popWidth  = (int) ViewUtils.dpToPx(context,78);
    popHeight  = (int) ViewUtils.dpToPx(context, 38);
    indicatorText.setLayoutParams(new LayoutParams(popWidth, popHeight));
    indicatorText.setPadding(0, 0, 0, (int) ViewUtils.dpToPx(context, 5));
    indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    indicatorText.setGravity(Gravity.CENTER);
    indicatorText.setTextColor(textColor);
    indicatorText.getPaint().setFakeBoldText(true);
    addView(indicatorText);
    addView(progressView);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  //设置进度
  public void setMainData(float mainData) {
    progressView.setMainData(mainData);

    // A float always prints with a decimal point. For example, 12.5 becomes "12.5%" (5 characters)
    // at full size, while 100.0 becomes "100.0%" (6 characters) and is drawn at four fifths of the
    // size.
    String txt = mainData + "%";
    if (txt.length() > 5) {
      indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 4 / 5);
    } else {
      indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    indicatorText.setText(txt);
    // A new layout pass is needed because the bubble's position depends on the indicator position
    // set above.
    requestLayout();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The normal pass first places and measures both children. The bubble's position is then
    // overwritten from the indicator's x.
    super.onLayout(changed, l, t, r, b);
    // For example, a progress length of 50 dp is under the 78 dp bubble, so the bubble extends to
    // the right of the indicator. Longer progress puts the bubble to the left, ending at the
    // indicator.
    if (progressView.getProgressLength() < popWidth){
      // progress shorter than the bubble: place the bubble right of the indicator
      indicatorText.setBackgroundResource(R.drawable.progress_pop_l);
      indicatorText.layout(
              progressView.getIndicatorX(),
              0,
              progressView.getIndicatorX() + indicatorText.getMeasuredWidth(),
              indicatorText.getMeasuredHeight());
    } else {
      // otherwise place the bubble left of the indicator
      indicatorText.setBackgroundResource(R.drawable.progress_pop_r);
      indicatorText.layout(
              progressView.getIndicatorX() - indicatorText.getMeasuredWidth(),
              0,
              progressView.getIndicatorX(),
              indicatorText.getMeasuredHeight());
    }

  }


  /**
   * Only the progress view is reset; the bubble keeps its last text.
   */
  public void reset() {
    progressView.reset();
  }
}
