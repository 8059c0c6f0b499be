/*
 * Dialog version of the maintenance notice, showing a top image, a title and text. newInstance
 * packs the three strings into the fragment arguments, initData reads them back and sets the
 * untitled dialog style, and initViews finds the views and binds the values. Missing values
 * degrade quietly: an empty image URL shows the bundled image, and an empty title or text leaves
 * the layout's own.
 */
package com.talnodex.system.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

public class SystemMaintenanceDialog extends BaseDialogFragment implements View.OnClickListener {

    private String imageUrl;
    private String title;
    private String desc;

    private TextView titleView;
    private TextView contentView;
    private ImageView topImageView;
    private ImageView closeView;

    /**
     * The values travel in the arguments bundle, which Android restores when it recreates the
     * fragment; plain fields set here would be lost.
     */
    public static SystemMaintenanceDialog newInstance(String imageUrl, String title, String desc) {
        SystemMaintenanceDialog fragment = new SystemMaintenanceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_image_url", imageUrl);
        bundle.putString("extra_title", title);
        bundle.putString("extra_desc", desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_system_maintenance;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_style);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.imageUrl = bundle.getString("extra_image_url");
            this.title = bundle.getString("extra_title");
            this.desc = bundle.getString("extra_desc");
        }
    }

    @Override
    protected void initViews(View rootView) {
        titleView = findViewIn(rootView, R.id.title);
        contentView = findViewIn(rootView, R.id.content);
        topImageView = findViewIn(rootView, R.id.top_image);

        closeView = findViewIn(rootView, R.id.close);
        // onClick reacts only to this view, compared by identity.
        closeView.setOnClickListener(this);

        bindData();
    }

    private void bindData() {
        setTitleText(title);
        setDescText(desc);
        loadTopImage(imageUrl);
    }

    private void loadTopImage(String imageUrl) {
        if (topImageView != null) {
            // The bundled image stands in while the remote image loads, and it is set directly
            // when there is no URL.
            if (ObjectUtils.isNotEmpty(imageUrl)) {
                ImageLoader.with(getActivity())
                        .load(imageUrl)
                        .placeholder(R.drawable.system_software_maintenance_top_image)
                        .into(topImageView);
            } else {
                topImageView.setImageResource(R.drawable.system_software_maintenance_top_image);
            }
        }

    }

    private void setTitleText(String title) {
        // Null or empty titles are skipped, which keeps the text from the layout.
        if (titleView != null && ObjectUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void setDescText(String desc) {
        if (contentView != null && ObjectUtils.isNotEmpty(desc)) {
            contentView.setText(desc);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismissSafely();
        }
    }

}
