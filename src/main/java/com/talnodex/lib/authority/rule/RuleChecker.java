package com.talnodex.lib.authority.rule;

import com.talnodex.lib.authority.annotation.AuthorityRule;

/**
 * Decides one rule; authCode, when given, names the permission data to check against.
 */
public interface RuleChecker {

    boolean checkRule(AuthorityRule rule, String authCode);
}
