/*
 * Marks a class or field, read at runtime, with a module or function code for an authority check
 * in the presentation layer; on fields the action element holds the code.
 */
package com.talnodex.lib.authority.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description :权限校验规则，注解放在表现层校验
 */
@Retention(RetentionPolicy.RUNTIME)
//如果是定义在activity上的注解，则校验规则code应该放在这个注解的value上，
//如果是定义在Field上的注解，则校验规则code应该放在这个注解的action
@Target({ElementType.TYPE, ElementType.FIELD})
@Documented
public @interface AuthorityRule {
    /**
     * @return module or function code
     */
    String value();

    boolean justByIsOpen() default false;

    String action() default "";
}
