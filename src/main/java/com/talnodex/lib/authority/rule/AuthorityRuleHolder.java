/*
 * Wraps exactly one of the three rule annotations (single, AND or OR), read by reflection from a
 * class or a field, with type telling which getter holds a value. A field may instead name a page,
 * which is turned into a class name through PageRouter and read like a class, and the page name is
 * then kept. Each factory returns null when no supported annotation is found.
 */
package com.talnodex.lib.authority.rule;

import android.text.TextUtils;

import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.annotation.AuthorityRulesOr;
import com.talnodex.lib.pageroute.PageRouter;

import java.lang.reflect.Field;

class AuthorityRuleHolder {

    private AuthorityRule rule;
    private AuthorityRulesAnd rulesAnd;
    private AuthorityRulesOr rulesOr;
    /**
     * Set once per constructor; the two getters that don't match it return null.
     */
    private final RuleType type;


    public AuthorityRuleHolder(AuthorityRule rule) {
        this.rule = rule;
        type = RuleType.single;
    }

    public AuthorityRuleHolder(AuthorityRulesAnd rulesAnd) {
        this.rulesAnd = rulesAnd;
        type = RuleType.and;
    }

    public AuthorityRuleHolder(AuthorityRulesOr rulesOr) {
        this.rulesOr = rulesOr;
        type = RuleType.or;
    }

    public enum RuleType {
        single, and, or
    }

    public AuthorityRule getRule() {
        return rule;
    }

    public AuthorityRulesAnd getRulesAnd() {
        return rulesAnd;
    }

    public AuthorityRulesOr getRulesOr() {
        return rulesOr;
    }

    public RuleType getType() {
        return type;
    }


    /**
     * Set only by fromField for an AuthorityPage field whose page resolved to annotated rules;
     * null otherwise.
     */
    private String pageName = null;

    public String getPageName() {
        return pageName;
    }

    private void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Checks AuthorityRule first, then AuthorityRulesOr, then AuthorityRulesAnd, so a class
     * carrying several uses only the first found.
     */
    public static AuthorityRuleHolder fromClass(Class<?> clazz) {
        AuthorityRuleHolder ruleContainer;
        if (clazz.isAnnotationPresent(AuthorityRule.class)) {
            AuthorityRule rule = clazz.getAnnotation(AuthorityRule.class);
            ruleContainer = new AuthorityRuleHolder(rule);
        } else if (clazz.isAnnotationPresent(AuthorityRulesOr.class)) {
            AuthorityRulesOr rulesOr = clazz.getAnnotation(AuthorityRulesOr.class);
            ruleContainer = new AuthorityRuleHolder(rulesOr);
        } else if (clazz.isAnnotationPresent(AuthorityRulesAnd.class)) {
            AuthorityRulesAnd rulesAnd = clazz.getAnnotation(AuthorityRulesAnd.class);
            ruleContainer = new AuthorityRuleHolder(rulesAnd);
        } else {
            ruleContainer = null;
        }
        return ruleContainer;
    }

    /**
     * Same order as fromClass with AuthorityPage tried last, so a field with both a rule
     * annotation and a page uses the rule and keeps no page name.
     */
    public static AuthorityRuleHolder fromField(Field field) {
        AuthorityRuleHolder ruleHolder;

        if (field.isAnnotationPresent(AuthorityRule.class)) {
            AuthorityRule rule = field.getAnnotation(AuthorityRule.class);
            ruleHolder = new AuthorityRuleHolder(rule);
        } else if (field.isAnnotationPresent(AuthorityRulesOr.class)) {
            AuthorityRulesOr rulesOr = field.getAnnotation(AuthorityRulesOr.class);
            ruleHolder = new AuthorityRuleHolder(rulesOr);
        } else if (field.isAnnotationPresent(AuthorityRulesAnd.class)) {
            AuthorityRulesAnd rulesAnd = field.getAnnotation(AuthorityRulesAnd.class);
            ruleHolder = new AuthorityRuleHolder(rulesAnd);
        } else if (field.isAnnotationPresent(AuthorityPage.class)) {
            AuthorityPage page = field.getAnnotation(AuthorityPage.class);
            String name = page.value();
            ruleHolder = fromPage(name);
            // fromPage returns null for an unknown page, a missing class or a class without rule
            // annotations, so the name is only recorded on success.
            if (ruleHolder != null) {
                ruleHolder.setPageName(name);
            }
        } else {
            ruleHolder = null;
        }
        return ruleHolder;
    }

    /**
     * Returns null when the router gives an empty class name or the class can't be loaded; the
     * load failure is only printed, not rethrown.
     */
    public static AuthorityRuleHolder fromPage(String page) {
        String className = PageRouter.getInstance().toClassName(page);
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> pageClass = Class.forName(className);
                return fromClass(pageClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
