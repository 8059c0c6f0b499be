package com.talnodex.lib.authority.rule;

/**
 * Decides whether a page class may be shown, and which of an object's fields pass their rules.
 */
public class AuthorityChecker {

    final RuleEvaluator evaluator;

    public AuthorityChecker(RuleChecker checker) {
        this.evaluator = new RuleEvaluator(checker);
    }

    /**
     * A class without rules is always authorized.
     */
    public boolean isAuthorized(Class<?> clazz) {
        AuthorityRuleHolder holder = AuthorityRuleHolder.fromClass(clazz);
        return holder == null || evaluator.evaluate(holder);
    }
}
