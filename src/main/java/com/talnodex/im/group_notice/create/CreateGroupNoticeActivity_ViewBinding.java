/*
 * Connects CreateGroupNoticeActivity's fields to its layout views and forwards editor text changes
 * to the activity's afterTextChanged handler. The constructor looks up both views by id and
 * registers a TextWatcher on the editor. unbind undoes all of this and may be called only once.
 */
package com.talnodex.im.group_notice.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class CreateGroupNoticeActivity_ViewBinding<T extends CreateGroupNoticeActivity> implements Unbinder {
  protected T target;

  private View editTextView;
  private TextWatcher textWatcher;

  @UiThread
  public CreateGroupNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'afterTextChanged'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", EditText.class);
    editTextView = view;
    // Only the after-change callback is forwarded; the other two TextWatcher methods do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared and the editor's watcher is removed, so the view no longer calls into
    // the released activity.
    target.editText = null;
    target.titleBarView = null;

    ((TextView) editTextView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    editTextView = null;

    this.target = null;
  }
}
