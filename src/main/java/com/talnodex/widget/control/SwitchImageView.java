/*
 * An image view that acts as a two-state switch, showing one drawable when checked and another
 * when unchecked. Construction reads the initial state and both drawables from styled attributes,
 * shows the matching image and wires clicks to toggle(). toggle() asks the optional
 * ToggleInterceptor about the proposed state before calling setChecked(). setChecked() redraws and
 * notifies the CheckedChangeListener only when the state really differs.
 */
package com.talnodex.widget.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.StyleableAttrs;

public class SwitchImageView extends AppCompatImageView{

	private boolean checked = false;

	private Drawable checkedDrawable;
	private Drawable uncheckedDrawable;
	private CheckedChangeListener checkedListener;
	private ToggleInterceptor toggleInterceptor;

	public SwitchImageView(Context context) {
		this(context, null);
	}

	public SwitchImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attributes must load before updateImage() so that the first drawable shown matches the
		// state given in XML.
		loadAttributes(context, attrs);
		updateImage();
		setupClickListener();
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SwitchImageView);
		if (typedArray != null) {
			// Index 2 holds the initial state, 0 the checked drawable and 1 the unchecked one. A
			// missing drawable stays null, so that state shows no image.
			checked = typedArray.getBoolean(2, false);
			checkedDrawable = typedArray.getDrawable(0);
			uncheckedDrawable = typedArray.getDrawable(1);
			typedArray.recycle();
		}
	}

	private void updateImage() {
		setImageDrawable(checked ? checkedDrawable : uncheckedDrawable);
	}

	private void setupClickListener() {
		// Calling setOnClickListener on this view later replaces this listener, and clicks then
		// stop toggling it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public SwitchImageView setCheckedDrawable(@Nullable Drawable checkedDrawable) {
		this.checkedDrawable = checkedDrawable;
		updateImage();
		return this;
	}

	public SwitchImageView setUncheckedDrawable(@Nullable Drawable uncheckedDrawable) {
		this.uncheckedDrawable = uncheckedDrawable;
		updateImage();
		return this;
	}

	public SwitchImageView setCheckedListener(CheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
		return this;
	}


	public SwitchImageView setToggleInterceptor(ToggleInterceptor toggleInterceptor) {
		this.toggleInterceptor = toggleInterceptor;
		return this;
	}

	public void setChecked(boolean checked) {
		// Setting the current state again does nothing, so the listener fires only on real changes
		// and not on repeated calls.
		if (this.checked != checked) {
			this.checked = checked;
			updateImage();
			if (checkedListener != null) {
				checkedListener.onCheckedChanged(this.checked);
			}
		}
	}

	public void toggle() {
		boolean checked = !this.checked;
		boolean shouldToggle;

		if (toggleInterceptor != null) {
			// The interceptor sees the state the view would move to, for example true when the
			// view is currently unchecked. Returning false leaves state, image and listener
			// untouched.
			shouldToggle = toggleInterceptor.onToggle(checked);
		} else {
			shouldToggle = true;
		}

		if (shouldToggle) {
			setChecked(checked);
		}
	}

	public boolean isChecked() {
		return this.checked;
	}
}
