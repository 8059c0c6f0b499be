package com.talnodex.user.data.auth;

/**
 * Outcome of an account query: found and usable, in a state that refuses sign-in (code and local
 * message), or a failure of the request itself.
 */
public interface AuthCallback {

    void onSuccess();

    void onAccountState(int code, String message);

    void onFailure(int code, String message);
}
