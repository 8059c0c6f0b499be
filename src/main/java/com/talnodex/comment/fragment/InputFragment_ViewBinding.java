/*
 * Holds the ButterKnife bindings for InputFragment. The constructor, reached through
 * ButterKnife.bind, looks up each of the seven annotated views in the inflated layout and assigns
 * it to its field. unbind sets those fields and the stored target to null, and a second call
 * throws IllegalStateException.
 */
package com.talnodex.comment.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.emoji.ui.EmojiWithNavigationView;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.mgm.jdy.R;

public class InputFragment_ViewBinding<T extends InputFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InputFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or the view has a different type.
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.inout_layout, "field 'inputLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditText'", PasteEditText.class);
    target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSendBtn'", Button.class);
    target.mEmojiIconContainer = Utils.findRequiredViewAsType(source, R.id.ll_face_container, "field 'mEmojiIconContainer'", EmojiWithNavigationView.class);
    target.mEmojiImageView = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_normal, "field 'mEmojiImageView'", ImageView.class);
    target.mSelectImg = Utils.findRequiredViewAsType(source, R.id.imageview_comment_select_img, "field 'mSelectImg'", ImageView.class);
    target.mImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_container, "field 'mImgRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.inputLayout = null;
    target.mEditText = null;
    target.mSendBtn = null;
    target.mEmojiIconContainer = null;
    target.mEmojiImageView = null;
    target.mSelectImg = null;
    target.mImgRecyclerView = null;

    // Clearing target is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
