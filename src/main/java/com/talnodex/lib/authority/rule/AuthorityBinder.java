package com.talnodex.lib.authority.rule;

import java.lang.reflect.Field;

/**
 * Applies the authority rules on the fields of an object: a failing rule hides a view field and
 * sets a boolean field to false.
 */
public class AuthorityBinder {

    public static void bind(Object target, AuthorityChecker checker) {
        new ViewPermissionApplier(target, checker.evaluator).handle();
    }

    public static void bind(Object target, RuleRepository repository) {
        bind(target, new AuthorityChecker(new AuthorityCheckerImpl(repository)));
    }

    public static boolean isBooleanField(Field field) {
        return field.getType() == boolean.class || field.getType() == Boolean.class;
    }
}
