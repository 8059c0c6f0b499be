/*
 * Displays the form for signing in or out and passes its user actions to a presenter callback. The
 * layout is inflated into this view, and setters control the sign button, place text, time, photo
 * hint and error line. Clicks on the sign button, the change-place label and the photo preview
 * share a single 400 ms debounce. Each accepted click is forwarded to the AttendancePresenterView
 * set through setSignSetupCallback, and clicks are dropped while no callback is set. The button
 * type and class-info index are stored so callers can read them back.
 */
package com.talnodex.location.page.newattendance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.location.entity.Location;
import com.talnodex.location.page.newattendance.view.AttendancePresenterView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.TimeView;

/**
 * 功能：考勤页 - 设置签到，签退界面
 */
public class SignSetupView extends RelativeLayout implements View.OnClickListener {
    private TextView poiName, poiDesc, changePoiButton, takePhotoHint;
    private EditText noteEdit;
    private ImageView signImage;
    private Button signButton;
    private TimeView timeView;
    /**
     * Assigned once in the constructor; the other view fields are also set only there but are not
     * final.
     */
    private final TextView errorView;
    private AttendancePresenterView listener;
    /**
     * Holds the last value given to setSignButtonType, including values other than 10 and 11 that
     * leave the button's look unchanged; it is 0 until that setter is called.
     */
    private int signButtonType = 0;
    /**
     * Not read inside this class; it only passes from setSignClassInfoIndex to
     * getSignClassInfoIndex.
     */
    private int signClassInfoIndex = 0;

    public SignSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below find the inflated widgets.
        View signSetupView = LayoutInflater.from(context).inflate(R.layout.layout_newattendance_sign_setup, this);
        poiName = (TextView) signSetupView.findViewById(R.id.sign_setup_poi_name);
        poiDesc = (TextView) signSetupView.findViewById(R.id.sign_setup_poi_desc);
        noteEdit = (EditText) signSetupView.findViewById(R.id.sign_setup_note_edittext);
        signImage = (ImageView) signSetupView.findViewById(R.id.sign_setup_image_preview);
        signImage.setOnClickListener(this);
        changePoiButton = (TextView) signSetupView.findViewById(R.id.sign_setup_change_poi_btn);
        changePoiButton.setOnClickListener(this);
        takePhotoHint = (TextView) signSetupView.findViewById(R.id.sign_setup_take_photo_hint);
        timeView = (TimeView) signSetupView.findViewById(R.id.sign_setup_time_view);
        signButton = (Button) signSetupView.findViewById(R.id.sign_setup_sign_btn);
        signButton.setOnClickListener(this);
        errorView = (TextView) signSetupView.findViewById(R.id.error_tv);
        // Because the clock starts at construction, a click within 400 ms of the view being built
        // is also ignored.
        lastClickTime = System.currentTimeMillis();
    }

    public void setSignButtonType(int type) {
        // Only types 10 and 11 change the background and label; any other value is still recorded
        // below.
        if (type == 10) {
            signButton.setBackgroundResource(R.drawable.shdow_btn_bg_blue);
            signButton.setText(R.string.lijiqiandao);
        } else if (type == 11) {
            signButton.setBackgroundResource(R.drawable.shadow_btn_bg);
            signButton.setText(R.string.lijiqiantui);
        }
        signButtonType = type;
    }

    public void setSignClassInfoIndex(int index) {
        signClassInfoIndex = index;
    }

    public int getSignClassInfoIndex() {
        return signClassInfoIndex;
    }

    public int getCurrentType() {
        return signButtonType;
    }

    public void setSignSetupButtonEnable(boolean enable) {
        signButton.setEnabled(enable);
    }

    public void setSignSetupChoosePoiEnabled(boolean enable) {
        changePoiButton.setEnabled(enable);
    }

    public void setSignSetupTimeView(long time) {
        timeView.setTimeMillis(time);
    }

    public void setSignSetupTimeViewVisiblity(int visiblity) {
        timeView.setVisibility(visiblity);
    }

    public ImageView getSignSetupSignImage() {
        return signImage;
    }

    public EditText getSignSetupSignNote() {
        return noteEdit;
    }

    public void setSignSetupTakePhotoHintVisiblity(int visiblity) {
        takePhotoHint.setVisibility(visiblity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true after the default handling claims every touch that reaches this view, so
        // the parent does not receive it as unhandled.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * One timestamp serves all three clickable children, so the debounce window is shared: a
     * button click at 1000 ms followed by a preview click at 1300 ms drops the second click.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // 400ms 内的重复点击忽略
        if ((System.currentTimeMillis() - lastClickTime) < 400) {
            return;
        }
        // The timestamp is updated before dispatch, so a click made while no listener is set still
        // starts a new debounce window.
        lastClickTime = System.currentTimeMillis();
        int i = v.getId();
        if (i == R.id.sign_setup_sign_btn) {
            if (listener != null) {
                listener.onSignButtonClick();
            }
        } else if (i == R.id.sign_setup_change_poi_btn) {
            if (listener != null) {
                listener.onChangePoiClick();
            }
        } else if (i == R.id.sign_setup_image_preview) {
            if (listener != null) {
                listener.onSignImageClick();
            }
        }
    }

    /**
     * Clears only the note and restores the default photo drawable; the place text, button type
     * and index stay as they were.
     */
    public void resetSignInput() {
        noteEdit.setText("");
        signImage.setImageResource(R.drawable.attendance_photo);
    }

    public void setSignSetupCallback(AttendancePresenterView listener) {
        this.listener = listener;
    }

    public void setErrorVisibility(boolean show) {
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setPoiInfo(Location poi) {
        // A null location leaves the previously shown name and address in place.
        if (poi != null) {
            poiName.setText(poi.getPoiName());
            poiDesc.setText(poi.getAddress());
        }
    }
}
