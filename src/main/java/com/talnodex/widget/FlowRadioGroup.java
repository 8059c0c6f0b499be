/*
 * A RadioGroup that wraps its visible children onto new rows when they would exceed the available
 * width. onMeasure measures each child at its natural size and counts rows to get the height.
 * onLayout repeats the same row-breaking walk to place children left to right. Row height comes
 * from the current child's measured height, so rows line up only when children are equally tall.
 */
package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup
{
	public FlowRadioGroup(Context context)
	{
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int width = 0;
		int height = 0;
		int line = 0;
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				// A 0 spec is UNSPECIFIED, so each child reports its natural size regardless of
				// the group's width.
				child.measure(0, 0);
				ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) child
						.getLayoutParams();
				int cWidth = child.getMeasuredWidth() + cParams.rightMargin;
				int cHeight = child.getMeasuredHeight();
				// 累加
				width += cWidth;
				height = line * cHeight + cHeight;
				// Example with width 300 and 120 px children including margin: running widths are
				// 120 and 240, then 360 > 300. The third child starts row 1 and the height becomes
				// 2 × cHeight.
				if (width > sizeWidth)
				{
					// 换行
					width = cWidth;
					line++;
					height = line * cHeight + cHeight;
				}
			}
		}
		// Width is always the full spec size, whatever the children need.
		setMeasuredDimension(sizeWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
	                        int bottom)
	{
		int cCount = getChildCount();
		int sizeWidth = right - left;
		int childLeft = 0;
		int line = 0;
		for (int i = 0; i < cCount; i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				int rightMargin = ((ViewGroup.MarginLayoutParams)
						child.getLayoutParams()).rightMargin;
				int cWidth = child.getMeasuredWidth();
				int cHeight = child.getMeasuredHeight();
				// 累加
				int nextLeft = childLeft + (rightMargin + cWidth);
				int childBottom = line * cHeight + cHeight;
				// Same break rule as onMeasure, so the laid-out rows match the measured height.
				if (nextLeft > sizeWidth)
				{
					// 换行
					childLeft = 0;
					nextLeft = rightMargin + cWidth;
					line++;
					childBottom = line * cHeight + cHeight;
				}
				// Only the right margin is used as spacing; left and top margins are not applied.
				child.layout(childLeft, childBottom - cHeight, cWidth + childLeft,
						childBottom);
				childLeft = nextLeft;
			}
		}
	}
}
