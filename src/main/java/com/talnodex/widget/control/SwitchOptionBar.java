/*
 * A clickable row inflated from a layout, with a title, a content line and a SwitchImageView,
 * whose texts swap between on and off variants as the switch changes. The constructor inflates the
 * layout, looks up the children, applies styled attributes and only then installs listeners. A
 * click anywhere on the bar toggles the inner switch. The switch's change callback refreshes both
 * texts and forwards the new state to the bar's own listener. The inner switch holds the checked
 * state, and the bar keeps only the text pairs.
 */
package com.talnodex.widget.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

public class SwitchOptionBar extends RelativeLayout {
	private TextView titleView;
	private TextView contentView;
	private SwitchImageView switchImage;

	private String titleOn;
	private String titleOff;

	private String contentOn;
	private String contentOff;

	private CheckedChangeListener listener;

	public SwitchOptionBar(Context context) {
		this(context, null);
	}

	public SwitchOptionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchOptionBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_switch_option_bar, this, true);

		findViews();

		loadAttributes(context, attrs);

		setupListeners();
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		switchImage = (SwitchImageView) findViewById(R.id.siv_switch);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SwitchOptionBar);
		if (array != null) {
			boolean initialChecked = array.getBoolean(8, false);
			// The inner switch has no change listener yet, so this sets its state without touching
			// the texts. updateTexts(initialChecked) below fills them in once the strings are
			// read.
			switchImage.setChecked(initialChecked);

			switchImage.setCheckedDrawable(array.getDrawable(9));
			switchImage.setUncheckedDrawable(array.getDrawable(10));

			titleOn = array.getString(0);
			titleOff = array.getString(1);
			// getDimension returns pixels, and the default is 16sp converted through the display
			// metrics. The size is then applied with COMPLEX_UNIT_PX so that it is not scaled a
			// second time.
			float titleTextSize = array.getDimension(2,
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.getResources().getDisplayMetrics()));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			int titleTextColor = array.getColor(3, 0xFF333333);
			titleView.setTextColor(titleTextColor);

			contentOn = array.getString(4);
			contentOff = array.getString(5);
			float contentTextSize = array.getDimension(6,
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics()));
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
			int contentTextColor = array.getColor(7, 0xFF333333);
			contentView.setTextColor(contentTextColor);

			updateTexts(initialChecked);

			array.recycle();
		}
	}

	/**
	 * An on or off string missing from the attributes is null, which leaves that TextView empty.
	 */
	private void updateTexts(boolean checked) {
		titleView.setText(checked ? titleOn : titleOff);
		contentView.setText(checked ? contentOn : contentOff);
	}

	private void setupListeners() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		switchImage.setCheckedListener(new CheckedChangeListener() {
			@Override
			public void onCheckedChanged(boolean checked) {
				updateTexts(checked);
				if (SwitchOptionBar.this.listener != null) {
					SwitchOptionBar.this.listener.onCheckedChanged(checked);
				}
			}
		});
	}

	/**
	 * This goes through the inner switch, so the texts and the listener update only if the state
	 * actually changes.
	 */
	public SwitchOptionBar setChecked(boolean checked) {
		switchImage.setChecked(checked);
		return this;
	}

	public SwitchOptionBar setListener(CheckedChangeListener listener) {
		this.listener = listener;
		return this;
	}

	public void toggle() {
		switchImage.toggle();
	}
}
