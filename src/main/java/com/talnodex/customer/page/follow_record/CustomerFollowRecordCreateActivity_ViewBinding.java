/*
 * Connects CustomerFollowRecordCreateActivity to its layout. The constructor finds each required
 * view by id in source, assigns it to the matching activity field, and wraps the four clickable
 * views in DebouncingOnClickListener instances that forward to target.onClick. It keeps references
 * to those clickable views so unbind can remove their listeners. unbind then sets the activity's
 * fields and its own target to null, so a second call throws IllegalStateException.
 */
package com.talnodex.customer.page.follow_record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.mgm.jdy.R;

public class CustomerFollowRecordCreateActivity_ViewBinding<T extends CustomerFollowRecordCreateActivity> implements Unbinder {
    protected T target;
    private View viewIvVoice;
    private View viewTvSave;
    private View viewTvBack;
    private View viewLlType;

    /**
     * Must run on the UI thread. The findRequiredView calls fail when an id is missing from the
     * inflated layout, and the quoted strings name the field or method in that failure message.
     */
    @UiThread
    public CustomerFollowRecordCreateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rlRoot'", LinearLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // iv_voice is both a field and a click target, so it is found once as a plain View, then
        // cast to ImageView, and kept in viewIvVoice for unbind.
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onClick'");
        target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        viewIvVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.viVoiceInput = Utils.findRequiredViewAsType(source, R.id.vi_voice_input, "field 'viVoiceInput'", VoiceInputView.class);
        target.flVoiceInputContainer = Utils.findRequiredViewAsType(source, R.id.fl_voice_input_container, "field 'flVoiceInputContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // tv_back and ll_type have no activity field and are only click targets, so only this
        // class's own references to them are kept.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_type, "method 'onClick'");
        viewLlType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Sets the fields to null first, then removes the listeners. Setting this.target to null last
     * makes the check at the top reject a repeated call.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlRoot = null;
        target.tvType = null;
        target.etTitle = null;
        target.etContent = null;
        target.ivVoice = null;
        target.viVoiceInput = null;
        target.flVoiceInputContainer = null;
        target.tvSave = null;

        viewIvVoice.setOnClickListener(null);
        viewIvVoice = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewLlType.setOnClickListener(null);
        viewLlType = null;

        this.target = null;
    }
}
