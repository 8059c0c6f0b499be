/*
 * A horizontal LinearLayout holding a created TextView label followed by an arrow ImageView, used
 * as a selectable sort tab. applySelection sets the background, text color and arrow image from
 * selected and toggleStatus: 0 shows the up arrow and 1 the down arrow. index is only carried for
 * the caller.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class ButtonEx extends LinearLayout {
	private int index;
	/**
	 * Whether the last applySelection selected this tab; only then does another selection flip the
	 * sort direction.
	 */
	private boolean selected = false;
	private int toggleStatus;

 	/** 返回文字label控件 */
	public View getTextView() {
		return textView;
	}

	private TextView textView;
	private ImageView arrowView;

	public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		arrowView = new ImageView(context);
		addView(textView);
		addView(arrowView);
	}


	public void setToggleStatus(int status) {
		toggleStatus = status;
	}

	public int getToggleStatus() {
		return toggleStatus;
	}

	public void applySelection(boolean select) {
		if (select) {
			// A first selection keeps the current direction. Each further selection of an already
			// selected tab flips between 0 and 1, giving 0, then 1, then 0.
			if (selected) {
				// 是选中的，此时, 已经点击了，所以给下次或取消点击做准备
				if (getToggleStatus() == 0) {
					setToggleStatus(1);
				} else {
					setToggleStatus(0);
				}
			}


			// 切换tab的背景
			setBackgroundResource(R.drawable.tab_sub_bottom_click);
			// 切换文字颜色
			((TextView) getTextView()).setTextColor(getContext().getResources().getColor(R.color.ffrs_text_w));
			// 构建排序箭头
			if (getToggleStatus() == 0) {
				arrowView.setImageResource(R.drawable.ffrs_asc_up_blue);
			} else {
				arrowView.setImageResource(R.drawable.ffrs_desc_down_blue);
			}


			selected = true;
		} else {
			// Deselecting resets the direction, so the next selection starts with the up arrow.
			setToggleStatus(0);
			setBackgroundResource(R.drawable.tab_sub_bottom_normal);
			((TextView) getTextView()).setTextColor(getContext().getResources().getColor(R.color.ffrs_text_bg));
			// 恢复箭头状态,
			arrowView.setImageResource(R.drawable.ffrs_asc_up);

			selected = false;
		}
	}


	public void setText(String label) {
		textView.setText(label);
	}

	public Object getText() {
		return textView.getText();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isSelectedState() {
		return selected;
	}

	public void setFocus(boolean b) {
		// Changes only the flag; the background, text color and arrow stay as they are until
		// applySelection runs.
		this.selected = b;
	}


}
