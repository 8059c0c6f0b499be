/*
 * A row with a title and a SwitchImageView, inflated from a layout, that passes state, listener
 * and interceptor calls straight to the inner switch. Unlike SwitchOptionBar, it keeps no state of
 * its own and reads no styled attributes.
 */
package com.talnodex.widget.control;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class TitleSwitchBar extends RelativeLayout {

	private TextView titleView;
	private SwitchImageView switchImage;

	public TitleSwitchBar(Context context) {
		this(context, null);
	}

	public TitleSwitchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// View.inflate attaches the layout to this bar, so the lookups below find the title and
		// switch inside it.
		View.inflate(context, R.layout.view_title_switch_bar, this);
		titleView = (TextView) findViewById(R.id.tv_title);
		switchImage = (SwitchImageView) findViewById(R.id.siv_switch);
	}

	public TitleSwitchBar setChecked(boolean checked) {
		switchImage.setChecked(checked);
		return this;
	}

	public TitleSwitchBar setCheckedListener(CheckedChangeListener listener) {
		switchImage.setCheckedListener(listener);
		return this;
	}

	public boolean isChecked() {
		return switchImage.isChecked();
	}

	public TitleSwitchBar setTitle(@StringRes int titleResourceId) {
		titleView.setText(titleResourceId);
		return this;
	}

	public void setToggleInterceptor(ToggleInterceptor toggleInterceptor) {
		switchImage.setToggleInterceptor(toggleInterceptor);
	}
}
