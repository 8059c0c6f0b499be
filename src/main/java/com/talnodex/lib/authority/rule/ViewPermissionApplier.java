/*
 * Applies a rule's outcome to a field of the target object through reflection: boolean fields
 * receive the result and View fields are hidden on failure.
 */
package com.talnodex.lib.authority.rule;

import android.view.View;

import java.lang.reflect.Field;

class ViewPermissionApplier extends ReflectiveHandler {

    public ViewPermissionApplier(Object target, RuleEvaluator evaluator) {
        super(target, evaluator);
    }

    /**
     * Returns null if access fails, which applyToField treats like an empty field and skips.
     */
    protected Object getFieldValue(Field field) {
        Object value = null;
        try {
            field.setAccessible(true);
            value = field.get(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected void setFieldValue(Field field, boolean value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides: a passing rule leaves the current visibility unchanged rather than making the
     * view visible.
     */
    protected void setViewVisibility(View view, boolean show) {
        if (view != null && !show) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyToField(Field field, boolean pass) {
        Object value = getFieldValue(field);
        // An unset field is left alone.
        if (value == null) {
            return;
        }

        if (AuthorityBinder.isBooleanField(field)) {
            setFieldValue(field, pass);
        } else if (value instanceof View) {
            setViewVisibility((View) value, pass);
        }
    }
}
