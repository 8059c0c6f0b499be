/*
 * Builds the classic pull-to-refresh header and drives it from the refresh frame's callbacks.
 * createHeaderView inflates the layout, caches its views, fills in default labels and builds the
 * arrow flip animations. The state callbacks then switch visibility among the title, ready text,
 * arrow and progress bar. The titleTexts entries are read by position: 0 while pulling, 1 when
 * release will refresh, 2 while refreshing, and 3 on completion and reset.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

import java.util.Date;

public class PtrClassicDefaultFrameLayout extends PtrClassicFrameLayout {
    private TextView titleText;
    private TextView readyText;
    private ImageView arrowImage;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * Must hold at least four entries, since indices 0 through 3 are read. Null is replaced in
     * createHeaderView with four default resource strings.
     */
    private String[] titleTexts;
    private TextView timeText;
    private ProgressBar progressBar;
    private LinearLayout timeTitleLayout;
    private RelativeLayout headerContent;
    private AnimationDrawable loadingDrawable;

    public PtrClassicDefaultFrameLayout(final Context context) {
        super(context);
    }

    public PtrClassicDefaultFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicDefaultFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Affects the first label only if called before createHeaderView; otherwise the new array is
     * used from the next callback that sets a title.
     */
    public void setTitleTexts(String[] titleTexts) {
        this.titleTexts = titleTexts;
    }

    @Override
    public View createHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header, null);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        titleText = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        readyText = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview_ready);
        timeTitleLayout = (LinearLayout) headerView.findViewById(R.id.xlistview_header_time_title);
        timeText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        arrowImage = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        progressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        // The indeterminate drawable must be an AnimationDrawable or this cast throws. It is
        // started and stopped by hand through the helpers below, which skip a null drawable.
        loadingDrawable = (AnimationDrawable) progressBar.getIndeterminateDrawable();
        if (titleTexts == null) {
            titleTexts = new String[]{ResourceHelper.getString2(R.string.xialashuaxin),
                    ResourceHelper.getString2(R.string.songkaishuaxin),
                    ResourceHelper.getString2(R.string.zhengzaishuaxin___),
                    ResourceHelper.getString2(R.string.shuaxinwancheng)};
        }
        titleText.setText(titleTexts[0]);
        updateTime();
        // Turns the arrow around its own centre from 0 to -180 degrees in 250 ms, and fillAfter
        // holds that end angle. flipDownAnimation turns it back from -180 to 0 in 200 ms.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);


        return headerView;
    }

    /**
     * Takes a resource id, not a colour value, and needs headerContent from createHeaderView.
     */
    public void setRefreshBackGroundColor(int id) {
        headerContent.setBackgroundResource(id);
    }


    @Override
    public void onReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        stopLoadingAnimation();
        arrowImage.setVisibility(View.GONE);
        readyText.setVisibility(View.INVISIBLE);
        arrowImage.clearAnimation();
        titleText.setText(titleTexts[3]);
    }

    @Override
    public void onPrepare(PtrFrameLayout frame) {
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        stopLoadingAnimation();
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(titleTexts[0]);
    }

    @Override
    public void onRefreshing(PtrFrameLayout frame) {
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        readyText.setVisibility(View.INVISIBLE);
        // The title text changes to entry 2 but is set GONE, so only the progress bar shows.
        progressBar.setVisibility(View.VISIBLE);
        startLoadingAnimation();
        titleText.setVisibility(View.GONE);
        titleText.setText(titleTexts[2]);
    }

    @Override
    public void onComplete(PtrFrameLayout frame) {
        updateTime();
        // The spinner keeps running after completion. The title is set to entry 3 but stays hidden
        // until onPrepare or onPositionDown makes it visible.
        progressBar.setVisibility(View.VISIBLE);
        startLoadingAnimation();
        titleText.setText(titleTexts[3]);
        titleText.setVisibility(View.GONE);
    }

    @Override
    public void onPositionUp(PtrFrameLayout frame) {
        // The title is swapped for the ready text with entry 1 only when frame.isPullToRefresh()
        // is false. The arrow turns up in both modes.
        if (!frame.isPullToRefresh()) {
            titleText.setVisibility(View.INVISIBLE);
            readyText.setText(titleTexts[1]);
            readyText.setVisibility(View.VISIBLE);
        }
        if (arrowImage != null) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipUpAnimation);
        }
    }

    @Override
    public void onPositionDown(PtrFrameLayout frame) {
        // Undoes onPositionUp: the ready text hides, the title returns and the arrow turns back
        // down.
        readyText.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);
        if (arrowImage != null) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipDownAnimation);
        }

    }


    public void updateTime() {
        // Writes the current time in the pattern yyyy-MM-dd HH:mm:ss. onComplete calls this, so
        // the label shows when the last refresh completed.
        String nowTime = TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
        timeText.setText(nowTime);
    }

    public void setRefreshTime(String time) {
        timeText.setText(time);
    }

    public void setRefreshTimeVisibility(int visibility) {
        timeTitleLayout.setVisibility(visibility);
    }

    public void autoRefresh() {
        status = 1;
        performRefresh();
    }

    private void startLoadingAnimation() {
        if (loadingDrawable != null) {
            loadingDrawable.start();
        }
    }

    private void stopLoadingAnimation() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    public View getHeaderContent() {
        return headerContent;
    }
}
