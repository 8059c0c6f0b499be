package com.talnodex.lib.authority;

import com.talnodex.lib.base.inject.BaseLibFactory;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Entry of the authority library: holds the checker that the application hands in.
 */
public class AuthorityLibFactory extends BaseLibFactory {

    private static final AuthorityLibFactory INSTANCE = new AuthorityLibFactory();

    @Inject
    Provider<AuthorityChecker> authorityChecker;

    public static AuthorityLibFactory getInstance() {
        return INSTANCE;
    }

    public AuthorityChecker getAuthorityChecker() {
        return authorityChecker == null ? null : authorityChecker.get();
    }
}
