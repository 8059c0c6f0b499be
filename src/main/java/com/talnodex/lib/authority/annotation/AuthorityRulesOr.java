/*
 * Runtime annotation for classes and fields; RuleEvaluator checks the rules in order and stops at
 * the first one that passes.
 */
package com.talnodex.lib.authority.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Passes when any of the given rules pass.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
@Documented
public @interface AuthorityRulesOr {
    // An empty array fails, since no rule can pass.
    AuthorityRule[] value();
}
