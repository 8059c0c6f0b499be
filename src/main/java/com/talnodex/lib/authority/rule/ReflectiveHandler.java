/*
 * Subclasses decide what a passing or failing field means, while the evaluator, taken from the
 * checker, turns each field's rule holder into one boolean.
 */
package com.talnodex.lib.authority.rule;

import java.lang.reflect.Field;

/**
 * Walks the fields of the target that carry authority rules, and hands each rule's outcome to
 * applyToField.
 */
abstract class ReflectiveHandler {

    protected final Object target;
    private final RuleEvaluator evaluator;

    ReflectiveHandler(Object target, RuleEvaluator evaluator) {
        this.target = target;
        this.evaluator = evaluator;
    }

    void handle() {
        // Climbs from the target's class through its superclasses and stops before Object, because
        // getDeclaredFields lists only the fields of one class.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                AuthorityRuleHolder holder = AuthorityRuleHolder.fromField(field);
                if (holder != null) {
                    applyToField(field, evaluator.evaluate(holder));
                }
            }
        }
    }

    protected abstract void applyToField(Field field, boolean pass);
}
