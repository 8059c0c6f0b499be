/*
 * Assigns the fragment's five view fields by looking up their ids in the inflated layout, and
 * unbind sets them back to null. Every lookup is required, so a layout that lacks one of these ids
 * fails while binding.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.mgm.jdy.R;

public class RecordDetailBaseFragment_ViewBinding<T extends RecordDetailBaseFragment> implements Unbinder {

	protected T target;

	@UiThread
	public RecordDetailBaseFragment_ViewBinding(T target, View source) {

		this.target = target;
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.nestedHeadContainer = Utils.findRequiredViewAsType(source, R.id.nested_head_container, "field 'nestedHeadContainer'", FrameLayout.class);
		target.flContentRoot = Utils.findRequiredViewAsType(source, R.id.fl_content_root, "field 'flContentRoot'", FrameLayout.class);
		target.voiceInputContainer = Utils.findRequiredViewAsType(source, R.id.voice_input_container, "field 'voiceInputContainer'", FrameLayout.class);
		target.voiceInput = Utils.findRequiredViewAsType(source,  R.id.voice_input, "field 'voiceInput'", VoiceInputView.class);
	}

	@CallSuper
	@Override
	public void unbind() {

		T target = this.target;
		// A second unbind finds the target already cleared and throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.rvList = null;
		target.nestedHeadContainer = null;
		target.flContentRoot = null;
		target.voiceInputContainer = null;
		target.voiceInput = null;
		// Dropping the target reference is what makes the check above reject any later unbind
		// call.
		this.target = null;
	}
}
