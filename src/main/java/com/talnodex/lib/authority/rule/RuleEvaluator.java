/*
 * AuthorityChecker and ReflectiveHandler both decide their rule holders here, and each rule goes
 * to the RuleChecker with a null authCode.
 */
package com.talnodex.lib.authority.rule;

import com.talnodex.lib.authority.annotation.AuthorityRule;

/**
 * Decides a rule holder: a single rule, all rules of an And, or any rule of an Or.
 */
class RuleEvaluator {

    private final RuleChecker checker;

    RuleEvaluator(RuleChecker checker) {
        this.checker = checker;
    }

    boolean evaluate(AuthorityRuleHolder holder) {
        switch (holder.getType()) {
            // Returns on the first failing rule, so later rules are not checked; an empty list
            // passes.
            case and:
                for (AuthorityRule rule : holder.getRulesAnd().value()) {
                    if (!checker.checkRule(rule, null)) {
                        return false;
                    }
                }
                return true;
            // Returns on the first passing rule; an empty list fails.
            case or:
                for (AuthorityRule rule : holder.getRulesOr().value()) {
                    if (checker.checkRule(rule, null)) {
                        return true;
                    }
                }
                return false;
            // Any other holder type is decided by its single rule.
            default:
                return checker.checkRule(holder.getRule(), null);
        }
    }
}
