/*
 * Binds the title bar's title text, info container and setting image to its fields, and attaches
 * debouncing click listeners that forward info, back and setting taps to the view's handlers;
 * unbind reverses this. The title bar has no fields for the back and setting containers, so only
 * this binding holds them, and unbind needs these references to remove their listeners. A second
 * call to unbind throws, because the first call sets target to null at its end.
 */
package com.talnodex.im.message_chatting.chatting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChattingTitleBarView_ViewBinding<T extends ChattingTitleBarView> implements Unbinder {
    protected T target;

    private View viewInfoImageContainer;
    private View viewBackContainer;
    private View viewSettingImageContainer;

    @UiThread
    public ChattingTitleBarView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        // One lookup serves two purposes here: the info container is stored in a field and is also
        // given a click handler.
        view = Utils.findRequiredView(source, R.id.info_image_container, "field 'infoContainerView' and method 'clickInfoView'");
        target.infoContainerView = view;
        viewInfoImageContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInfoView(p0);
            }
        });
        target.settingImageView = Utils.findRequiredViewAsType(source, R.id.setting_image, "field 'settingImageView'", ImageView.class);
        // For the back and setting containers only the click method is bound. The quoted text
        // names that method in the error thrown if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.back_container, "method 'clickBackView'");
        viewBackContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_image_container, "method 'clickSettingView'");
        viewSettingImageContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTitleView = null;
        target.infoContainerView = null;
        target.settingImageView = null;

        viewInfoImageContainer.setOnClickListener(null);
        viewInfoImageContainer = null;
        viewBackContainer.setOnClickListener(null);
        viewBackContainer = null;
        viewSettingImageContainer.setOnClickListener(null);
        viewSettingImageContainer = null;

        this.target = null;
    }
}
