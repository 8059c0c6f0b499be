/*
 * Shows a cancelable, title-less dialog for one attendance record with a sign time, an address,
 * optional remark text and an optional remark image. newInstance stores the strings in the
 * fragment arguments, and initData reads them back into fields. initViews then looks up the views
 * and calls bindData to fill them. The close button is handled by onClick, and the image by a
 * separate listener that calls onImageClick.
 */
package com.talnodex.attendance.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

public class AttendanceRemarkDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and initData; both must use the same key for a value to
     * reach its field.
     */
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_ADDRESS = "extra_address";
    private static final String EXTRA_WIFI = "extra_wifi";
    private static final String EXTRA_REMARK = "extra_remark";
    private static final String EXTRA_IMG_URL = "extra_img_url";

    private String message;
    private String address;
    private String wifi;
    private String remark;
    private String imgUrl;

    private TextView tvTitle;
    private TextView tvSignTime;
    private View llAddress;
    private TextView tvSignAddress;
    private TextView tvRemark;
    private ImageView ivRemark;
    private Button btnClose;

    /**
     * The values go into arguments rather than constructor parameters so they come back when the
     * system recreates the fragment; any of them may be null.
     */
    public static AttendanceRemarkDialog newInstance(String message, String address, String wifi,
            String remark, String imgUrl) {
        AttendanceRemarkDialog dialog = new AttendanceRemarkDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        args.putString(EXTRA_ADDRESS, address);
        args.putString(EXTRA_WIFI, wifi);
        args.putString(EXTRA_REMARK, remark);
        args.putString(EXTRA_IMG_URL, imgUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_attendance_remark;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);

        Bundle args = getArguments();
        // Without arguments, as when the dialog is not built through newInstance, every field
        // stays null and bindData shows only the time label.
        if (args != null) {
            message = args.getString(EXTRA_MESSAGE);
            address = args.getString(EXTRA_ADDRESS);
            wifi = args.getString(EXTRA_WIFI);
            remark = args.getString(EXTRA_REMARK);
            imgUrl = args.getString(EXTRA_IMG_URL);
        }
        setCancelable(true);
    }

    @Override
    protected void initViews(View contentView) {
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvSignTime = (TextView) contentView.findViewById(R.id.tv_sign_time);
        llAddress = contentView.findViewById(R.id.ll_address);
        tvSignAddress = (TextView) contentView.findViewById(R.id.tv_sign_address);
        tvRemark = (TextView) contentView.findViewById(R.id.tv_remark);
        ivRemark = (ImageView) contentView.findViewById(R.id.iv_remark);
        btnClose = (Button) contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        // Runs only after every view field is looked up, since bindData writes to them.
        bindData();
    }

    private void bindData() {
        // A null message gives the label followed by ": " and nothing else, instead of the text
        // "null".
        tvSignTime.setText(ResourceHelper.getString(R.string.dakashijian) + ": "
                + (message == null ? "" : message));

        tvSignAddress.setText(address);

        // The remark and image views are only ever made visible here and never hidden, so when a
        // value is empty they keep the visibility set in the layout.
        if (!TextUtils.isEmpty(remark)) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ivRemark.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(imgUrl).into(ivRemark);
            // The click listener is attached only when a URL exists, so onImageClick never opens
            // the pager with an empty URL.
            ivRemark.setOnClickListener(new AttendanceRemarkClickListener(this));
        }
    }

    // Opens the remark image in the full-screen pager
    final void onImageClick(View view) {
        ImagePagerActivity.openFromFragmentArray(this, 0, new String[] {imgUrl}, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }

}
