/*
 * Connects one filter row's views to the `ViewHolder` fields and forwards row events to the
 * holder's methods. The constructor looks up each required view in the row, casts it to the
 * field's type and stores it on the target. For the delete, default and range buttons it attaches
 * a click listener, and for the name field a text watcher. Each view that gets a listener is also
 * kept in a private field, so `unbind` can detach that listener before the references are dropped.
 * `unbind` may run only once.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SubAgendaFiltersEditActivity$ViewHolder_ViewBinding<T extends SubAgendaFiltersEditActivity.ViewHolder> implements Unbinder {
  /**
   * Set to null by `unbind`, so a non-null value means the bindings are still live.
   */
  protected T target;

  private View view2131364825;

  private View view2131362485;

  /**
   * Kept so `unbind` can pass this exact watcher instance to `removeTextChangedListener`, which
   * removes only the object that was added.
   */
  private TextWatcher view2131362485TextWatcher;

  private View view2131364826;

  private View view2131364827;

  @UiThread
  public SubAgendaFiltersEditActivity$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the row layout lacks this id, and the description string names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'delete'");
    target.ibDelete = Utils.castView(view, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
    view2131364825 = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // finishes dispatching, so a double tap asks for deletion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onTextChange'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    view2131362485 = view;
    // Only `afterTextChanged` forwards to the holder, because `onTextChange` is bound to the
    // after-text-changed callback; the other two callbacks stay empty.
    view2131362485TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // `Editable` is a `CharSequence`, so this cast always succeeds.
        target.onTextChange(Utils.castParam(p0, "afterTextChanged", 0, "onTextChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view2131362485TextWatcher);
    view = Utils.findRequiredView(source, R.id.ckb_default, "field 'ckbDefault' and method 'defaultChanged'");
    // The default toggle is an `ImageButton`, not a checkbox; `bindData` shows its checked state
    // by swapping the image.
    target.ckbDefault = Utils.castView(view, R.id.ckb_default, "field 'ckbDefault'", ImageButton.class);
    view2131364826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_range, "field 'btnRange' and method 'go2SetRange'");
    target.btnRange = Utils.castView(view, R.id.btn_range, "field 'btnRange'", TextView.class);
    view2131364827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go2SetRange();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` call finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibDelete = null;
    target.etName = null;
    target.ckbDefault = null;
    target.btnRange = null;

    // Listeners are detached before the references are cleared, so the views can no longer call
    // into a holder whose fields are now null.
    view2131364825.setOnClickListener(null);
    view2131364825 = null;
    ((TextView) view2131362485).removeTextChangedListener(view2131362485TextWatcher);
    view2131362485TextWatcher = null;
    view2131362485 = null;
    view2131364826.setOnClickListener(null);
    view2131364826 = null;
    view2131364827.setOnClickListener(null);
    view2131364827 = null;
  }
}
