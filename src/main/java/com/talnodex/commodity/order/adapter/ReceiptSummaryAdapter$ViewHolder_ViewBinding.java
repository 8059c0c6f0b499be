/*
 * Fills the twenty-two view fields of ReceiptSummaryAdapter.ViewHolder: twenty TextViews and the
 * two constraint Groups for freight and for the no-commodity section. The constructor looks each
 * view up under its layout id in the item view. unbind nulls the same fields again so the holder
 * stops holding references to them. A binding is used once: after unbind its target is null, and a
 * second unbind call throws.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptSummaryAdapter$ViewHolder_ViewBinding<T extends ReceiptSummaryAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields were filled; unbind sets it back to null, and that null marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is absent from source, and also
   * when the view found is not of the requested class. The quoted "field '…'" text only names the
   * field in that error message. So every one of these ids must exist in the inflated layout, or
   * building the holder fails.
   */
  @UiThread
  public ReceiptSummaryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDaishouhuoLable = Utils.findRequiredViewAsType(source, R.id.tv_daishouhuo_lable, "field 'tvDaishouhuoLable'", TextView.class);
    target.tvYiwanchengLable = Utils.findRequiredViewAsType(source, R.id.tv_yiwancheng_lable, "field 'tvYiwanchengLable'", TextView.class);
    target.tvYizuofeiLable = Utils.findRequiredViewAsType(source, R.id.tv_yizuofei_lable, "field 'tvYizuofeiLable'", TextView.class);
    target.tvShoufaLable = Utils.findRequiredViewAsType(source, R.id.tv_shoufa_lable, "field 'tvShoufaLable'", TextView.class);
    target.tvDaishouhuo = Utils.findRequiredViewAsType(source, R.id.tv_daishouhuo, "field 'tvDaishouhuo'", TextView.class);
    target.tvYiwancheng = Utils.findRequiredViewAsType(source, R.id.tv_yiwancheng, "field 'tvYiwancheng'", TextView.class);
    target.tvYizuofei = Utils.findRequiredViewAsType(source, R.id.tv_yizuofei, "field 'tvYizuofei'", TextView.class);
    target.tvShoufa = Utils.findRequiredViewAsType(source, R.id.tv_shoufa, "field 'tvShoufa'", TextView.class);
    target.tvFahuohejiLable = Utils.findRequiredViewAsType(source, R.id.tv_fahuoheji_lable, "field 'tvFahuohejiLable'", TextView.class);
    target.tvShouhuohejiLable = Utils.findRequiredViewAsType(source, R.id.tv_shouhuoheji_lable, "field 'tvShouhuohejiLable'", TextView.class);
    target.tvFahuoheji = Utils.findRequiredViewAsType(source, R.id.tv_fahuoheji, "field 'tvFahuoheji'", TextView.class);
    target.tvShouhuoheji = Utils.findRequiredViewAsType(source, R.id.tv_shouhuoheji, "field 'tvShouhuoheji'", TextView.class);
    target.tvFahuohuozhihejiLable = Utils.findRequiredViewAsType(source, R.id.tv_fahuohuozhiheji_lable, "field 'tvFahuohuozhihejiLable'", TextView.class);
    target.tvShouhuohuozhihejiLable = Utils.findRequiredViewAsType(source, R.id.tv_shouhuohuozhiheji_lable, "field 'tvShouhuohuozhihejiLable'", TextView.class);
    target.tvFahuohuozhiheji = Utils.findRequiredViewAsType(source, R.id.tv_fahuohuozhiheji, "field 'tvFahuohuozhiheji'", TextView.class);
    target.tvShouhuohuozhiheji = Utils.findRequiredViewAsType(source, R.id.tv_shouhuohuozhiheji, "field 'tvShouhuohuozhiheji'", TextView.class);
    target.tvYunfeihejiLable = Utils.findRequiredViewAsType(source, R.id.tv_yunfeiheji_lable, "field 'tvYunfeihejiLable'", TextView.class);
    target.tvYunfeiheji = Utils.findRequiredViewAsType(source, R.id.tv_yunfeiheji, "field 'tvYunfeiheji'", TextView.class);
    target.tvYingfujineLable = Utils.findRequiredViewAsType(source, R.id.tv_yingfujine_lable, "field 'tvYingfujineLable'", TextView.class);
    target.tvYingfujine = Utils.findRequiredViewAsType(source, R.id.tv_yingfujine, "field 'tvYingfujine'", TextView.class);
    // Both groups use the constraint-layout Group class, so their visibility switches all the
    // views they reference at once.
    target.groupYunfei = Utils.findRequiredViewAsType(source, R.id.group_yunfei, "field 'groupYunfei'", Group.class);
    target.groupNoCommodity = Utils.findRequiredViewAsType(source, R.id.group_no_commodity, "field 'groupNoCommodity'", Group.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind. Once the first call has nulled target, a second one fails
    // fast here rather than touching a stale holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDaishouhuoLable = null;
    target.tvYiwanchengLable = null;
    target.tvYizuofeiLable = null;
    target.tvShoufaLable = null;
    target.tvDaishouhuo = null;
    target.tvYiwancheng = null;
    target.tvYizuofei = null;
    target.tvShoufa = null;
    target.tvFahuohejiLable = null;
    target.tvShouhuohejiLable = null;
    target.tvFahuoheji = null;
    target.tvShouhuoheji = null;
    target.tvFahuohuozhihejiLable = null;
    target.tvShouhuohuozhihejiLable = null;
    target.tvFahuohuozhiheji = null;
    target.tvShouhuohuozhiheji = null;
    target.tvYunfeihejiLable = null;
    target.tvYunfeiheji = null;
    target.tvYingfujineLable = null;
    target.tvYingfujine = null;
    target.groupYunfei = null;
    target.groupNoCommodity = null;

    // Dropped last, after all fields are cleared, so the guard above stays unset until the
    // clearing has fully finished.
    this.target = null;
  }
}
