/*
 * Shows a server-maintenance banner whose look follows the UI state pushed by the
 * ServerStateNotifier singleton. The banner registers itself as a listener when attached to a
 * window and unregisters when detached, so it gets state callbacks only between those two events.
 * onStateChanged picks one of two styled presentations or hides the banner. Tapping close does not
 * hide the banner; it posts an event on the default EventBus instead.
 */
package com.talnodex.serverstate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateController;
import com.talnodex.serverstate.ServerStateNotifier;
import com.talnodex.serverstate.ServerStateEvent2;
import com.talnodex.widget.notify.NotifyBannerView;

import de.greenrobot.event.EventBus;

public class ServerUpdateNotifyBannerView extends NotifyBannerView implements View.OnClickListener, ServerStateController.ServerStateView {
    private ServerStateController.Presenter mPresenter;

    public ServerUpdateNotifyBannerView(Context context) {
        this(context, null);
    }

    public ServerUpdateNotifyBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerUpdateNotifyBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Auto-dismiss is switched off, so what the banner shows is driven by onStateChanged.
        setAutoDismiss(false);

        // Every banner instance shares this one presenter, so they all receive the same state
        // changes.
        mPresenter = ServerStateNotifier.getInstance();
        // Close clicks come back to this view's onClick.
        setOnCloseClickListener(this);
    }

    /**
     * show() is called only when the banner is hidden, but all five properties are applied every
     * time. A banner already showing the updated style therefore switches to this style in place.
     */
    public void showUpdating(){
        if (!isShowing()){
            show();
        }

        setText(R.string.qinaideyonghu_dangqiangebiegongneng);
        setBackgroundColor(0xE6FFE9BA);
        setLineColor(0xE6FFD79F);
        setTextColor(0xFF996C33);
        setCloseIcon(R.drawable.icon_close_yellow);
    }

    public void showUpdated(){
        if (!isShowing()){
            show();
        }

        // Same steps as showUpdating with different text, colors and icon. Because both methods
        // set every property, neither leaves styling from the other behind.
        setText(R.string.qinaideyonghu_weihugongnengyiquanbu__);
        setBackgroundColor(0xE6D5E7E1);
        setLineColor(0xE6B8D9CF);
        setTextColor(0xFF0D9F9C);
        setCloseIcon(R.drawable.icon_close_blue);
    }

    @Override
    public void onStateChanged(ServerStateNotifier.UiState state) {
        // NORMAL and HIDE both hide the banner. Any other value throws, so a new UiState constant
        // needs its own case here.
        switch (state) {
            case NORMAL:
                hideBanner();
                break;
            case UPDATING:
                showUpdating();
                break;
            case UPDATED:
                showUpdated();
                break;
            case HIDE:
                hideBanner();
                break;
            default:
                throw new IllegalStateException("unknown state");
        }
    }

    private void hideBanner() {
        // The check skips setting visibility when the banner is not showing. Hiding uses GONE, so
        // the banner takes no layout space.
        if (isShowing()){
            setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeListener in onDetachedFromWindow, so the presenter's listeners are
        // limited to banners that are currently attached.
        mPresenter.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.removeListener(this);
    }

    @Override
    public void onClick(View v) {
        // This method does not hide the banner. It posts ServerStateEvent2 with code 1 on the
        // default EventBus and leaves the banner as it is.
        EventBus.getDefault().post(new ServerStateEvent2(1));
    }
}
