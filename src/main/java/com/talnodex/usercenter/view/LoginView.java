package com.talnodex.usercenter.view;

/**
 * The screen that switches between the experience account and the user's own account: the
 * experience account is ready, the current user has been signed out, or a step failed.
 */
public interface LoginView {

    void onExperienceAccountReady();

    void onLogoutSuccess();

    void showError(String message);
}
