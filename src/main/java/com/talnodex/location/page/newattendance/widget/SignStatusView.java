/*
 * Displays one recorded sign entry with its time and status, place, address, note, photo and
 * warnings, or a tip panel in its place. setSignTipVisible switches between the status block and
 * the tip block. setSignWarnVisiblity turns a two-character code into the phone and location
 * warnings. loadSignImage loads the photo asynchronously and makes it open a full-screen viewer
 * when tapped. The other setters write straight to their child views.
 */
package com.talnodex.location.page.newattendance.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.lib.image.ImageLoadListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

public class SignStatusView extends FrameLayout {
    private TextView timeStatus, poi, addressDesc, note, tipTitle, tipExtra;
    private ImageView signImage, noteImage;
    private TextView warnPhone;

    private TextView warnLocation;
    private TextView warnWorkTime;
    private RelativeLayout tipLayout;
    private LinearLayout tipTextLayout;
    private LinearLayout signStatusLayout;

    public SignStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_newattendance_sign, this);
        timeStatus = (TextView) findViewById(R.id.sign_time_and_status);
        poi = (TextView) findViewById(R.id.sign_poi);
        signImage = (ImageView) findViewById(R.id.sign_image);
        addressDesc = (TextView) findViewById(R.id.sign_address_desc);
        noteImage = (ImageView) findViewById(R.id.sign_note_image);
        note = (TextView) findViewById(R.id.sign_note);
        warnPhone = (TextView) findViewById(R.id.sign_warn_phone);
        warnLocation = (TextView) findViewById(R.id.sign_warn_location);
        warnWorkTime = (TextView) findViewById(R.id.sign_warn_work_time);
        tipTitle = (TextView) findViewById(R.id.sign_tip_title);
        tipExtra = (TextView) findViewById(R.id.sign_tip_extra);
        tipTextLayout = (LinearLayout) findViewById(R.id.ll_sign_tip);
        signStatusLayout = (LinearLayout) findViewById(R.id.sign_status);
        tipLayout = (RelativeLayout) findViewById(R.id.sign_tip);


    }

    public void setSignTimeStatus(String timeStatus) {
        this.timeStatus.setText(timeStatus);
    }

    public void setSignPoi(String sign_poi) {
        this.poi.setText(sign_poi);
    }

    public void setSignAddressDesc(String addressDesc) {
        this.addressDesc.setText(addressDesc);
    }

    public void setSignNote(String note) {
        this.note.setText(note);
    }

    /**
     * VISIBLE shows the tip and hides the status block, while INVISIBLE or GONE does the reverse;
     * any other integer changes nothing.
     */
    public void setSignTipVisible(int tipVisible) {
        if (tipVisible == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the status block's space in the layout while the
            // tip covers the view.
            signStatusLayout.setVisibility(INVISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        } else if (tipVisible == View.INVISIBLE || tipVisible == View.GONE) {
            signStatusLayout.setVisibility(View.VISIBLE);
            // The tip is always removed with GONE, so after this method getSignTipVisible reports
            // either VISIBLE or GONE.
            tipLayout.setVisibility(View.GONE);
        }
    }

    public void setSignTipTextVisible(int tipExtraVisible) {
        // The value passes through unchanged, so the extra tip text can be hidden while the tip
        // panel itself stays visible.
        tipTextLayout.setVisibility(tipExtraVisible);
    }

    public int getSignTipVisible() {
        return tipLayout.getVisibility();
    }

    public void setSignTipRelativeBg(int bgRes) {
        tipLayout.setBackgroundResource(bgRes);
    }

    public void setSignTipTitle(String tipTitle) {
        this.tipTitle.setText(tipTitle);
    }

    public void setSignTipTitleColor(int color) {
        tipTitle.setTextColor(color);
    }

    public void setSignTipExtra(String tipExtra) {
        this.tipExtra.setText(tipExtra);
    }

    /**
     * 警告类型
     *
     * @param warnType "00","10","01","11"
     */
    public void setSignWarnVisiblity(String warnType) {
        // Null or empty input leaves both warnings as they were.
        if (warnType == null || warnType.equals("")) {
            return;
        }
        // The first character controls the phone warning and the second controls the location
        // warning, with 1 meaning shown; for example, 10 shows the phone warning only. A code
        // outside the four listed changes neither warning.
        if ("00".equals(warnType)) {
            warnPhone.setVisibility(GONE);
            warnLocation.setVisibility(GONE);
        } else if ("10".equals(warnType)) {
            warnPhone.setVisibility(VISIBLE);
            warnLocation.setVisibility(GONE);
        } else if ("01".equals(warnType)) {
            warnPhone.setVisibility(GONE);
            warnLocation.setVisibility(VISIBLE);
        } else if ("11".equals(warnType)) {
            warnPhone.setVisibility(VISIBLE);
            warnLocation.setVisibility(VISIBLE);
        }
    }

    public void setSignErrorVisiblity(boolean mode) {
        // The work-time warning is separate from the two-character code and is only shown or
        // removed here.
        warnWorkTime.setVisibility(mode ? View.VISIBLE : View.GONE);
    }

    public void setSignNoteVisibility(int visiblity) {
        // The note icon and the note text always share the same visibility.
        noteImage.setVisibility(visiblity);
        note.setVisibility(visiblity);
    }

    public void loadSignImage(final String imagePath) {
        // A null or empty path hides the photo and starts no load.
        if (TextUtils.isEmpty(imagePath)) {
            signImage.setVisibility(View.GONE);
        } else {
            signImage.setVisibility(View.VISIBLE);
            if (signImage != null) {
                // The placeholder appears while the image loads, and a successful load redraws
                // this view; the start and failure callbacks do nothing.
                ImageLoader.with(getContext())
                        .load(imagePath)
                        .setPlaceholders(R.drawable.default_message_image)
                        .into(signImage, new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoadStart() {

                            }

                            @Override
                            public void onLoadSuccess(Drawable resource) {
                                SignStatusView.this.invalidate();
                            }

                            @Override
                            public void onLoadFailed(Exception e) {

                            }
                        });
                // Each call replaces the previous listener, and the new one captures this call's
                // path, so a tap always opens the latest image.
                signImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ImagePagerActivity.class);
                        // The viewer receives a one-element array and starts at index 0.
                        intent.putExtra("image_urls", new String[]{imagePath});
                        intent.putExtra("image_index", 0);
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

}
