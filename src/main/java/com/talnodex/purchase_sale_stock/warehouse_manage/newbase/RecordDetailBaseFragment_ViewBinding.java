/*
 * Binds the five view fields of a RecordDetailBaseFragment from its inflated layout and clears
 * them again on unbind; the fragment's onCreateView triggers it through ButterKnife.bind and keeps
 * the result to call in onDestroyView.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.newbase;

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

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without any of these ids fails at bind time.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.nestedHeadContainer = Utils.findRequiredViewAsType(source, R.id.nested_head_container, "field 'nestedHeadContainer'", FrameLayout.class);
    target.flContentRoot = Utils.findRequiredViewAsType(source, R.id.fl_content_root, "field 'flContentRoot'", FrameLayout.class);
    target.voiceInputContainer = Utils.findRequiredViewAsType(source, R.id.voice_input_container, "field 'voiceInputContainer'", FrameLayout.class);
    target.voiceInput = Utils.findRequiredViewAsType(source, R.id.voice_input, "field 'voiceInput'", VoiceInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled once the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.nestedHeadContainer = null;
    target.flContentRoot = null;
    target.voiceInputContainer = null;
    target.voiceInput = null;

    this.target = null;
  }
}
