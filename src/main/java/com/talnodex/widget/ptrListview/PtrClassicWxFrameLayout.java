/*
 * A pull-to-refresh header whose animation is drawn by a RotateLayout supplied from outside.
 * createHeaderView inflates the header and caches its labels. The frame's callbacks then toggle
 * the title and ready text and pass position changes, prepare, refreshing and finish on to the
 * RotateLayout. setRotateLayout must be called before the first of those four callbacks, since
 * each uses the field without a null check.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.RotateLayout;

import java.util.Date;

public class PtrClassicWxFrameLayout extends PtrClassicFrameLayout {

    private TextView titleText;
    private TextView readyText;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private TextView timeText;
    private LinearLayout timeTitleLayout;
    private RelativeLayout headerContent;

    private RotateLayout rotateLayout;

    public PtrClassicWxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicWxFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Inflates the header view; on failure falls back to the header content view.
     */
    @Override
    public View createHeaderView() {
        View headerView;
        try {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header_wx, null);
            headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);


            titleText = (TextView) headerView
                    .findViewById(R.id.xlistview_header_hint_textview);
            readyText = (TextView) headerView
                    .findViewById(R.id.xlistview_header_hint_textview_ready);
            timeTitleLayout = (LinearLayout) headerView
                    .findViewById(R.id.xlistview_header_time_title);
            timeText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
            setKeepHeaderWhenRefresh(false);

            updateTime();

            flipUpAnimation = new RotateAnimation(0, -180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipUpAnimation.setInterpolator(new LinearInterpolator());
            flipUpAnimation.setDuration(250);
            flipUpAnimation.setFillAfter(true);
            flipDownAnimation = new RotateAnimation(-180, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipDownAnimation.setInterpolator(new LinearInterpolator());
            flipDownAnimation.setDuration(200);
            flipDownAnimation.setFillAfter(true);

        } catch (Exception e) {
            e.printStackTrace();
            // When the inflate call itself throws on a first build, headerContent is still null,
            // so null is returned.
            headerView = headerContent;
        }

        return headerView;
    }

    @Override
    public void onPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshPosition mRefreshPosition) {
        // The superclass handling runs first. The rotate layout then receives the current and
        // previous offsets on every position change.
        super.onPositionChange(frame, isUnderTouch, status, mRefreshPosition);

        int currentPos = mRefreshPosition.getCurrentPos();
        int lastPos = mRefreshPosition.getLastPos();
        rotateLayout.updatePosition(currentPos, lastPos);
    }

    /**
     * Expects a resource id for setBackgroundResource and needs headerContent from a successful
     * createHeaderView.
     */
    public void setRefreshBackGroundColor(int id) {
        headerContent.setBackgroundResource(id);
    }


    @Override
    public void onReset(PtrFrameLayout frame) {
        readyText.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPrepare(PtrFrameLayout frame) {
        // Only the title and the rotate layout are touched; this header has no arrow or progress
        // bar.
        titleText.setVisibility(View.VISIBLE);
        rotateLayout.prepare();
    }

    @Override
    public void onRefreshing(PtrFrameLayout frame) {
        readyText.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // The rotation started here keeps running through onComplete, which only updates the time
        // label, until onRefreshFinish stops it.
        rotateLayout.startRotating();
    }

    @Override
    public void onComplete(PtrFrameLayout frame) {
        updateTime();
    }

    @Override
    public void onRefreshFinish() {
        // The superclass finish handling runs before the rotation stops.
        super.onRefreshFinish();

        rotateLayout.stopRotating();

    }

    @Override
    public void onPositionUp(PtrFrameLayout frame) {
        // Only when the frame does not refresh on pull does the ready text replace the title. Its
        // wording comes from the layout, as nothing here sets it.
        if (!frame.isPullToRefresh()) {
            titleText.setVisibility(View.INVISIBLE);
            readyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPositionDown(PtrFrameLayout frame) {
        readyText.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);

    }


    public void updateTime() {
        // Uses the same pattern as the default header and runs on build and on each onComplete.
        String nowTime = TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
        timeText.setText(nowTime);
    }

    public void setRefreshTime(String time) {
        timeText.setText(time);
    }

    public void setRefreshTimeVisibility(int visibility) {
        timeTitleLayout.setVisibility(visibility);
    }

    public void setRotateLayout(RotateLayout rotateLayout) {
        this.rotateLayout = rotateLayout;
    }
}
