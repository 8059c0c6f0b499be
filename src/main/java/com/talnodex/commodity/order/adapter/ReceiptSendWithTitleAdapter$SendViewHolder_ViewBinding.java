/*
 * Looks up the fifteen views of the send-record row holder in an inflated row, assigns them to the
 * holder's fields, and sets them back to null on unbind. The note view is bound as a
 * ClickableLinksTextView, so the row layout must declare that id with that type; all the others
 * are TextViews. unbind may be called once per binding.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class ReceiptSendWithTitleAdapter$SendViewHolder_ViewBinding<T extends ReceiptSendWithTitleAdapter.SendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptSendWithTitleAdapter$SendViewHolder_ViewBinding(T target, View source) {
    // Stored so unbind can clear the same holder. It is null afterwards, which marks the binding
    // as released.
    this.target = target;

    // Each call finds the view under source by id and casts it. The quoted field name appears in
    // the error thrown when the view is absent or has the wrong class.
    target.tvSendNumLable = Utils.findRequiredViewAsType(source, R.id.tv_send_num_lable, "field 'tvSendNumLable'", TextView.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    target.tvSendPersonLable = Utils.findRequiredViewAsType(source, R.id.tv_send_person_lable, "field 'tvSendPersonLable'", TextView.class);
    target.tvSendPerson = Utils.findRequiredViewAsType(source, R.id.tv_send_person, "field 'tvSendPerson'", TextView.class);
    target.tvSendTimeLable = Utils.findRequiredViewAsType(source, R.id.tv_send_time_lable, "field 'tvSendTimeLable'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvSendTime'", TextView.class);
    target.tvWuliugongsiLable = Utils.findRequiredViewAsType(source, R.id.tv_wuliugongsi_lable, "field 'tvWuliugongsiLable'", TextView.class);
    target.tvWuliugongsi = Utils.findRequiredViewAsType(source, R.id.tv_wuliugongsi, "field 'tvWuliugongsi'", TextView.class);
    target.tvWuliudanhaoLable = Utils.findRequiredViewAsType(source, R.id.tv_wuliudanhao_lable, "field 'tvWuliudanhaoLable'", TextView.class);
    target.tvWuliudanhao = Utils.findRequiredViewAsType(source, R.id.tv_wuliudanhao, "field 'tvWuliudanhao'", TextView.class);
    target.tvWuliubeizhuLable = Utils.findRequiredViewAsType(source, R.id.tv_wuliubeizhu_lable, "field 'tvWuliubeizhuLable'", TextView.class);
    // Only this lookup uses the link-aware text view class, to match the holder's field type.
    target.tvWuliubeizhu = Utils.findRequiredViewAsType(source, R.id.tv_wuliubeizhu, "field 'tvWuliubeizhu'", ClickableLinksTextView.class);
    target.tvYunfeiLable = Utils.findRequiredViewAsType(source, R.id.tv_yunfei_lable, "field 'tvYunfeiLable'", TextView.class);
    target.tvYunfei = Utils.findRequiredViewAsType(source, R.id.tv_yunfei, "field 'tvYunfei'", TextView.class);
    target.tvBianjifahuoxinxi = Utils.findRequiredViewAsType(source, R.id.tv_bianjifahuoxinxi, "field 'tvBianjifahuoxinxi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, since the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSendNumLable = null;
    target.tvSendNum = null;
    target.tvSendPersonLable = null;
    target.tvSendPerson = null;
    target.tvSendTimeLable = null;
    target.tvSendTime = null;
    target.tvWuliugongsiLable = null;
    target.tvWuliugongsi = null;
    target.tvWuliudanhaoLable = null;
    target.tvWuliudanhao = null;
    target.tvWuliubeizhuLable = null;
    target.tvWuliubeizhu = null;
    target.tvYunfeiLable = null;
    target.tvYunfei = null;
    target.tvBianjifahuoxinxi = null;

    // Done after clearing the fields, so any later unbind fails at the check above.
    this.target = null;
  }
}
