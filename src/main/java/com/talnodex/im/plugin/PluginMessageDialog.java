package com.talnodex.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.plugin.model.PluginMessage;
import com.talnodex.im.plugin.widget.CornerRibbonDrawable;
import com.talnodex.im.plugin.widget.CycleImageViewPager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;
import com.xingray.activitydialog.ActivityDialogBuilder;
import com.xingray.activitydialog.ActivityDialogViewHandler;

public class PluginMessageDialog {

    /**
     * The builder-backed dialog; isShowing returns false while this is null.
     */
    private ActivityDialogBuilder dialog;

    /**
     * These view fields stay null until onViewCreated binds them, so refreshContent must not run
     * before that point.
     */
    @BindView(R.id.plugin_name)
    ImageView pluginNameImageView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.cycle_viewpager)
    CycleImageViewPager cycleImageViewPager;

    @BindView(R.id.content)
    TextView contentTextView;

    private PluginMessage pluginMessage;

    private Context context;

    public PluginMessageDialog(Context context) {
        this.context = context;
        initDialog();
    }

    public void setPluginMessage(final PluginMessage pluginMessage) {
        this.pluginMessage = pluginMessage;
        // When the dialog is not showing, the stored message is applied later by refreshContent in
        // onViewCreated. The refresh is posted to the UI thread so that view updates happen there,
        // whatever thread calls this setter.
        if (isShowing()) {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshContent();
                }
            });
        }
    }

    @OnClick({R.id.left_button, R.id.right_button})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.left_button) {
            // The left button closes the card without any other action.
            dialog.dismiss();
        }else if (id == R.id.right_button) {
            // Opens the detail URL only when pluginMessage and its content are present.
            if (pluginMessage != null && pluginMessage.getContent() != null) {
                openPluginUrl(context, pluginMessage.getContent().getDetailUrl());
            }
            dialog.dismiss();
        }
    }

    private void openPluginUrl(Context context, String detailUrl) {
        Intent pluginIntent = new Intent(context, PluginActivity.class);
        // NEW_TASK is needed because the given context may not be an activity, and starting an
        // activity from a non-activity context requires this flag.
        pluginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras select url mode and carry the detail address.
        pluginIntent.putExtra("mode", "url");
        pluginIntent.putExtra("url", detailUrl);
        context.startActivity(pluginIntent);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @NonNull
    private void initDialog() {
        dialog = new ActivityDialogBuilder(context);
        dialog.setCancelable(true);
        dialog.setContentLayout(R.layout.dialog_plugin_card);
        dialog.setViewHandler(new ActivityDialogViewHandler() {
            @Override
            protected void onViewCreated(View view) {
                // 绑定view
                bindViews(view);
                // Binding must come before refreshContent, which writes into the bound views; a
                // message set before the dialog appeared is applied here.
                refreshContent();
            }
        });
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void refreshContent() {
        // Does nothing when there is no message or no content, leaving the views as they were.
        if (pluginMessage != null && pluginMessage.getContent() != null) {
            // 设置插件名称
            CornerRibbonDrawable drawable = new CornerRibbonDrawable(context);
            // The plugin name is drawn as a corner ribbon with white 11dip text, and the ribbon is
            // set as the image view's background.
            drawable.setTextColor(Color.parseColor("#ffffff"));
            drawable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
            drawable.setText(pluginMessage.getContent().getPluginName());
            pluginNameImageView.setBackgroundDrawable(drawable);

            // 设置标题
            titleView.setText(pluginMessage.getContent().getTitle());

            // 设置内容
            contentTextView.setText(pluginMessage.getContent().getContent());

            // The slide images are handed to the cycling image pager.
            cycleImageViewPager.setData(pluginMessage.getContent().getSlideImages());
        }
    }
}
