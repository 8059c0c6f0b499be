/*
 * Shows the login connection status: hidden on success, a red error panel on error, and a loading
 * panel on loading or any unrecognised value. Construction inflates the layout, binds the two
 * child panels and starts hidden. Each setState call stores the value and re-renders through
 * refreshState at once, so what is visible always follows the last value set.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录连接状态
 */
public class LoginStateView extends FrameLayout {
    private Context context;
    @BindView(R.id.re_login)
    View errorContainerView;
    @BindView(R.id.login_loading)
    View loadingContainerView;
    /**
     * Starts as SUCCESS, which matches the hidden visibility set in init; getState returns this
     * until setState is first called.
     */
    private int state = LoginState.SUCCESS;


    public LoginStateView(Context context) {
        this(context, null);
    }

    public LoginStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_im_login_state, this);
        // Binding must follow inflate, because the two panels are looked up among the freshly
        // inflated children and stay null before this.
        ButterKnife.bind(this);
        setVisibility(GONE);
    }


    public void setState(@LoginState int state) {
        this.state = state;
        refreshState();
    }


    public int getState() {
        return state;
    }


    private void refreshState() {

        switch (state) {
            case LoginState.SUCCESS:
                setVisibility(GONE);
                break;
            case LoginState.ERROR:
                setBackgroundResource(R.color.im_faild_red);
                setVisibility(VISIBLE);
                errorContainerView.setVisibility(VISIBLE);
                loadingContainerView.setVisibility(GONE);
                break;
            case LoginState.LOADING:
            // Any value other than SUCCESS or ERROR falls through to here, so for example
            // setState(5) shows the loading panel.
            default:
                setBackgroundResource(R.color.new_bg_color);
                setVisibility(VISIBLE);
                errorContainerView.setVisibility(GONE);
                loadingContainerView.setVisibility(VISIBLE);
                break;

        }

    }

    /**
     * With source retention the annotation only lets tools check that setState receives one of
     * these three ints; it does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginState {
        int SUCCESS = 1;
        int LOADING = 0;
        int ERROR = -1;
    }
}
