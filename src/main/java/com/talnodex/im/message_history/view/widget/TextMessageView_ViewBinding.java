/*
 * Binds TextMessageView's contentTextView field to the content_text TextView inside the source
 * view, and on unbind runs the base unbind first, then nulls that field.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TextMessageView_ViewBinding<T extends TextMessageView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public TextMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Nulling the field drops the reference so the unbound view is not kept alive through the
    // target.
    target.contentTextView = null;
  }
}
