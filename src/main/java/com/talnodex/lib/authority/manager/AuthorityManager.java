package com.talnodex.lib.authority.manager;

import android.content.Context;

import com.talnodex.lib.authority.AuthorityResult;
import com.talnodex.lib.authority.rule.RuleRepository;

/**
 * Gives the permission data repository of a context: the context itself when it is one,
 * otherwise a repository without page data, so that only the lib checker decides.
 */
public class AuthorityManager {

    private static final RuleRepository NO_DATA = new RuleRepository() {
        @Override
        public AuthorityResult findPermission(String module, String action) {
            return null;
        }

        @Override
        public AuthorityResult findPermissionByCode(String authCode) {
            return null;
        }
    };

    public static RuleRepository getRuleRepository(Context context) {
        return context instanceof RuleRepository ? (RuleRepository) context : NO_DATA;
    }

    public static RuleRepository getInstance(Context context) {
        return getRuleRepository(context);
    }

    public static RuleRepository getRepository(Context context) {
        return getRuleRepository(context);
    }
}
