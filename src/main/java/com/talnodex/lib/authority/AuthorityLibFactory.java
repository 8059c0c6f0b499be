package com.talnodex.lib.authority;

import com.talnodex.lib.base.inject.BaseLibFactory;

import javax.inject.Inject;

/**
 * Entry of the authority library: holds the checker that the application hands in.
 */
public class AuthorityLibFactory extends BaseLibFactory {

    private static final AuthorityLibFactory INSTANCE = new AuthorityLibFactory();

    @Inject
    AuthorityChecker authorityChecker;

    public static AuthorityLibFactory getInstance() {
        return INSTANCE;
    }

    public AuthorityChecker getAuthorityChecker() {
        return authorityChecker;
    }
}
