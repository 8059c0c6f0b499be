/*
 * Connects each view field of ReceiptTitleAdapter.ViewHolder to the view with the matching id in
 * the inflated card, and clears those fields again on unbind. ButterKnife.bind in the holder
 * constructor finds this class by the holder's class name, so these assignments finish before the
 * holder reads any field. findRequiredViewAsType throws when an id is absent or the view has
 * another type, naming the field in the message.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptTitleAdapter$ViewHolder_ViewBinding<T extends ReceiptTitleAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Must run on the UI thread; it fills all nineteen fields at once, so a layout lacking any one
   * of these ids fails here rather than at first use.
   */
  @UiThread
  public ReceiptTitleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvEmp = Utils.findRequiredViewAsType(source, R.id.tv_emp, "field 'tvEmp'", TextView.class);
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
    target.imgYunfeixiugai = Utils.findRequiredViewAsType(source, R.id.img_yunfeixiugai, "field 'imgYunfeixiugai'", ImageView.class);
    target.tvYingfujineLable = Utils.findRequiredViewAsType(source, R.id.tv_yingfujine_lable, "field 'tvYingfujineLable'", TextView.class);
    target.tvYingfujine = Utils.findRequiredViewAsType(source, R.id.tv_yingfujine, "field 'tvYingfujine'", TextView.class);
    target.tvXiugaishouhuo = Utils.findRequiredViewAsType(source, R.id.tv_xiugaishouhuo, "field 'tvXiugaishouhuo'", TextView.class);
    target.groupNoCommodity = Utils.findRequiredViewAsType(source, R.id.group_no_commodity, "field 'groupNoCommodity'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStatus = null;
    target.tvNumber = null;
    target.tvTime = null;
    target.tvEmp = null;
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
    target.imgYunfeixiugai = null;
    target.tvYingfujineLable = null;
    target.tvYingfujine = null;
    target.tvXiugaishouhuo = null;
    target.groupNoCommodity = null;

    // Clearing target is what lets the check above catch a second call.
    this.target = null;
  }
}
