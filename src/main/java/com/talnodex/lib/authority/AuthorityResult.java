package com.talnodex.lib.authority;

import java.util.Collection;

/**
 * The permission data found for a module or rule: the granted codes and the expired ones.
 */
public class AuthorityResult {

    private final Collection<String> authorityList;
    private final Collection<String> expireList;

    public AuthorityResult(Collection<String> authorityList, Collection<String> expireList) {
        this.authorityList = authorityList;
        this.expireList = expireList;
    }

    public Collection<String> getAuthorityList() {
        return authorityList;
    }

    public Collection<String> getExpireList() {
        return expireList;
    }
}
