package com.talnodex.activity;

import com.talnodex.lib.authority.AuthorityResult;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.talnodex.application.PageTracker;
import com.talnodex.base.ui.handler.UiHandler;
import com.talnodex.base.ui.view.MessageReceiver;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.lib.authority.rule.AuthorityChecker;
import com.talnodex.lib.authority.rule.AuthorityCheckerImpl;

/**
 * Base of the app's screens: reports each page to {@link PageTracker} while it is shown, and
 * gives subclasses a main-thread {@link #uiHandler} whose messages reach
 * {@link #handleMessage(Message)} until the screen is destroyed. Subclasses check the authority
 * annotations of their class and apply those of their fields, as fragments do.
 */
public class UserTrackActivity extends AppCompatActivity implements MessageReceiver {

    protected final UiHandler uiHandler = new UiHandler(this);

    /** True between onResume and onPause. */
    public boolean isResumed;

    private final AuthorityChecker authorityChecker = new AuthorityChecker(new AuthorityCheckerImpl());

    /**
     * Subclasses that report their page themselves return false.
     */
    protected boolean isUserTrackEnabled() {
        return true;
    }

    /**
     * Whether the screen may be closed by swiping it away; screens of the start and login flow
     * return false. This build has no swipe gesture, so it only records the choice.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (isUserTrackEnabled()) {
            PageTracker.onPageResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (isUserTrackEnabled()) {
            PageTracker.onPagePause(this);
        }
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Receives the messages sent through {@link #uiHandler}.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * True until the screen starts finishing or is destroyed.
     */
    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isAlive() {
        return isActivityAlive();
    }

    public boolean isActive() {
        return isActivityAlive();
    }

    /**
     * The code the page is tracked under; screens with a code of their own override it.
     */
    protected String getPageCode() {
        return null;
    }

    /**
     * Whether the user may open this screen, by the authority annotations of its class.
     */
    protected boolean checkAuthority() {
        return authorityChecker.isAuthorized(getClass());
    }

    /**
     * Applies the authority rules of the fields: a failing rule hides a view and clears a boolean.
     */
    protected void refreshAuthority() {
        AuthorityBinder.bind(this, authorityChecker);
    }

    /**
     * The screen's own authority rules, as BaseBaseFragment has them for fragments: none by
     * default; a screen that implements RuleRepository overrides these to supply results.
     */
    public AuthorityResult findPermission(String moduleId, String activityId) {
        return null;
    }

    public AuthorityResult findPermissionByCode(String ruleCode) {
        return null;
    }
}
