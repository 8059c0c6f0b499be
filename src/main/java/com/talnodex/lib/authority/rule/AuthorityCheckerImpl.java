/*
 * Turns one AuthorityRule into a pass or fail. Permission data comes from the optional
 * RuleRepository, queried by auth code or by module and action, and its authority and expire lists
 * go to the library checker from AuthorityLibFactory. With no library checker, only the
 * M_CHAT_CONTACT module passes.
 */
package com.talnodex.lib.authority.rule;

import android.text.TextUtils;

import com.talnodex.lib.authority.AuthorityLibFactory;
import com.talnodex.lib.authority.AuthorityResult;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.Module;

import java.util.Collection;

public class AuthorityCheckerImpl implements RuleChecker {

    private final RuleRepository repository;

    /**
     * No repository means no lookup, so the library checker gets null lists.
     */
    public AuthorityCheckerImpl() {
        this(null);
    }

    public AuthorityCheckerImpl(RuleRepository repository) {
        this.repository = repository;
    }

    @Override
    public boolean checkRule(AuthorityRule rule, String authCode) {
        boolean pass;
        String module = rule.value();
        String action = rule.action();
        com.talnodex.lib.authority.AuthorityChecker libChecker = AuthorityLibFactory.getInstance().getAuthorityChecker();
        AuthorityResult result = null;
        if (repository != null) {
            // A non-empty auth code wins over module and action for the lookup.
            if (!TextUtils.isEmpty(authCode)) {
                result = repository.findPermissionByCode(authCode);
            } else if (libChecker == null) {
                result = repository.findPermission(module, action);
            } else {
                // With a library checker, only a function code with an action is queried; a module
                // code with an action throws, and other cases leave result null.
                if (!TextUtils.isEmpty(action) && Module.isModuleCode(module)) {
                    throw new IllegalArgumentException("MODULE 模块不应该设 action, 只有Function才能设action");
                }
                if (!TextUtils.isEmpty(action) && FunctionAuthority.isFunctionCode(module)) {
                    result = repository.findPermission(module, action);
                }
            }
        }

        // Done after the lookup, so the repository can still see an empty action but the library
        // checker never does.
        if ("".equals(action)) {
            action = null;
        }

        if (null != libChecker) {
            Collection<String> authoritylist = null;
            Collection<String> expirelist = null;
            if (null != result) {
                authoritylist = result.getAuthorityList();
                expirelist = result.getExpireList();
            }
            if (rule.justByIsOpen()) {
                pass = libChecker.isOpen(module, action);
            } else {
                pass = libChecker.check(module, action, authoritylist, expirelist);
            }
        } else {
            if (module.equals("M_CHAT_CONTACT")) {
                pass = true;
            } else {
                pass = false;
            }
        }
        return pass;
    }
}
